/*
 * Builds a crash description from the thread name and the throwable's full stack trace, for use as
 * a Google Analytics exception parser.
 */
package com.elrinia.android.commons.analytics.utils;

import com.google.android.gms.analytics.ExceptionParser;
import com.elrinia.android.commons.lang.exception.ExceptionUtils;

public class DetailedExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        return "Thread: " + threadName + ", error:\n" + ExceptionUtils.getStackTrace(throwable);
    }
}
