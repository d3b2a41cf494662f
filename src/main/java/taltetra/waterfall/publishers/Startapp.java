/*
 * Wraps StartApp as a lazily created singleton Publisher under PubManager.STARTAPP; init registers
 * the app id and should come first. Each play and each banner request makes a new StartAppAd. An
 * interstitial is shown from its own receive callback after adReady, while a banner only reports
 * success or failure to the waterfall.
 */
package taltetra.waterfall.publishers;

import android.content.Context;

import com.startapp.android.publish.StartAppAd;

import taltetra.futuresms.R;
import taltetra.waterfall.PubManager;

/**
 * StartApp's interstitials and banners.
 */
public class Startapp extends Publisher {

    private static Startapp instance;

    private Startapp() {
        super(PubManager.STARTAPP);
    }

    public static Startapp getInstance() {
        if (instance == null) {
            instance = new Startapp();
        }
        return instance;
    }

    public void init(Context context) {
        StartAppAd.init(context, context.getString(R.string.startapp_app_id));
    }

    public void play(Context context) {
        // Final so the anonymous listener can call showAd on the same object that loaded the ad.
        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new StartAppAd.AdListener() {
            @Override
            public void onReceiveAd() {
                adReady();
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(String reason) {
                adFailed(reason);
            }
        });
    }

    public void playBanner(Context context) {
        new StartAppAd(context).loadBanner(new StartAppAd.AdListener() {
            @Override
            public void onReceiveAd() {
                bannerSuccess();
            }

            @Override
            public void onFailedToReceiveAd(String reason) {
                bannerFailed(reason);
            }
        });
    }
}
