/*
 * Dagger module tied to one Fragment that supplies a fragment-scoped RestrictedExecutor, chosen by
 * RestrictedExecutorFactory from the injected LicenseManager, the host activity and the fragment.
 */
package com.elrinia.android.screenmanager.di.module;

import android.app.Fragment;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.licensing.LicenseManager;

import dagger.Module;
import dagger.Provides;

@Module
public class PowerSavingPreferencesFragmentModule {

    private final Fragment fragment;

    public PowerSavingPreferencesFragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @PerFragment
    public RestrictedExecutor provideRestrictedExecutor(LicenseManager licenseManager) {
        // getActivity() is read when the executor is provided, so the fragment must already be
        // attached to an activity at that moment.
        return RestrictedExecutorFactory.defaultIfPossible(licenseManager, fragment.getActivity(), fragment);
    }
}
