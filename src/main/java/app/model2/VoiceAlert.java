/*
 * A named entry that stores a title and an audio file name, exposed as its label and description.
 * It is always enabled and cannot be toggled or removed from the list. A missing file name is
 * generated on first read. Both strings are parcelled in the order the Parcel constructor reads
 * them, and Gson stores them under single-letter keys.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class VoiceAlert implements NamedEntry, Parcelable, Serializable {

    @SerializedName("e")
    private String alexaTitle;

    @SerializedName("h")
    private String alexaAudioFile;

    public VoiceAlert(){

    }

    @Override
    public void setLabel(String alexaTitle) {
        this.alexaTitle = alexaTitle;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * No-op, so setHidden changes nothing and isHidden is always false.
     */
    public void setEnabled(boolean enabled) {

    }

    public boolean isSilent() {
        return false;
    }

    public boolean isRepeating() {
        return false;
    }

    @Override
    public String getLabel() {
        return alexaTitle;
    }

    public String getTitle() {
        return this.getLabel();
    }

    @Override
    public String getDescription() {
        // A null or empty name is replaced with btn_a_ plus a lowercase random UUID plus .wav. The
        // new name is stored, so later calls return the same name.
        if (TextUtils.isEmpty(alexaAudioFile)) {
            alexaAudioFile = "btn_a_" + UUID.randomUUID().toString().toLowerCase() + ".wav";
        }
        return alexaAudioFile;
    }

    @Override
    public void setDescription(String alexaAudioFile) {
        this.alexaAudioFile = alexaAudioFile;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return !isEnabled();
    }

    @Override
    public void setHidden(boolean hidden) {
        setEnabled(!hidden);
    }

    /** Routines are deleted from their editor, not from the list. */
    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alexaTitle);
        dest.writeString(this.alexaAudioFile);
    }

    /**
     * Copies the event's label and audio file name without generating one, so a missing name is
     * filled in later by getDescription.
     */
    public VoiceAlert(WebhookSettings event) {
        this.alexaTitle = event.getLabel();
        this.alexaAudioFile = event.getAlexaAudioFile();
    }

    public VoiceAlert(Parcel in) {
        this.alexaTitle = in.readString();
        this.alexaAudioFile = in.readString();
    }

    public static final Creator<VoiceAlert> CREATOR = new Creator<VoiceAlert>() {
        @Override
        public VoiceAlert createFromParcel(Parcel source) {
            return new VoiceAlert(source);
        }

        @Override
        public VoiceAlert[] newArray(int size) {
            return new VoiceAlert[size];
        }
    };
}
