/*
 * Shows nine reward slots and restores their checked state from the shared RewardManager. Tapping
 * an unchecked slot plays a video ad through the PubManager waterfall, for non-subscribers only.
 * The tap also schedules a grant 20 seconds later, which marks that slot, increments the counter
 * and saves. When the counter reaches nine, a congratulation dialog appears and a custom analytics
 * event is logged. Activity lifecycle calls are forwarded to PubManager, and a wait overlay is
 * shown for up to seven seconds at start, or until an ad reports ready.
 */
package taltetra.futuresms.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.TimeZone;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;
import taltetra.futuresms.futuresms.views.HomeActivity;
import taltetra.waterfall.AdType;
import taltetra.waterfall.PubManager;
import taltetra.waterfall.WaterfallCallback;

public class RewardActivity extends AppCompatActivity {
    /**
     * Number of slots; updateUI and initUI show the congratulation dialog only when rewardCounter
     * equals exactly this value.
     */
    public static final int REWARD_THRESHOLD = 9;
    private RewardManager rewardManager;
    private FrameLayout reward1;
    private FrameLayout reward2;
    private FrameLayout reward3;
    private FrameLayout reward4;
    private FrameLayout reward5;
    private FrameLayout reward6;
    private FrameLayout reward7;
    private FrameLayout reward8;
    private FrameLayout reward9;
    /**
     * Set to true in the constructor and passed by updateUI to checkReward, so a granted slot is
     * drawn in its checked state.
     */
    public boolean check;
    public boolean isAdColony;
    /**
     * True when the last tapped slot already shows its check mark; such a tap schedules no grant
     * and plays no ad.
     */
    boolean checkedButton;
    private long mLogTime;
    private PubManager mPubManager;

