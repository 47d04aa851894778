/*
 * Stores a presenter's state under one fixed key inside a fragment's saved-state bundle and reads
 * it back wrapped in a PresenterBundle.
 */
package com.elrinia.android.commons.ui.mvp;

import android.os.Bundle;

public class PresenterBundleUtils {

    private static final String PRESENTER_BUNDLE_KEY = "com.elrinia.android.commons.ui.mvp.PRESENTER_BUNDLE";

    private PresenterBundleUtils() {
    }

    /**
     * Null when there is no saved state or it holds no presenter state.
     */
    public static PresenterBundle getPresenterBundle(final Bundle savedInstanceState) {
        final Bundle bundle = savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_BUNDLE_KEY);
        return bundle == null ? null : new PresenterBundle(bundle);
    }

    /**
     * outState and presenterBundle must both be non-null; the stored bundle replaces anything
     * already held under the key, and getPresenterBundle reads it back from the same key.
     */
    public static void setPresenterBundle(final Bundle outState, final PresenterBundle presenterBundle) {
        outState.putBundle(PRESENTER_BUNDLE_KEY, presenterBundle.getBundle());
    }
}
