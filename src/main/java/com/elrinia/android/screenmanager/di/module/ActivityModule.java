package com.elrinia.android.screenmanager.di.module;

import dagger.Module;

/**
 * The bindings of an activity component: the ad provider.
 */
@Module(includes = AdModule.class)
public class ActivityModule {
}
