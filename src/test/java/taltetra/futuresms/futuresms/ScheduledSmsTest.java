/*
 * Robolectric tests of scheduled SMS. setUp writes three rows straight into DbHelper's table: two
 * PENDING and one SENT. A boot broadcast must set one alarm per pending row, at its scheduled time
 * and with the row id as the request code. Firing an alarm must send that row's SMS and take the
 * row off the PENDING list. Any other broadcast action must schedule nothing.
 */
package taltetra.futuresms.futuresms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduledSmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // In a fresh database these rows get ids 1, 2 and 3 in insert order, which the id checks
        // below rely on.
        insert("0521111111", "first", "PENDING", 1000L, 5000000L);
        insert("0522222222", "second", "PENDING", 2000L, 6000000L);
        insert("0523333333", "third", "SENT", 3000L, 7000000L);
    }

    /**
     * Writes raw rows without going through the app, so the receiver sees only what the database
     * holds.
     */
    private static void insert(String number, String message, String status, long created, long scheduled) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_NUMBER, number);
        values.put(DbHelper.COLUMN_MESSAGE, message);
        values.put(DbHelper.COLUMN_STATUS, status);
        values.put(DbHelper.COLUMN_CREATED, created);
        values.put(DbHelper.COLUMN_SCHEDULED, scheduled);
        DbHelper.getDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(DbHelper.TABLE_SMS, null, values);
    }

    @Test
    public void bootSetsOneAlarmPerPendingSmsAndTheAlarmSendsIt() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast on the main looper before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // The SENT row, scheduled at 7000000, gets no alarm, which leaves 2.
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm second = scheduled.get(1);
        // The test expects the alarms in scheduled order, 5000000 then 6000000, so the second
        // alarm belongs to row 2.
        assertEquals(6000000L, second.getTriggerAtMs());
        assertEquals(1, shadowOf(scheduled.get(0).operation).getRequestCode());
        assertEquals(2, shadowOf(second.operation).getRequestCode());

        // Fires row 2's alarm as the system would at 6000000.
        second.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0522222222", sent.getDestinationAddress());
        assertEquals("second", sent.getText());
        List<SmsModel> pending = DbHelper.getDbHelper(app).get("PENDING");
        assertEquals(1, pending.size());
        // Row 2 is no longer pending after its SMS went out, leaving only row 1.
        assertEquals(1, pending.get(0).getId());
    }

    @Test
    public void anotherActionSchedulesNothing() {
        // Called directly with ACTION_MY_PACKAGE_REPLACED, so only the receiver's action check
        // decides the outcome, which must be no alarms.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
