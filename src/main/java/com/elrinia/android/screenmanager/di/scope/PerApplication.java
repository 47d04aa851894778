package com.elrinia.android.screenmanager.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A scoping annotation to permit objects to be used through application instance
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerApplication {
}
