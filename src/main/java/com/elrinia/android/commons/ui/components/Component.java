/*
 * Marks a component class with the types it supplies for autowiring and with its priority, both
 * read at runtime.
 */
package com.elrinia.android.commons.ui.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component
{
    Class<?>[] provides() default {};
    int priority() default 0;
}
