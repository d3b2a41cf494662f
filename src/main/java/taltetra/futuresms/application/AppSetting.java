/*
 * Keeps user display settings in a lazily created singleton that is stored as JSON in private
 * SharedPreferences under its class name. getInstance must run before save because it sets the
 * shared preferences handle, and MyApp.mContext must already be set when it does.
 */
package taltetra.futuresms.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;

public class AppSetting {

    public static final String CLASS_NAME = "AppSetting";

    public String dateFormat = "HH:mm dd/MM/yyyy";
    public float mRating;

    private static AppSetting instance = null;
    private static SharedPreferences sharedPref;

    public static AppSetting getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            // An absent key gives an empty string, which Gson turns into null, so a first launch
            // falls back to a default instance.
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), AppSetting.class);
            if (instance == null) {
                instance = new AppSetting();
            }
        }
        return instance;
    }

    public void save() {
        final Gson gson = new Gson();
        try {
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }
}
