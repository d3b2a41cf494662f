/*
 * Holds missed-call detection state and a cached contact list in a singleton that is stored as
 * JSON in private SharedPreferences. CallsReceiver updates the flags and saves, checkContacts
 * refreshes the contacts on a background thread, and MissedCallActivity looks names up through
 * getAllContacts. Because Gson writes every field, the contact list is saved too and comes back on
 * the next launch. getInstance needs MyApp.mContext set, and save needs getInstance to have run.
 */
package taltetra.futuresms.missedcalls;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import taltetra.futuresms.application.MyApp;

public class MissedCallManager {

    public static final String CLASS_NAME = "MissedCallManager";

    private static MissedCallManager instance = null;
    private static SharedPreferences sharedPref;

    /**
     * On by default; CallsReceiver skips detection while it is false.
     */
    public boolean missedCallActivate = true;
    public boolean isRinging;
    public boolean isOffHook;
    public String phone;
    public ArrayList<PhoneContacts> allContacts;

    /**
     * Never returns null: a missing list is replaced by an empty one.
     */
    public ArrayList<PhoneContacts> getAllContacts() {
        if (allContacts == null) {
            allContacts = new ArrayList<>();
        }
        return allContacts;
    }

    public static MissedCallManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            // An empty or absent string makes Gson return null, which falls back to a fresh
            // instance.
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), MissedCallManager.class);
            if (instance == null) {
                instance = new MissedCallManager();
            }
        }
        return instance;
    }

    public void save() {
        final Gson gson = new Gson();
        try {
            // checkContacts swaps in a finished list, so serializing never meets it being filled;
            // a ConcurrentModificationException is still caught so save is skipped, not crashed.
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }

    public void checkContacts() {
        Log.d(CLASS_NAME, "checkContacts");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Cursor phones = null;
                // Filled apart and swapped in when the scan ends, so lookups and save never see
                // the list half built.
                ArrayList<PhoneContacts> contacts = new ArrayList<>();

                try {
                    // Rows are phone entries, so a contact with several numbers yields several
                    // rows, ordered by sort key.
                    phones = MyApp.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");
                    final int contactIdIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                    final int nameIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    final int phoneNumberIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    final int photoIdIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);

                    // On an empty result moveToFirst fails but the do-while still reads once; the
                    // exception is caught and the list stays empty.
                    phones.moveToFirst();
                    do {
                        final String idContact = phones.getString(contactIdIdx);
                        final String name = phones.getString(nameIdx);
                        final String phoneNumber = phones.getString(phoneNumberIdx);
                        // A null photo id reads as 0, stored as the string 0.
                        final int photoId = phones.getInt(photoIdIdx);
                        String photo = String.valueOf(photoId);

                        PhoneContacts phoneContact = new PhoneContacts(idContact, name, phoneNumber, photo);
                        // contains uses PhoneContacts.equals, so rows with the same name and
                        // number are kept once; each check scans the whole list.
                        if (!contacts.contains(phoneContact)) {
                            contacts.add(phoneContact);
                        }
                    } while (phones.moveToNext());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (phones != null) {
                        phones.close();
                    }
                    // In finally, so the list is replaced even after a failed scan, possibly with
                    // an empty one.
                    allContacts = contacts;
                }
                return null;
            }
        }.execute();
    }
}
