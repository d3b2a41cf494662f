package taltetra.futuresms.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scheduled broadcasts; currently takes no action on them.
 */
public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive (Context context, Intent intent) {
    }

}
