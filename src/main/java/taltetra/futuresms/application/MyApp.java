/*
 * Starts the application: publishes the app context and resources as statics, then builds the
 * shared singletons in a fixed order. The context must come first because AppSetting and
 * MissedCallManager read MyApp.mContext when they are first created.
 */
package taltetra.futuresms.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.ScheduledFuture;

import taltetra.futuresms.missedcalls.MissedCallManager;
import taltetra.futuresms.network.Api;
import taltetra.futuresms.network.ApiFeed;
import taltetra.futuresms.purchase.ApiS2S;
import taltetra.futuresms.purchase.PurchasesManager;
import taltetra.futuresms.purchase.TimeControl;
import taltetra.futuresms.reward.RewardManager;

public class MyApp extends Application {

    public static Context mContext;
    public static Resources mResources;

    public static AppSetting appSetting;
    public static TimeControl timeControl;
    public static PurchasesManager purchasesManager;
    public static RewardManager rewardManager;
    public static MissedCallManager missedCallManager;


    public static ScheduledFuture<?> scheduled;
    public static volatile ScheduledFuture<?> ex;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Stored before any getInstance call below, since those calls read it.
        mContext = getApplicationContext();
        mResources = getApplicationContext().getResources();

        purchasesManager = PurchasesManager.getInstance();
        ActivityLifecycle.activate(this);

        Api.retrofitSet();
        ApiFeed.retrofitSet();
        ApiS2S.retrofitSet();

        appSetting = AppSetting.getInstance();
        timeControl = TimeControl.getInstance();
        // Time counting starts here only for users who are already subscribers at launch.
        if (purchasesManager.isSubscriber()) {
            timeControl.startCounting();
        }
        rewardManager = RewardManager.getInstance();

        missedCallManager = MissedCallManager.getInstance();
        // Starts a background contact scan; the cached list may be stale or empty until it
        // finishes.
        missedCallManager.checkContacts();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }


}
