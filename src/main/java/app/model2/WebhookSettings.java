/*
 * Stores the settings behind one configurable action: an event name and key, an external app
 * package, a call number, a label and an audio file name, a widget id, and an HTTP request with
 * URL, method, body type, body and headers. As a NamedEntry, its name is its label and its
 * description is the audio file name. It reports itself as never locked, disabled, hidden,
 * toggleable or removable. Gson uses the short @SerializedName keys, and Parcel transfer writes
 * and reads every field in one fixed order. Several string and list getters replace null with an
 * empty value and keep it.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WebhookSettings implements NamedEntry, Serializable, Parcelable {

    public boolean isLocked() {
        return false;
    }

    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public void setDisabled(boolean locked) {

    }

    @Override
    public String getName() {
        return getDisplayTitle();
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public void setHidden(boolean hidden) {
        setDisabled(hidden);
    }

    /** Routines are deleted from their editor, not from the list. */
    @Override
    public boolean isRemovable() {
        return false;
    }

    public static final Parcelable.Creator<WebhookSettings> CREATOR
            = new Parcelable.Creator<WebhookSettings>() {
        public WebhookSettings createFromParcel(Parcel in) {
            return new WebhookSettings(in);
        }

        public WebhookSettings[] newArray(int size) {
            return new WebhookSettings[size];
        }
    };

    @SerializedName("a")
    private String eventName;

    @SerializedName("b")
    private String apikey;

    @SerializedName("c")
    private String externalAppPackageName;

    @SerializedName("d")
    private String makeCallNumber;

    @SerializedName("e")
    private String alexaTitle;

    @SerializedName("h")
    private String alexaAudioFile;

    @SerializedName("hb")
    private String httpRequestUrl;
    @SerializedName("hc")
    private int httpRequestMethod;
    @SerializedName("hd")
    private int httpRequestBodyContentType;
    @SerializedName("he")
    private String httpRequestBody;

    @SerializedName("ia")
    private String alexaWidgetIdS;
    @SerializedName("hf")
    private List<String> httpHeadersKey;
    @SerializedName("hh")
    private List<String> httpHeadersValue;

    public WebhookSettings() {
    }

    public void setMakeCallNumber(String makeCallNumber) {
        this.makeCallNumber = makeCallNumber;
    }

    /**
     * The label lives in the alexaTitle field, so getName, getDisplayTitle and getLabel all return
     * it, or "" when it is unset.
     */
    @Override
    public String getLabel() {
        if (alexaTitle == null)
            alexaTitle = "";
        return alexaTitle;
    }

    @Override
    public void setLabel(String label) {
        alexaTitle = label;
    }

    /**
     * Headers are kept in two parallel lists: the key at index i pairs with the value at index i,
     * so both lists must always be changed together.
     */
    public void addHeader(String key, String value) {
        getHttpHeadersKey().add(key);
        getHttpHeadersValue().add(value);
    }

    public String getDisplayTitle() {
        return getLabel();
    }

    public String getAlexaAudioFile() {
        return alexaAudioFile;
    }

    public String getAlexaWidgetId() {
        return alexaWidgetIdS;
    }

    public String getApikey() {
        if (apikey == null)
            apikey = "";
        return apikey;
    }

    public String getEventName() {
        if (eventName == null)
            eventName = "";
        return eventName;
    }

    public String getExternalAppPackageName() {
        if (externalAppPackageName == null)
            externalAppPackageName = "";
        return externalAppPackageName;
    }

    /**
     * This getter has a side effect. When no audio file name is set, it generates one of the form
     * "btn_a_<lowercase uuid>.wav" and stores it, so later calls return the same name;
     * setDescription overwrites it.
     */
    @Override
    public String getDescription() {
        if (TextUtils.isEmpty(alexaAudioFile))
            alexaAudioFile = "btn_a_" + UUID.randomUUID().toString().toLowerCase() + ".wav";
        return alexaAudioFile;
    }

    public List<String> getHttpHeadersKey() {
        if (httpHeadersKey == null)
            httpHeadersKey = new ArrayList<>();
        return httpHeadersKey;
    }

    public List<String> getHttpHeadersValue() {
        if (httpHeadersValue == null)
            httpHeadersValue = new ArrayList<>();
        return httpHeadersValue;
    }

    public String getHttpRequestBody() {
        if (httpRequestBody == null)
            httpRequestBody = "";
        return httpRequestBody;
    }

    public int getHttpRequestBodyContentType() {
        return httpRequestBodyContentType;
    }

    public int getHttpRequestMethod() {
        return httpRequestMethod;
    }

    public String getHttpRequestUrl() {
        return httpRequestUrl;
    }

    public String getMakeCallNumber() {
        if (makeCallNumber == null)
            makeCallNumber = "";
        return makeCallNumber;
    }

    /**
     * True when either the label or the audio file name is empty. Calling getDescription first
     * fills in the audio file name, so after that only a missing label makes this true.
     */
    public boolean isAlexaIncomplete() {
        if (TextUtils.isEmpty(alexaTitle) || TextUtils.isEmpty(alexaAudioFile))
            return true;
        return false;
    }

    /**
     * Complete only when both eventName and apikey are non-empty; no other field is checked.
     */
    public boolean isComplete() {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(apikey))
            return false;
        return true;
    }

    public void setAlexaWidgetId(String alexaWidgetIdS) {
        this.alexaWidgetIdS = alexaWidgetIdS;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void setDescription(String label) {
        alexaAudioFile = label;
    }

    public void setExternalAppPackageName(String packageName) {
        externalAppPackageName = packageName;
    }

    public void setHttpRequestBody(String httpRequestBody) {
        this.httpRequestBody = httpRequestBody;
    }

    public void setHttpRequestBodyContentType(int httpRequestBodyContentType) {
        this.httpRequestBodyContentType = httpRequestBodyContentType;
    }

    public void setHttpRequestMethod(int httpRequestMethod) {
        this.httpRequestMethod = httpRequestMethod;
    }

    public void setHttpRequestUrl(String httpRequestUrl) {
        this.httpRequestUrl = httpRequestUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, with the two header lists last.
        dest.writeString(eventName);
        dest.writeString(apikey);
        dest.writeString(externalAppPackageName);
        dest.writeString(makeCallNumber);
        dest.writeString(alexaTitle);
        dest.writeString(alexaAudioFile);
        dest.writeString(httpRequestUrl);
        dest.writeInt(httpRequestMethod);
        dest.writeInt(httpRequestBodyContentType);
        dest.writeString(httpRequestBody);
        dest.writeString(alexaWidgetIdS);
        dest.writeStringList(httpHeadersKey);
        dest.writeStringList(httpHeadersValue);
    }

    public WebhookSettings(Parcel in) {
        eventName = in.readString();
        apikey = in.readString();
        externalAppPackageName = in.readString();
        makeCallNumber = in.readString();
        alexaTitle = in.readString();
        alexaAudioFile = in.readString();
        httpRequestUrl = in.readString();
        httpRequestMethod = in.readInt();
        httpRequestBodyContentType = in.readInt();
        httpRequestBody = in.readString();
        alexaWidgetIdS = in.readString();
        // readStringList fills a list that already exists, so each header list is created first.
        httpHeadersKey = new ArrayList<>();
        in.readStringList(httpHeadersKey);
        httpHeadersValue = new ArrayList<>();
        in.readStringList(httpHeadersValue);
    }
}
