package com.elrinia.android.screenmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;

/**
 * The app as a device starts it (robolectric.properties names it for the tests and the start): the
 * manifest's install-time permissions are granted before the application is created, as Android grants
 * them at install. Parse, for one, sets up its queue of saves only when it may watch the network.
 */
public class InstalledApplication extends ScreenManagerApplication {

    @Override
    public void onCreate() {
        // Granted before super.onCreate, because the app's setup, Parse's included, checks these
        // permissions while it runs.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.GET_TASKS);
        super.onCreate();
    }
}
