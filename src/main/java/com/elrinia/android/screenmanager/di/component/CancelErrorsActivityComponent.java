/*
 * Dagger component for CancelErrorsActivity, one per activity scope, with bindings from
 * ApplicationComponent. Unlike the other activity components, it exposes no fragment dependencies
 * and only injects the activity.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.CancelErrorsActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = {
                ActivityModule.class
        }
)
public interface CancelErrorsActivityComponent {

    void inject(CancelErrorsActivity activity);

}
