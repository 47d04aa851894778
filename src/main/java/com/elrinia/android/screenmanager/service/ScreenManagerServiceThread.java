/*
 * Runs a background loop that decides every six seconds whether the screen should be kept on, and
 * for which reason. Each pass refreshes the cached battery status and computes a candidate
 * MonitoringState by walking a fixed order of checks: global timeout, low battery, selected
 * foreground app, charging, physical activity, face detection, then idle. The thread switches
 * states only when the candidate differs from the current one or the current one was marked
 * invalid, and then only if the current state's exit() agrees. Entering a keeping-screen-on state
 * acquires the wake lock through the strategy, while idle states and exits release it. Callbacks
 * from other threads pass data to the loop through volatile fields that it reads on its next pass.
 */
package com.elrinia.android.screenmanager.service;

import android.content.Intent;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.lang.collections.Params;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.common.activityrecognition.DetectedActivity;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.model.lockdata.AppRunningLockData;
import com.elrinia.android.screenmanager.model.lockdata.DetectedActivityLockData;
import com.elrinia.android.screenmanager.model.lockdata.LockData;
import com.elrinia.android.screenmanager.model.lockdata.LockReason;
import com.elrinia.android.screenmanager.model.lockdata.UserIsLookingAtTheScreenLockData;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnException;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategy;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.AppUsageMonitor;
import com.elrinia.android.screenmanager.system.AppUsageMonitorFactory;
import com.elrinia.android.screenmanager.system.PowerManager;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.concurrent.TimeUnit;

class ScreenManagerServiceThread extends Thread {
    private static final String LOG_TAG = "SMServiceThread";

    /**
     * Battery status is re-read once it is at least this old; isCharging() bypasses this cache and
     * always re-reads.
     */
    private static final long BATTERY_STATUS_MONITORING_PERIOD_MILLIS = 60000;

    private final ScreenManagerService context;
    private final PowerManager powerManager;
    private final PluginsManager pluginsManager;
    private final LicenseManager licenseManager;
    private final PreferenceManager preferenceManager;
    private final NotificationManager notificationManager;
    private final ForegroundNotificationManager foregroundNotificationManager;
    private final KeepingScreenOnStrategy keepingScreenOnStrategy;

    /**
     * Created at the start of run(), so it is only set on the loop thread before the first pass.
     */
    private AppUsageMonitor appUsageMonitor;
    private PowerManager.BatteryStatus batteryStatus;

    /**
     * True while acquireWakeLock has switched the foreground notification to the keeping-screen-on
     * variant, so releaseWakeLock knows it must switch it back.
     */
    private boolean notificationShown;

    /**
     * Set by quit() or by an interrupted sleep; checked by the loop condition and before each
     * sleep.
     */
    private volatile boolean quitRequested;
    /**
     * Start of the global keeping-screen-on timeout window, set when run() starts and by
     * resetScreenOnTimer().
     */
    private volatile long startedTimeMillis;
    /**
     * Per-app deadline set by AppRunningState.doEnter and cleared on every KeepingScreenOnState
     * entry; idle states leave it in place, so an expired deadline keeps its app idle on later
     * passes.
     */
    private volatile KeepingScreenOnTimerData keepingScreenOnTimerData;

    /**
     * Idle states are shared instances, and equality compares their reason, so staying idle for
     * the same reason never re-enters the state or re-shows its notification.
     */
    private final IdleState IDLE_BY_DEFAULT = new IdleState(IdleReason.BY_DEFAULT);
    private final IdleState IDLE_BECAUSE_OF_LOW_BATTERY = new IdleState(IdleReason.LOW_BATTERY);
    private final IdleState IDLE_BECAUSE_NO_CONDITIONS_ARE_MET = new IdleState(IdleReason.NO_KSO_CONDITIONS_ARE_MET);
    private final IdleState IDLE_BECAUSE_KSO_TIMEOUT_OCCURRED = new IdleState(IdleReason.KSO_TIMEOUT_OCCURRED);
    private final IdleState IDLE_BECAUSE_GLOBAL_KSO_TIMEOUT_OCCURRED = new IdleState(IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED);

    /**
     * Starting state, entered once at the top of run() before the loop begins.
     */
    private volatile MonitoringState monitoringState = IDLE_BY_DEFAULT;

    /**
     * Set by onFaceDetected while another state is current;
     * tryDetermineStateWithoutDetectedActivityConsideration turns it into a new
     * UserIsLookingAtTheScreenState, whose entry clears it.
     */
    private volatile boolean goToUserIsLookingAtTheScreenState;
    /**
     * Latest activity pushed through setDetectedActivity; the loop only reads it through
     * getDetectedActivityCopy.
     */
    private volatile DetectedActivity detectedActivity;

