/*
 * After the device boots, re-arms an alarm for every pending SMS, since AlarmManager alarms do not
 * survive a reboot.
 */
package taltetra.futuresms.futuresms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ( action.equals(Intent.ACTION_BOOT_COMPLETED) )
        {
            // Stored for the helpers below, which read it instead of taking a parameter.
            this.context = context;

            ArrayList<SmsModel> pendingSms = getPendingSms();
            for (SmsModel smsModel : pendingSms)
            {
                scheduleAlarm(smsModel);
            }
        }
    }

    public ArrayList<SmsModel> getPendingSms()
    {
        return DbHelper.getDbHelper(context).get("PENDING");
    }

    private void scheduleAlarm(SmsModel sms)
    {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("taltetra.futuresms.AlarmReceiver.INTENT_FILTER");
        // AlarmReceiver matches on this creation time to find the row to send.
        intent.putExtra("datetimeCreated", sms.getTimestampCreated());
        // The SMS id as request code keeps each SMS's PendingIntent distinct instead of collapsing
        // them into one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, sms.getId(), intent, 0);

        // RTC_WAKEUP fires at the scheduled wall-clock milliseconds and wakes the device.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, sms.getTimestampScheduled(), alarmIntent);
    }
}
