/*
 * Drives the full-version purchase through the screens. A restricted preference offers buy, try
 * and cancel in a dialog; the proposition screen opens the upgrade screen with the item key; and
 * the upgrade screen finishes with or without a recorded purchase. A purchases-updated broadcast
 * rereads the inventory, and ads show only while the full version is locked. Purchases are
 * recorded statically on IabHelper, the license manager and event bus come from the application's
 * component, and the test object registers on the bus itself to collect unlock events.
 */
package com.elrinia.android.screenmanager.billing;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Screens.clickDialogButton;
import static com.elrinia.android.screenmanager.Screens.clickPreference;
import static com.elrinia.android.screenmanager.Screens.dialog;
import static com.elrinia.android.screenmanager.Screens.fragment;
import static com.elrinia.android.screenmanager.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.util.IabHelper;
import com.elrinia.android.commons.billing.activities.UpgradeActivity;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.event.AppFeatureUnlockedEvent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.signin.SignInActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity;
import com.google.android.gms.ads.AdView;
import com.parse.ParseTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The full version: restricted features, the upgrade screens on the billing stand-in (unpaid unless the test
 * records a purchase), and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Filled by featureUnlocked, but only after a test registers this object on the application's
     * event bus.
     */
    private final List<AppFeatureUnlockedEvent> unlocked = new ArrayList<>();

    @After
    public void tearDown() {
        // Purchases are recorded statically on IabHelper, so they are cleared here before the next
        // test runs.
        IabHelper.clearPurchases();
        ParseTestSupport.reset();
    }

    @Subscribe
    public void featureUnlocked(AppFeatureUnlockedEvent event) {
        unlocked.add(event);
    }

    @Test
    public void restrictedActionProposesTheUpgradeInTheFreeVersionAndRunsInTheFull() {
        Activity activity = Robolectric.buildActivity(PowerSavingPreferencesActivity.class).setup().get();
        PreferenceFragment preferences = fragment(activity, R.id.content);
        CheckBoxPreference pause = (CheckBoxPreference) preferences.findPreference("pause_kso_on_low_battery_preference");

        // In the free version the tap does not check the box; it opens a dialog instead.
        clickPreference(preferences, "pause_kso_on_low_battery_preference");
        assertFalse(pause.isChecked());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);  // buy
        // nextStarted skips any other started activities until it reaches the proposition screen.
        assertNotNull(nextStarted(activity, UpgradePropositionActivity.class));

        clickPreference(preferences, "pause_kso_on_low_battery_preference");
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);  // try
        Intent signIn = nextStarted(activity, SignInActivity.class);
        // The try button leads to sign-in with the trial-period extra set to true.
        assertTrue(signIn.getBooleanExtra(Intents.EXTRA_START_TRIAL_PERIOD, false));

        clickPreference(preferences, "pause_kso_on_low_battery_preference");
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);  // cancel
        // Cancel starts nothing, and the box stays unchecked.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(pause.isChecked());

        // Once the full version is unlocked, the same tap checks the box directly with no dialog.
        com.elrinia.android.screenmanager.Devices.unlockFullVersion();
        clickPreference(preferences, "pause_kso_on_low_battery_preference");
        assertTrue(pause.isChecked());
    }

    @Test
    public void upgradePropositionShowsTheFeaturesAndOpensTheUpgrade() {
        Activity activity = Robolectric.buildActivity(UpgradePropositionActivity.class).setup().get();
        // The feature text is handed to the web view as data; getLastLoadData reads back what
        // loadData received.
        String shown = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadData().data;
        assertEquals(activity.getString(R.string.full_version_features), shown);

        activity.findViewById(R.id.buyRestoreButton).performClick();
        Intent upgrade = nextStarted(activity, com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity.class);
        // The item key travels in the extra defined by the commons UpgradeActivity, while the
        // screen started is the app's own UpgradeActivity.
        assertEquals("full.version.key", upgrade.getStringExtra(UpgradeActivity.EXTRA_PURCHASE_ITEM_SKU));
    }

    @Test
    public void upgradeEndsUnboughtUnlessAPurchaseIsRecordedWhichItRestores() {
        // With nothing recorded, the upgrade screen finishes right after setup, shows the
        // not-completed toast and leaves the licence locked.
        Activity unpaid = upgradeScreen().get();
        assertTrue(unpaid.isFinishing());
        assertEquals(application().getString(R.string.purchase_not_completed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(licenseManager().isFullVersion());

        // The object registers only now, so the unpaid run above adds no events and the first
        // event comes from the restore.
        ScreenManagerApplication.getAppComponent(application()).getEventBus().register(this);
        // With the item recorded, the same screen restores it: it finishes with RESULT_OK, unlocks
        // the full version and posts a FULL_VERSION event.
        IabHelper.recordPurchase("full.version.key");
        Activity restored = upgradeScreen().get();
        assertTrue(restored.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(restored).getResultCode());
        assertTrue(licenseManager().isFullVersion());
        assertEquals(AppFeatureUnlockedEvent.AppFeature.FULL_VERSION, unlocked.get(0).getAppFeature());
    }

    @Test
    public void purchasesUpdatedBroadcastUnlocksTheFullVersionWhenTheInventoryHoldsIt() {
        // The first broadcast finds no purchase in the inventory, so the licence stays locked;
        // idling the main looper lets the delivery run before the check.
        application().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(licenseManager().isFullVersion());

        IabHelper.recordPurchase("full.version.key");
        application().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(licenseManager().isFullVersion());
    }

    @Test
    public void screensShowAnAdInTheFreeVersionOnly() {
        // setup gives a free-version screen whose placeholder holds exactly one visible AdView.
        ActivityController<MainPreferencesActivity> free = Robolectric.buildActivity(MainPreferencesActivity.class).setup();
        ViewGroup placeholder = (ViewGroup) free.get().findViewById(R.id.adPlaceholder);
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, placeholder.getChildAt(0).getVisibility());

        // The screen itself checks the inventory when it opens; the one bought from hides its ad on return.
        free.pause();
        // The second screen's own inventory check at setup finds this purchase and unlocks the
        // licence for the whole application.
        IabHelper.recordPurchase("full.version.key");
        Robolectric.buildActivity(MainPreferencesActivity.class).setup();
        assertTrue(licenseManager().isFullVersion());
        // On resume, the first screen hides its existing ad view rather than removing it, so the
        // child stays but is GONE.
        free.resume();
        assertEquals(View.GONE, placeholder.getChildAt(0).getVisibility());
        // A screen opened after the unlock adds no ad view at all.
        Activity next = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.adPlaceholder)).getChildCount());
    }

    /**
     * Builds the app's upgrade screen from the intent made by Intents.upgradeActivity and takes it
     * through setup.
     */
    private static ActivityController<com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity> upgradeScreen() {
        return Robolectric.buildActivity(com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity.class,
                Intents.upgradeActivity(application())).setup();
    }

    /**
     * Looked up again on each call instead of being kept in a field.
     */
    private static LicenseManager licenseManager() {
        return ScreenManagerApplication.getAppComponent(application()).getLicenseManager();
    }
}
