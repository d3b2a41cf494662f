package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's Audience Network SDK (not served by Maven Central, and its ad network
 * can't be reached here): an ad of one placement, interstitial or banner, that never loads and
 * says so to its listener.
 */
public class Ad {

    private static final String NO_AD = "no ad: the ad network can't be reached";

    public Ad(Context context, String placementId) {
    }

    public void loadAd(AdListener listener) {
        // Always fails here; the real SDK fetches an ad.
        listener.onError(this, NO_AD);
    }

    public void show() {
    }

    public void destroy() {
    }

    public interface AdListener {
        void onAdLoaded(Ad ad);

        void onError(Ad ad, String error);
    }
}
