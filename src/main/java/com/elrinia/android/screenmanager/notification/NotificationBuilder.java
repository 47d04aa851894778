/*
 * Builds the app's notifications from a Context: foreground ones for the running service and for
 * keeping the screen on, and others for timeouts, low battery, the end of the trial, missing
 * permissions and errors. buildKeepingScreenOnNotification dispatches on the LockData reason and
 * casts to the matching subclass. Every case ends in one private builder that sets a shared title,
 * the current time and a tap action opening the main preferences. Tap and action intents are
 * wrapped as PendingIntents with request code 0.
 */
package com.elrinia.android.screenmanager.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;
import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.model.lockdata.AppRunningLockData;
import com.elrinia.android.screenmanager.model.lockdata.DetectedActivityLockData;
import com.elrinia.android.screenmanager.model.lockdata.LockData;
import com.elrinia.android.screenmanager.model.lockdata.UserIsLookingAtTheScreenLockData;
import com.elrinia.android.screenmanager.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NotificationBuilder {
    /**
     * Icon for each count of attempts left, indexed by the count minus one: 1 picks the first
     * entry and 5 the last, and any count outside 1 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] KSO_ICONS_WITH_NUMBER_OF_LEFT_ATTEMPTS = {
        R.drawable.keeping_screen_on_1_attempt_left_notification_icon,
        R.drawable.keeping_screen_on_2_attempts_left_notification_icon,
        R.drawable.keeping_screen_on_3_attempts_left_notification_icon,
        R.drawable.keeping_screen_on_4_attempts_left_notification_icon,
        R.drawable.keeping_screen_on_5_attempts_left_notification_icon
    };

    /**
     * Text resource for each permission, used for the inbox lines of the missing permissions
     * notification; a permission without an entry gives null, which fails when unboxed for
     * getString.
     */
    private final static Map<Permissions.Permission, Integer> missingPermissionDescriptions = new HashMap<Permissions.Permission, Integer>();

    static {
        missingPermissionDescriptions.put(Permissions.Permission.READ_PHONE_STATE, R.string.tso_is_not_possible_notification_text);
        missingPermissionDescriptions.put(Permissions.Permission.CAMERA, R.string.user_presence_recognition_is_not_possible_notification_text);
        missingPermissionDescriptions.put(Permissions.Permission.ACTIVITY_RECOGNITION, R.string.activity_detection_is_not_possible_notification_text);
    }

    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Minimal-priority notification with only an icon, shown while the service runs in the
     * foreground.
     */
    public Notification buildScreenManagerNotification() {
        return new Notification.Builder(context)
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.default_notification_icon)
                .build();
    }

    /**
     * Each case casts to the subclass for its reason, so the reason must match the runtime class,
     * or a ClassCastException follows; DEVICE_IS_CHARGING needs no extra data.
     */
    public Notification buildKeepingScreenOnNotification(LockData lockData) {
        final Notification notification;
        switch (lockData.getLockReason()) {
            case DEVICE_IS_CHARGING:
                notification = buildDeviceIsChargingNotification();
                break;
            case APP_IS_RUNNING:
                notification = buildAppIsRunningNotification(((AppRunningLockData) lockData).getAppName());
                break;
            case DETECTED_ACTIVITY:
                notification = buildDetectedActivityNotification(((DetectedActivityLockData) lockData).getDetectedActivity());
                break;
            case USER_IS_LOOKING_AT_THE_SCREEN:
                notification = buildUserIsLookingAtTheScreenNotification(((UserIsLookingAtTheScreenLockData) lockData).getNumberOfAttemptsLeft());
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected lock reason: %s", lockData.getLockReason()));
        }
        return notification;
    }

    public Notification buildLookingForTheUserNotification() {
        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.taking_a_picture_notification_icon)
                .setContentText(context.getString(R.string.looking_for_the_user_notification_text));

        return builder.build();
    }

    /**
     * Asks whether to keep going after a timeout: "no" broadcasts the cancel intent and "yes"
     * broadcasts the timer reset. Maximum priority and a vibration of 200 ms with no delay draw
     * attention to it.
     */
    @SuppressLint("NewApi")
    public Notification buildKeepingScreenOnTimeoutNotification() {
        // FLAG_UPDATE_CURRENT makes a rebuilt notification refresh the extras of an existing
        // matching PendingIntent instead of keeping the old ones.
        final PendingIntent cancelKSOLimitReachedNotificationIntent = PendingIntent
                .getBroadcast(context, 0,
                              Intents.cancelKeepingScreenOnTimeoutNotification(),
                              PendingIntent.FLAG_UPDATE_CURRENT);
        final PendingIntent resetKSOTimerIntent = PendingIntent.getBroadcast(context, 0, Intents.resetKeepingScreenOnTimer(), PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setVibrate(new long[]{0, 200})
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.keeping_screen_on_disbaled_notification_icon)
                .setContentTitle(context.getString(R.string.keeping_screen_on_timeout_occurred_notification_title))
                .setContentText(context.getString(R.string.keeping_screen_on_timeout_occurred_notification_text));

        NotificationUtils.addAction(context, builder, R.drawable.cancel_action_icon, android.R.string.no, cancelKSOLimitReachedNotificationIntent);
        NotificationUtils.addAction(context, builder, R.drawable.accept_action_icon, android.R.string.yes, resetKSOTimerIntent);

        return builder.build();
    }

    /**
     * Ongoing notification whose tap opens the power saving preferences in a fresh task, since
     * NEW_TASK is combined with CLEAR_TASK.
     */
    public Notification buildGlobalKeepingScreenOnTimeoutNotification() {
        final Intent contentIntent = Intents.powerSavingPreferences(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With flags 0, getActivity hands back an existing matching PendingIntent unchanged.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);

        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setSmallIcon(R.drawable.keeping_screen_on_disbaled_notification_icon)
                .setContentTitle(context.getString(R.string.global_kso_timeout_occurred_notification_title))
                .setContentIntent(contentPendingIntent)
                .setContentText(context.getString(R.string.global_kso_timeout_occurred_notification_text));

        return builder.build();
    }

    /**
     * Plain informational notification: it is not ongoing and has no tap action.
     */
    public Notification buildTrialPeriodIsFinishedNotification() {
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.information_notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.trial_period_is_finished_notification_text));

        return builder.build();
    }

    /**
     * Same shape as the global timeout notification but with the low battery texts; tapping it
     * opens the power saving preferences.
     */
    public Notification buildKsoIsStoppedBecauseOfLowBatteryNotification() {
        final Intent contentIntent = Intents.powerSavingPreferences(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);

        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setSmallIcon(R.drawable.keeping_screen_on_disbaled_notification_icon)
                .setContentTitle(context.getString(R.string.kso_is_paused_because_of_low_battery_notification_title))
                .setContentIntent(contentPendingIntent)
                .setContentText(context.getString(R.string.kso_is_paused_because_of_low_battery_notification_text));

        return builder.build();
    }

    /**
     * Tapping opens the plugins screen, and the action opens a permission request for exactly the
     * given set. Expanded, the notification shows one line per permission under a plural summary;
     * for example, two permissions give a summary with quantity 2 and two lines.
     */
    public Notification buildMissingPermissionsNotification(Set<Permissions.Permission> missingPermissions) {
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.attention_notification_icon)
                .setContentTitle(context.getString(R.string.missing_permissions_notification_title))
                .setContentText(context.getString(R.string.missing_permissions_notification_text));

        builder.setContentIntent(PendingIntent.getActivity(context, 0, Intents.pluginsActivity(context), PendingIntent.FLAG_UPDATE_CURRENT));

        final PendingIntent grantMissingPermissions = PendingIntent.getActivity(context, 0, Intents.requestPermissions(context, missingPermissions), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.addAction(context, builder, R.drawable.grant_permissions_action_icon, R.string.grant_permissions, grantMissingPermissions);

        final Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        inboxStyle.setBigContentTitle(context.getString(R.string.missing_permissions_notification_title));
        // The set size serves both to choose the plural form and as its format argument.
        inboxStyle.setSummaryText(context.getResources().getQuantityString(R.plurals.unavailable_features, missingPermissions.size(), missingPermissions.size()));

        for (Permissions.Permission permission : missingPermissions) {
            inboxStyle.addLine(context.getString(missingPermissionDescriptions.get(permission)));
        }
        builder.setStyle(inboxStyle);

        return builder.build();
    }

    /**
     * Errors are keyed by error code, and the TreeMap keeps codes ascending, so the collapsed text
     * shows the lowest code. The map must not be empty, and every code must index the
     * error_descriptions array. For example, codes 3 and 1 give the collapsed text for code 1 and
     * the expanded text "1. <code 1 text>" then "2. <code 3 text>".
     */
    public Notification buildErrorsNotification(TreeMap<Integer, Exception> errors) {
        final List<Integer> errorCodes = new ArrayList<Integer>(errors.keySet());
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.attention_notification_icon)
                .setContentIntent(mainPreferences())
                .setContentTitle(context.getResources().getString(R.string.errors_notification_title))
                .setContentText(getErrorDescription(errorCodes.get(0)));

        // Dismissing the notification starts the cancel-errors activity.
        final Intent deleteIntent = Intents.cancelErrors(context);
        final PendingIntent deletePendingIntent = PendingIntent.getActivity(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deletePendingIntent);

        final Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.errors_notification_title));
        bigTextStyle.setSummaryText(context.getResources().getQuantityString(R.plurals.number_of_errors_detected, errors.size(), errors.size()));

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < errors.size(); i++) {
            sb.append(i + 1).append(". ").append(getErrorDescription(errorCodes.get(i))).append("\n");
        }
        bigTextStyle.bigText(sb.toString());
        builder.setStyle(bigTextStyle);

        // The report action, carrying the whole error map, is added only when some error is not
        // the shared NULL_ERROR_OBJ.
        if (hasCriticalErrors(errors)) {
            PendingIntent reportToGoogleAppEngineIntent = PendingIntent
                                                                   .getActivity(context, 0, Intents.reportErrors(context, errors), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationUtils.addAction(context, builder, R.drawable.send_mail_action_icon, R.string.report_an_error, reportToGoogleAppEngineIntent);
        }

        return builder.build();
    }

    /**
     * The code indexes the error_descriptions string array directly; a code outside its length
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getErrorDescription(int code) {
        return context.getResources().getStringArray(R.array.error_descriptions)[code];
    }

    /**
     * Compares by identity, so only that exact NULL_ERROR_OBJ instance counts as non-critical; the
     * loop stops at the first other exception.
     */
    private boolean hasCriticalErrors(Map<Integer, Exception> errors) {
        boolean result = false;
        for (Exception error : errors.values()) {
            if (error != NotificationManager.Errors.NULL_ERROR_OBJ) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Default-icon variant used for the charging, running app and detected activity reasons.
     */
    private Notification buildKeepingScreenOnNotification(String message) {
        return buildKeepingScreenOnNotification(message, R.drawable.keeping_screen_on_notification_icon);
    }

    private Notification buildDeviceIsChargingNotification() {
        return buildKeepingScreenOnNotification(context.getString(R.string.device_is_charging_notification_text));
    }

    private Notification buildAppIsRunningNotification(String appName) {
        // The app name fills the format argument of the string resource.
        return buildKeepingScreenOnNotification(context.getString(R.string.application_is_running_notification_text, appName));
    }

    /**
     * The count picks the icon; for example, 2 attempts left gives index 1, the second icon.
     */
    private Notification buildUserIsLookingAtTheScreenNotification(int numberOfAttemptsLeft) {
        return buildKeepingScreenOnNotification(context.getString(R.string.user_is_looking_at_the_screen_notification_text),
                                                KSO_ICONS_WITH_NUMBER_OF_LEFT_ATTEMPTS[numberOfAttemptsLeft - 1]);
    }

    private Notification buildDetectedActivityNotification(DetectedActivity detectedActivity) {
        return buildKeepingScreenOnNotification(getDetectedActivityName(detectedActivity));
    }

    /**
     * Shared by every keep-screen-on notification: ongoing, stamped with the current time, with
     * the same title and a tap that opens the main preferences; only the text and the icon vary.
     */
    private Notification buildKeepingScreenOnNotification(String message, int smallIcon) {
        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setContentText(message)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(mainPreferences())
                .setContentTitle(context.getString(R.string.keeping_screen_on_notification_title));

        return builder.build();
    }

    /**
     * The three on-foot types share entry 0 of detected_activities, bicycle uses entry 1 and
     * vehicle entry 2; any other type throws IllegalArgumentException.
     */
    private String getDetectedActivityName(DetectedActivity detectedActivity) {
        final String[] detectedActivities = context.getResources().getStringArray(R.array.detected_activities);
        String result;
        switch (detectedActivity.getType()) {
            case ON_FOOT:
            case WALKING:
            case RUNNING:
                result = detectedActivities[0];
                break;
            case ON_BICYCLE:
                result = detectedActivities[1];
                break;
            case IN_VEHICLE:
                result = detectedActivities[2];
                break;
            default:
                throw new IllegalArgumentException("Unexpected activity: " + detectedActivity);
        }
        return result;
    }

    /**
     * Tap action for the keep-screen-on and error notifications: it opens the main preferences in
     * a fresh task, and with flags 0 an existing matching PendingIntent is returned unchanged.
     */
    private PendingIntent mainPreferences() {
        final Intent contentIntent = Intents.mainPreferences(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, contentIntent, 0);
    }

}
