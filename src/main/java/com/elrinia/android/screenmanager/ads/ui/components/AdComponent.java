/*
 * Sets up this app's ad: a smart-banner AdView with a fixed unit id, placed into the adPlaceholder
 * view with debug off. Before each resume the view is hidden when PreferenceUtils reports the full
 * version, so the base class then skips resuming and loading.
 */
package com.elrinia.android.screenmanager.ads.ui.components;

import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elrinia.android.commons.ui.components.Component;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

@Component
public class AdComponent extends com.elrinia.android.commons.ads.ui.components.AdComponent {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public AdComponent() {
        // false means no test devices are added to the requests.
        super(false, R.id.adPlaceholder);
    }

    @Override
    protected void beforeResume() {
        adView.setVisibility(PreferenceUtils.isFullVersion(getActivity()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected AdView createAdView() {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        return adView;
    }
}
