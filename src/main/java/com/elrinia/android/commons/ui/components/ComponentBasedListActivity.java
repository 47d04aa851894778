/*
 * ListActivity base class that creates the components named by @RequiresComponents on its class
 * hierarchy and forwards each lifecycle callback to them through a ComponentsContainer. The
 * container is filled only from those annotations by the field initializer. No autowiring runs,
 * and the class does not implement ComponentsSupplier. Setup callbacks (create, start, resume,
 * post-create, restore) reach the components after the superclass, and teardown callbacks (pause,
 * stop, save, destroy) reach them before it, so components work while the list activity is still
 * fully set up.
 */
package com.elrinia.android.commons.ui.components;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.List;

public class ComponentBasedListActivity extends ListActivity
{
    private final ComponentsContainer componentsContainer = new ComponentsContainer(ComponentBasedActivityHelper.createComponents(getClass()));

    protected ComponentBasedListActivity(final List<ActivityComponent> components) {
    }

    protected void addComponent(final ActivityComponent activityComponent) {
        // The container re-sorts on each add, so the new component takes its ordered place among
        // the others.
        componentsContainer.addComponent(activityComponent);
    }

    protected <T extends ActivityComponent> T getComponent(final Class<T> componentClass) {
        return componentsContainer.getComponent(componentClass);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        componentsContainer.onCreate(ComponentBasedListActivity.this, savedInstanceState);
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
