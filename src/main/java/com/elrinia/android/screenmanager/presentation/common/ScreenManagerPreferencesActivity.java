/*
 * Hosts a preference fragment on the common fragment screen. The content container's padding is
 * removed, an up button is shown unless a subclass disables it, and the home item is routed
 * through HomeButtonHandler.
 */
package com.elrinia.android.screenmanager.presentation.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.HomeButtonHandler;

/**
 * Activity to host preference fragment
 */
public abstract class ScreenManagerPreferencesActivity<C> extends ScreenManagerFragmentActivity<C> {

    /**
     * Subclasses return false to keep the up button hidden.
     */
    protected boolean isHomeButtonEnabled() {
        return true;
    }

    @Override
    protected void onBindView() {
        // Runs from the base onCreate after the layout is set, so the container exists.
        findViewById(R.id.contentContainer).setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isHomeButtonEnabled()) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If HomeButtonHandler does not handle the item, the call falls through to the default
        // menu handling.
        return HomeButtonHandler.handle(this, item.getItemId()) || super.onOptionsItemSelected(item);
    }
}
