/*
 * Ties an activity's life cycle to analytics. onCreate fetches the GoogleAnalytics instance and
 * takes the tracker from the application, which must implement TrackerSupplier. onStart and onStop
 * then report activity start and stop through that instance, so onCreate has to run before them.
 */
package com.elrinia.android.commons.analytics.ui.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.commons.analytics.TrackerSupplier;
import com.elrinia.android.commons.ui.components.ActivityComponent;
import com.elrinia.android.commons.ui.components.Component;

@Component(provides = Tracker.class)
public class TrackingComponent extends ActivityComponent {
    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;

    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        googleAnalytics = GoogleAnalytics.getInstance(activity);

        Application application = activity.getApplication();
        // Failing at creation names the missing interface plainly, rather than letting the cast
        // below throw.
        if (!(application instanceof TrackerSupplier)) {
            throw new IllegalStateException("Application must implement a " + TrackerSupplier.class.getName() + " interface.");
        }

        tracker = ((TrackerSupplier) application).appTracker();
    }

    @Override
    public void onStart() {
        googleAnalytics.reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        googleAnalytics.reportActivityStop(getActivity());
    }

}
