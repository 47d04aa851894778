/*
 * Supplies a PluginsManager built from the application passed to the constructor. The @Singleton
 * marking makes the component hold a single instance.
 */
package com.elrinia.android.screenmanager.component.plugin;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.plugins.PluginsManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PluginsModule
{
	private final ScreenManagerApplication application;
	private boolean provideMocks;

	public PluginsModule(ScreenManagerApplication application)
	{
		this.application = application;
	}

	@Provides
	@Singleton
	public PluginsManager providePluginsManager()
	{
		return new PluginsManager(application);
	}

	/**
	 * Returns this module so the call can be chained before the module is handed to a component
	 * builder.
	 */
	public PluginsModule setProvideMocks(boolean provideMocks)
	{
		this.provideMocks = provideMocks;
		return this;
	}
}
