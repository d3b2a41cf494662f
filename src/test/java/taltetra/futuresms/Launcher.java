/*
 * Robolectric test that builds the home screen through its full startup and prints the app name as
 * a header. It then walks the window's view tree depth first, printing each visible TextView with
 * its class name and text. It asserts nothing; the printout is its result.
 */
package taltetra.futuresms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltetra.futuresms.futuresms.views.HomeActivity;

/**
 * Starts the app under Robolectric, its host here, and prints what the home screen shows:
 * mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("== " + home.getString(R.string.app_name) + ": home screen ==");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Button extends TextView, so buttons print too, for example as [Button] followed by their
        // label. Hidden views are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
