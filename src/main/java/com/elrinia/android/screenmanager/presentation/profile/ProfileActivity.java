/*
 * Hosts a ProfileFragment inside the shared fragment-activity base, and supplies that base with a
 * component specific to this screen.
 */
package com.elrinia.android.screenmanager.presentation.profile;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerProfileActivityComponent;
import com.elrinia.android.screenmanager.di.component.ProfileActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class ProfileActivity extends ScreenManagerFragmentActivity<ProfileActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return ProfileFragment.newInstance();
    }

    @Override
    protected ProfileActivityComponent onCreateComponent() {
        // The screen component is built on the application-wide component taken from the
        // application object, so it can reach the app-level dependencies.
        return DaggerProfileActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(ProfileActivityComponent component) {
        // The generic parameter ties this hook to the same component type that onCreateComponent
        // returns.
        component.inject(this);
    }
}
