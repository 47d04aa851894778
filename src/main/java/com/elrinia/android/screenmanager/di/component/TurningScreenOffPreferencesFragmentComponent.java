/*
 * Fragment-scoped Dagger component that injects the screen-off preferences fragment using only a
 * context and notification manager read from its dependency instance, with no module of its own.
 */
package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesFragment;

import dagger.Component;

@PerFragment
@Component(dependencies = TurningScreenOffPreferencesFragmentComponent.TurningScreenOffPreferencesFragmentDependencies.class)
public interface TurningScreenOffPreferencesFragmentComponent {

    void inject(TurningScreenOffPreferencesFragment fragment);

    /**
     * TurningScreenOffPreferencesActivityComponent implements this, which makes that activity
     * component a valid dependency.
     */
    interface TurningScreenOffPreferencesFragmentDependencies {

        Context getContext();

        NotificationManager getNotificationManager();
    }
}
