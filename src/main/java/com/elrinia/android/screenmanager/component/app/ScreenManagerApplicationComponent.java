/*
 * Singleton-scoped component that exposes the application Context to dependent components such as
 * the ad component.
 */
package com.elrinia.android.screenmanager.component.app;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ScreenManagerApplicationModule.class)
public interface ScreenManagerApplicationComponent {
    Context getContext();
}
