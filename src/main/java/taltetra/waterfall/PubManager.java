/*
 * Runs an ad waterfall over an ordered list of publisher ids. playAds tries the first id, and each
 * unsupported type or reported failure moves on to the next id until one plays or the list ends.
 * init registers this object as the WaterfallCallback and VideoCallback of each publisher.
 * Publisher events therefore come back here, are passed to the single app listener, and failures
 * trigger the next step. init should run after the list and ad type are final, because it only
 * sets up publishers in the list and only for the types it handles. The stored context, last ad
 * type and adsPlaying flag are shared between the play path and the callbacks.
 */
package taltetra.waterfall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.Tapjoy;

import java.util.Arrays;

import taltetra.waterfall.publishers.Admob;
import taltetra.waterfall.publishers.Facebook;
import taltetra.waterfall.publishers.Startapp;
import taltetra.waterfall.publishers.TapJoy;
import taltetra.waterfall.publishers.VideoCallback;
import taltetra.waterfall.publishers.Vungle;

public class PubManager implements WaterfallCallback,VideoCallback {

    /**
     * Used by showAdsByPublisher and the TAPJOY start and stop calls. It is set by the constructor
     * and replaced on every playAds and by a non-null onResume argument.
     */
    private Context context;
    /**
     * Publisher ids. The same values fill publishersList and come back as publisherId in
     * callbacks, so they must stay distinct.
     */
    public static final int VUNGLE = 1;
    public static final int STARTAPP = 2;
    public static final int FACEBOOK = 3;
    public static final int ADMOB = 4;
    public static final int TAPJOY = 5;
    private static PubManager instance;
    /**
     * Waterfall order. Null means not yet set, and the getter then fills in the default.
     */
    private Integer[] publishersList;
    /**
     * Type from the last playAds call. onWFFailed2DisplayAd reuses it so the next publisher is
     * asked for the same type.
     */
    private AdType mAdType;
    /**
     * Decides whether display failures are forwarded to the app listener.
     */
    private boolean adsPlaying;
    private WaterfallCallback  waterfallCallback;
    private VideoCallback videoCallback;

    /**
     * On a read while unset, this installs the order VUNGLE, STARTAPP, FACEBOOK, ADMOB, TAPJOY, so
     * every loop and the waterfall get a non-null array.
     */
    public Integer[] getPublishersList() {
        if(publishersList==null) {
            publishersList = new Integer[]{VUNGLE, STARTAPP, FACEBOOK, ADMOB, TAPJOY};
        }
        return publishersList;
    }

    /**
     * With no arguments this stores an empty array: playAds then shows nothing and waterfall never
     * advances. A null array makes the getter fall back to the default order.
     */
    public void setPublishersList(Integer... publishersList) {
        this.publishersList = publishersList;
    }

    /**
     * The context argument matters only on the first call; later calls return the instance with
     * whatever context it holds.
     */
    public static PubManager getInstance(Context context) {
        if(instance==null){
            instance = new PubManager(context);
        }
        return instance;
    }

    public PubManager(Context context) {
        this.context = context;
    }

