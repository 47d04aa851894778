/*
 * Builds an analytics exception description: the thread name, then the throwable's full stack
 * trace on the following line.
 */
package com.elrinia.android.commons.analytics;

import com.google.android.gms.analytics.ExceptionParser;
import com.elrinia.android.commons.lang.ExceptionUtils;

public class DetailedExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        return "Thread: " + threadName + ", error:\n" + ExceptionUtils.getStackTrace(throwable);
    }

}
