/*
 * Opens the keeping-screen-on preferences screen on top of ScreenManagerPreferencesActivity. It
 * provides a new KeepingScreenOnPreferencesFragment as content, builds a per-activity Dagger
 * component from the application component, and injects this activity through it.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerKeepingScreenOnPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.KeepingScreenOnPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class KeepingScreenOnPreferencesActivity extends ScreenManagerPreferencesActivity<KeepingScreenOnPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return KeepingScreenOnPreferencesFragment.newInstance();
    }

    @Override
    protected KeepingScreenOnPreferencesActivityComponent onCreateComponent() {
        // The application component has to be set on the builder before build(), because the
        // activity component is declared to depend on it.
        return DaggerKeepingScreenOnPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(KeepingScreenOnPreferencesActivityComponent component) {
        // Through this call the component fills eventBus, analytics, adProvider, billingHelper and
        // licenseManager, as the matching injector class shows.
        component.inject(this);
    }
}
