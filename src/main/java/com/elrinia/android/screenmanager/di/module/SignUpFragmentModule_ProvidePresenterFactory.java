/*
 * Supplies the sign-up presenter on each get() from SignUpFragmentModule.providePresenter, with no
 * other dependency, and turns a null result into a NullPointerException.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.presentation.signup.SignUpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignUpFragmentModule_ProvidePresenterFactory implements Factory<SignUpPresenter> {
  private final SignUpFragmentModule module;

  public SignUpFragmentModule_ProvidePresenterFactory(SignUpFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SignUpPresenter get() {
    // The module method runs again on each call, so whether calls share one presenter is up to
    // that method.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignUpPresenter> create(SignUpFragmentModule module) {
    return new SignUpFragmentModule_ProvidePresenterFactory(module);
  }
}
