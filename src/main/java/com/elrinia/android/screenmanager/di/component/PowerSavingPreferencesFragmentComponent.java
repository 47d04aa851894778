/*
 * Fragment-scoped Dagger component that injects the power saving preferences fragment, combining
 * its module's bindings with the preference manager, notification manager, license manager and
 * context read from the dependencies interface. ComponentFactory declares a method returning one
 * for a fragment and these dependencies.
 */
package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.elrinia.android.screenmanager.di.module.PowerSavingPreferencesFragmentModule;
import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesFragment;

import dagger.Component;

@PerFragment
@Component(
        dependencies = PowerSavingPreferencesFragmentComponent.PowerSavingPreferencesFragmentDependencies.class,
        modules = PowerSavingPreferencesFragmentModule.class)
public interface PowerSavingPreferencesFragmentComponent {

    void inject(PowerSavingPreferencesFragment fragment);

    /**
     * Each getter must resolve in the implementing component, so
     * PowerSavingPreferencesActivityComponent must obtain them from the application component or
     * activity module.
     */
    interface PowerSavingPreferencesFragmentDependencies {

        PreferenceManager getPreferenceManager();

        NotificationManager getNotificationManager();

        LicenseManager getLicenseManager();

        Context getContext();
    }
}
