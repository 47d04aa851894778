/*
 * Package-name predicates that recognise this app's plugin packages and Google Play Services. A
 * third predicate combines the two with the inherited or helper.
 */
package com.elrinia.android.screenmanager.utils;

import com.elrinia.android.commons.lang.function.Predicate;

public class Predicates extends com.elrinia.android.commons.lang.function.Predicates {

    public static Predicate<String> pluginPackage() {
        return new Predicate<String>() {
            @Override
            public boolean test(final String packageName) {
                // Prefix match, so any package under this namespace counts; a null name throws
                // here.
                return packageName.startsWith("com.elrinia.android.screenmanager.plugins");
            }
        };
    }

    public static Predicate<String> googlePlayServicesPackage() {
        return new Predicate<String>() {
            @Override
            public boolean test(final String packageName) {
                // Exact match with the constant first, so a null name gives false instead of
                // throwing.
                return "com.google.android.gms".equals(packageName);
            }
        };
    }

    public static Predicate<String> pluginOrGooglePlayServicesPackage() {
        return or(pluginPackage(), googlePlayServicesPackage());
    }
}
