/*
 * FragmentActivity base class that creates the components named by @RequiresComponents on its
 * class hierarchy and forwards each lifecycle callback to them through a ComponentsContainer. It
 * does not implement ComponentsSupplier and runs no autowiring, so @Autowired fields stay unset
 * here. Setup callbacks (create, start, resume, post-create, restore) reach the components after
 * the superclass, and teardown callbacks (pause, stop, save, destroy) reach them before it.
 */
package com.elrinia.android.commons.ui.components;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ComponentBasedFragmentActivity extends FragmentActivity
{
    /**
     * Filled in a field initializer from the runtime class's annotations, so a creation failure is
     * thrown when the activity object is constructed.
     */
    private final ComponentsContainer componentsContainer = new ComponentsContainer(ComponentBasedActivityHelper.createComponents(getClass()));

    protected void addComponent(final ActivityComponent activityComponent) {
        componentsContainer.addComponent(activityComponent);
    }

    protected <T extends ActivityComponent> T getComponent(final Class<T> componentClass) {
        return componentsContainer.getComponent(componentClass);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Components see the activity only after super.onCreate has run.
        componentsContainer.onCreate(ComponentBasedFragmentActivity.this, savedInstanceState);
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
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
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
