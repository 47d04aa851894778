package com.elrinia.android.screenmanager.presentation.common;

import android.os.Bundle;

import com.elrinia.android.commons.ui.activity.ComponentCacheActivity;
import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * An activity of the app with its component: the component comes from the cache or onCreateComponent, and
 * the fields every activity component injects are set right after.
 */
public abstract class BaseActivity<C> extends ComponentCacheActivity<C> {

    @Inject
    public Bus eventBus;
    @Inject
    public Analytics analytics;
    @Inject
    public AdProvider adProvider;
    @Inject
    public BillingHelper billingHelper;
    @Inject
    public LicenseManager licenseManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection follows super.onCreate, where the component is obtained. Subclasses can use
        // injected fields only after their own super.onCreate call.
        super.onCreate(savedInstanceState);
        injectMembers(getComponent());
    }

    /**
     * Implementations pass the component its inject call, which sets these fields and the
     * subclass's own.
     */
    protected abstract void injectMembers(C component);
}
