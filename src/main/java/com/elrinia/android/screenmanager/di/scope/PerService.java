package com.elrinia.android.screenmanager.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A scoping annotation to permit objects to be used through service instance
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerService {
}
