/*
 * Instance wrapper that returns an app's version name for a package name through PackageUtils,
 * using the context given at construction.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;

import com.elrinia.android.screenmanager.utils.PackageUtils;

public class PackageManager {
    private final Context context;

    public PackageManager(final Context context) {
        this.context = context;
    }

    public String getVersionName(final String appPackage) {
        return PackageUtils.getVersionName(context, appPackage);
    }
}
