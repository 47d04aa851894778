package com.elrinia.android.commons.ui.mvp;

import android.os.Bundle;

/**
 * The state a presenter saves and gets back, kept apart from its fragment's own state.
 */
public class PresenterBundle {

    private final Bundle bundle;

    public PresenterBundle() {
        this(new Bundle());
    }

    /**
     * Wraps the given bundle directly, so writes through getBundle land in the saved state.
     */
    PresenterBundle(final Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
