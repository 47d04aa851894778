/*
 * Builds a SignUpComponent that hands out one SignUpPresenter per component instance. The Builder
 * fills in a default SignUpModule when none was given, but the application component must be
 * supplied. The constructor then wraps the module's presenter factory in a ScopedProvider, so
 * after the first call getPresenter returns the cached presenter. A new presenter appears only
 * when a new component is built.
 */
package com.elrinia.android.screenmanager.component.signup;

import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignUpFragment;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerSignUpComponent implements SignUpComponent {
  private Provider<SignUpPresenter> providePresenterProvider;

  private DaggerSignUpComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.providePresenterProvider = ScopedProvider.create(SignUpModule_ProvidePresenterFactory.create(builder.signUpModule));
  }

  @Override
  public SignUpPresenter getPresenter() {  
    return providePresenterProvider.get();
  }

  @Override
  public void inject(SignUpFragment fragment) {  
    // Dagger's no-op members injector leaves the fragment's fields as they are.
    MembersInjectors.<SignUpFragment>noOp().injectMembers(fragment);
  }

  public static final class Builder {
    private SignUpModule signUpModule;
    private ScreenManagerApplicationComponent screenManagerApplicationComponent;
    
    private Builder() {  
    }
    
    public SignUpComponent build() {  
      // SignUpModule has a no-argument constructor, so a default can be made here. The application
      // component has no such default and must come from the caller.
      if (signUpModule == null) {
        this.signUpModule = new SignUpModule();
      }
      if (screenManagerApplicationComponent == null) {
        throw new IllegalStateException("screenManagerApplicationComponent must be set");
      }
      return new DaggerSignUpComponent(this);
    }
    
    public Builder signUpModule(SignUpModule signUpModule) {  
      if (signUpModule == null) {
        throw new NullPointerException("signUpModule");
      }
      this.signUpModule = signUpModule;
      return this;
    }
    
    public Builder screenManagerApplicationComponent(ScreenManagerApplicationComponent screenManagerApplicationComponent) {  
      if (screenManagerApplicationComponent == null) {
        throw new NullPointerException("screenManagerApplicationComponent");
      }
      this.screenManagerApplicationComponent = screenManagerApplicationComponent;
      return this;
    }
  }
}
