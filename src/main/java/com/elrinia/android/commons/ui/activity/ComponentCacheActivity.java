/*
 * Activity base that keeps one component of type C alive across configuration changes. Its
 * ComponentCacheImpl stores components in an object retained through the non-configuration
 * instance. Its ComponentController finds the activity's component there by a saved id, or builds
 * a new one through onCreateComponent. Caching is on only when the activity's manifest meta-data
 * sets the enable flag to true; otherwise a fresh component is created in every onCreate.
 */
package com.elrinia.android.commons.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.PackageUtils;
import com.elrinia.android.commons.ui.component.ComponentCache;
import com.elrinia.android.commons.ui.component.ComponentCacheImpl;
import com.elrinia.android.commons.ui.component.ComponentController;
import com.elrinia.android.commons.ui.component.ComponentFactory;
import com.elrinia.android.commons.ui.component.ComponentProvider;

public abstract class ComponentCacheActivity<C> extends AppCompatActivity
        implements ComponentCache, ComponentProvider<C> {

    private static final String      ENABLE_COMPONENT_CACHE_FLAG = "com.elrinia.android.commons.ui.activity.ENABLE_COMPONENT_CACHE";
    private static final String      LOG_TAG                     = "ComponentCacheActivity";
    private              ComponentCacheImpl cache        = new ComponentCacheImpl();
    private ComponentController<C> componentController = new ComponentController<>();
    /**
     * Lets the controller call the subclass's onCreateComponent only when no cached component is
     * found.
     */
    private ComponentFactory<C> componentFactory = new ComponentFactory<C>() {
        @NonNull
        @Override
        public C createComponent() {
            LogUtils.logd(LOG_TAG, "Creating new component...");
            return onCreateComponent();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must be set before the controller runs; a disabled cache returns null from both lookup
        // and store, so a new component is made each time and no id is saved.
        setEnabled(isEnableComponentCache());
        // Reuses the object returned by onRetainCustomNonConfigurationInstance before a
        // configuration change, or starts a new one seeded from the saved id counter.
        cache.onCreate(savedInstanceState, getLastCustomNonConfigurationInstance());
        componentController.onCreate(this, savedInstanceState, componentFactory);
        // Called last, so getComponent already returns the component while the superclass onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        cache.onSaveInstanceState(outState);
        // Also tells the controller the activity may be recreated, so onDestroy keeps the
        // component.
        componentController.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return cache.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        componentController.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentController.onDestroy();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        cache.setEnabled(enabled);
    }

    @Override
    public C getComponent() {
        return componentController.getComponent();
    }

    @Override
    public <CType> CType getComponent(final Long id) {
        return cache.getComponent(id);
    }

    @Override
    public <CType> Long setComponent(final CType component) {
        return cache.setComponent(component);
    }

    @Override
    public void removeComponent(final Long componentId) {
        cache.removeComponent(componentId);
    }

    protected abstract C onCreateComponent();

    private boolean isEnableComponentCache() {
        boolean result = false;

        try {
            final Bundle activityMetaData = PackageUtils.getActivityMetaData(this);
            if (activityMetaData != null) {
                // getBoolean yields false when the key is absent.
                final boolean enableComponentCache = activityMetaData.getBoolean(ENABLE_COMPONENT_CACHE_FLAG);
                if (enableComponentCache) {
                    result = true;
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            LogUtils.loge(LOG_TAG,
                    "Failed to read value of " + ENABLE_COMPONENT_CACHE_FLAG + " from activity metadata.",
                    e);
        }

        return result;
    }
}
