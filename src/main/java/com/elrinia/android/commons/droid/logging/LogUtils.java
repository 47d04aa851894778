package com.elrinia.android.commons.droid.logging;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility class that provides some methods for logging
 *
 * @see Log
 */
public class LogUtils {
    /**
     * The longest tag accepted here. Longer tags are cut before they reach isLoggable.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    /**
     * Process-wide switch shared by every tag; the atomic value lets any thread change it.
     */
    private static AtomicBoolean debugEnabled = new AtomicBoolean(false);

    /**
     * Set log enabled<br>
     * It makes debug logging always enabled.
     *
     * @param enabled {@code true} for log enabled<br>
     *                {@code false} for default behavior
     * @see #isDebugEnabled(String)
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled.set(enabled);
    }

    /**
     * Is debug logging enabled for the given {@code tag}<br>
     * Can be used to check if logging is enabled: {@code if (isDebugEnabled(tag)) {
     * Log.d(tag, createBigStringForLog()); } }
     *
     * @param tag The tag to check
     * @return {@code true} for debug logging enabled<br>
     * {@code false} for debug logging disabled
     * @see #setDebugEnabled(boolean)
     */
    public static boolean isDebugEnabled(String tag) {
        // Debug output is on either through the global switch or when the system log level for the
        // trimmed tag allows DEBUG.
        return debugEnabled.get() || Log.isLoggable(trimLogTag(tag), Log.DEBUG);
    }

    /**
     * Log debug message
     *
     * @param tag     The tag to use
     * @param message The message to log
     */
    public static void logd(String tag, String message) {
        // The tag is trimmed once and passed on, so isDebugEnabled and Log.d both see the same
        // tag.
        tag = trimLogTag(tag);
        if (isDebugEnabled(tag)) {
            Log.d(tag, message);
        }
    }

    /**
     * Log debug message
     *
     * @param tag       The tag to use
     * @param message   The message to log
     * @param throwable An exception that will be logged with the message
     */
    public static void logd(String tag, String message, Throwable throwable) {
        tag = trimLogTag(tag);
        if (isDebugEnabled(tag)) {
            Log.d(tag, message, throwable);
        }
    }

    /**
     * Log info message
     *
     * @param tag     The tag to use
     * @param message The message to log
     */
    public static void logi(String tag, String message) {
        Log.i(trimLogTag(tag), message);
    }

    /**
     * Log info message
     *
     * @param tag       The tag to use
     * @param message   The message to log
     * @param throwable An exception that will be logged with the message
     */
    public static void logi(String tag, String message, Throwable throwable) {
        Log.i(trimLogTag(tag), message, throwable);
    }

    /**
     * Log warning message
     *
     * @param tag     The tag to use
     * @param message The message to log
     */
    public static void logw(String tag, String message) {
        Log.w(trimLogTag(tag), message);
    }

    /**
     * Log warning message
     *
     * @param tag       The tag to use
     * @param message   The message to log
     * @param throwable An exception that will be logged with the message
     */
    public static void logw(String tag, String message, Throwable throwable) {
        Log.w(trimLogTag(tag), message, throwable);
    }

    /**
     * Log error message
     *
     * @param tag     The tag to use
     * @param message The message to log
     */
    public static void loge(String tag, String message) {
        Log.e(trimLogTag(tag), message);
    }

    /**
     * Log error message
     *
     * @param tag       The tag to use
     * @param message   The message to log
     * @param throwable An exception that will be logged with the message
     */
    public static void loge(String tag, String message, Throwable throwable) {
        Log.e(trimLogTag(tag), message, throwable);
    }

    /**
     * A null tag throws NullPointerException. Tags longer than 23 characters are cut to 22: a
     * 30-character tag keeps its first 22, and a tag of exactly 23 is kept whole.
     */
    private static String trimLogTag(String tag) {
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH - 1) : tag;
    }
}
