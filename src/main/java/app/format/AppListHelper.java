/*
 * Builds the rows of a notification-rule list and handles the actions taken on them. mergeAppLists
 * flattens each app rule together with its custom sub-rules. createRowView inflates one row per
 * rule and fills in its label, icon, LED colour swatch, repeat details and reorder arrows from the
 * rule and from UserPreferences. A tap on a row opens the rule through openAppSettings, and a long
 * tap or the add button opens showActionDialog. Every change made from a row or the dialog saves
 * UserPreferences and then broadcasts the same local action intent. The SMS-native entry only
 * opens once requestSmsPermission has been granted.
 */
package app.format;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.display.AppSettingsBaseActivity;
import app.file.PrefsStore;
import app.model2.CallAlertBase;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import app.text.StringTable;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.helper.ByteTables;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so any instance behaves the same and its instance methods can be called from
 * any list that has one.
 */
public class AppListHelper {

    /**
     * Puts each rule's custom children, looked up by package name, directly before that rule. For
     * example, rules [A, B] with customs {A: [a1, a2]} give [a1, a2, A, B]. Rules with no entry in
     * the map are copied as they are, and an empty appList gives an empty list.
     */
    public static List<NotificationRule> mergeAppLists(List<NotificationRule> appList, HashMap<String, List<SimpleNotification>> customChilds) {
        List<NotificationRule> resultList = new ArrayList<>();

        for(NotificationRule n : appList) {
            List<SimpleNotification> list = customChilds.get(n.getPackageName());
            if(list != null) {
                for(SimpleNotification sn : list) {
                    resultList.add(sn);
                }
            }
            resultList.add(n);
        }

        return resultList;
    }

