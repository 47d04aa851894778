/*
 * Hosts the apps list fragment through ScreenManagerFragmentActivity, supplying that fragment and
 * a component built on the application component, whose inject call fills the activity's
 * injectable fields.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerAppsListActivityComponent;
import com.elrinia.android.screenmanager.di.component.AppsListActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class AppsListActivity extends ScreenManagerFragmentActivity<AppsListActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return AppsListFragment.newInstance();
    }

    @Override
    protected AppsListActivityComponent onCreateComponent() {
        // The component wraps the application component taken from this activity.
        return DaggerAppsListActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(AppsListActivityComponent component) {
        component.inject(this);
    }
}