    ScreenManagerServiceThread(ScreenManagerService context, PowerManager powerManager, PluginsManager pluginsManager,
                               LicenseManager licenseManager, PreferenceManager preferenceManager,
                               NotificationManager notificationManager, ForegroundNotificationManager foregroundNotificationManager,
                               KeepingScreenOnStrategyFactory keepingScreenOnStrategyFactory) {
        super("ScreenManagerServiceThread");

        this.context = context;
        this.powerManager = powerManager;
        this.pluginsManager = pluginsManager;
        this.licenseManager = licenseManager;
        this.preferenceManager = preferenceManager;
        this.notificationManager = notificationManager;
        this.foregroundNotificationManager = foregroundNotificationManager;
        // The strategy is fetched once, and every acquire and release in this thread goes through
        // the same instance.
        keepingScreenOnStrategy = keepingScreenOnStrategyFactory.getStrategy();

        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        LogUtils.logd(LOG_TAG, "Started.");
        try {
            // Entering the default idle state releases any wake lock and broadcasts the entered
            // intent before any decision is made.
            monitoringState.enter();
            startedTimeMillis = System.currentTimeMillis();
            appUsageMonitor = AppUsageMonitorFactory.create(context);
            // The loop ends on the next check after quit() or an interrupt; a pass already in
            // progress runs to completion.
            while (!quitRequested && !isInterrupted()) {
                try {
                    updateBatteryStatusIfNecessary();

                    LogUtils.logd(LOG_TAG, "Current state: '" + monitoringState + "'.");
                    final MonitoringState newMonitoringState = determineMonitoringState();
                    // A transition is attempted when the candidate state differs, or when it is
                    // equal but the current state is invalid. For example, an AppRunningState
                    // whose timer expired is invalid, so the next pass exits it even if the
                    // candidate would be equal.
                    if (!monitoringState.equals(newMonitoringState) || !monitoringState.valid) {
                        LogUtils.logd(LOG_TAG, "Checking if can exit the current state...");
                        // exit() may refuse, as DetectedActivityState does during its continuation
                        // period. The current state is then kept and handled again, and the
                        // transition is retried on the next pass.
                        if (monitoringState.exit()) {
                            LogUtils.logd(LOG_TAG, "Transitioning from '" + monitoringState + "' to '" + newMonitoringState + "'.");

                            // The new state is entered before it is published. Callbacks running
                            // during entry therefore still see the old state, and they see the new
                            // one only once it holds the wake lock.
                            newMonitoringState.enter();
                            monitoringState = newMonitoringState;
                        }
                    }
                    // Runs on every pass for whichever state is current, including one that just
                    // refused to exit. It also broadcasts the updated intent.
                    monitoringState.handle();
                } catch (Exception ex) {
                    LogUtils.loge(LOG_TAG, "Unexpected error occurred.", ex);
                } finally {
                    // Skips the sleep once quit is requested. An interrupt during the sleep is
                    // turned into a quit request, so the loop ends on its next check.
                    if (!quitRequested) {
                        try {
                            TimeUnit.SECONDS.sleep(6);
                        } catch (InterruptedException e) {
                            quitRequested = true;
                        }
                    }
                }
            }
        } finally {
            // Whatever ends the loop, including an exception during startup, the wake lock is
            // released and the foreground notification is restored.
            releaseWakeLock(true);
        }
        LogUtils.logd(LOG_TAG, "Stopped.");
    }

    public void onFaceDetected() {
        // Reads the volatile state once, so the type check and the cast act on the same object
        // even if the loop switches states meanwhile.
        final MonitoringState monState = monitoringState;
        if (monState instanceof UserIsLookingAtTheScreenState) {
            ((UserIsLookingAtTheScreenState) monState).resetDetectionAttemptsCounter();
        } else {
            // Outside the looking state, a detection only requests a transition. The transition
            // happens on the next pass, and only if the face-detection preference and plugin
            // checks pass and no higher-priority rule wins.
            goToUserIsLookingAtTheScreenState = true;
        }
    }

    /**
     * Counts a missed detection toward the current looking state's limit; misses while any other
     * state is current are ignored.
     */
    public void onNoFaceDetected() {
        final MonitoringState monState = monitoringState;
        if (monState instanceof UserIsLookingAtTheScreenState) {
            ((UserIsLookingAtTheScreenState) monState).incrementDetectionAttemptsCounter();
        }
    }

