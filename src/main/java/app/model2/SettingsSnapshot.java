/*
 * Captures a serializable copy of a notification's display, vibration, flash and reminder
 * settings. fromSettings copies each field one by one from a BaseNotification. When a custom
 * picture path is set, it reads that image file and stores it as a PNG-encoded string, so the
 * snapshot carries the picture itself rather than a path. Any failure while reading or encoding
 * the picture leaves pictureCustom null and keeps the other copied values.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.io.Serializable;

import app.file.BackupStorage;
import app.util.AppUtils;

public class SettingsSnapshot implements Serializable {

    /**
     * Each field has the same name as the BaseNotification field it is copied from. A field added
     * here stays at its default unless fromSettings copies it too.
     */
    public boolean addCustomVibration_v2;
    public boolean addCustomVibration_v2_before;
    public int displayNumber_v2;
    public boolean displayNumberEnabled_v2;
    public String displayTitle_v2;
    public boolean displayCustomTitleEnabled_v2;
    public String displayText_v2;
    public boolean displayTextEnabled_v2;
    public int displayTextIconDuration_v2;
    public int displayTextIconType_v2;
    public int flashDelay;
    public boolean flashFirst;
    public int flashLength;
    public int flashMode;
    public int flashNumber;
    public int iconRepeat;
    public int icon_m2;
    public String mAppName;
    public int mBandColour;
    public int mode_v2;
    public int mRemindInterval;
    public int remindFixed_v2;
    public int remindMode_v2;
    public int repeat;
    public int repeat_v2;
    public int vibrateDelay;
    public int vibrateDelayBefore;
    public int vibrateLength;
    public int vibrateLengthBefore;
    public int vibrateMode;
    public int vibrateNumber;
    public int vibrateNumberBefore;
    public String vibratePatternCustom;
    public String vibratePatternCustomBefore;
    public int vibratePatternMode;
    public int vibratePatternModeBefore;
    public int vibrateRepeat;
    public boolean vibrateWithLED;
    public int icon_m3;
    public int textEffect_m4;
    /**
     * The picture encoded as text by AppUtils.encodeBitmapPng, or null when the source had no
     * picture or it could not be read.
     */
    public String pictureCustom;

    /**
     * The context is needed only to open the picture through its content resolver. The returned
     * snapshot shares no mutable state with the notification, since every copied field is a
     * primitive or a String.
     */
    public static SettingsSnapshot fromSettings(Context context, BaseNotification notification) {
        SettingsSnapshot out = new SettingsSnapshot();
        out.addCustomVibration_v2 = notification.addCustomVibration_v2;
        out.addCustomVibration_v2_before = notification.addCustomVibration_v2_before;
        out.displayNumber_v2 = notification.displayNumber_v2;
        out.displayNumberEnabled_v2 = notification.displayNumberEnabled_v2;
        out.displayTitle_v2 = notification.displayTitle_v2;
        out.displayCustomTitleEnabled_v2 = notification.displayCustomTitleEnabled_v2;
        out.displayText_v2 = notification.displayText_v2;
        out.displayTextEnabled_v2 =notification. displayTextEnabled_v2;
        out.displayTextIconDuration_v2 = notification.displayTextIconDuration_v2;
        out.displayTextIconType_v2 = notification.displayTextIconType_v2;
        out.flashDelay = notification.flashDelay;
        out.flashFirst = notification.flashFirst;
        out.flashLength = notification.flashLength;
        out.flashMode = notification.flashMode;
        out.flashNumber = notification.flashNumber;
        out.icon_m2 = notification.icon_m2;
        out.iconRepeat = notification.iconRepeat;
        out.mAppName = notification.mAppName;
        out.mBandColour = notification.mBandColour;
        out.mode_v2 = notification.mode_v2;
        out.mRemindInterval = notification.mRemindInterval;
        out.remindFixed_v2 = notification.remindFixed_v2;
        out.remindMode_v2 = notification.remindMode_v2;
        out.repeat = notification.repeat;
        out.repeat_v2 = notification.repeat_v2;
        out.vibrateDelay = notification.vibrateDelay;
        out.vibrateDelayBefore = notification.vibrateDelayBefore;
        out.vibrateLength = notification.vibrateLength;
        out.vibrateLengthBefore = notification.vibrateLengthBefore;
        out.vibrateMode = notification.vibrateMode;
        out.vibrateNumber = notification.vibrateNumber;
        out.vibrateNumberBefore = notification.vibrateNumberBefore;
        out.vibratePatternCustom = notification.vibratePatternCustom;
        out.vibratePatternCustomBefore = notification.vibratePatternCustomBefore;
        out.vibratePatternMode = notification.vibratePatternMode;
        out.vibratePatternModeBefore = notification.vibratePatternModeBefore;
        out.vibrateRepeat = notification.vibrateRepeat;
        out.vibrateWithLED = notification.vibrateWithLED;
        out.icon_m3 = notification.icon_m3;
        out.textEffect_m4 = notification.textEffect_m4;
        if (notification.pictureCustomUri!=null) {
            try {
                // BackupStorage resolves the stored path to a File, which is then opened as a file
                // Uri through the content resolver.
                InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(BackupStorage.getFileFromPath(notification.pictureCustomUri)));
                try {
                    // Decoding and encoding sit inside the inner try, so the finally block closes
                    // the stream even if either step throws.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    out.pictureCustom = AppUtils.encodeBitmapPng(bitmap);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }catch (Exception e){
                // Any exception from opening, decoding, encoding or closing is logged and ends as
                // a null picture; the settings copied above are kept.
                e.printStackTrace();
                out.pictureCustom = null;
            }
        }else{
            out.pictureCustom = null;
        }
        return out;
    }

}
