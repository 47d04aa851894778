/*
 * Per-fragment Dagger component that injects PluginsListFragment from the nested dependency
 * interface, which PluginsListActivityComponent implements.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListFragment;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.Component;

@PerFragment
@Component(dependencies = PluginsListFragmentComponent.PluginsListFragmentComponentDependencies.class)
public interface PluginsListFragmentComponent {

    void inject(PluginsListFragment fragment);

    /**
     * PackageManager and NotificationManager here are the app's own types from its system and
     * notification packages, not the Android framework classes with the same names, so the imports
     * must stay on those packages. Every getter added here must also be satisfiable by
     * PluginsListActivityComponent.
     */
    interface PluginsListFragmentComponentDependencies extends CommonFragmentDependencies {
        PackageManager getPackageManager();

        PluginsManager getPluginsManager();

        LicenseManager getLicenseManager();

        PreferenceManager getPreferenceManager();

        NotificationManager getNotificationManager();
    }
}
