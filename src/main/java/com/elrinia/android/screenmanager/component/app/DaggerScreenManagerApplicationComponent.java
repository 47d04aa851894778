/*
 * Implements the application component. The module's Context method is wrapped in a caching
 * provider at construction, so getContext returns the same object on every call for one component
 * instance. The builder refuses to build without a module.
 */
package com.elrinia.android.screenmanager.component.app;

import android.content.Context;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerScreenManagerApplicationComponent implements ScreenManagerApplicationComponent {
  private Provider<Context> provideContextProvider;

  private DaggerScreenManagerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // ScopedProvider calls the module once and keeps the result, matching the Singleton scope.
    this.provideContextProvider =
        ScopedProvider.create(ScreenManagerApplicationModule_ProvideContextFactory.create(builder.screenManagerApplicationModule));
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  public static final class Builder {
    private ScreenManagerApplicationModule screenManagerApplicationModule;

    private Builder() {}

    public ScreenManagerApplicationComponent build() {
      // There is no default here, because the module needs the application passed to its
      // constructor.
      if (screenManagerApplicationModule == null) {
        throw new IllegalStateException("screenManagerApplicationModule must be set");
      }
      return new DaggerScreenManagerApplicationComponent(this);
    }

    public Builder screenManagerApplicationModule(
        ScreenManagerApplicationModule screenManagerApplicationModule) {
      // Null is refused immediately rather than surfacing at build.
      if (screenManagerApplicationModule == null) {
        throw new NullPointerException("screenManagerApplicationModule");
      }
      this.screenManagerApplicationModule = screenManagerApplicationModule;
      return this;
    }
  }
}
