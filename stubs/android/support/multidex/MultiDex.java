package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex (not served by Maven Central). On the JVM every class
 * is on one class path, so there are no secondary dex files to install.
 */
public final class MultiDex {

    /**
     * Empty here; the real one installs secondary dex files before Android 5.0.
     */
    public static void install(Context context) {
    }
}
