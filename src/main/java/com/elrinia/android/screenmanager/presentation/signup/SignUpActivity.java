/*
 * Hosts a SignUpFragment inside the shared fragment-activity base and provides a sign-up component
 * for injection.
 */
package com.elrinia.android.screenmanager.presentation.signup;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerSignUpActivityComponent;
import com.elrinia.android.screenmanager.di.component.SignUpActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class SignUpActivity extends ScreenManagerFragmentActivity<SignUpActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return SignUpFragment.newInstance();
    }

    @Override
    protected SignUpActivityComponent onCreateComponent() {
        // The sign-up component is layered on the application-wide component obtained from the
        // application object via this activity.
        return DaggerSignUpActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(SignUpActivityComponent component) {
        // The generic parameter makes this hook receive the same component type that
        // onCreateComponent builds.
        component.inject(this);
    }
}
