/*
 * Reads and writes per-package settings as AppPrefs records through Sugar ORM, looked up by the
 * PACKAGE_NAME column. Getters return false or null when a package has no record, so an unset
 * value reads the same as an explicit false or null. Setters go through findOrCreate, which builds
 * an unsaved record for an unknown package, so the first write inserts a row and later writes
 * update it. Only the duration setter also sends a local broadcast.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.model.AppPrefs;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.orm.SugarRecord;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Per-app settings, one AppPrefs row per package.
 */
public class AppPreferenceUtils {

    private AppPreferenceUtils() {
    }

    public static AppPrefs findByPackageName(String packageName) {
        List<AppPrefs> found = SugarRecord.find(AppPrefs.class, "PACKAGE_NAME = ?", packageName);
        // When several rows share a package name, only the first one returned is used.
        return found.isEmpty() ? null : found.get(0);
    }

    public static boolean isKeepScreenOn(String packageName) {
        AppPrefs appPrefs = findByPackageName(packageName);
        return appPrefs != null && appPrefs.isKeepScreenOn();
    }

    /**
     * Null when the app has no lock level of its own.
     */
    public static LockLevel getLockLevel(String packageName) {
        AppPrefs appPrefs = findByPackageName(packageName);
        return appPrefs != null ? appPrefs.getLockLevel() : null;
    }

    public static Long getKsoDuration(String packageName) {
        AppPrefs appPrefs = findByPackageName(packageName);
        return appPrefs != null ? appPrefs.getKsoDuration() : null;
    }

    public static void setKeepScreenOn(boolean keepScreenOn, String packageName) {
        AppPrefs appPrefs = findOrCreate(packageName);
        appPrefs.setKeepScreenOn(keepScreenOn);
        appPrefs.save();
    }

    public static void setLockLevel(LockLevel lockLevel, String packageName) {
        AppPrefs appPrefs = findOrCreate(packageName);
        appPrefs.setLockLevel(lockLevel);
        appPrefs.save();
    }

    /**
     * Tells the running service, which listens on the local broadcast manager.
     */
    public static void setKsoDuration(Context context, Long ksoDuration, String packageName) {
        AppPrefs appPrefs = findOrCreate(packageName);
        appPrefs.setKsoDuration(ksoDuration);
        appPrefs.save();
        // The broadcast follows save, so a receiver that reads the record sees the new duration.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intents.ksoDurationChanged(packageName));
    }

    public static long getNumberOfKeepingScreenOn() {
        // Counts rows whose KEEP_SCREEN_ON column equals 1, the stored form of true.
        return SugarRecord.count(AppPrefs.class, "KEEP_SCREEN_ON = ?", new String[]{"1"});
    }

    public static Observable<Long> countKeepingScreenOn() {
        // defer runs the count query on each subscription, not once when the observable is built.
        return Observable.defer(new Func0<Observable<Long>>() {
            @Override
            public Observable<Long> call() {
                return Observable.just(getNumberOfKeepingScreenOn());
            }
        });
    }

    private static AppPrefs findOrCreate(String packageName) {
        AppPrefs appPrefs = findByPackageName(packageName);
        if (appPrefs == null) {
            appPrefs = new AppPrefs();
            appPrefs.setPackageName(packageName);
        }
        return appPrefs;
    }
}
