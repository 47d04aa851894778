/*
 * Injects a ScreenManagerFragmentActivity for Dagger. The ComponentCacheActivity supertype
 * injector runs first, then the adProvider field is filled from its provider on each injectMembers
 * call.
 */
package com.elrinia.android.screenmanager.activities;

import com.elrinia.android.commons.ui.mvp.ComponentCacheActivity;
import com.elrinia.android.screenmanager.ads.AdProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenManagerFragmentActivity_MembersInjector
    implements MembersInjector<ScreenManagerFragmentActivity> {
  private final MembersInjector<ComponentCacheActivity> supertypeInjector;
  private final Provider<AdProvider> adProvider;

  public ScreenManagerFragmentActivity_MembersInjector(
      MembersInjector<ComponentCacheActivity> supertypeInjector, Provider<AdProvider> adProvider) {
    // A null collaborator is caught here only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert adProvider != null;
    this.adProvider = adProvider;
  }

  public static MembersInjector<ScreenManagerFragmentActivity> create(
      MembersInjector<ComponentCacheActivity> supertypeInjector, Provider<AdProvider> adProvider) {
    return new ScreenManagerFragmentActivity_MembersInjector(supertypeInjector, adProvider);
  }

  @Override
  public void injectMembers(ScreenManagerFragmentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This field is set after every supertype field is already in place.
    instance.adProvider = adProvider.get();
  }
}
