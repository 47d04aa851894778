package com.elrinia.android.screenmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerNotificationHidingServiceComponent;
import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;

import javax.inject.Inject;

/**
 * Takes the running service's foreground notification id and leaves the foreground at once, which removes
 * the notification while the service itself stays in the foreground.
 */
public class NotificationHidingService extends Service {

    @Inject
    ForegroundNotificationManager foregroundNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens here, before onStartCommand uses foregroundNotificationManager. The
        // module is given this service.
        DaggerNotificationHidingServiceComponent.builder()
                .foregroundNotificationModule(new ForegroundNotificationModule(this))
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the hiding parameter, so that this service is not started again.
        foregroundNotificationManager.startForeground(ForegroundNotificationManager.ForegroundNotificationType.SM_SERVICE_RUNNING);
        // true removes the notification that was just posted along with the foreground state.
        foregroundNotificationManager.stopForeground(true);
        stopSelf();
        // The work is done within this one start, so the system does not restart it if killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound; binding always returns null.
        return null;
    }
}
