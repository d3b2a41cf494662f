package taltetra.futuresms.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

import taltetra.futuresms.application.MyApp;

/**
 * Singleton whose fields are persisted as one JSON string in its own SharedPreferences file, keyed
 * by CLASS_NAME: the install referrer, whether it was sent to the S2S server, and the purchased time
 * credit.
 */
public class PurchasesManager {

    public static final String CLASS_NAME = "PurchasesManager";

    /**
     * Null until the first getInstance(). TestApp clears it by reflection under this name, so a
     * rename breaks the tests.
     */
    private static PurchasesManager instance = null;
    private static SharedPreferences sharedPref;

    /**
     * The raw extras of the install referrer broadcast.
     */
    public String referrerBundle;
    private String referrer;
    private boolean alreadySendP2P;
    /**
     * Purchased time left, in milliseconds.
     */
    private long timeCredit;
    private long lastLogin;

    /**
     * The saved JSON is read once. A missing key gives "", which parses to null, so a fresh
     * instance with zero credit is used.
     */
    public static PurchasesManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            // sharedPref is set only here, so save() must not run before the first getInstance().
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), PurchasesManager.class);
            if (instance == null) {
                instance = new PurchasesManager();
            }
        }
        return instance;
    }

    public void save() {
        final Gson gson = new Gson();
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            // commit() writes synchronously, so the value is on disk when save returns.
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A subscriber is a user with purchased time credit left.
     */
    public boolean isSubscriber() {
        // Zero and negative credit both count as not subscribed.
        return timeCredit > 0;
    }

    public boolean isAlreadySendP2P() {
        return alreadySendP2P;
    }

    public void setAlreadySendP2P(boolean alreadySendP2P) {
        // Every setter saves the whole object straight away.
        this.alreadySendP2P = alreadySendP2P;
        save();
    }

    /**
     * Never null, since callers test its content directly.
     */
    public String getReferrer() {
        return referrer == null ? "" : referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
        save();
    }

    public long getTimeCredit() {
        return timeCredit;
    }

    public void setTimeCredit(long timeCredit) {
        this.timeCredit = timeCredit;
        save();
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
        save();
    }
}
