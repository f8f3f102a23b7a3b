/*
 * Builds a list row for a notification rule and sends the user to that rule's settings screen.
 * createRowView inflates the row and fills its icon, status text and colour dot from the rule and
 * from user preference flags. It also wires the click and long click listeners, which lead through
 * permission checks to openAppSettings. startSettingsActivity picks the target screen from the
 * rule type and the same flags, and passes the rule either by package name or as a transient
 * object held by the preferences. broadcastRefresh posts a local broadcast, which the row
 * listeners fire after they change a rule.
 */
package app.format;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.AppSettingsBaseActivity;
import app.model2.CallAlertBase;
import app.model2.ContactCall;
import app.model2.FlagSource;
import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;
import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsActivity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsPaceActivity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV2Activity;
import com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV5_8Activity;
import com.mc.mibandlite1.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AppListHelper2 {

    /**
     * Every row is focusable, clickable and long clickable. The listeners capture this helper, the
     * context and the rule so that later handlers can reach them.
     */
    public View createRowView(Context context, NotificationRule rule) {
        View rowView = View.inflate(context, R.layout.list_row_layout, null);
        rowView.setFocusable(true);
        rowView.setClickable(true);
        rowView.setLongClickable(true);
        rowView.setOnClickListener(new AppRowClickListener(this, context, rule));
        rowView.setOnLongClickListener(new AppRowLongClickListener(this, rule, context));
        // Any failure below is printed and the row is still returned with whatever was set so far,
        // so one bad rule does not stop the list from showing.
        try {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            TextView appNameTV = (TextView) rowView.findViewById(R.id.appName);
            ImageView appIconIV = (ImageView) rowView.findViewById(R.id.appIcon);

            // Only call alert rules get their own icon and name here; other rule types keep the
            // layout's defaults.
            if (rule instanceof CallAlertBase) {
                appIconIV.setImageDrawable(((CallAlertBase) rule).createIcon(context));
                appNameTV.setText(rule.getAppName());
            }

            // Disabled rules show a grayscale icon and enabled rules a normal one.
            if (rule.isDisabled()) {
                AppListHelper.setGrayscale(appIconIV);
            } else {
                AppListHelper.resetGrayscale(appIconIV);
            }

            ((Button) rowView.findViewById(R.id.buttonAddCustom)).setVisibility(View.GONE);

            // The badge starts hidden and is shown again further down only for contact call rules.
            ImageView imageViewPROBand = (ImageView) rowView.findViewById(R.id.imageViewPROBand);
            imageViewPROBand.setVisibility(View.GONE);

            // The priority number and the up and down arrows are not used on these rows, so they
            // are removed from the layout.
            TextView numberNTV = (TextView) rowView.findViewById(R.id.textViewPriority);
            numberNTV.setVisibility(View.GONE);

            ((ImageView) rowView.findViewById(R.id.imageViewUp)).setVisibility(View.GONE);
            ((ImageView) rowView.findViewById(R.id.imageViewDown)).setVisibility(View.GONE);

            // A background colour of 0 is fully transparent, so only the dot drawn below shows.
            ImageView imageViewColour = (ImageView) rowView.findViewById(R.id.colorLEDPreview);
            imageViewColour.setBackgroundColor(0);

            // When this flag is set, the rule's band colour is drawn as a dot and the details text
            // is moved beside it. Otherwise the colour preview is removed.
            if (userPreferences.isEnabled3()) {
                // colorToHSV overwrites all three starting values. HSVToColor then returns a fully
                // opaque colour, so the round trip keeps the hue but drops any alpha stored in the
                // band colour.
                float[] hsv = new float[]{0.0f, 0.0f, 1.0f};

                Paint p = new Paint();
                Color.colorToHSV(rule.getBandColour(), hsv);
                p.setColor(Color.HSVToColor(hsv));
                p.setStyle(Paint.Style.FILL);
                p.setAntiAlias(true);
                Bitmap largestBitmap = Bitmap.createBitmap(AppUtils.dpToPx(context, 20.0f), AppUtils.dpToPx(context, 20.0f), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(largestBitmap);
                // The centre and the radius are both 10 dp inside a 20 dp bitmap, so the circle
                // fills it exactly. At 3x density that is a 60 px square with a 30 px radius.
                canvas.drawCircle(AppUtils.dpToPx(context, 10.0f), AppUtils.dpToPx(context, 10.0f), AppUtils.dpToPx(context, 10.0f), p);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), largestBitmap);
                imageViewColour.setImageDrawable(bitmapDrawable);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowView.findViewById(R.id.appDetails).getLayoutParams();
                // The details text moves 26 dp to the right, and the negative top margin (8 dp
                // converted to px, times -1) pulls it up next to the dot.
                layoutParams.setMargins(AppUtils.dpToPx(context, 26.0f), AppUtils.dpToPx(context, 8.0f) * -1, 0, 0);
                rowView.findViewById(R.id.appDetails).setLayoutParams(layoutParams);
            } else {
                imageViewColour.setVisibility(View.GONE);
            }

            TextView appDetailsTV = (TextView) rowView.findViewById(R.id.appDetails);
            // The default status is the remind interval followed by the localized seconds label,
            // for example "30" plus that label for an interval of 30.
            String statusText = "" + rule.getRemindInterval() + " " + context.getString(R.string.sec);
            // A zero interval shows the repeat label instead. So does remind mode 0 when the
            // visible flag is set.
            if ((rule.getRemindInterval() == 0)||(userPreferences.isVisible()&&rule.getRemindMode() == 0)) {
                statusText = context.getString(R.string.main_screen_app_repeat);
            }

            // Incoming call alerts ignore the interval text and show only enabled or disabled.
            if (rule instanceof IncomingCallAlert) {
                if (rule.isDisabled()) {
                    statusText = context.getString(R.string.disabled);
                } else {
                    statusText = context.getString(R.string.enabled);
                }
            }

            // This check comes last, so a disabled rule of any type reads as disabled whatever
            // text was chosen above.
            if (rule.isDisabled()) {
                statusText = context.getString(R.string.disabled);
            }
            appDetailsTV.setText(statusText);

            // For contact call rules the badge is shown when a state lookup differs from a fixed
            // table entry, and hidden otherwise.
            if (rule instanceof ContactCall) {
                boolean showIcon = (ByteTables.getInstance().resolveState(context) != ByteTables.encodedSeqA[6]);
                if (showIcon) {
                    imageViewPROBand.setVisibility(View.VISIBLE);
                } else {
                    imageViewPROBand.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this process see it.
     * A failure is swallowed, so a refresh that cannot be sent goes unnoticed.
     */
    public final void broadcastRefresh(Context context) {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        } catch (Exception ex) {
            // Ignored
        }
    }

    /**
     * Both entry points end in startSettingsActivity with flag 0.
     */
    public static void openAppSettings(Context context, NotificationRule rule) {
        openAppSettingsDefault(context, rule);
    }

    public static void openAppSettingsDefault(Context context, NotificationRule rule) {
        int intFlag = 0;
        startSettingsActivity(context, rule, intFlag);
    }

    /**
     * For incoming call alerts, one of four screens is chosen by the first flag that holds,
     * checked in this order: hidden or locked, then visible, then enabled3, then the default. That
     * rule is passed by package name with request code 10092. Every other rule opens the screen
     * given by the base settings activity, with request code 10093. That rule is stored as a
     * transient object in the preferences and passed by whatever putTransientObject returns. The
     * int flag goes under the same extra key in both cases.
     */
    public static void startSettingsActivity(Context context, NotificationRule rule, int intFlag) {

        FlagSource userPreferences = UserPreferences.getInstance(context);
        Intent intent;
        if (rule instanceof IncomingCallAlert) {
            if (userPreferences.isHidden() || userPreferences.isLocked()) {
                intent = new Intent(context, AppIncomingCallSettingsPaceActivity.class);
            } else if (userPreferences.isVisible()) {
                intent = new Intent(context, AppIncomingCallSettingsV2Activity.class);
            } else if (userPreferences.isEnabled3()) {
                intent = new Intent(context, AppIncomingCallSettingsActivity.class);
            } else {
                intent = new Intent(context, AppIncomingCallSettingsV5_8Activity.class);
            }
            intent.putExtra("packageName", rule.getPackageName());
            intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", intFlag);
            AppUtils.startActivityMaybeForResult(context, intent, 10092);
            // Returns early so the incoming call intent does not get the extras meant for the
            // generic screen.
            return;
        } else {
            intent = AppSettingsBaseActivity.createAppSettingsIntent(context, userPreferences);
        }
        intent.putExtra("app", UserPreferences.getInstance(context).putTransientObject(rule));
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", intFlag);
        AppUtils.startActivityMaybeForResult(context, intent, 10093);
    }

    /**
     * Static wrapper that the row listeners call to send the refresh through a given helper.
     */
    public static void notifyRefresh(AppListHelper2 appListHelper, Context context) {
        appListHelper.broadcastRefresh(context);
    }
}
