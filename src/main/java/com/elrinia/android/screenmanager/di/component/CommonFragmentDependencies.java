package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.squareup.otto.Bus;

/**
 * What every list fragment takes from its activity's component.
 */
public interface CommonFragmentDependencies {

    Bus getEventBus();

    /**
     * Comes from the activity's component, not from the fragment.
     */
    Context getContext();
}
