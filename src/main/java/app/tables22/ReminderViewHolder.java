/*
 * Binds the reminder card of the home list. It fills up to three reminder rows from the
 * preferences' sorted reminder list, hides the rows whose slot is null, and wires each row's
 * switch to flip that reminder's enabled state. A toggle shows a message: disabled, or enabled
 * with the reminder's date and time. Disabling also cancels notification 16, and every toggle
 * saves the preferences and, when the reminder has a key, broadcasts an action intent carrying it.
 * Taps on the card and on the reminder titles go to the ActionListener as 6 and 16, and a quick
 * note button opens QuickNoteActivity on supported bands.
 */
package app.tables22;

import app.config.ActionListener;
import app.config.HomeAdapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.model2.Reminder;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.QuickNoteActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.List;

public class ReminderViewHolder extends HomeAdapter.HomeViewHolder {

    public ReminderViewHolder(View view, WeakReference<Context> weakContext,
            ActionListener actionListener) {
        super(view, weakContext, actionListener);
    }

    @Override
    public void bindItem() {
        // Check the state of the context weak reference
        final Context context = getContext();
        if (context == null) {
            // The context was garbage collected, no need to perform all the UI updates any more.
            return;
        }

        // The runnable handed to animateClick reports 6 to the listener when the whole item is
        // tapped.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(6);
            }
        });
        // All three title views share this one listener, so tapping any title reports 16 without
        // saying which reminder was tapped.
        View.OnClickListener quickNoteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCountChanged(16);
            }
        };

        // This instance is read only while the rows are built; each switch listener looks the
        // preferences up again when it is toggled.
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Any exception in this block is swallowed, such as from get(1) or get(2) on a list with
        // fewer than three entries or a missing view. The steps after the failing one are then
        // skipped, for example the later switch listeners and the quick note button setup.
        try {

            // Reminder switches
            CompoundButton switchReminder1 = ((CompoundButton) itemView.findViewById(R.id.switchReminder1));
            CompoundButton switchReminder2 = ((CompoundButton) itemView.findViewById(R.id.switchReminder2));
            CompoundButton switchReminder3 = ((CompoundButton) itemView.findViewById(R.id.switchReminder3));

            // Slots are read by position 0, 1 and 2; a null entry means that slot has no reminder.
            List<Reminder> tmpList = userPreferences.getSortedReminders();
            Reminder reminder1 = tmpList.get(0);
            // A null slot clears the stored last-reminder entry for its position and collapses the
            // row, and its switch keeps whatever checked state it already had.
            if (reminder1 == null) {
                userPreferences.setReminderLast1(null);
                itemView.findViewById(R.id.containerReminder1).setVisibility(View.GONE);
            } else {
                TextView textViewR1 = (TextView) itemView.findViewById(R.id.textViewReminder1);
                textViewR1.setText(reminder1.getTitle());
                textViewR1.setOnClickListener(quickNoteListener);
                // The switch is on when the reminder is not disabled. It is set before this bind
                // attaches its listener, so this initial state does not run the toggle path
                // through the new listener.
                switchReminder1.setChecked(!reminder1.isDisabled());
            }

            Reminder reminder2 = tmpList.get(1);
            if (reminder2 == null) {
                userPreferences.setReminderLast2(null);

                itemView.findViewById(R.id.containerReminder2).setVisibility(View.GONE);
            } else {
                TextView textViewR2 = (TextView) itemView.findViewById(R.id.textViewReminder2);
                textViewR2.setText(reminder2.getTitle());
                textViewR2.setOnClickListener(quickNoteListener);
                switchReminder2.setChecked(!reminder2.isDisabled());
            }

            Reminder reminder3 = tmpList.get(2);
            if (reminder3 == null) {
                userPreferences.setReminderLast3(null);

                itemView.findViewById(R.id.containerReminder3).setVisibility(View.GONE);
            } else {
                TextView textViewR3 = (TextView) itemView.findViewById(R.id.textViewReminder3);
                textViewR3.setText(reminder3.getTitle());
                textViewR3.setOnClickListener(quickNoteListener);
                switchReminder3.setChecked(!reminder3.isDisabled());
            }

            // Each switch listener captures the reminder read during this bind, so toggling a
            // switch whose slot was null does nothing.
            switchReminder1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean bChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if (reminder1 != null) {
                        // Passes the checked state, and the branch below reads
                        // isDisabled after this call to decide which message to show.
                        reminder1.setEnabled(bChecked);
                        if (reminder1.isDisabled()) {
                            NotificationManager notificationManager = (NotificationManager)
                                    getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                // Disabling also cancels the notification posted under id 16, when
                                // the notification service is available.
                                notificationManager.cancel(16);
                            }
                            AppUtils.showMessageRes(context, R.string.reminder_disabled);
                        }
                        else {
                            long timestamp = reminder1.getTime();
                            DateFormat dateFormat1 = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            DateFormat dateFormat2 = DateFormat.getTimeInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            // The message is the enabled string, a newline, then the medium-style
                            // date, a space and the medium-style time of the reminder's timestamp,
                            // both formatted in the configuration locale.
                            String dateAndTime = dateFormat1.format(timestamp) + " " + dateFormat2.format(timestamp);
                            AppUtils.showMessage(context, context.getString(R.string.reminder_enabled) + "\n" + dateAndTime);
                        }

                        // Saving comes before the broadcast, so the new enabled state is already
                        // stored when the intent is sent.
                        userPreferences.savePreferences(getContext());
                        String reminderID = UserPreferences.getInstance(getContext()).getReminderKey(reminder1);
                        // When the reminder has no key, the change is still saved but nothing is
                        // broadcast.
                        if (reminderID != null) {
                            Intent intent = AppUtils.buildActionIntent(
                                    "88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                            intent.putExtra("reminderID", reminderID);
                            AppUtils.sendAppBroadcast(getContext(), intent);
                        }
                    }
                }
            });

            // Same toggle logic as the first switch, applied to the second slot's reminder.
            switchReminder2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean bChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if (reminder2 != null) {
                        reminder2.setEnabled(bChecked);
                        if (reminder2.isDisabled()) {
                            NotificationManager notificationManager = (NotificationManager)
                                    getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(16);
                            }
                            AppUtils.showMessageRes(context, R.string.reminder_disabled);
                        }
                        else {
                            long timestamp = reminder2.getTime();
                            DateFormat dateFormat1 = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            DateFormat dateFormat2 = DateFormat.getTimeInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            String dateAndTime = dateFormat1.format(timestamp) + " " + dateFormat2.format(timestamp);
                            AppUtils.showMessage(context, context.getString(R.string.reminder_enabled) + "\n" + dateAndTime);
                        }

                        userPreferences.savePreferences(getContext());
                        String reminderID = UserPreferences.getInstance(getContext()).getReminderKey(reminder2);
                        if (reminderID != null) {
                            Intent intent = AppUtils.buildActionIntent(
                                    "88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                            intent.putExtra("reminderID", reminderID);
                            AppUtils.sendAppBroadcast(getContext(), intent);
                        }
                    }
                }
            });

            // Same toggle logic as the first switch, applied to the third slot's reminder.
            switchReminder3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean bChecked) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if (reminder3 != null) {
                        reminder3.setEnabled(bChecked);
                        if (reminder3.isDisabled()) {
                            NotificationManager notificationManager = (NotificationManager)
                                    getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(16);
                            }
                            AppUtils.showMessageRes(context, R.string.reminder_disabled);
                        }
                        else {
                            long timestamp = reminder3.getTime();
                            DateFormat dateFormat1 = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            DateFormat dateFormat2 = DateFormat.getTimeInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                            String dateAndTime = dateFormat1.format(timestamp) + " " + dateFormat2.format(timestamp);
                            AppUtils.showMessage(context, context.getString(R.string.reminder_enabled) + "\n" + dateAndTime);
                        }

                        userPreferences.savePreferences(getContext());
                        String reminderID = UserPreferences.getInstance(getContext()).getReminderKey(reminder3);
                        if (reminderID != null) {
                            Intent intent = AppUtils.buildActionIntent(
                                    "88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                            intent.putExtra("reminderID", reminderID);
                            AppUtils.sendAppBroadcast(getContext(), intent);
                        }
                    }
                }
            });

            // Quick note button
            View buttonQuickNote = itemView.findViewById(R.id.buttonQuickNote);
            // Layouts without this button skip the setup. The button works only for bands that are
            // workout capable or Bip compatible; otherwise it is collapsed.
            if (buttonQuickNote != null) {
                if (userPreferences.isWorkoutCapable() || userPreferences.isBipCompatibleBand()) {
                    buttonQuickNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses getContext() at click time rather than the context captured
                            // during binding.
                            Intent intent = new Intent(getContext(), QuickNoteActivity.class);
                            getContext().startActivity(intent);
                        }
                    });
                } else {
                    buttonQuickNote.setVisibility(View.GONE);
                }
            }

        } catch (Exception ignored) {
        }
    }
}
