/*
 * Holds one row of the sms table: its id, destination number, message text, and creation and
 * scheduled times. There are no setters, so nothing changes after construction. The status column
 * is not carried, since DbHelper.get already filters on it.
 */
package taltetra.futuresms.futuresms;

/**
 * One scheduled SMS as stored by DbHelper; times are in milliseconds since the epoch.
 */
public class SmsModel {

    /**
     * The row id assigned by the database. setStatus takes it back to address the row.
     */
    private int id;
    private String number;
    private String message;
    private long timestampCreated;
    private long timestampScheduled;

    public SmsModel(int id, String number, String message, long timestampCreated, long timestampScheduled) {
        this.id = id;
        this.number = number;
        this.message = message;
        this.timestampCreated = timestampCreated;
        this.timestampScheduled = timestampScheduled;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestampCreated() {
        return timestampCreated;
    }

    public long getTimestampScheduled() {
        return timestampScheduled;
    }
}
