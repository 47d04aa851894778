/*
 * Listens for broadcasts and reports each keep-screen-on state change as an analytics event.
 * onReceive gets the app tracker and acts only on the entered-state action. It then builds a label
 * from the intent extras and sends it under the fixed category and event name. Any exception from
 * reading the intent or building the label is logged and reported as an error on the same tracker.
 */
package com.elrinia.android.screenmanager.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.commons.analytics.utils.TrackingHelper;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.analytics.ScreenManagerAnalytics.KeepingScreenOnAnalytics;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.system.PowerManager;

public class KeepingScreenOnEventsTracker extends BroadcastReceiver {

    private static final String LOG_TAG = "KSOEventsTracker";

    /**
     * Builds the label by appending "#"-separated extras to the state, depending on the state. For
     * example, a state S with lock level L and package P gives "S#L#P". Idle stays bare, and a
     * state not listed is also returned unchanged. A missing extra appears as the text "null".
     */
    private String getKsoStateLabel(Intent intent) {
        String ksoState = intent.getStringExtra(Intents.EXTRA_KSO_STATE);
        PowerManager.WakeLockType lockLevel = (PowerManager.WakeLockType) intent.getSerializableExtra(Intents.EXTRA_LOCK_MODE);

        // A missing state extra makes this String switch throw a NullPointerException, which the
        // catch in onReceive reports.
        switch ( ksoState ) {
            case CommonConstants.KeepingScreenOnState.CHARGING:
                ksoState += "#" + lockLevel;
                break;
            case CommonConstants.KeepingScreenOnState.APP_RUNNING:
                String packageName = intent.getStringExtra(Intents.EXTRA_PACKAGE_NAME);
                ksoState += "#" + lockLevel + "#" + packageName;
                break;
            case CommonConstants.KeepingScreenOnState.ACTIVITY_DETECTED:
                ActivityType activityType = (ActivityType) intent.getSerializableExtra(Intents.EXTRA_DETECTED_ACTIVITY_TYPE);
                ksoState += "#" + lockLevel + "#" + activityType;
                break;
            case CommonConstants.KeepingScreenOnState.IDLE:
                break;
            case CommonConstants.KeepingScreenOnState.USER_IS_LOOKING_AT_THE_SCREEN:
                ksoState += "#" + lockLevel;
                break;
        }
        return ksoState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logd(LOG_TAG, "Received intent: " + intent);

        // Each broadcast asks Trackers.appTracker for a tracker.
        Tracker tracker = Trackers.appTracker(context);
        try {
            // A null action also throws here and ends in the catch below. Other actions are
            // ignored.
            switch ( intent.getAction() ) {
                case Intents.ACTION_ENTERED_KSO_STATE:
                    TrackingHelper.sendEvent(
                            tracker,
                            KeepingScreenOnAnalytics.EVENT_CATEGORY,
                            KeepingScreenOnAnalytics.KSO_STATE_CHANGED_EVENT,
                            getKsoStateLabel(intent)
                    );
                    break;
            }
        } catch ( Exception ex ) {
            LogUtils.logd(LOG_TAG, "Error occurred while tracking KSO state changed event", ex);
            TrackingHelper.sendError(tracker, ex);
        }

    }

}
