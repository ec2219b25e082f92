/*
 * Clears Parse's static set-up so that the next test's application can initialise Parse again
 * without failing.
 */
package com.parse;

/**
 * Lets each Robolectric test start the application anew: Parse keeps its set-up in static fields,
 * which outlive the test's application.
 */
public class ParseTesting {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
        Parse.disableLocalDatastore();
    }
}
