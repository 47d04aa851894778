/*
 * Builds IntentFilter objects: one with a fixed billing action, and one with a single category
 * plus any number of actions.
 */
package com.elrinia.android.screenmanager;

import android.content.IntentFilter;

public class IntentFilters extends com.elrinia.android.commons.droid.IntentFilters {
    public static IntentFilter promoFilter() {
        return new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
    }

    public static IntentFilter newIntentFilter(String category, String... actions) {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(category);
        // An explicit null array gives a filter with the category only.
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        return filter;
    }
}
