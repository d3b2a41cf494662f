package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (not served by Maven Central): a plain
 * Activity with the one support call the app makes.
 */
public class AppCompatActivity extends Activity {

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
