/*
 * Builds the alert dialog that edits one sleep record: start and end times, per-phase minutes, and
 * two checkboxes that decide how detail data follows the edit. Each field's click listener opens a
 * picker whose set listener writes into sleepData through the static accessors; the phase
 * listeners also call refreshTotals. Pressing OK starts a background thread that fixes the start
 * day and writes the record, its sleep day and optionally its rescaled intervals through
 * ContentProviderDB. The thread then broadcasts an action and may resync with Google Fit.
 * startTime and endTime hold the times from before editing, which the save path needs as the old
 * range.
 */
package app.sleep;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.util.AppUtils;
import app.text2.GoogleFitSync;
import app.file.PrefsStore;
import app.text.StringTable;

import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.List;

public class SleepEditDialog extends androidx.appcompat.app.AlertDialog.Builder {

	/**
	 * The record being edited. The pickers change it in place, so whatever it holds when OK is
	 * pressed is what gets saved.
	 */
	public final SleepData sleepData;

	/**
	 * Sleep day the record belongs to. It is replaced by the caller's instance when both fall on
	 * the same day, so saves then update the caller's object.
	 */
	public SleepDayData sleepDayData;
	public final boolean sameDay;
	/**
	 * Start captured before any edit. It serves as the old range start for scaling, for the first
	 * record write and for the Google Fit deletion.
	 */
	public final long startTime;
	public final long endTime;
	/**
	 * When true, OK saves only the sleep day's adjusted start and end, and every detail option is
	 * hidden.
	 */
	public final boolean readOnly;
	public SleepEditDialog(Context context, int theme, SleepDayData sleepDayData, SleepData sleepData, boolean readOnly) {
		super(context, theme);
		this.readOnly = readOnly;
		this.sleepData = sleepData;
		this.sleepDayData = this.sleepData.getSleepDayData(getContext());
		// equalsDay compares the record's own sleep day with the one passed in; the passed
		// instance is adopted only on a match.
		this.sameDay = this.sleepDayData.equalsDay(sleepDayData);
		if (this.sameDay) {
			this.sleepDayData = sleepDayData;
		}

		startTime = this.sleepData.getStartDateTime();
		endTime = this.sleepData.getEndDateTime();

		UserPreferences userPreferences = UserPreferences.getInstance(context);

		// If no preferences object is returned, the recalculate box starts unchecked.
		setupViews(userPreferences != null ? userPreferences.isSleepAddManuallyRecognizePhases() : false);
	}

	/**
	 * Static entry points let the picker listeners reach the dialog's state and refresh its
	 * layout.
	 */
	public static void refreshDetails(SleepEditDialog dialog, View view) {
		dialog.updateDetailVisibility(view);
	}

	public static boolean isReadOnly(SleepEditDialog dialog) {
		return dialog.readOnly;
	}

	public static SleepDayData getSleepDayData(SleepEditDialog dialog) {
		return dialog.sleepDayData;
	}

	public static long getStartTime(SleepEditDialog dialog) {
		return dialog.startTime;
	}

	public static boolean isSameDay(SleepEditDialog dialog) {
		return dialog.sameDay;
	}

	public static long getEndTime(SleepEditDialog dialog) {
		return dialog.endTime;
	}

	public static SleepData getSleepData(SleepEditDialog dialog) {
		return dialog.sleepData;
	}

	public static void refreshTotals(SleepEditDialog dialog, View view) {
		dialog.recalcTotals(view);
	}

