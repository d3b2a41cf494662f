/*
 * Stores scheduled SMS rows in one SQLite table and reads them back as SmsModel objects.
 * getDbHelper hands out one shared helper built on the application context, so every caller works
 * on the same database file, including tests that insert rows directly. get selects rows by
 * status, sorted by scheduled time ascending. setStatus changes the status of one row, found by
 * its id. The schema is created once, at version 1.
 */
package taltetra.futuresms.futuresms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Singleton database of the scheduled SMS; status is PENDING until the alarm sends it, then SENT.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "futuresms.db";
    public static final String TABLE_SMS = "sms";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_SCHEDULED = "scheduled";

    /**
     * The one shared instance. getDbHelper creates it lazily, and the class-level lock on that
     * method stops two threads from building two helpers.
     */
    private static DbHelper dbHelper;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized DbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            // The application context is kept rather than the caller's, so an activity passed in
            // is not held for the life of the process.
            dbHelper = new DbHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids come from AUTOINCREMENT, so the first row in a fresh database gets 1. Times are
        // stored as INTEGER milliseconds.
        db.execSQL("CREATE TABLE " + TABLE_SMS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NUMBER + " TEXT, "
                + COLUMN_MESSAGE + " TEXT, "
                + COLUMN_STATUS + " TEXT, "
                + COLUMN_CREATED + " INTEGER, "
                + COLUMN_SCHEDULED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The SMS of the given status, in the order they were scheduled.
     */
    public ArrayList<SmsModel> get(String status) {
        ArrayList<SmsModel> list = new ArrayList<>();
        // The status is passed as a bound argument. A status that no row has gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_SMS, null, COLUMN_STATUS + " = ?",
                new String[]{status}, null, null, COLUMN_SCHEDULED + " ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new SmsModel(
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NUMBER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MESSAGE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATED)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SCHEDULED))));
            }
        } finally {
            // Closed in finally, so a failing column lookup does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    public void setStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        // An id that matches no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE_SMS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
