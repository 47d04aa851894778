/*
 * Activity base class that hosts the components named by @RequiresComponents on its class and
 * superclasses, and forwards each lifecycle callback to all of them through a ComponentsContainer.
 * Unlike the ActionBarActivity variant, onCreate calls the superclass first, then the components,
 * then autowires @Autowired fields from them. Teardown callbacks (pause, stop, save, destroy)
 * reach the components before the superclass, and setup callbacks (start, resume, post-create,
 * restore) reach them after it.
 */
package com.elrinia.android.commons.ui.components;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.List;

public class ComponentBasedActivity extends Activity implements ComponentsSupplier
{
    /**
     * Built in a field initializer from the runtime class, so components exist before any
     * lifecycle callback, and a creation failure surfaces when the activity is instantiated.
     */
    private final ComponentsContainer componentsContainer = new ComponentsContainer(ComponentBasedActivityHelper.createComponents(getClass()));
    
    protected void addComponent(final ActivityComponent activityComponent)
    {
        componentsContainer.addComponent(activityComponent);
    }

    protected <T extends ActivityComponent> T getComponent(final Class<T> componentClass)
    {
        return componentsContainer.getComponent(componentClass);
    }

    @Override
    public List<ActivityComponent> getComponents()
    {
        return componentsContainer.getComponents();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        componentsContainer.onCreate(ComponentBasedActivity.this,
                savedInstanceState);
        // Autowiring comes last so that provider getters can return objects built in the
        // components' onCreate.
        new AutowireProcessor().autowire(ComponentBasedActivity.this);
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
    protected void onSaveInstanceState(@NonNull final Bundle outState)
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
