/*
 * A call alert for a contact: it keeps a contact id and builds its icon from the contact's photo,
 * falling back to a stock call drawable when no photo loads. Its id is parcelled after all
 * inherited fields and read back in the same order.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.mibandlite1.R;

import app.util.AppUtils;
import androidx.core.content.ContextCompat;

public class ContactCall extends CallAlertBase {

    private String id;

    public ContactCall(String mAppName, String id, String packageName) {
        super(mAppName, packageName);
        this.id = id;
    }

    @Override
    public Drawable createIcon(Context context) {
        Bitmap bitmap = loadBitmap(context);
        if (bitmap == null) {
            return ContextCompat.getDrawable(context, R.drawable.call_contact);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public Bitmap loadBitmap(Context context) {
        try {
            // The inherited package-name value is parsed as a Uri for the photo lookup. Any
            // failure, including an unparseable value, yields null, so createIcon uses the
            // fallback drawable.
            return AppUtils.loadContactPhoto(context, Uri.parse(getPackageName()));
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
    }

    public ContactCall(Parcel in) {
        super(in);
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a ContactCall through the Parcel constructor, which restores the superclass fields
     * before the id.
     */
    public static final Parcelable.Creator<ContactCall> CREATOR = new Parcelable.Creator<ContactCall>() {
        @Override
        public ContactCall createFromParcel(Parcel source) {
            return new ContactCall(source);
        }

        @Override
        public ContactCall[] newArray(int size) {
            return new ContactCall[size];
        }
    };
}
