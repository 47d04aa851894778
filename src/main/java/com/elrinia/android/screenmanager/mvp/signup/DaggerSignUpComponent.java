/*
 * Builds the sign-up graph in the same way as sign-in. An application component must be supplied,
 * and a SignUpModule is created if none was given. The module's presenter factory is wrapped in a
 * scoped provider, so one component instance always returns the same SignUpPresenter. inject hands
 * the fragment to a no-op injector, which leaves it unchanged.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import com.elrinia.android.screenmanager.app.ScreenManagerApplicationComponent;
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
  
    // The scoped provider creates the presenter on the first get and returns that instance
    // afterwards. Building a second component produces a separate presenter.
    this.providePresenterProvider = ScopedProvider.create(SignUpModule_ProvidePresenterFactory.create(builder.signUpModule));
  }
  
  @Override
  public SignUpPresenter getPresenter() {
    return providePresenterProvider.get();
  }
  
  @Override
  public void inject(SignUpFragment fragment) {
    MembersInjectors.<SignUpFragment>noOp().injectMembers(fragment);
  }
  
  public static final class Builder {
    private SignUpModule signUpModule;
    
    private ScreenManagerApplicationComponent screenManagerApplicationComponent;
    
    private Builder() {  
    }
    
    public SignUpComponent build() {  
      if (signUpModule == null) {
        this.signUpModule = new SignUpModule();
      }
      if (screenManagerApplicationComponent == null) {
        // The dependency is required: omitting it makes build throw IllegalStateException, while
        // an omitted module is replaced by a default.
        throw new IllegalStateException("screenManagerApplicationComponent must be set");
      }
      return new DaggerSignUpComponent(this);
    }
    
    public Builder signUpModule(SignUpModule signUpModule) {  
      // Explicit null is refused with NullPointerException; to get the default module, do not call
      // this method.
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
