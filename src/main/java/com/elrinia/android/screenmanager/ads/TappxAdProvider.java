/*
 * Stand-in (see README): the Tappx ad SDK is not served, so this provider shows nothing.
 */
package com.elrinia.android.screenmanager.ads;

import android.app.Activity;

/**
 * Keeps only the enabled flag, which starts true and holds whatever setEnabled last stored; the
 * constructor argument and the lifecycle callbacks leave no state behind.
 */
public class TappxAdProvider implements AdProvider {

    private boolean enabled = true;

    public TappxAdProvider(AdParameters parameters) {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Fluent setters that return the same instance so calls can chain; the values passed in are
     * not stored.
     */
    public static class AdParameters {
        public AdParameters setTappxKey(String tappxKey) {
            return this;
        }

        public AdParameters setAdViewPlaceHolder(int adViewPlaceHolder) {
            return this;
        }
    }
}
