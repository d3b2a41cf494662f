package taltetra.waterfall.publishers;

import taltetra.waterfall.PubManager;
import taltetra.waterfall.WaterfallCallback;

/**
 * What the publishers share: the callbacks PubManager registers on them, and the SDK's reports
 * passed on to those callbacks under the publisher's PubManager id.
 */
public abstract class Publisher {

    /**
     * The PubManager constant each subclass passes. Every report carries it so PubManager can tell
     * publishers apart.
     */
    private final int publisherId;
    /**
     * Null until PubManager sets it; reports made before then are dropped.
     */
    private WaterfallCallback waterfallCallback;
    private VideoCallback videoCallback;

    Publisher(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setWaterfallCallback(WaterfallCallback waterfallCallback) {
        this.waterfallCallback = waterfallCallback;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Every report checks its callback for null, so a publisher can run before PubManager wires
     * it.
     */
    void adReady() {
        if (waterfallCallback != null) {
            waterfallCallback.onWFAdReady(publisherId);
        }
    }

    /**
     * Only for an ad that was asked to play: PubManager answers it with the next publisher.
     */
    void adFailed(String reason) {
        PubManager.loge("publisher " + publisherId + " failed: " + reason);
        if (waterfallCallback != null) {
            waterfallCallback.onWFFailed2DisplayAd(publisherId);
        }
    }

    void bannerSuccess() {
        if (waterfallCallback != null) {
            waterfallCallback.onWFBannerSuccess(publisherId);
        }
    }

    /**
     * Banner failures go to their own callback, separate from display failures.
     */
    void bannerFailed(String reason) {
        PubManager.loge("publisher " + publisherId + " banner failed: " + reason);
        if (waterfallCallback != null) {
            waterfallCallback.onWFBannerFailed(publisherId);
        }
    }

    void videoStart() {
        if (videoCallback != null) {
            videoCallback.onVideoStart();
        }
    }

    void videoEnd() {
        if (videoCallback != null) {
            videoCallback.onVideoEnd();
        }
    }
}
