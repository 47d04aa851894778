/*
 * register writes HostActivity's entry into the shadow package manager, with or without the cache
 * flag in its meta-data, and must run before the activity is built. HostActivity adds a
 * HostFragment only on first creation, so after recreation the fragment under the tag "presenter"
 * is the restored one. RecordingPresenter saves a value through its bundle and counts onDestroy
 * calls, so the tests can tell a kept presenter from a new one.
 */
package com.elrinia.android.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrinia.android.commons.ui.activity.ComponentCacheActivity;
import com.elrinia.android.commons.ui.fragment.PresenterControllerFragment;
import com.elrinia.android.commons.ui.mvp.Presenter;
import com.elrinia.android.commons.ui.mvp.PresenterBundle;
import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.commons.ui.mvp.View;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A ComponentCacheActivity and a PresenterControllerFragment in it, across a configuration change.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentCacheTest {

    @After
    public void resetParse() {
        // Clears Parse state after each test, so the tests stay independent.
        ParseTestSupport.reset();
    }

    @Test
    public void enabledCacheKeepsComponentsAndPresenterStateAcrossRecreation() {
        register(true);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        Object activityComponent = controller.get().getComponent();
        RecordingPresenter presenter = presenterOf(controller.get());
        // A marker value, saved through onSaveInstanceState and read back in onCreate after
        // recreation.
        presenter.value = 42;

        controller.recreate();
        // Lets work posted during recreation finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activityComponent, controller.get().getComponent());
        assertSame(presenter, presenterOf(controller.get()));
        // restoredValue changes only in onCreate when a bundle is given, so 42 shows that the same
        // instance got the saved state back.
        assertEquals(42, presenter.restoredValue);
        // Zero shows that recreation did not destroy the kept presenter.
        assertEquals(0, presenter.destroyed);

        // Finishing releases the presenter.
        controller.pause().stop().destroy();
        assertEquals(1, presenter.destroyed);
    }

    @Test
    public void withoutTheMetaDataEachInstanceMakesItsOwnComponent() {
        register(false);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        Object activityComponent = controller.get().getComponent();
        RecordingPresenter presenter = presenterOf(controller.get());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the flag each activity instance calls onCreateComponent again and gets a new
        // Object.
        assertNotSame(activityComponent, controller.get().getComponent());
        // The recreated fragment likewise builds a new FragmentComponent, and a new presenter with
        // it.
        assertNotSame(presenter, presenterOf(controller.get()));
    }

    private static void register(final boolean enableCache) {
        ActivityInfo info = new ActivityInfo();
        info.name = HostActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.theme = android.support.v7.appcompat.R.style.Theme_AppCompat_Light;
        if (enableCache) {
            info.metaData = new Bundle();
            // With this key set to true the activity kept its component across recreation in the
            // first test; without meta-data it did not.
            info.metaData.putBoolean("com.elrinia.android.commons.ui.activity.ENABLE_COMPONENT_CACHE", true);
        }
        // addOrUpdateActivity replaces any earlier entry for the class, so each test sees only the
        // flag it registered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    private static RecordingPresenter presenterOf(final HostActivity activity) {
        // Finds the fragment by the tag used in HostActivity.onCreate and takes the presenter from
        // its component.
        return ((HostFragment) activity.getFragmentManager().findFragmentByTag("presenter")).getComponent().getPresenter();
    }

    public static class HostActivity extends ComponentCacheActivity<Object> {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation the fragment manager restores the earlier fragment, and adding
            // another would leave two fragments under the same tag.
            if (savedInstanceState == null) {
                // commitNow attaches the fragment at once, so presenterOf finds it right after
                // setup.
                getFragmentManager().beginTransaction().add(android.R.id.content, new HostFragment(), "presenter").commitNow();
            }
        }

        @Override
        protected Object onCreateComponent() {
            // A fresh Object on each call, so assertSame and assertNotSame can tell a cached
            // component from a new one.
            return new Object();
        }
    }

    public static class HostFragment extends PresenterControllerFragment<FragmentComponent, RecordingPresenter> {
        @Override
        public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
            return new android.view.View(getActivity());
        }

        @Override
        protected FragmentComponent onCreateNonConfigurationComponent() {
            // Each call builds a new component holding a new presenter, so a kept presenter shows
            // that the component was kept.
            return new FragmentComponent();
        }

        @Override
        public void onError(final Throwable throwable) {
        }
    }

    static class FragmentComponent implements PresenterSupplier<RecordingPresenter> {
        /**
         * One presenter per component, so component identity and presenter identity go together.
         */
        private final RecordingPresenter presenter = new RecordingPresenter();

        @Override
        public RecordingPresenter getPresenter() {
            return presenter;
        }
    }

    static class RecordingPresenter implements Presenter<View> {
        int value;
        int restoredValue;
        int destroyed;

        @Override
        public void onCreate(final PresenterBundle args) {
            if (args != null) {
                // A null args leaves restoredValue at 0.
                restoredValue = args.getBundle().getInt("value");
            }
        }

        @Override
        public void onSaveInstanceState(final PresenterBundle outState) {
            outState.getBundle().putInt("value", value);
        }

        @Override
        public void onDestroy() {
            // A count rather than a flag, so two destroy calls would show as 2.
            destroyed++;
        }

        @Override
        public void bindView(final View view) {
        }

        @Override
        public void unbindView() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }
    }
}
