/*
 * Per-fragment Dagger component that injects KeepingScreenOnConditionsFragment using only the
 * types its nested dependency interface exposes: PluginsManager, PreferenceManager and whatever
 * CommonFragmentDependencies declares.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsFragment;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.Component;

@PerFragment
@Component(dependencies = KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies.class)
public interface KeepingScreenOnConditionsFragmentComponent {

    void inject(KeepingScreenOnConditionsFragment fragment);

    /**
     * Adding a getter here obliges every component that extends this interface, such as the
     * conditions activity component, to supply that type.
     */
    interface KeepingScreenOnConditionsFragmentDependencies extends CommonFragmentDependencies {
        PluginsManager getPluginsManager();

        PreferenceManager getPreferenceManager();
    }
}
