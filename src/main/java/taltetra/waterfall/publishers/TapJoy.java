/*
 * Wraps a Tapjoy video placement as a lazily created singleton Publisher under PubManager.TAPJOY,
 * acting as its own placement listener. After init connects with the SDK key, playVideoAds
 * requests the placement. Content ready reports adReady and shows the content. Show and dismiss
 * mark the video's start and end, and a request failure reports adFailed.
 */
package taltetra.waterfall.publishers;

import android.content.Context;

import com.tapjoy.Tapjoy;

import taltetra.futuresms.R;
import taltetra.waterfall.PubManager;

/**
 * Tapjoy's video placement.
 */
public class TapJoy extends Publisher implements Tapjoy.PlacementListener {

    private static TapJoy instance;

    private TapJoy() {
        super(PubManager.TAPJOY);
    }

    public static TapJoy getInstance() {
        if (instance == null) {
            instance = new TapJoy();
        }
        return instance;
    }

    public void init(Context context) {
        Tapjoy.connect(context, context.getString(R.string.tapjoy_sdk_key));
    }

    public void playVideoAds(Context context) {
        Tapjoy.requestContent(context.getString(R.string.tapjoy_video_placement), this);
    }

    @Override
    public void onContentReady(String placement) {
        adReady();
        // Shows the placement named in the callback, which is the one requested in playVideoAds.
        Tapjoy.showContent(placement);
    }

    @Override
    public void onContentShow(String placement) {
        videoStart();
    }

    @Override
    public void onContentDismiss(String placement) {
        videoEnd();
    }

    @Override
    public void onRequestFailure(String placement, String error) {
        adFailed(error);
    }
}
