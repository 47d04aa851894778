/*
 * Dagger module that supplies a fragment-scoped SignInPresenter, built with no dependencies.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.signin.SignInPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SignInFragmentModule {

    @Provides
    @PerFragment
    public SignInPresenter providePresenter() {
        return new SignInPresenter();
    }
}
