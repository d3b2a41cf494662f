/*
 * Wraps Vungle as a lazily created singleton Publisher under PubManager.VUNGLE that listens to
 * VunglePub events. It does not start ads itself. Once init registers the listener, the playable,
 * start, end and unavailable events become adReady, videoStart, videoEnd and adFailed.
 */
package taltetra.waterfall.publishers;

import android.content.Context;

import com.vungle.publisher.VunglePub;

import taltetra.futuresms.R;
import taltetra.waterfall.PubManager;

/**
 * Vungle's video ads; PubManager plays them through getVunglePub().
 */
public class Vungle extends Publisher implements VunglePub.EventListener {

    private static Vungle instance;
    private final VunglePub vunglePub = VunglePub.getInstance();

    private Vungle() {
        super(PubManager.VUNGLE);
    }

    public static Vungle getInstance() {
        if (instance == null) {
            instance = new Vungle();
        }
        return instance;
    }

    public void init(Context context) {
        vunglePub.init(context, context.getString(R.string.vungle_app_id));
        // Without this registration, none of the events below reach the waterfall or the video
        // callback.
        vunglePub.addEventListeners(this);
    }

    public VunglePub getVunglePub() {
        return vunglePub;
    }

    @Override
    public void onAdPlayable() {
        adReady();
    }

    @Override
    public void onAdStart() {
        videoStart();
    }

    @Override
    public void onAdEnd() {
        videoEnd();
    }

    @Override
    public void onAdUnavailable(String reason) {
        adFailed(reason);
    }
}
