/*
 * Implements AdComponent by wiring its providers once, in the constructor. A Context is pulled on
 * demand from the application component and fed to the ad module factory. The resulting AdProvider
 * is cached and handed to both activities' members injectors. Instances must be made through
 * Builder, which requires the application component and defaults the module. Activities injected
 * through one component instance get the same AdProvider.
 */
package com.elrinia.android.screenmanager.component.ad;

import android.content.Context;

import com.elrinia.android.screenmanager.activities.PluginsActivity;
import com.elrinia.android.screenmanager.activities.PluginsActivity_MembersInjector;
import com.elrinia.android.screenmanager.activities.ScreenManagerFragmentActivity;
import com.elrinia.android.screenmanager.activities.ScreenManagerFragmentActivity_MembersInjector;
import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAdComponent implements AdComponent {
  /**
   * Unscoped: each get asks the application component again.
   */
  private Provider<Context> getContextProvider;
  /**
   * Cached after its first get, so the provider is built once per component instance.
   */
  private Provider<AdProvider> provideAdProvider;
  private MembersInjector<PluginsActivity> pluginsActivityMembersInjector;
  private MembersInjector<ScreenManagerFragmentActivity>
      screenManagerFragmentActivityMembersInjector;

  private DaggerAdComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the field's value at that moment, so
   * getContextProvider must be assigned before the ad factory, and provideAdProvider before the
   * two injectors, or they would receive null.
   */
  private void initialize(final Builder builder) {
    this.getContextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            Context provided = builder.screenManagerApplicationComponent.getContext();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.provideAdProvider =
        ScopedProvider.create(
            AdModule_ProvideAdProviderFactory.create(builder.adModule, getContextProvider));
    // The no-op injector stands for the superclass, which gets nothing injected.
    this.pluginsActivityMembersInjector =
        PluginsActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideAdProvider);
    this.screenManagerFragmentActivityMembersInjector =
        ScreenManagerFragmentActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideAdProvider);
  }

  @Override
  public void inject(ScreenManagerFragmentActivity screenManagerFragmentActivity) {
    screenManagerFragmentActivityMembersInjector.injectMembers(screenManagerFragmentActivity);
  }

  @Override
  public void inject(PluginsActivity pluginsActivity) {
    pluginsActivityMembersInjector.injectMembers(pluginsActivity);
  }

  public static final class Builder {
    private AdModule adModule;
    private ScreenManagerApplicationComponent screenManagerApplicationComponent;

    private Builder() {}

    /**
     * A missing ad module is replaced by a new default one. A missing application component fails
     * here with IllegalStateException, since the Context has no other source.
     */
    public AdComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (screenManagerApplicationComponent == null) {
        throw new IllegalStateException("screenManagerApplicationComponent must be set");
      }
      return new DaggerAdComponent(this);
    }

    /**
     * Null is rejected at once, so build can still tell unset from set.
     */
    public Builder adModule(AdModule adModule) {
      if (adModule == null) {
        throw new NullPointerException("adModule");
      }
      this.adModule = adModule;
      return this;
    }

    public Builder screenManagerApplicationComponent(
        ScreenManagerApplicationComponent screenManagerApplicationComponent) {
      if (screenManagerApplicationComponent == null) {
        throw new NullPointerException("screenManagerApplicationComponent");
      }
      this.screenManagerApplicationComponent = screenManagerApplicationComponent;
      return this;
    }
  }
}
