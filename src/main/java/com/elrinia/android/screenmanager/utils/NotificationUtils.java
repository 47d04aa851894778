/*
 * Adds an action button to a notification builder, with the title resolved from a string resource;
 * the SuppressWarnings covers the deprecated icon-id overload of Notification.Builder.addAction.
 */
package com.elrinia.android.screenmanager.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationUtils {

    private NotificationUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void addAction(Context context, Notification.Builder builder, int iconResId, int titleResId,
                                 PendingIntent intent) {
        builder.addAction(iconResId, context.getString(titleResId), intent);
    }
}
