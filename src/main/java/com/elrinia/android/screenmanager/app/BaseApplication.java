package com.elrinia.android.screenmanager.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.elrinia.android.commons.analytics.utils.DetailedExceptionParser;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.db.update.AppPrefsLockLevelsConverter;
import com.elrinia.android.screenmanager.db.update.DatabaseUpdater;
import com.elrinia.android.screenmanager.di.component.ApplicationComponent;
import com.elrinia.android.screenmanager.di.component.DaggerApplicationComponent;
import com.elrinia.android.screenmanager.di.module.ApplicationModule;
import com.elrinia.android.screenmanager.preference.update.KsoConditionsConverter;
import com.elrinia.android.screenmanager.preference.update.LockLevelsConverter;
import com.elrinia.android.screenmanager.preference.update.PreferenceUpdater;
import com.elrinia.android.screenmanager.presentation.utils.Toasts;
import com.elrinia.android.screenmanager.update.UpdateException;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.orm.SugarApp;
import com.parse.Parse;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Main and singular UI application class.
 * Create dependency injection components and provide them to other components/activities/fragments
 * when needed.
 */
class BaseApplication extends SugarApp implements ComponentProvider<ApplicationComponent> {

    private static final String LOG_TAG = "SMApplication";

    /**
     * The setting (a system property) that points the app at another Parse server.
     */
    public static final String PARSE_SERVER_SETTING = "parse.server";

    private ApplicationComponent appComponent;

    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setDebugEnabled(false);

        // The component must exist before analytics, preferences and database updates run, since
        // each of those reads its dependencies from it.
        appComponent = createApplicationComponent(false);

        configureAnalytics();

        //Init parse rest api
        Parse.enableLocalDatastore(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server(System.getProperty(PARSE_SERVER_SETTING, "https://parseapi.back4app.com/"))
                .build()
        );

        // Preference updates run before database updates; a failure in either is logged and shown
        // as a toast but does not stop startup.
        updatePreferences();

        applyDataBaseUpdates();

        // Runs a count query on the io scheduler only for its side effect of creating the table;
        // the result and any error are ignored.
        forceCreateAppPreferencesTable();
    }

    /**
     * Set app to use mocks instead of real implementations.
     *
     * @param mockMode if use mock implementations or real ones
     */
    public void setMockMode(boolean mockMode) {
        // Replaces the component; objects that already took dependencies from the old component
        // keep them.
        appComponent = createApplicationComponent(mockMode);
    }

    /** {@inheritDoc} */
    @Override
    public ApplicationComponent getComponent() {
        return appComponent;
    }

    /** Static method to get app dependency injection component */
    public static ApplicationComponent getAppComponent(Context context) {
        // Throws ClassCastException if the application object is not a BaseApplication.
        return ((BaseApplication) context.getApplicationContext()).appComponent;
    }

    /** {@inheritDoc} */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    /**
     * Creates app component that provides dependencies for app components.
     *
     * @param mockMode if App should use mocks instead of real dependencies.
     * @return application dependency component
     */
    ApplicationComponent createApplicationComponent(boolean mockMode) {
        // The mockMode flag is ignored here; subclasses may override this to honour it.
        return createApplicationComponent();
    }

    /**
     * Creates app ready to use application component
     *
     * @return application component
     */
    ApplicationComponent createApplicationComponent() {
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    /**
     * Set up and enable if necessary analytics
     */
    private void configureAnalytics() {
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());

        // The reporter wraps whatever default handler is installed at this moment, so crashes are
        // reported and then passed on to the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(createExceptionReporter());

        // Analytics is opted out unless the user has enabled usage stats reporting.
        analytics.setAppOptOut(!appComponent.getPreferenceManager().isReportUsageStats());
    }

    /**
     * Create exception reporter to report crashes to analytics
     *
     * @return new created exception reporter
     */
    private ExceptionReporter createExceptionReporter() {
        final ExceptionReporter exceptionReporter = new ExceptionReporter(appComponent.getAnalytics().getAppTracker(),
                Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
        exceptionReporter.setExceptionParser(new DetailedExceptionParser());
        return exceptionReporter;
    }

    /**
     * Update registered app preferences
     */
    private void updatePreferences() {
        final PreferenceUpdater preferenceUpdater = appComponent.getPreferenceUpdater();
        preferenceUpdater.registerUpdate(new KsoConditionsConverter(appComponent.getPreferenceManager(),
                appComponent.getPluginsManager()));
        preferenceUpdater.registerUpdate(new LockLevelsConverter(appComponent.getPreferenceManager()));

        try {
            preferenceUpdater.applyPending();
        } catch (UpdateException ex) {
            LogUtils.loge(LOG_TAG, "Failed to apply pref updates: " + ex.getFailedUpdates());
            Toasts.showTextLong(this, R.string.error_updating_to_the_new_version);
        }
    }

    private void applyDataBaseUpdates() {
        final DatabaseUpdater dataBaseUpdater = appComponent.getDataBaseUpdater();
        dataBaseUpdater.registerUpdate(new AppPrefsLockLevelsConverter(appComponent.getAppPrefsDao()));

        try {
            dataBaseUpdater.applyPending();
        } catch (UpdateException ex) {
            String message = "Failed to apply db updates";
            // The list of failed updates is appended only when non-empty, so the message never
            // ends with an empty list.
            if (!ex.getFailedUpdates().isEmpty()) message += ": " + ex.getFailedUpdates();
            LogUtils.loge(LOG_TAG, message, ex);
            Toasts.showTextLong(this, R.string.error_updating_to_the_new_version);
        }
    }

    private void forceCreateAppPreferencesTable() {
        AppPreferenceUtils.countKeepingScreenOn()
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //nothing
                    }
                });
    }
}
