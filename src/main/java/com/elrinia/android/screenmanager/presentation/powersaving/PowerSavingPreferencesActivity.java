/*
 * Opens the power-saving preferences screen on ScreenManagerPreferencesActivity. It supplies a new
 * PowerSavingPreferencesFragment, builds a per-activity Dagger component that depends on the
 * application component, and injects this activity through that component.
 */
package com.elrinia.android.screenmanager.presentation.powersaving;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerPowerSavingPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.PowerSavingPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class PowerSavingPreferencesActivity extends ScreenManagerPreferencesActivity<PowerSavingPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return PowerSavingPreferencesFragment.newInstance();
    }

    @Override
    protected PowerSavingPreferencesActivityComponent onCreateComponent() {
        // The application component, looked up with this activity as context, must be set before
        // build(), since the activity component depends on it.
        return DaggerPowerSavingPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(PowerSavingPreferencesActivityComponent component) {
        // The component's inject is the step that fills the activity's injected fields before the
        // base class relies on them.
        component.inject(this);
    }
}
