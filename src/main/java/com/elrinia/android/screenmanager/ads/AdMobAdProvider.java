/*
 * Places an AdMob smart banner inside a placeholder view of the activity and drives it through the
 * activity lifecycle. onCreate builds and loads the banner, keeping it in adView; onResume,
 * onPause and onDestroy act only while adView exists, so a provider disabled at onCreate, or an
 * activity without the placeholder, stays inert until the next onCreate.
 */
package com.elrinia.android.screenmanager.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner of AdMob in the activity's placeholder view.
 */
public class AdMobAdProvider implements AdProvider {

    private final AdParameters parameters;
    /**
     * Starts true; changing it after onCreate only affects visibility at the next onResume and
     * never decides whether a banner gets built.
     */
    private boolean enabled = true;
    private AdView adView;

    public AdMobAdProvider(AdParameters parameters) {
        this.parameters = parameters;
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
        ViewGroup placeholder = (ViewGroup) activity.findViewById(parameters.adViewPlaceHolder);
        if (!enabled || placeholder == null) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(parameters.adUnitId);
        placeholder.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // When debug is set, the emulator is registered as a test device so it receives test ads.
        if (parameters.debug) {
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        adView.loadAd(builder.build());
    }

    @Override
    public void onResume() {
        if (adView != null) {
            // A disabled provider hides the banner with GONE, which frees its layout space, and
            // skips resume.
            adView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            if (enabled) {
                adView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the reference makes a second onDestroy, and any later onResume or onPause,
            // do nothing.
            adView = null;
        }
    }

    public static class AdParameters {
        private String adUnitId;
        private boolean debug;
        private int adViewPlaceHolder;

        public AdParameters setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdParameters setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdParameters setAdViewPlaceHolder(int adViewPlaceHolder) {
            this.adViewPlaceHolder = adViewPlaceHolder;
            return this;
        }
    }
}
