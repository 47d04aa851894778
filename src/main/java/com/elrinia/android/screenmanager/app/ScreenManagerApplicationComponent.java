/*
 * Declares the singleton-scoped application graph built from ScreenManagerApplicationModule; its
 * single method injects a ComponentCacheActivity.
 */
package com.elrinia.android.screenmanager.app;

import com.elrinia.android.commons.ui.mvp.ComponentCacheActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ScreenManagerApplicationModule.class})
public interface ScreenManagerApplicationComponent {
    void inject(ComponentCacheActivity activity);
}
