/*
 * Fixed category and event names for reporting keep-screen-on state changes.
 */
package com.elrinia.android.screenmanager.analytics;

public interface ScreenManagerAnalytics {

    public static interface KeepingScreenOnAnalytics {
        String KSO_STATE_CHANGED_EVENT = "kso_state_changed";
        String EVENT_CATEGORY = "kso";
    }
}
