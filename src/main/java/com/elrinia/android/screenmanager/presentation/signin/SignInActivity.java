/*
 * Hosts a SignInFragment inside the shared fragment-activity base and gives that base a sign-in
 * component to inject with.
 */
package com.elrinia.android.screenmanager.presentation.signin;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerSignInActivityComponent;
import com.elrinia.android.screenmanager.di.component.SignInActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class SignInActivity extends ScreenManagerFragmentActivity<SignInActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return SignInFragment.newInstance();
    }

    @Override
    protected SignInActivityComponent onCreateComponent() {
        // The sign-in component depends on the application-wide component, fetched from the
        // application object through this activity as context.
        return DaggerSignInActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(SignInActivityComponent component) {
        // Matches the component type chosen by the class's generic parameter, which is also what
        // onCreateComponent returns.
        component.inject(this);
    }
}
