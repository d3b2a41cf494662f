/*
 * Wraps AdMob as a lazily created singleton Publisher under PubManager.ADMOB; init should run
 * before the ad calls. play loads a rewarded video and shows it as soon as it loads. Its listener
 * turns load, open, close and failure into the Publisher reports adReady, videoStart, videoEnd and
 * adFailed. Banners report only success or failure. pause, resume and destroy pass the context
 * straight to MobileAds.
 */
package taltetra.waterfall.publishers;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import taltetra.futuresms.R;
import taltetra.waterfall.PubManager;

/**
 * AdMob's rewarded videos and banners.
 */
public class Admob extends Publisher {

    private static Admob instance;

    private Admob() {
        super(PubManager.ADMOB);
    }

    public static Admob getInstance() {
        if (instance == null) {
            instance = new Admob();
        }
        return instance;
    }

    public void init(Context context) {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
    }

    public void play(Context context) {
        MobileAds.loadRewardedVideo(context, context.getString(R.string.admob_video_unit_id), new MobileAds.AdListener() {
            @Override
            public void onAdLoaded() {
                // adReady reaches the waterfall before the show call, so PubManager learns this
                // publisher filled the request before the video opens.
                adReady();
                MobileAds.showRewardedVideo();
            }

            @Override
            public void onAdOpened() {
                videoStart();
            }

            @Override
            public void onAdClosed() {
                videoEnd();
            }

            @Override
            public void onAdFailedToLoad(String reason) {
                adFailed(reason);
            }
        });
    }

    public void playBannerAd(Context context) {
        MobileAds.loadBanner(context, context.getString(R.string.admob_banner_unit_id), new MobileAds.AdListener() {
            @Override
            public void onAdLoaded() {
                bannerSuccess();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(String reason) {
                // A banner that fails goes through bannerFailed, not adFailed, so the waterfall
                // keeps banner failures apart from video failures.
                bannerFailed(reason);
            }
        });
    }

    public void pauseAd(Context context) {
        MobileAds.pause(context);
    }

    public void resumeAd(Context context) {
        MobileAds.resume(context);
    }

    public void destroyAd(Context context) {
        MobileAds.destroy(context);
    }
}
