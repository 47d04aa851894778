/*
 * Composite that relays each call to its providers in array order; an exception thrown by one
 * provider stops the call from reaching those after it.
 */
package com.elrinia.android.screenmanager.ads;

import android.app.Activity;

/**
 * Passes every call on to each of its providers.
 */
public class MultiAdProvider implements AdProvider {

    private final AdProvider[] providers;
    private boolean enabled = true;

    public MultiAdProvider(AdProvider... providers) {
        // Keeps the varargs array as given; with no providers every lifecycle call does nothing.
        this.providers = providers;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The stored flag is what isEnabled reports, and it is also pushed to every child, so a
        // child changed directly can later differ from it.
        this.enabled = enabled;
        for (AdProvider provider : providers) {
            provider.setEnabled(enabled);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (AdProvider provider : providers) {
            provider.onCreate(activity);
        }
    }

    @Override
    public void onResume() {
        for (AdProvider provider : providers) {
            provider.onResume();
        }
    }

    @Override
    public void onPause() {
        for (AdProvider provider : providers) {
            provider.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (AdProvider provider : providers) {
            provider.onDestroy();
        }
    }
}
