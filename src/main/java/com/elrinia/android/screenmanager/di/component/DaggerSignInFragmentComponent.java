/*
 * Supplies a SignInPresenter from SignInFragmentModule and caches it, so every getPresenter() call
 * on one component instance returns the same presenter. inject leaves the fragment's fields
 * unchanged. No parent component is required, which lets create() build with just a default
 * module.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.SignInFragmentModule;
import com.elrinia.android.screenmanager.di.module.SignInFragmentModule_ProvidePresenterFactory;
import com.elrinia.android.screenmanager.presentation.signin.SignInFragment;
import com.elrinia.android.screenmanager.presentation.signin.SignInPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignInFragmentComponent implements
        SignInFragmentComponent {
    private Provider<SignInPresenter> providePresenterProvider;

    private DaggerSignInFragmentComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Equivalent to builder().build() with no setters, so the component uses a freshly created
     * SignInFragmentModule.
     */
    public static SignInFragmentComponent create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Because of DoubleCheck, the module's provide method runs on the first getPresenter()
        // call rather than here at construction, and it runs only once per component.
        this.providePresenterProvider = DoubleCheck
                .provider(SignInFragmentModule_ProvidePresenterFactory
                        .create(builder.signInFragmentModule));
    }

    @Override
    public SignInPresenter getPresenter() {
        // For example, two calls return the identical presenter object; a second component
        // instance would create its own.
        return providePresenterProvider.get();
    }

    @Override
    public void inject(SignInFragment signInFragment) {
        // Uses Dagger's no-op members injector, so nothing is assigned to the fragment here; the
        // presenter is available through getPresenter().
        MembersInjectors.<SignInFragment> noOp()
                .injectMembers(signInFragment);
    }

    public static final class Builder {
        private SignInFragmentModule signInFragmentModule;

        @SuppressWarnings("unused")
        private SignInFragmentComponent.SignInFragmentDependencies signInFragmentDependencies;

        private Builder() {
        }

        public SignInFragmentComponent build() {
            // A missing module is replaced by a new default one, which is why create() can build
            // without any setter.
            if (signInFragmentModule == null) {
                this.signInFragmentModule = new SignInFragmentModule();
            }
            return new DaggerSignInFragmentComponent(this);
        }

        public Builder signInFragmentModule(
                SignInFragmentModule signInFragmentModule) {
            // Rejects null with NullPointerException; a module given here replaces the default.
            this.signInFragmentModule = Preconditions
                    .checkNotNull(signInFragmentModule);
            return this;
        }

        public Builder signInFragmentDependencies(
                SignInFragmentDependencies signInFragmentDependencies) {
            this.signInFragmentDependencies = Preconditions
                    .checkNotNull(signInFragmentDependencies);
            return this;
        }
    }
}
