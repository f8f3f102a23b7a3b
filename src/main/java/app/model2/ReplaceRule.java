/*
 * A find-and-replace pair with a whole-word flag, stored by Gson under short keys and parcelled as
 * two strings and a byte. The getters turn null into an empty string and store it. equals and
 * hashCode go through these getters, so null and empty text compare alike.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ReplaceRule implements Parcelable {

    /**
     * Gson reads and writes these one-letter keys; changing an annotation value stops older JSON
     * from mapping onto the field.
     */
    @SerializedName("a")
    public String find;

    @SerializedName("b")
    public String replace;

    @SerializedName("c")
    public boolean wholeWord;

    public String getFind() {
        if (find==null){
            find = "";
        }
        return find;
    }

    public String getReplace() {
        if (replace==null){
            replace = "";
        }
        return replace;
    }

    public boolean isValid() {
        // Reads the raw fields, so both must be non-null and non-empty. A new rule, with its empty
        // defaults, stays invalid until both fields are set.
        return !TextUtils.isEmpty(find)&&!TextUtils.isEmpty(replace);
    }

    public boolean isWholeWord() {
        return wholeWord;
    }

    /**
     * Equality ignores wholeWord, so rules differing only in that flag count as duplicates. The
     * hashCode override uses the same fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj){
            return true;
        }
        if (!(obj instanceof ReplaceRule)){
            return false;
        }
        ReplaceRule rule = (ReplaceRule) obj;
        if (!getFind().equals(rule.getFind())){
            return false;
        }
        if (!getReplace().equals(rule.getReplace())){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the normalizing getters, so a rule with find null and one with find "" get
        // the same hash, as equals requires.
        return 31 * getFind().hashCode() + getReplace().hashCode();
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public void setWholeWord(boolean wholeWord) {
        this.wholeWord = wholeWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null here; the getters normalize it after it is read back.
        dest.writeString(this.find);
        dest.writeString(this.replace);
        dest.writeByte(this.wholeWord ? (byte) 1 : (byte) 0);
    }

    public ReplaceRule(){
        find = "";
        replace = "";
        // New rules default to whole-word matching.
        wholeWord = true;
    }

    public ReplaceRule(Parcel in) {
        this.find = in.readString();
        this.replace = in.readString();
        this.wholeWord = in.readByte() != 0;
    }

    public static final Creator<ReplaceRule> CREATOR = new Creator<ReplaceRule>() {
        @Override
        public ReplaceRule createFromParcel(Parcel source) {
            return new ReplaceRule(source);
        }

        @Override
        public ReplaceRule[] newArray(int size) {
            return new ReplaceRule[size];
        }
    };
}
