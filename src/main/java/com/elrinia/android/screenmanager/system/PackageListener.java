/*
 * Hands a broadcast to the subclass hook only when its data URI names a package that the predicate
 * accepts. Broadcasts without data are dropped before the predicate runs, so the predicate and
 * getPackageName never see a null URI.
 */
package com.elrinia.android.screenmanager.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.commons.lang.function.Predicate;

/**
 * Receives package broadcasts and passes on those about the packages it is interested in.
 */
public abstract class PackageListener extends BroadcastReceiver {

    private final Predicate<String> interestedIn;

    public PackageListener(Predicate<String> interestedIn) {
        this.interestedIn = interestedIn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null && interestedIn.test(getPackageName(intent))) {
            onInterestedPackageAction(context, intent);
        }
    }

    /**
     * For a URI such as package:com.example.app, the scheme-specific part is com.example.app.
     */
    protected String getPackageName(Intent intent) {
        return intent.getData().getSchemeSpecificPart();
    }

    protected abstract void onInterestedPackageAction(Context context, Intent intent);
}
