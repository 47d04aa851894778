/*
 * Dagger module bound to one Service: it keeps that service and combines it with an injected
 * NotificationBuilder into a ForegroundNotificationManager, scoped so one PerService component
 * reuses one manager.
 */
package com.elrinia.android.screenmanager.di.module;

import android.app.Service;

import com.elrinia.android.screenmanager.di.scope.PerService;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.Module;
import dagger.Provides;

@Module
public class ForegroundNotificationModule {
    /**
     * Set once by the constructor and passed unchanged to every manager this module provides.
     */
    private final Service service;

    public ForegroundNotificationModule(Service service) {
        this.service = service;
    }

    @Provides
    @PerService
    public ForegroundNotificationManager provideForegroundNotificationManager(NotificationBuilder notificationBuilder) {
        return new ForegroundNotificationManager(service, notificationBuilder);
    }
}
