package com.elrinia.android.commons.lang.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, ignoring null and any failure to close.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed. Runtime exceptions from close still propagate.
                closeable.close();
            } catch (final IOException ignored) {
            }
        }
    }
}
