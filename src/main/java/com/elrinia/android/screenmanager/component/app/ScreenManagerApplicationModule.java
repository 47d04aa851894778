/*
 * Supplies the application object, typed as Context, as a singleton binding for any component that
 * installs or includes this module.
 */
package com.elrinia.android.screenmanager.component.app;

import android.content.Context;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ScreenManagerApplicationModule {
    private final ScreenManagerApplication application;

    public ScreenManagerApplicationModule(ScreenManagerApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // The application itself is returned, not an activity context.
        return application;
    }
}
