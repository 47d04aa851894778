/*
 * Shows the plugins screen by combining two fragments on top of ScreenManagerPreferencesActivity.
 * createFragment supplies a PluginsListFragment, while onCreate places a
 * PluginsPreferencesFragment into R.id.preferencesContent. onCreateComponent and injectMembers set
 * up and run Dagger injection for the activity, as in the other preference screens.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import android.app.Fragment;
import android.os.Bundle;

import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerPluginsListActivityComponent;
import com.elrinia.android.screenmanager.di.component.PluginsListActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class PluginsListActivity extends ScreenManagerPreferencesActivity<PluginsListActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return PluginsListFragment.newInstance();
    }

    @Override
    protected PluginsListActivityComponent onCreateComponent() {
        // build() requires applicationComponent to be set first, because the activity component
        // depends on the application component.
        return DaggerPluginsListActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(PluginsListActivityComponent component) {
        // Fills eventBus, analytics, adProvider, billingHelper and licenseManager, as
        // PluginsListActivity_MembersInjector shows.
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base class has finished its own setup and the fragment
        // manager can look up R.id.preferencesContent.
        super.onCreate(savedInstanceState);
        // The plugins-enabled switch stands above the list.
        if (getFragmentManager().findFragmentById(R.id.preferencesContent) == null) {
            // The replace runs only when the container is empty. After recreation the fragment
            // manager restores the earlier fragment itself, and replacing it again would throw
            // away the restored instance.
            getFragmentManager().beginTransaction()
                    .replace(R.id.preferencesContent, PluginsPreferencesFragment.newInstance())
                    .commit();
        }
    }
}
