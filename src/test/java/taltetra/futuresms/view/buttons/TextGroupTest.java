/*
 * Checks TextGroup on plain TextViews. In the default mode a press turns on only that view and
 * records its text and id in the TextGroupManager singleton. In SINGLE mode each view toggles on
 * its own, and the set of ids that are on survives a restart.
 */
package taltetra.futuresms.view.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import taltetra.futuresms.TestApp;

@RunWith(RobolectricTestRunner.class)
public class TextGroupTest {

    /**
     * TextViews need a context, so a throwaway activity is built. Ids start at 100, so each view's
     * id is 100 plus its index; the second view, for example, is 101.
     */
    private static TextView[] views(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView[] views = new TextView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new TextView(activity);
            views[i].setId(100 + i);
            views[i].setText("text " + i);
        }
        return views;
    }

    @Test
    public void groupTurnsOnlyThePressedViewOnAndKeepsThePress() {
        TextView[] views = views(3);
        TextGroup.set(TextGroup.ALPHA, views);
        // With the ALPHA style, an alpha of 0.5 means off and 1 means on.
        assertEquals(0.5f, views[0].getAlpha(), 0);

        views[1].performClick();
        assertEquals(0.5f, views[0].getAlpha(), 0);
        assertEquals(1f, views[1].getAlpha(), 0);
        assertEquals(0.5f, views[2].getAlpha(), 0);
        assertEquals("text 1", TextGroupManager.getInstance().getButtonTxtPressed());
        assertEquals(101, TextGroupManager.getInstance().buttonIdPressed);
    }

    @Test
    public void singleModeTogglesEachViewOnItsOwn() {
        TextView[] views = views(2);
        TextGroup.set(TextGroup.BOLD, views).mode(TextGroup.Mode.SINGLE);

        views[0].performClick();
        views[1].performClick();
        assertEquals(Typeface.BOLD, views[0].getTypeface().getStyle());
        assertEquals(Typeface.BOLD, views[1].getTypeface().getStyle());
        // Restarting before reading the manager shows that the on ids were stored, not just held
        // in memory.
        TestApp.restart();
        assertTrue(TextGroupManager.getInstance().getTextOn().containsAll(Arrays.asList(100, 101)));

        // A second press turns view 0 back off and leaves view 1 bold.
        views[0].performClick();
        assertEquals(Typeface.NORMAL, views[0].getTypeface().getStyle());
        assertEquals(Typeface.BOLD, views[1].getTypeface().getStyle());
        TestApp.restart();
        assertFalse(TextGroupManager.getInstance().getTextOn().contains(100));
    }
}