    /**
     * Marks a disabled rule: saturation 0 removes all colour, and an image alpha of 128 out of 255
     * draws the icon at about half opacity.
     */
    public static void setGrayscale(ImageView mImageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0); //0 means grayscale
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mImageView.setColorFilter(filter);
        mImageView.setImageAlpha(128);
    }

    /**
     * Reverses setGrayscale by clearing the filter and restoring full opacity of 255.
     */
    public static void resetGrayscale(ImageView mImageView) {
        mImageView.setColorFilter(null);
        mImageView.setImageAlpha(255);
    }

    /**
     * Asks for RECEIVE_SMS through Dexter and runs onSuccess only when the permission is granted;
     * onSuccess may be null.
     */
    public final void requestSmsPermission(Context context, Runnable onSuccess) {
        if(context != null) {
            Dexter.withContext(context)
                    .withPermission(Manifest.permission.RECEIVE_SMS)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if(onSuccess != null) {
                                onSuccess.run();
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Only a permanent denial shows the notice dialog, because the system
                            // prompt can no longer appear. A plain denial does nothing and does
                            // not run onSuccess.
                            if(response.isPermanentlyDenied()) {
                                AlertDialog.Builder permissionAlertBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                                        .setTitle(context.getString(R.string.notice_alert_title))
                                        .setMessage(R.string.sms_permission_warning)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                permissionAlertBuilder.show();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues straight to the system prompt without showing a rationale
                            // of its own.
                            token.continuePermissionRequest();
                        }
                    }).check();
        } else {
            if(onSuccess != null) {
                Toast.makeText(context, "Please retry", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inflates a fresh row every time and wires a tap to openAppSettings and a long tap to
     * showActionDialog. Rows built for a SimpleNotification also get up and down arrows that
     * reorder the custom rules in preferences.
     */
    public View createRowView(Context context, NotificationRule elem) {
        View rowView = View.inflate(context, R.layout.list_row_layout, null);
        rowView.setFocusable(true);
        rowView.setClickable(true);
        rowView.setLongClickable(true);
        // Everything below runs inside this try, so a failure at any step still returns the row
        // with the parts filled in so far.
        try {
            final PackageManager pm = context.getPackageManager();
            TextView appName = (TextView) rowView.findViewById(R.id.appName);
            final UserPreferences userPreferences = UserPreferences.getInstance(context);
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActionDialog(context, elem);
                    return true;
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppSettings(context, elem);
                }
            });
            // Read once and used by both branches below to decide whether the pro-band icon shows.
            int currentByte = ByteTables.getInstance().getValue(context);
            try {
                ImageView iconView = (ImageView) rowView.findViewById(R.id.appIcon);
                String nameToApply = "";
                // The SMS-native and generic pseudo-packages use bundled names and icons; every
                // other package is looked up through PackageManager.
                if (StringTable.smsNativePackage.equals(elem.getPackageName())) {
                    nameToApply = context.getString(R.string.app_sms_native);
                    Glide.with(context).load(R.drawable.icon_sms_native).into(iconView);
                } else if(StringTable.genericAppPackage.equals(elem.getPackageName())) {
                    nameToApply = context.getString(R.string.app_generic);
                    Glide.with(context).load(R.drawable.icon_app_generic).into(iconView);
                } else {
                    // getApplicationInfo throws for a package that is not installed. The inner
                    // catch then skips the rest of the label and icon setup, but the rule-name
                    // override and the steps after it still run.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(elem.getPackageName(), PackageManager.GET_META_DATA);
                    // Stores the resolved label on the rule itself as well as using it for this
                    // row.
                    elem.setAppName(pm.getApplicationLabel(applicationInfo).toString());
                    nameToApply = pm.getApplicationLabel(applicationInfo).toString();
                    Glide.with(context).load(pm.getApplicationIcon(applicationInfo)).into(iconView);
                }
                if (elem.isDisabled()) {
                    setGrayscale(iconView);
                } else {
                    resetGrayscale(iconView);
                }
                // Custom rows get a suffix: the contact name when they filter by contact,
                // otherwise a weekend or general custom title.
                if (elem instanceof SimpleNotification) {
                    if (elem.isContactNameFilter()) {
                        nameToApply += " - " + elem.getContactName();
                    } else {
                        // Chooses the weekend title only when Saturday and Sunday are not ignored
                        // and Monday through Friday are all ignored. Any other mix of days, such
                        // as Monday also being allowed, gets the general custom title.
                        if (!elem.isFilterSaturdayIgnore() && !elem.isFilterSundayIgnore()
                                && elem.isFilterMondayIgnore() && elem.isFilterTuesdayIgnore()
                                && elem.isFilterWednesdayIgnore() && elem.isFilterThursdayIgnore()
                                && elem.isFilterFridayIgnore()) {

                            nameToApply += " - " + context.getString(R.string.app_custom_weekend_title);
                        } else {
                            nameToApply += " - " + context.getString(R.string.app_custom_title);
                        }
                    }
                }
                appName.setText(nameToApply);
            } catch (Exception ex) {
            }
            // A non-empty rule name replaces whatever label was worked out above.
            if (!elem.getRuleName().isEmpty()) {
                appName.setText(elem.getRuleName());
            }
            ImageView colorLEDPreview = rowView.findViewById(R.id.colorLEDPreview);
            colorLEDPreview.setBackgroundColor(Color.TRANSPARENT);

            // Starts as white (hue 0, saturation 0, value 1); colorToHSV then overwrites all three
            // values with the rule's band colour.
            float[] hsv = { 0, 0, 1};

            if (userPreferences.hasLedColor()) {
                Paint ledPaint = new Paint();
                Color.colorToHSV(elem.getBandColour(), hsv);

                ledPaint.setColor(Color.HSVToColor(hsv));
                ledPaint.setStyle(Paint.Style.FILL);
                ledPaint.setAntiAlias(true);

                // The bitmap is 20 dp square and the circle has its centre at (10 dp, 10 dp) with
                // a 10 dp radius, so the disc fills the bitmap edge to edge.
                Bitmap ledDrawBitmap = Bitmap.createBitmap(AppUtils.dpToPx(context,20), AppUtils.dpToPx(context,20), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(ledDrawBitmap);
                c.drawCircle(AppUtils.dpToPx(context,10), AppUtils.dpToPx(context,10), AppUtils.dpToPx(context,10), ledPaint);

                colorLEDPreview.setImageDrawable(new BitmapDrawable(context.getResources(), ledDrawBitmap));
            } else {
                // GONE rather than INVISIBLE, so the swatch takes up no space when the device has
                // no LED colour.
                colorLEDPreview.setVisibility(View.GONE);
            }

            TextView appDetails = (TextView) rowView.findViewById(R.id.appDetails);
            // For example, an interval of 30 gives "30 " followed by the seconds string.
            String details = elem.getRemindInterval() + " " + context.getString(R.string.sec);
            // The repeat text replaces the seconds when the interval is 0, or when the preference
            // reports visible and the rule's remind mode is 0.
            if(elem.getRemindInterval() == 0 || (userPreferences.isVisible() && elem.getRemindMode() == 0)) {
                details = context.getString(R.string.main_screen_app_repeat);
            }
            // A disabled rule shows only the disabled text, whatever its interval is.
            appDetails.setText(elem.isDisabled() ? context.getString(R.string.disabled) : details);
            Button addButton = (Button) rowView.findViewById(R.id.buttonAddCustom);
            // Hidden by default; the non-custom branch shows it again only for an app that has no
            // customs and is not a call alert.
            addButton.setVisibility(View.GONE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(context, elem);
                }
            });
            // App-level rows cannot be reordered, so the priority label and both arrows start
            // hidden.
            if (!(elem instanceof SimpleNotification)) {
                TextView priority = (TextView) rowView.findViewById(R.id.textViewPriority);
                priority.setVisibility(View.INVISIBLE);
                ImageView actionUp = (ImageView) rowView.findViewById(R.id.imageViewUp);
                ImageView actionDown = (ImageView) rowView.findViewById(R.id.imageViewDown);
                actionUp.setVisibility(View.INVISIBLE);
                actionDown.setVisibility(View.INVISIBLE);

                ImageView proBand = (ImageView) rowView.findViewById(R.id.imageViewPROBand);
                // The pro-band icon stays visible only for the generic app, and only when
                // currentByte does not match the firstBlock entry.
                if(!(StringTable.genericAppPackage.equals(elem.getPackageName()))
                        || currentByte == ByteTables.firstBlock[62]) {
                    proBand.setVisibility(View.INVISIBLE);
                }

                // An app that already has customs shows the last-priority label, because its
                // custom children come before it in the merged list.
                List<SimpleNotification> customs = UserPreferences.getInstance(context).getAppsCustomToNotify().get(elem.getPackageName());
                if(customs != null && customs.size() > 0) {
                    priority.setVisibility(View.VISIBLE);
                    priority.setText(String.valueOf(context.getString(R.string.app_list_last_priority)));
                } else {
                    if (!(elem instanceof CallAlertBase)) {
                        addButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Custom rows can be moved within their app's group; an arrow is hidden where the
                // rule is already at that end of the group.
                final SimpleNotification sn = (SimpleNotification) elem;
                ImageView actionUp = (ImageView) rowView.findViewById(R.id.imageViewUp);
                ImageView actionDown = (ImageView) rowView.findViewById(R.id.imageViewDown);
                boolean isFirst = UserPreferences.getInstance(context).isFirstCustomNotify(sn);
                boolean isLast = UserPreferences.getInstance(context).isLastCustomNotify(sn);
                if(isFirst) {
                    actionUp.setVisibility(View.INVISIBLE);
                }
                if(isLast) {
                    actionDown.setVisibility(View.INVISIBLE);
                }
                // A group with a single custom rule has no order to show, so the priority label is
                // hidden too.
                if(isFirst && isLast) {
                    TextView priority = (TextView) rowView.findViewById(R.id.textViewPriority);
                    priority.setVisibility(View.INVISIBLE);
                }
                actionUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the rule, saves, and then broadcasts, so the broadcast only goes
                        // out once the new order has been stored.
                        UserPreferences.getInstance(context).moveCustomNotifyUp(sn);
                        UserPreferences.getInstance(context).savePreferences(context);
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(AppUtils.buildActionIntent("10001"));
                    }
                });
                actionDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPreferences.getInstance(context).moveCustomNotifyDown(sn);
                        UserPreferences.getInstance(context).savePreferences(context);
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(AppUtils.buildActionIntent("10001"));
                    }
                });
                // For custom rows a match removes the pro-band icon entirely with GONE, not
                // INVISIBLE.
                if (currentByte == ByteTables.firstBlock[62]) {
                    ImageView proBand = (ImageView) rowView.findViewById(R.id.imageViewPROBand);
                    proBand.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Any failure is only printed, and the row is returned as far as it was built.
            ex.printStackTrace();
        }
        return rowView;
    }

    /**
     * Opens the settings screen for one rule. The SMS-native entry first needs RECEIVE_SMS, and
     * its screen only opens from the grant callback.
     */
    public final void openAppSettings(Context context, NotificationRule elem) {
        if (StringTable.smsNativePackage.equals(elem.getPackageName())) {
            requestSmsPermission(context, new Runnable() {
                @Override
                public void run() {
                    Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(context, UserPreferences.getInstance(context));
                    // The "app" extra carries the value returned by putTransientObject for the
                    // rule, not the rule object itself; the request code is 10001.
                    intent.putExtra("app", UserPreferences.getInstance(context).putTransientObject(elem));
                    AppUtils.startActivityMaybeForResult(context, intent, 10001);
                }
            });


        } else {
            Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(context, UserPreferences.getInstance(context));
            intent.putExtra("app", UserPreferences.getInstance(context).putTransientObject(elem));
            AppUtils.startActivityMaybeForResult(context, intent, 10001);
        }
    }

    /**
     * Offers open, toggle, delete and add-custom-contact actions for one rule; the index passed to
     * the click handler follows the order the options are added.
     */
    public final void showActionDialog(Context context, NotificationRule elem) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertBuilder.setTitle(context.getString(R.string.main_choose_action));

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(
                context, R.layout.select_dialog_item_compact);
        // Indexes 0 to 3 below depend on this add order, so reordering these lines changes which
        // action each choice runs.
        optionsAdapter.add(context.getString(R.string.open));
        optionsAdapter.add(context.getString(R.string.disable_enable));
        optionsAdapter.add(context.getString(R.string.main_delete_app));
        optionsAdapter.add(context.getString(R.string.main_add_custom_contact));
        alertBuilder.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertBuilder.setAdapter(optionsAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int which) {

                        // Flips the disabled flag and shows the new state in a toast.
                        if (which == 1) {
                            elem.setDisabled(!elem.isDisabled());
                            if (elem.isDisabled()) {
                                Toast.makeText(context,
                                        R.string.disabled,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        R.string.enabled,
                                        Toast.LENGTH_SHORT).show();
                                // Re-enabling the SMS-native entry asks for the permission again,
                                // with no callback to run once it is granted.
                                if (elem.getPackageName().equals(StringTable.smsNativePackage)) {
                                    requestSmsPermission(context, null);
                                }
                            }
                            // Saves before broadcasting, as every branch that changes a rule does.
                            UserPreferences.getInstance(context).savePreferences(context);
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(AppUtils.buildActionIntent("10001"));

                            dialog.dismiss();
                        } else if (which == 2) {
                            final UserPreferences userPreferences = UserPreferences.getInstance(context);
                            // The two built-in entries are never removed: they are disabled and a
                            // boolean is stored under a fixed key. Only real apps go through
                            // removeAppToNotify.
                            if (StringTable.smsNativePackage.equals(elem.getPackageName())) {
                                elem.setDisabled(true);
                                PrefsStore.getInstance().putBoolean(context, "2ce7f641-6071-46d7-9f80-becc7b16470e", true);
                            } else if(StringTable.genericAppPackage.equals(elem.getPackageName())) {
                                elem.setDisabled(true);
                                PrefsStore.getInstance().putBoolean(context, "e8337c54-edb1-4faa-93e5-78c6639323f8", true);
                            } else {
                                userPreferences.removeAppToNotify(elem);
                            }
                            UserPreferences.getInstance(context).savePreferences(context);
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(AppUtils.buildActionIntent("10001"));

                            dialog.dismiss();
                        } else if (which == 3) {
                            // Any app except the generic one gets a local broadcast carrying its
                            // package name. For the generic app only a toast appears and the
                            // dialog stays open.
                            if (!StringTable.genericAppPackage.equals(elem.getPackageName())) {
                                Intent intent = AppUtils.buildActionIntent(
                                        "e6f9fcef-fd4f-4c3c-8956-5f93ea93dec9");
                                intent.putExtra("packageName", elem.getPackageName());
                                LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(intent);

                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "Cannot customize generic app!", Toast.LENGTH_SHORT).show();
                            }

                        } else if (which == 0) {
                            // Same path as tapping the row.
                            openAppSettings(context, elem);

                            dialog.dismiss();
                        }
                    }

                });
        alertBuilder.show();
    }
}
