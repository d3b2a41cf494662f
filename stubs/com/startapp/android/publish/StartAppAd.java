package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for StartApp's SDK (not served by Maven Central, and its ad network can't be reached
 * here): it serves no ad or banner, and says so to the listener of each load.
 */
public class StartAppAd {

    private static final String NO_AD = "no ad: the ad network can't be reached";

    public static void init(Context context, String appId) {
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdListener listener) {
        // Fails at once here, unlike the real SDK.
        listener.onFailedToReceiveAd(NO_AD);
    }

    public void loadBanner(AdListener listener) {
        listener.onFailedToReceiveAd(NO_AD);
    }

    public void showAd() {
    }

    public interface AdListener {
        void onReceiveAd();

        void onFailedToReceiveAd(String reason);
    }
}