    public void onFaceDetectionStopped() {
        final MonitoringState monState = monitoringState;
        if (monState instanceof UserIsLookingAtTheScreenState) {
            // Marking the state invalid makes the next pass re-evaluate. The request flag was
            // cleared on entry, so this leads to idle unless a higher-priority rule applies.
            monState.valid = false;
        }
    }

    public void onFaceDetectionFailed() {
        // A failed detection counts the same as a missed one.
        onNoFaceDetected();
    }

    /**
     * Invalidates only an AppRunningState for the same package. On the next pass the equal but
     * invalid state is exited and re-entered, and doEnter then reads the new duration.
     */
    public void onKsoDurationChanged(String packageName) {
        final MonitoringState monState = monitoringState;
        if (monState instanceof AppRunningState) {
            AppRunningState appRunningState = (AppRunningState) monState;
            if (appRunningState.appPackageName.equals(packageName)) {
                LogUtils.logd(LOG_TAG, "Invalidating " + appRunningState + " because KSO duration changed.");
                appRunningState.valid = false;
            }
        }
    }

    public synchronized void quit() {
        // Interrupting first wakes the loop out of its six-second sleep; the flag then makes it
        // skip the next sleep and leave the loop.
        interrupt();
        quitRequested = true;
    }

    public void resetScreenOnTimer() {
        // Restarts the global timeout window. A global-timeout idle state is left only when a
        // later pass computes a different candidate.
        startedTimeMillis = System.currentTimeMillis();
    }

    public void resetKeepingScreenOnTimer() {
        // Clearing the per-app deadline makes isTimeoutOccurred false, so a timed-out app can be
        // kept on again from the next pass.
        setKeepingScreenOnTimerData(null);
    }

    public void setDetectedActivity(DetectedActivity detectedActivity) {
        this.detectedActivity = detectedActivity;
    }

    private void updateBatteryStatusIfNecessary() {
        // Refreshes when no status exists yet or the cached one is 60000 ms old or more. For
        // example, a status taken at t=0 is replaced on the first pass at t≥60000.
        if (batteryStatus == null || System.currentTimeMillis() - batteryStatus.getTimestamp() >= BATTERY_STATUS_MONITORING_PERIOD_MILLIS)
            updateBatteryStatus();
    }

    private void updateBatteryStatus() {
        LogUtils.logd(LOG_TAG, "Updating battery status...");
        batteryStatus = powerManager.getBatteryStatus();
    }

    /**
     * Always fetches a new status and also replaces the cache, so later reads of batteryStatus in
     * the same pass see the fresh value.
     */
    private boolean isCharging() {
        updateBatteryStatus();
        return batteryStatus.isCharging();
    }

    /**
     * Starts keeping the screen on, clears older start errors, and optionally swaps the foreground
     * notification to one that shows the lock data. If the strategy throws
     * KeepingScreenOnException, an error notification is shown and notificationShown stays
     * unchanged; other exceptions reach the loop's handler.
     */
    private void acquireWakeLock(LockData lockData) {
        try {
            keepingScreenOnStrategy.startKeepingScreenOn(lockData);

            cancelKsoErrors();

            if (preferenceManager.isShowNotificationWhileKeepingScreenOn()) {
                foregroundNotificationManager.startForeground(ForegroundNotificationManager.ForegroundNotificationType.KEEPING_SCREEN_ON
                        , Params.of(ForegroundNotificationManager.LOCK_DATA_PARAM, lockData));
                notificationShown = true;
            }
        } catch (KeepingScreenOnException e) {
            showError(e);
        }
    }

    /**
     * Stops the strategy and clears start errors even when no wake lock is held, as happens when
     * idle states are entered. The foreground notification is switched back to the hidden
     * service-running variant only if one was shown and removal is requested.
     */
    private void releaseWakeLock(boolean removeNotification) {
        keepingScreenOnStrategy.stopKeepingScreenOn();
        cancelKsoErrors();
        if (notificationShown && removeNotification) {
            foregroundNotificationManager.startForeground(ForegroundNotificationManager.ForegroundNotificationType.SM_SERVICE_RUNNING,
                    Params.of(ForegroundNotificationManager.HIDE_NOTIFICATION_PARAM, true));
            notificationShown = false;
        }
    }

