/*
 * Activity base class that hosts the components named by @RequiresComponents on its class and
 * superclasses, and forwards each lifecycle callback to all of them through a ComponentsContainer.
 * In onCreate the components get their create callback and the fields are autowired before
 * super.onCreate runs. On the way down (pause, stop, save, destroy) the components run before the
 * superclass; on the way up (start, resume, post-create, restore) they run after it.
 */
package com.elrinia.android.commons.ui.components;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;

import java.util.List;

public class ComponentBasedActionBarActivity extends ActionBarActivity implements ComponentsSupplier
{
    /**
     * getClass() returns the concrete subclass, so annotations on it and on its ancestors are all
     * seen. Because this runs in a field initializer, components exist before onCreate, and a
     * creation failure is thrown while the activity object is being constructed.
     */
    private final ComponentsContainer componentsContainer = new ComponentsContainer(ComponentBasedActivityHelper.createComponents(getClass()));

    protected void addComponent(final ActivityComponent activityComponent) {
        componentsContainer.addComponent(activityComponent);
    }

    protected <T extends ActivityComponent> T getComponent(final Class<T> componentClass) {
        return componentsContainer.getComponent(componentClass);
    }
    
    @Override public List<ActivityComponent> getComponents() {
        return componentsContainer.getComponents();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        componentsContainer.onCreate(ComponentBasedActionBarActivity.this,
                                     savedInstanceState);
        // Autowiring after the components' onCreate lets provider getters return objects that
        // those components built there.
        new AutowireProcessor().autowire(ComponentBasedActionBarActivity.this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        componentsContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        componentsContainer.onPause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        componentsContainer.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        componentsContainer.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        componentsContainer.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        componentsContainer.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        componentsContainer.onStart();
    }

    @Override
    protected void onStop()
    {
        componentsContainer.onStop();
        super.onStop();
    }    
}
