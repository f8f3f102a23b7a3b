/*
 * Builds user-defined notifications on top of BaseNotification and adds one string field, values1.
 * createFromSettings copies a SettingsSnapshot field by field, caps repeat counts at 10 and
 * lengths and delays at 999, and turns an optional Base64 picture into a PNG file whose path it
 * stores. Copies and Android parcel transfer both go through writeToParcel and the Parcel
 * constructor, which put values1 after the base fields. The no-argument constructor sets defaults
 * and marks the notification disabled. createFromSettings clears that flag and createTextOnly
 * keeps it.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.file.BackupStorage;
import app.tables20.ImageFitter;
import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;
import app.util.AppUtils;

public class CustomNotification extends BaseNotification {

    public static final Parcelable.Creator<CustomNotification> CREATOR
            = new Parcelable.Creator<CustomNotification>() {
        public CustomNotification createFromParcel(Parcel in) {
            return new CustomNotification(in);
        }

        public CustomNotification[] newArray(int size) {
            return new CustomNotification[size];
        }
    };

    /**
     * Extra string carried after the base fields in the parcel; read it through getValues1 to get
     * "" instead of null.
     */
    public String values1;

    /**
     * Returns a new enabled notification built from settings. Math.min caps values above the
     * device limits, e.g. a flashNumber of 25 becomes 10 and a vibrateLength of 1500 becomes 999;
     * values at or below a cap pass through unchanged. A picture failure does not stop creation:
     * the notification is still returned, with no picture.
     */
    public static CustomNotification createFromSettings(Context context, SettingsSnapshot settings) {
        CustomNotification customNotification = new CustomNotification(settings.mAppName);
        customNotification.addCustomVibration_v2 = settings.addCustomVibration_v2;
        customNotification.addCustomVibration_v2_before = settings.addCustomVibration_v2_before;
        customNotification.displayNumber_v2 = settings.displayNumber_v2;
        customNotification.displayNumberEnabled_v2 = settings.displayNumberEnabled_v2;
        customNotification.displayTitle_v2 = settings.displayTitle_v2;
        customNotification.displayCustomTitleEnabled_v2 = settings.displayCustomTitleEnabled_v2;
        customNotification.displayText_v2 = settings.displayText_v2;
        customNotification.displayTextEnabled_v2 = settings.displayTextEnabled_v2;
        customNotification.displayTextIconDuration_v2 = settings.displayTextIconDuration_v2;
        customNotification.displayTextIconType_v2 = settings.displayTextIconType_v2;
        customNotification.flashDelay = Math.min(settings.flashDelay, 999);
        customNotification.flashFirst = settings.flashFirst;
        customNotification.flashLength = Math.min(settings.flashLength, 999);
        customNotification.flashMode = settings.flashMode;
        customNotification.flashNumber = Math.min(settings.flashNumber, 10);
        customNotification.icon_m2 = settings.icon_m2;
        customNotification.iconRepeat = Math.min(settings.iconRepeat, 10);
        customNotification.mAppName = settings.mAppName;
        customNotification.mBandColour = settings.mBandColour;
        customNotification.mode_v2 = settings.mode_v2;
        customNotification.mRemindInterval = settings.mRemindInterval;
        customNotification.remindFixed_v2 = settings.remindFixed_v2;
        customNotification.remindMode_v2 = settings.remindMode_v2;
        customNotification.repeat = Math.min(settings.repeat, 10);
        customNotification.repeat_v2 = settings.repeat_v2;
        customNotification.vibrateDelay = Math.min(settings.vibrateDelay, 999);
        customNotification.vibrateDelayBefore = Math.min(settings.vibrateDelayBefore, 999);
        customNotification.vibrateLength = Math.min(settings.vibrateLength, 999);
        customNotification.vibrateLengthBefore = Math.min(settings.vibrateLengthBefore, 999);
        customNotification.vibrateMode = settings.vibrateMode;
        customNotification.vibrateNumber = Math.min(settings.vibrateNumber, 10);
        customNotification.vibrateNumberBefore = Math.min(settings.vibrateNumberBefore, 10);
        customNotification.vibratePatternCustom = settings.vibratePatternCustom;
        customNotification.vibratePatternCustomBefore = settings.vibratePatternCustomBefore;
        customNotification.vibratePatternMode = settings.vibratePatternMode;
        customNotification.vibratePatternModeBefore = settings.vibratePatternModeBefore;
        customNotification.vibrateRepeat = settings.vibrateRepeat;
        customNotification.vibrateWithLED = settings.vibrateWithLED;
        customNotification.disabled = false;
        customNotification.icon_m3 = settings.icon_m3;
        customNotification.textEffect_m4 = settings.textEffect_m4;

        // Picture
        if (TextUtils.isEmpty(settings.pictureCustom))
            customNotification.pictureCustomUri = null;
        else
            try {
                Bitmap srcBitmap = AppUtils.decodeBase64Bitmap(settings.pictureCustom);
                ImageRenderer imageRenderer = WatchfaceUtils.createHandler(UserPreferences.getInstance(context), false);
                // Black borders are cropped only when the renderer is an ImageFitter and the
                // bitmap is wider or taller than its target size. Smaller pictures, and pictures
                // for other renderers, keep the bitmap as decoded.
                if (imageRenderer instanceof ImageFitter
                        && (srcBitmap.getWidth() > ((ImageFitter) imageRenderer).targetWidth
                        || srcBitmap.getHeight() > ((ImageFitter) imageRenderer).targetHeight)) {
                    WatchfaceUtils.CropResult result = WatchfaceUtils.cropBorders(srcBitmap, Color.BLACK, true);
                    // The uncropped bitmap is recycled at once, because only the cropped result is
                    // written out.
                    srcBitmap.recycle();
                    srcBitmap = result.bitmap;
                }

                // The file name is fixed, so every call writes to the same file in the icons
                // directory and replaces the previous picture.
                File targetFile = BackupStorage.getChildFile(
                        BackupStorage.getIconsDirectory(context),
                        AppUtils.decodeBase64Segment("YTk3ZTkxOGUtMzM4MC00OTc4LWE2MWEtMmFjMmFjZTJmMjQyX25vdGlmeUZyaWVuZC5wbmc="));
                OutputStream outputStream = new FileOutputStream(targetFile);
                // The stream is closed in finally, so a failed compress still releases the file
                // before the catch below clears the picture path.
                try {
                    srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } finally {
                    outputStream.close();
                }
                customNotification.pictureCustomUri = Uri.fromFile(targetFile).getPath();
            } catch (Exception e) {
                e.printStackTrace();
                customNotification.pictureCustomUri = null;
            }

        // The reminder interval, reminder mode and repeat are set through setters after every
        // field has been copied from settings, so these calls come last.
        customNotification.setRemindInterval(0, true);
        customNotification.setRemindMode(0);
        customNotification.setRepeatV2(1);
        return customNotification;
    }

    /**
     * Text-only preset: the text is shown with icon type 1, vibration mode is 0 and the
     * notification title is hidden. Unlike createFromSettings, it leaves disabled set as the
     * constructor left it.
     */
    public static CustomNotification createTextOnly(String appName) {
        CustomNotification customNotification = new CustomNotification(appName);
        customNotification.displayTextEnabled_v2 = true;
        customNotification.displayTextIconType_v2 = 1;
        customNotification.vibrateMode = 0;
        customNotification.hideNotificationTitle_v2 = true;
        return customNotification;
    }

    /**
     * Defaults for a fresh notification, including one flash, one vibration of length 400 and one
     * repeat. disabled starts true, so only callers that clear it produce an active notification.
     */
    public CustomNotification() {
        super("com.mc.mibandlite1", "CustomNotification");
        this.flashMode = 1;
        this.mBandColour = 0xFF1C5EFF;
        this.flashNumber = 1;
        this.vibrateMode = 1;
        this.vibrateNumber = 1;
        this.repeat = 1;
        this.vibrateRepeat = 1;
        this.mRemindInterval = 0;
        this.vibrateLength = 400;
        this.repeat_v2 = 1;
        this.mode_v2 = 2;
        this.remindMode_v2 = 0;
        this.addCustomVibration_v2 = false;
        this.vibratePatternMode = 0;
        this.vibrateWithLED = true;
        this.icon_m2 = 0;
        this.iconRepeat = 1;
        this.displayTextIconType_v2 = 1;

        this.disabled = true;
    }

    public CustomNotification(String AppName) {
        this();
        this.mAppName = AppName;
    }

    /**
     * Makes a deep copy by writing this object into a pooled Parcel and reading it back. The data
     * position must be rewound to 0 before reading, or the constructor would start at the end of
     * the written data. The parcel is recycled afterwards.
     */
    public CustomNotification copy2() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CustomNotification copy = new CustomNotification(parcel);
        parcel.recycle();
        return copy;
    }

    public String getValues1() {
        if (values1 == null)
            values1 = "";
        return values1;
    }

    public void setValues1(String values1) {
        this.values1 = values1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first and values1 last; the Parcel constructor reads them in the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(values1);
    }

    public CustomNotification(Parcel in) {
        super(in);
        values1 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