    /**
     * Uses its own context argument for publisher setup without storing it. NATIVE has no case for
     * any publisher, so it sets nothing up.
     */
    public void init(Context context,AdType adType){
        for(int publisher: getPublishersList()){
            switch(publisher){
                case VUNGLE:
                    // VUNGLE is prepared only for types that include video; INTERSTITIAL and
                    // BANNER reach default and leave it untouched.
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL_N_BANNER:
                        case VIDEO_N_INSTERSTITIAL:
                        case VIDEO:
                            Vungle.getInstance().init(context);
                            Vungle.getInstance().setVideoCallback(this);
                            Vungle.getInstance().setWaterfallCallback(this);
                            break;
                        default:
                            break;
                    }
                    break;
                case STARTAPP:
                    // The four display types initialize STARTAPP. BANNER then falls into the VIDEO
                    // case only to reach its break, so VIDEO alone leaves STARTAPP uninitialized.
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL_N_BANNER:
                        case VIDEO_N_INSTERSTITIAL:
                        case INTERSTITIAL:
                        case BANNER:
                            Startapp.getInstance().init(context);
                            Startapp.getInstance().setWaterfallCallback(this);
                        case VIDEO:
                            break;
                        default:
                            break;
                    }
                    break;
                case FACEBOOK:
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL_N_BANNER:
                            Facebook.getInstance().initInterstitialAd(context);
                            Facebook.getInstance().setWaterfallCallback(this);
                            break;
                        case VIDEO:
                            break;
                        case VIDEO_N_INSTERSTITIAL:
                        case INTERSTITIAL:
                            Facebook.getInstance().initInterstitialAd(context);
                            Facebook.getInstance().setWaterfallCallback(this);
                            break;
                        // For BANNER only the callback is registered; no interstitial is created.
                        case BANNER:
                            Facebook.getInstance().setWaterfallCallback(this);
                            break;
                        default:
                            break;
                    }
                    break;
                case ADMOB:
                    switch (adType){
                        // Falls through to the VIDEO_N_INSTERSTITIAL break after setup. The
                        // all-types case therefore prepares ADMOB like VIDEO, while
                        // VIDEO_N_INSTERSTITIAL alone prepares nothing.
                        case VIDEO_N_INSTERSTITIAL_N_BANNER:
                            Admob.getInstance().init(context);
                            Admob.getInstance().setWaterfallCallback(this);
                            Admob.getInstance().setVideoCallback(this);
                        case VIDEO_N_INSTERSTITIAL:
                            break;
                        case VIDEO:
                            Admob.getInstance().init(context);
                            Admob.getInstance().setWaterfallCallback(this);
                            Admob.getInstance().setVideoCallback(this);
                            break;
                        case INTERSTITIAL:
                            break;
                        case BANNER:
                            Admob.getInstance().setWaterfallCallback(this);
                            break;
                        default:
                            break;
                    }
                    break;
                case TAPJOY:
                    switch (adType){
                        case VIDEO_N_INSTERSTITIAL_N_BANNER:
                        case VIDEO_N_INSTERSTITIAL:
                        case VIDEO:
                            TapJoy.getInstance().init(context);
                            TapJoy.getInstance().setVideoCallback(this);
                            TapJoy.getInstance().setWaterfallCallback(this);
                            break;
                        case INTERSTITIAL:
                            break;
                        case BANNER:
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Tries one publisher with one type. A supported pair starts that publisher's play call, and
     * later progress depends on its callbacks. An unsupported pair logs an error and calls
     * waterfall to try the next id. A null type or an id outside the five constants does nothing,
     * which ends the chain.
     */
    public void showAdsByPublisher(int publisherId, AdType adType){
        if(adType != null){
            switch(publisherId){
                case VUNGLE:
                    // VIDEO_N_INSTERSTITIAL_N_BANNER has no case in any inner switch here, so it
                    // always takes default and is passed down the whole list.
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL:
                            log("VUNGLE VIDEO_N_INSTERSTITIAL  - PLAY");
                            Vungle.getInstance().getVunglePub().playAd();
                            break;
                        case VIDEO:
                            log("VUNGLE VIDEO - PLAY");
                            Vungle.getInstance().getVunglePub().playAd();
                            break;
                        case INTERSTITIAL:
                            loge("VUNGLE TYPE NOT SUPPORTED");
                            waterfall(publisherId,AdType.INTERSTITIAL);
                            break;
                        case BANNER:
                            loge("VUNGLE TYPE NOT SUPPORTED");
                            waterfall(publisherId,AdType.BANNER);
                            break;
                        case NATIVE:
                            loge("VUNGLE TYPE NOT SUPPORTED");
                            waterfall(publisherId,AdType.NATIVE);
                            break;
                        default:
                            loge("VUNGLE TYPE NOT SUPPORTED");
                            waterfall(publisherId,adType);
                            break;
                    }
                    break;
                case STARTAPP:
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL:
                            log("STARTAPP VIDEO_N_INSTERSTITIAL  - PLAY");
                            // Play calls use the stored context, so playAds or the constructor
                            // must have set a usable one.
                            Startapp.getInstance().play(context);
                            break;
                        case VIDEO:
                            loge("STARTAPP TYPE NOT SUPPORTED");
                            waterfall(publisherId,AdType.VIDEO);
                            break;
                        case INTERSTITIAL:
                            log("STARTAPP INTERSTITIAL  - PLAY");
                            Startapp.getInstance().play(context);
                            break;
                        case BANNER:
                            log("STARTAPP BANNER  - PLAY");
                            Startapp.getInstance().playBanner(context);
                            break;
                        case NATIVE:
                            log("STARTAPP NATIVE  - PLAY");
                            loge("STARTAPP NATIVE - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.NATIVE);
                            break;
                        default:
                            loge("STARTAPP TYPE NOT SUPPORTED");
                            waterfall(publisherId,adType);
                            break;
                    }
                    break;
                case FACEBOOK:
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL:
                            log("FACEBOOK VIDEO_N_INSTERSTITIAL  - PLAY");
                            Facebook.getInstance().playInterstitialAd(context);
                            break;
                        case VIDEO:
                            loge("FACEBOOK TYPE NOT SUPPORTED");
                            waterfall(publisherId,AdType.VIDEO);
                            break;
                        case INTERSTITIAL:
                            log("FACEBOOK INTERSTITIAL  - PLAY");
                            Facebook.getInstance().playInterstitialAd(context);
                            break;
                        case BANNER:
                            log("FACEBOOK BANNER  - PLAY");
                            Facebook.getInstance().playBannerAd(context);
                            break;
                        case NATIVE:
                            log("FACEBOOK NATIVE  - PLAY");
                            loge("FACEBOOK NATIVE - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.NATIVE);
                            break;
                        default:
                            loge("FACEBOOK TYPE NOT SUPPORTED");
                            waterfall(publisherId,adType);
                            break;
                    }
                    break;
                case ADMOB:
                    switch(adType){
                        // ADMOB does not play the combined type; it hands VIDEO_N_INSTERSTITIAL
                        // straight to the next publisher.
                        case VIDEO_N_INSTERSTITIAL:
                            log("ADMOB VIDEO_N_INSTERSTITIAL  - PLAY");
                            waterfall(publisherId,AdType.VIDEO_N_INSTERSTITIAL);
                            break;
                        case VIDEO:
                            log("ADMOB VIDEO  - PLAY");
                            Admob.getInstance().play(context);
                            break;
                        case INTERSTITIAL:
                            log("ADMOB INTERSTITIAL  - PLAY");
                            loge("ADMOB INTERSTITIAL - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.INTERSTITIAL);
                            break;
                        case BANNER:
                            log("ADMOB BANNER  - PLAY");
                            Admob.getInstance().playBannerAd(context);
                            break;
                        case NATIVE:
                            log("ADMOB NATIVE  - PLAY");
                            loge("ADMOB NATIVE - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.NATIVE);
                            break;
                        default:
                            loge("ADMOB TYPE NOT SUPPORTED");
                            waterfall(publisherId,adType);
                            break;
                    }
                    break;
                case TAPJOY:
                    switch(adType){
                        case VIDEO_N_INSTERSTITIAL:
                            log("TAPJOY VIDEO_N_INSTERSTITIAL  - PLAY");
                            TapJoy.getInstance().playVideoAds(context);
                            break;
                        case VIDEO:
                            log("TAPJOY VIDEO  - PLAY");
                            TapJoy.getInstance().playVideoAds(context);
                            break;
                        case INTERSTITIAL:
                            log("TAPJOY INTERSTITIAL  - PLAY");
                            loge("TAPJOY INTERSTITIAL - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.INTERSTITIAL);
                            break;
                        case BANNER:
                            log("TAPJOY BANNER  - PLAY");
                            loge("TAPJOY BANNER - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.BANNER);
                            break;
                        case NATIVE:
                            log("TAPJOY NATIVE  - PLAY");
                            loge("TAPJOY NATIVE - NOT SUPPORTED YET");
                            waterfall(publisherId,AdType.NATIVE);
                            break;
                        default:
                            loge("TAPJOY TYPE NOT SUPPORTED");
                            waterfall(publisherId,adType);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Records the type and context, tells the listener that play began, then starts the waterfall
     * at the first listed publisher.
     */
    public void playAds(Context context,AdType adType){
        mAdType = adType;
        this.context = context;
        log("playAds: adType: "+mAdType);
        if(adType == AdType.BANNER) {
            onWFPlayBanner();
        } else {
            // onWFPlayAds sets this back to true on the next line, so after any non-banner call
            // the flag is true. A banner call leaves it unchanged.
            adsPlaying = false;
            onWFPlayAds();
        }
        log("playAds: getPublishersList().length: "+getPublishersList().length);
        // With an empty list nothing is shown, although the listener has already been told play
        // started.
        if(getPublishersList().length>0){
            int firstPublisher = getPublishersList()[0];
            log("playAds: firstPublisher: "+firstPublisher);
            showAdsByPublisher(firstPublisher,adType);
        }
    }

    /**
     * Moves to the id after publisherId in the list. With the default order, publisherId 3 is at
     * index 2, so id 4 (ADMOB) is tried. Id 5 is at index 4, and 5 > 5 is false, so the chain
     * stops. An id not in the list gives -1 and stops too.
     */
    public void waterfall(int publisherId, AdType adType) {
        log("waterfall: publisher: "+publisherId+"|"+ Arrays.asList(getPublishersList()).toString());
        // publishersList is Integer[], so Arrays.asList yields a List<Integer> and the boxed
        // publisherId is matched by value. An int[] would become a one-element list and never
        // match.
        int index = Arrays.asList(getPublishersList()).indexOf(publisherId);
        log("waterfall: next publisher index: "+index);
        if (index != -1 && getPublishersList().length > index + 1) {
            int nextPublisher = getPublishersList()[index+1];
            log("waterfall: next publisher"+nextPublisher);
            showAdsByPublisher(nextPublisher,adType);
        }
    }


    /**
     * Passes the host's pause to the publishers that need it; only VUNGLE and ADMOB do.
     */
    public void onPause(Context context){
        for(int publisher: getPublishersList()){
            switch(publisher){
                case VUNGLE:
                    Vungle.getInstance().getVunglePub().onPause();
                    break;
                case ADMOB:
                    Admob.getInstance().pauseAd(context);
                    break;
            }
        }
    }

    /**
     * A non-null context also replaces the stored one used for later plays and TAPJOY start and
     * stop.
     */
    public void onResume(Context context){
        if(context!=null){
            this.context = context;
        }
        for(int publisher: getPublishersList()){
            switch(publisher){
                case VUNGLE:
                    Vungle.getInstance().getVunglePub().onResume();
                    break;
                case ADMOB:
                    Admob.getInstance().resumeAd(context);
                    break;
            }
        }
    }

    /**
     * Releases VUNGLE listeners and FACEBOOK and ADMOB ads for listed publishers; it does not
     * clear this manager's listeners or singleton.
     */
    public void onDestroy(Context context){
        for(int publisher: getPublishersList()){
            switch(publisher){
                case VUNGLE:
                    Vungle.getInstance().getVunglePub().clearEventListeners();
                    break;
                case FACEBOOK:
                    Facebook.getInstance().destroyAd();
                    break;
                case ADMOB:
                    Admob.getInstance().destroyAd(context);
                    break;
            }
        }
    }

    /**
     * Forwards the host start to Tapjoy only when TAPJOY is listed.
     */
    public void onStart(){
        for(int publisher: getPublishersList()){
            switch(publisher){
                case TAPJOY:
                    // Tapjoy lifecycle calls take an Activity; with any other kind of stored
                    // context they are skipped.
                    if(context instanceof Activity) {
                        Tapjoy.onActivityStart((Activity)context);
                    }
                    break;
            }
        }
    }

    public void onStop(){
        for(int publisher: getPublishersList()){
            switch(publisher){
                case TAPJOY:
                    if(context instanceof Activity) {
                        Tapjoy.onActivityStop((Activity)context);
                    }
                    break;
            }
        }
    }

    @Override
    public void onWFPlayBanner() {
        log("manager: onWFPlayBanner");
        if(waterfallCallback!=null){
            waterfallCallback.onWFPlayBanner();
        }
    }

    @Override
    public void onWFPlayAds() {
        log("manager: onWFPlayAds");
        adsPlaying = true;
        if(waterfallCallback!=null){
            waterfallCallback.onWFPlayAds();
        }
    }

    @Override
    public void onWFFailed2DisplayAd(int publisherId) {
        log("manager: onWFFailed2DisplayAd "+publisherId);
        // Forwarded while a non-banner ad started by playAds is playing.
        if(waterfallCallback!=null && adsPlaying){
            waterfallCallback.onWFFailed2DisplayAd(publisherId);
        }
        call(publisherId);
        // A null or BANNER type falls back to VIDEO_N_INSTERSTITIAL. Example with mAdType VIDEO:
        // VUNGLE fails, so waterfall(1, VIDEO) tries STARTAPP. VIDEO is unsupported there, so
        // FACEBOOK is tried, which is unsupported too. Then ADMOB plays the video.
        boolean adTypeIsNotBanner = mAdType!=null && !mAdType.equals(AdType.BANNER);
        AdType adType = adTypeIsNotBanner?mAdType:AdType.VIDEO_N_INSTERSTITIAL;
        waterfall(publisherId, adType);

    }

    private void call(int publisherId) {
        switch (publisherId) {
            case VUNGLE:
                break;
            case STARTAPP:
                break;
            case FACEBOOK:
                break;
            case ADMOB:
                break;
            case TAPJOY:
                break;

        }
    }

    @Override
    public void onWFAdReady(int publisherId) {
        log("manager: onWFAdReady "+publisherId);
        if(waterfallCallback!=null){
            waterfallCallback.onWFAdReady(publisherId);
        }
    }

    @Override
    public void onWFBannerFailed(int publisherId) {
        log("manager: onWFBannerFailed "+publisherId);
        if(waterfallCallback!=null){
            waterfallCallback.onWFBannerFailed(publisherId);
        }
        call(publisherId);
        waterfall(publisherId, AdType.BANNER);
    }

    @Override
    public void onWFBannerSuccess(int publisherId) {
        log("manager: onWFBannerSuccess "+publisherId);
        if(waterfallCallback!=null){
            waterfallCallback.onWFBannerSuccess(publisherId);
        }
    }

    /**
     * Shared by log and loge, so each braced number is the milliseconds since the last line from
     * either. The first line shows the full epoch milliseconds because it starts at 0.
     */
    private static long mLogTime;
    public static void log(String log) {
        Log.w("PUBLISHERS_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }
    public static void loge(String log) {
        Log.e("PUBLISHERS_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    /**
     * One listener slot: a new call replaces the old one, and null stops video forwarding.
     */
    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * One listener slot for waterfall events; null stops forwarding but does not stop the
     * waterfall itself.
     */
    public void setWaterfallCallback(WaterfallCallback waterfallCallback) {
        this.waterfallCallback = waterfallCallback;
    }

    /**
     * Video events from the publishers registered in init arrive here and are passed on only when
     * a listener is set.
     */
    @Override
    public void onVideoStart() {
        if(videoCallback!=null){
            videoCallback.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        if(videoCallback!=null){
            videoCallback.onVideoEnd();
        }
    }
}
