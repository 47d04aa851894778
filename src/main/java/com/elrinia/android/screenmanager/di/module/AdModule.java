/*
 * Assembles an ad provider that combines an AdMob provider and a Tappx provider, both drawing into
 * the same placeholder view. Each call logs and builds a new set, and the PerActivity scope lets a
 * component keep one set per instance.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.ads.AdMobAdProvider;
import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.ads.MultiAdProvider;
import com.elrinia.android.screenmanager.ads.TappxAdProvider;
import com.elrinia.android.screenmanager.di.scope.PerActivity;

import dagger.Provides;

@dagger.Module
public class AdModule {
    private static final String LOG_TAG = "AdModule";

    /**
     * Account identifiers passed to the two ad networks' parameter objects.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String TAPPX_KEY = "YOUR_TAPPX_KEY";

    @PerActivity
    @Provides
    public AdProvider provideAdProvider() {
        LogUtils.logd(LOG_TAG, "Creating new ad provider...");
        // Debug mode is off, and the ad view goes into the view with id adPlaceholder.
        final AdMobAdProvider adMobAdProvider = new AdMobAdProvider(
                new AdMobAdProvider.AdParameters()
                        .setAdUnitId(AD_UNIT_ID)
                        .setDebug(false)
                        .setAdViewPlaceHolder(R.id.adPlaceholder)
        );
        // Shares the placeholder with the AdMob provider; which one fills it is left to
        // MultiAdProvider.
        final TappxAdProvider tappxAdProvider = new TappxAdProvider(
                new TappxAdProvider.AdParameters()
                        .setTappxKey(TAPPX_KEY)
                        .setAdViewPlaceHolder(R.id.adPlaceholder)
        );
        // AdMob is passed before Tappx, so the multi-provider receives them in that order.
        // Ads are shown only in the free version: the activity enables them.
        return new MultiAdProvider(adMobAdProvider, tappxAdProvider);
    }
}
