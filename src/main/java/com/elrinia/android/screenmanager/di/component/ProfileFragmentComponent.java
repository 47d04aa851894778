/*
 * Fragment-scoped Dagger component that injects the profile fragment with only the event bus and
 * license manager, both read from the dependency instance, which ProfileActivityComponent can
 * supply.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.profile.ProfileFragment;
import com.squareup.otto.Bus;

import dagger.Component;

@PerFragment
@Component(dependencies = ProfileFragmentComponent.ProfileFragmentDependencies.class)
public interface ProfileFragmentComponent {

    void inject(ProfileFragment fragment);

    interface ProfileFragmentDependencies {

        Bus getEventBus();

        LicenseManager getLicenseManager();
    }
}
