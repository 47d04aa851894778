/*
 * Checks whether the user already owns the full-version in-app purchase and, if so, marks the app
 * as full version and announces it on the event bus. The check only starts when the license
 * manager does not already report the full version, and it runs entirely in billing callbacks:
 * setup, then an inventory query, then disposal. Once the setup callback fires, each branch of the
 * callback chain disposes the helper.
 */
package com.elrinia.android.screenmanager.billing;

import android.content.Context;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.event.AppFeatureUnlockedEvent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.utils.BillingUtils;
import com.squareup.otto.Bus;

public class BillingHelper {
    private static final String LOG_TAG = "BillingHelper";

    private final Context context;
    private final Bus eventBus;
    private final LicenseManager licenseManager;

    public BillingHelper(final Context context, final Bus eventBus, final LicenseManager licenseManager) {
        this.context = context;
        this.eventBus = eventBus;
        this.licenseManager = licenseManager;
    }

    /**
     * Returns at once and gives no result; any unlock happens later inside the query callback, and
     * nothing is posted when the purchase is missing or a step fails.
     */
    public void unlockAppFeaturesAsync() {
        if (!licenseManager.isFullVersion()) {
            final IabHelper iabHelper = new IabHelper(context, BillingUtils.getPublicKey());
            iabHelper.enableDebugLogging(false);

            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                /** {@inheritDoc} */
                @Override
                public void onIabSetupFinished(final IabResult result) {
                    // A failed setup skips the query and releases the helper right away.
                    if (result.isSuccess()) {
                        iabHelper.queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
                            /** {@inheritDoc} */
                            @Override
                            public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
                                if (result.isSuccess()) {
                                    // A non-null purchase for this product id means the key was
                                    // bought, so the full version is unlocked.
                                    final Purchase keyItem = inventory.getPurchase("full.version.key");
                                    if (keyItem != null) {
                                        // The license is updated before the event is posted, so
                                        // bus subscribers that read the license manager already
                                        // see the full version.
                                        licenseManager.setFullVersion(true);
                                        eventBus.post(new AppFeatureUnlockedEvent(AppFeatureUnlockedEvent.AppFeature.FULL_VERSION));
                                    }
                                }
                                // Disposal runs whatever the query result was.
                                disposeBillingHelper(iabHelper);
                            }
                        });
                    } else {
                        disposeBillingHelper(iabHelper);
                    }
                }
            });
        }
    }

    /**
     * Swallows any exception from dispose and only logs a warning, so cleanup cannot throw out of
     * a billing callback.
     */
    private void disposeBillingHelper(final IabHelper iabHelper) {
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                LogUtils.logw(LOG_TAG, "Error disposing billing helper", e);
            }
        }
    }
}
