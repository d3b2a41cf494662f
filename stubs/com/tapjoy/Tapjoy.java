package com.tapjoy;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Tapjoy's SDK (not served by Maven Central, and its ad network can't be reached
 * here): it serves no content, and says so to the placement's listener when content is requested.
 */
public class Tapjoy {

    private static final String NO_CONTENT = "no content: the ad network can't be reached";

    public static void connect(Context context, String sdkKey) {
    }

    public static void requestContent(String placement, PlacementListener listener) {
        // Fails synchronously here; the real request is asynchronous.
        listener.onRequestFailure(placement, NO_CONTENT);
    }

    public static void showContent(String placement) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public interface PlacementListener {
        void onContentReady(String placement);

        void onContentShow(String placement);

        void onContentDismiss(String placement);

        void onRequestFailure(String placement, String error);
    }
}
