/*
 * Robolectric tests of the missed-call flow, driven by phone-state broadcasts. A call that rings
 * and goes idle without being answered must open MissedCallActivity. The screen shows today's date
 * and the caller's number, or the contact's name when the contact cache knows it. An answered
 * call, or any call while the user has time credit, must open nothing. The screen's two buttons
 * must open messaging and the dialer for that number. A test content provider serves the contact
 * rows.
 */
package taltetra.futuresms.missedcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {

    /**
     * The caller's number, used in every ringing broadcast and in both contact rows.
     */
    private static final String NUMBER = "0521234567";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's contacts: Dana, listed twice.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the projection, selection and sort order and always returns the same two rows.
         * Their identical name and number test that the cache keeps one entry per contact.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID});
            cursor.addRow(new Object[]{"1", "Dana", NUMBER, 0});
            cursor.addRow(new Object[]{"2", "Dana", NUMBER, 0});
            return cursor;
        }

        /**
         * The other provider methods return empty or zero results and change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        // Only the RINGING broadcast carries a number; later states are sent without one. The
        // screen still shows the number, so it must be kept from the ringing state.
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // Runs the broadcast's receivers on the main looper before the next state is sent, so the
        // states are handled in order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MissedCallActivity missedCallScreen() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        // RINGING straight to IDLE, with no OFFHOOK between, is the missed-call case.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The screen is started from the application, so its intent is read from the application's
        // shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MissedCallActivity.class.getName(), started.getComponent().getClassName());
        // Built from that intent, so the screen gets the number and anything else the receiver put
        // in it.
        return Robolectric.buildActivity(MissedCallActivity.class, started).setup().get();
    }

    @Test
    public void missedCallOpensTheScreenWithNumberAndDate() {
        MissedCallActivity screen = missedCallScreen();

        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.call_txt)).getText().toString());
        // The date text must begin with today in this pattern and the default locale. Only that
        // prefix is compared, so anything after it, such as a time, does not matter.
        String today = new SimpleDateFormat("EEE, d MMM yyyy").format(new Date());
        assertEquals(today, ((TextView) screen.findViewById(R.id.date_txt)).getText().toString().substring(0, today.length()));
    }

    @Test
    public void answeredCallOrSubscriberOpensNothing() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        // OFFHOOK between ringing and idle marks the call as answered.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // 60000 ms is one minute of credit. That makes isSubscriber true, which suppresses the
        // screen even for a missed call.
        MyApp.purchasesManager.setTimeCredit(60000);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callerNameComesFromTheContactCache() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registers the test provider under the contacts authority, so contact queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        // Runs the application's startup again so the contact cache is loaded from the test
        // provider.
        app.onCreate();
        // The cache may fill after onCreate returns, so this polls every 50 ms for at most 100
        // rounds, about five seconds in all.
        for (int i = 0; i < 100 && MyApp.missedCallManager.getAllContacts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The two rows for Dana, with the same number, collapse to one cached contact.
        assertEquals(1, MyApp.missedCallManager.getAllContacts().size());

        MissedCallActivity screen = missedCallScreen();
        // With the contact cached, its name replaces the number.
        assertEquals("Dana", ((TextView) screen.findViewById(R.id.call_txt)).getText().toString());
    }

    @Test
    public void smsAndCallButtonsOpenMessagingAndDialer() {
        MissedCallActivity screen = missedCallScreen();

        // The SMS button must open messaging through ACTION_VIEW, with the mms-sms type and the
        // number in the address extra.
        screen.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(NUMBER, sms.getStringExtra("address"));

        // The call button must open the dialer on a tel: URI. ACTION_DIAL only fills in the number
        // and places no call.
        screen.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + NUMBER, dial.getDataString());
    }
}
