package com.crashlytics.android;

/**
 * Stand-in for Crashlytics crash reporting, which can't be had here: a kit that reports nothing.
 */
public class Crashlytics {
}
