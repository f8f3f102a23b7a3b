/*
 * Builds an alert dialog for adding a sleep record by hand: a day, a start and an end clock time,
 * and optional minutes for the deep, REM, light and awake phases. The values live in this
 * builder's fields; the listener classes read and write them through the static accessors and
 * redraw parts of the inflated view they are given. On OK the start and end become timestamps, a
 * waiting broadcast goes out, SleepHelper calculates the sleep day, and a Google Fit sync may
 * follow. The constructor sets the defaults before buildContent because the text fields are filled
 * from them.
 */
package app.sleep;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.text2.GoogleFitSync;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SleepTimeDialog extends AlertDialog.Builder {
    /**
     * Start of the chosen day as computed by AppUtils.startOfDayMillis; both clock times are
     * applied to this day on OK, and the start may then move back one day.
     */
    public long dayMillis;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /**
     * Phase durations in minutes; they stay at Java's default of 0 until a picker sets them, so
     * the fields first show zero durations.
     */
    public int deepMinutes;
    public int remMinutes;
    public int lightMinutes;
    public int sleepAwakeMinutes;

    public SleepTimeDialog(Context context, int theme, long timeMillis) {
        super(context, theme);

        // Defaults describe a night from 23:00 to 07:00 that ends on the given day, with no awake
        // minutes.
        this.dayMillis = AppUtils.startOfDayMillis(timeMillis);
        this.startHour = 23;
        this.startMinute = 0;
        this.endHour = 7;
        this.endMinute = 0;
        this.sleepAwakeMinutes = 0;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // When no preferences instance is returned, the phase check box starts unchecked.
        boolean addManuallyRecognizePhases = false;
        if (userPreferences != null) {
            addManuallyRecognizePhases = userPreferences.isSleepAddManuallyRecognizePhases();
        }

        buildContent(addManuallyRecognizePhases);
    }

    /**
     * Static accessors let the separate listener classes reach the fields of a given instance;
     * each setter returns the value it stored.
     */
    public static int getStartMinute(SleepTimeDialog dialog) {
        return dialog.startMinute;
    }

    /**
     * Called by DatePickedListener after it changes dayMillis.
     */
    public static void refreshDateTime(SleepTimeDialog dialog, View contentView) {
        dialog.updateDateTimeLabel(contentView);
    }

    public static int setStartMinute(SleepTimeDialog dialog, int startMinute) {
        dialog.startMinute = startMinute;
        return startMinute;
    }

    public static int getEndHour(SleepTimeDialog dialog) {
        return dialog.endHour;
    }

    public static int setEndHour(SleepTimeDialog dialog, int endHour) {
        dialog.endHour = endHour;
        return endHour;
    }

    public static int getEndMinute(SleepTimeDialog dialog) {
        return dialog.endMinute;
    }

    public static int setEndMinute(SleepTimeDialog dialog, int endMinute) {
        dialog.endMinute = endMinute;
        return endMinute;
    }

    public static int getDeepMinutes(SleepTimeDialog dialog) {
        return dialog.deepMinutes;
    }

    public static int setDeepMinutes(SleepTimeDialog dialog, int deepMinutes) {
        dialog.deepMinutes = deepMinutes;
        return deepMinutes;
    }

    /**
     * Called by the phase-minute set listeners after they store a new value.
     */
    public static void refreshDetails(SleepTimeDialog dialog, View contentView) {
        dialog.layoutDetails(contentView);
    }

    public static int getRemMinutes(SleepTimeDialog dialog) {
        return dialog.remMinutes;
    }

    public static int setRemMinutes(SleepTimeDialog dialog, int remMinutes) {
        dialog.remMinutes = remMinutes;
        return remMinutes;
    }

    public static int getLightMinutes(SleepTimeDialog dialog) {
        return dialog.lightMinutes;
    }

    public static int setLightMinutes(SleepTimeDialog dialog, int lightMinutes) {
        dialog.lightMinutes = lightMinutes;
        return lightMinutes;
    }

    public static int getSleepAwakeMinutes(SleepTimeDialog dialog) {
        return dialog.sleepAwakeMinutes;
    }

    public static int setSleepAwakeMinutes(SleepTimeDialog dialog, int sleepAwakeMinutes) {
        dialog.sleepAwakeMinutes = sleepAwakeMinutes;
        return sleepAwakeMinutes;
    }

    public static long getDayMillis(SleepTimeDialog dialog) {
        return dialog.dayMillis;
    }

    public static long setDayMillis(SleepTimeDialog dialog, long dayMillis) {
        dialog.dayMillis = dayMillis;
        return dayMillis;
    }

    public static int getStartHour(SleepTimeDialog dialog) {
        return dialog.startHour;
    }

    public static int setStartHour(SleepTimeDialog dialog, int startHour) {
        dialog.startHour = startHour;
        return startHour;
    }

    /**
     * Inflates the layout, fills each field from the current values and attaches one listener per
     * field. Every listener gets this builder and the same contentView, so each edit lands in
     * these fields and redraws the shared view.
     */
    public final void buildContent(boolean addManuallyRecognizePhases) {
        // Decides the mode of the start and end pickers only; the duration pickers are always
        // 24-hour.
        final boolean is24Hour = DateFormat.is24HourFormat(getContext());
        final View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_sleep_new, null);

        contentView.findViewById(R.id.containerAdjustDetails).setVisibility(View.GONE);
        contentView.findViewById(R.id.lineAdjustDetails).setVisibility(View.GONE);

        final EditText editTextDateTimeStart = contentView.findViewById(R.id.editTextDateTimeStart);
        editTextDateTimeStart.setText(AppUtils.formatClockTime(startHour, startMinute));
        editTextDateTimeStart.setOnClickListener(new StartTimeListener(this, editTextDateTimeStart, is24Hour));

        final EditText editTextDateTimeEnd = contentView.findViewById(R.id.editTextDateTimeEnd);
        editTextDateTimeEnd.setText(AppUtils.formatClockTime(endHour, endMinute));
        editTextDateTimeEnd.setOnClickListener(new EndTimeListener(this, editTextDateTimeEnd, is24Hour));

        final EditText editTextDeepMinutes = contentView.findViewById(R.id.editTextDeepMinutes);
        editTextDeepMinutes.setText(AppUtils.formatDurationText(getContext(), deepMinutes));
        editTextDeepMinutes.setOnClickListener(new DeepMinutesListener(this, editTextDeepMinutes, contentView));

        final EditText editTextRemMinutes = contentView.findViewById(R.id.editTextRemMinutes);
        editTextRemMinutes.setText(AppUtils.formatDurationText(getContext(), remMinutes));
        editTextRemMinutes.setOnClickListener(new RemMinutesListener(this, editTextRemMinutes, contentView));

        final EditText editTextLightMinutes = contentView.findViewById(R.id.editTextLightMinutes);
        editTextLightMinutes.setText(AppUtils.formatDurationText(getContext(), lightMinutes));
        editTextLightMinutes.setOnClickListener(new LightMinutesListener(this, editTextLightMinutes, contentView));

        final EditText editTextSleepAwake = contentView.findViewById(R.id.editTextSleepAwake);
        editTextSleepAwake.setText(AppUtils.formatDurationText(getContext(), sleepAwakeMinutes));
        editTextSleepAwake.setOnClickListener(new SleepAwakeListener(this, editTextSleepAwake, contentView));

        layoutDetails(contentView);

        CheckBox checkBoxCalcDetails = contentView.findViewById(R.id.checkBoxCalcDetails);
        // Checked hides both manual phase-minute containers, and the OK handler then sends zeros
        // instead of the entered minutes.
        checkBoxCalcDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contentView.findViewById(R.id.containerSleepMinutes1).setVisibility(View.GONE);
                    contentView.findViewById(R.id.containerSleepMinutes2).setVisibility(View.GONE);
                } else {
                    contentView.findViewById(R.id.containerSleepMinutes1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.containerSleepMinutes2).setVisibility(View.VISIBLE);
                }
            }
        });
        // Set after the listener is attached, so a stored true value fires it and hides the
        // containers at once.
        checkBoxCalcDetails.setChecked(addManuallyRecognizePhases);

        TextView textViewSleepDateTime = contentView.findViewById(R.id.textViewSleepDateTime);
        textViewSleepDateTime.setOnClickListener(new DateClickListener(this, contentView));
        // Fills the date label from dayMillis so it shows the day before any pick.
        updateDateTimeLabel(contentView);

        setTitle(getContext().getString(R.string.main_new_value));
        setView(contentView);

        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Stores the check box state so that the next dialog opens with it.
                UserPreferences.getInstance(getContext()).setSleepAddManuallyRecognizePhases(checkBoxCalcDetails.isChecked());

                // Start and end both begin at dayMillis, take the chosen clock time, and get zero
                // seconds and milliseconds so the timestamps fall on whole minutes.
                Calendar startTime = GregorianCalendar.getInstance();
                startTime.setTimeInMillis(dayMillis);
                startTime.set(Calendar.HOUR_OF_DAY, startHour);
                startTime.set(Calendar.MINUTE, startMinute);
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);

                Calendar endTime = GregorianCalendar.getInstance();
                endTime.setTimeInMillis(dayMillis);
                endTime.set(Calendar.HOUR_OF_DAY, endHour);
                endTime.set(Calendar.MINUTE, endMinute);
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
                // Only the hours are compared. With 23:00 and 07:00 on day D, the start becomes
                // 23:00 on D-1 and the end stays at 07:00 on D, an 8-hour span; with 01:00 and
                // 07:00 both stay on D.
                if (startHour > endHour) {
                    startTime.add(Calendar.DAY_OF_YEAR, -1);
                }

                // Announces the pending add with a waiting message before the calculation runs.
                Intent intent = AppUtils.buildActionIntent("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
                intent.putExtra("message", getContext().getString(R.string.main_adding_wait));
                AppUtils.sendAppBroadcast(getContext(), intent);

                // Unchecked passes the entered light, deep, REM and awake minutes in that order;
                // checked passes zero for all four.
                if (!checkBoxCalcDetails.isChecked()) {
                    SleepHelper.getInstance().calcSleepDayWithOptions(
                            getContext(), startTime.getTimeInMillis(), endTime.getTimeInMillis(),
                            lightMinutes, deepMinutes, remMinutes, sleepAwakeMinutes
                    );
                } else {
                    SleepHelper.getInstance().calcSleepDayWithOptions(
                            getContext(), startTime.getTimeInMillis(), endTime.getTimeInMillis(),
                            0, 0, 0, 0
                    );
                }

                // Sync runs only when auto-sync is enabled and the user is signed in, and it uses
                // the same start and end timestamps that were just calculated.
                if (UserPreferences.getInstance(getContext()).isSleepSyncGFitAuto() && GoogleFitSync.isSignedIn(getContext())) {
                    AppUtils.showMessage(getContext(), getContext().getString(R.string.main_sync_gfit));
                    GoogleFitSync.getInstance().syncSleep(getContext(), startTime.getTimeInMillis(), endTime.getTimeInMillis(), true, false);
                }
            }
        });

        // Cancel closes the dialog without storing the check box state or adding anything.
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
    }

    /**
     * Shows dayMillis as a short date; called when the dialog is built and after each date pick.
     */
    public final void updateDateTimeLabel(View contentView) {
        TextView dateTimeText = contentView.findViewById(R.id.textViewSleepDateTime);
        dateTimeText.setText(AppUtils.formatDateShort(getContext(), dayMillis));
    }

    public final void layoutDetails(View contentView) {
    }
}
