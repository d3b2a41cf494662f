package taltetra.futuresms.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities so that code running off screen (TimeControl) can reach the one in
 * front.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Null before any activity resumes and after the one in front is destroyed, so readers must
     * check for null before using it.
     */
    public static Activity mCurrentActivity;

    public static void activate(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume, not create or start, marks the activity in front, so coming back from another
        // screen points here again.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity in front is dropped, so a screen closing behind it changes nothing.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
