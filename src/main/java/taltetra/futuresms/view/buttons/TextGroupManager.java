/*
 * Process-wide singleton holding the state of the last text-group click: its text, its id, and the
 * set of ids toggled on. It is stored as JSON in its own SharedPreferences file, and getInstance
 * must run before save because it sets the preferences handle.
 */
package taltetra.futuresms.view.buttons;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;
import java.util.HashSet;

import taltetra.futuresms.application.MyApp;

public class TextGroupManager {
    private static TextGroupManager instance;
    public static final String CLASS_NAME = "TextGroupManager";
    private static SharedPreferences sharedPref;


    private String buttonTxtPressed;
    public int buttonIdPressed;
    public HashSet<Integer> TextOn;

    /**
     * Gson leaves null fields out when it writes and does not run field initialisers when it
     * reads, so TextOn can be null after loading; this getter creates the set on demand.
     */
    public HashSet<Integer> getTextOn() {
        if (TextOn == null)
            TextOn = new HashSet<>();
        return TextOn;
    }

    public void setTextOn(HashSet<Integer> textOn) {
        TextOn = textOn;
    }

    /**
     * Turns a missing value into an empty string, so callers never receive null.
     */
    public String getButtonTxtPressed() {
        if (buttonTxtPressed == null)
            buttonTxtPressed = "";
        return buttonTxtPressed;
    }

    public void setButtonTxtPressed(String buttonTxtPressed) {
        this.buttonTxtPressed = buttonTxtPressed;
    }

    public static TextGroupManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            TextGroupManager saved = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), TextGroupManager.class);
            instance = saved != null ? saved : new TextGroupManager();
        }


        return instance;
    }

    /**
     * A ConcurrentModificationException raised while the TextOn set is being serialised is caught
     * and printed, and nothing is written for that call.
     */
    public void save() {


        Gson gson = new Gson();
        try {

            String buttonData = gson.toJson(this);
            Log.i(CLASS_NAME, "buttonData: " + buttonData);
            sharedPref.edit().putString(CLASS_NAME, buttonData).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

    }
}
