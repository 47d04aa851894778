/*
 * Provides one no-argument SignInPresenter per component carrying SignInScope.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import dagger.Provides;

@dagger.Module
public class SignInModule {
    @SignInScope
    @Provides
    public SignInPresenter providePresenter() {
        return new SignInPresenter();
    }
}
