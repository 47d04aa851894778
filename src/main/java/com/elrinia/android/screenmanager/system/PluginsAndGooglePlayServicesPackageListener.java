/*
 * Base receiver for package events about plugins or Google Play services. It hands a matching
 * predicate to PackageListener, then sends each event to a generic hook and to one of two
 * package-specific hooks. All three hooks are empty by default, for subclasses to override.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;
import android.content.Intent;

import com.elrinia.android.screenmanager.utils.Predicates;

public abstract class PluginsAndGooglePlayServicesPackageListener extends PackageListener {
    public PluginsAndGooglePlayServicesPackageListener() {
        super(Predicates.pluginOrGooglePlayServicesPackage());
    }

    @Override
    protected void onInterestedPackageAction(final Context context, final Intent intent) {
        // The generic hook runs first, before the package-specific one.
        handlePackageAction(context, intent);

        // The plugin test comes first, so a package matching both predicates reaches only the
        // plugin hook.
        if (isPluginPackage(intent)) {
            handlePluginPackageAction(context, intent);
        } else if (isGooglePlayServicesPackage(intent)) {
            handleGooglePlayServicesPackageAction(context, intent);
        }
    }

    protected void handlePackageAction(final Context context, final Intent intent) {
        //to be overridden
    }

    protected void handlePluginPackageAction(final Context context, final Intent intent) {
        //to be overridden
    }

    protected void handleGooglePlayServicesPackageAction(final Context context, final Intent intent) {
        //to be overridden
    }

    private boolean isPluginPackage(final Intent intent) {
        return Predicates.pluginPackage().test(getPackageName(intent));
    }

    private boolean isGooglePlayServicesPackage(final Intent intent) {
        return Predicates.googlePlayServicesPackage().test(getPackageName(intent));
    }
}
