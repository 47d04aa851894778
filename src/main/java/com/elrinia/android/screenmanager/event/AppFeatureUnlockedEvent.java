/*
 * Immutable bus message naming the app feature that was unlocked; the nested enum has a single
 * value, FULL_VERSION, and toString prints the feature for logging.
 */
package com.elrinia.android.screenmanager.event;

public class AppFeatureUnlockedEvent {

    public enum AppFeature {
        FULL_VERSION
    }

    private final AppFeature appFeature;

    public AppFeatureUnlockedEvent(AppFeature appFeature) {
        this.appFeature = appFeature;
    }

    public AppFeature getAppFeature() {
        return appFeature;
    }

    @Override
    public String toString() {
        return "AppFeatureUnlockedEvent{" + appFeature + "}";
    }
}
