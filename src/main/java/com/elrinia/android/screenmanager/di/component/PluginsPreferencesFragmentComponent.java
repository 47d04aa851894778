/*
 * Dagger component that fills the injected fields of the plugins preferences fragment, taking its
 * preference manager, license manager and Otto event bus from the object passed in as the nested
 * dependencies interface.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsPreferencesFragment;
import com.squareup.otto.Bus;

import dagger.Component;

@PerFragment
@Component(dependencies = PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies.class)
public interface PluginsPreferencesFragmentComponent {

    void inject(PluginsPreferencesFragment fragment);

    /**
     * The generated builder requires an instance of this interface before build succeeds.
     */
    interface PluginsPreferencesFragmentDependencies {

        PreferenceManager getPreferenceManager();

        LicenseManager getLicenseManager();

        Bus getEventBus();
    }
}
