package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (not served by Maven Central, and its service can't be reached
 * here): the kit the app hands to Fabric.with, reporting nothing.
 */
public class Crashlytics {
}
