/*
 * Checks what the application does when it starts. It covers the preference list on the launcher
 * screen, and the start-up updates that rewrite old lock-level names both in shared preferences
 * and in the stored per-app rows. It also checks that a transaction whose callback throws leaves
 * no row behind. Each test runs in a fresh Robolectric application and resets Parse afterwards.
 */
package com.elrinia.android.screenmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.db.SQLiteTransactionManager;
import com.elrinia.android.screenmanager.db.TransactionException;
import com.elrinia.android.screenmanager.db.TransactionManager;
import com.elrinia.android.screenmanager.model.AppPrefs;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.orm.SugarRecord;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void launcherScreenShowsTheSettingsEntries() {
        // The preference fragment sits in the content container; setup has to run first so the
        // fragment is attached before its screen is read.
        MainPreferencesActivity activity = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.content)).getPreferenceScreen();

        // Only the top-level preferences are collected, so children of nested categories are not
        // read. There must be at least six, or titles.get(5) throws; positions 2 to 4 are not
        // checked.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        }
        assertEquals(activity.getString(R.string.report_usage_stats_preference), titles.get(0));
        assertEquals(activity.getString(R.string.kso_conditions_preference), titles.get(1));
        assertEquals(activity.getString(R.string.plugins_preference), titles.get(5));
    }

    @Test
    public void startUpUpdatesConvertOldLockLevels() {
        ScreenManagerApplication application = (ScreenManagerApplication) RuntimeEnvironment.getApplication();
        // A per-app row is stored under the older name of a lock level, as it was saved before the
        // update.
        AppPrefs appPrefs = new AppPrefs();
        appPrefs.setPackageName("com.example.app");
        appPrefs.setPlainLockLevel("SCREEN_DIM_WAKE_LOCK");
        appPrefs.save();
        // Both records of updates already applied are cleared, the database rows and the
        // applied_preference_updates key, so that the restart below has the updates to run.
        SugarRecord.deleteAll(com.elrinia.android.screenmanager.model.DbUpdate.class);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("while_charging_lock_level_preference", "FULL_WAKE_LOCK")
                .remove("applied_preference_updates")
                .commit();

        // The process starts again after the update.
        ParseTestSupport.reset();
        // onCreate is called again on the same application object to act as the new start.
        application.onCreate();

        // The preference and the row each get their own rename: FULL_WAKE_LOCK becomes FULL_LOCK,
        // and SCREEN_DIM_WAKE_LOCK becomes SCREEN_DIM_LOCK.
        assertEquals("FULL_LOCK", PreferenceManager.getDefaultSharedPreferences(application)
                .getString("while_charging_lock_level_preference", null));
        assertEquals("SCREEN_DIM_LOCK", AppPreferenceUtils.findByPackageName("com.example.app").getPlainLockLevel());
    }

    @Test
    public void anUpdateThatFailsPartwayKeepsNoneOfItsChanges() {
        try {
            // inTx runs the callback inside one SQLite transaction; the row saved inside it must
            // be gone once the callback throws.
            new SQLiteTransactionManager().inTx(new TransactionManager.Callback() {
                @Override
                public void doInTx() {
                    AppPrefs appPrefs = new AppPrefs();
                    appPrefs.setPackageName("com.example.partial");
                    appPrefs.save();
                    throw new IllegalStateException("failed after the first row");
                }
            });
            // This line is reached only if inTx returned normally, which the test rejects.
            fail();
        } catch (TransactionException expected) {
            // The callback's exception arrives wrapped, as the cause of a TransactionException.
            assertEquals(IllegalStateException.class, expected.getCause().getClass());
        }
        // A null lookup shows that the save was rolled back with the failed transaction.
        assertNull(AppPreferenceUtils.findByPackageName("com.example.partial"));
    }
}
