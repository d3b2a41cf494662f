package taltetra.futuresms;

import java.lang.reflect.Field;

import taltetra.futuresms.application.ActivityLifecycle;
import taltetra.futuresms.application.AppSetting;
import taltetra.futuresms.application.MyApp;
import taltetra.futuresms.futuresms.DbHelper;
import taltetra.futuresms.missedcalls.MissedCallManager;
import taltetra.futuresms.purchase.PurchasesManager;
import taltetra.futuresms.purchase.TimeControl;
import taltetra.futuresms.reward.RewardManager;
import taltetra.futuresms.view.buttons.TextGroupManager;

/**
 * The app as each test starts it: Robolectric keeps static fields from one test to the next, so
 * the singletons of the test before are dropped first, then MyApp starts as on a device.
 */
public class TestApp extends MyApp {

    @Override
    public void onCreate() {
        // Runs before super.onCreate so MyApp builds fresh singletons, not the ones left by the
        // test before.
        restart();
        super.onCreate();
    }

    /**
     * Drops the singletons, as a process restart does; their next getInstance() reads what was
     * saved.
     */
    public static void restart() {
        if (MyApp.ex != null) {
            // The task left by the test before is cancelled without interrupting it.
            MyApp.ex.cancel(false);
        }
        ActivityLifecycle.mCurrentActivity = null;
        try {
            for (Class<?> type : new Class<?>[]{AppSetting.class, PurchasesManager.class, RewardManager.class,
                    MissedCallManager.class, TextGroupManager.class, TimeControl.class}) {
                // Each name must match the class's singleton field. A rename throws here and fails
                // every test.
                clear(type, "instance");
            }
            // DbHelper keeps its singleton under a different field name.
            clear(DbHelper.class, "dbHelper");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A static field takes null as the target object.
        field.set(null, null);
    }
}
