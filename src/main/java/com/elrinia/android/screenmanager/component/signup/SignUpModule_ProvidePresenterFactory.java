/*
 * Adapts SignUpModule.providePresenter to the Factory interface. Every get() builds a new
 * presenter through the module and turns a null result into NullPointerException. The scoped
 * wrapper in DaggerSignUpComponent limits this to one call per component.
 */
package com.elrinia.android.screenmanager.component.signup;

import dagger.internal.Factory;

public final class SignUpModule_ProvidePresenterFactory implements Factory<SignUpPresenter> {
  private final SignUpModule module;

  public SignUpModule_ProvidePresenterFactory(SignUpModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SignUpPresenter get() {  
    SignUpPresenter provided = module.providePresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SignUpPresenter> create(SignUpModule module) {  
    return new SignUpModule_ProvidePresenterFactory(module);
  }
}
