/*
 * Builds the foreground notification manager for one service, pairing the Service passed to the
 * constructor with a NotificationBuilder supplied by the component.
 */
package com.elrinia.android.screenmanager.component.notification;

import android.app.Service;

import com.elrinia.android.screenmanager.component.PerService;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.Provides;

@dagger.Module
public class ForegroundNotificationModule {
    private final Service service;

    public ForegroundNotificationModule(Service service) {
        this.service = service;
    }

    /**
     * PerService lets the component cache one manager per component instance.
     */
    @Provides
    @PerService
    public ForegroundNotificationManager provideForegroundNotificationManager(NotificationBuilder notificationBuilder) {
        return new ForegroundNotificationManager(service, notificationBuilder);
    }
}
