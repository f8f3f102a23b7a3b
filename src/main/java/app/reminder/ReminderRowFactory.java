/*
 * Builds one list row view for a reminder, filling its title, icon or colour circle, time details,
 * repeat days and an enable switch. createRowView inflates the layout and reads preferences to
 * pick which parts appear, and calls getRepeatDaysText for the days line. getRepeatDaysText builds
 * HTML in which highlightText marks the selected weekdays. Tapping the row opens the reminder
 * editor. Toggling the switch changes the reminder, saves preferences and, when the reminder has a
 * key, broadcasts the change.
 */
package app.reminder;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.model2.Reminder;
import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Calendar;

public class ReminderRowFactory {
    /**
     * Read once from the default locale's Calendar when the factory is built; it decides whether
     * Sunday leads or trails the weekday list.
     */
    public final boolean startsOnSunday = Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY;

    /**
     * Monthly and yearly reminders get a fixed string, which stays empty when context is null. Any
     * other repeat type lists all seven day names separated by spaces, with selected days wrapped
     * by highlightText. For example, in a Monday-first week with Monday and Friday selected, the
     * result is the highlighted Monday, then Tuesday, Wednesday and Thursday plain, the
     * highlighted Friday, then Saturday and Sunday plain.
     */
    public final String getRepeatDaysText(Context context, Reminder reminder) {
        String repeatDays = "";

        if (reminder.getRepeatType() == Reminder.REPEAT_MONTHLY) {
            if (context != null) repeatDays = context.getString(R.string.alarm_repeat_every_month);
        } else if (reminder.getRepeatType() == Reminder.REPEAT_YEARLY) {
            if (context != null) repeatDays = context.getString(R.string.alarm_repeat_every_year);
        } else {
            // In Sunday-first weeks Sunday is emitted first, followed by a space like every other
            // day.
            if (startsOnSunday) {
                String sunday = AppUtils.getDayName(Calendar.SUNDAY);
                if (reminder.isRepeatSunday()) {
                    repeatDays += highlightText(context, sunday);
                } else {
                    repeatDays += sunday;
                }
                repeatDays += " ";
            }

            String monday = AppUtils.getDayName(Calendar.MONDAY);
            if (reminder.isRepeatMonday()) {
                repeatDays += highlightText(context, monday);
            } else {
                repeatDays += monday;
            }
            repeatDays += " ";

            String tuesday = AppUtils.getDayName(Calendar.TUESDAY);
            if (reminder.isRepeatTuesday()) {
                repeatDays += highlightText(context, tuesday);
            } else {
                repeatDays += tuesday;
            }
            repeatDays += " ";

            String wednesday = AppUtils.getDayName(Calendar.WEDNESDAY);
            if (reminder.isRepeatWednesday()) {
                repeatDays += highlightText(context, wednesday);
            } else {
                repeatDays += wednesday;
            }
            repeatDays += " ";

            String thursday = AppUtils.getDayName(Calendar.THURSDAY);
            if (reminder.isRepeatThursday()) {
                repeatDays += highlightText(context, thursday);
            } else {
                repeatDays += thursday;
            }
            repeatDays += " ";

            String friday = AppUtils.getDayName(Calendar.FRIDAY);
            if (reminder.isRepeatFriday()) {
                repeatDays += highlightText(context, friday);
            } else {
                repeatDays += friday;
            }
            repeatDays += " ";

            String saturday = AppUtils.getDayName(Calendar.SATURDAY);
            if (reminder.isRepeatSaturday()) {
                repeatDays += highlightText(context, saturday);
            } else {
                repeatDays += saturday;
            }
            repeatDays += " ";

            // Otherwise Sunday goes last and no space is appended after it.
            if (!startsOnSunday) {
                String sunday = AppUtils.getDayName(Calendar.SUNDAY);
                if (reminder.isRepeatSunday()) {
                    repeatDays += highlightText(context, sunday);
                } else {
                    repeatDays += sunday;
                }
            }
        }
        // The trim removes the space left after Saturday when Sunday was placed first.
        return repeatDays.trim();
    }

