/*
 * Reads the default display's metrics and its size in pixels through the WindowManager from
 * SystemUtils, filling and returning a new DisplayMetrics or Point on each call.
 */
package com.elrinia.android.commons.system.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = SystemUtils.getWindowManager(context);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}
	
	public static Point getDisplaySize(Context context) {
		final Point displaySize = new Point();
		WindowManager windowManager = SystemUtils.getWindowManager(context);
		windowManager.getDefaultDisplay().getSize(displaySize);
		return displaySize;
	}
	
}
