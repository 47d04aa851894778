/*
 * Builds the Intents the app uses: explicit Intents that open its own screens and services,
 * explicit Intents aimed at plugin services in other packages, and implicit broadcasts made of an
 * action plus a subsystem category. Each factory is static and returns a new Intent, so callers
 * can add flags or extras without affecting other callers. The extra keys, actions and categories
 * are declared here, so senders and receivers share one set of string constants. EXTRA_SCAN_PERIOD
 * is not declared here and is inherited from the common Intents superclass.
 */
package com.elrinia.android.screenmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.licensing.LicenseMonitor;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.presentation.auxiliary.CancelErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.ReportErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.RequestPermissionsActivity;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.AppsListActivity;
import com.elrinia.android.screenmanager.presentation.kso.FaceDetectionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.profile.ProfileActivity;
import com.elrinia.android.screenmanager.presentation.signin.SignInActivity;
import com.elrinia.android.screenmanager.presentation.signup.SignUpActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity;
import com.elrinia.android.screenmanager.service.NotificationHidingService;
import com.elrinia.android.screenmanager.service.ScreenManagerService;
import com.elrinia.android.screenmanager.utils.CollectionUtils;
import com.parse.ParseUser;

import java.util.Set;
import java.util.TreeMap;

public class Intents extends com.elrinia.android.screenmanager.common.Intents {
    /**
     * Extra, action and category strings all carry the app's package as a prefix, which keeps them
     * apart from keys other apps put on the same Intents.
     */
    public static final String EXTRA_LOCK_MODE = "com.elrinia.android.screenmanager.intent.extra.LOCK_MODE";
    public static final String EXTRA_STOP_REQUESTED = "com.elrinia.android.screenmanager.intent.extra.STOP_REQUESTED";
    public static final String EXTRA_IDLE_REASON = "com.elrinia.android.screenmanager.intent.extra.IDLE_REASON";
    public static final String EXTRA_KSO_STATE = "com.elrinia.android.screenmanager.intent.extra.KSO_STATE";
    public static final String EXTRA_PACKAGE_NAME = "com.elrinia.android.screenmanager.intent.extra.PACKAGE_NAME";
    public static final String EXTRA_SOURCE_ACTIVITY = "com.elrinia.android.screenmanager.intent.extra.SOURCE_ACTIVITY";
    public static final String EXTRA_OPEN_ACTIVITIES_SELECTOR = "com.elrinia.android.screenmanager.intent.extra.OPEN_ACTIVITIES_SELECTOR";
    public static final String EXTRA_START_TRIAL_PERIOD = "com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD";
    public static final String EXTRA_DETECTED_ACTIVITY_TYPE = "com.elrinia.android.screenmanager.intent.extra.DETECTED_ACTIVITY_TYPE";
    public static final String EXTRA_PERMISSIONS = "com.elrinia.android.screenmanager.intent.extra.PERMISSIONS";
    public static final String EXTRA_ERRORS = "com.elrinia.android.screenmanager.intent.extra.ERRORS";

