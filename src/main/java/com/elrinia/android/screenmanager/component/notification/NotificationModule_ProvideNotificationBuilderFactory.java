/*
 * Supplies NotificationBuilder instances to the dependency graph. Each get() takes a Context from
 * the supplied provider and passes it to the module's provideNotificationBuilder. A null result is
 * rejected rather than returned. Instances come from create() or the constructor.
 */
package com.elrinia.android.screenmanager.component.notification;

import android.content.Context;

import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationModule_ProvideNotificationBuilderFactory
		implements Factory<NotificationBuilder> {
	private final NotificationModule module;
	private final Provider<Context> contextProvider;

	public NotificationModule_ProvideNotificationBuilderFactory(
			NotificationModule module, Provider<Context> contextProvider) {
		assert module != null;
		this.module = module;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
	}

	@Override
	public NotificationBuilder get() {
		NotificationBuilder provided = module
				.provideNotificationBuilder(contextProvider.get());
		// A null here ends the call with NullPointerException, so dependents never receive null
		// where they expect a builder.
		if (provided == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<NotificationBuilder> create(NotificationModule module,
			Provider<Context> contextProvider) {
		return new NotificationModule_ProvideNotificationBuilderFactory(module, contextProvider);
	}
}
