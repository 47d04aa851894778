/*
 * Runs as a sticky foreground service that watches the screen only while it is on and unlocked,
 * and lets go of every sensor, plugin and worker thread when the screen turns off. onCreate
 * injects dependencies, posts the foreground notification, and registers the broadcast receivers
 * and a preference listener. onStartCommand and the screen-state receiver then call
 * startMonitoring, which brings up the proximity listener, the screen-facing determiner, the two
 * plugin services and one ScreenManagerServiceThread. stopMonitoring tears these down in reverse
 * order. Receivers forward face, activity, timer and duration events to that thread, and each
 * preference change restarts only the part it affects.
 */
package com.elrinia.android.screenmanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.elrinia.android.commons.droid.IntentFilters;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;
import com.elrinia.android.commons.lang.ObjectUtils;
import com.elrinia.android.commons.lang.collections.Params;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;
import com.elrinia.android.screenmanager.di.component.DaggerScreenManagerServiceComponent;
import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.licensing.LicenseMonitor;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.PowerManager;
import com.elrinia.android.screenmanager.system.ScreenFacingDeterminer;
import com.elrinia.android.screenmanager.system.ScreenTurningOffSensorListener;
import com.elrinia.android.screenmanager.utils.AlarmUtils;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Holds at most one ScreenManagerServiceThread in monitoringThread. Every start path checks it for
 * null before creating a thread, so repeated start commands or screen-on broadcasts never create a
 * second worker. Every forwarding receiver also checks it, so events that arrive while monitoring
 * is stopped are dropped.
 */
public class ScreenManagerService extends Service {

    private static final String LOG_TAG = "ScreenManagerService";

    /**
     * Last orientation reported by the screen-facing determiner. It is null while the determiner
     * is stopped, and isTurningScreenOffDisabled then treats it as not facing down. The determiner
     * callback writes it under the service lock and isTurningScreenOffDisabled reads it without
     * the lock, so it is volatile for that read.
     */
    private volatile ScreenFacingDeterminer.ScreenFacing screenFacing;

    @Inject
    LicenseManager licenseManager;
    @Inject
    NotificationManager notificationManager;
    @Inject
    ForegroundNotificationManager foregroundNotificationManager;
    @Inject
    PreferenceManager preferenceManager;
    @Inject
    PowerManager powerManager;
    @Inject
    PluginsManager pluginsManager;
    @Inject
    Analytics analytics;
    @Inject
    KeepingScreenOnStrategyFactory keepingScreenOnStrategyFactory;

    /**
     * Non-null exactly while a proximity listener is registered with the sensor manager. The
     * register and unregister helpers both use it as their guard, so neither one acts twice.
     */
    private ScreenTurningOffSensorListener proximitySensorListener;
    private ScreenFacingDeterminer screenFacingDeterminer;
    /**
     * Registered with LocalBroadcastManager rather than the context, so it is not in receivers and
     * onDestroy unregisters it on its own.
     */
    private BroadcastReceiver ksoDurationReceiver;
    /**
     * Every context-registered receiver from registerReceivers, kept so that onDestroy can
     * unregister the same instances.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * Kept in a field because unregistering needs the same listener instance that was registered.
     */
    private PreferenceChangeListener preferenceChangeListener;

    private ScreenManagerServiceThread monitoringThread;

    /**
     * Service Lifecycle methods
     */

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtils.logd(LOG_TAG, "New command received");

