/*
 * Loads the bold condensed Roboto typeface from assets, building a new Typeface on each call.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Fonts {
    public static Typeface robotoCondensedBold(AssetManager assets) {
        return Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf");
    }
}
