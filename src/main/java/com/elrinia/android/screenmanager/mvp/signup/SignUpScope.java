/*
 * Dagger scope annotation, kept at runtime, that binds the sign-up presenter to one component.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SignUpScope {

}