	public final void setupViews(boolean recalcDetails) {
		// Boolean preference under a fixed key, defaulting to true. It seeds the adjust-details
		// box and is written back on OK unless the dialog is read-only.
		final boolean adjustDetails = PrefsStore.getInstance().getBooleanWithDefault(getContext(), "1a24e0ce-7911-45b2-b472-b47c61a80749", true);

		// The device's 24-hour setting is passed only to the start and end pickers; the four
		// duration pickers hardcode 24-hour mode.
		final boolean show24HourFormat = DateFormat.is24HourFormat(getContext());
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View viewInflated = inflater.inflate(R.layout.dialog_sleep_edit, null);


		EditText editTextDateTimeStart = (EditText) viewInflated.findViewById(R.id.editTextDateTimeStart);

		editTextDateTimeStart.setText(sleepData.getStartTimeShort(getContext()));
		// Each field's listener holds this dialog and that field, so the set listener can update
		// both the record and the text.
		editTextDateTimeStart.setOnClickListener(new StartTimeClickListener(this, editTextDateTimeStart, show24HourFormat));

		EditText editTextDateTimeEnd = (EditText) viewInflated.findViewById(R.id.editTextDateTimeEnd);

		editTextDateTimeEnd.setText(sleepData.getEndTimeShort(getContext()));
		editTextDateTimeEnd.setOnClickListener(new EndTimeClickListener(this, editTextDateTimeEnd, show24HourFormat));

		EditText editTextDeep = (EditText) viewInflated.findViewById(R.id.editTextDeepMinutes);

		editTextDeep.setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalDeep())));
		// The phase listeners also get the whole layout, which their set listeners hand to
		// refreshTotals.
		editTextDeep.setOnClickListener(new DeepClickListener(this, editTextDeep, viewInflated));

		EditText editTextREM = (EditText) viewInflated.findViewById(R.id.editTextRemMinutes);

		editTextREM.setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalREMMinutes())));
		editTextREM.setOnClickListener(new RemClickListener(this, editTextREM, viewInflated));


		EditText editTextLight = (EditText) viewInflated.findViewById(R.id.editTextLightMinutes);

		editTextLight.setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalLight())));
		editTextLight.setOnClickListener(new LightClickListener(this, editTextLight, viewInflated));

		EditText editTextAwake = (EditText) viewInflated.findViewById(R.id.editTextSleepAwake);

		editTextAwake.setText(AppUtils.formatDurationText(getContext(), sleepData.getAwake()));
		editTextAwake.setOnClickListener(new AwakeClickListener(this, editTextAwake, viewInflated));

		// Runs once before the dialog is shown. recalcTotals works on sleepData alone.
		recalcTotals(viewInflated);


		final CheckBox calcDetailsCheck = (CheckBox) viewInflated.findViewById(R.id.checkBoxCalcDetails);
		calcDetailsCheck.setChecked(recalcDetails);
		// Toggling either box reruns updateDetailVisibility, so the manual minute rows hide or
		// appear at once.
		calcDetailsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				refreshDetails(SleepEditDialog.this, viewInflated);
			}
		});

		final CheckBox adjustDetailsCheck = (CheckBox) viewInflated.findViewById(R.id.checkBoxAdjustDetails);
		adjustDetailsCheck.setChecked(adjustDetails);
		adjustDetailsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				refreshDetails(SleepEditDialog.this, viewInflated);
			}
		});

		// Applies the initial visibility for the seeded checkbox states before the view is
		// attached.
		updateDetailVisibility(viewInflated);

		setTitle(getContext().getString(R.string.main_edit_value));
		setView(viewInflated);

		setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				if (!readOnly) {
					PrefsStore.getInstance().putBoolean(getContext(), "1a24e0ce-7911-45b2-b472-b47c61a80749", adjustDetailsCheck.isChecked());
				}

				// The saving work runs on a new thread, so the button handler returns at once. The
				// checkbox states are read from that thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Stores the recalculate choice, which the constructor reads to seed the
						// box next time.
						UserPreferences.getInstance(getContext()).setSleepAddManuallyRecognizePhases(calcDetailsCheck.isChecked());

						Calendar calendarStart = sleepData.getStartDateTimeCalendar();
						Calendar calendarEnd = sleepData.getEndDateTimeCalendar();

						// Move the start by one day so that it lies on the right side of the sleep day
						if (calendarStart.get(Calendar.HOUR_OF_DAY) > calendarEnd.get(Calendar.HOUR_OF_DAY)) {
							// A start hour later than the end hour means the sleep crosses
							// midnight, so the start must precede the sleep day's time. E.g. 23:00
							// to 07:00 with the start stamped after it is pulled back 86,400,000
							// ms, one day.
							if (sleepData.getStartDateTime() > sleepData.getSleepDayDataTime()) {
								sleepData.setStartDateTime(sleepData.getStartDateTime() - 86400000L);
							}
						} else {
							// Otherwise the start is expected at or after the sleep day's time,
							// and it is moved forward one day if it is earlier.
							if (sleepData.getStartDateTime() < sleepData.getSleepDayDataTime()) {
								sleepData.setStartDateTime(sleepData.getStartDateTime() + 86400000L);
							}
						}

						// If the start is still later than the end after the shifts above, it is
						// moved back one more day.
						if (sleepData.getStartDateTime() > sleepData.getEndDateTime()) {
							sleepData.setStartDateTime(sleepData.getStartDateTime() - 86400000L);
						}

						if (readOnly) {
							// The read-only path touches only the sleep day: its start and end
							// follow the edited record, and it is flagged as user-modified before
							// being sent.
							sleepDayData.adjustStartEnd(getContext(), sleepData.getStartDateTime(), sleepData.getEndDateTime());
							sleepDayData.setUserModified(true);
							ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepDayData));
						} else {

							// The record is sent once under the 452f… key while carrying its
							// original start. The edited start is then put back on the object for
							// the writes that follow.
							long mutatedStartTime = sleepData.getStartDateTime();
							sleepData.setStartDateTime(startTime);
							ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleepData));
							sleepData.setStartDateTime(mutatedStartTime);

							sleepData.setUserModified(true);
							// In the same-day case the shared sleep day is sent as it is.
							// Otherwise the separate day is recomputed, flagged and sent under the
							// 34a8… key.
							if (sameDay) {
								ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleepDayData));
							} else if (sleepDayData != null) {
								sleepDayData.reCalc(getContext());
								sleepDayData.setUserModified(true);
								ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepDayData));
							}

							if (calcDetailsCheck.isChecked()) {
								// Recalculate mode shows a wait message and has SleepHelper
								// compute the sleep day over the new range. It skips the record
								// write in the else branch.
								AppUtils.showMessage(getContext(), getContext().getString(R.string.main_adding_wait));
								SleepHelper.getInstance().calcSleepDay(getContext(), sleepData.getStartDateTime(), sleepData.getEndDateTime());
							} else {

								// Adjust mode rescales the stored details by the ratio of new
								// length to old length.
								if (adjustDetailsCheck.isChecked()) {

									// Scale the stored intervals and totals to the new sleep length
									int oldDuration = (int) ((endTime - startTime) / 1000);
									int newDuration = (int) ((sleepData.getEndDateTime() - sleepData.getStartDateTime()) / 1000);

									// Lengths are in seconds: old 8 h = 28,800 s and new 6 h =
									// 21,600 s give a factor of 0.75. Only a factor of exactly
									// zero, from a zero new length, is replaced by 1.
									double diffFactor = (newDuration * 1.0d / oldDuration);
									if (diffFactor == 0) {
										diffFactor = 1.0;
									}

									// Intervals are fetched for the original range, because the
									// record's own times may already have moved.
									List<SleepIntervalData> intervalList = sleepData.calcIntervals(getContext(), startTime, endTime);

									if (intervalList.size() > 0) {

										SleepIntervalData firstInterval = intervalList.get(0);

										// Each interval is sent under the 452f… key before its
										// times change and under the 34a8… key afterwards.
										ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a",
												null, ContentProviderDB.parcelableBundle(firstInterval));

										int intervalDiff = firstInterval.getDuration();

										// The first interval starts at the new record start and
										// lasts its old duration times the factor, e.g. 1200
										// scaled by 0.75 gives 900.
										firstInterval.setStartDateTime(sleepData.getStartDateTime());
										firstInterval.setEndDateTime(firstInterval.getStartDateTime() + Math.round((intervalDiff * diffFactor)));

										ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
												null, ContentProviderDB.parcelableBundle(firstInterval));

										for (int i = 1; i < intervalList.size(); i++) {
											SleepIntervalData sleepIntervalData = intervalList.get(i);

											ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri,
													"452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleepIntervalData));

											int diff = sleepIntervalData.getDuration();

											// Each later interval starts where the previous one
											// now ends, so the chain runs without gaps from the
											// new start.
											sleepIntervalData.setStartDateTime(intervalList.get(i - 1).getEndDateTime());
											sleepIntervalData.setEndDateTime(sleepIntervalData.getStartDateTime() + Math.round((diff * diffFactor)));

											ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri,
													"34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
										}
									}

									// Deep, REM and awake values are scaled and rounded.
									// setTotalREM then receives the new length in whole minutes
									// minus the current getTotalDeep, getTotalREMMinutes and
									// getAwake values, e.g. 360 − 68 − 60 − 15 = 217.
									sleepData.setTotalNREM((int) Math.round((sleepData.getTotalDeep() * diffFactor)));
									sleepData.setTotalREMMinutes((int) Math.round((sleepData.getTotalREMMinutes() * diffFactor)));
									sleepData.setAwake((int) Math.round((sleepData.getAwake() * diffFactor)));
									sleepData.setTotalREM((int) ((sleepData.getEndDateTime() - sleepData.getStartDateTime()) / 60000) -
											sleepData.getTotalDeep() - sleepData.getTotalREMMinutes() -
											sleepData.getAwake());

									sleepData.calcTotalMinutes();

								}

								// The record is written with its edited times, whether or not
								// adjust mode rescaled it.
								ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
										null, ContentProviderDB.parcelableBundle(sleepData));

								// The sleep day is fetched again from the saved record rather than
								// reusing sleepDayData. It is then recomputed, flagged and
								// written.
								SleepDayData sleepDay = sleepData.getSleepDayData(getContext());

								sleepDay.reCalc(getContext());

								sleepDay.setUserModified(true);

								ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
										null, ContentProviderDB.parcelableBundle(sleepDay));

								// The day's end time is saved as the last sleep edit.
								SleepHelper.saveLastSleepEdit(getContext(), sleepDay.getEndDateTime());
							}
						}

						// Broadcasts an action named by StringTable.decodeFifthBlock2(), reached
						// after every save path.
						AppUtils.sendAction(getContext(), StringTable.decodeFifthBlock2());

						// With automatic Google Fit sync on and an account signed in, the old
						// range is deleted first. The new range is synced only inside the deletion
						// callback, so it follows the deletion.
						if (UserPreferences.getInstance(getContext()).isSleepSyncGFitAuto() && GoogleFitSync.isSignedIn(getContext())) {

							AppUtils.showMessage(getContext(), getContext().getString(R.string.main_sync_gfit));

							final GoogleFitSync fit = GoogleFitSync.getInstance();
							fit.deleteActivitySegments(getContext(), startTime, endTime, new Runnable() {
								@Override
								public void run() {
									fit.syncSleep(getContext(), sleepData.getStartDateTime(), sleepData.getEndDateTime(), true, false);
								}
							});

						}

					}
				}).start();
			}
		});

		// Cancel writes nothing. Picker edits already applied to sleepData stay on that object in
		// memory.
		setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

			}
		});

	}

	/**
	 * Either detail option hides the manual minute rows, and recalculation also hides the adjust
	 * option. The read-only check runs last and hides all of these regardless of the boxes.
	 */
	public final void updateDetailVisibility(View view) {
		CompoundButton checkBoxCalcDetails = (CompoundButton) view.findViewById(R.id.checkBoxCalcDetails);
		CompoundButton checkBoxAdjustDetails = (CompoundButton) view.findViewById(R.id.checkBoxAdjustDetails);

		if (checkBoxCalcDetails.isChecked() || checkBoxAdjustDetails.isChecked()) {
			view.findViewById(R.id.containerSleepMinutes1).setVisibility(View.GONE);
			view.findViewById(R.id.containerSleepMinutes2).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.containerSleepMinutes1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.containerSleepMinutes2).setVisibility(View.VISIBLE);
		}

		if (checkBoxCalcDetails.isChecked()) {
			view.findViewById(R.id.containerAdjustDetails).setVisibility(View.GONE);
			view.findViewById(R.id.lineAdjustDetails).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.containerAdjustDetails).setVisibility(View.VISIBLE);
			view.findViewById(R.id.lineAdjustDetails).setVisibility(View.VISIBLE);
		}

		if (this.readOnly) {
			view.findViewById(R.id.containerCalcDetails).setVisibility(View.GONE);
			view.findViewById(R.id.lineCalcDetails).setVisibility(View.GONE);
			view.findViewById(R.id.containerAdjustDetails).setVisibility(View.GONE);
			view.findViewById(R.id.lineAdjustDetails).setVisibility(View.GONE);
			view.findViewById(R.id.containerSleepMinutes1).setVisibility(View.GONE);
			view.findViewById(R.id.containerSleepMinutes2).setVisibility(View.GONE);
		}
	}

	/**
	 * Recomputes the totals through sleepData.calcTotalMinutes and leaves the layout as it is.
	 */
	public final void recalcTotals(View view) {
		sleepData.calcTotalMinutes();
	}
}
