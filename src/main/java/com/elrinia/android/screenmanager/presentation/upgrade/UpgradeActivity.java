/*
 * Purchase screen built on the shared billing activity. It injects an event bus, analytics and the
 * license manager, then lets the base class run the purchase flow. When a license is obtained, it
 * marks the app as full version and posts an unlock event. Setup and purchase failures are
 * reported with the result text, and a failed purchase also shows a long toast.
 */
package com.elrinia.android.screenmanager.presentation.upgrade;

import com.android.vending.billing.util.IabResult;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.commons.analytics.utils.TrackingHelper;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerUpgradeActivityComponent;
import com.elrinia.android.screenmanager.event.AppFeatureUnlockedEvent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.utils.BillingUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Billing failures are reported through the app's tracker.
 */
public class UpgradeActivity extends com.elrinia.android.commons.billing.activities.UpgradeActivity {

    private static final String LOG_TAG = "UpgradeActivity";

    /**
     * Passes the app name resource and the billing public key to the shared base class.
     */
    public UpgradeActivity() {
        super(R.string.app_name, BillingUtils.getPublicKey());
    }

    /**
     * These fields are null until onCreate runs the component injection.
     */
    @Inject
    Bus eventBus;

    @Inject
    Analytics analytics;

    @Inject
    LicenseManager licenseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected first: the purchase flow starts in super.onCreate.
        DaggerUpgradeActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Depends on the analytics field, so this is valid only after onCreate has injected it.
     */
    private Tracker getTracker() {
        return analytics.getAppTracker();
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected boolean isEnableDebugLogging() {
        return false;
    }

    @Override
    protected void onIabSetupFailed(IabResult result) {
        super.onIabSetupFailed(result);
        TrackingHelper.sendError(getTracker(), "Failed to initialize billing subsystem: " + result);
    }

    /**
     * The flag is set before the event is posted, so subscribers and a later
     * ScreenManagerFragmentActivity onResume already see the full version and turn ads off.
     */
    @Override
    protected void onLicenseObtained() {
        licenseManager.setFullVersion(true);
        eventBus.post(new AppFeatureUnlockedEvent(AppFeatureUnlockedEvent.AppFeature.FULL_VERSION));
    }

    /**
     * The base handling runs first. The user is then told about the failure, and the error text
     * includes the product SKU.
     */
    @Override
    protected void onLicensePurchaseFailed(IabResult result) {
        super.onLicensePurchaseFailed(result);
        Toast.makeText(this, R.string.purchase_not_completed_msg, Toast.LENGTH_LONG).show();
        TrackingHelper.sendError(getTracker(), "Failed to purchase " + getPurchaseItemSku() + ": " + result);
    }
}
