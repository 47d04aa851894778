/*
 * A fragment that hands its lifecycle calls, state saving and component lookup to a
 * ComponentController, which builds the component through the subclass's
 * onCreateNonConfigurationComponent. Each lifecycle override calls super first and then forwards
 * the same call to the controller.
 */
package com.elrinia.android.commons.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.elrinia.android.commons.ui.component.ComponentCache;
import com.elrinia.android.commons.ui.component.ComponentController;
import com.elrinia.android.commons.ui.component.ComponentFactory;
import com.elrinia.android.commons.ui.component.ComponentProvider;

/**
 * Fragment that keeps its component across configuration changes in the cache of its host
 * activity, which must be a {@link ComponentCache} (e.g. a ComponentCacheActivity).
 */
public abstract class ComponentControllerFragment<C> extends Fragment implements ComponentProvider<C> {

    private ComponentController<C> componentController = new ComponentController<>();
    /**
     * Adapter that lets the controller build the component by calling the subclass hook, without
     * the controller knowing the fragment.
     */
    private ComponentFactory<C> componentFactory = new ComponentFactory<C>() {
        @Override
        public C createComponent() {
            return onCreateNonConfigurationComponent();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is cast to ComponentCache, so a host activity that does not implement it
        // fails here with ClassCastException; savedInstanceState is null on a fresh start.
        componentController.onCreate((ComponentCache) getActivity(), savedInstanceState, componentFactory);
    }

    @Override
    public void onResume() {
        super.onResume();
        componentController.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        componentController.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentController.onDestroy();
    }

    @Override
    public C getComponent() {
        return componentController.getComponent();
    }

    protected abstract C onCreateNonConfigurationComponent();
}
