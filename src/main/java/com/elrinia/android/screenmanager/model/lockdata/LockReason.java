/*
 * Reasons for keeping the screen on; NotificationBuilder chooses the notification text from them.
 */
package com.elrinia.android.screenmanager.model.lockdata;

public enum LockReason {
    DEVICE_IS_CHARGING, APP_IS_RUNNING, DETECTED_ACTIVITY, USER_IS_LOOKING_AT_THE_SCREEN
}
