/*
 * Builds a PluginsComponent whose getPluginsManager returns one shared PluginsManager. The Builder
 * requires a PluginsModule, and the constructor wires that module's factory into a ScopedProvider
 * that every later lookup goes through. Because the ScopedProvider keeps the first instance it
 * gets, the module's providePluginsManager runs at most once per component.
 */
package com.elrinia.android.screenmanager.component.plugin;

import com.elrinia.android.screenmanager.plugins.PluginsManager;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerPluginsComponent implements PluginsComponent {
  private Provider<PluginsManager> providePluginsManagerProvider;

  private DaggerPluginsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.providePluginsManagerProvider = ScopedProvider.create(PluginsModule_ProvidePluginsManagerFactory.create(builder.pluginsModule));
  }

  @Override
  public PluginsManager getPluginsManager() {  
    return providePluginsManagerProvider.get();
  }

  public static final class Builder {
    private PluginsModule pluginsModule;
    
    private Builder() {  
    }
    
    public PluginsComponent build() {  
      // PluginsModule needs the application in its constructor, so build cannot make a default one
      // and fails instead.
      if (pluginsModule == null) {
        throw new IllegalStateException("pluginsModule must be set");
      }
      return new DaggerPluginsComponent(this);
    }
    
    public Builder pluginsModule(PluginsModule pluginsModule) {  
      if (pluginsModule == null) {
        throw new NullPointerException("pluginsModule");
      }
      this.pluginsModule = pluginsModule;
      return this;
    }
  }
}
