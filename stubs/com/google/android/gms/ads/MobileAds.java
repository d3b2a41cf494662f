package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's Mobile Ads SDK (not served by Maven Central, and its ad network can't be
 * reached here): rewarded videos and banners never load, and each load says so to its listener.
 */
public class MobileAds {

    private static final String NO_FILL = "no fill: the ad network can't be reached";

    public static void initialize(Context context, String appId) {
    }

    public static void loadRewardedVideo(Context context, String adUnitId, AdListener listener) {
        // Fails synchronously here; the real SDK calls back after a network load.
        listener.onAdFailedToLoad(NO_FILL);
    }

    public static void showRewardedVideo() {
    }

    public static void loadBanner(Context context, String adUnitId, AdListener listener) {
        listener.onAdFailedToLoad(NO_FILL);
    }

    public static void pause(Context context) {
    }

    public static void resume(Context context) {
    }

    public static void destroy(Context context) {
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdOpened();

        void onAdClosed();

        void onAdFailedToLoad(String reason);
    }
}
