/*
 * Renders a throwable's full stack trace, causes included, as a string by printing it into an
 * in-memory StringWriter.
 */
package com.elrinia.android.commons.lang.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String getStackTrace(final Throwable throwable) {
        final StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
