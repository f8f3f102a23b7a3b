/*
 * Base value type for band commands: a characteristic UUID plus a payload, with run and cancel
 * that do nothing. It can travel by Java serialization and as an Android Parcelable.
 */
package app.tables11;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.UUID;

public class AuthKeyItem implements ActionItem, Parcelable {
    public final UUID uuid;
    public final byte[] payload;

    /**
     * @param uuid - characteristic UUID
     * @param command - payload bytes
     */
    public AuthKeyItem(UUID uuid, byte[] command) {
        this.uuid = uuid;
        // Cloned so later changes to the caller's array do not alter the command; a null command
        // throws NullPointerException.
        this.payload = command.clone();
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getPayload() {
        // Returns the held array itself, not a copy, so writes by the caller change this item.
        return payload;
    }

    @Override
    public void run() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public String toString() {
        return "" + uuid.toString() + "" + Arrays.toString(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, UUID then bytes, so both must change
        // together.
        dest.writeSerializable(uuid);
        dest.writeByteArray(payload);
    }

    public AuthKeyItem(Parcel in) {
        uuid = (UUID) in.readSerializable();
        payload = in.createByteArray();
    }

    public static final Creator<AuthKeyItem> CREATOR = new Creator<AuthKeyItem>() {
        @Override
        public AuthKeyItem createFromParcel(Parcel in) {
            return new AuthKeyItem(in);
        }

        @Override
        public AuthKeyItem[] newArray(int size) {
            return new AuthKeyItem[size];
        }
    };
}
