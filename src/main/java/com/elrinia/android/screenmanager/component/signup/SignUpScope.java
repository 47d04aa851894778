/*
 * Scope annotation that ties a binding to one instance per SignUpComponent.
 */
package com.elrinia.android.screenmanager.component.signup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SignUpScope
{
}
