/*
 * Tracks one component for its host across recreation. onCreate fetches the component from the
 * cache by the id saved in the Bundle, or creates and stores a new one, and onSaveInstanceState
 * writes that id back. A flag set on save and cleared on resume decides whether onDestroy drops
 * the component from the cache.
 */
package com.elrinia.android.commons.ui.component;

import android.os.Bundle;

/**
 *         Controller which is used with Activities or Fragments to keep their component in a
 *         {@link ComponentCache}. The component is looked up or created in onCreate().
 */

public class ComponentController<C> {

    private static final String COMPONENT_ID_KEY = "component-id";

    private ComponentCache componentCache;
    private C              component;
    private Long           componentId;
    private boolean        isDestroyedBySystem;

    public void onCreate(final ComponentCache cache,
                         final Bundle savedInstanceState,
                         final ComponentFactory<C> componentFactory) {

        this.componentCache = cache;
        if (savedInstanceState != null) {
            componentId = savedInstanceState.getLong(COMPONENT_ID_KEY);
            component = cache.getComponent(componentId);
        }

        if (component == null) {
            component = componentFactory.createComponent();
            componentId = cache.setComponent(component);
        }
    }

    public void onResume() {
        isDestroyedBySystem = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Once state is saved, destruction is taken as a recreation, so the cached component is
        // kept until the next onResume.
        isDestroyedBySystem = true;
        if (componentId != null) {
            outState.putLong(COMPONENT_ID_KEY, componentId);
        }
    }

    public void onDestroy() {
        if (!isDestroyedBySystem) {
            componentCache.removeComponent(componentId);
        }
    }

    public C getComponent() {
        return component;
    }
}