    /**
     * The global timeout wins first, but only when not charging, the option is on, and the timeout
     * is positive. For example, a 30-minute timeout started at t=0 yields the global-timeout idle
     * state from t=1800000 ms.
     */
    private MonitoringState determineMonitoringState() {
        MonitoringState state;
        // isCharging() runs first in this condition, so the batteryStatus read in the low-battery
        // check below is always fresh.
        if (!isCharging() && preferenceManager.isUseKsoTimeout() &&
                PreferenceUtils.getKsoTimeoutMillis(context) > 0 &&
                System.currentTimeMillis() >= startedTimeMillis + PreferenceUtils.getKsoTimeoutMillis(context)) {
            state = IDLE_BECAUSE_GLOBAL_KSO_TIMEOUT_OCCURRED;
        } else if (preferenceManager.isStopKsoOnLowBattery() &&
                batteryStatus.getBatteryLevel() <= PreferenceUtils.getLowBatteryLevel(context)) {
            if (!isCharging()) {
                state = IDLE_BECAUSE_OF_LOW_BATTERY;
            } else if (preferenceManager.isKSOWhileCharging()) {
                state = new ChargingState(preferenceManager.getChargingLockLevel().getWakeLockType());
            } else {
                state = determineStateWithoutBatteryLevelChecking();
            }
        } else {
            state = determineStateWithoutBatteryLevelChecking();
        }
        return state;
    }

    /**
     * When the foreground-app option is on and the current app has keep-screen-on set, that app
     * decides the state: idle if its own deadline has expired, otherwise AppRunningState. A null
     * foreground app or an app without the setting falls through to the charging checks.
     */
    private MonitoringState determineStateWithoutBatteryLevelChecking() {
        MonitoringState state;
        if (preferenceManager.isKSOWhileSelectedAppIsInTheForeground()) {
            final String foregroundApp = appUsageMonitor.getForegroundAppPackageName();
            if (foregroundApp != null) {
                LogUtils.logd(LOG_TAG, "Foreground app: " + foregroundApp);
                if (AppPreferenceUtils.isKeepScreenOn(foregroundApp)) {
                    state = isTimeoutOccurred(foregroundApp) ? IDLE_BECAUSE_KSO_TIMEOUT_OCCURRED :
                            new AppRunningState(getLockLevel(foregroundApp).getWakeLockType(), foregroundApp);
                } else {
                    state = tryDetermineStateWithoutForegroundAppConsideration();
                }
            } else {
                state = tryDetermineStateWithoutForegroundAppConsideration();
            }
        } else {
            state = tryDetermineStateWithoutForegroundAppConsideration();
        }
        return state;
    }

    /**
     * Reads the volatile field once. The result is true only when a deadline exists, its flag was
     * set by the last update(), and it belongs to the same package, so an expired deadline for
     * another app blocks nothing.
     */
    private boolean isTimeoutOccurred(String appPackageName) {
        final KeepingScreenOnTimerData localKeepingScreenOnTimerData = keepingScreenOnTimerData;
        return localKeepingScreenOnTimerData != null && localKeepingScreenOnTimerData.isTimeoutOccurred()
                && appPackageName.equals(localKeepingScreenOnTimerData.getAppPackageName());
    }

    /**
     * Charging comes before physical activity. The activity check also needs the option on, at
     * least one configured activity, and the plugin both available and satisfied; otherwise the
     * face-detection checks decide.
     */
    private MonitoringState tryDetermineStateWithoutForegroundAppConsideration() {
        MonitoringState state;
        if (preferenceManager.isKSOWhileCharging() && isCharging()) {
            state = new ChargingState(preferenceManager.getChargingLockLevel().getWakeLockType());
        } else if (preferenceManager.isKSOWhilePhysicalActivityIsDetected() &&
                preferenceManager.areTherePhysicalActivitiesToKSO() &&
                pluginsManager.isActivityRecognitionPluginAvailable() &&
                pluginsManager.isActivityRecognitionPluginRequirementsSatisfied()) {
            final DetectedActivity detectedActivity = getDetectedActivityCopy();
            // The activity applies only if the preference enables its mapped ActivityType;
            // otherwise the face-detection checks decide.
            if (detectedActivity != null && preferenceManager.isKSOFor(getActivityType(detectedActivity))) {
                state = new DetectedActivityState(preferenceManager.getWhenActivityIsDetectedLockLevel().getWakeLockType(),
                        detectedActivity);
            } else {
                state = tryDetermineStateWithoutDetectedActivityConsideration();
            }
        } else {
            state = tryDetermineStateWithoutDetectedActivityConsideration();
        }
        return state;
    }

    /**
     * Takes a new instance that carries only the type, so a state built from it is not affected by
     * later setDetectedActivity calls.
     */
    private DetectedActivity getDetectedActivityCopy() {
        final DetectedActivity localDetectedActivity = detectedActivity;
        return localDetectedActivity != null ? new DetectedActivity(localDetectedActivity.getType()) : null;
    }

