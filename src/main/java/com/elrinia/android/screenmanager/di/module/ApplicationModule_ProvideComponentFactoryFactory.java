/*
 * Dagger factory that returns ApplicationModule.provideComponentFactory on each get; it needs no
 * dependencies, only the module.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.di.component.factory.ComponentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideComponentFactoryFactory implements Factory<ComponentFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideComponentFactoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ComponentFactory get() {
    // provideComponentFactory creates a new anonymous ComponentFactory per call, so sharing one
    // relies on the scope the component applies around this factory.
    return Preconditions.checkNotNull(
        module.provideComponentFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComponentFactory> create(ApplicationModule module) {
    return new ApplicationModule_ProvideComponentFactoryFactory(module);
  }
}
