/*
 * Holds an activity's components in one list, sorted by the components' natural ordering after
 * construction and after each addComponent. Each lifecycle method fans its callback out to every
 * component in that sorted order through CollectionUtils.forAllDo. getComponent looks a component
 * up by exact class, and getComponents exposes a read-only view that AutowireProcessor scans.
 */
package com.elrinia.android.commons.ui.components;

import android.app.Activity;
import android.os.Bundle;

import com.elrinia.android.commons.collections.Closure;
import com.elrinia.android.commons.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ComponentsContainer
{
    private final List<ActivityComponent> components = new ArrayList<ActivityComponent>();

    ComponentsContainer(final List<ActivityComponent> components) {
        this.components.addAll(components);
        // Collections.sort is stable, so components that compare equal keep the order in which
        // they were given.
        Collections.sort(this.components);
    }

    private void forAllComponentsDo(final Closure<ActivityComponent> closure) {
        CollectionUtils.forAllDo(components, closure);
    }

    void addComponent(final ActivityComponent activityComponent) {
        this.components.add(activityComponent);
        // Sorting after each add places a later component by its ordering rather than at the end;
        // it receives only the callbacks fired after it was added.
        Collections.sort(this.components);
    }

    @SuppressWarnings("unchecked")
    <T extends ActivityComponent> T getComponent(final Class<T> componentClass) {
        for (final ActivityComponent component : components) {
            // The match is on exact class, so asking for a superclass or interface of a component
            // fails; with duplicates, the first one in sorted order is returned.
            if (component.getClass().equals(componentClass)) return (T)component;
        }

        // A missing component throws instead of returning null, so callers need no null check.
        throw new IllegalStateException("Component of type " + componentClass.getSimpleName() + " is not found in this container.");
    }
    
    List<ActivityComponent> getComponents() {
        // Callers cannot modify the list, but it is a view, so components added later show
        // through.
        return Collections.unmodifiableList(components);
    }

    void onCreate(final Activity activity, final Bundle savedInstanceState) {
        // The anonymous closure captures activity and savedInstanceState, which is why both
        // parameters are final.
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onCreate(activity, savedInstanceState);
            }
        });
    }

    /**
     * Teardown runs in the same ascending order as setup, not in reverse.
     */
    void onDestroy() {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onDestroy();
            }
        });
    }

    void onPause() {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onPause();
            }
        });
    }

    void onPostCreate(final Bundle savedInstanceState) {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onPostCreate(savedInstanceState);
            }
        });
    }

    void onRestoreInstanceState(final Bundle savedInstanceState) {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    void onResume() {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onResume();
            }
        });
    }

    void onSaveInstanceState(final Bundle outState) {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onSaveInstanceState(outState);
            }
        });
    }

    void onStart() {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onStart();
            }
        });
    }

    void onStop() {
        forAllComponentsDo(new Closure<ActivityComponent>()
        {
            public void execute(final ActivityComponent component) {
                component.onStop();
            }
        });
    }
}
