/*
 * Builds the component instances that an activity class asks for. collectComponentClasses walks
 * from the activity class up through every superclass and gathers all classes listed in their
 * @RequiresComponents annotations. createComponents instantiates each gathered class with its
 * public no-argument constructor and copies the priority from its @Component annotation. Any
 * failure aborts the whole list with one wrapped exception.
 */
package com.elrinia.android.commons.ui.components;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ComponentBasedActivityHelper
{
    private ComponentBasedActivityHelper() {
        // do nothing
    }

    private static Set<Class<? extends ActivityComponent>> collectComponentClasses(
            final Class<? extends Activity> activityClass) {
        // A set, so a component named by both a subclass and its superclass is created once; its
        // iteration order is unspecified, and ordering is left to ComponentsContainer's sort.
        final Set<Class<? extends ActivityComponent>> rv = new HashSet<Class<? extends ActivityComponent>>();

        for (Class<?> current = activityClass; current != null; current = current.getSuperclass()) {
            final RequiresComponents annotation = current.getAnnotation(RequiresComponents.class);
            // current class requires some components, collect their classes
            if (annotation != null) {
                rv.addAll(Arrays.asList(annotation.components()));
            }
        }

        return rv;
    }

    @SuppressWarnings("unchecked")
    public static List<ActivityComponent> createComponents(final Class<? extends Activity> activityClass) {
        try {
            final List<ActivityComponent> components = new ArrayList<ActivityComponent>();
            for (final Class<? extends ActivityComponent> componentClass : collectComponentClasses(activityClass)) {
                final ActivityComponent component = componentClass.getConstructor().newInstance();
                // A component class without @Component makes this null, and the failure is wrapped
                // below like any other.
                final Component annotation = componentClass.getAnnotation(Component.class);
                component.setPriority(annotation.priority());
                components.add(component);
            }
            return components;
        } catch (final Exception e) {
            throw new RuntimeException("Failed to create activity components.", e);
        }
    }
}
