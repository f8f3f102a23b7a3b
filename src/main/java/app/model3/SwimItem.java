/*
 * Parcelable, Gson-mapped record of one swim entry with a title, notes, three floats, a start and
 * end time and an int level. Parcel writes and reads go through writeToParcel and the Parcel
 * constructor in one fixed field order. Several accessors use names that differ from the field
 * they read, such as getResting for score and getDuration for rate.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represent swim item
 */
public class SwimItem implements Parcelable {
    
    /**
     * Android uses this static CREATOR to rebuild items from a Parcel and to create typed arrays
     * when unmarshalling.
     */
    public static final Creator < SwimItem > CREATOR = new Creator < SwimItem >() {
        
        @Override
        public SwimItem createFromParcel(final Parcel source) {
            return new SwimItem(source);
        }
        
        @Override
        public SwimItem[] newArray(final int size) {
            return new SwimItem[size];
        }
    };
    
    @SerializedName("a")
    public String title;
    
    @SerializedName("b")
    public float rate;
    
    @SerializedName("c")
    public String notes;
    
    @SerializedName("d")
    public float score;
    
    @SerializedName("e")
    public float ratio;
    
    @SerializedName("f")
    public long startTime;
    
    @SerializedName("g")
    public long endTime;
    
    @SerializedName("h")
    public int level;
    
    public SwimItem() {
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them: String, float, String, float,
     * float, long, long, int. Reordering either side shifts every later value.
     */
    public SwimItem(final Parcel source) {
        title = source.readString();
        rate = source.readFloat();
        notes = source.readString();
        score = source.readFloat();
        ratio = source.readFloat();
        startTime = source.readLong();
        endTime = source.readLong();
        level = source.readInt();
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
    
    public int getHeart() {
        return level;
    }
    
    public float getResting() {
        return score;
    }
    
    public long getEndTime() {
        return endTime;
    }
    
    public String getTitle() {
        // Replaces a null title, such as one read back from a parcel that carried null, with the
        // empty string and keeps that value stored.
        if (title == null) {
            title = "";
        }
        
        return title;
    }
    
    public String getReps() {
        // Applies the same null-to-empty normalization as getTitle, here to notes.
        if (notes == null) {
            notes = "";
        }
        
        return notes;
    }
    
    public float getWeight() {
        return ratio;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public float getDuration() {
        return rate;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public void setResting(float score) {
        this.score = score;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setReps(String notes) {
        this.notes = notes;
    }
    
    public void setWeight(float ratio) {
        this.ratio = ratio;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public void setDuration(float rate) {
        this.rate = rate;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeFloat(this.rate);
        dest.writeString(notes);
        dest.writeFloat(score);
        dest.writeFloat(ratio);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(level);
    }
}
