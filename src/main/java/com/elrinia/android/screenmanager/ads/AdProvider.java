package com.elrinia.android.screenmanager.ads;

import android.app.Activity;

/**
 * Shows ads in an activity, following its lifecycle; a disabled provider shows nothing.
 */
public interface AdProvider {

    boolean isEnabled();

    /**
     * Implementations may apply the change only at their next lifecycle call.
     */
    void setEnabled(boolean enabled);

    void onCreate(Activity activity);

    void onResume();

    void onPause();

    void onDestroy();
}
