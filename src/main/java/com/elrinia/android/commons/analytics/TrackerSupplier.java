/*
 * Lets the application hand out its analytics tracker, which TrackingComponent requires.
 */
package com.elrinia.android.commons.analytics;

import com.google.android.gms.analytics.Tracker;

public interface TrackerSupplier {
    Tracker appTracker();
}