    private LockLevel getLockLevel(String appPackageName) {
        // A per-app lock level overrides the global one; null means the app has none.
        LockLevel lockLevel = AppPreferenceUtils.getLockLevel(appPackageName);
        if (lockLevel == null) {
            lockLevel = preferenceManager.getLockLevel();
        }
        return lockLevel;
    }

    /**
     * ON_FOOT, WALKING and RUNNING all map to ON_FOOT. Any type not listed, and null, maps to
     * UNKNOWN.
     */
    private ActivityType getActivityType(DetectedActivity detectedActivity) {
        if (detectedActivity != null) {
            switch (detectedActivity.getType()) {
                case ON_FOOT:
                case WALKING:
                case RUNNING:
                    return ActivityType.ON_FOOT;
                case IN_VEHICLE:
                    return ActivityType.IN_VEHICLE;
                case ON_BICYCLE:
                    return ActivityType.ON_BICYCLE;
            }
        }
        return ActivityType.UNKNOWN;
    }

    private MonitoringState tryDetermineStateWithoutDetectedActivityConsideration() {
        MonitoringState state;
        if (preferenceManager.isKSOWhileLookingAtTheScreen() &&
                pluginsManager.isFaceDetectionPluginAvailable() &&
                pluginsManager.isFaceDetectionPluginRequirementsSatisfied()) {
            // Returns the same object while the current looking state is valid, so the loop sees
            // no change and does not re-enter it.
            if (monitoringState instanceof UserIsLookingAtTheScreenState && monitoringState.valid) {
                state = monitoringState;
            } else if (goToUserIsLookingAtTheScreenState) {
                // The number of failed scans becomes the miss limit; for example, 3 allows three
                // consecutive misses before the state becomes invalid.
                state = new UserIsLookingAtTheScreenState(preferenceManager.getWhenUserIsPresentLockLevel().getWakeLockType(),
                        PreferenceUtils.getNumberOfFailedScans(context));
            } else {
                state = IDLE_BECAUSE_NO_CONDITIONS_ARE_MET;
            }
        } else {
            state = IDLE_BECAUSE_NO_CONDITIONS_ARE_MET;
        }
        return state;
    }

    /**
     * Holds an absolute deadline in epoch milliseconds. timeoutOccurred changes only in update(),
     * so it reflects the last update call rather than the current time.
     */
    private static class KeepingScreenOnTimerData {
        private final long timeoutMoment;
        private final String appPackageName;
        private boolean timeoutOccurred;

        KeepingScreenOnTimerData(long timeoutMoment, String appPackageName) {
            this.timeoutMoment = timeoutMoment;
            this.appPackageName = appPackageName;
        }

        public void update() {
            timeoutOccurred = System.currentTimeMillis() >= timeoutMoment;
        }

        String getAppPackageName() {
            return appPackageName;
        }

        boolean isTimeoutOccurred() {
            return timeoutOccurred;
        }
    }

    /**
     * Base of the state machine. enter() and handle() run an overridable hook and then broadcast
     * an intent carrying the state code and the extras added by subclasses. Equality starts from
     * the code, and subclasses narrow it with their own fields.
     */
    private class MonitoringState {
        /**
         * Cleared by callbacks or doHandle to make the loop re-evaluate even if the next candidate
         * is equal.
         */
        volatile boolean valid = true;

        protected final String code;

        MonitoringState(String code) {
            this.code = code;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (this == obj) result = true;
            else if (obj instanceof MonitoringState) {
                final MonitoringState state = (MonitoringState) obj;
                result = code.equals(state.code);
            } else result = false;
            return result;
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @Override
        public String toString() {
            return code;
        }

        /**
         * Final so that every state broadcasts its entered intent right after its own entry work.
         */
        final void enter() {
            doEnter();
            onEntered();
        }

        protected void doEnter() {
        }

        void onEntered() {
            final Intent intent = Intents.ksoStateEntered(code);
            setStateSpecificData(intent);
            context.sendBroadcast(intent);
        }

        public final void handle() {
            doHandle();
            onHandled();
        }

        protected void doHandle() {
        }

        void onHandled() {
            final Intent intent = Intents.ksoStateUpdated(code);
            setStateSpecificData(intent);
            context.sendBroadcast(intent);
        }

        /**
         * Returning false keeps the current state for this pass; the base state always allows
         * exit.
         */
        public boolean exit() {
            return true;
        }

        protected void setStateSpecificData(Intent intent) {
        }
    }

    /**
     * Equality also compares the lock mode. A changed lock-level preference therefore yields an
     * unequal candidate, and the state is exited (lock released) and re-entered with the new mode.
     */
    private abstract class KeepingScreenOnState extends MonitoringState {
        final PowerManager.WakeLockType lockMode;
        /**
         * Set after the wake lock is acquired; DetectedActivityState.exit measures its
         * continuation period from it.
         */
        long enteredTimeMillis;

