/*
 * Sends each pending SMS whose creation timestamp matches the alarm's extra, then marks it sent so
 * later boots no longer reschedule it.
 */
package taltetra.futuresms.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import taltetra.futuresms.futuresms.DbHelper;
import taltetra.futuresms.futuresms.SmsModel;

/**
 * Receives the scheduled broadcasts: sends the pending SMS created at the intent's
 * "datetimeCreated" and marks it sent.
 */
public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive (Context context, Intent intent) {
        // A missing extra yields 0, which only matches an SMS created at time 0.
        long created = intent.getLongExtra("datetimeCreated", 0);
        DbHelper dbHelper = DbHelper.getDbHelper(context);
        for (SmsModel sms : dbHelper.get("PENDING")) {
            // Creation time is the only link from alarm to row, so every pending row sharing it is
            // sent.
            if (sms.getTimestampCreated() == created) {
                Log.i("AlarmReceiver", "send sms " + sms.getId() + " to " + sms.getNumber());
                SmsManager.getDefault().sendTextMessage(sms.getNumber(), null, sms.getMessage(), null, null);
                dbHelper.setStatus(sms.getId(), "SENT");
            }
        }
    }

}
