/*
 * Empty Dagger module for the application graph; it declares no bindings.
 */
package com.elrinia.android.screenmanager.app;

@dagger.Module
public class ScreenManagerApplicationModule {
}
