/*
 * Describes a user-customised notification icon: the icon id, an optional display name and the
 * time its bitmap was last saved. It is stored under short JSON keys and is parcelable. The bitmap
 * is a PNG file in the backup data directory whose name contains the icon id and the updated time,
 * so each change to updated makes getFile point at a different file. saveBitmap, clearBitmap and
 * hasCachedBitmap all depend on that link. findByIcon and listSupported look entries up in the
 * preferences' custom icon list, and equality uses only the icon id.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.assets.manifest.ResourceIndex;
import app.display.NotificationIcon;
import app.file.BackupStorage;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IconEntry implements Parcelable {
    private static final String TAG = IconEntry.class.getSimpleName();

    @SerializedName("a")
    public int icon;
    @SerializedName("b")
    public String name;
    @SerializedName("c")
    public long updated;

    public File getFile(Context context) {
        return BackupStorage.getChildFile(BackupStorage.getDataDirectory(context), getKeyString());
    }

    // file name: encoded prefix, icon id, update time and encoded extension
    public final String getKeyString() {
        // The prefix and extension are each built by an anonymous object whose toString shifts int
        // constants into bytes. Only the middle varies: icon 3 saved at time 1000 gives the
        // prefix, then "_3_1000.", then the extension.
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[8];
                t = 1866835913;
                buf[0] = (byte) (t >>> 10);
                t = 1018575686;
                buf[1] = (byte) (t >>> 12);
                t = -1214326462;
                buf[2] = (byte) (t >>> 23);
                t = -2022797382;
                buf[3] = (byte) (t >>> 16);
                t = -327501896;
                buf[4] = (byte) (t >>> 7);
                t = 122113315;
                buf[5] = (byte) (t >>> 20);
                t = -120328435;
                buf[6] = (byte) (t >>> 17);
                t = 1696869172;
                buf[7] = (byte) (t >>> 3);
                return new String(buf);
            }
        }.toString()
                + "_" + icon + "_" + updated + "." + new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[3];
                t = 1275206656;
                buf[0] = (byte) (t >>> 6);
                t = 708786019;
                buf[1] = (byte) (t >>> 7);
                t = 1739239502;
                buf[2] = (byte) (t >>> 24);
                return new String(buf);
            }
        }.toString();
    }

    public static List<IconEntry> listSupported(UserPreferences userPreferences, ResourceIndex resourceIndex) {
        List<IconEntry> supported = new ArrayList<>();
        // Keeps only the available icon types for which the resource index has an item. Because
        // create is true, each kept type yields its stored entry or a new unsaved one, so the list
        // holds no nulls.
        for (NotificationIcon icon : NotificationIcon.getAvailableTypes(userPreferences)) {
            if (resourceIndex.hasItem(icon.getType())) {
                supported.add(IconEntry.findByIcon(userPreferences, icon.getType(), true));
            }
        }
        return supported;
    }

    public Bitmap loadBitmap(Context context) {
        File file = getFile(context);

        Bitmap bitmap;
        if (file.exists()) {
            // A missing file gives null, and decodeFile also returns null when the file cannot be
            // decoded.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public static IconEntry findByIcon(UserPreferences userPreferences, int icon, boolean create) {
        IconEntry found = null;
        // The first entry with a matching id wins. With create set, a missing id yields a new
        // entry with updated 0 that is not added to the preferences list, so hasCachedBitmap
        // reports false for it.
        for (IconEntry entry : userPreferences.getNotifIconsCustom()) {
            if (entry.icon == icon) {
                found = entry;
                break;
            }
        }
        if (found == null && create) {
            found = new IconEntry(icon);
        }
        return found;
    }

    public IconEntry() {

    }

    public IconEntry(int icon) {
        this.icon = icon;
    }

    public int getIconId() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName(Context context) {
        // An empty or null name falls back to the label NotificationIcon gives for this icon id.
        if (TextUtils.isEmpty(name)) {
            return NotificationIcon.getLabelFor(context, icon, true);
        } else {
            return getName();
        }
    }

    public String getIdentifier() {
        // Changes each time a bitmap is saved; for example, icon 3 updated at 1000 gives "3_1000".
        return icon + "_" + updated;
    }

    public boolean hasCachedBitmap(Context context) {
        boolean cached;
        // A positive updated time is required as well as the file, so an entry that was never
        // saved, or was cleared, counts as uncached.
        if (updated > 0 && getFile(context).exists()) {
            cached = true;
        } else {
            cached = false;
        }
        return cached;
    }

    public void clearBitmap(Context context) {
        name = null;
        // The file is located before updated is reset to 0, because the name depends on updated;
        // resetting first would target a different file.
        File file = getFile(context);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        updated = 0;
    }

    public void saveBitmap(Context context, Bitmap bitmap) {
        long previous = updated;
        // touch runs before getFile, so the PNG is written under the name for the new time. The
        // previous time is kept so this can be undone.
        touch();
        File file = getFile(context);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // A failure thrown by compress closes the stream and propagates, leaving updated
                // at the new time.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Throwable t) {
                try {
                    fos.close();
                } catch (Throwable t1) {
                    //ignore
                }
                throw t;
            }
            fos.close();
        } catch (IOException ex) {
            // Only an IOException from opening or closing the stream gets here. updated goes back
            // to the previous value, so the key names the earlier file again.
            ex.printStackTrace();
            setUpdated(previous);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public final void touch() {
        setUpdated(System.currentTimeMillis());
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below.
        dest.writeInt(this.icon);
        dest.writeString(this.name);
        dest.writeLong(this.updated);
    }

    public IconEntry(Parcel in) {
        this.icon = in.readInt();
        this.name = in.readString();
        this.updated = in.readLong();
    }

    public static final Parcelable.Creator<IconEntry> CREATOR = new Parcelable.Creator<IconEntry>() {
        @Override
        public IconEntry createFromParcel(Parcel source) {
            return new IconEntry(source);
        }

        @Override
        public IconEntry[] newArray(int size) {
            return new IconEntry[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IconEntry.class != obj.getClass()) {
            return false;
        }
        IconEntry other = (IconEntry) obj;
        // Name and updated time are ignored, so two entries for the same icon id are equal.
        return icon == other.icon;
    }
}
