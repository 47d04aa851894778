/*
 * Drives the switcher widget under Robolectric through one on/off cycle. A first tap starts
 * ScreenManagerService, which must post a foreground notification while the widget shows
 * keeping_screen_on_icon. A second tap sent to that same service makes it stop itself, and once it
 * is destroyed the widget shows keeping_screen_off_icon again. tapWidget turns each click into a
 * service start, and widgetIcon reads which drawable the widget's image was made from.
 */
package com.elrinia.android.screenmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.elrinia.android.screenmanager.Devices;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.widget.SwitcherWidgetProvider;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void widgetStartsTheServiceAndTheNextTapStopsIt() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(application);
        // Robolectric's createWidget inflates the layout and runs the provider's update for the
        // new id, so the icon is readable before any tap.
        int widgetId = shadowOf(widgets).createWidget(SwitcherWidgetProvider.class, R.layout.switcher_widget);
        assertEquals(R.drawable.keeping_screen_off_icon, widgetIcon(widgets, widgetId));

        // No service exists yet, so tapWidget builds and creates one.
        ServiceController<ScreenManagerService> service = tapWidget(widgets, widgetId, null);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(R.drawable.keeping_screen_on_icon, widgetIcon(widgets, widgetId));

        tapWidget(widgets, widgetId, service);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // stopSelf only marks the shadow as stopped; onDestroy runs only through destroy(), and
        // idling afterwards lets posted work update the icon.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.keeping_screen_off_icon, widgetIcon(widgets, widgetId));
    }

    private ServiceController<ScreenManagerService> tapWidget(AppWidgetManager widgets, int widgetId,
                                                              ServiceController<ScreenManagerService> running) {
        ((ImageView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.switcherImage)).performClick();
        // The running service also starts the notification-hiding service.
        Intent intent = Devices.nextStartedService(ScreenManagerService.class.getName());
        // A new controller must be created before startCommand; a running one only gets the new
        // intent, so the command reaches the same instance.
        ServiceController<ScreenManagerService> service = running != null ? running.withIntent(intent)
                : Robolectric.buildService(ScreenManagerService.class, intent).create();
        // Calls onStartCommand with flags 0 and start id 1.
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static int widgetIcon(AppWidgetManager widgets, int widgetId) {
        ImageView image = (ImageView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.switcherImage);
        // Gives the drawable's source resource id, so icons compare as R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
