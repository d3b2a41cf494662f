package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers (not served by Maven Central, and its service can't be reached
 * here): a custom event is written to the log with its attributes instead of being sent.
 */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        // Only logged here; the real Answers sends the event.
        Log.i("Answers", "logCustom: " + event.getName() + " " + event.getAttributes());
    }
}
