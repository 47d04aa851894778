/*
 * Builds a SignInComponent that hands out one SignInPresenter per component instance. The Builder
 * fills in a default SignInModule when none was given, but the application component must be
 * supplied. The constructor then wraps the module's presenter factory in a ScopedProvider, so
 * after the first call getPresenter returns the cached presenter. A new presenter appears only
 * when a new component is built.
 */
package com.elrinia.android.screenmanager.component.signin;

import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignInFragment;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerSignInComponent implements SignInComponent {
  private Provider<SignInPresenter> providePresenterProvider;

  private DaggerSignInComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.providePresenterProvider = ScopedProvider.create(SignInModule_ProvidePresenterFactory.create(builder.signInModule));
  }

  @Override
  public SignInPresenter getPresenter() {  
    return providePresenterProvider.get();
  }

  @Override
  public void inject(SignInFragment fragment) {  
    // Dagger's no-op members injector leaves the fragment's fields as they are.
    MembersInjectors.<SignInFragment>noOp().injectMembers(fragment);
  }

  public static final class Builder {
    private SignInModule signInModule;
    private ScreenManagerApplicationComponent screenManagerApplicationComponent;
    
    private Builder() {  
    }
    
    public SignInComponent build() {  
      // SignInModule has a no-argument constructor, so a default can be made here. The application
      // component has no such default and must come from the caller.
      if (signInModule == null) {
        this.signInModule = new SignInModule();
      }
      if (screenManagerApplicationComponent == null) {
        throw new IllegalStateException("screenManagerApplicationComponent must be set");
      }
      return new DaggerSignInComponent(this);
    }
    
    public Builder signInModule(SignInModule signInModule) {  
      if (signInModule == null) {
        throw new NullPointerException("signInModule");
      }
      this.signInModule = signInModule;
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
