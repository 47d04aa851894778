/*
 * Dagger module that supplies a fragment-scoped SignUpPresenter, built with no dependencies.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.signup.SignUpPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SignUpFragmentModule {

    @Provides
    @PerFragment
    public SignUpPresenter providePresenter() {
        return new SignUpPresenter();
    }
}
