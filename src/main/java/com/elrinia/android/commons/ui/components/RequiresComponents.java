/*
 * Lists the component classes an activity needs; ComponentBasedActivityHelper merges these from
 * the activity class and every superclass.
 */
package com.elrinia.android.commons.ui.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresComponents
{
    Class<? extends ActivityComponent>[] components();
}
