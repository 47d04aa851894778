/*
 * Fills @Autowired fields of an object with values supplied by its components. autowire goes
 * through the fields returned by ReflectionUtils.getAllDeclaredFields for the target's class. For
 * each annotated field, getObject scans the target's components for one whose @Component provides
 * list contains the field's exact type, then calls that component's public no-argument method
 * named "get" plus the type's simple name. The first matching component in list order wins. No
 * match, or any reflection failure, ends in an exception that autowire wraps as AutowireException
 * naming the field.
 */
package com.elrinia.android.commons.ui.components;

import com.elrinia.android.commons.lang.ReflectionUtils;

import java.lang.reflect.Field;

public class AutowireProcessor
{
    @SuppressWarnings("unchecked")
    private <T> T getObject(final ComponentsSupplier container, final Class<T> clazz) {
        try {
            for (final ActivityComponent component : container.getComponents()) {
                final Class<? extends ActivityComponent> componentClazz = component.getClass();
                // A component class without @Component yields null here, and the resulting
                // NullPointerException is wrapped by the catch below.
                final Component annotation = componentClazz.getAnnotation(Component.class);
                final Class[] classes = annotation.provides();
                if (classes != null) {
                    for (final Class respClazz : classes) {
                        if (clazz.equals(respClazz)) {
                            // Example: a field of type Foo needs a provider declaring provides =
                            // Foo.class and a public method getFoo(). Matching uses equals, so
                            // neither a subtype nor a supertype of the field type matches.
                            return clazz.cast(componentClazz.getMethod("get" + clazz.getSimpleName())
                                                            .invoke(component));
                        }
                    }
                }
            }
            throw new RuntimeException("A provider of objects of " + clazz + " type was not found.");
        } catch (final Exception e) {
            // The not-found exception thrown above is caught here too, so callers always get this
            // message with the original exception as its cause.
            throw new RuntimeException("Failed to get object of " + clazz + " type", e);
        }
    }

    @SuppressWarnings("unchecked")
    public void autowire(final ComponentsSupplier target) {
        for (final Field field : ReflectionUtils.getAllDeclaredFields(target.getClass())) {
            final Autowired annotation = field.getAnnotation(Autowired.class);
            if (annotation != null) {
                try {
                    field.setAccessible(true);
                    field.set(target, getObject(target, field.getType()));
                } catch (final Exception e) {
                    throw new AutowireException("Failed to autowire " + field.getName()
                                                + " field of " + target.getClass()
                                                + " class.", e);
                }
            }
        }
    }

    public static class AutowireException extends RuntimeException
    {
        private static final long serialVersionUID = 8647616588842300955L;

        public AutowireException(final String msg, final Exception e) {
            super(msg, e);
        }
    }
}
