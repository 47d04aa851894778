/*
 * Provides one no-argument SignUpPresenter per component carrying SignUpScope.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import dagger.Provides;

@dagger.Module
public class SignUpModule {
    @SignUpScope
    @Provides
    public SignUpPresenter providePresenter() {
        return new SignUpPresenter();
    }
}
