/*
 * Listener for ad-flow events; per-publisher methods carry the id whose ad was ready, shown or
 * failed.
 */
package taltetra.waterfall;

public interface WaterfallCallback {
    void onWFPlayAds();
    void onWFPlayBanner();
    void onWFFailed2DisplayAd(int publisherId);
    void onWFAdReady(int publisherId);
    void onWFBannerFailed(int publisherId);
    void onWFBannerSuccess(int publisherId);
}
