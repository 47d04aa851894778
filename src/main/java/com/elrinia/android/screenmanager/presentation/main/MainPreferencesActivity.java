/*
 * Serves as the main preferences screen on ScreenManagerPreferencesActivity. It supplies a
 * MainPreferencesFragment, builds a Dagger component on the application component, and injects
 * this activity through it. It is the one activity here that also answers the base class's
 * home-button hook.
 */
package com.elrinia.android.screenmanager.presentation.main;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerMainPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.MainPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class MainPreferencesActivity extends ScreenManagerPreferencesActivity<MainPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return MainPreferencesFragment.newInstance();
    }

    @Override
    protected MainPreferencesActivityComponent onCreateComponent() {
        // applicationComponent must be given before build(), since the activity component depends
        // on it.
        return DaggerMainPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(MainPreferencesActivityComponent component) {
        // The component's inject writes eventBus, analytics, adProvider, billingHelper and
        // licenseManager, matching MainPreferencesActivity_MembersInjector.
        component.inject(this);
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        // Returning false tells the base class's isHomeButtonEnabled hook that this screen has no
        // home button enabled. The other activities shown leave the hook at the base behaviour.
        return false;
    }
}
