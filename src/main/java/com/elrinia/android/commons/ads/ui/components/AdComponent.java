/*
 * Builds a banner ad view, adds it to a placeholder container in the host activity once the
 * activity has been created, and keeps the ad in step with the activity lifecycle. On resume, if
 * the view is visible, the ad is resumed and a new ad request is loaded. On pause the ad is
 * paused, and on destroy it is destroyed. Subclasses supply the view through createAdView. They
 * may change its visibility in beforeResume and add to each request in buildAdRequest.
 */
package com.elrinia.android.commons.ads.ui.components;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrinia.android.commons.ads.utils.AdUtils;
import com.elrinia.android.commons.ui.components.ActivityComponent;

public abstract class AdComponent extends ActivityComponent {
    private final boolean debug;
    /**
     * Resource id of a ViewGroup in the activity layout that receives the ad view.
     */
    private final int adViewPlaceHolder;

    protected AdView adView;

    public AdComponent(boolean debug, int adViewContainer) {
        this.debug = debug;
        this.adViewPlaceHolder = adViewContainer;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // onResume and onPause use adView without a null check, so this must run before either of
        // them.
        adView = createAdView();
        ((ViewGroup) getActivity().findViewById(adViewPlaceHolder)).addView(adView);
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs before the visibility test, so a subclass that sets the view to GONE here
        // stops both the resume and the ad request.
        beforeResume();
        if (adView.getVisibility() == View.VISIBLE) {
            adView.resume();
            adView.loadAd(createAdRequest());
        }
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    protected void beforeResume() {
    }

    protected AdRequest createAdRequest() {
        AdRequest.Builder rqBuilder = new AdRequest.Builder();

        // Test devices are added before the subclass hook runs, so buildAdRequest can extend the
        // builder but cannot undo them.
        if (debug)
            AdUtils.addTestDevices(rqBuilder);

        buildAdRequest(rqBuilder);

        return rqBuilder.build();
    }

    protected void buildAdRequest(AdRequest.Builder rqBuilder) {

    }

    protected abstract AdView createAdView();
}
