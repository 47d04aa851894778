/*
 * Dagger component, one per fragment scope, that injects AppsListFragment from a single dependency
 * interface.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.AppsListFragment;

import dagger.Component;

@PerFragment
@Component(
        dependencies = AppsListFragmentComponent.AppsListFragmentDependencies.class
)
public interface AppsListFragmentComponent {

    void inject(AppsListFragment fragment);

    /**
     * Adds PreferenceManager and LicenseManager to the common fragment dependencies; whatever
     * backs this component must supply all of them.
     */
    interface AppsListFragmentDependencies extends CommonFragmentDependencies {

        PreferenceManager getPreferenceManager();

        LicenseManager getLicenseManager();
    }
}
