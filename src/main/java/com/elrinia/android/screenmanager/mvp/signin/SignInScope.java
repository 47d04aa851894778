/*
 * Dagger scope annotation, kept at runtime, that binds the sign-in presenter to one component.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SignInScope {

}