    /**
     * Takes the shared reward manager when the activity object is constructed, before onCreate, so
     * all slot state read and written here belongs to that one object.
     */
    public RewardActivity() {
        rewardManager = MyApp.rewardManager;
        check = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        // The layout must be set before rewardClicks, initUI and setTimer look up views by id.
        setContentView(R.layout.activity_reward);
        try {
            // An ad setup failure is caught so the slots still get wired; if the PubManager
            // constructor throws, mPubManager stays null, and each use below checks for that.
            initAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardClicks();
        handleExitButton();
        initUI();
        setTimer();
    }

    private void handleExitButton() {
        ImageView exitBtn = findViewById(R.id.exit);
        exitBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Exit goes explicitly to HomeActivity and finishes this screen; onBackPressed and
                // the dialog's button do the same.
                startActivity(new Intent(RewardActivity.this, HomeActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        startActivity(new Intent(RewardActivity.this, HomeActivity.class));
        finish();
    }

    //RewardFrame location
    public void rewardClicks() {
        reward1 = findViewById(R.id.reward1);
        reward2 = findViewById(R.id.reward2);
        reward3 = findViewById(R.id.reward3);
        reward4 = findViewById(R.id.reward4);
        reward5 = findViewById(R.id.reward5);
        reward6 = findViewById(R.id.reward6);
        reward7 = findViewById(R.id.reward7);
        reward8 = findViewById(R.id.reward8);
        reward9 = findViewById(R.id.reward9);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each slot view to a zero-based index, slot number minus one, which is the
                // position in the reward check array.
                switch (v.getId()) {
                    case R.id.reward1:
                        log("reward1 click");
                        rewardManager.rewardChosenIndex = 0;
                        // The check mark's visibility is set by checkReward, so it shows whether
                        // this slot was already granted.
                        checkedButton = findViewById(R.id.reward1_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward2:
                        log("reward2 click");
                        rewardManager.rewardChosenIndex = 1;
                        checkedButton = findViewById(R.id.reward2_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward3:
                        log("reward3 click");
                        rewardManager.rewardChosenIndex = 2;
                        checkedButton = findViewById(R.id.reward3_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward4:
                        log("reward4 click");
                        rewardManager.rewardChosenIndex = 3;
                        checkedButton = findViewById(R.id.reward4_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward5:
                        log("reward5 click");
                        rewardManager.rewardChosenIndex = 4;
                        checkedButton = findViewById(R.id.reward5_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward6:
                        log("reward6 click");
                        rewardManager.rewardChosenIndex = 5;
                        checkedButton = findViewById(R.id.reward6_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward7:
                        log("reward7 click");
                        rewardManager.rewardChosenIndex = 6;
                        checkedButton = findViewById(R.id.reward7_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward8:
                        log("reward8 click");
                        rewardManager.rewardChosenIndex = 7;
                        checkedButton = findViewById(R.id.reward8_check).getVisibility() == View.VISIBLE;
                        break;
                    case R.id.reward9:
                        log("reward9 click");
                        rewardManager.rewardChosenIndex = 8;
                        checkedButton = findViewById(R.id.reward9_check).getVisibility() == View.VISIBLE;
                        break;

                }
                if (!checkedButton) {
                    // Created on the click's thread, the main thread, so the delayed grant also
                    // runs on the main thread where updateUI may touch views.
                    Handler handler = new Handler();
                    // Copied into a final local because another tap within 20 s overwrites
                    // rewardChosenIndex. For example, tap slot 3, then slot 5 at 5 s: at 20 s the
                    // index is put back to 2 and slot 3 is marked; at 25 s it is set to 4 and slot
                    // 5 is marked.
                    final int tapped = rewardManager.rewardChosenIndex;
                    // The grant fires 20 s after the tap whether or not an ad was shown or
                    // finished; it is not tied to any waterfall callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rewardManager.rewardChosenIndex = tapped;
                                updateUI();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 20000);
                    // Subscribers get no ad here but still receive the delayed grant scheduled
                    // above.
                    playAds();
                }
            }
        };
        reward1.setOnClickListener(onclick);
        reward2.setOnClickListener(onclick);
        reward3.setOnClickListener(onclick);
        reward4.setOnClickListener(onclick);
        reward5.setOnClickListener(onclick);
        reward6.setOnClickListener(onclick);
        reward7.setOnClickListener(onclick);
        reward8.setOnClickListener(onclick);
        reward9.setOnClickListener(onclick);

    }


    private void log(String log) {
        Log.w("REWARD_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    private void toast(String toast) {
        Toast.makeText(MyApp.mContext, "" + toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards each lifecycle step to PubManager only when ad setup got far enough to create
        // it.
        if(mPubManager!=null) mPubManager.onResume(this);
    }

    @Override
    public void onPause() {
        // Reward state is saved on every pause, so slots granted so far survive leaving the
        // screen.
        rewardManager.save();
        if(mPubManager!=null) mPubManager.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mPubManager!=null)
            mPubManager.onDestroy(this);
        super.onDestroy();
    }

    //update the reward once user watch the advertisement
    public void updateUI() {
        // Each delayed grant sets rewardChosenIndex back to the slot it was tapped for, so a
        // second click within 20 s does not change which slot an earlier grant marks.
        int position = rewardManager.rewardChosenIndex;
        // Value 1 marks a slot as granted; initUI treats exactly 1 as checked when the screen is
        // rebuilt.
        rewardManager.getRewardCheck()[position] = 1;
        rewardManager.rewardCounter++;
        // Saved here too, since a grant can land after onPause has saved.
        rewardManager.save();
        // Refresh the counter text after the increment, so it reflects the new count.
        updateRewardString();
        checkReward(check, rewardManager.rewardChosenIndex);
        // Using == rather than >= means the dialog and report fire only on the grant that moves
        // the counter from 8 to 9.
        if (rewardManager.rewardCounter == REWARD_THRESHOLD) {
            congratulationAlert();
            sendReport();
        }
    }

    public void checkReward(boolean check, int position) {
        log("checkReward check | position: " + check + "|" + position);

        // A checked slot gets the yellow circle, the primary colour, a hidden play icon and a
        // visible check mark; an unchecked slot gets the white circle, the grey colour, a visible
        // play icon and a hidden check.
        Drawable drawable = MyApp.mContext.getResources().getDrawable(R.drawable.yellow_circle);
        Drawable chooseable = MyApp.mContext.getResources().getDrawable(R.drawable.white_circle);

        int color = MyApp.mContext.getResources().getColor(R.color.colorPrimary);
        int colorDis = MyApp.mContext.getResources().getColor(R.color.material_blue_grey_800);

        // A position outside 0 to 8 matches no case and changes nothing.
        switch (position) {
            case 0:
                findViewById(R.id.reward1_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward1_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward1_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward1_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 1:
                findViewById(R.id.reward2_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward2_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward2_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward2_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 2:
                findViewById(R.id.reward3_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward3_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward3_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward3_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 3:
                findViewById(R.id.reward4_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward4_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward4_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward4_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 4:
                findViewById(R.id.reward5_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward5_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward5_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward5_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 5:
                findViewById(R.id.reward6_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward6_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward6_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward6_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 6:
                findViewById(R.id.reward7_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward7_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward7_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward7_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 7:
                findViewById(R.id.reward8_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward8_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward8_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward8_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case 8:
                findViewById(R.id.reward9_number).setBackgroundDrawable(check ? drawable : chooseable);
                findViewById(R.id.reward9_frame_image).setBackgroundColor(check ? color : colorDis);
                findViewById(R.id.reward9_play).setVisibility(check ? View.GONE : View.VISIBLE);
                findViewById(R.id.reward9_check).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

        }

    }

    public void updateRewardString() {
        try {
            ((TextView) findViewById(R.id.reward_counter_txt)).setText(rewardManager.getRewardString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initUI() {
        log("initUI");
        // Redraws every slot from the saved check array; entries past index 8 fall outside
        // checkReward's cases and are ignored.
        for (int i = 0; i < rewardManager.getRewardCheck().length; i++)
            checkReward(rewardManager.getRewardCheck()[i] == 1, i);
        updateRewardString();
        // Reopening the screen after nine grants shows the dialog again, but sendReport is called
        // only from updateUI, so the event is not logged again.
        if (rewardManager.rewardCounter == REWARD_THRESHOLD)
            congratulationAlert();
    }

    public void congratulationAlert() {
        // The dialog's positive button leaves to HomeActivity and closes this screen.
        new AlertDialog.Builder(this)
                .setTitle(MyApp.mContext.getResources().getString(R.string.congratulations))
                .setMessage(MyApp.mContext.getResources().getString(R.string.congratulations_txt))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        log("onClick1");
                        startActivity(new Intent(RewardActivity.this, HomeActivity.class));
                        log("onClick2");
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    public void showWait(boolean show) {
        try {
            // pb_layout is the wait overlay; setTimer shows it, and the timer's end or an ad-ready
            // callback hides it.
            findViewById(R.id.pb_layout).setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendReport() {
        /**
         * check if there was referrer and if yes fetch it.
         */
        String UC = "";
        // The referrer attribute is filled only when a referrer is stored; otherwise it stays
        // empty.
        if (!MyApp.purchasesManager.getReferrer().isEmpty())
            UC = "\nReferrer: " + MyApp.purchasesManager.getReferrer() + " ";
            /**
             * check what is the device time zone.
             */
        String TIMEZONE = "\nTimeZone: " + TimeZone.getDefault().getDisplayName();
        // The version name comes from the package manager's entry for this app's own package.
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "Version: " + pInfo.versionName;
        String SUBSCRIBE;

        if (!MyApp.purchasesManager.isSubscriber())
            SUBSCRIBE = "\nNOT SUBSCRIBED";
        else
            SUBSCRIBE = "SUBSCRIBED";
        try {
            // Logs the "9 Videos" event with version, time zone, subscription state and referrer;
            // any exception is swallowed so reporting cannot disturb the screen.
            Answers.getInstance().logCustom(new CustomEvent("9 Videos")
                    .putCustomAttribute("Version", version)
                    .putCustomAttribute("Timezone", TIMEZONE)
                    .putCustomAttribute("Subscription", SUBSCRIBE)
                    .putCustomAttribute("UC", UC)
            );

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mPubManager!=null) mPubManager.onStart();

    }

    @Override
    protected void onStop() {
        if(mPubManager!=null) mPubManager.onStop();
        super.onStop();
    }

    public void playAds() {
        // Subscribers never get an ad from this method.
        if (!MyApp.purchasesManager.isSubscriber()) {
            if(mPubManager!=null) mPubManager.playAds(this, AdType.VIDEO);
        }
    }

    public void initAds(){
        mPubManager = new PubManager(this);
        // Registers AdMob, Tapjoy and Vungle as the networks for the waterfall.
        mPubManager.setPublishersList(PubManager.ADMOB, PubManager.TAPJOY, PubManager.VUNGLE);
        mPubManager.setWaterfallCallback(new WaterfallCallback() {
            @Override
            public void onWFPlayBanner() {
                log("WaterfallCallback: onPlayBanner");

            }
            @Override
            public void onWFPlayAds() {
                log("WaterfallCallback: onPlayAds");

            }
            @Override
            public void onWFFailed2DisplayAd(int ord) {
                log("WaterfallCallback: onFailed2DisplayAd");

            }
            @Override
            public void onWFAdReady(int ord) {
                // An ad becoming ready hides the wait overlay before the seven-second timer ends.
                log("WaterfallCallback: onAdReady");
                showWait(false);

            }
            @Override
            public void onWFBannerFailed(int ord) {
                log("WaterfallCallback: onBannerFailed");

            }
            @Override
            public void onWFBannerSuccess(int ord) {
                log("WaterfallCallback: onBannerSuccess");

            }
        });
        // Starts loading video ads, which the slot taps later request through playAds.
        mPubManager.init(this, AdType.VIDEO);
    }


    public void setTimer() {
        showWait(true);
        // Runs for 7000 ms; onTick does nothing, so only onFinish matters, and it hides the wait
        // overlay.
        new CountDownTimer(7000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    showWait(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
