/*
 * Billing stand-in (see README and IabHelper): an owned item.
 */
package com.android.vending.billing.util;

public class Purchase {

    private final String sku;

    Purchase(final String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
