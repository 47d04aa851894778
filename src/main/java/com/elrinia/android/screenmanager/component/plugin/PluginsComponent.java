/*
 * Declares the singleton-scoped graph that exposes the PluginsManager built by PluginsModule,
 * returning the same instance on every lookup.
 */
package com.elrinia.android.screenmanager.component.plugin;

import com.elrinia.android.screenmanager.plugins.PluginsManager;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = PluginsModule.class)
@Singleton
public interface PluginsComponent
{
    public PluginsManager getPluginsManager();
}
