package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (not served by Maven Central, and its service can't be reached here): it
 * only notes which kits the app starts.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) {
            // Only logged here; kits are not started.
            Log.i("Fabric", "with: " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
