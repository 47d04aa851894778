/*
 * Moves a given Service into and out of the foreground with a notification chosen by type.
 * startForeground looks up a fixed notification id for the type and asks NotificationBuilder for
 * the matching notification. If the params ask for it, startForeground then starts the
 * notification hiding service. KEEPING_SCREEN_ON needs a LockData under LOCK_DATA_PARAM, while
 * SM_SERVICE_RUNNING ignores the params.
 */
package com.elrinia.android.screenmanager.notification;

import android.app.Notification;
import android.app.Service;

import com.elrinia.android.commons.lang.collections.Params;
import com.elrinia.android.screenmanager.model.lockdata.LockData;

import java.util.EnumMap;
import java.util.Map;

import static com.elrinia.android.commons.droid.logging.LogUtils.logd;
import static com.elrinia.android.commons.lang.BooleanUtils.toBoolean;
import static com.elrinia.android.screenmanager.Intents.notificationHidingService;

public class ForegroundNotificationManager {
    /**
     * Params key for the LockData that a KEEPING_SCREEN_ON notification describes; getNotification
     * casts the value to LockData.
     */
    public static final String LOCK_DATA_PARAM = "LockData";
    /**
     * Params key for a Boolean; when it is true, the notification hiding service is started right
     * after the service enters the foreground.
     */
    public static final String HIDE_NOTIFICATION_PARAM = "HideNotification";

    public enum ForegroundNotificationType {
        SM_SERVICE_RUNNING,
        KEEPING_SCREEN_ON;

        public static RuntimeException unsupportedNotificationType(ForegroundNotificationType type) {
            return new RuntimeException("Unsupported notification type: " + type);
        }
    }

    private static final String LOG_TAG = "ForegroundNotificationManager";
    /**
     * Fixed notification id for each type, filled in the static block below. startForeground
     * unboxes the looked-up id, so every type needs an entry here.
     */
    private static EnumMap<ForegroundNotificationType, Integer> NOTIFICATION_ID_BY_TYPE = new EnumMap<ForegroundNotificationType, Integer>(ForegroundNotificationType.class);
    private final Service service;
    private final NotificationBuilder notificationBuilder;

    static {
        NOTIFICATION_ID_BY_TYPE.put(ForegroundNotificationType.SM_SERVICE_RUNNING, 10);
        NOTIFICATION_ID_BY_TYPE.put(ForegroundNotificationType.KEEPING_SCREEN_ON, 20);
    }

    public ForegroundNotificationManager(Service service, NotificationBuilder notificationBuilder) {
        this.service = service;
        this.notificationBuilder = notificationBuilder;
    }

    public void startForeground(ForegroundNotificationType type) {
        // Passes an empty params map, so nothing is hidden and no LockData is supplied;
        // KEEPING_SCREEN_ON therefore needs the two-argument overload.
        startForeground(type, Params.<String, Object>of());
    }

    public void startForeground(ForegroundNotificationType type, Map<String, Object> params) {
        service.startForeground(NOTIFICATION_ID_BY_TYPE.get(type), getNotification(type, params));
        logd(LOG_TAG, getServiceName() + " moved to foreground. " + type + " notification shown.");

        // Runs only after the notification has been posted by startForeground; a value of any
        // other type under this key fails the Boolean cast.
        if (toBoolean((Boolean) params.get(HIDE_NOTIFICATION_PARAM))) {
            logd(LOG_TAG, "Requested to hide the notification.");
            service.startService(notificationHidingService(service));
        }
    }

    /**
     * removeNotification goes straight to Service.stopForeground, which decides whether the
     * notification stays after the service leaves the foreground.
     */
    public void stopForeground(boolean removeNotification) {
        service.stopForeground(removeNotification);
        logd(LOG_TAG, getServiceName() + " moved to background...");
    }

    private String getServiceName() {
        return service.getClass().getSimpleName();
    }

    private Notification getNotification(ForegroundNotificationType type, Map<String, Object> params) {
        final Notification notification;
        // Picks the builder method by type; for KEEPING_SCREEN_ON, the builder then switches again
        // on the LockData reason.
        switch (type) {
            case SM_SERVICE_RUNNING:
                notification = notificationBuilder.buildScreenManagerNotification();
                break;
            case KEEPING_SCREEN_ON:
                notification = notificationBuilder.buildKeepingScreenOnNotification((LockData) params.get(LOCK_DATA_PARAM));
                break;
            default:
                throw ForegroundNotificationType.unsupportedNotificationType(type);
        }
        return notification;
    }
}
