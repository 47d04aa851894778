/*
 * Static helpers that show a string resource as a short or long toast; the private constructor
 * prevents instances.
 */
package com.elrinia.android.screenmanager.presentation.utils;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

    private Toasts() {
    }

    public static void showText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTextLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
