/*
 * Reads the default display's size and metrics through the WindowManager, filling a new Point or
 * DisplayMetrics on each call. Both report the area available to the app, which can be smaller
 * than the physical screen.
 */
package com.elrinia.android.commons.droid.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static Point getDisplaySize(Context context) {
        final Point size = new Point();
        SystemUtils.getWindowManager(context).getDefaultDisplay().getSize(size);
        return size;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        final DisplayMetrics metrics = new DisplayMetrics();
        SystemUtils.getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

}
