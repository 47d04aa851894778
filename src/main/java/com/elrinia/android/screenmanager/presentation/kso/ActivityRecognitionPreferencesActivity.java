/*
 * Supplies ScreenManagerPreferencesActivity with the fragment that holds the activity recognition
 * preferences and with its own component. The component is built on the application component, and
 * its inject call fills the activity's injectable fields.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerActivityRecognitionPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.ActivityRecognitionPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class ActivityRecognitionPreferencesActivity extends ScreenManagerPreferencesActivity<ActivityRecognitionPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return ActivityRecognitionPreferencesFragment.newInstance();
    }

    @Override
    protected ActivityRecognitionPreferencesActivityComponent onCreateComponent() {
        // The application component is looked up from this activity; the resulting component is
        // what injectMembers receives.
        return DaggerActivityRecognitionPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(ActivityRecognitionPreferencesActivityComponent component) {
        component.inject(this);
    }
}
