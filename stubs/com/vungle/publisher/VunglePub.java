package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Vungle's SDK (not served by Maven Central, and its ad network can't be reached
 * here): it serves no ad, and says so to its event listeners when an ad is asked to play.
 */
public class VunglePub {

    private static final String NO_AD = "no ad: the ad network can't be reached";

    private static final VunglePub instance = new VunglePub();
    private final List<EventListener> listeners = new ArrayList<>();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }

    public void addEventListeners(EventListener... eventListeners) {
        for (EventListener listener : eventListeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void playAd() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            // Each listener hears unavailable at once; the real SDK plays a cached ad.
            listener.onAdUnavailable(NO_AD);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public interface EventListener {
        void onAdPlayable();

        void onAdStart();

        void onAdEnd();

        void onAdUnavailable(String reason);
    }
}
