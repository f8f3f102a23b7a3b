/*
 * Edits a start and an end Date in place through one dialog: a calendar-style date picker, a
 * spinner date picker and a time picker share one area, and four labels choose whether the visible
 * picker edits the start date, start time, end date or end time. pickerTarget routes every picker
 * callback to the start (0) or end (1) date, and each change is written into that Date at once and
 * its labels refreshed. OK calls okListener and then dismisses; Cancel only dismisses, and either
 * way the Date objects passed to the constructor already hold the edits.
 */
package app.datetime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateRangeDialog extends Dialog {
    public DatePicker datePicker;
    /**
     * Shown instead of datePicker once pickerMode is 1; both feed the same target date.
     */
    public DatePicker spinnerDatePicker;
    public TimePicker timePicker;
    public int pickerTarget = 0; //0=start; 1=end
    /**
     * Id of the view last clicked; the next click uses it to write the time picker's value back
     * before switching fields.
     */
    public int selectedViewId;
    /**
     * Only the references are final: the pickers change these objects with setTime, so the
     * caller's own Date instances see every edit.
     */
    public final Date startDate;
    public final Date endDate;
    /**
     * 0 shows datePicker, 1 the spinner; only the mode button sets it, to 1, and nothing sets it
     * back.
     */
    public int pickerMode;

    public DateFormat dateFormat, timeFormat;
    /**
     * Called on OK with this dialog and R.id.buttonOK as the which argument.
     */
    public OnClickListener okListener;

    /**
     * Single handler for the four labels and both buttons; onCreate also calls it directly to pick
     * the initial field.
     */
    public final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Commit latest timepicker value

            if (selectedViewId == R.id.textViewStartTime) {
                // If the last field was a time label, its picker value is applied to that date
                // again before anything else; getHour and getMinute need API 23, and older
                // releases use getCurrentHour and getCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    updateStartTime(timePicker.getHour(), timePicker.getMinute());
                } else {
                    updateStartTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                }
            } else if (selectedViewId == R.id.textViewEndTime) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    updateEndTime(timePicker.getHour(), timePicker.getMinute());
                } else {
                    updateEndTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
            }

            // Calendar in the default time zone, used to split the target date into the fields the
            // pickers take.
            GregorianCalendar cal = new GregorianCalendar();
            switch (v.getId()) {
                case R.id.buttonOK:
                    if (okListener != null) {
                        // The listener runs before dismiss, while the dialog and its Dates are
                        // still as edited.
                        okListener.onClick(DateRangeDialog.this, R.id.buttonOK);
                    }
                    dismiss();
                    break;
                case R.id.buttonCancel:
                    dismiss();
                    break;
                // Shows the date picker of the current mode for the start date and hides the time
                // picker.
                case R.id.textViewStartDate:
                    cal.setTime(startDate);
                    if (pickerMode == 1) {
                        datePicker.setVisibility(View.GONE);
                        spinnerDatePicker.setVisibility(View.VISIBLE);
                    } else {
                        datePicker.setVisibility(View.VISIBLE);
                        spinnerDatePicker.setVisibility(View.GONE);
                    }
                    timePicker.setVisibility(View.GONE);
                    // pickerTarget is set before updateDate so any date-changed callback it
                    // triggers writes into the start date, which only gets its own fields back.
                    pickerTarget = 0;
                    (pickerMode == 1 ? spinnerDatePicker : datePicker).updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    highlightView(v);
                    break;
                case R.id.textViewStartTime:
                    cal.setTime(startDate);
                    datePicker.setVisibility(View.GONE);
                    spinnerDatePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                    pickerTarget = 0;
                    // Because pickerTarget is 0 when the time picker is preset, any time-changed
                    // callback from these setters writes the start date's own hour and minute
                    // back, zeroing its seconds through updateStartTime.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
                        timePicker.setMinute(cal.get(Calendar.MINUTE));
                    } else {
                        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                    }
                    highlightView(v);
                    break;
                case R.id.textViewEndDate:
                    cal.setTime(endDate);
                    if (pickerMode == 1) {
                        datePicker.setVisibility(View.GONE);
                        spinnerDatePicker.setVisibility(View.VISIBLE);
                    } else {
                        datePicker.setVisibility(View.VISIBLE);
                        spinnerDatePicker.setVisibility(View.GONE);
                    }
                    timePicker.setVisibility(View.GONE);
                    // End date mirrors the start-date case with pickerTarget 1.
                    pickerTarget = 1;
                    (pickerMode == 1 ? spinnerDatePicker : datePicker).updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    highlightView(v);
                    break;
                case R.id.textViewEndTime:
                    cal.setTime(endDate);
                    datePicker.setVisibility(View.GONE);
                    spinnerDatePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                    // As for the start time, but routed to updateEndTime.
                    pickerTarget = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
                        timePicker.setMinute(cal.get(Calendar.MINUTE));
                    } else {
                        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                    }
                    highlightView(v);
                    break;
            }

            // Recorded after the switch so the commit at the top of the next click refers to this
            // view.
            selectedViewId = v.getId();
        }

        // Only called for the four labels; removes the underline from all of them, then underlines
        // v, marking which field the picker edits.
        public final void highlightView(View v) {
            if (v instanceof TextView) {
                //Disable previous highlight
                ((TextView) findViewById(R.id.textViewStartDate)).setPaintFlags(((TextView) findViewById(R.id.textViewStartDate)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                ((TextView) findViewById(R.id.textViewStartTime)).setPaintFlags(((TextView) findViewById(R.id.textViewStartTime)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                ((TextView) findViewById(R.id.textViewEndDate)).setPaintFlags(((TextView) findViewById(R.id.textViewEndDate)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                ((TextView) findViewById(R.id.textViewEndTime)).setPaintFlags(((TextView) findViewById(R.id.textViewEndTime)).getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                TextView textView = ((TextView) v);
                // OR sets the underline bit; the lines above clear it with AND NOT, leaving other
                // paint flags as they were.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    };


    /**
     * Keeps the given Date references, not copies, so the dialog edits the caller's objects.
     */
    public DateRangeDialog(Context context, int themeResId, Date startDate, Date endDate) {
        super(context, themeResId);
        this.startDate = startDate;
        this.endDate = endDate;
        this.pickerTarget = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_date_time_interval_picker_datespinner);

        // Labels use MEDIUM date and time styles in the locale of the current configuration.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getContext().getResources().getConfiguration().locale);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, getContext().getResources().getConfiguration().locale);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        spinnerDatePicker = (DatePicker) findViewById(R.id.datePickerSpinner);
        spinnerDatePicker.setVisibility(View.GONE);

        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));


        GregorianCalendar cal = new GregorianCalendar();
        // pickerTarget is 0 here, so both date pickers start on the start date.
        if (pickerTarget == 1) {
            cal.setTime(endDate);
        } else {
            cal.setTime(startDate);
        }
        // Merges the picked year, month and day into the target date, keeping its time of day: an
        // end date at 14:30 set to day 9 of month index 4 stays at 14:30.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (pickerTarget == 1) {

                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(endDate);
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DATE, dayOfMonth);
                    endDate.setTime(cal.getTimeInMillis());

                    refreshEndLabels();
                } else {
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(startDate);
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DATE, dayOfMonth);
                    startDate.setTime(cal.getTimeInMillis());

                    refreshStartLabels();
                }

            }
        });
        // getCalendarView is deprecated and can throw for some picker styles; any failure leaves
        // the calendar at its layout size.
        try {
            datePicker.getCalendarView().setLayoutParams(
                    new LinearLayout.LayoutParams(
                            AppUtils.dpToPx(getContext(), 300.0f),
                            AppUtils.dpToPx(getContext(), 350.0f)));
        }
        catch (Exception ex) {}
        // Same merge as datePicker's listener, so either picker edits the target date identically.
        spinnerDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (pickerTarget == 1) {

                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(endDate);
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DATE, dayOfMonth);
                    endDate.setTime(cal.getTimeInMillis());

                    refreshEndLabels();
                } else {

                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(startDate);
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DATE, dayOfMonth);
                    startDate.setTime(cal.getTimeInMillis());

                    refreshStartLabels();
                }

            }
        });

        // Each hour or minute change goes straight into the target date with seconds set to 0.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                if (pickerTarget == 1) {
                    updateEndTime(hourOfDay, minute);
                } else {
                    updateStartTime(hourOfDay, minute);
                }

            }
        });

        // Fills all four labels before the first highlight.
        refreshStartLabels();
        refreshEndLabels();

        // Runs the start-date click: shows the date picker, sets pickerTarget to 0 and underlines
        // the start date label; selectedViewId is still 0, so no time is committed.
        viewClickListener.onClick(findViewById(R.id.textViewStartDate));

        findViewById(R.id.textViewStartDate).setOnClickListener(viewClickListener);
        findViewById(R.id.textViewStartTime).setOnClickListener(viewClickListener);

        findViewById(R.id.textViewEndDate).setOnClickListener(viewClickListener);
        findViewById(R.id.textViewEndTime).setOnClickListener(viewClickListener);

        findViewById(R.id.buttonOK).setOnClickListener(viewClickListener);
        findViewById(R.id.buttonCancel).setOnClickListener(viewClickListener);

        // Switches one way to the spinner picker and hides its own button, then replays the click
        // on the current target's date label so the spinner shows that date.
        findViewById(R.id.imageViewDatePickerChangeMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.imageViewDatePickerChangeMode).setVisibility(View.GONE);
                datePicker.setVisibility(View.GONE);
                spinnerDatePicker.setVisibility(View.VISIBLE);
                pickerMode = 1;
                viewClickListener.onClick(findViewById(pickerTarget == 1 ? R.id.textViewEndDate : R.id.textViewStartDate));
            }
        });
    }

    /**
     * Sets hour and minute on the end date, keeps its day, zeroes seconds and keeps milliseconds:
     * 18 and 45 on a date at 09:10:33 give 18:45:00.
     */
    public final void updateEndTime(int hourOfDay, int minute) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        endDate.setTime(cal.getTimeInMillis());

        refreshEndLabels();
    }

    /**
     * The three setters below all store the same okListener.
     */
    public void setOkListener(OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setConfirmListener(OnClickListener okListener) {
        setOkListener(okListener);
    }

    public void setOnConfirm(OnClickListener okListener) {
        setOkListener(okListener);
    }

    public void setOnConfirmListener(OnClickListener okListener) {
        setOkListener(okListener);
    }

    public final void updateStartTime(int hourOfDay, int minute) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        startDate.setTime(cal.getTimeInMillis());

        refreshStartLabels();
    }

    /**
     * Needs onCreate first, since the formats and label views come from there.
     */
    public final void refreshEndLabels() {
        ((TextView) findViewById(R.id.textViewEndDate)).setText(String.valueOf(dateFormat.format(endDate)));
        ((TextView) findViewById(R.id.textViewEndTime)).setText(String.valueOf(timeFormat.format(endDate)));
    }

    public final void refreshStartLabels() {
        ((TextView) findViewById(R.id.textViewStartDate)).setText(String.valueOf(dateFormat.format(startDate)));
        ((TextView) findViewById(R.id.textViewStartTime)).setText(String.valueOf(timeFormat.format(startDate)));
    }


}
