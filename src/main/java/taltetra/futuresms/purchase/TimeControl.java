/*
 * Counts down the purchases manager's time credit once a second on a one-thread scheduler, and
 * stamps the last-login time on each tick. When the credit reaches zero or below, the repeating
 * task cancels itself. It then opens PurchaseActivity from the current activity unless that
 * activity already is one. The scheduled future is kept in MyApp.ex, so startCounting first
 * cancels any earlier countdown and stop acts on whichever one is running.
 */
package taltetra.futuresms.purchase;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import taltetra.futuresms.application.ActivityLifecycle;
import taltetra.futuresms.application.MyApp;

public class TimeControl {

    /**
     * Read once, when the singleton is built; if MyApp.purchasesManager is replaced later, this
     * field still points to the earlier object.
     */
    private PurchasesManager pm = MyApp.purchasesManager;
    private static TimeControl instance;

    public static TimeControl getInstance(){
        if(instance==null)
            instance= new TimeControl();
        return instance;
    }

    public void startCounting() {
        log("startCounting");

        stop();
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        MyApp.ex =
                scheduledExecutorService.scheduleAtFixedRate
                        (new Runnable() {
                            public void run() {
                                try {
                                    // Credit is counted in milliseconds, and each one-second tick
                                    // takes off 1000. With 3000 left and a zero first delay, the
                                    // ticks leave 2000, then 1000, then 0, so the purchase screen
                                    // opens on the third tick, two seconds after starting.
                                    pm.setTimeCredit(pm.getTimeCredit() - 1000);
                                    log("startCounting Credit -- > " + pm.getTimeCredit());
                                    pm.setLastLogin(System.currentTimeMillis());
                                    if(pm.getTimeCredit()<=0) {
                                        log("startCounting pm.getTimeCredit() <= 0");
                                        // cancel(false) does not interrupt the tick now running;
                                        // it only stops later ticks, so the code below still
                                        // executes.
                                        MyApp.ex.cancel(false);
                                        try{
                                            log("ActivityLifecycle.mCurrentActivity " + ActivityLifecycle.mCurrentActivity);
                                            if(!(ActivityLifecycle.mCurrentActivity instanceof PurchaseActivity))
                                            ActivityLifecycle.mCurrentActivity.startActivity(new Intent(ActivityLifecycle.mCurrentActivity, PurchaseActivity.class));

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 1000, TimeUnit.MILLISECONDS);
    }
    public void stop() {
        if (MyApp.ex != null)
            MyApp.ex.cancel(false);
    }
    public void log(String s) {
        Log.d("TimeControl", "" + s);
    }
}
