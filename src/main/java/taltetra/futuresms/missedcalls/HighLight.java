/*
 * Gives views press feedback by dimming them while they are touched.
 */
package taltetra.futuresms.missedcalls;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class HighLight {

    /**
     * Each view gets a new touch listener, replacing any it had; alpha is 0.6 on down or move and
     * 1 on any other action.
     */
    public static void set(View... views) {
        for (final View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        view.setAlpha(0.6f);
                    } else {
                        view.setAlpha(1f);
                    }
                    // Returning false lets the touch still reach click handling.
                    return false;
                }
            });
        }
    }
}
