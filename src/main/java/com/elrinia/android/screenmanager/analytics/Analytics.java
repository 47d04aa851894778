/*
 * Holds the app's analytics tracker, created lazily from the context on first request, and reports
 * exceptions through it.
 */
package com.elrinia.android.screenmanager.analytics;

import android.content.Context;

import com.elrinia.android.commons.analytics.utils.TrackingHelper;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's usage analytics: its tracker and error reports.
 */
public class Analytics {

    private final Context context;
    private Tracker appTracker;

    public Analytics(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so threads racing on first use create only one tracker.
     */
    public synchronized Tracker getAppTracker() {
        if (appTracker == null) {
            appTracker = Trackers.appTracker(context);
        }
        return appTracker;
    }

    public void sendError(Exception e) {
        TrackingHelper.sendError(getAppTracker(), e);
    }
}
