/*
 * Builds the application-level dependency graph. builder() or create() returns a Builder, and
 * build() adds a default module if none was given before creating the component. The module has no
 * bindings, so initialize sets nothing. inject passes the activity to a no-op members injector,
 * which leaves it unchanged.
 */
package com.elrinia.android.screenmanager.app;

import com.elrinia.android.commons.ui.mvp.ComponentCacheActivity;

import dagger.internal.MembersInjectors;

public final class DaggerScreenManagerApplicationComponent implements ScreenManagerApplicationComponent {
  private DaggerScreenManagerApplicationComponent(Builder builder) {  
     assert builder != null;
     initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }
  
  public static ScreenManagerApplicationComponent create() {  
    return builder().build();
  }
  
  private void initialize(final Builder builder) {
  
  }
  
  @Override
  public void inject(ComponentCacheActivity activity) {
    MembersInjectors.<ComponentCacheActivity>noOp().injectMembers(activity);
  }
  
  public static final class Builder {
    private ScreenManagerApplicationModule screenManagerApplicationModule;  
    
    private Builder() {  
    }
    
    public ScreenManagerApplicationComponent build() {  
      // If no module was set, a new default one is used. Passing null to the setter throws
      // NullPointerException instead.
      if (screenManagerApplicationModule == null) {
        this.screenManagerApplicationModule = new ScreenManagerApplicationModule();
      }
      return new DaggerScreenManagerApplicationComponent(this);
    }
    
    public Builder screenManagerApplicationModule(ScreenManagerApplicationModule screenManagerApplicationModule) {  
      if (screenManagerApplicationModule == null) {
        throw new NullPointerException("screenManagerApplicationModule");
      }
      this.screenManagerApplicationModule = screenManagerApplicationModule;
      return this;
    }
  }
}
