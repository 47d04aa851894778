package com.elrinia.android.screenmanager.presentation.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.elrinia.android.commons.analytics.ui.components.TrackingComponent;
import com.elrinia.android.commons.system.logging.LogUtils;
import com.elrinia.android.commons.ui.components.RequiresComponents;
import com.elrinia.android.commons.ui.mvp.ComponentCacheActivity;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.component.ad.DaggerAdComponent;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import javax.inject.Inject;

/**
 * Subclasses rely on a TrackingComponent being available through the component cache.
 */
@RequiresComponents(
        components = {
                TrackingComponent.class
        }
)
public abstract class ScreenManagerFragmentActivity extends ComponentCacheActivity {

    private static final String LOG_TAG = "SMFragmentActivity";

    // The ads flag is read from the activity's manifest metadata, under this key.
    private static final String SHOW_ADS_FLAG = "com.elrinia.android.audiomanager.activity.SHOW_ADS";

    @Inject
    AdProvider adProvider;

    // Missing metadata means ads are shown, while a metadata key that is present but absent or
    // false hides them. An unresolvable activity also hides them.
    private boolean showAds() {
        try {
            Bundle metaData = PackageUtils.getActivityMetaData(this);
            return metaData == null || metaData.getBoolean(SHOW_ADS_FLAG);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.loge(LOG_TAG, "Failed to read value of " + SHOW_ADS_FLAG + " from activity metadata.", e);
            return false;
        }
    }

    // Called only when no fragment is already in R.id.content, so after a configuration change the
    // existing fragment is reused.
    protected abstract Fragment createFragment();

    // Hook run after the layout, toolbar and ad provider are set up but before the fragment
    // transaction.
    protected void onBindView() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.screen_manager_activity );

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Injection must happen before adProvider is used below, or the field is still null.
        DaggerAdComponent.builder()
                .screenManagerApplicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build()
                .inject(this);

        // Ads can only be narrowed here: if the provider starts disabled it stays disabled,
        // whatever the metadata says.
        adProvider.setEnabled(adProvider.isEnabled() && showAds());
        adProvider.onCreate(this);

        onBindView();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A restored fragment is re-attached instead of replaced, so its state is not thrown away
        // and no duplicate is added.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            transaction.replace(R.id.content, createFragment());
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adProvider.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adProvider.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume so that an upgrade bought in another screen turns ads off
        // on return. This can also re-enable ads that onCreate left off.
        adProvider.setEnabled(!PreferenceUtils.isFullVersion(this) && showAds());
        adProvider.onResume();
    }
}
