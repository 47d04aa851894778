/*
 * Supplies a KeepingScreenOnConditionsFragment with its event bus, plugins manager and preference
 * manager. The three providers are stored once, and each injectMembers call reads one value from
 * each into the fragment's fields. Unlike the activity injectors, this one has no analytics, ads,
 * billing or license dependencies.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeepingScreenOnConditionsFragment_MembersInjector implements MembersInjector<KeepingScreenOnConditionsFragment> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<PluginsManager> pluginsManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public KeepingScreenOnConditionsFragment_MembersInjector(Provider<Bus> eventBusProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    // With assertions disabled, a null provider is accepted here and only shows up at get() time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert pluginsManagerProvider != null;
    this.pluginsManagerProvider = pluginsManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<KeepingScreenOnConditionsFragment> create(Provider<Bus> eventBusProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    return new KeepingScreenOnConditionsFragment_MembersInjector(eventBusProvider, pluginsManagerProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(KeepingScreenOnConditionsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // eventBus is assigned first, then pluginsManager, then preferenceManager. A throwing provider
    // stops the sequence at that point.
    instance.eventBus = eventBusProvider.get();
    instance.pluginsManager = pluginsManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }
}
