/*
 * Wraps Facebook's interstitial and banner ads as a lazily created singleton Publisher under
 * PubManager.FACEBOOK. The interstitial object is built once and reused on later plays until
 * destroyAd clears it, while each banner request builds a new object. Load results reach the
 * waterfall through adReady, adFailed, bannerSuccess and bannerFailed. destroyAd releases both
 * objects and nulls them, so the next play builds fresh ones.
 */
package taltetra.waterfall.publishers;

import android.content.Context;

import com.facebook.ads.Ad;

import taltetra.futuresms.R;
import taltetra.waterfall.PubManager;

/**
 * Facebook's interstitials and banners.
 */
public class Facebook extends Publisher {

    private static Facebook instance;
    private Ad interstitialAd;
    private Ad bannerAd;

    private Facebook() {
        super(PubManager.FACEBOOK);
    }

    public static Facebook getInstance() {
        if (instance == null) {
            instance = new Facebook();
        }
        return instance;
    }

    public void initInterstitialAd(Context context) {
        interstitialAd = new Ad(context, context.getString(R.string.facebook_interstitial_id));
    }

    public void playInterstitialAd(Context context) {
        // Builds the interstitial on demand, so play works without a prior initInterstitialAd
        // call.
        if (interstitialAd == null) {
            initInterstitialAd(context);
        }
        interstitialAd.loadAd(new Ad.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adReady();
                // Shown from inside the load callback, right after the waterfall hears the ad is
                // ready.
                ad.show();
            }

            @Override
            public void onError(Ad ad, String error) {
                adFailed(error);
            }
        });
    }

    public void playBannerAd(Context context) {
        bannerAd = new Ad(context, context.getString(R.string.facebook_banner_id));
        bannerAd.loadAd(new Ad.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                bannerSuccess();
            }

            @Override
            public void onError(Ad ad, String error) {
                bannerFailed(error);
            }
        });
    }

    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulled after destroy, so a later playInterstitialAd builds a new object rather than
            // reusing the destroyed one.
            interstitialAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
