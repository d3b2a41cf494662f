/*
 * Holds reward progress as a process-wide singleton that is stored as JSON in its own
 * SharedPreferences file. getInstance loads it the first time and sets the static preferences
 * handle, and save writes the current fields back. Callers must therefore call getInstance before
 * save. The check array and the "x of y" string are both sized by RewardActivity.REWARD_THRESHOLD.
 */
package taltetra.futuresms.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

import taltetra.futuresms.application.MyApp;

public class RewardManager {
    private static RewardManager instance;
    private static SharedPreferences sharedPref;

    public int rewardCounter;
    public int rewardChosenIndex;

    public String getRewardString() {
        // The total shown is the threshold, matching the length getRewardCheck allocates;
        // rewardCounter itself is not bounded here.
        return String.format("%d of %d", rewardCounter, RewardActivity.REWARD_THRESHOLD);
    }

    private int[] rewardCheck;

    /**
     * The array is allocated lazily, so an instance built from JSON without this field still
     * returns a zeroed array of threshold length; a stored array keeps its stored length.
     */
    public int[] getRewardCheck() {
        if (rewardCheck == null)
            rewardCheck = new int[RewardActivity.REWARD_THRESHOLD];
        return rewardCheck;
    }

    public void setRewardCheck(int[] rewardCheck) {
        this.rewardCheck = rewardCheck;
    }

    public static RewardManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            // Gson skips static fields, so only rewardCounter, rewardChosenIndex and rewardCheck
            // are read back; a null parse result falls back to a new instance.
            RewardManager saved = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), RewardManager.class);
            instance = saved != null ? saved : new RewardManager();
        }
        return instance;
    }

    public static final String CLASS_NAME = "RewardManager";

    public void save() {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            // commit writes synchronously, so the data is on disk when save returns.
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
