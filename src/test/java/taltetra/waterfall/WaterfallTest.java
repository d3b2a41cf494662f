/*
 * Runs PubManager's waterfall over ordered publisher lists and records two traces: the PLAY and
 * NOT SUPPORTED lines logged under PUBLISHERS_LOG, and the callback events in order. Because no ad
 * is served, each publisher's failure passes the request to the next one until the list runs out.
 * Each run sets the list, then calls init, then playAds.
 */
package taltetra.waterfall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The waterfall through the real publisher classes, whose ad networks serve no ad here.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    private Activity activity;
    private PubManager pubManager;
    /**
     * Filled by the callback and read by the assertions. JUnit creates a new test instance for
     * each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pubManager = new PubManager(activity);
        pubManager.setWaterfallCallback(new WaterfallCallback() {
            public void onWFPlayAds() { events.add("playAds"); }
            public void onWFPlayBanner() { events.add("playBanner"); }
            public void onWFFailed2DisplayAd(int publisherId) { events.add("failed " + publisherId); }
            public void onWFAdReady(int publisherId) { events.add("ready " + publisherId); }
            public void onWFBannerFailed(int publisherId) { events.add("bannerFailed " + publisherId); }
            public void onWFBannerSuccess(int publisherId) { events.add("bannerSuccess " + publisherId); }
        });
    }

    private List<String> plays() {
        List<String> plays = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PUBLISHERS_LOG")) {
            if (item.msg.contains("PLAY") || item.msg.contains("NOT SUPPORTED")) {
                // The regex strips a leading number in braces, which may be negative, together
                // with the spaces around it. The double spaces left in some messages are part of
                // the expected text.
                plays.add(item.msg.replaceFirst("^ \\{-?\\d+\\} ", ""));
            }
        }
        return plays;
    }

    private void play(AdType initType, AdType adType, Integer... publishers) {
        pubManager.setPublishersList(publishers);
        pubManager.init(activity, initType);
        pubManager.playAds(activity, adType);
    }

    @Test
    public void videoFallsThroughTheListInOrder() {
        // Expected: one playAds event, then one failure event for each publisher in list order.
        play(AdType.VIDEO, AdType.VIDEO, PubManager.ADMOB, PubManager.TAPJOY, PubManager.VUNGLE);

        assertEquals(Arrays.asList("ADMOB VIDEO  - PLAY", "TAPJOY VIDEO  - PLAY", "VUNGLE VIDEO - PLAY"), plays());
        assertEquals(Arrays.asList("playAds", "failed 4", "failed 5", "failed 1"), events);
    }

    @Test
    public void unsupportedTypeIsPassedOn() {
        // Publishers that don't support the requested type are logged and skipped, and the next
        // one is tried.
        play(AdType.VIDEO, AdType.VIDEO, PubManager.STARTAPP, PubManager.FACEBOOK, PubManager.VUNGLE);

        assertEquals(Arrays.asList("STARTAPP TYPE NOT SUPPORTED", "FACEBOOK TYPE NOT SUPPORTED", "VUNGLE VIDEO - PLAY"), plays());
    }

    @Test
    public void endOfListAndEmptyListPlayNothingMore() {
        play(AdType.VIDEO, AdType.VIDEO, PubManager.VUNGLE);
        assertEquals(Arrays.asList("VUNGLE VIDEO - PLAY"), plays());

        // Resetting the log isolates the second run's plays, but events keeps growing across both
        // runs. The empty list plays nothing and still reports playAds.
        ShadowLog.reset();
        play(AdType.VIDEO, AdType.VIDEO);
        assertEquals(Arrays.asList(), plays());
        assertEquals(Arrays.asList("playAds", "failed 1", "playAds"), events);
    }

    @Test
    public void bannerFailureFallsOnAsBanner() {
        // For a BANNER request, failures arrive as bannerFailed events, and each next publisher
        // also plays a banner.
        play(AdType.VIDEO_N_INSTERSTITIAL_N_BANNER, AdType.BANNER, PubManager.FACEBOOK, PubManager.ADMOB, PubManager.STARTAPP);

        assertEquals(Arrays.asList("FACEBOOK BANNER  - PLAY", "ADMOB BANNER  - PLAY", "STARTAPP BANNER  - PLAY"), plays());
        assertEquals(Arrays.asList("playBanner", "bannerFailed 3", "bannerFailed 4", "bannerFailed 2"), events);
    }
}
