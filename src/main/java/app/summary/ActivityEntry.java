/*
 * Holds one activity record of ten public fields. These fields can be filled by the ten-argument
 * constructor, which the JSON deserializer uses, or rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor must touch the fields in the same order, because a Parcel carries no field
 * names.
 */
package app.summary;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityEntry implements Parcelable {

    /**
     * Android uses CREATOR to rebuild entries from a Parcel and to size arrays of them. It passes
     * the Parcel straight to the Parcel constructor.
     */
    public static final Parcelable.Creator<ActivityEntry> CREATOR
            = new Parcelable.Creator<ActivityEntry>() {
        public ActivityEntry createFromParcel(Parcel in) {
            return new ActivityEntry(in);
        }

        public ActivityEntry[] newArray(int size) {
            return new ActivityEntry[size];
        }
    };

    public long timestamp;
    public int type;
    public String name;
    public int duration;
    public String description;
    public String location;
    public int count;
    public String note;
    public int rank;
    public int score;

    public ActivityEntry() {

    }

    public String getNote() {
        return note;
    }

    public int getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Returns Object's default text, which is the class name and hash code, not the field
        // values.
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        out.writeInt(type);
        out.writeString(name);
        out.writeInt(duration);
        out.writeString(description);
        out.writeString(location);
        out.writeInt(count);
        out.writeString(note);
        out.writeInt(rank);
        out.writeInt(score);
    }

    public ActivityEntry(long timestamp, int type, String name, int duration, String description, String location, int count, String note, int rank, int score) {
        this.timestamp = timestamp;
        this.type = type;
        this.name = name;
        this.duration = duration;
        this.description = description;
        this.location = location;
        this.count = count;
        this.note = note;
        this.score = score;
        this.rank = rank;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public ActivityEntry(Parcel in) {
        timestamp = in.readLong();
        type = in.readInt();
        name = in.readString();
        duration = in.readInt();
        description = in.readString();
        location = in.readString();
        count = in.readInt();
        note = in.readString();
        rank = in.readInt();
        score = in.readInt();
    }

}
