/*
 * Drives the purchase manager through install-referrer broadcasts and checks which referrers are
 * kept and posted to a MockWebServer, and that the postback stops once one has gone through. Each
 * broadcast is delivered by idling the main looper before the assertions run. The postback
 * finishes off the test thread, so the tests poll isAlreadySendP2P or block on takeRequest.
 * MyApp.purchasesManager is the shared state that every test reads. The last test sets a small
 * time credit and waits for HomeActivity to open the purchase screen.
 */
package taltetra.futuresms.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;
import taltetra.futuresms.futuresms.views.HomeActivity;

/**
 * The install referrer as the app receives it, its postback to the S2S server (MockWebServer on
 * the port of the s2s_base_url setting), and the time credit countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The Robolectric application receives the broadcasts, and its string resources give the
     * server port.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The port is parsed from the configured base URL, so the app's requests reach this server
        // without any change to its settings.
        server.start(HttpUrl.get(app.getString(R.string.s2s_base_url)).port());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A null referrer leaves the extra out entirely, which is how the missing-referrer case
     * arises. Idling the main looper lets the receivers run before the caller's next assertion.
     */
    private void installReferrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, because the sent flag is set on another
     * thread after the reply arrives. On timeout it returns silently and leaves the failure to the
     * caller's assertion.
     */
    private static void waitUntilSent() throws InterruptedException {
        for (int i = 0; i < 100 && !MyApp.purchasesManager.isAlreadySendP2P(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void referrerIsStoredAndSentOnce() throws Exception {
        // The test expects even a 404 reply to mark the postback as sent.
        server.enqueue(new MockResponse().setResponseCode(404));
        installReferrer("utm_source=abc123");

        // Only the utm_source value is kept as the referrer, while referrerBundle holds the raw
        // string.
        assertEquals("abc123", MyApp.purchasesManager.getReferrer());
        assertTrue(MyApp.purchasesManager.referrerBundle.contains("utm_source=abc123"));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("abc123", request.getRequestUrl().queryParameter("referrer"));
        waitUntilSent();
        assertTrue(MyApp.purchasesManager.isAlreadySendP2P());

        // Once the flag is set, a second broadcast with the same referrer must cause no request
        // within 500 ms.
        installReferrer("utm_source=abc123");
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void organicNotSetAndMissingReferrersAreNotSent() throws Exception {
        // Organic, not-set and missing referrers must all leave the referrer empty and send
        // nothing. A single 500 ms wait covers all three broadcasts.
        installReferrer("utm_source=google-play&utm_medium=organic");
        installReferrer("utm_source=(not%20set)");
        installReferrer(null);

        assertEquals("", MyApp.purchasesManager.getReferrer());
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        assertFalse(MyApp.purchasesManager.isAlreadySendP2P());
    }

    @Test
    public void unreachableServerLeavesThePostbackForALaterBroadcast() throws Exception {
        // With the server shut down the postback cannot connect, and the one-second sleep gives it
        // time to fail before the flag is checked.
        server.shutdown();
        installReferrer("utm_source=abc123");
        Thread.sleep(1000);
        assertFalse(MyApp.purchasesManager.isAlreadySendP2P());

        // A fresh MockWebServer on the freed port answers the retry triggered by the next
        // broadcast.
        MockWebServer later = new MockWebServer();
        later.start(server.getPort());
        later.enqueue(new MockResponse());
        try {
            installReferrer("utm_source=abc123");
            // getPath includes the query string, so this checks both the /s2s endpoint and the
            // referrer parameter.
            assertEquals("/s2s?referrer=abc123", later.takeRequest(5, TimeUnit.SECONDS).getPath());
            waitUntilSent();
            assertTrue(MyApp.purchasesManager.isAlreadySendP2P());
        } finally {
            later.shutdown();
        }
    }

    @Test
    public void usedUpCreditOpensPurchaseScreen() throws Exception {
        // A first screen loads the resources, so the next one opens as fast as on a device.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The credit is set before the application's onCreate runs again, so its countdown starts
        // from 3000.
        MyApp.purchasesManager.setTimeCredit(3000);
        app.onCreate();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // getNextStartedActivity returns null until HomeActivity starts something, so the loop
        // polls up to 100 times at 100 ms, about 10 seconds. If nothing starts, started stays null
        // and the assertion below throws.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(MyApp.purchasesManager.isSubscriber());
    }
}
