package com.elrinia.android.screenmanager.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.screenmanager.R;

/**
 * Class contains commonly used trackers
 */
public class Trackers {

    /**
     * Get access to the application specific tracker
     * @param context Valid context
     * @return Tracker to track application-wide analytics events
     */
    public static Tracker appTracker(Context context) {
        // Each call creates a new Tracker from the XML configuration, and callers do not cache it.
        return GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
    }

}
