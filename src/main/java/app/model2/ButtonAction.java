/*
 * Holds one button's configured action: an int type and action code, an enabled flag, a reply
 * string, and optional timer and webhook sub-settings. Gson maps the fields by their
 * @SerializedName keys. Android Parcel copying goes through writeToParcel and the Parcel
 * constructor, which must handle the same fields in the same order. The getters for the timer, the
 * webhook and the reply create a default value on first access and store it, so callers never get
 * null from them.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ButtonAction implements Serializable, Parcelable {

    @SerializedName("timer")
    private TimerReminder timer;

    @SerializedName("IFTTTWebhook")
    private WebhookSettings buttonSettingAdd;

    @SerializedName("type")
    private int type;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("action")
    private int action;

    @SerializedName("reply")
    private String reply;

    public ButtonAction() {

    }

    public int getAction() {
        return action;
    }

    /**
     * Creates and keeps an empty WebhookSettings on first access, so edits made to the returned
     * object stay on this action.
     */
    public WebhookSettings getButtonSettingAdd() {
        if (buttonSettingAdd == null)
            buttonSettingAdd = new WebhookSettings();
        return buttonSettingAdd;
    }

    public String getReply() {
        if (reply == null)
            reply = "";
        return reply;
    }

    public TimerReminder getTimer() {
        if (timer == null)
            timer = new TimerReminder();
        return timer;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ButtonAction> CREATOR
            = new Parcelable.Creator<ButtonAction>() {
        public ButtonAction createFromParcel(Parcel in) {
            return new ButtonAction(in);
        }

        public ButtonAction[] newArray(int size) {
            return new ButtonAction[size];
        }
    };

    public ButtonAction(Parcel in) {
        type = in.readInt();
        // The boolean is stored as a single byte, 1 for true and 0 for false, matching
        // writeToParcel.
        enabled = in.readByte() != 0;
        action = in.readInt();
        timer = in.readParcelable(TimerReminder.class.getClassLoader());
        buttonSettingAdd = in.readParcelable(WebhookSettings.class.getClassLoader());
        reply = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, enabled, action, timer, webhook, reply must match the Parcel
        // constructor exactly, or fields are read into the wrong slots.
        dest.writeInt(type);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(action);
        dest.writeParcelable(timer, flags);
        dest.writeParcelable(buttonSettingAdd, flags);
        dest.writeString(reply);
    }
}
