/*
 * Supplies the sign-in presenter on each get() from SignInFragmentModule.providePresenter, with no
 * other dependency, and turns a null result into a NullPointerException.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.presentation.signin.SignInPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignInFragmentModule_ProvidePresenterFactory implements Factory<SignInPresenter> {
  private final SignInFragmentModule module;

  public SignInFragmentModule_ProvidePresenterFactory(SignInFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SignInPresenter get() {
    // The module method runs again on each call, so whether calls share one presenter is up to
    // that method.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignInPresenter> create(SignInFragmentModule module) {
    return new SignInFragmentModule_ProvidePresenterFactory(module);
  }
}
