/*
 * Describes a notification icon by its integer type and resolves that type to a label, a bitmap
 * and a position in a picker list. getAvailableTypes builds the ordered list of types from
 * UserPreferences flags, and both showIconPicker and indexOfType walk that list, so a type's index
 * depends on the same branch choice. Bitmaps and labels first consult a custom IconEntry from
 * UserPreferences.findNotifIconCustom and fall back to built-in string and drawable resources
 * keyed by the type.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import app.model2.IconEntry;

import app.tables36.ValueCallback2;

/**
 * Instances carry only the type, and every lookup goes back to UserPreferences, so a change to a
 * custom icon is seen on the next call.
 */
public class NotificationIcon {
    /**
     * Public and mutable; loadBitmap, getName, getType and hasBitmap all read it at call time.
     */
    public int iconType;

    public NotificationIcon(int iconType) {
        this.iconType = iconType;
    }

    /**
     * Returns the dialog without showing it, so the caller must show it; the callback receives the
     * chosen type, not its index in the list.
     */
    public static AlertDialog showIconPicker(final Activity activity,
                                                final ValueCallback2<Integer> callback) {
        // The preferences decide both which types are listed and, through loadBitmap, which images
        // the rows show.
        final UserPreferences mUserPreferences = UserPreferences.getInstance(activity);
        List<NotificationIcon> iconList = getAvailableTypes(mUserPreferences);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(activity.getString(R.string.tasker_blurb_icon));
        // Created before the rows are inflated so that each click listener can capture this dialog
        // and dismiss it.
        final AlertDialog dialog = alertDialogBuilder.create();
        View flexBoxCleared = activity.getLayoutInflater().inflate(R.layout.dialog_notification_icon_picker, null);

        final FlexboxLayout flexBox = (FlexboxLayout) flexBoxCleared.findViewById(R.id.flexBox);
        for (NotificationIcon icon : iconList) {
            View row = activity.getLayoutInflater().inflate(R.layout.dialog_notification_icon_imageview, null);
            ImageView imageView = (ImageView) row.findViewById(R.id.imageView);
            // Each row's image goes through loadBitmap, so a custom IconEntry bitmap appears here
            // in place of the built-in drawable.
            com.bumptech.glide.Glide.with(activity).load(icon.loadBitmap(activity)).into(imageView);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.accept(icon.getType());
                }
            });
            flexBox.addView(row);
        }

        // The filled flexbox container becomes the dialog body only after every row has been
        // added.
        dialog.setView(flexBoxCleared);
        return dialog;
    }

    /**
     * Prefers a custom IconEntry bitmap; if there is no entry, or its loadBitmap returns null,
     * decodes the built-in drawable from getIconResId instead, which gives ico_unknown for types
     * it does not list.
     */
    public static Bitmap getBitmap(Context context, int iconType) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Looked up on every call, with no caching in this class, so each row bound by
        // IconListAdapter does its own preferences lookup.
        IconEntry iconEntry = userPreferences.findNotifIconCustom(iconType);
        if (iconEntry != null) {
            Bitmap resultCustom = iconEntry.loadBitmap(context);
            if (resultCustom != null) {
                return resultCustom;
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), getIconResId(iconType));
    }

    /**
     * Types up to 900 count as built-in, so 38 or -1 is built-in while 995 through 999 are not.
     */
    public static boolean isBuiltIn(int type) {
        return type <= 900;
    }

    /**
     * Falls back when the resource string is empty or equals the shared unknown label; for type 15
     * with such a string the result is "#15 - " followed by the unknown label.
     */
    public static String getLabelOrUnknown(Context context, int iconType, int stringResource) {
        String label = context.getString(stringResource);
        // The unknown string is fetched for the comparison, so a label that is identical to it is
        // treated the same as a missing one.
        if (!label.isEmpty() && !label.equals(context.getString(R.string.v2_icon_unknown))) {
            return label;
        } else {
            return "#" + iconType + " - " + context.getString(R.string.v2_icon_unknown);
        }
    }

    /**
     * Returns the type's position in getAvailableTypes; a type that is not in the list also gives
     * 0, the same as the first entry. With isBandVersionThree true, type 35 gives 3.
     */
    public static int indexOfType(UserPreferences mUserPreferences, int iconType) {
        int index = 0;
        for (NotificationIcon item : getAvailableTypes(mUserPreferences)) {
            // Compares raw types, so a type that normalizeType would remap, such as 12, is never
            // matched to 995 here.
            if (item.getType() == iconType) return index;
            index++;
        }
        return 0;
    }

    /**
     * Builds a fresh list on every call; its order is the display order and also the index space
     * that indexOfType uses, so reordering entries shifts every index it returns.
     */
    public static List<NotificationIcon> getAvailableTypes(UserPreferences mUserPreferences) {
        List<NotificationIcon> result = new ArrayList<NotificationIcon>();

        // The branches are checked in order, so a preferences object for which both
        // isBandVersionThree and supportsExtendedIconList are true gets the eleven-entry first
        // set.
        if (mUserPreferences.isBandVersionThree()) {
            result.add(new NotificationIcon(0));
            result.add(new NotificationIcon(25));
            result.add(new NotificationIcon(-1));
            result.add(new NotificationIcon(35));
            result.add(new NotificationIcon(36));
            result.add(new NotificationIcon(37));
            result.add(new NotificationIcon(-2));
            result.add(new NotificationIcon(10));
            result.add(new NotificationIcon(996));
            result.add(new NotificationIcon(998));
            result.add(new NotificationIcon(999));
        } else if (mUserPreferences.supportsExtendedIconList()) {
            result.add(new NotificationIcon(0));
            result.add(new NotificationIcon(1));
            result.add(new NotificationIcon(2));
            if (!mUserPreferences.isMiliCincoFamily()) {
                result.add(new NotificationIcon(3));
                result.add(new NotificationIcon(4));
            }
            result.add(new NotificationIcon(5));
            if (!mUserPreferences.isMiliCincoFamily()) {
                result.add(new NotificationIcon(6));
            }
            result.add(new NotificationIcon(7));
            if (!mUserPreferences.isMiliCincoFamily()) {
                result.add(new NotificationIcon(8));
                result.add(new NotificationIcon(9));
            }
            result.add(new NotificationIcon(12));
            result.add(new NotificationIcon(13));
            result.add(new NotificationIcon(14));
            if (!mUserPreferences.isMiliCincoFamily()) {
                result.add(new NotificationIcon(15));
                result.add(new NotificationIcon(16));
                result.add(new NotificationIcon(17));
                result.add(new NotificationIcon(18));
                result.add(new NotificationIcon(19));
                result.add(new NotificationIcon(20));
                result.add(new NotificationIcon(21));
            }
            result.add(new NotificationIcon(22));
            result.add(new NotificationIcon(23));
            result.add(new NotificationIcon(24));
            result.add(new NotificationIcon(25));
            result.add(new NotificationIcon(26));
            result.add(new NotificationIcon(27));
            result.add(new NotificationIcon(28));
            if (!mUserPreferences.isMiliCincoFamily()) {
                result.add(new NotificationIcon(29));
                result.add(new NotificationIcon(30));
                result.add(new NotificationIcon(31));
            }
            if (!mUserPreferences.isGtr2NonEBand() && !mUserPreferences.isMiliNewtonBand()) {
                result.add(new NotificationIcon(32));
                result.add(new NotificationIcon(33));
            }
            result.add(new NotificationIcon(35));
            result.add(new NotificationIcon(36));
            result.add(new NotificationIcon(37));
            result.add(new NotificationIcon(38));
            if (mUserPreferences.isPanguBand6()) {
                result.add(new NotificationIcon(61));
                result.add(new NotificationIcon(63));
            }
            // Here -2 and 10 come after 998, while the default branch puts -2 before -1, so the
            // same type can sit at a different index depending on the branch.
            result.add(new NotificationIcon(-1));
            result.add(new NotificationIcon(995));
            result.add(new NotificationIcon(996));
            result.add(new NotificationIcon(998));
            if (!mUserPreferences.isGtr2NonEBand() && !mUserPreferences.isMiliNewtonBand()) {
                result.add(new NotificationIcon(-2));
                result.add(new NotificationIcon(10));
            }
            result.add(new NotificationIcon(999));


        } else {
            // The default list always has types 0 to 31, then 32, 33 and 997 unless
            // isBipCompatibleBand or isArcDevice is true, and 35 to 37 unless isArcDevice is true.
            result.add(new NotificationIcon(0));
            result.add(new NotificationIcon(1));
            result.add(new NotificationIcon(2));
            result.add(new NotificationIcon(3));
            result.add(new NotificationIcon(4));
            result.add(new NotificationIcon(5));
            result.add(new NotificationIcon(6));
            result.add(new NotificationIcon(7));
            result.add(new NotificationIcon(8));
            result.add(new NotificationIcon(9));
            result.add(new NotificationIcon(10));
            result.add(new NotificationIcon(11));
            result.add(new NotificationIcon(12));
            result.add(new NotificationIcon(13));
            result.add(new NotificationIcon(14));
            result.add(new NotificationIcon(15));
            result.add(new NotificationIcon(16));
            result.add(new NotificationIcon(17));
            result.add(new NotificationIcon(18));
            result.add(new NotificationIcon(19));
            result.add(new NotificationIcon(20));
            result.add(new NotificationIcon(21));
            result.add(new NotificationIcon(22));
            result.add(new NotificationIcon(23));
            result.add(new NotificationIcon(24));
            result.add(new NotificationIcon(25));
            result.add(new NotificationIcon(26));
            result.add(new NotificationIcon(27));
            result.add(new NotificationIcon(28));
            result.add(new NotificationIcon(29));
            result.add(new NotificationIcon(30));
            result.add(new NotificationIcon(31));
            if (!mUserPreferences.isBipCompatibleBand() && !mUserPreferences.isArcDevice()) {
                result.add(new NotificationIcon(32));
                result.add(new NotificationIcon(33));
            }
            if (!mUserPreferences.isArcDevice()) {
                result.add(new NotificationIcon(35));
                result.add(new NotificationIcon(36));
                result.add(new NotificationIcon(37));
            }
            result.add(new NotificationIcon(-2));
            result.add(new NotificationIcon(-1));
            result.add(new NotificationIcon(995));
            result.add(new NotificationIcon(996));
            if (!mUserPreferences.isBipCompatibleBand() && !mUserPreferences.isArcDevice()) {
                result.add(new NotificationIcon(997));
            }
            result.add(new NotificationIcon(998));
            result.add(new NotificationIcon(999));
        }

        return result;
    }

    /**
     * With ignoreCustom false, a custom IconEntry's display name wins over the built-in label;
     * types missing from the switch get the same string as type 0.
     */
    public static String getLabelFor(Context context, int type, boolean ignoreCustom) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        IconEntry iconEntry = userPreferences.findNotifIconCustom(type);
        if (!ignoreCustom) {
            if (iconEntry != null) {
                return iconEntry.getDisplayName(context);
            }
        }

        // Types 0 to 10, -1, -2 and 995 to 999 return their resource string as it is, while 11 to
        // 38, 61 and 63 go through getLabelOrUnknown, so an empty or unknown string becomes a
        // numbered label.
        switch (type) {
            case 0:
                return context.getString(R.string.v2_icon_0_chat);
            case 1:
                return context.getString(R.string.v2_icon_1_penguin);
            case 2:
                return context.getString(R.string.v2_icon_3_michat);
            case 3:
                return context.getString(R.string.v2_icon_3_facebook);
            case 4:
                return context.getString(R.string.v2_icon_4_twitter);
            case 5:
                return context.getString(R.string.v2_icon_5_mifit);
            case 6:
                return context.getString(R.string.v2_icon_6_snapchat);
            case 7:
                return context.getString(R.string.v2_icon_7_whatsapp);
            case 8:
                return context.getString(R.string.v2_icon_8_eye);
            case 9:
                return context.getString(R.string.v2_icon_9_symbol);
            case 10:
                return context.getString(R.string.v2_icon_10_reminder_long);
            case 11:
                return getLabelOrUnknown(context, 11, R.string.v2_icon_11_new);
            case 12:
                return getLabelOrUnknown(context, 12, R.string.v2_icon_12_new);
            case 13:
                return getLabelOrUnknown(context, 13, R.string.v2_icon_13_new);
            case 14:
                return getLabelOrUnknown(context, 14, R.string.v2_icon_14_new);
            case 15:
                return getLabelOrUnknown(context, 15, R.string.v2_icon_15);
            case 16:
                return getLabelOrUnknown(context, 16, R.string.v2_icon_16);
            case 17:
                return getLabelOrUnknown(context, 17, R.string.v2_icon_17);
            case 18:
                return getLabelOrUnknown(context, 18, R.string.v2_icon_18);
            case 19:
                return getLabelOrUnknown(context, 19, R.string.v2_icon_19);
            case 20:
                return getLabelOrUnknown(context, 20, R.string.v2_icon_20);
            case 21:
                return getLabelOrUnknown(context, 21, R.string.v2_icon_21);
            case 22:
                return getLabelOrUnknown(context, 22, R.string.v2_icon_22);
            case 23:
                return getLabelOrUnknown(context, 23, R.string.v2_icon_23);
            case 24:
                return getLabelOrUnknown(context, 24, R.string.v2_icon_24);
            case 25:
                return getLabelOrUnknown(context, 25, R.string.v2_icon_25);
            case 26:
                return getLabelOrUnknown(context, 26, R.string.v2_icon_26);
            case 27:
                return getLabelOrUnknown(context, 27, R.string.v2_icon_27);
            case 28:
                return getLabelOrUnknown(context, 28, R.string.v2_icon_28);
            case 29:
                return getLabelOrUnknown(context, 29, R.string.v2_icon_29);
            case 30:
                return getLabelOrUnknown(context, 30, R.string.v2_icon_30);
            case 31:
                return getLabelOrUnknown(context, 31, R.string.v2_icon_31);
            case 32:
                return getLabelOrUnknown(context, 32, R.string.v2_icon_32);
            case 33:
                return getLabelOrUnknown(context, 33, R.string.v2_icon_33);
            case 35:
                return getLabelOrUnknown(context, 35, R.string.v2_icon_35);
            case 36:
                return getLabelOrUnknown(context, 36, R.string.v2_icon_36);
            case 37:
                return getLabelOrUnknown(context, 37, R.string.v2_icon_37);
            case 38:
                return (getLabelOrUnknown(context, 38, R.string.icon_38_mija));
            case -1:
                return context.getString(R.string.v2_icon_11_app);
            case -2:
                return context.getString(R.string.v2_icon_n2);
            case 61:
                return getLabelOrUnknown(context, 61, R.string.icon_61_tiktok);
            case 63:
                return getLabelOrUnknown(context, 63, R.string.icon_63_gmail);
            case 995:
                return context.getString(R.string.v2_icon_12_email);
            case 996:
                return context.getString(R.string.v2_icon_13_message);
            case 997:
                return context.getString(R.string.v2_icon_14_message_love);
            case 998:
                return context.getString(R.string.v2_icon_998_call);
            case 999:
                return context.getString(R.string.v2_icon_999_none);
        }
        // Reached by any type that has no case, such as 34 or any value above 999.
        return context.getString(R.string.v2_icon_0_chat);
    }

    public Bitmap loadBitmap(Context context) {
        // Delegates to getBitmap, so a custom bitmap takes precedence over the drawable.
        return getBitmap(context, iconType);
    }

    public String getName(Context context) {
        // Always lets a custom name take precedence, because ignoreCustom is passed as false.
        return getLabelFor(context, iconType, false);
    }

    public int getType() {
        return iconType;
    }

    /**
     * True only when a custom IconEntry exists and actually loads a bitmap; built-in drawables
     * never count, so this tells whether a custom image exists, not whether any image exists.
     */
    public boolean hasBitmap(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        IconEntry iconEntry = userPreferences.findNotifIconCustom(iconType);
        return iconEntry != null && iconEntry.loadBitmap(context) != null;
    }

    /**
     * Only four types are remapped: 11 becomes -1, 12 becomes 995, 13 becomes 996 and 14 becomes
     * 997. A remapped 12 then stops being built-in under isBuiltIn, because 995 is greater than
     * 900.
     */
    public static int normalizeType(int iconType) {
        if (iconType == 11) {
            return -1;
        } else if (iconType == 12) {
            return 995;
        } else if (iconType == 13) {
            return 996;
        } else if (iconType == 14) {
            return 997;
        } else {
            return iconType;
        }
    }

    /**
     * Maps a type to its drawable resource; a type without a case, such as 34 or 100, gets
     * ico_unknown.
     */
    public static int getIconResId(int iconType) {
        switch (iconType) {
            case 0:
                return R.drawable.ico_0_chat;
            case 1:
                return R.drawable.ico_1_penguin;
            case 2:
                return R.drawable.ico_2_michat;
            case 3:
                return R.drawable.ico_3_facebook;
            case 4:
                return R.drawable.ico_4_twitter;
            case 5:
                return R.drawable.ico_5_mifit;
            case 6:
                return R.drawable.ico_6_snapchat;
            case 7:
                return R.drawable.ico_7_whatsapp;
            case 8:
                return R.drawable.ico_8_eye;
            case 9:
                return R.drawable.ico_9_symbol;
            case 10:
                return R.drawable.ico_10_reminder;
            case 11:
                return R.drawable.ico_11_amazfit;
            case 12:
                return R.drawable.ico_12_instagram;
            case 13:
                return R.drawable.ico_13_momo;
            case 14:
                return R.drawable.ico_14_qianniu;
            case 15:
                return R.drawable.ico_15_alibaba;
            case 16:
                return R.drawable.ico_16_alipay;
            case 17:
                return R.drawable.ico_17_qzone;
            case 18:
                return R.drawable.ico_18_xianyu;
            case 19:
                return R.drawable.ico_19_jingdong;
            case 20:
                return R.drawable.ico_20_dingding;
            case 21:
                return R.drawable.ico_21_calendar;
            case 22:
                return R.drawable.ico_22_messenger;
            case 23:
                return R.drawable.ico_23_viber;
            case 24:
                return R.drawable.ico_24_line;
            case 25:
                return R.drawable.ico_25_telegram;
            case 26:
                return R.drawable.ico_26_kakaotalk;
            case 27:
                return R.drawable.ico_27_skype;
            case 28:
                return R.drawable.ico_28_vk;
            case 29:
                return R.drawable.ico_29_pokemongo;
            case 30:
                return R.drawable.ico_30_hangouts;
            case 31:
                return R.drawable.ico_31_mi;
            case 32:
                return R.drawable.ico_32_tim;
            case 33:
                return R.drawable.ico_33_youtube;
            case 35:
                return R.drawable.ico_35_cloud;
            case 36:
                return R.drawable.ico_997_sms_love;
            case 38:
                return R.drawable.ico_38_mija;
            case -1:
                return R.drawable.ico_n1_app;
            case -2:
                return R.drawable.ico_n2_luckymoney;
            case 61:
                return R.drawable.ico_61_tiktok;
            case 63:
                return R.drawable.ico_63_gmail;
            case 995:
                return R.drawable.ico_995_email;
            case 996:
                return R.drawable.ico_996_message;
            case 997:
                return R.drawable.ico_997_sms_love;
            case 998:
                return R.drawable.ico_998_call;
            case 999:
                return R.drawable.ico_999_none;
            default:
                return R.drawable.ico_unknown;
        }
    }
}
