package com.elrinia.android.commons.system.logging;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unified logging utilities
 */
public class LogUtils {
	/**
	 * Tags longer than this are shortened before any Log call.
	 */
	static private final int MAX_LOG_TAG_LENGTH = 23;

	// By default enabling of debug log is suppressed. Controlling should be via adb system.set log.tag.&lt;tag&gt;
	// See Android code in {@link Log.isLoggable} for more details
	static private AtomicBoolean debugEnabled = new AtomicBoolean(false);

	public static boolean isDebugEnabled(final String tag) {
		// The global flag overrides per-tag settings; otherwise the tag's system log level
		// decides.
		return debugEnabled.get() || Log.isLoggable(trimLogTag(tag), Log.DEBUG);
	}

	public static void logd(final String logTag, final String message) {
		final String tag = trimLogTag(logTag);
		if (isDebugEnabled(tag)) {
			Log.d(tag, message);
		}
	}

	public static void logd(final String logTag, final String message, final Throwable tr) {
		// Trimmed once here; isDebugEnabled trims again, which leaves a short tag unchanged.
		final String tag = trimLogTag(logTag);
		if (isDebugEnabled(tag)) {
			Log.d(tag, message, tr);
		}
	}

	public static void loge(final String tag, final String message) {
		Log.e(trimLogTag(tag), message);
	}

	public static void loge(final String tag, final String message, final Throwable tr) {
		Log.e(trimLogTag(tag), message, tr);
	}

	public static void logi(final String tag, final String message) {
		Log.i(trimLogTag(tag), message);
	}

	public static void logi(final String tag, final String message, final Throwable tr) {
		Log.i(trimLogTag(tag), message, tr);
	}

	public static void logw(final String tag, final String message) {
		Log.w(trimLogTag(tag), message);
	}

	public static void logw(final String tag, final String message, final Throwable tr) {
		Log.w(trimLogTag(tag), message, tr);
	}

	/**
	 * Sets whether or not debug logging is enabled for all tags.
	 * 
	 * @param enable - True if debug logging should be enabled
	 */
	public static void setDebugEnabled(final boolean enable) {
		debugEnabled.set(enable);
	}

	/**
	 * Trim tag name to not exceed MAX_LOG_TAG_LENGTH symbols
	 * 
	 * @param tag - to be trimmed
	 * @return trimmed tag if its length exceeds MAX_LOG_TAG_LENGTH, tag itself otherwise
	 */
	private static String trimLogTag(final String tag) {
		// Trims to 22 characters, one less than the limit, so a 30-character tag keeps its first
		// 22.
		return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH - 1) : tag;
	}
}
