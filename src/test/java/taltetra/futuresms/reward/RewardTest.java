/*
 * Exercises RewardActivity's nine video slots. A click grants its slot once the main looper is
 * advanced 20 seconds, and the counter text reads "n of 9". Grants survive an app restart through
 * RewardManager. Reaching nine shows a congratulations dialog and logs an event under the Answers
 * tag, and the dialog's positive button leads to HomeActivity.
 */
package taltetra.futuresms.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import taltetra.futuresms.R;
import taltetra.futuresms.TestApp;
import taltetra.futuresms.application.MyApp;
import taltetra.futuresms.futuresms.views.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    private static String counter(RewardActivity reward) {
        return ((TextView) reward.findViewById(R.id.reward_counter_txt)).getText().toString();
    }

    /**
     * A slot counts as checked when its check view is visible, not by any state in the manager.
     */
    private static boolean checked(RewardActivity reward, int checkId) {
        return reward.findViewById(checkId).getVisibility() == View.VISIBLE;
    }

    /**
     * Advancing the main looper's clock 20 seconds runs the delayed grants without real waiting.
     */
    private static void waitForGrants() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    @Test
    public void tappedSlotsAreCheckedAfter20sAndKept() {
        ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class).setup();
        RewardActivity reward = controller.get();
        assertEquals("0 of 9", counter(reward));

        reward.findViewById(R.id.reward1).performClick();
        reward.findViewById(R.id.reward2).performClick();
        waitForGrants();
        assertEquals("2 of 9", counter(reward));
        assertTrue(checked(reward, R.id.reward1_check) && checked(reward, R.id.reward2_check));

        // Clicking a slot that is already granted leaves the count at 2, so each slot counts only
        // once.
        reward.findViewById(R.id.reward1).performClick();
        waitForGrants();
        assertEquals("2 of 9", counter(reward));
        controller.pause().stop().destroy();

        // After the restart the manager is fetched again from getInstance, so the new activity
        // reads the stored grants rather than the old object.
        TestApp.restart();
        MyApp.rewardManager = RewardManager.getInstance();
        RewardActivity again = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertEquals("2 of 9", counter(again));
        assertTrue(checked(again, R.id.reward1_check) && checked(again, R.id.reward2_check));
    }

    @Test
    public void ninthVideoCongratulatesAndReports() {
        // Eight slots are preset as done with the counter at 8, so one click on the ninth slot
        // takes it to 9 of 9.
        MyApp.rewardManager.setRewardCheck(new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0});
        MyApp.rewardManager.rewardCounter = 8;
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();

        reward.findViewById(R.id.reward9).performClick();
        waitForGrants();

        assertEquals("9 of 9", counter(reward));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reward.getString(R.string.congratulations), shadowOf(alert).getTitle().toString());
        // The first log line under this tag must name the 9-video event.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("9 Videos"));

        // Pressing the positive button and idling the looper must start HomeActivity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
    }
}
