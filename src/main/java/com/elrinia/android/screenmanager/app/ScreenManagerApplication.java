package com.elrinia.android.screenmanager.app;

/**
 * Main and singular UI application class.
 * Create dependency injection components and provide them to other components/activities/fragments
 * when needed.
 */
public class ScreenManagerApplication extends BaseApplication {
}
