/*
 * Holds one contact's id, name, number and photo id, and can travel in a Parcel or be serialized.
 * Equality compares name and number only.
 */
package taltetra.futuresms.missedcalls;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class PhoneContacts implements Serializable, Parcelable {
    /**
     * Rebuilds contacts through the Parcel constructor below.
     */
    public static final Creator<PhoneContacts> CREATOR = new Creator<PhoneContacts>() {
        @Override
        public PhoneContacts createFromParcel(Parcel in) {
            return new PhoneContacts(in);
        }

        @Override
        public PhoneContacts[] newArray(int size) {
            return new PhoneContacts[size];
        }
    };
    private String idContact;
    private String name;
    private String phoneNumber;
    private String photoId;
    /**
     * Neither written to the parcel nor copied by the copy constructor, so it resets to 0 in both
     * cases.
     */
    public int position;

    public PhoneContacts(String idContact, String name, String phoneNumber, String photoId) {
        this.idContact = idContact;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.photoId = photoId;
    }

    /**
     * Leaves id and photo id null.
     */
    public PhoneContacts(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Copies the four string fields through their getters.
     */
    public PhoneContacts(PhoneContacts phoneContacts) {
        this(phoneContacts.getIdContact(),
                phoneContacts.getName(),
                phoneContacts.getPhoneNumber(),
                phoneContacts.getPhotoId());
    }

    /**
     * Reads in the order writeToParcel writes: id, name, number, photo id; changing one order
     * without the other swaps fields.
     */
    protected PhoneContacts(Parcel in) {
        idContact = in.readString();
        name = in.readString();
        phoneNumber = in.readString();
        photoId = in.readString();

    }

    public String getPhotoId() {
        return photoId;
    }

    public String getIdContact() {
        return idContact;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, hence 0.
        return 0;
    }

    @Override
    public String toString() {
        // A missing name or number prints as null.
        return name + " " + phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor.
        dest.writeString(idContact);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(photoId);

    }

    /**
     * Two contacts are equal when both name and number match, a missing one matching only a
     * missing one; ids and photos are ignored. No matching hashCode is defined, so hash-based
     * collections will not treat equal contacts as one.
     */
    @Override
    public boolean equals(Object o) {
        boolean samePhone, sameName, same;
        same = false;
        // instanceof already rejects null, so null and non-contacts both compare unequal.
        if (o != null && o instanceof PhoneContacts) {
            samePhone = TextUtils.equals(((PhoneContacts) o).getPhoneNumber(), this.phoneNumber);
            sameName = TextUtils.equals(((PhoneContacts) o).getName(), this.name);
            same = samePhone && sameName;
        }
        return same;
    }

}
