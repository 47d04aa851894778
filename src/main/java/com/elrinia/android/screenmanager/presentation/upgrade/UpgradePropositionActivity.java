/*
 * Hosts an UpgradePropositionFragment inside the shared fragment-activity base and supplies a
 * matching component for injecting this activity.
 */
package com.elrinia.android.screenmanager.presentation.upgrade;

import android.app.Fragment;

import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.di.component.DaggerUpgradePropositionActivityComponent;
import com.elrinia.android.screenmanager.di.component.UpgradePropositionActivityComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerFragmentActivity;

public class UpgradePropositionActivity extends ScreenManagerFragmentActivity<UpgradePropositionActivityComponent> {

    @Override
    protected Fragment createFragment() {
        return UpgradePropositionFragment.newInstance();
    }

    @Override
    protected UpgradePropositionActivityComponent onCreateComponent() {
        // The screen component is built on the application-wide component, read from the
        // application object with this activity as context.
        return DaggerUpgradePropositionActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(UpgradePropositionActivityComponent component) {
        // The component parameter has the type fixed by the class's generic argument, the same
        // type onCreateComponent returns.
        component.inject(this);
    }
}