        KeepingScreenOnState(String code, PowerManager.WakeLockType lockMode) {
            super(code);
            this.lockMode = lockMode;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (this == obj) result = true;
            else if (super.equals(obj) && obj instanceof KeepingScreenOnState) {
                final KeepingScreenOnState state = (KeepingScreenOnState) obj;
                result = lockMode == state.lockMode;
            } else result = false;
            return result;
        }

        @Override
        public String toString() {
            return super.toString() + "[" + lockMode + "]";
        }

        @Override
        public int hashCode() {
            // Equal states share both code and mode, so their product hashes also match.
            return super.hashCode() * lockMode.hashCode();
        }

        @Override
        protected void doEnter() {
            resetKeepingScreenOnTimer();
            acquireWakeLock(getLockData());
            enteredTimeMillis = System.currentTimeMillis();
        }

        protected abstract LockData getLockData();

        @Override
        public boolean exit() {
            // Releases the lock and restores the notification, and always allows the transition.
            releaseWakeLock(true);
            return true;
        }

        @Override
        protected void setStateSpecificData(Intent intent) {
            super.setStateSpecificData(intent);
            intent.putExtra(Intents.EXTRA_LOCK_MODE, lockMode);
        }
    }

    /**
     * All idle states share one code and differ by reason. A change of reason, for example from
     * low battery to global timeout, counts as a transition, so notifications are swapped.
     */
    private class IdleState extends MonitoringState {
        private final IdleReason idleReason;

        IdleState(IdleReason idleReason) {
            super(CommonConstants.KeepingScreenOnState.IDLE);

            this.idleReason = idleReason;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (this == obj) result = true;
            else if (super.equals(obj) && obj instanceof IdleState) {
                final IdleState state = (IdleState) obj;
                result = idleReason == state.idleReason;
            } else result = false;
            return result;
        }

        @Override
        public String toString() {
            return super.toString() + "[" + idleReason + "]";
        }

        @Override
        public int hashCode() {
            return super.hashCode() * idleReason.hashCode();
        }

        @Override
        protected void doEnter() {
            // Releasing on entry makes sure no lock survives from the previous state.
            releaseWakeLock(true);

            // BY_DEFAULT and NO_KSO_CONDITIONS_ARE_MET show no notification; each of the other
            // reasons shows its own.
            if (IdleReason.LOW_BATTERY == idleReason) {
                notificationManager.showKsoIsStoppedBecauseOfLowBatteryNotification();
            } else if (IdleReason.KSO_TIMEOUT_OCCURRED == idleReason) {
                notificationManager.showKeepingScreenOnTimeoutNotification();
            } else if (IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED == idleReason) {
                notificationManager.showGlobalKeepingScreenOnTimeoutNotification();
            }
        }

        @Override
        public boolean exit() {
            // Cancels the notification shown on entry for the same reason, then always allows
            // exit.
            if (IdleReason.LOW_BATTERY == idleReason) {
                notificationManager.cancelKsoIsStoppedBecauseOfLowBatteryNotification();
            } else if (IdleReason.KSO_TIMEOUT_OCCURRED == idleReason) {
                notificationManager.cancelKeepingScreenOnTimeoutNotification();
            } else if (IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED == idleReason) {
                notificationManager.cancelGlobalKeepingScreenOnTimeoutNotification();
            }
            return super.exit();
        }

        @Override
        protected void setStateSpecificData(Intent intent) {
            super.setStateSpecificData(intent);
            intent.putExtra(Intents.EXTRA_IDLE_REASON, getIdleReason());
        }

        /**
         * Maps each reason to the string sent in the broadcast; all five reasons have a case, and
         * the default throws for anything else.
         */
        private String getIdleReason() {
            String reason;
            switch (idleReason) {
                case BY_DEFAULT:
                    reason = CommonConstants.IdleReason.BY_DEFAULT;
                    break;
                case LOW_BATTERY:
                    reason = CommonConstants.IdleReason.LOW_BATTERY;
                    break;
                case KSO_TIMEOUT_OCCURRED:
                    reason = CommonConstants.IdleReason.KSO_TIMEOUT_OCCURRED;
                    break;
                case NO_KSO_CONDITIONS_ARE_MET:
                    reason = CommonConstants.IdleReason.NO_KSO_CONDITIONS_ARE_MET;
                    break;
                case GLOBAL_KSO_TIMEOUT_OCCURRED:
                    reason = CommonConstants.IdleReason.GLOBAL_KSO_TIMEOUT_OCCURRED;
                    break;
                default:
                    throw new IllegalStateException("Unexpected idle reason: " + idleReason);
            }
            return reason;
        }
    }

