/*
 * Per-fragment Dagger component that injects KeepingScreenOnPreferencesFragment, drawing every
 * binding from the nested dependency interface rather than from any module of its own.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesFragment;
import android.content.Context;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.Component;

@PerFragment
@Component(dependencies = KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies.class)
public interface KeepingScreenOnPreferencesFragmentComponent {

    void inject(KeepingScreenOnPreferencesFragment fragment);

    /**
     * Unlike the conditions and plugins list dependency interfaces, this one does not extend
     * CommonFragmentDependencies, so the fragment can receive only Context, LicenseManager and
     * PreferenceManager through it.
     */
    interface KeepingScreenOnPreferencesFragmentDependencies {
        Context getContext();

        LicenseManager getLicenseManager();

        PreferenceManager getPreferenceManager();
    }
}