    // Wraps the text in bold HTML using the low contrast tint color
    public final String highlightText(Context context, String text) {
        // Masking with 0xFFFFFF drops the alpha byte so exactly six hex digits remain; a colour of
        // 0xFF336699 becomes "#336699".
        return "<font color='" + String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.drawableTintColorLowContrast))) + "'><b>" + text + "</b></font>";
    }

    /**
     * The whole fill is wrapped in a catch-all that only prints the stack trace. A failing step
     * therefore returns a partly filled view rather than throwing to the list.
     */
    public View createRowView(final Context context, final Reminder reminder) {
        UserPreferences myPreferences = UserPreferences.getInstance(context);
        View view = View.inflate(context, R.layout.list_row_reminder, null);

        try {
            ((TextView) view.findViewById(R.id.appName)).setText(reminder.getTitle());
            // A tap opens this reminder in the editor, which changes it in place (isNew false); the
            // list is a fragment of RemindersActivity, so context is that activity.
            view.setOnClickListener(v -> {
                // The reminder travels as the value returned by putTransientObject rather than as
                // the object itself. The result comes back to the activity under request code
                // 10015.
                Intent intent = ReminderBaseActivity.newSettingsIntent(context.getApplicationContext(), UserPreferences.getInstance(context));
                intent.putExtra("reminder", UserPreferences.getInstance(context).putTransientObject(reminder));
                intent.putExtra("isNew", false);
                ((Activity) context).startActivityForResult(intent, 10015);
            });

            ImageView imageViewPROBand = (ImageView) view.findViewById(R.id.imageViewPROBand);
            // The badge shows whenever the code from ByteTables differs from that table entry, and
            // is hidden otherwise.
            if (ByteTables.getInstance().getCode(context) != ByteTables.TABLE[25]) {
                imageViewPROBand.setVisibility(View.VISIBLE);
            } else {
                imageViewPROBand.setVisibility(View.GONE);
            }

            // Assigned only in the branch without the colour preview; the colour branch leaves it
            // null.
            ImageView appIcon = null;

            ImageView colorLEDPreview = (ImageView) view.findViewById(R.id.colorLEDPreview);
            // Reset before the branch so the preview never shows a background colour behind the
            // drawn circle.
            colorLEDPreview.setBackgroundColor(Color.TRANSPARENT);
            // With isEnabled3 set, a circle in the reminder's colour is drawn. Otherwise the
            // preview is removed and an icon is loaded, chosen by whether the reminder has a
            // calendar event id.
            if (myPreferences.isEnabled3()) {
                float[] hsv = new float[]{0, 0, 1};
                Paint paint = new Paint();
                // colorToHSV overwrites all three starting values. HSVToColor without an alpha
                // argument returns an opaque colour, so any transparency in the reminder colour is
                // dropped.
                Color.colorToHSV(reminder.getColor(), hsv);
                paint.setColor(Color.HSVToColor(hsv));
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Centre at 10dp,10dp with radius 10dp makes the circle touch all four edges of
                // the 20dp bitmap.
                canvas.drawCircle(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10), paint);
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                colorLEDPreview.setImageDrawable(drawable);
            } else {
                colorLEDPreview.setVisibility(View.GONE);
                appIcon = (ImageView) view.findViewById(R.id.appIcon);
                // isEmpty treats both null and "" as having no calendar event, which selects the
                // reminder drawable.
                if (TextUtils.isEmpty(reminder.getCalendarEventId())) {
                    Glide.with(context).load(R.drawable.reminder).into(appIcon);
                } else {
                    Glide.with(context).load(R.drawable.app_calendar).into(appIcon);
                }
            }

            DateFormat df = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            TextView appDetails = (TextView) view.findViewById(R.id.appDetails);
            View containerRepeat = view.findViewById(R.id.containerRepeat);
            TextView repeatText = (TextView) view.findViewById(R.id.reminderRepeat);

            // A positive repeat interval shows a start–end time range and the formatted interval.
            // Zero or less shows a single start time and hides the repeat container.
            if (reminder.getRepeatInterval() > 0) {
                appDetails.setText(df.format(reminder.getStartTime()) + " - " + df.format(reminder.getEndTime()));
                containerRepeat.setVisibility(View.VISIBLE);
                repeatText.setText(AppUtils.formatDuration(context, reminder.getRepeatInterval()));
            } else {
                // The full reversed date and time appears only when isVisible is set and the
                // repeat type is neither daily nor weekdays. Otherwise only the short time is
                // shown.
                if (myPreferences.isVisible() && reminder.getRepeatType() != Reminder.REPEAT_DAILY && reminder.getRepeatType() != Reminder.REPEAT_WEEKDAYS) {
                    appDetails.setText(AppUtils.formatDateAndTimeReversed(reminder.getStartTime(), context, DateFormat.SHORT));
                } else {
                    appDetails.setText(df.format(reminder.getStartTime()));
                }
                containerRepeat.setVisibility(View.GONE);
            }

            TextView appDaysRemind = (TextView) view.findViewById(R.id.appDaysRemind);
            View containerRepeatDays = view.findViewById(R.id.containerRepeatDays);
            // One-time reminders hide the days row. Others show the HTML days text, which fromHtml
            // turns into coloured bold spans.
            if (reminder.getRepeatType() == Reminder.REPEAT_ONCE) {
                containerRepeatDays.setVisibility(View.GONE);
            } else {
                appDaysRemind.setText(Html.fromHtml(getRepeatDaysText(context, reminder)), TextView.BufferType.SPANNABLE);
                containerRepeatDays.setVisibility(View.VISIBLE);
            }

            CompoundButton switchEnabled = (CompoundButton) view.findViewById(R.id.switchEnabled);
            // The old listener is cleared before setChecked so setting the initial state cannot
            // trigger the save-and-broadcast logic below.
            switchEnabled.setOnCheckedChangeListener(null);
            switchEnabled.setChecked(!reminder.isDisabled());


            switchEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The switch state is stored inverted, because checked means the reminder is
                    // enabled.
                    reminder.setDisabled(!isChecked);
                    if (reminder.isDisabled()) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Disabling cancels the notification with id 16 and shows a short message.
                        notificationManager.cancel(16);
                        AppUtils.showMessageRes(context, R.string.reminder_disabled);
                    } else {
                        // Enabling reports the next trigger time from getNextTime, with date and
                        // time each in medium format for the current configuration locale.
                        long time = reminder.getNextTime();
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);

                        AppUtils.showMessage(context, context.getString(R.string.reminder_enabled) + "\n" + dateFormat.format(time) + " " + timeFormat.format(time));
                    }
                    // Preferences are saved on every toggle before any broadcast. The broadcast
                    // and the push that follow happen only when getReminderKey returns a non-null
                    // key.
                    UserPreferences.getInstance(context).savePreferences(context);

                    String reminderID = UserPreferences.getInstance(context).getReminderKey(reminder);
                    if (reminderID != null) {
                        // Tell the rest of the app that this reminder changed
                        Intent intent = AppUtils.buildActionIntent("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                        intent.putExtra("reminderID", reminderID);
                        AppUtils.sendAppBroadcast(context.getApplicationContext(), intent);

                        // The key is pushed through pushReminderLast and preferences are saved a
                        // second time so that push is also stored.
                        UserPreferences myPreferences = UserPreferences.getInstance(context);
                        myPreferences.pushReminderLast(reminderID);
                        myPreferences.savePreferences(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
