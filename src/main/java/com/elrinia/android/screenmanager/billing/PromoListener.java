/*
 * Reacts to any received broadcast by asking the app-wide billing helper to recheck purchases,
 * which may unlock the full version.
 */
package com.elrinia.android.screenmanager.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;

public class PromoListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context's application context is cast to BaseApplication to reach the shared
        // component, and the check returns before the billing work finishes.
        final BillingHelper billingHelper = ScreenManagerApplication.getAppComponent(context).getBillingHelper();
        billingHelper.unlockAppFeaturesAsync();
    }
}
