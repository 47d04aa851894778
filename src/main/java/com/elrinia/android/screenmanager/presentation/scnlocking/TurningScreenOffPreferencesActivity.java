/*
 * Preference screen for turning the screen off. It supplies the fragment to show and builds its
 * own Dagger component from the application component, which then injects this activity.
 */
package com.elrinia.android.screenmanager.presentation.scnlocking;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerTurningScreenOffPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.TurningScreenOffPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class TurningScreenOffPreferencesActivity extends ScreenManagerPreferencesActivity<TurningScreenOffPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return TurningScreenOffPreferencesFragment.newInstance();
    }

    /**
     * The component depends on the application-wide component, obtained through this activity's
     * context.
     */
    @Override
    protected TurningScreenOffPreferencesActivityComponent onCreateComponent() {
        return DaggerTurningScreenOffPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    /**
     * Fills the activity's injected fields from the component built above.
     */
    @Override
    protected void injectMembers(TurningScreenOffPreferencesActivityComponent component) {
        component.inject(this);
    }
}
