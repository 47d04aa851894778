/*
 * Injects a SignUpActivity with an event bus, analytics, an ad provider, a billing helper and a
 * license manager. Four of these come from the parent ApplicationComponent, which is asked again
 * on each provider get(); a null result throws NullPointerException. The ad provider comes from
 * AdModule and is cached per component instance. Builder requires the parent component, creates a
 * default AdModule when none was given, and only null-checks an ActivityModule.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.signup.SignUpActivity;
import com.elrinia.android.screenmanager.presentation.signup.SignUpActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignUpActivityComponent implements
        SignUpActivityComponent {
    private Provider<Bus> getEventBusProvider;

    private Provider<Analytics> getAnalyticsProvider;

    private Provider<AdProvider> provideAdProvider;

    private Provider<BillingHelper> getBillingHelperProvider;

    private Provider<LicenseManager> getLicenseManagerProvider;

    private MembersInjector<SignUpActivity> signUpActivityMembersInjector;

    private DaggerSignUpActivityComponent(Builder builder) {
        // This check is active only when Java assertions are enabled; Builder.build() is the only
        // caller and passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Copies the parent component when the factory is created, so later builder changes do not
        // reach this component. A null from getEventBus() throws instead of being injected.
        this.getEventBusProvider = new Factory<Bus>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public Bus get() {
                return Preconditions.checkNotNull(
                        applicationComponent.getEventBus(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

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

        // Cached: the first get() runs the AdModule provide method, and later calls on this
        // component return that object. It needs only builder.adModule, which build() has already
        // made non-null.
        this.provideAdProvider = DoubleCheck.provider(AdModule_ProvideAdProviderFactory
                .create(builder.adModule));

        this.getBillingHelperProvider = new Factory<BillingHelper>() {
            private final ApplicationComponent applicationComponent = builder
                    .applicationComponent;

            @Override
            public BillingHelper get() {
                return Preconditions
                        .checkNotNull(
                                applicationComponent.getBillingHelper(),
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

        // Created after all five providers exist because it takes their current values. The
        // argument order must follow the parameter order of SignUpActivity_MembersInjector.create.
        this.signUpActivityMembersInjector = SignUpActivity_MembersInjector
                .create(getEventBusProvider, getAnalyticsProvider,
                        provideAdProvider, getBillingHelperProvider,
                        getLicenseManagerProvider);
    }

    @Override
    public void inject(SignUpActivity activity) {
        // The ad provider injected here is the component's cached one; the other four values are
        // requested from the parent component through their factories.
        signUpActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AdModule adModule;

        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public SignUpActivityComponent build() {
            // A missing AdModule is not an error, because a new one is created here. adModule(...)
            // is needed only to supply a specific instance.
            if (adModule == null) {
                this.adModule = new AdModule();
            }
            // The parent component has no default. build() fails with IllegalStateException naming
            // ApplicationComponent if the setter was not called.
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName()
                                + " must be set");
            }
            return new DaggerSignUpActivityComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in
         *             the component. This method is a no-op.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            // Still throws NullPointerException on null, even though the argument is then
            // discarded.
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder adModule(AdModule adModule) {
            // Rejects null immediately; calling this again before build() replaces the earlier
            // module.
            this.adModule = Preconditions.checkNotNull(adModule);
            return this;
        }

        public Builder applicationComponent(
                ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions
                    .checkNotNull(applicationComponent);
            return this;
        }
    }
}
