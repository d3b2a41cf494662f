/*
 * Follows phone-state broadcasts to spot a call that rang and ended unanswered, then opens
 * MissedCallActivity with the caller's number. The ringing and off-hook flags and the last number
 * live in MissedCallManager and are saved after each handled broadcast, so they carry from one
 * broadcast to the next. Detection is skipped for subscribers, when the feature is switched off,
 * or when any listed sibling app is installed.
 */
package taltetra.futuresms.missedcalls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import taltetra.futuresms.application.MyApp;

public class CallsReceiver extends BroadcastReceiver {

    /**
     * Time of the previous log line, so each log shows milliseconds elapsed since the last; the
     * first one shows time since the epoch.
     */
    private long mLogTime;

    private String state = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        log("CallsReceiver ** onReceive ** " + intent.getAction());
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                log("CallsReceiver bundle:" + String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
            }
        }
        try {
            // A null bundle throws here and is caught, leaving state at its previous value, which
            // for a fresh receiver is the empty string.
            state = bundle.getString(TelephonyManager.EXTRA_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String phone = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Broadcasts without a number (the IDLE that ends a call has none) keep the last known
            // number in the manager and still run the state handling below.
            if (phone != null && !phone.isEmpty()) {
                MyApp.missedCallManager.phone = phone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to false if the purchase check throws, so detection still runs.
        boolean isSubscriber = false;

        try {
            isSubscriber = MyApp.purchasesManager.isSubscriber();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All four conditions must hold: a state was read, the feature is on, no sibling app
            // is installed and the user is not a subscriber.
            if (state != null && MyApp.missedCallManager.missedCallActivate && !givePriority() && !isSubscriber) {

                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    log("EXTRA_STATE_RINGING ");
                    // Ringing starts a new call, so any off-hook flag left from an earlier call is
                    // cleared.
                    MyApp.missedCallManager.isRinging = true;
                    MyApp.missedCallManager.isOffHook = false;

                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    log("EXTRA_STATE_OFFHOOK ");
                    // Off-hook means the call was answered or an outgoing call began; an outgoing
                    // call never sets ringing, so it can never count as missed.
                    MyApp.missedCallManager.isOffHook = true;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    log("EXTRA_STATE_IDLE isOffHook|isRinging - " + MyApp.missedCallManager.isOffHook + "|" + MyApp.missedCallManager.isRinging);
                    // Missed means it rang and was never answered: RINGING then IDLE shows the
                    // screen, while RINGING, OFFHOOK, IDLE does not.
                    if (!MyApp.missedCallManager.isOffHook && MyApp.missedCallManager.isRinging) {
                        showCall(context, bundle);
                    }
                    // Both flags reset so the next call starts clean.
                    MyApp.missedCallManager.isOffHook = false;
                    MyApp.missedCallManager.isRinging = false;
                }
                // Saved on every handled state so the flags persist for the next broadcast.
                MyApp.missedCallManager.save();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens the missed-call screen only when a number is known.
     */
    public void showCall(Context context, Bundle bundle) {

        log("showCall bundle " + MyApp.missedCallManager.phone);

        if (MyApp.missedCallManager.phone != null && !MyApp.missedCallManager.phone.isEmpty()) {
            Intent i = new Intent();
            i.setClassName("taltetra.futuresms", "taltetra.futuresms.missedcalls.MissedCallActivity");
            i.putExtra("MissedCall_1", MyApp.missedCallManager.phone);

            // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK and
            // CLEAR_TOP replace any screen already open.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // Cleared after showing so a later call without a number does not reuse this one.
            MyApp.missedCallManager.phone = null;
        }
    }

    /**
     * Writes at warning level, prefixed with the milliseconds since the previous log line.
     */
    private void log(String log) {
        Log.w("CallsReceiver_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    // Returns true when any of the listed sibling apps is installed.
    public boolean givePriority() {
        String SilentManagerUri = "taltetra.silentmanager";
        String iThereUri = "taltetra.com.ithere";
        String fakeGpsUri = "taltetra.com.fakegpslocation";
        String SpaceUri = "taltetra.spacelive";
        String SportUri = "taltetra.mycalsports";
        String VuitUri = "taltetra.ViuT";
        String HoroscopeUri = "taltetra.horoscope";
        String CallectorUri = "taltetra.callector";
        String NeatrbyUri = "taltetra.nearbymapp";
        String MediaUri = "taltetra.media";
        PackageManager pm = MyApp.mContext.getPackageManager();
        // Starts true; the first package found ends the chain with true, and only when all ten
        // lookups throw NameNotFoundException does it become false.
        boolean isInstalled = true;
        try {
            pm.getPackageInfo(SilentManagerUri, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                pm.getPackageInfo(iThereUri, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e0) {

                try {
                    pm.getPackageInfo(fakeGpsUri, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e10) {
                    try {
                        pm.getPackageInfo(SpaceUri, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e1) {
                        try {
                            pm.getPackageInfo(SportUri, PackageManager.GET_ACTIVITIES);
                        } catch (PackageManager.NameNotFoundException e2) {
                            try {
                                pm.getPackageInfo(VuitUri, PackageManager.GET_ACTIVITIES);
                            } catch (PackageManager.NameNotFoundException e3) {
                                try {
                                    pm.getPackageInfo(HoroscopeUri, PackageManager.GET_ACTIVITIES);
                                } catch (PackageManager.NameNotFoundException e4) {
                                    try {
                                        pm.getPackageInfo(CallectorUri, PackageManager.GET_ACTIVITIES);
                                    } catch (PackageManager.NameNotFoundException e5) {
                                        try {
                                            pm.getPackageInfo(NeatrbyUri, PackageManager.GET_ACTIVITIES);
                                        } catch (PackageManager.NameNotFoundException e6) {
                                            try {
                                                pm.getPackageInfo(MediaUri, PackageManager.GET_ACTIVITIES);
                                            } catch (PackageManager.NameNotFoundException e7) {
                                                isInstalled = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isInstalled;
    }
}
