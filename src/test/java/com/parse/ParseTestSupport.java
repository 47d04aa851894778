package com.parse;

/**
 * Test helper: Parse keeps its set-up in static state, which Robolectric keeps between the tests of one
 * JVM, while each test creates the application (and so sets Parse up) anew.
 */
public final class ParseTestSupport {

    private ParseTestSupport() {
    }

    /**
     * Called last in each test's tearDown, after any service is destroyed.
     */
    public static void reset() {
        // Each application sets up its own queue of saves: the last one's run loop and listener end here.
        if (Parse.eventuallyQueue != null) {
            Parse.eventuallyQueue.pause();
            Parse.eventuallyQueue.onDestroy();
        }
        Parse.eventuallyQueue = null;
        Parse.destroy();
        Parse.disableLocalDatastore();
    }
}
