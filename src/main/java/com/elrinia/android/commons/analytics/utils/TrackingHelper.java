/*
 * Static helpers that send Google Analytics hits through a caller-supplied Tracker. Click events
 * go out in the UI category with the click action and the button name as label. The four public
 * error methods pass plain or fatal errors to two private overloads. The Throwable overload turns
 * the error into text with DetailedExceptionParser, then hands it to the String overload, which
 * builds and sends the exception hit with the fatal flag.
 */
package com.elrinia.android.commons.analytics.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.commons.analytics.Analytics.EventAction;
import com.elrinia.android.commons.analytics.Analytics.EventCategory;

public class TrackingHelper {

    public static void sendClick(Tracker tracker, String buttonName) {
        sendEvent(tracker, EventCategory.UI, EventAction.CLICK, buttonName);
    }

    public static void sendEvent(Tracker tracker, String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        builder.setLabel(label);
        tracker.send(builder.build());
    }

    public static void sendError(Tracker tracker, Throwable error) {
        sendError(tracker, error, false);
    }

    public static void sendError(Tracker tracker, String error) {
        sendError(tracker, error, false);
    }

    public static void sendFatalError(Tracker tracker, Throwable error) {
        sendError(tracker, error, true);
    }

    public static void sendFatalError(Tracker tracker, String error) {
        sendError(tracker, error, true);
    }

    private static void sendError(Tracker tracker, Throwable error, boolean isFatal) {
        // The thread named in the description is the one calling this method, which need not be
        // the thread that threw the error.
        sendError(tracker, new DetailedExceptionParser().getDescription(Thread.currentThread().getName(), error), isFatal);
    }

    private static void sendError(Tracker tracker, String error, boolean isFatal) {
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
        builder.setDescription(error);
        builder.setFatal(isFatal);
        tracker.send(builder.build());
    }
}
