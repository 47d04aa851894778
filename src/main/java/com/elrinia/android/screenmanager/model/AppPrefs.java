/*
 * Sugar ORM record holding one app's screen settings: package name, lock level, keep-screen-on
 * flag and duration. The lock level is persisted as the enum constant's name, with typed and raw
 * accessors over that one field.
 */
package com.elrinia.android.screenmanager.model;

import com.orm.SugarRecord;

public class AppPrefs extends SugarRecord {

    private String packageName;

    /**
     * Holds LockLevel.name() or null, never the enum itself, so the ORM stores it as text.
     */
    private String lockLevel;

    private boolean keepScreenOn;

    private Long ksoDuration;

    public Long getKsoDuration() {
        return ksoDuration;
    }

    public void setKsoDuration(Long ksoDuration) {
        this.ksoDuration = ksoDuration;
    }

    public LockLevel getLockLevel() {
        // LockLevel.valueOf throws IllegalArgumentException if the stored text matches no constant
        // name.
        return lockLevel != null ? LockLevel.valueOf(lockLevel) : null;
    }

    public void setLockLevel(LockLevel lockLevel) {
        this.lockLevel = lockLevel != null ? lockLevel.name() : null;
    }

    public String getPlainLockLevel() {
        return lockLevel;
    }

    /**
     * Stores the text unchecked, so a bad value is only caught when getLockLevel() parses it.
     */
    public void setPlainLockLevel(final String lockLevel) {
        this.lockLevel = lockLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }
}