    /**
     * Each action string is set by one factory below, and all but the two permission-request
     * actions are paired with a category.
     */
    public static final String ACTION_SM_SERVICE_STARTED = "com.elrinia.android.screenmanager.intent.action.SM_SERVICE_STARTED";
    public static final String ACTION_SM_SERVICE_STOPPED = "com.elrinia.android.screenmanager.intent.action.SM_SERVICE_STOPPED";
    public static final String ACTION_RESET_KSO_TIMER = "com.elrinia.android.screenmanager.intent.action.RESET_KSO_TIMER";
    public static final String ACTION_CANCEL_KSO_TIMEOUT_NOTIFICATION = "com.elrinia.android.screenmanager.intent.action.CANCEL_KSO_TIMEOUT_NOTIFICATION";
    public static final String ACTION_KSO_DURATION_CHANGED = "com.elrinia.android.screenmanager.intent.action.KSO_DURATION_CHANGED";
    public static final String ACTION_ENTERED_KSO_STATE = "com.elrinia.android.screenmanager.intent.action.ENTERED_KSO_STATE";
    public static final String ACTION_UPDATED_KSO_STATE = "com.elrinia.android.screenmanager.intent.action.UPDATED_KSO_STATE";
    public static final String ACTION_REQUEST_CAMERA_PERMISSION = "com.elrinia.android.screenmanager.intent.action.RequestCameraPermission";
    public static final String ACTION_REQUEST_ACTIVITY_RECOGNITION_PERMISSION = "com.elrinia.android.screenmanager.intent.action.RequestActivityRecognitionPermission";
    public static final String ACTION_USER_SIGNED_IN = "com.elrinia.android.screenmanager.intent.action.USER_SIGNED_IN";
    public static final String ACTION_USER_SIGNED_OUT = "com.elrinia.android.screenmanager.intent.action.USER_SIGNED_OUT";
    public static final String ACTION_RELOAD_PLUGINS = "com.elrinia.android.screenmanager.intent.action.RELOAD_PLUGINS";

    /**
     * Categories group broadcasts by subsystem. Android delivers an implicit Intent only to a
     * filter that declares every category the Intent carries, so receivers must list the matching
     * category as well as the action.
     */
    public static final String CATEGORY_KSO_TIMER = "com.elrinia.android.screenmanager.intent.category.KSO_TIMER";
    public static final String CATEGORY_SCREEN_MANAGER = "com.elrinia.android.screenmanager.intent.category.SCREEN_MANAGER";
    public static final String CATEGORY_ACCOUNT_MANAGER = "com.elrinia.android.screenmanager.intent.category.ACCOUNT_MANAGER";
    public static final String CATEGORY_PLUGINS_MANAGER = "com.elrinia.android.screenmanager.intent.category.PLUGINS_MANAGER";

    /**
     * TargetApi only silences the lint check and adds no runtime test, so callers must guard the
     * SDK level themselves.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Intent usageAccessSettings() {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    public static Intent mainPreferences(Context context) {
        return new Intent(context, MainPreferencesActivity.class);
    }

    /**
     * setFlags replaces any flags already on the Intent rather than adding to them.
     * mainPreferences(context) starts with none, so the result carries exactly the given flags.
     */
    public static Intent mainPreferences(Context context, int flags) {
        Intent intent = mainPreferences(context);
        intent.setFlags(flags);
        return intent;
    }

    public static Intent appsListActivity(Context context) {
        return new Intent(context, AppsListActivity.class);
    }

    public static Intent pluginsActivity(Context context) {
        return new Intent(context, PluginsListActivity.class);
    }

    public static Intent faceDetectionPreferences(Context context) {
        return new Intent(context, FaceDetectionPreferencesActivity.class);
    }

    /**
     * The boolean extra is always written, so the receiving screen sees an explicit false, not a
     * missing key, when the selector should stay closed.
     */
    public static Intent activityRecognitionPreferences(Context context, boolean openActivitiesSelector) {
        Intent intent = new Intent(context, ActivityRecognitionPreferencesActivity.class);
        intent.putExtra(EXTRA_OPEN_ACTIVITIES_SELECTOR, openActivitiesSelector);
        return intent;
    }

    public static Intent powerSavingPreferences(Context context, int flags) {
        Intent intent = new Intent(context, PowerSavingPreferencesActivity.class);
        intent.setFlags(flags);
        return intent;
    }

