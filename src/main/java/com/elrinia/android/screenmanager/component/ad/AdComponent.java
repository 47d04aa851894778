/*
 * Declares an activity-scoped injector that takes its Context from the application component and
 * fills the ad-related members of the two activities it accepts.
 */
package com.elrinia.android.screenmanager.component.ad;

import com.elrinia.android.screenmanager.activities.PluginsActivity;
import com.elrinia.android.screenmanager.activities.ScreenManagerFragmentActivity;
import com.elrinia.android.screenmanager.component.PerActivity;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;

import dagger.Component;

/**
 * Scoped bindings here are kept for the lifetime of one component instance.
 */
@PerActivity
@Component(dependencies = ScreenManagerApplicationComponent.class, modules = AdModule.class)
public interface AdComponent {
  void inject(ScreenManagerFragmentActivity screenManagerFragmentActivity);

  void inject(PluginsActivity pluginsActivity);
}
