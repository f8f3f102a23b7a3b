package app.tables35;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A result that the wearable's companion service hands to ResultCallback.onResult; nothing in the
 * app reads its content, so it carries none.
 */
public class ResultData implements Parcelable {

    public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel in) {
            return new ResultData();
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
