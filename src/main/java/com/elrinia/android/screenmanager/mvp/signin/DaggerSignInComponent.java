/*
 * Builds the sign-in graph. The builder requires an application component and falls back to a
 * default SignInModule. The component wraps the module's presenter factory in a scoped provider,
 * so getPresenter returns the same SignInPresenter for as long as this component instance lives.
 * inject leaves the fragment unchanged through a no-op injector.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import com.elrinia.android.screenmanager.app.ScreenManagerApplicationComponent;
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
  
    // ScopedProvider keeps the first presenter it creates. For example, two getPresenter calls on
    // one component return one object, while a component from a new builder() creates a new
    // presenter.
    this.providePresenterProvider = ScopedProvider.create(SignInModule_ProvidePresenterFactory.create(builder.signInModule));
  }
  
  @Override
  public SignInPresenter getPresenter() {
    return providePresenterProvider.get();
  }
  
  @Override
  public void inject(SignInFragment fragment) {
    MembersInjectors.<SignInFragment>noOp().injectMembers(fragment);
  }
  
  public static final class Builder {
    private SignInModule signInModule;
    
    private ScreenManagerApplicationComponent screenManagerApplicationComponent;
    
    private Builder() {  
    }
    
    public SignInComponent build() {  
      if (signInModule == null) {
        this.signInModule = new SignInModule();
      }
      if (screenManagerApplicationComponent == null) {
        // If no application component was set, build fails here with IllegalStateException,
        // whereas a missing module is simply replaced.
        throw new IllegalStateException("screenManagerApplicationComponent must be set");
      }
      return new DaggerSignInComponent(this);
    }
    
    public Builder signInModule(SignInModule signInModule) {  
      // Passing null explicitly is rejected, unlike leaving the module unset, which build replaces
      // with a default.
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
