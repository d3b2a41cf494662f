/*
 * Home screen with three buttons. Two of them start their screens with startActivity. The feedback
 * button opens Feedback for a result under FEEDBACK_REQUEST. When that result returns with
 * RESULT_OK and data, the float rating it carries is written into the shared MyApp.appSetting and
 * saved at once, so it outlives the process. Each saved rating is then logged, along with the time
 * since the previous log.
 */
package taltetra.futuresms.futuresms.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;
import taltetra.futuresms.reward.RewardActivity;
import taltetra.futuresms.view.feedback.Feedback;
import taltetra.futuresms.view.promotioncode.Promotion;

/**
 * The launcher: opens the reward, feedback and promotion screens, and keeps the rating that
 * Feedback returns.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to tell the feedback result apart from any other.
     */
    public static final int FEEDBACK_REQUEST = 1;
    private long mLogTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.home_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, RewardActivity.class));
            }
        });
        findViewById(R.id.home_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(HomeActivity.this, Feedback.class), FEEDBACK_REQUEST);
            }
        });
        findViewById(R.id.home_promotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, Promotion.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing intent leaves the stored rating as it was. If data is
        // present but has no RATING extra, the rating becomes 0.
        if (requestCode == FEEDBACK_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            MyApp.appSetting.mRating = data.getFloatExtra(Feedback.RATING, 0);
            MyApp.appSetting.save();
            log("rating " + MyApp.appSetting.mRating);
        }
    }

    private void log(String log) {
        // The braces hold the milliseconds since the previous call. mLogTime starts at 0, so the
        // first call shows the full clock value.
        Log.w("HOME_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }
}