        // A start intent with EXTRA_STOP_REQUESTED set to true only calls stopSelf, and onDestroy
        // then does the teardown. A null intent, which a sticky restart delivers, takes the else
        // branch and starts monitoring.
        if (intent != null && intent.getBooleanExtra(Intents.EXTRA_STOP_REQUESTED, false)) {
            stopSelf();
        } else {
            LogUtils.logd(LOG_TAG, "No intent or stop not requested");

            // does nothing if screen is turned off
            if (powerManager.isInteractive()) {
                // Nothing starts while the screen is off; ScreenStateReceiver starts monitoring on
                // the next SCREEN_ON (when not locked) or USER_PRESENT broadcast.
                startMonitoring();
                PreferenceUtils.setLastServiceStatus(this, CommonConstants.ServiceStatus.STARTED);
                // send only if screen is turned on
                sendBroadcast(Intents.screenManagerServiceStarted());
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which re-enters
        // this method with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Service creation methods
     */

    @Override
    public void onCreate() {
        // Everything below uses injected managers, which are null until injection has run.
        initDiComponent(); // should be first

        // Created once per service instance but only started when
        // needToStartScreenFacingDeterminer holds; stopMonitoring stops it without discarding it.
        screenFacingDeterminer = new ScreenFacingDeterminer(this);

        // Posted before any receiver is registered, so the service is already in the foreground
        // when the first broadcast or start command arrives.
        foregroundNotificationManager.startForeground(ForegroundNotificationManager.ForegroundNotificationType.SM_SERVICE_RUNNING,
                Params.of(ForegroundNotificationManager.HIDE_NOTIFICATION_PARAM, true));

        registerReceivers();
        preferenceManager.registerOnSharedPreferenceChangeListener(preferenceChangeListener = new PreferenceChangeListener());

        // The duration receiver listens on the in-process LocalBroadcastManager and not through
        // registerReceiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(ksoDurationReceiver = new KeepingScreenOnDurationReceiver(),
                        createKeepingScreenOnDurationIntentFilter());
    }

    @Override
    public void onDestroy() {
        LogUtils.logd(LOG_TAG, "onDestroy");

        // Once the receivers and the preference listener are removed, nothing can call
        // startMonitoring again, so the stopMonitoring call below leaves nothing running.
        unregisterReceivers();
        safeUnregisterLocalReceiver(ksoDurationReceiver);
        preferenceManager.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

        stopMonitoring();

        // The persisted status and the stopped broadcast pair with the STARTED status and the
        // started broadcast sent from onStartCommand.
        PreferenceUtils.setLastServiceStatus(this, CommonConstants.ServiceStatus.STOPPED);

        // always send
        sendBroadcast(Intents.screenManagerServiceStopped());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.logd(LOG_TAG, "onTaskRemoved");

        // Only monitoring stops here; the service itself keeps running, and AlarmUtils is asked to
        // start it again 2000 milliseconds later.
        stopMonitoring();

        // restart the service shortly after the task is removed
        AlarmUtils.scheduleScreenManagerService(getApplicationContext(), 2000);
    }

    /**
     * Service monitoring methods
     */

    private void initDiComponent() {
        // Builds a component for this service on top of the application's component, binds a
        // ForegroundNotificationModule to this service, and fills the @Inject fields.
        DaggerScreenManagerServiceComponent.builder()
                .foregroundNotificationModule(new ForegroundNotificationModule(this))
                .applicationComponent(((ScreenManagerApplication) getApplication()).getComponent())
                .build().inject(this);
    }

    /**
     * The proximity listener and the worker thread are guarded by null checks, so a second call,
     * for example on both SCREEN_ON and USER_PRESENT, does not duplicate them. Plugins are started
     * through startService every time their conditions hold.
     */
    private void startMonitoring() {
        registerProximitySensorListenerIfNecessary();
        startScreenFacingDeterminerIfNecessary();
        startActivityRecognitionIfNecessary();
        startFaceDetectionIfNecessary();

        startMonitoringThread();

        // Runs last, so a failure inside it, which runLicenseMonitor catches anyway, comes after
        // the monitoring pieces are already up.
        runLicenseMonitor();
    }

    /**
     * Stops the thread first. monitoringThread is therefore null when stopFaceDetection and
     * stopActivityRecognition run, so they skip onFaceDetectionStopped and setDetectedActivity on
     * this path. The error, permission and timeout notifications are cancelled afterwards.
     */
    private void stopMonitoring() {
        stopMonitoringThread();
        stopFaceDetection();
        stopActivityRecognition();
        stopScreenFacingDeterminer();
        unregisterProximitySensorListener();

        notificationManager.cancelAllErrors();
        notificationManager.cancelMissingPermissionsNotification();
        notificationManager.cancelKeepingScreenOnTimeoutNotification();
        notificationManager.cancelGlobalKeepingScreenOnTimeoutNotification();
        notificationManager.cancelKsoIsStoppedBecauseOfLowBatteryNotification();
    }

    private void startMonitoringThread() {
        if (monitoringThread == null) {
            LogUtils.logd(LOG_TAG, "Creating and starting monitoring thread.");

            // The thread receives the service context and every manager it needs through its
            // constructor; the service never hands it these objects later.
            monitoringThread = new ScreenManagerServiceThread(this,
                    powerManager, pluginsManager,
                    licenseManager, preferenceManager,
                    notificationManager, foregroundNotificationManager,
                    keepingScreenOnStrategyFactory);
            monitoringThread.start();
        }
    }

    /**
     * quit followed by join blocks the caller until the thread ends. An interrupt during the wait
     * is caught, and the field is still cleared, so the next startMonitoringThread creates a new
     * thread.
     */
    private void stopMonitoringThread() {
        if (monitoringThread != null) {
            LogUtils.logd(LOG_TAG, "Stopping and destroying monitoring thread.");

            monitoringThread.quit();
            try {
                monitoringThread.join();
            } catch (InterruptedException ignored) {
            }
            monitoringThread = null;
        }
    }

    /**
     * Device position monitoring methods
     */

    private void startScreenFacingDeterminer() {
        // The callback stores the new facing under the service lock and then re-evaluates the
        // proximity listener. Turning face down can therefore unregister the listener, and turning
        // back up can register it again.
        screenFacingDeterminer.start(new ScreenFacingDeterminer.ScreenFacingListener() {
            @Override
            public void onScreenFacingChanged(ScreenFacingDeterminer.ScreenFacing screenFacing) {
                synchronized (ScreenManagerService.this) {
                    ScreenManagerService.this.screenFacing = screenFacing;
                }
                updateProximitySensorListener();
            }
        });
        LogUtils.logd(LOG_TAG, "Started screen facing determiner.");
    }

    private void stopScreenFacingDeterminer() {
        screenFacingDeterminer.stop();
        // Clearing the field makes isTurningScreenOffDisabled ignore the facing-down rule until
        // the determiner runs and reports again.
        screenFacing = null;
        LogUtils.logd(LOG_TAG, "Stopped screen facing determiner.");
    }

    /**
     * Facing only matters when proximity turn-off is on and the facing-down exception is enabled,
     * so both preferences must be true.
     */
    private boolean needToStartScreenFacingDeterminer() {
        return PreferenceUtils.isTurnScreenOffUsingProximitySensor(this)
                && PreferenceUtils.isTurningScreenOffDisabledWhenFacingDown(this);
    }

    private void startScreenFacingDeterminerIfNecessary() {
        if (needToStartScreenFacingDeterminer()) {
            startScreenFacingDeterminer();
        }
    }

    /**
     * Sensor methods
     */

    private void updateProximitySensorListener() {
        // Called on facing, orientation and preference changes. The two helpers are no-ops when
        // already in the target state, so repeated calls are harmless.
        if (needToRegisterProximitySensorListener()) {
            registerProximitySensorListener();
        } else {
            unregisterProximitySensorListener();
        }
    }

    /**
     * If the device has no default proximity sensor, nothing is registered and the field stays
     * null, so a later call looks for a sensor again.
     */
    private void registerProximitySensorListener() {
        if (proximitySensorListener == null) {
            SensorManager sensorManager = SystemUtils.getSensorManager(this);
            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            if (proximitySensor != null) {
                LogUtils.logd(LOG_TAG, "Found proximity sensor: " + proximitySensor.getName());

                // The listener is assigned to the field inside the call, so the field is set
                // whenever registerListener is reached.
                sensorManager.registerListener(
                        proximitySensorListener = ScreenTurningOffSensorListener.proximityScreenTurningOffSensorListener(this),
                        proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

                LogUtils.logd(LOG_TAG, "Registered proximity sensor listener.");
            }
        }
    }

    private void unregisterProximitySensorListener() {
        if (proximitySensorListener != null) {
            SystemUtils.getSensorManager(this).unregisterListener(proximitySensorListener);
            proximitySensorListener = null;

            LogUtils.logd(LOG_TAG, "Unregistered proximity sensor listener.");
        }
    }

    /**
     * Example: proximity turn-off on, the portrait exception on, device in portrait gives true &&
     * !true = false, so no listener is registered.
     */
    private boolean needToRegisterProximitySensorListener() {
        return PreferenceUtils.isTurnScreenOffUsingProximitySensor(this) && !isTurningScreenOffDisabled();
    }

    private void registerProximitySensorListenerIfNecessary() {
        if (needToRegisterProximitySensorListener()) {
            registerProximitySensorListener();
        }
    }

    /**
     * Activity recognition methods
     */

    private boolean needToStartActivityRecognition() {
        // Activity recognition needs both the feature preference and at least one physical
        // activity selected for keeping the screen on.
        return preferenceManager.isKSOWhilePhysicalActivityIsDetected()
                && preferenceManager.areTherePhysicalActivitiesToKSO();
    }

    private void startActivityRecognitionIfNecessary() {
        if (needToStartActivityRecognition()) {
            startActivityRecognitionIfPermitted();
        }
    }

    /**
     * Shares the availability, requirement and error reporting of startPluginIfPermitted with face
     * detection.
     */
    private void startActivityRecognitionIfPermitted() {
        startPluginIfPermitted(PluginsManager.Plugin.ACTIVITY_RECOGNITION);
    }

    /**
     * A stopService failure is logged and not rethrown, so the detected activity on a running
     * thread is still reset to null afterwards.
     */
    private void stopActivityRecognition() {
        try {
            stopService(Intents.activityRecognitionService());
        } catch (Exception e) {
            LogUtils.loge(LOG_TAG, "Failed to stop activity recognition.", e);
        }

        if (monitoringThread != null) {
            monitoringThread.setDetectedActivity(null);
        }
    }

    /**
     * Face detection methods
     */

    private boolean needToStartFaceDetection() {
        return preferenceManager.isKSOWhileLookingAtTheScreen();
    }

    private void startFaceDetectionIfNecessary() {
        if (needToStartFaceDetection()) {
            startFaceDetectionIfPermitted();
        }
    }

    private void startFaceDetectionIfPermitted() {
        startPluginIfPermitted(PluginsManager.Plugin.FACE_DETECTION);
    }

    /**
     * Like stopActivityRecognition, this logs a stopService failure and goes on to tell a running
     * thread that face detection has stopped.
     */
    private void stopFaceDetection() {
        try {
            stopService(Intents.faceDetectionService());
        } catch (Exception e) {
            LogUtils.loge(LOG_TAG, "Failed to stop face detection.", e);
        }

        if (monitoringThread != null) {
            monitoringThread.onFaceDetectionStopped();
        }
    }

    /**
     * Used only to decide whether a face detection setting change needs a restart; if the service
     * is not running, the next normal start picks up the new values.
     */
    private boolean isFaceDetectionServiceRunning() {
        return PackageUtils.isServiceRunning(getApplicationContext(),
                CommonConstants.FACE_DETECTION_SERVICE_CLASS_NAME);
    }

    /**
     * Plugin starting methods
     */

    private void startPluginIfPermitted(PluginsManager.Plugin plugin) {
        // An unavailable plugin is skipped with no message. An available plugin whose requirements
        // fail gets at most one report, checked in this order: not supported, then plugin or host
        // version incompatible, then missing permissions. If none of these checks fails, nothing
        // is shown.
        if (pluginsManager.isPluginAvailable(plugin)) {
            if (pluginsManager.isPluginRequirementsSatisfied(plugin)) {
                startPlugin(plugin);
            } else {
                if (!pluginsManager.isPluginSupported(plugin)) {
                    notificationManager.showError(NotificationManager.Errors.pluginIsNotSupported(plugin));
                } else if (!pluginsManager.isPluginOfCompatibleVersion(plugin)
                        || !pluginsManager.isHostAppOfCompatibleVersion(plugin)) {
                    notificationManager.showError(NotificationManager.Errors.pluginIsIncompatible(plugin));
                } else if (!pluginsManager.hasRequiredPermissions(plugin)) {
                    notificationManager.showMissingPermissionsNotification(
                            pluginsManager.getPluginRequiredPermissions(plugin));
                }
            }
        }
    }

    /**
     * A successful start cancels any earlier failed, unsupported or incompatible error for the
     * same plugin. A failure is sent to analytics, logged, and shown as a failed-to-start error.
     */
    private void startPlugin(PluginsManager.Plugin plugin) {
        try {
            startService(getPluginIntent(plugin));

            notificationManager.cancelError(NotificationManager.Errors.failedToStartPlugin(plugin));
            notificationManager.cancelError(NotificationManager.Errors.pluginIsNotSupported(plugin));
            notificationManager.cancelError(NotificationManager.Errors.pluginIsIncompatible(plugin));
        } catch (Exception e) {
            analytics.sendError(e);
            LogUtils.loge(LOG_TAG, String.format("Failed to start plugin: %s.", plugin), e);
            notificationManager.showError(NotificationManager.Errors.failedToStartPlugin(plugin), e);
        }
    }

    /**
     * The face detection intent carries the period read from preferences at start time. That is
     * why a period change restarts a running face detection service.
     */
    private Intent getPluginIntent(PluginsManager.Plugin plugin) {
        Intent intent;
        switch (plugin) {
            case FACE_DETECTION:
                intent = Intents.faceDetectionService(
                        PreferenceUtils.getFaceDetectionPeriodMillis(this));
                break;
            case ACTIVITY_RECOGNITION:
                intent = Intents.activityRecognitionService();
                break;
            default:
                throw new IllegalArgumentException("Unexpected plugin: " + plugin);
        }

        return intent;
    }

    /**
     * Common methods
     */

    private void runLicenseMonitor() {
        try {
            // Runs only during a trial and at most once per 21,600,000 ms. Example: if the last
            // run was at 10:00, then at 12:00 the elapsed 7,200,000 ms is below the limit and it
            // is skipped; from 16:00 on it runs again. A missing last run time runs it at once.
            if (licenseManager.isInTrial()) {
                Date lastRunTime = PreferenceUtils.getLicenseMonitorLastStartTime(this);
                // run at most once every 6 hours
                if (lastRunTime == null || System.currentTimeMillis() - lastRunTime.getTime() >= 6 * 3600000l) {
                    LogUtils.logd(LOG_TAG, "Running license monitor...");

                    LicenseMonitor.run(this);
                }
            }
        } catch (Exception e) {
            analytics.sendError(e);
        }
    }

    //region Private methods
    private boolean isTurningScreenOffDisabled() {
        // Proximity turn-off is disabled if any one rule holds: facing down with that option on,
        // portrait with the portrait option on, or landscape with the landscape option on.
        // Orientation is read from the current configuration on each call.
        boolean turningScreenOffDisabled = false;

        // screen is facing down
        turningScreenOffDisabled |= PreferenceUtils.isTurningScreenOffDisabledWhenFacingDown(this)
                && ScreenFacingDeterminer.ScreenFacing.DOWN == screenFacing;

        int currentScreenOrientation = getResources().getConfiguration().orientation;
        // screen orientation
        turningScreenOffDisabled |= PreferenceUtils.isTurningScreenOffDisabledInPortraitOrientation(this)
                && Configuration.ORIENTATION_PORTRAIT == currentScreenOrientation;
        turningScreenOffDisabled |= PreferenceUtils.isTurningScreenOffDisabledInLandscapeOrientation(this)
                && Configuration.ORIENTATION_LANDSCAPE == currentScreenOrientation;

        return turningScreenOffDisabled;
    }

    //endregion

    //region Intent filter creation

    private IntentFilter createScreenStateIntentFilter() {
        // SCREEN_ON, SCREEN_OFF and USER_PRESENT together drive when monitoring starts and stops
        // in ScreenStateReceiver.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        return intentFilter;
    }

    private IntentFilter createFaceDetectorIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(Intents.CATEGORY_FACE_DETECTOR);
        intentFilter.addAction(Intents.ACTION_FACE_DETECTION_STARTED);
        intentFilter.addAction(Intents.ACTION_FACE_DETECTED);
        intentFilter.addAction(Intents.ACTION_NO_FACE_DETECTED);
        intentFilter.addAction(Intents.ACTION_FACE_DETECTION_FAILED);

        return intentFilter;
    }

    private IntentFilter createDetectedActivityIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(Intents.CATEGORY_ACTIVITY_DETECTOR);
        intentFilter.addAction(Intents.ACTION_DETECTED_ACTIVITY);

        return intentFilter;
    }

