/*
 * Shows a missed call: reads the number from the MissedCall_1 extra, shows it with the current
 * date, swaps in a matching contact name, and wires the SMS, call and done buttons. An ad manager
 * is built at the end of onCreate, and the lifecycle callbacks forward to it, guarded for the time
 * before it exists.
 */
package taltetra.futuresms.missedcalls;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;
import taltetra.waterfall.AdType;
import taltetra.waterfall.PubManager;
import taltetra.waterfall.WaterfallCallback;

public class MissedCallActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a screen exists.
     */
    public static MissedCallActivity instance;
    private String phone;
    private long mLogTime;
    private PubManager mPubManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_missed_call);

        instance = this;

        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("MissedCall_1");
            if (phone != null) {
                ((TextView) findViewById(R.id.call_txt)).setText(phone);
                // The date shown is when this screen opened, formatted in the device's default
                // locale.
                DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                Date today = new Date();
                ((TextView) findViewById(R.id.date_txt)).setText(df.format(today));
            }
        }

        // Must follow reading the extra, because the buttons capture the number at this point.
        handleControlButtons();
        try {
            if (phone != null) {
                searchNameByPhone(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAds();
    }

    public void searchNameByPhone(String phone) {
        // The list may still be empty if the background contact scan has not finished.
        ArrayList<PhoneContacts> allNames = MyApp.missedCallManager.getAllContacts();
        PhoneContacts phoneContacts;
        for (int j = 0; j < allNames.size(); j++) {
            phoneContacts = allNames.get(j);
            // Only an exact string match counts, so a number stored with spaces or dashes will not
            // match one delivered without them; if several contacts match, the last name wins.
            if (phoneContacts.getPhoneNumber().equals(phone)) {
                ((TextView) findViewById(R.id.call_txt)).setText(phoneContacts.getName());
            }
        }
    }

    public void handleControlButtons() {
        log("handleControlButtons " + phone);

        final Button sms = findViewById(R.id.sms);
        // This local shadows the phone field; the field's value is copied to phoneNumber just
        // below for the listeners.
        final Button phone = findViewById(R.id.phone);
        final String phoneNumber = this.phone;
        // With no number both buttons are dimmed and disabled, and the done button gets no
        // listener.
        if (phoneNumber == null) {
            sms.setAlpha(0.5f);
            sms.setClickable(false);
            phone.setAlpha(0.5f);
            phone.setClickable(false);
        } else {
            sms.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HighLight.set (view);
                    openSMSScreen(phoneNumber);
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HighLight.set (view);
                    openDialer(phoneNumber);
                }
            });
            Button done = findViewById(R.id.done);
            done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HighLight.set (view);
                    // Ends the whole app process, not just this screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    public void openDialer(String phone) {
        log("openDialer phone:" + phone);
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public void openSMSScreen(String phone) {
        log("openSMSScreen phone:" + phone);
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // This MIME type targets the messaging app, and the address extra prefills the recipient.
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", phone);
        startActivity(smsIntent);
    }

    private void log(String log) {
        Log.w("MISSED_CALL_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Null until initAds runs, hence the guard in each lifecycle method.
        if (mPubManager != null) {
            mPubManager.onDestroy(this);
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPubManager != null) {
            mPubManager.onStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPubManager != null) {
            mPubManager.onStart();
        }
    }

    @Override
    protected void onPause() {
        if (mPubManager != null) {
            mPubManager.onPause(this);
        }
        super.onPause();
    }

    public void playAds() {
        // Video and interstitial ads play only for non-subscribers and only once the manager
        // exists.
        if (!MyApp.purchasesManager.isSubscriber() && mPubManager != null) {
            mPubManager.playAds(this, AdType.VIDEO_N_INSTERSTITIAL);
        }
    }

    public void initAds() {
        mPubManager = new PubManager(this);
        // Registers the two listed ad publishers with the manager.
        mPubManager.setPublishersList(PubManager.FACEBOOK, PubManager.STARTAPP);

        // The callback only logs each ad event.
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
            public void onWFFailed2DisplayAd(int ad) {
                log("WaterfallCallback: onFailed2DisplayAd");
            }

            @Override
            public void onWFAdReady(int ad) {
                log("WaterfallCallback: onAdReady");
            }

            @Override
            public void onWFBannerFailed(int adNw) {
                log("WaterfallCallback: onBannerFailed");
            }

            @Override
            public void onWFBannerSuccess(int adNw) {
                log("WaterfallCallback: onBannerSuccess");
            }
        });
        // Initializes all three ad kinds, then immediately requests the banner.
        mPubManager.init(this, AdType.VIDEO_N_INSTERSTITIAL_N_BANNER);
        mPubManager.playAds(this, AdType.BANNER);
    }

}
