/*
 * Builds the app's Notification objects without posting them. The charging, app-running,
 * detected-activity and user-looking variants all go through buildKeepingScreenOnNotification, so
 * they differ only in text and small icon, and each is an ongoing notification whose tap opens the
 * main preferences. The timeout notification instead offers No and Yes actions that send
 * broadcasts. The paused notification opens the power-saving preferences, and the trial
 * notification can be dismissed and does nothing when tapped.
 */
package com.elrinia.android.screenmanager.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;

public class NotificationBuilder {

    /**
     * Each icon is chosen by its attempts-left count minus one: 1 selects the first entry and 5
     * the last. Any count outside 1 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] KSO_ICONS_WITH_NUMBER_OF_LEFT_ATTEMPTS = {
            R.drawable.keeping_screen_on_1_attempt_left_notification_icon,
            R.drawable.keeping_screen_on_2_attempts_left_notification_icon,
            R.drawable.keeping_screen_on_3_attempts_left_notification_icon,
            R.drawable.keeping_screen_on_4_attempts_left_notification_icon,
            R.drawable.keeping_screen_on_5_attempts_left_notification_icon,
    };

    public static Notification buildLookingForTheUserNotification(final Context context) {

        // Because it is ongoing, the user cannot swipe it away, so it stays until it is cancelled
        // by id.
        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.taking_a_picture_notification_icon)
                .setContentText(context.getString(R.string.looking_for_the_user_notification_text));

        return builder.build();
    }

    public static Notification buildDeviceIsChargingNotification(final Context context) {
        return buildKeepingScreenOnNotification(context, context.getString(R.string.device_is_charging_notification_text));
    }

    public static Notification buildAppIsRunningNotification(final Context context, final String appLabel) {
        // appLabel fills the placeholder in the format string resource.
        return buildKeepingScreenOnNotification(context,
                context.getString(R.string.application_is_running_notification_text, appLabel));
    }

    public static Notification buildDetectedActivityNotification(final Context context, final DetectedActivity detectedActivity) {
        // Throws IllegalArgumentException for any activity type not mapped in
        // getDetectedActivityName.
        return buildKeepingScreenOnNotification(context, getDetectedActivityName(context, detectedActivity));
    }

    public static Notification buildUserIsLookingAtTheScreenNotification(final Context context, final int numberOfAttemptsLeft) {
        return buildKeepingScreenOnNotification(context,
                context.getString(R.string.user_is_looking_at_the_screen_notification_text),
                KSO_ICONS_WITH_NUMBER_OF_LEFT_ATTEMPTS[numberOfAttemptsLeft - 1]);
    }

    public static Notification buildKeepingScreenOnTimeoutNotification(final Context context) {

        // With request code 0 and FLAG_UPDATE_CURRENT, if a matching PendingIntent already exists,
        // it is kept and its extras are replaced by those of the new Intent.
        final PendingIntent cancelKSOLimitReachedNotificationIntent = PendingIntent.getBroadcast(context, 0,
                Intents.cancelKeepingScreenOnTimeoutNotification(), PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent resetKSOTimerIntent = PendingIntent.getBroadcast(context, 0,
                Intents.resetKeepingScreenOnTimer(), PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setVibrate(new long[]{0, 200})
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.app_notification_icon)
                .setContentTitle(context.getString(R.string.keeping_screen_on_timeout_occurred_notification_title))
                .setContentText(context.getString(R.string.keeping_screen_on_timeout_occurred_notification_text))
                .addAction(R.drawable.cancel_action_icon, context.getString(android.R.string.no), cancelKSOLimitReachedNotificationIntent)
                .addAction(R.drawable.accept_action_icon, context.getString(android.R.string.yes), resetKSOTimerIntent);

        return builder.build();
    }

    public static Notification buildTrialPeriodIsFinishedNotification(final Context context) {

        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.app_notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.trial_period_is_finished_notification_text));

        return builder.build();
    }

    public static Notification buildKeepingScreenOnIsPausedNotification(final Context context) {

        final Intent notificationIntent = Intents.powerSavingPreferences(context,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With flags 0, an existing matching PendingIntent is returned unchanged rather than
        // updated.
        final PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_notification_icon)
                .setContentTitle(context.getString(R.string.kso_is_paused_notification_title))
                .setContentIntent(intent)
                .setContentText(context.getString(R.string.kso_is_paused_notification_text));

        return builder.build();
    }

    private static String getDetectedActivityName(final Context context, final DetectedActivity detectedActivity) {
        String name;
        // The array order is relied on: index 0 is used for on foot, 1 for bicycle and 2 for
        // vehicle, so reordering the resource changes which label is shown.
        final String[] detectedActivities = context.getResources().getStringArray(R.array.detected_activities);
        switch (detectedActivity.getType()) {
            // Three on-foot types share a single label.
            case ON_FOOT:
            case WALKING:
            case RUNNING:
                name = detectedActivities[0];
                break;
            case ON_BICYCLE:
                name = detectedActivities[1];
                break;
            case IN_VEHICLE:
                name = detectedActivities[2];
                break;
            // Any other type throws instead of producing a label, so callers must pass only the
            // five handled types.
            default:
                throw new IllegalArgumentException("Unexpected activity: " +
                        detectedActivity);
        }
        return name;
    }

    private static Notification buildKeepingScreenOnNotification(final Context context, final String text) {
        return buildKeepingScreenOnNotification(context, text, R.drawable.keeping_screen_on_notification_icon);
    }

    private static Notification buildKeepingScreenOnNotification(final Context context,
                                                                 final String text,
                                                                 final int smallIcon) {

        // NEW_TASK is needed to start an activity from a non-activity context. Combined with
        // CLEAR_TASK, any existing task is cleared, so the preferences screen opens as a fresh
        // task.
        final Intent notificationIntent = Intents.mainPreferences(context,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // setWhen stamps the time the notification is built, so rebuilding it on each update
        // refreshes the shown time.
        final Notification.Builder builder = new Notification.Builder(context)
                .setOngoing(true)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setContentTitle(context.getString(R.string.keeping_screen_on_notification_title));

        return builder.build();
    }
}
