package com.elrinia.android.screenmanager.utils;

import android.app.Activity;

public class HomeButtonHandler {

    private HomeButtonHandler() {
    }

    /**
     * The action bar's home button closes the screen.
     *
     * @return whether the item was the home button.
     */
    public static boolean handle(Activity activity, int itemId) {
        if (itemId == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Other items are left to the caller's own menu handling.
        return false;
    }
}
