/*
 * Posts and cancels the app's notifications through the system notification service, taking each
 * notification's content from NotificationBuilder and posting it under a fixed id per kind.
 * Because notify replaces whatever is already shown under the same id, showing a kind twice
 * updates it in place, and each cancel method removes only its own kind. The id constants are the
 * only shared state.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;

import com.elrinia.android.commons.system.utils.SystemUtils;
import com.elrinia.android.screenmanager.utils.NotificationBuilder;

public class NotificationManager {

    /**
     * This id is public and shared with code outside this class, and
     * showUserIsLookingAtTheScreenNotification posts under it, so that call replaces whatever
     * notification currently holds id 1.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 1;

    /**
     * These ids must stay distinct from each other and from 1. If two kinds shared an id, showing
     * one would overwrite the other and cancelling one would remove both.
     */
    private static final int KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID = 100;
    private static final int LOOKING_FOR_THE_USER_NOTIFICATION_ID = 200;
    private static final int TRIAL_PERIOD_IS_FINISHED_NOTIFICATION_ID = 300;
    private static final int KSO_IS_PAUSED_NOTIFICATION_ID = 400;

    public static void showLookingForTheUserNotification(final Context context) {
        getNotificationManager(context).notify(LOOKING_FOR_THE_USER_NOTIFICATION_ID,
                NotificationBuilder.buildLookingForTheUserNotification(context));
    }

    public static void cancelLookingForTheUserNotification(final Context context) {
        getNotificationManager(context).cancel(LOOKING_FOR_THE_USER_NOTIFICATION_ID);
    }

    /**
     * numberOfAttemptsLeft must be 1 to 5, because the builder uses it to pick one of five icons
     * at index n-1. For example, 3 picks the third icon, while 0 or 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void showUserIsLookingAtTheScreenNotification(final Context context, final int numberOfAttemptsLeft) {
        getNotificationManager(context).notify(FOREGROUND_NOTIFICATION_ID,
                NotificationBuilder.buildUserIsLookingAtTheScreenNotification(context, numberOfAttemptsLeft));
    }

    public static void showKeepingScreenOnTimeoutNotification(final Context context) {
        getNotificationManager(context).notify(KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID,
                NotificationBuilder.buildKeepingScreenOnTimeoutNotification(context));
    }

    public static void cancelKeepingScreenOnTimeoutNotification(final Context context) {
        getNotificationManager(context).cancel(KEEPING_SCREEN_ON_TIMEOUT_NOTIFICATION_ID);
    }

    /**
     * Nothing here cancels this id, and the built notification is not ongoing, so it stays until
     * the user swipes it away.
     */
    public static void showTrialPeriodIsFinishedNotification(final Context context) {
        getNotificationManager(context).notify(TRIAL_PERIOD_IS_FINISHED_NOTIFICATION_ID,
                NotificationBuilder.buildTrialPeriodIsFinishedNotification(context));
    }

    public static void showKeepingScreenOnIsPausedNotification(final Context context) {
        getNotificationManager(context).notify(KSO_IS_PAUSED_NOTIFICATION_ID,
                NotificationBuilder.buildKeepingScreenOnIsPausedNotification(context));
    }

    public static void cancelKeepingScreenOnIsPausedNotification(final Context context) {
        getNotificationManager(context).cancel(KSO_IS_PAUSED_NOTIFICATION_ID);
    }

    /**
     * Every public method reaches the system service through this single lookup.
     */
    private static android.app.NotificationManager getNotificationManager(final Context context){
        return SystemUtils.getNotificationManager(context);
    }
}
