package com.parse;

/**
 * Test helper: Parse keeps its set-up in static state, which Robolectric keeps between the tests of one
 * JVM, while each test creates the application (and so sets Parse up) anew.
 */
public final class ParseTestSupport {

    private ParseTestSupport() {
    }

    public static void reset() {
        // The queue is dropped as it is: its connectivity listener was never set up here.
        Parse.eventuallyQueue = null;
        Parse.destroy();
        Parse.disableLocalDatastore();
    }
}