    private class ChargingState extends KeepingScreenOnState {
        ChargingState(PowerManager.WakeLockType lockMode) {
            super(CommonConstants.KeepingScreenOnState.CHARGING, lockMode);
        }

        @Override
        protected LockData getLockData() {
            // Lock data records charging as the reason and whether the screen should stay on after
            // keeping it on ends.
            return new LockData(lockMode, LockReason.DEVICE_IS_CHARGING,
                    preferenceManager.isStayOnAfterKeepingScreenOnFinished());
        }
    }

    /**
     * Equality includes the package, so switching between two keep-screen-on apps exits and
     * re-enters, which restarts the per-app deadline.
     */
    private class AppRunningState extends KeepingScreenOnState {
        private final String appPackageName;

        AppRunningState(PowerManager.WakeLockType lockMode, String appPackageName) {
            super(CommonConstants.KeepingScreenOnState.APP_RUNNING, lockMode);
            this.appPackageName = appPackageName;
        }

        @Override
        public boolean equals(Object obj) {
            final boolean result;
            if (this == obj) result = true;
            else if (super.equals(obj) && obj instanceof AppRunningState) {
                final AppRunningState state = (AppRunningState) obj;
                result = appPackageName.equals(state.appPackageName);
            } else result = false;
            return result;
        }

        @Override
        public String toString() {
            return super.toString() + "[" + appPackageName + "]";
        }

        @Override
        public int hashCode() {
            return super.hashCode() * appPackageName.hashCode();
        }

        @Override
        protected void doEnter() {
            super.doEnter();

            final Long ksoDuration = AppPreferenceUtils.getKsoDuration(appPackageName);
            // A deadline is installed only for a full or trial license and a configured duration.
            // For example, a duration of 600000 entered at time T expires at T+600000.
            if (licenseManager.isFullVersionOrInTrial() && ksoDuration != null) {
                LogUtils.logd(LOG_TAG, "Setting KSO duration for " + appPackageName + " to " + ksoDuration);
                setKeepingScreenOnTimerData(new KeepingScreenOnTimerData(System.currentTimeMillis() + ksoDuration, appPackageName));
            }
        }

        @Override
        protected void doHandle() {
            final KeepingScreenOnTimerData localKeepingScreenOnTimerData = keepingScreenOnTimerData;
            if (localKeepingScreenOnTimerData != null) {
                localKeepingScreenOnTimerData.update();
                if (localKeepingScreenOnTimerData.isTimeoutOccurred()) {
                    LogUtils.logd(LOG_TAG, "Keeping screen on time out occurred for '" + appPackageName + "'");
                    valid = false;
                }
            }
        }

        @Override
        protected void setStateSpecificData(Intent intent) {
            super.setStateSpecificData(intent);
            intent.putExtra(Intents.EXTRA_PACKAGE_NAME, appPackageName);
        }

        @Override
        protected LockData getLockData() {
            return new AppRunningLockData(lockMode, preferenceManager.isStayOnAfterKeepingScreenOnFinished(),
                    PackageUtils.getAppName(context, appPackageName));
        }
    }

    /**
     * Counts misses since the last detection and refreshes the notification when that count
     * changes, so the notification can show how many attempts remain.
     */
    private class UserIsLookingAtTheScreenState extends KeepingScreenOnState {
        private final int maxDetectionAttempts;

        private volatile int detectionAttemptsCounter;
        /**
         * Set by the detection callbacks and cleared by doHandle, so the notification is refreshed
         * at most once per pass.
         */
        private volatile boolean internalStateChanged;

        UserIsLookingAtTheScreenState(PowerManager.WakeLockType lockMode, int maxDetectionAttempts) {
            super(CommonConstants.KeepingScreenOnState.USER_IS_LOOKING_AT_THE_SCREEN, lockMode);
            this.maxDetectionAttempts = maxDetectionAttempts;
        }

        @Override
        protected void doEnter() {
            super.doEnter();

            // Clearing the request means that, once this state is left, entering it again needs a
            // new detection reported while another state is current.
            goToUserIsLookingAtTheScreenState = false;
        }

