/*
 * Opens the face-detection preferences screen by filling three hooks of
 * ScreenManagerPreferencesActivity. createFragment yields a new FaceDetectionPreferencesFragment,
 * onCreateComponent builds a Dagger component that depends on the application component, and
 * injectMembers hands this activity to that component.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerFaceDetectionPreferencesActivityComponent;
import com.elrinia.android.screenmanager.di.component.FaceDetectionPreferencesActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPreferencesActivity;

public class FaceDetectionPreferencesActivity extends ScreenManagerPreferencesActivity<FaceDetectionPreferencesActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return FaceDetectionPreferencesFragment.newInstance();
    }

    @Override
    protected FaceDetectionPreferencesActivityComponent onCreateComponent() {
        // The builder needs applicationComponent set before build(), because that component is the
        // declared dependency the activity component draws its bindings from.
        return DaggerFaceDetectionPreferencesActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(FaceDetectionPreferencesActivityComponent component) {
        // This inject call fills the five fields that
        // FaceDetectionPreferencesActivity_MembersInjector assigns.
        component.inject(this);
    }
}
