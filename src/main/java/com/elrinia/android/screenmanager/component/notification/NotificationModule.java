/*
 * Provides one NotificationBuilder and one NotificationManager per singleton component, both built
 * from the application Context; the manager also receives the builder.
 */
package com.elrinia.android.screenmanager.component.notification;

import android.content.Context;

import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationModule;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Including the application module lets a component install this module alone and still get a
 * Context.
 */
@dagger.Module(includes = ScreenManagerApplicationModule.class)
public class NotificationModule {
    @Singleton
    @Provides
    public NotificationBuilder provideNotificationBuilder(Context context) {
        return new NotificationBuilder(context);
    }

    @Singleton
    @Provides
    public NotificationManager provideNotificationManager(Context context, NotificationBuilder notificationBuilder) {
        return new NotificationManager(context, notificationBuilder);
    }
}
