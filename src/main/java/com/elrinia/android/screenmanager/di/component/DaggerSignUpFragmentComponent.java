/*
 * Supplies a SignUpPresenter from SignUpFragmentModule and caches it, so every getPresenter() call
 * on one component instance returns the same presenter. inject leaves the fragment's fields
 * unchanged. No parent component is required, which lets create() build with just a default
 * module.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.SignUpFragmentModule;
import com.elrinia.android.screenmanager.di.module.SignUpFragmentModule_ProvidePresenterFactory;
import com.elrinia.android.screenmanager.presentation.signup.SignUpFragment;
import com.elrinia.android.screenmanager.presentation.signup.SignUpPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignUpFragmentComponent implements
        SignUpFragmentComponent {
    private Provider<SignUpPresenter> providePresenterProvider;

    private DaggerSignUpFragmentComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Equivalent to builder().build() with no setters, so the component uses a freshly created
     * SignUpFragmentModule.
     */
    public static SignUpFragmentComponent create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Because of DoubleCheck, the module's provide method runs on the first getPresenter()
        // call rather than here at construction, and it runs only once per component.
        this.providePresenterProvider = DoubleCheck
                .provider(SignUpFragmentModule_ProvidePresenterFactory
                        .create(builder.signUpFragmentModule));
    }

    @Override
    public SignUpPresenter getPresenter() {
        // For example, two calls return the identical presenter object; a second component
        // instance would create its own.
        return providePresenterProvider.get();
    }

    @Override
    public void inject(SignUpFragment signUpFragment) {
        // Uses Dagger's no-op members injector, so nothing is assigned to the fragment here; the
        // presenter is available through getPresenter().
        MembersInjectors.<SignUpFragment> noOp()
                .injectMembers(signUpFragment);
    }

    public static final class Builder {
        private SignUpFragmentModule signUpFragmentModule;

        @SuppressWarnings("unused")
        private SignUpFragmentComponent.SignUpFragmentDependencies signUpFragmentDependencies;

        private Builder() {
        }

        public SignUpFragmentComponent build() {
            // A missing module is replaced by a new default one, which is why create() can build
            // without any setter.
            if (signUpFragmentModule == null) {
                this.signUpFragmentModule = new SignUpFragmentModule();
            }
            return new DaggerSignUpFragmentComponent(this);
        }

        public Builder signUpFragmentModule(
                SignUpFragmentModule signUpFragmentModule) {
            // Rejects null with NullPointerException; a module given here replaces the default.
            this.signUpFragmentModule = Preconditions
                    .checkNotNull(signUpFragmentModule);
            return this;
        }

        public Builder signUpFragmentDependencies(
                SignUpFragmentDependencies signUpFragmentDependencies) {
            this.signUpFragmentDependencies = Preconditions
                    .checkNotNull(signUpFragmentDependencies);
            return this;
        }
    }
}
