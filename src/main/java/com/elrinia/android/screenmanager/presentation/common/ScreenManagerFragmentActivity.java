/*
 * onCreate sets the layout and toolbar, then configures the inherited ad provider from the license
 * and activity metadata. It then calls the onBindView hook and finally puts the screen's fragment
 * into R.id.content. The pause, resume and destroy callbacks forward to the ad provider after
 * calling super. Fields used here, such as adProvider, licenseManager and billingHelper, are
 * inherited and must be set before onCreate runs.
 */
package com.elrinia.android.screenmanager.presentation.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.PackageUtils;

/**
 * A screen of the app: a toolbar, its fragment and, in the free version, ads.
 */
public abstract class ScreenManagerFragmentActivity<C> extends BaseActivity<C> {

    private static final String LOG_TAG = "SMFragmentActivity";

    private static final String SHOW_ADS_FLAG = "com.elrinia.android.audiomanager.activity.SHOW_ADS";

    /**
     * Returns true when the activity has no metadata bundle. When a bundle exists, it returns the
     * flag's boolean, which is false if the key is absent. A lookup failure also gives false.
     */
    private boolean showAds() {
        try {
            Bundle metaData = PackageUtils.getActivityMetaData(this);
            return metaData == null || metaData.getBoolean(SHOW_ADS_FLAG);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.loge(LOG_TAG, "Failed to read value of " + SHOW_ADS_FLAG + " from activity metadata.", e);
            return false;
        }
    }

    protected abstract Fragment createFragment();

    /**
     * Hook for subclasses. It runs after the layout and ads are set up and before the fragment
     * transaction.
     */
    protected void onBindView() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.screen_manager_activity );

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Ads are shown only in the free version
        adProvider.setEnabled(!licenseManager.isFullVersion() && showAds());
        adProvider.onCreate(this);

        onBindView();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation, the fragment already in the container is reattached rather than
        // replaced, so no second instance is created.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            transaction.replace(R.id.content, createFragment());
        }
        transaction.commit();

        // Unlocking runs only on first creation, not when the activity is restored.
        if (savedInstanceState == null) {
            billingHelper.unlockAppFeaturesAsync();
        }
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
        // Checked again on each resume, so a full license gained elsewhere turns ads off when the
        // user returns.
        adProvider.setEnabled(!licenseManager.isFullVersion() && showAds());
        adProvider.onResume();
    }
}
