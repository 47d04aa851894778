/*
 * Adapts PluginsModule.providePluginsManager to the Factory interface. Each get() calls the module
 * anew and throws NullPointerException if it returns null. DaggerPluginsComponent wraps this
 * factory in a ScopedProvider, so the module call happens only once there.
 */
package com.elrinia.android.screenmanager.component.plugin;

import com.elrinia.android.screenmanager.plugins.PluginsManager;

import dagger.internal.Factory;

public final class PluginsModule_ProvidePluginsManagerFactory implements Factory<PluginsManager> {
  private final PluginsModule module;

  public PluginsModule_ProvidePluginsManagerFactory(PluginsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PluginsManager get() {  
    PluginsManager provided = module.providePluginsManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PluginsManager> create(PluginsModule module) {  
    return new PluginsModule_ProvidePluginsManagerFactory(module);
  }
}
