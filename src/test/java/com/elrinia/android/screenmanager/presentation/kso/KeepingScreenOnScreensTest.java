/*
 * Drives the keep-screen-on conditions screen and the per-app list through Robolectric activities,
 * clicking switches, overflow menus and dialogs as a user would, then checking the stored
 * preferences and the activities that get started. Each test builds its activity, waits through
 * listOf or appsList until the adapter has the expected shape, and then finds rows by their
 * adapter item (a card by its condition, an app by its package name) rather than by a fixed
 * position, since the package broadcasts and plugin changes make the lists change while a test
 * runs. Overflow menu actions go through menu, which idles the main looper so dialogs and stores
 * settle before the next assertion. Installed apps are faked in the shadow package manager by
 * installed and launchable.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Screens.awaitStarted;
import static com.elrinia.android.screenmanager.Screens.clickDialogButton;
import static com.elrinia.android.screenmanager.Screens.dialog;
import static com.elrinia.android.screenmanager.Screens.nextStarted;
import static com.elrinia.android.screenmanager.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.Devices;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.Screens;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.Callable;

/**
 * The keeping-screen-on conditions screen and the apps list, used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepingScreenOnScreensTest {

    /**
     * Taken from the application's component in setUp; the tests read through it the same stored
     * conditions and lock levels that the screen's switches and dialogs write.
     */
    private PreferenceManager preferences;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application()).getPreferenceManager();
    }

    @After
    public void tearDown() {
        // Resets Parse state after every test so that one test's leftovers do not reach the next.
        ParseTestSupport.reset();
    }

    @Test
    public void conditionsScreenSwitchesConditionsAndOpensTheirSettings() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its fragment
        // and list exist before listOf looks for them.
        Activity activity = Robolectric.buildActivity(KeepingScreenOnConditionsActivity.class).setup().get();
        // Waits until the adapter holds exactly four cards before any card is read, so lookups
        // never run against an empty or half-filled list.
        ListView list = listOf(activity, 4);

        View charging = card(list, KSOCondition.CHARGING);
        assertEquals(activity.getString(R.string.charging), text(charging, R.id.ksoConditionName));
        ((Switch) charging.findViewById(R.id.ksoConditionSwitch)).setChecked(true);
        // The stored value may be written after setChecked returns, so it is re-checked through
        // waitUntil rather than read once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.isKSOWhileCharging();
            }
        });

        // The lock level from the card's menu.
        menu(card(list, KSOCondition.CHARGING), R.id.action_edit_lock_level);
        // Clicks index 2 of the lock level dialog's list, which the assertion below ties to
        // FULL_LOCK; idling the looper lets the click handler store the level and rebind the card.
        dialog().getListView().performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockLevel.FULL_LOCK, preferences.getChargingLockLevel());
        // The card is fetched again rather than reused, so the label is read from the row as bound
        // after the change.
        assertEquals(activity.getString(R.string.full_lock_abbr), text(card(list, KSOCondition.CHARGING), R.id.lockLevelLabel));

        // A condition whose plugin is missing looks other than an available one, and offers the plugins screen.
        assertNotEquals(statusColor(card(list, KSOCondition.CHARGING)), statusColor(card(list, KSOCondition.LOOKING_AT_THE_SCREEN)));
        // In this test the face detection plugin is not installed, so this card stands for an
        // unavailable condition.
        Switch looking = (Switch) card(list, KSOCondition.LOOKING_AT_THE_SCREEN).findViewById(R.id.ksoConditionSwitch);
        looking.setChecked(true);
        // The switch flips straight back when the plugin is missing, and the plugins alert is
        // shown instead of the condition turning on.
        assertFalse(looking.isChecked());
        assertEquals(activity.getString(R.string.plugins_are_not_available_alert), text(dialog(), android.R.id.message));
        // The alert's positive button must lead to PluginsListActivity, while the stored condition
        // stays off.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(nextStarted(activity, PluginsListActivity.class));
        assertFalse(preferences.isKSOWhileLookingAtTheScreen());

        // Switching on "selected app" with no app chosen opens the apps list.
        ((Switch) card(list, KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND).findViewById(R.id.ksoConditionSwitch)).setChecked(true);
        // No app has been chosen in this test, so turning this condition on must start
        // AppsListActivity.
        awaitStarted(activity, AppsListActivity.class);
    }

    @Test
    public void physicalActivityOpensItsPreferencesWithTheSelectorWhenNoneIsChosen() throws Exception {
        // The full version and both fake packages are set before the activity is built, yet the
        // card is asserted disabled because the plugins preference is still off at this point.
        Devices.unlockFullVersion();
        Devices.install("com.google.android.gms", null, null);
        Devices.install("com.elrinia.android.screenmanager.plugins.activityrecognition",
                "com.google.android.gms.permission.ACTIVITY_RECOGNITION", null);
        Activity activity = Robolectric.buildActivity(KeepingScreenOnConditionsActivity.class).setup().get();
        ListView list = listOf(activity, 4);
        assertFalse(card(list, KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED).findViewById(R.id.ksoConditionName).isEnabled());

        // Enabling the plugins on the plugins screen refreshes the list (the bus event).
        Activity plugins = Robolectric.buildActivity(PluginsListActivity.class).setup().get();
        // The preference is clicked on a second activity and must reach the first activity's list,
        // so the card's enabled state is polled instead of asserted once.
        Screens.clickPreference(Screens.<PreferenceFragment>fragment(plugins, R.id.preferencesContent), "plugins_enabled_preference");
        waitUntil(enabled(list, KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED));

        ((Switch) card(list, KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED).findViewById(R.id.ksoConditionSwitch)).setChecked(true);
        // With no physical activity chosen yet, the preferences screen must open with the
        // activities selector extra set to true.
        Intent preferencesScreen = awaitStarted(activity, ActivityRecognitionPreferencesActivity.class);
        assertTrue(preferencesScreen.getBooleanExtra(com.elrinia.android.screenmanager.Intents.EXTRA_OPEN_ACTIVITIES_SELECTOR, false));

        // Looking at the screen: once its plugin is there and it is on, its menu opens its settings.
        shadowOf(application().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT, true);
        // The front camera feature and the face detection package are added after the list is
        // shown; the package-added broadcast below is what lets the list see them.
        Devices.install("com.elrinia.android.screenmanager.plugins.facedetection", android.Manifest.permission.CAMERA, null);
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.elrinia.android.screenmanager.plugins.facedetection")));
        waitUntil(enabled(list, KSOCondition.LOOKING_AT_THE_SCREEN));
        ((Switch) card(list, KSOCondition.LOOKING_AT_THE_SCREEN).findViewById(R.id.ksoConditionSwitch)).setChecked(true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.isKSOWhileLookingAtTheScreen();
            }
        });
        // Only once the condition is stored as on does its overflow menu offer the settings entry,
        // which must start FaceDetectionPreferencesActivity.
        menu(card(list, KSOCondition.LOOKING_AT_THE_SCREEN), R.id.action_open_kso_condition_settings);
        assertNotNull(nextStarted(activity, FaceDetectionPreferencesActivity.class));
    }

    @Test
    public void appsListStoresTheSwitchDurationAndLockLevelAndFollowsInstalledPackages() throws Exception {
        // Both apps are registered as launchable before the activity exists, so its first load can
        // list them.
        launchable("com.example.alpha", "Alpha");
        launchable("com.example.beta", "Beta");
        Activity activity = Robolectric.buildActivity(AppsListActivity.class).setup().get();
        // Waiting for beta to be listed also ensures the adapter holds the loaded entries before
        // alpha's row is read.
        ListView list = appsList(activity, "com.example.beta", true);
        assertEquals("Alpha", text(app(list, "com.example.alpha"), R.id.appLabel));

        // Clicking alpha's status icon turns keep-screen-on on for that package; the stored flag
        // is polled because it may be written after the click returns.
        app(list, "com.example.alpha").findViewById(R.id.ksoStatusIcon).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPreferenceUtils.isKeepScreenOn("com.example.alpha");
            }
        });

        // The duration is restricted in the free version.
        menu(app(list, "com.example.alpha"), R.id.action_edit_kso_duration);
        // In the free version the duration action's positive button leads to the upgrade offer
        // rather than to a duration picker.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(nextStarted(activity, UpgradePropositionActivity.class));

        Devices.unlockFullVersion();
        // A new activity and list are built after unlocking, and every later step in this test
        // uses them.
        activity = Robolectric.buildActivity(AppsListActivity.class).setup().get();
        list = appsList(activity, "com.example.beta", true);
        menu(app(list, "com.example.alpha"), R.id.action_edit_kso_duration);
        AlertDialog picker = dialog();
        // Pressing OK at the starting zero duration keeps the dialog open and puts the
        // zero-duration error on the seconds title instead of storing anything.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(picker.isShowing());
        assertEquals(activity.getString(R.string.kso_duration_picker_dialog_zero_duration_error),
                String.valueOf(((TextView) picker.findViewById(R.id.secondsPickerTitle)).getError()));
        NumberPicker minutes = (NumberPicker) picker.findViewById(R.id.minutesPicker);
        minutes.setValue(2);
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with old value 0 and new value 2 for the dialog to see the new minutes.
        shadowOf(minutes).getOnValueChangeListener().onValueChange(minutes, 0, 2);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Two minutes are stored as 2 × 60 × 1000 = 120000 milliseconds for alpha.
        waitUntil(duration("com.example.alpha", 120000L));

        menu(app(list, "com.example.alpha"), R.id.action_edit_kso_duration);
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);  // reset
        // After the reset the stored duration is null rather than zero; duration() checks for null
        // explicitly.
        waitUntil(duration("com.example.alpha", null));

        menu(app(list, "com.example.alpha"), R.id.action_edit_lock_level);
        dialog().getListView().performItemClick(null, 1, 0);  // the first after "global lock level"
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LockLevel.SCREEN_DIM_LOCK == AppPreferenceUtils.getLockLevel("com.example.alpha");
            }
        });

        // A changed app keeps its stored settings; a package with no launcher activity is not listed.
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.alpha")));
        // This package is installed with no launcher activity, so even after its added broadcast
        // it must stay out of the list.
        installed("com.example.service", "Service");
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.service")));
        launchable("com.example.gamma", "Gamma");
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        // Waiting for gamma to appear shows the earlier broadcasts have been handled before the
        // absence of the service package is checked.
        appsList(activity, "com.example.gamma", true);
        assertEquals(-1, position(list, "com.example.service"));
        // Alpha's switch is still on after its changed broadcast, so a changed package keeps its
        // stored keep-screen-on setting.
        assertTrue(((Switch) app(list, "com.example.alpha").findViewById(R.id.ksoStatusIcon)).isChecked());
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        // After beta's removed broadcast, appsList waits until beta's position becomes -1.
        appsList(activity, "com.example.beta", false);
    }

    /**
     * Returns the activity's list once it has an adapter and packageName is present when listed is
     * true or absent when it is false, so one helper waits for both additions and removals.
     */
    private static ListView appsList(Activity activity, final String packageName, final boolean listed) throws Exception {
        final ListView list = Screens.list(activity);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && (position(list, packageName) >= 0) == listed;
            }
        });
        return list;
    }

    /**
     * Linear search of the adapter items by package name; -1 when no entry matches, which callers
     * use to test that a package is not listed.
     */
    private static int position(ListView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (packageName.equals(((AppsListFragment.AppEntry) list.getAdapter().getItem(i)).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row view for a package; the tests call it only for packages they have already waited for.
     */
    private static View app(ListView list, String packageName) {
        return row(list, position(list, packageName));
    }

    /**
     * Returns the activity's list once its adapter exists and reports exactly count items.
     */
    private static ListView listOf(Activity activity, final int count) throws Exception {
        final ListView list = Screens.list(activity);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /**
     * Finds the row by the entry's condition rather than by index, and throws naming the condition
     * when no entry has it, so a failing test shows which card was not found.
     */
    private static View card(ListView list, KSOCondition condition) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((KeepingScreenOnConditionsFragment.KSOConditionEntry) list.getAdapter().getItem(i)).ksoCondition == condition) {
                return row(list, i);
            }
        }
        throw new IllegalArgumentException(String.valueOf(condition));
    }

    /**
     * Condition for waitUntil that is true once the card's name view is enabled; the card is
     * looked up again on every call, so a rebound row is seen.
     */
    private static Callable<Boolean> enabled(final ListView list, final KSOCondition condition) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card(list, condition).findViewById(R.id.ksoConditionName).isEnabled();
            }
        };
    }

    /**
     * Opens the row's overflow popup, takes the latest popup Robolectric recorded and fires the
     * chosen item through its click listener; idling the main looper lets the dialogs or activity
     * starts that the handler posts happen before the caller continues.
     */
    private static void menu(View row, int item) {
        row.findViewById(R.id.overflowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Condition on a package's stored duration: a null expected value means no duration is stored,
     * otherwise the two boxed Longs are compared with equals.
     */
    private static Callable<Boolean> duration(final String packageName, final Long expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Long actual = AppPreferenceUtils.getKsoDuration(packageName);
                return expected == null ? actual == null : expected.equals(actual);
            }
        };
    }

    /**
     * Colour the card's status bar draws now; getCurrent picks the active drawable of a
     * state-based background, and the cast expects a plain colour.
     */
    private static int statusColor(View card) {
        return ((ColorDrawable) card.findViewById(R.id.statusBar).getBackground().getCurrent()).getColor();
    }

    /**
     * String.valueOf turns the view's CharSequence into a String, so assertEquals compares strings
     * rather than text objects.
     */
    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /**
     * Same as the view version, but the view is found in the dialog's window.
     */
    private static String text(AlertDialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    /**
     * An installed app with a launcher activity.
     */
    private static void launchable(String packageName, String label) {
        // Registers the app, then a launcher ResolveInfo for ACTION_MAIN with CATEGORY_LAUNCHER;
        // only apps with this entry are expected in the apps list.
        ApplicationInfo applicationInfo = installed(packageName, label);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = applicationInfo;
        shadowOf(application().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /**
     * An installed app, with no launcher activity.
     */
    private static ApplicationInfo installed(String packageName, String label) {
        // Builds a PackageInfo with a label and a real temporary file as its sourceDir, and
        // installs it in the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        try {
            // An IOException from creating the file becomes an unchecked exception, so callers
            // need no throws clause.
            info.applicationInfo.sourceDir = java.io.File.createTempFile(packageName, ".apk").getPath();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(application().getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }
}
