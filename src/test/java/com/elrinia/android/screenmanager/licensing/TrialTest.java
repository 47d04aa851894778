/*
 * Tests the trial period against a Parse server that is started once for the class, on a port
 * taken from a system property. Each test signs up an account whose trial state and start time are
 * stored on the server, then runs the licence monitor as an intent service. A trial older than its
 * days ends as FINISHED locally, on the bus, on the server and in a notification, after which
 * restricted actions are fully blocked. For a fresh trial, the screen manager service starts the
 * monitor, and a screen off and on does not start it again.
 */
package com.elrinia.android.screenmanager.licensing;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.battery;
import static com.elrinia.android.screenmanager.Devices.nextStartedService;
import static com.elrinia.android.screenmanager.Devices.notificationShown;
import static com.elrinia.android.screenmanager.Devices.trialStateStored;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.billing.FullyRestrictedExecutor;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.event.TrialPeriodStateChangedEvent;
import com.elrinia.android.screenmanager.parse.ParseUserHelper.TrialPeriodState;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.service.ScreenManagerService;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;
import com.parse.ParseTestSupport;
import com.parse.ParseUser;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import parseserver.ParseServer;

/**
 * The trial period on the Parse stand-in: the licence monitor ends it once its days have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * Shared by every test in the class; it is started once before them and stopped once after
     * them.
     */
    private static ParseServer server;
    /**
     * Counts sign-ups across the whole class so that each account gets its own user name.
     */
    private static int users;

    private LicenseManager licenseManager;
    private final List<TrialPeriodStateChangedEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ParseServer.start(Integer.parseInt(System.getProperty("parse.standin.port")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Each test takes the license manager and bus of its own Robolectric application and
        // registers this object to collect trial state events.
        licenseManager = ScreenManagerApplication.getAppComponent(application()).getLicenseManager();
        ScreenManagerApplication.getAppComponent(application()).getEventBus().register(this);
    }

    /**
     * An account whose trial started at the given time, as the server stores it.
     */
    private static void signUpInTrialSince(long startMillis) throws Exception {
        ParseUser user = new ParseUser();
        // The counter is incremented before use, so the first account is trial1 and later sign-ups
        // against the same server never repeat a name.
        user.setUsername("trial" + (++users) + "@example.com");
        user.setPassword("secret1");
        user.put("TrialPeriodState", TrialPeriodState.IN_TRIAL.name());
        // The tests age a trial by setting this start time in the past.
        user.put("TrialPeriodStateChangedAt", new Date(startMillis));
        // signUp blocks until the server answers and makes this account the current user, which
        // the license manager then reads.
        user.signUp();
    }

    @After
    public void tearDown() {
        // Logging out keeps the next test from finding this test's user as the current one.
        ParseUser.logOut();
        ParseTestSupport.reset();
    }

    @Subscribe
    public void trialPeriodStateChanged(TrialPeriodStateChangedEvent event) {
        events.add(event);
    }

    @Test
    public void licenceMonitorEndsTheTrialOnceItsDaysHavePassed() throws Exception {
        // One day into the trial, the monitor leaves the state as IN_TRIAL.
        signUpInTrialSince(System.currentTimeMillis() - CommonConstants.MILLIS_IN_DAY);
        assertTrue(licenseManager.isFullVersionOrInTrial());
        runLicenceMonitor();
        assertEquals(TrialPeriodState.IN_TRIAL, licenseManager.getTrialPeriodState().getState());
        // Logging out lets the next sign-up become the current user.
        ParseUser.logOut();

        // The stored start lies further back than the trial's days; the rule stays as it is.
        signUpInTrialSince(System.currentTimeMillis() - (LicenseManager.TRIAL_PERIOD_DAYS + 1) * CommonConstants.MILLIS_IN_DAY);
        // isInTrial still answers from the stored IN_TRIAL state, yet isFullVersionOrInTrial is
        // already false for a start TRIAL_PERIOD_DAYS + 1 days back.
        assertTrue(licenseManager.isInTrial());
        assertFalse(licenseManager.isFullVersionOrInTrial());
        runLicenceMonitor();
        // Idling runs whatever the monitor queued on the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TrialPeriodState.FINISHED, licenseManager.getTrialPeriodState().getState());
        assertEquals(TrialPeriodState.FINISHED, events.get(events.size() - 1).getState());
        // The server copy is checked by waiting until the account stored there holds FINISHED, not
        // by a single read.
        waitUntil(trialStateStored(server, ParseUser.getCurrentUser().getUsername(), TrialPeriodState.FINISHED));
        assertTrue(notificationShown(300).call());
        MainPreferencesActivity activity = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
        // Once the trial has ended, the default executor for restricted actions is the fully
        // restricted one.
        assertTrue(RestrictedExecutorFactory.defaultIfPossible(licenseManager, activity, null) instanceof FullyRestrictedExecutor);
    }

    @Test
    public void monitoringInTrialRunsTheLicenceMonitorAtMostOnceInSixHours() throws Exception {
        signUpInTrialSince(System.currentTimeMillis());
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ServiceController<ScreenManagerService> service = Robolectric.buildService(ScreenManagerService.class,
                Intents.startScreenManagerService(application())).create().startCommand(0, 1);
        try {
            // In trial, the service starts the licence monitor; the test then runs it by hand so
            // that its last start time is saved.
            assertNotNull(nextStartedService(LicenseMonitor.class.getName()));
            runLicenceMonitor();
            assertNotNull(PreferenceUtils.getLicenseMonitorLastStartTime(application()));

            // A screen off and on right after the monitor ran must not start it again, since its
            // last start is within six hours.
            application().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            application().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(nextStartedService(LicenseMonitor.class.getName()));

            // Entering a state goes to the analytics events tracker that the manifest declares.
            Intent entered = null;
            // The last broadcast with the entered-state action is kept, and the application must
            // have a registered receiver for it.
            for (Intent broadcast : shadowOf(application()).getBroadcastIntents()) {
                if (Intents.ACTION_ENTERED_KSO_STATE.equals(broadcast.getAction())) {
                    entered = broadcast;
                }
            }
            assertNotNull(entered);
            assertTrue(shadowOf(application()).hasReceiverForIntent(entered));
        } finally {
            // Destroying the service in finally tears it down even when an assertion fails.
            service.destroy();
        }
    }

    private static void runLicenceMonitor() {
        // handleIntent calls the monitor's handler on the test thread, so the handler has returned
        // by the time this call does.
        Robolectric.buildIntentService(LicenseMonitor.class, Intents.licenseMonitor(application())).create().handleIntent();
    }
}
