/*
 * Holds components in a map keyed by ids from a counter, both inside one NonConfigurationInstance
 * that the activity retains across configuration changes; only the counter goes into the
 * saved-state Bundle. onCreate must run before any other method, since they all use that instance.
 */
package com.elrinia.android.commons.ui.component;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 *         Cache of components which are useful to keep between orientation changes etc.
 */
public class ComponentCacheImpl implements ComponentCache {

    private static final String NEXT_ID_KEY = "next-id";

    private boolean                  enabled;
    private NonConfigurationInstance nonConfigurationInstance;

    public void onCreate(final Bundle savedInstanceState, final Object nonConfigurationInstance) {
        if (nonConfigurationInstance == null) {
            // After the process is recreated the map starts empty but the counter resumes from its
            // saved value: if next-id was 1, the next stored component gets id 1, not 0.
            final long nextId = (savedInstanceState != null) ? savedInstanceState.getLong(NEXT_ID_KEY) : 0;
            this.nonConfigurationInstance = new NonConfigurationInstance(nextId);
        } else {
            this.nonConfigurationInstance = (NonConfigurationInstance) nonConfigurationInstance;
        }
    }

    public void onSaveInstanceState(final Bundle outState) {
        outState.putLong(NEXT_ID_KEY, nonConfigurationInstance.nextId.get());
    }

    public Object onRetainCustomNonConfigurationInstance() {
        return nonConfigurationInstance;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <C> C getComponent(final Long id) {
        if (enabled && (id != null)) {
            return (C) nonConfigurationInstance.components.get(id);
        }

        return null;
    }

    @Override
    public <C> Long setComponent(final C component) {
        // When disabled nothing is stored and null is returned, so callers get no id.
        if (enabled) {
            final long componentId = generateId();
            nonConfigurationInstance.components.put(componentId, component);

            return componentId;
        }

        return null;
    }

    @Override
    public void removeComponent(final Long componentId) {
        if (enabled && (componentId != null)) {
            nonConfigurationInstance.components.remove(componentId);
        }
    }

    private long generateId() {
        return nonConfigurationInstance.nextId.getAndIncrement();
    }

    /**
     * Returned as the retained object, so the same map and counter come back after a rotation.
     */
    private static class NonConfigurationInstance {
        private Map<Long, Object> components = new HashMap<>();
        private AtomicLong        nextId;

        public NonConfigurationInstance(final long seed) {
            nextId = new AtomicLong(seed);
        }
    }
}
