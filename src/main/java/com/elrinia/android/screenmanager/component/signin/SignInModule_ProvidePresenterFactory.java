/*
 * Adapts SignInModule.providePresenter to the Factory interface. Every get() builds a new
 * presenter through the module and turns a null result into NullPointerException. The scoped
 * wrapper in DaggerSignInComponent limits this to one call per component.
 */
package com.elrinia.android.screenmanager.component.signin;

import dagger.internal.Factory;

public final class SignInModule_ProvidePresenterFactory implements Factory<SignInPresenter> {
  private final SignInModule module;

  public SignInModule_ProvidePresenterFactory(SignInModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SignInPresenter get() {  
    SignInPresenter provided = module.providePresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SignInPresenter> create(SignInModule module) {  
    return new SignInModule_ProvidePresenterFactory(module);
  }
}
