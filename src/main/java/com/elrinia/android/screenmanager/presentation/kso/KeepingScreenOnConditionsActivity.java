/*
 * Shows the keeping-screen-on conditions screen through ScreenManagerFragmentActivity rather than
 * the preferences base used by the neighbouring activities. It overrides three hooks: a fresh
 * KeepingScreenOnConditionsFragment for the content, a Dagger component built on the application
 * component, and injection of this activity through that component.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerKeepingScreenOnConditionsActivityComponent;
import com.elrinia.android.screenmanager.di.component.KeepingScreenOnConditionsActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class KeepingScreenOnConditionsActivity extends ScreenManagerFragmentActivity<KeepingScreenOnConditionsActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return KeepingScreenOnConditionsFragment.newInstance();
    }

    @Override
    protected KeepingScreenOnConditionsActivityComponent onCreateComponent() {
        // build() needs applicationComponent set first, since it is the component this one depends
        // on. The activity itself is the context passed to getAppComponent.
        return DaggerKeepingScreenOnConditionsActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(KeepingScreenOnConditionsActivityComponent component) {
        // The component's inject fills eventBus, analytics, adProvider, billingHelper and
        // licenseManager, the same fields KeepingScreenOnConditionsActivity_MembersInjector
        // writes.
        component.inject(this);
    }
}