    private IntentFilter createKeepingScreenOnTimerIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(Intents.CATEGORY_KSO_TIMER);
        intentFilter.addAction(Intents.ACTION_RESET_KSO_TIMER);
        intentFilter.addAction(Intents.ACTION_CANCEL_KSO_TIMEOUT_NOTIFICATION);

        return intentFilter;
    }

    /**
     * Matches the state broadcasts that MonitoringStateListener uses to decide which plugin
     * services should run.
     */
    private IntentFilter createMonitoringStateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(Intents.CATEGORY_SCREEN_MANAGER);

        intentFilter.addAction(Intents.ACTION_ENTERED_KSO_STATE);
        intentFilter.addAction(Intents.ACTION_UPDATED_KSO_STATE);

        return intentFilter;
    }

    /**
     * Used only for the local registration in onCreate, so it matches broadcasts sent through
     * LocalBroadcastManager.
     */
    private IntentFilter createKeepingScreenOnDurationIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(Intents.CATEGORY_KSO_TIMER);
        intentFilter.addAction(Intents.ACTION_KSO_DURATION_CHANGED);

        return intentFilter;
    }
    //endregion

    //region BroadcastReceiver registration
    private void registerReceivers() {
        // Each receiver is a fresh instance, and registerReceiverInternal records it in receivers
        // for unregistering in onDestroy.
        registerReceiverInternal(new PackageReceiver(), IntentFilters.packageAddedRemovedChanged());
        registerReceiverInternal(new ScreenStateReceiver(), createScreenStateIntentFilter());
        registerReceiverInternal(new FaceDetectorReceiver(), createFaceDetectorIntentFilter());
        registerReceiverInternal(new MonitoringStateListener(), createMonitoringStateIntentFilter());
        registerReceiverInternal(new DetectedActivityReceiver(), createDetectedActivityIntentFilter());
        registerReceiverInternal(new KeepingScreenOnTimerReceiver(), createKeepingScreenOnTimerIntentFilter());
        registerReceiverInternal(new ConfigChangeReceiver(), new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    private void unregisterReceivers() {
        // Unregisters each context-registered receiver recorded by registerReceiverInternal.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
    }

    private void registerReceiverInternal(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // A null receiver is neither registered nor recorded, so the list holds only registered
        // receivers.
        if (receiver != null) {
            registerReceiver(receiver, intentFilter);
            receivers.add(receiver);
        }
    }

    /**
     * The null check covers the case where onCreate never reached the local registration.
     */
    private void safeUnregisterLocalReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }
    //endregion

    //region Broadcast Receivers
    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For a removed package, the package name is the scheme-specific part of the intent
            // data. Removing a plugin package stops that plugin's service and notifies a running
            // thread; other packages and actions are ignored.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String packageName = data.getSchemeSpecificPart();
                    if (PluginsManager.Plugin.FACE_DETECTION.getPackageName().equals(packageName)) {
                        stopFaceDetection();
                    } else if (PluginsManager.Plugin.ACTIVITY_RECOGNITION.getPackageName().equals(packageName)) {
                        stopActivityRecognition();
                    }
                }
            }
        }
    }

    /**
     * Service receivers
     */

    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A SCREEN_ON that arrives while the keyguard is up does not start monitoring, and the
            // USER_PRESENT sent after unlock starts it instead. With no keyguard, SCREEN_ON starts
            // it right away.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtils.logd(LOG_TAG, "Screen turned on intent received.");

                // check if keyguard displayed
                if (!SystemUtils.getKeyguardManager(context).inKeyguardRestrictedInputMode()) {
                    startMonitoring();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtils.logd(LOG_TAG, "Screen turned off intent received.");

                stopMonitoring();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                LogUtils.logd(LOG_TAG, "User present intent received.");

                startMonitoring();
            }
        }
    }

    /**
     * Each face event reaches the thread only while it exists, so events that arrive after
     * stopMonitoring are dropped.
     */
    private class FaceDetectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intents.ACTION_FACE_DETECTED.equals(intent.getAction())) {
                if (monitoringThread != null) {
                    monitoringThread.onFaceDetected();
                }
            } else if (Intents.ACTION_NO_FACE_DETECTED.equals(intent.getAction())) {
                if (monitoringThread != null) {
                    monitoringThread.onNoFaceDetected();
                }
            } else if (Intents.ACTION_FACE_DETECTION_FAILED.equals(intent.getAction())) {
                if (monitoringThread != null) {
                    monitoringThread.onFaceDetectionFailed();
                }
            }
        }
    }

    private class DetectedActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any app may send this broadcast, so only a DetectedActivity is read from it (by the
            // typed getter from Android 13 on); an extra of another type counts as no activity.
            Serializable extra = SystemUtils.isBuildVersionGreaterOrEquals(Build.VERSION_CODES.TIRAMISU)
                    ? intent.getSerializableExtra(Intents.EXTRA_DETECTED_ACTIVITY, DetectedActivity.class)
                    : intent.getSerializableExtra(Intents.EXTRA_DETECTED_ACTIVITY);
            DetectedActivity detectedActivity = extra instanceof DetectedActivity ? (DetectedActivity) extra : null;

            LogUtils.logd(LOG_TAG, "Received detected activity: " + detectedActivity);

            // The activity, or null for a missing or mistyped extra, is passed on only if the
            // thread exists.
            if (monitoringThread != null) {
                monitoringThread.setDetectedActivity(detectedActivity);
            }
        }
    }

    /**
     * A timer reset goes to a running thread, while cancelling the timeout notification is done
     * directly and works even when monitoring is stopped.
     */
    private class KeepingScreenOnTimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intents.ACTION_RESET_KSO_TIMER.equals(action)) {
                if (monitoringThread != null) {
                    monitoringThread.resetKeepingScreenOnTimer();
                }
            } else if (Intents.ACTION_CANCEL_KSO_TIMEOUT_NOTIFICATION.equals(action)) {
                notificationManager.cancelKeepingScreenOnTimeoutNotification();
            }
        }
    }

    private class ConfigChangeReceiver extends BroadcastReceiver {
        /**
         * Each receiver instance keeps its own last configuration, so changes are measured against
         * the previous broadcast it saw.
         */
        private InterestingConfigChanges lastConfig = new InterestingConfigChanges();

        @Override
        public void onReceive(Context context, Intent myIntent) {
            if (lastConfig.applyNewConfig(context.getResources())) {
                updateProximitySensorListener();
            }
        }
    }

    private static class InterestingConfigChanges {
        private final Configuration lastConfiguration = new Configuration();

        /**
         * updateFrom copies the new values and returns a bitmask of the fields that changed, and
         * only the orientation bit counts. Example: stored portrait and new landscape set
         * CONFIG_ORIENTATION, so this returns true, while a change to another field alone returns
         * false. The stored value starts empty, so the first broadcast with a defined orientation
         * returns true.
         */
        boolean applyNewConfig(Resources res) {
            int configChanges = lastConfiguration.updateFrom(res.getConfiguration());
            return (configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0;
        }
    }

    private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            LogUtils.logd(LOG_TAG, "onSharedPreferenceChanged called with " + key + " key in "
                    + Thread.currentThread().getName() + " thread.");

            // All four keys feed needToRegisterProximitySensorListener, but only the proximity and
            // facing-down keys feed needToStartScreenFacingDeterminer. Only those two therefore
            // start or stop the determiner, before the listener is re-evaluated with the updated
            // facing.
            boolean proximityPreference =
                    "turn_screen_off_using_proximity_sensor_preference".equals(key)
                            || "disable_screen_turning_off_in_portrait_orientation_preference".equals(key)
                            || "disable_screen_turning_off_in_landscape_orientation_preference".equals(key)
                            || "disable_screen_turning_off_when_facing_down_preference".equals(key);

            if (proximityPreference) {
                if ("disable_screen_turning_off_when_facing_down_preference".equals(key)
                        || "turn_screen_off_using_proximity_sensor_preference".equals(key)) {
                    updateScreenFacingDeterminer();
                }
                updateProximitySensorListener();
            } else if (PreferenceUtils.KSO_WHILE_LOOKING_AT_THE_SCREEN_PREFERENCE.equals(key)) {
                updateFaceDetection();
            } else if (PreferenceUtils.KSO_WHILE_PHYSICAL_ACTIVITY_IS_DETECTED_PREFERENCE.equals(key)) {
                updateActivityRecognition();
            } else if ("number_of_failed_scans_preference".equals(key)
                    || "face_detection_period_preference".equals(key)) {
                // These settings only matter to a running face detection service. Restarting it
                // sends a new start intent built from the current preferences.
                restartFaceDetectionIfNecessary();
            } else if (PreferenceManager.PLUGINS_ENABLED_PREFERENCE.equals(key)) {
                // Disabling plugins stops both services, while enabling them starts nothing here;
                // a later monitoring start or state change starts them.
                if (!preferenceManager.arePluginsEnabled()) {
                    stopFaceDetection();
                    stopActivityRecognition();
                }
            } else if ("kso_timeout_preference".equals(key) || PreferenceManager.USE_KSO_TIMEOUT_PREFERENCE.equals(key)) {
                if (monitoringThread != null) {
                    // A timeout change only resets the timer of a running thread; with no thread,
                    // the new values apply when the next thread is created.
                    monitoringThread.resetScreenOnTimer();
                }
            } else if (PreferenceManager.KSO_STRATEGY_PREFERENCE.equals(key)) {
                // stopMonitoring clears monitoringThread, so startMonitoring builds a new thread
                // with the strategy factory instead of reusing the old one.
                stopMonitoring();
                startMonitoring();
            }
        }

        private void updateFaceDetection() {
            if (needToStartFaceDetection()) {
                startFaceDetectionIfPermitted();
            } else {
                stopFaceDetection();
            }
        }

        /**
         * Stop comes first, so a running thread learns that face detection has stopped before any
         * new start.
         */
        private void restartFaceDetection() {
            stopFaceDetection();
            startFaceDetectionIfNecessary();
        }

        private void restartFaceDetectionIfNecessary() {
            if (isFaceDetectionServiceRunning()) {
                restartFaceDetection();
            }
        }

        private void updateActivityRecognition() {
            if (needToStartActivityRecognition()) {
                startActivityRecognitionIfPermitted();
            } else {
                stopActivityRecognition();
            }
        }

        /**
         * Applies the same condition as startScreenFacingDeterminerIfNecessary, but stops the
         * determiner and clears the facing when the condition no longer holds.
         */
        private void updateScreenFacingDeterminer() {
            if (needToStartScreenFacingDeterminer()) {
                startScreenFacingDeterminer();
            } else {
                stopScreenFacingDeterminer();
            }
        }
    }

    /**
     * Filters the state broadcasts. Plugin services are stopped and started only when the state
     * differs from the previous one, or when the same state has repeated more than three times in
     * a row.
     */
    private class MonitoringStateListener extends BroadcastReceiver {
        private volatile String previousState;
        /**
         * Counts repeats of the same state; it is reset to zero whenever services are updated, so
         * it stays between 0 and 4.
         */
        private byte counter;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intents.ACTION_ENTERED_KSO_STATE.equals(action)
                    || Intents.ACTION_UPDATED_KSO_STATE.equals(action)) {
                String monitoringState = intent.getStringExtra(Intents.EXTRA_KSO_STATE);

                if (monitoringState != null) {
                    if (Intents.ACTION_ENTERED_KSO_STATE.equals(action)) {
                        LogUtils.logd(LOG_TAG, "Monitoring state changed to " + monitoringState
                                + ". Change detected in " + Thread.currentThread().getName() + " thread.");
                    }
                    synchronized (this) {
                        // Example: a new IDLE raises the counter to 1, differs from the previous
                        // state, and updates services with the counter reset to 0. The next three
                        // IDLE broadcasts raise it to 1, 2 and 3 and are ignored. The fourth
                        // raises it to 4, which is above 3, so services are updated again.
                        counter++;
                        if (ObjectUtils.notEqual(previousState, monitoringState) || counter > 3) {
                            counter = 0;
                            previousState = monitoringState;

                            stopServices(intent, monitoringState);
                            startServices(intent, monitoringState);
                        }  //else already in that state
                    }
                }
            }
        }

        /**
         * In IDLE, plugins are stopped only for a low battery or a timeout reason, and other idle
         * reasons keep them. In any other state, activity recognition survives only in
         * ACTIVITY_DETECTED or USER_IS_LOOKING_AT_THE_SCREEN, and face detection only in
         * USER_IS_LOOKING_AT_THE_SCREEN.
         */
        private void stopServices(Intent intent, String monitoringState) {
            if (CommonConstants.KeepingScreenOnState.IDLE.equals(monitoringState)) {
                String stopReason = intent.getStringExtra(Intents.EXTRA_IDLE_REASON);
                if (CommonConstants.IdleReason.LOW_BATTERY.equals(stopReason)
                        || CommonConstants.IdleReason.KSO_TIMEOUT_OCCURRED.equals(stopReason)
                        || CommonConstants.IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED.equals(stopReason)) {
                    stopFaceDetection();
                    stopActivityRecognition();
                }
            } else {
                if (!CommonConstants.KeepingScreenOnState.ACTIVITY_DETECTED.equals(monitoringState)
                        && !CommonConstants.KeepingScreenOnState.USER_IS_LOOKING_AT_THE_SCREEN.equals(monitoringState)) {
                    stopActivityRecognition();
                }

                if (!CommonConstants.KeepingScreenOnState.USER_IS_LOOKING_AT_THE_SCREEN.equals(monitoringState)) {
                    stopFaceDetection();
                }
            }
        }

        /**
         * Mirrors stopServices. IDLE with any other reason, a missing one included, starts both
         * plugins when their preferences call for it, and each of the two active states restarts
         * only the plugin it keeps.
         */
        private void startServices(Intent intent, String monitoringState) {
            switch (monitoringState) {
                case CommonConstants.KeepingScreenOnState.IDLE:
                    String stopReason = intent.getStringExtra(Intents.EXTRA_IDLE_REASON);
                    if (!CommonConstants.IdleReason.LOW_BATTERY.equals(stopReason)
                            && !CommonConstants.IdleReason.KSO_TIMEOUT_OCCURRED.equals(stopReason)
                            && !CommonConstants.IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED.equals(stopReason)) {
                        // if services not already started
                        startFaceDetectionIfNecessary();
                        startActivityRecognitionIfNecessary();
                    }
                    break;
                case CommonConstants.KeepingScreenOnState.USER_IS_LOOKING_AT_THE_SCREEN:
                    // if service is not already started
                    startFaceDetectionIfNecessary();
                    break;
                case CommonConstants.KeepingScreenOnState.ACTIVITY_DETECTED:
                    // if service is not already started
                    startActivityRecognitionIfNecessary();
                    break;
                default:
                    // otherwise do nothing
                    break;
            }
        }
    }

    /**
     * Forwards the package name from the extra, which is null if the extra is absent, to a running
     * thread; the thread decides what the changed duration means.
     */
    private class KeepingScreenOnDurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intents.ACTION_KSO_DURATION_CHANGED.equals(intent.getAction())) {
                String packageName = intent.getStringExtra(Intents.EXTRA_PACKAGE_NAME);

                LogUtils.logd(LOG_TAG, "KSO duration changed for '" + packageName + "'.");

                if (monitoringThread != null) {
                    monitoringThread.onKsoDurationChanged(packageName);
                }
            }
        }
    }
    //endregion
}
