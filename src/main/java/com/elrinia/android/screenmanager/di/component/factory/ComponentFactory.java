/*
 * Contract for creating the power saving preferences fragment component from a platform fragment
 * and the dependencies it needs, such as an activity component implementing them.
 */
package com.elrinia.android.screenmanager.di.component.factory;

import android.app.Fragment;

import com.elrinia.android.screenmanager.di.component.PowerSavingPreferencesFragmentComponent;

public interface ComponentFactory {

    PowerSavingPreferencesFragmentComponent createPowerSavingPreferencesFragmentComponent(Fragment fragment,
                                                                                          PowerSavingPreferencesFragmentComponent.PowerSavingPreferencesFragmentDependencies dependencies);
}
