/*
 * Declares the app's custom permission name for broadcasting events as a string constant.
 */
package com.elrinia.android.screenmanager;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BROADCAST_EVENTS =
                "com.elrinia.android.screenmanager.permission.BROADCAST_EVENTS";
    }
}
