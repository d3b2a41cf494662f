/*
 * On each broadcast, sends the stored referrer to a server once, through the ApiS2S Retrofit
 * interface, unless an earlier send got a reply. A referrer that is empty or contains "organic" or
 * "(not%20set)" is never sent. The sent flag is set only in the response callback, so a failed
 * request leaves it clear and a later broadcast tries again.
 */
package taltetra.futuresms.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import taltetra.futuresms.application.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class S2SReceiver extends BroadcastReceiver {
    private long mLogTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("/******************---------------------********************/");
        log("S2SwithDelay onReceive "+MyApp.purchasesManager.isSubscriber()+"|"+!MyApp.purchasesManager.isAlreadySendP2P());
        if(!MyApp.purchasesManager.isAlreadySendP2P()){

            String ref = MyApp.purchasesManager.getReferrer();
            boolean organic = ref.contains("organic");
            boolean notSet = ref.contains("(not%20set)");
            if(!organic &&!notSet&& !ref.isEmpty()) {
                log("S2SwithDelay send s2s ");
                S2S(MyApp.purchasesManager.getReferrer());
            }
        }
    }

    public void  S2S(String uc) {
        Call<Void> call = ApiS2S.mInterface.sendS2S(uc);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so any
                // reply from the server marks the referrer as sent.
                if (response != null) {
                    Log.i("Rat", "onSuccess: " + response.toString());
                    MyApp.purchasesManager.setAlreadySendP2P(true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("Rat", "onFailure: ");
            }
        });

    }
    private void log(String log) {
        // Prefixes each message with the milliseconds since this receiver's previous log call; the
        // first call shows time since the epoch because mLogTime starts at zero.
        Log.w("MY_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }
}