        @Override
        protected void doHandle() {
            // For example, with a limit of 3, three misses without a detection bring the counter
            // to 3 and invalidate the state; with a limit of 0 it is invalidated on the first
            // pass.
            if (detectionAttemptsCounter >= maxDetectionAttempts) {
                valid = false;
            }

            // Notification refreshes are skipped once the state is invalid, because the loop is
            // about to leave it.
            if (valid && internalStateChanged) {
                internalStateChanged = false;
                if (preferenceManager.isShowNotificationWhileKeepingScreenOn()) {
                    foregroundNotificationManager.startForeground(ForegroundNotificationManager.ForegroundNotificationType.KEEPING_SCREEN_ON,
                            Params.of(ForegroundNotificationManager.LOCK_DATA_PARAM, getLockData()));
                }
            }
        }

        void resetDetectionAttemptsCounter() {
            detectionAttemptsCounter = 0;
            internalStateChanged = true;
        }

        void incrementDetectionAttemptsCounter() {
            detectionAttemptsCounter++;
            internalStateChanged = true;
        }

        @Override
        protected LockData getLockData() {
            // Remaining attempts equal the limit minus the misses counted so far; for example, 3 −
            // 1 = 2.
            return new UserIsLookingAtTheScreenLockData(lockMode, preferenceManager.isStayOnAfterKeepingScreenOnFinished(),
                    maxDetectionAttempts - detectionAttemptsCounter);
        }
    }

    /**
     * Equality compares the raw activity type, so WALKING and RUNNING are different states even
     * though both map to ON_FOOT for the preference check.
     */
    private class DetectedActivityState extends KeepingScreenOnState {
        private final DetectedActivity detectedActivity;

        DetectedActivityState(PowerManager.WakeLockType lockMode, DetectedActivity detectedActivity) {
            super(CommonConstants.KeepingScreenOnState.ACTIVITY_DETECTED, lockMode);
            this.detectedActivity = detectedActivity;
        }

        @Override
        public boolean equals(Object obj) {
            final boolean result;
            if (this == obj) result = true;
            else if (super.equals(obj) && obj instanceof DetectedActivityState) {
                final DetectedActivityState state = (DetectedActivityState) obj;
                result = detectedActivity.getType() == state.detectedActivity.getType();
            } else result = false;
            return result;
        }

        @Override
        public String toString() {
            return super.toString() + "[" + detectedActivity.getType() + "]";
        }

        @Override
        public int hashCode() {
            return super.hashCode() * detectedActivity.getType().hashCode();
        }

        // Stays in this state until the configured continuation period has passed since entering it.
        @Override
        public boolean exit() {
            // For example, with a continuation of 30000 ms, exit is refused at entered+20000 and
            // allowed at entered+31000. Thanks to short-circuiting, super.exit releases the lock
            // only once the period has passed.
            return System.currentTimeMillis() - enteredTimeMillis > PreferenceUtils.getContinueKsoMillis(context) && super.exit();
        }

        @Override
        protected LockData getLockData() {
            return new DetectedActivityLockData(lockMode, preferenceManager.isStayOnAfterKeepingScreenOnFinished(), detectedActivity);
        }

        @Override
        protected void setStateSpecificData(Intent intent) {
            super.setStateSpecificData(intent);
            intent.putExtra(Intents.EXTRA_DETECTED_ACTIVITY_TYPE, detectedActivity.getType());
        }
    }

    /**
     * Clears both start-error notifications; called after a successful start and on every release.
     */
    private void cancelKsoErrors() {
        notificationManager.cancelError(NotificationManager.Errors.canNotWriteSettings());
        notificationManager.cancelError(NotificationManager.Errors.failedToStartKso());
    }

    /**
     * Only a settings-permission error is shown without the exception; OTHER includes it, and any
     * other type is ignored.
     */
    private void showError(KeepingScreenOnException e) {
        switch (e.getErrorType()) {
            case CAN_NOT_WRITE_SETTINGS:
                notificationManager.showError(NotificationManager.Errors.canNotWriteSettings());
                break;
            case OTHER:
                notificationManager.showError(NotificationManager.Errors.failedToStartKso(), e);
                break;
            default:
                break;
        }
    }

    /**
     * The loop thread writes this on state entry, and callers of resetKeepingScreenOnTimer write
     * it from their own threads.
     */
    private synchronized void setKeepingScreenOnTimerData(KeepingScreenOnTimerData keepingScreenOnTimerData) {
        this.keepingScreenOnTimerData = keepingScreenOnTimerData;
    }

    /**
     * Each reason has a matching string in IdleState.getIdleReason and decides which notification
     * an idle state shows and cancels.
     */
    private enum IdleReason {
        BY_DEFAULT,
        NO_KSO_CONDITIONS_ARE_MET,
        LOW_BATTERY,
        KSO_TIMEOUT_OCCURRED,
        GLOBAL_KSO_TIMEOUT_OCCURRED
    }
}