    public static Intent upgradeActivity(Context context) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        // Every upgrade screen opened through this factory gets the same fixed SKU, under a key
        // that is not one of this class's constants, so the receiver must read that exact key
        // string.
        intent.putExtra("com.elrinia.android.commons.billing.intent.extra.PURCHASE_ITEM_SKU", "full.version.key");
        return intent;
    }

    public static Intent upgradePropositionActivity(Context context) {
        return new Intent(context, UpgradePropositionActivity.class);
    }

    /**
     * ComponentName is Parcelable, so the source is stored as-is and read back with
     * getParcelableExtra.
     */
    public static Intent signUpActivity(Context context, ComponentName sourceActivity) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra(EXTRA_SOURCE_ACTIVITY, sourceActivity);
        return intent;
    }

    /**
     * Delegates to the private one-argument profileActivity for the base Intent, then adds the
     * source extra on top.
     */
    public static Intent profileActivity(Context context, ComponentName sourceActivity) {
        Intent intent = profileActivity(context);
        intent.putExtra(EXTRA_SOURCE_ACTIVITY, sourceActivity);
        return intent;
    }

    /**
     * Chooses the screen from the Parse session: the sign-in screen when there is no current user,
     * otherwise the profile screen. The source is recorded only when context is an Activity, and
     * its name comes from the runtime class. A call from MainPreferencesActivity, for example,
     * yields the component with class name ...presentation.main.MainPreferencesActivity. A Service
     * or Application context adds no source extra.
     */
    public static Intent signInOrProfileActivity(Context context) {
        ParseUser user = ParseUser.getCurrentUser();
        Intent intent = user == null ? signInActivity(context) : profileActivity(context);
        if (context instanceof Activity) {
            intent.putExtra(EXTRA_SOURCE_ACTIVITY,
                    new ComponentName("com.elrinia.android.screenmanager", context.getClass().getName()));
        }
        return intent;
    }

    public static Intent licenseMonitor(Context context) {
        return new Intent(context, LicenseMonitor.class);
    }

    /**
     * No Context is needed because the target is named by package and class strings. That lets the
     * Intent reach a service inside the face-detection plugin's package instead of this app.
     */
    public static Intent faceDetectionService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                PluginsManager.Plugin.FACE_DETECTION.getPackageName(),
                CommonConstants.FACE_DETECTION_SERVICE_CLASS_NAME
        ));
        return intent;
    }

    /**
     * An Integer argument matches putExtra(String, Serializable) without unboxing, so a null
     * period is stored as a null extra instead of throwing.
     */
    public static Intent faceDetectionService(Integer scanPeriodMillis) {
        Intent intent = faceDetectionService();
        intent.putExtra(EXTRA_SCAN_PERIOD, scanPeriodMillis);
        return intent;
    }

    public static Intent activityRecognitionService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                PluginsManager.Plugin.ACTIVITY_RECOGNITION.getPackageName(),
                CommonConstants.ACTIVITY_RECOGNITION_SERVICE_CLASS_NAME
        ));
        return intent;
    }

    public static Intent notificationHidingService(Context context) {
        return new Intent(context, NotificationHidingService.class);
    }

    public static Intent startScreenManagerService(Context context) {
        return new Intent(context, ScreenManagerService.class);
    }

    /**
     * Targets the same service as startScreenManagerService, and only the STOP_REQUESTED extra
     * tells the two apart, so the service must check that extra to know it should stop.
     */
    public static Intent stopScreenManagerService(Context context) {
        Intent intent = new Intent(context, ScreenManagerService.class);
        intent.putExtra(EXTRA_STOP_REQUESTED, true);
        return intent;
    }

    /**
     * The status broadcasts carry no component or extras. They reach receivers whose filter has
     * this action and CATEGORY_SCREEN_MANAGER.
     */
    public static Intent screenManagerServiceStarted() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_SCREEN_MANAGER);
        intent.setAction(ACTION_SM_SERVICE_STARTED);
        return intent;
    }

    public static Intent screenManagerServiceStopped() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_SCREEN_MANAGER);
        intent.setAction(ACTION_SM_SERVICE_STOPPED);
        return intent;
    }

    public static Intent resetKeepingScreenOnTimer() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_KSO_TIMER);
        intent.setAction(ACTION_RESET_KSO_TIMER);
        return intent;
    }

    public static Intent cancelKeepingScreenOnTimeoutNotification() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_KSO_TIMER);
        intent.setAction(ACTION_CANCEL_KSO_TIMEOUT_NOTIFICATION);
        return intent;
    }

    /**
     * The package name extra tells receivers which app's KSO duration changed.
     */
    public static Intent ksoDurationChanged(String packageName) {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_KSO_TIMER);
        intent.setAction(ACTION_KSO_DURATION_CHANGED);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        return intent;
    }

    /**
     * The entered and updated broadcasts share the EXTRA_KSO_STATE key and the category and differ
     * only in action. One receiver can therefore filter on both actions and read the state the
     * same way.
     */
    public static Intent ksoStateEntered(String state) {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_SCREEN_MANAGER);
        intent.setAction(ACTION_ENTERED_KSO_STATE);
        intent.putExtra(EXTRA_KSO_STATE, state);
        return intent;
    }

    public static Intent ksoStateUpdated(String state) {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_SCREEN_MANAGER);
        intent.setAction(ACTION_UPDATED_KSO_STATE);
        intent.putExtra(EXTRA_KSO_STATE, state);
        return intent;
    }

    /**
     * This is the standard DevicePolicyManager flow: starting it asks the user to activate
     * deviceAdmin and shows explanation as the reason.
     */
    public static Intent addDeviceAdmin(ComponentName deviceAdmin, String explanation) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
        return intent;
    }

    public static Intent userSignedIn() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_ACCOUNT_MANAGER);
        intent.setAction(ACTION_USER_SIGNED_IN);
        return intent;
    }

    public static Intent userSignedOut() {
        Intent intent = new Intent();
        intent.addCategory(CATEGORY_ACCOUNT_MANAGER);
        intent.setAction(ACTION_USER_SIGNED_OUT);
        return intent;
    }

    /**
     * Only an action is set, with no component or category, so the component that handles it
     * depends entirely on the intent filters that match this action.
     */
    public static Intent requestCameraPermission() {
        Intent intent = new Intent();
        intent.setAction(ACTION_REQUEST_CAMERA_PERMISSION);
        return intent;
    }

    public static Intent requestActivityRecognitionPermission() {
        Intent intent = new Intent();
        intent.setAction(ACTION_REQUEST_ACTIVITY_RECOGNITION_PERMISSION);
        return intent;
    }

    /**
     * CollectionUtils flattens the permission set into an ArrayList of strings, which the receiver
     * reads with getStringArrayListExtra. The list order follows the set's iteration order.
     */
    public static Intent requestPermissions(Context context, Set<Permissions.Permission> permissions) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, CollectionUtils.toStringArrayList(permissions));
        return intent;
    }

    public static Intent cancelErrors(Context context) {
        return new Intent(context, CancelErrorsActivity.class);
    }

    /**
     * TreeMap is Serializable, so the map is stored as one Serializable extra with its integer
     * keys in ascending order. Each Exception is serialized along with it when the Intent is
     * parceled.
     */
    public static Intent reportErrors(Context context, TreeMap<Integer, Exception> errors) {
        Intent intent = new Intent(context, ReportErrorsActivity.class);
        intent.putExtra(EXTRA_ERRORS, errors);
        return intent;
    }

    /**
     * This broadcast carries only the action and CATEGORY_PLUGINS_MANAGER. Setting the action
     * before the category has no effect on the result.
     */
    public static Intent reloadPlugins() {
        Intent intent = new Intent();
        intent.setAction(ACTION_RELOAD_PLUGINS);
        intent.addCategory(CATEGORY_PLUGINS_MANAGER);
        return intent;
    }

    /**
     * The package URI opens the write-settings page for this app alone. addFlags keeps any
     * existing flags and adds NEW_TASK, which Android requires to start an activity from a
     * non-Activity context such as a service.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Intent manageWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * This factory is private, so within the app only signInOrProfileActivity chooses it.
     */
    private static Intent signInActivity(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    /**
     * Private base Intent for both profile factories. The public overload adds the source extra to
     * it.
     */
    private static Intent profileActivity(Context context) {
        return new Intent(context, ProfileActivity.class);
    }
}
