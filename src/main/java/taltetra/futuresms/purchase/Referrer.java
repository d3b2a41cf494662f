/*
 * Receives a broadcast carrying a "referrer" extra and writes it to the shared purchases manager
 * in two steps. First it stores the text form of the whole extras bundle and saves it. Then it
 * stores the referrer with any "utm_source=" removed as the referrer value. Each step creates the
 * manager if it is not yet set.
 */
package taltetra.futuresms.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import taltetra.futuresms.application.MyApp;

public class Referrer extends BroadcastReceiver {

    /**
     * a middle receiver to catch referrer
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("********** > onReceive Referrer");
        Bundle extras = intent.getExtras();
        String referrerString="";
        if(extras!=null) {
            referrerString = extras.getString("referrer");
        }
        System.out.println("********** > onReceive Referrer" + referrerString);
        try {
            if (MyApp.purchasesManager == null)
                MyApp.purchasesManager = PurchasesManager.getInstance();
            MyApp.purchasesManager.referrerBundle = extras.toString();
            MyApp.purchasesManager.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String UC="";
        // For example "utm_source=abc" is stored as "abc"; with no extras or no "referrer" entry,
        // UC stays empty and an empty referrer is stored.
        if(referrerString!=null)
            UC = referrerString.replace("utm_source=","");
        try{
            if(MyApp.purchasesManager==null)
                MyApp.purchasesManager = PurchasesManager.getInstance();
            MyApp.purchasesManager.setReferrer(UC);
        }catch (Exception e){
            e.printStackTrace();
        }
        System.out.println("********** > "+UC);
    }
}
