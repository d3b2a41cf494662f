/*
 * Robolectric tests of the home screen. One checks that each button starts the intended activity.
 * The other checks that a rating given in Feedback travels back through onActivityResult into
 * AppSetting and is still there after the singletons are dropped.
 */
package taltetra.futuresms.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import taltetra.futuresms.R;
import taltetra.futuresms.TestApp;
import taltetra.futuresms.futuresms.views.HomeActivity;
import taltetra.futuresms.reward.RewardActivity;
import taltetra.futuresms.view.feedback.Feedback;
import taltetra.futuresms.view.promotioncode.Promotion;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void homeScreenOpensEachScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.home_reward).performClick();
        // getNextStartedActivity takes started intents off a queue in start order, so each check
        // sees the intent of the click just before it.
        assertEquals(RewardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_promotion).performClick();
        assertEquals(Promotion.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_feedback).performClick();
        // Feedback is started for a result, so its intent is read from the for-result queue, which
        // also carries the request code.
        ShadowActivity.IntentForResult feedback = shadow.getNextStartedActivityForResult();
        assertEquals(Feedback.class.getName(), feedback.intent.getComponent().getClassName());
    }

    @Test
    public void ratingFromFeedbackIsKeptAfterRestart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_feedback).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;

        // Built with the exact intent HomeActivity started, as it would be on a device.
        Feedback feedback = Robolectric.buildActivity(Feedback.class, started).setup().get();
        ((RatingBar) feedback.findViewById(R.id.ratingbar_1)).setRating(4);
        ((Button) feedback.findViewById(R.id.done)).performClick();
        // Clicking done must finish with RESULT_OK, the only result HomeActivity acts on.
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        // receiveResult matches the intent to the request code HomeActivity used and delivers the
        // result to onActivityResult, which saves the rating.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());

        // Dropping the singletons forces AppSetting.getInstance() to read the saved value back, so
        // the check proves the rating was persisted and not only held in memory. A delta of 0
        // works because 4 is exact as a float.
        TestApp.restart();
        assertEquals(4f, AppSetting.getInstance().mRating, 0);
    }
}
