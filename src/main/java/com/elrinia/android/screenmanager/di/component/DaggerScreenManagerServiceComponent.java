/*
 * Injects a ScreenManagerService by handing it to a members injector that fills its fields from
 * eight providers, all built once in initialize. Seven of those providers ask the parent
 * ApplicationComponent again on every get() and throw NullPointerException if it returns null. The
 * foreground notification manager is the exception: it comes from ForegroundNotificationModule and
 * is cached, so every injection through one component instance receives the same object. Instances
 * can only be made through Builder, which requires both the module and the parent component before
 * build() creates the component.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.service.ScreenManagerService;
import com.elrinia.android.screenmanager.service.ScreenManagerService_MembersInjector;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.PowerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerScreenManagerServiceComponent implements ScreenManagerServiceComponent {
    /**
     * Must be assigned before provideForegroundNotificationManagerProvider is built, because that
     * module factory receives this field's current value when it is created.
     */
    private Provider<NotificationBuilder> getNotificationBuilderProvider;

    private Provider<Analytics> getAnalyticsProvider;

    /**
     * This is the only cached provider here: its first get() calls the module, and every later
     * call on this component instance returns that same object. The other provider fields ask the
     * parent component again on each call.
     */
    private Provider<ForegroundNotificationManager> provideForegroundNotificationManagerProvider;

    private Provider<LicenseManager> getLicenseManagerProvider;

    private Provider<PluginsManager> getPluginsManagerProvider;

    private Provider<NotificationManager> getNotificationManagerProvider;

    private Provider<PreferenceManager> getPreferenceManagerProvider;

    private Provider<PowerManager> getPowerManagerProvider;

    private Provider<KeepingScreenOnStrategyFactory> getKeepingScreenOnStrategyFactoryProvider;

    /**
     * Built last in initialize from all eight providers; inject does nothing but delegate to it.
     */
    private MembersInjector<ScreenManagerService> screenManagerServiceMembersInjector;

    private DaggerScreenManagerServiceComponent(Builder builder) {
        // This check runs only when the runtime has Java assertions enabled. The private
        // constructor is reached only from Builder.build(), which passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each anonymous Factory copies builder.applicationComponent into its own field when it is
        // created, so calling the builder's setter again after build() does not change what an
        // existing component uses. get() calls the parent on every request, and a null result
        // makes Preconditions.checkNotNull throw NullPointerException with the given message
        // instead of injecting null.
        this.getAnalyticsProvider = new Factory<Analytics>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public Analytics get() {
                return Preconditions.checkNotNull(
                        applicationComponent.getAnalytics(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getPowerManagerProvider = new Factory<PowerManager>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public PowerManager get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getPowerManager(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getLicenseManagerProvider = new Factory<LicenseManager>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public LicenseManager get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getLicenseManager(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getPluginsManagerProvider = new Factory<PluginsManager>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public PluginsManager get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getPluginsManager(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getPreferenceManagerProvider = new Factory<PreferenceManager>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public PreferenceManager get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getPreferenceManager(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getNotificationManagerProvider = new Factory<NotificationManager>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public NotificationManager get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getNotificationManager(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        this.getNotificationBuilderProvider = new Factory<NotificationBuilder>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public NotificationBuilder get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getNotificationBuilder(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        // DoubleCheck.provider memoizes lazily. For example, if two services are injected with
        // this one component, the module's provide method runs once, on the first get(), and both
        // services receive the same ForegroundNotificationManager. getNotificationBuilderProvider
        // is passed by value here, so moving this statement above its assignment would hand the
        // module factory null.
        this.provideForegroundNotificationManagerProvider = DoubleCheck
                .provider(ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory
                        .create(builder.foregroundNotificationModule,
                                getNotificationBuilderProvider));

        this.getKeepingScreenOnStrategyFactoryProvider = new Factory<KeepingScreenOnStrategyFactory>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public KeepingScreenOnStrategyFactory get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent
                                        .getKeepingScreenOnStrategyFactory(),
                                "Cannot return null from a non-@Nullable component method");
            }
        };

        // Must come after every provider above is assigned, since it captures their current
        // values. The arguments are positional, so their order must follow the parameter order of
        // ScreenManagerService_MembersInjector.create.
        this.screenManagerServiceMembersInjector = ScreenManagerService_MembersInjector
                .create(getAnalyticsProvider, getPowerManagerProvider,
                        getLicenseManagerProvider, getPluginsManagerProvider,
                        getPreferenceManagerProvider,
                        getNotificationManagerProvider,
                        provideForegroundNotificationManagerProvider,
                        getKeepingScreenOnStrategyFactoryProvider);
    }

    /**
     * The values the injector supplies come from the eight providers above, so the foreground
     * notification manager it hands out is the single cached instance of this component.
     */
    @Override
    public void inject(ScreenManagerService screenManagerService) {
        screenManagerServiceMembersInjector.injectMembers(screenManagerService);
    }

    /**
     * Neither input has a default, so both setters must be called before build(), in any order.
     */
    public static final class Builder {
        private ForegroundNotificationModule foregroundNotificationModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public ScreenManagerServiceComponent build() {
            // This is checked before applicationComponent, so if both are missing the
            // IllegalStateException names ForegroundNotificationModule.
            if (foregroundNotificationModule == null) {
                throw new IllegalStateException(
                        ForegroundNotificationModule.class.getCanonicalName()
                                + " must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName()
                                + " must be set");
            }
            return new DaggerScreenManagerServiceComponent(this);
        }

        public Builder foregroundNotificationModule(
                ForegroundNotificationModule foregroundNotificationModule) {
            // Null is rejected at set time with NullPointerException, so build() sees null here
            // only when the setter was never called.
            this.foregroundNotificationModule = Preconditions
                    .checkNotNull(foregroundNotificationModule);
            return this;
        }

        public Builder applicationComponent(
                ApplicationComponent applicationComponent) {
            // Calling this again before build() replaces the parent. After build(), the component
            // keeps the value its factories already captured.
            this.applicationComponent = Preconditions
                    .checkNotNull(applicationComponent);
            return this;
        }
    }
}
