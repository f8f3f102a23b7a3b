/*
 * Binds a home-screen row of a wake-up switch and three smart alarm switches to stored
 * preferences, and sends switch changes out by broadcast. Flipping an alarm switch saves the
 * preference and calls scheduleAlarm. scheduleAlarm resets the shared succeeded flag and latch,
 * re-registers a receiver for a confirmation action, sends the alarm broadcast and starts an
 * AlarmScheduleTask thread. The receiver sets succeeded and releases the latch when the
 * confirmation arrives. The task waits on that latch and then posts AlarmScheduleResult to the
 * handler; on failure, that result turns the alarm off and calls refreshAlarmViews again.
 */
package app.tables4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.model2.DeviceState;
import v8.DialogHelper;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.alarms.AlarmRepeatActivity;
import com.mc.miband1.ui.alarms.WakeUpActivity;
import com.mc.miband1.ui.reminder.ReminderHelper;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class AlarmViewHolder extends HomeAdapter.HomeViewHolder {

    /**
     * Set by the receiver and read by AlarmScheduleResult; reset to false at the start of each
     * scheduleAlarm.
     */
    public boolean succeeded;

    /**
     * Replaced by a fresh one-count latch on each scheduleAlarm. AlarmScheduleTask waits on it and
     * the receiver counts it down. It is null until the first scheduleAlarm, which is why the
     * receiver checks it.
     */
    public CountDownLatch saveLatch;

    public AlarmViewHolder(View itemView, WeakReference<Context> context, ActionListener listener) {
        super(itemView, context, listener);
    }

    /**
     * These static accessors let the task and result classes in this package reach the holder's
     * context, listener and handler.
     */
    public static Context contextOf(AlarmViewHolder holder) {
        return holder.getContext();
    }

    public static ActionListener presenterOf(AlarmViewHolder holder) {
        return holder.listener;
    }

    public static Handler handlerOf(AlarmViewHolder holder) {
        return holder.handler;
    }

    // Receives the confirmation that the alarm change was applied.
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils reports as not coming from this app are dropped before the
            // action is checked.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            // On the confirmation action, this marks success, releases the waiting task and
            // unregisters itself. Further confirmations are not received until scheduleAlarm
            // registers the receiver again.
            if (intent.getAction().equals("54bfa0e7-a4da-43b8-941e-ab86f27b6c84")) {
                succeeded = true;
                if(saveLatch!=null) saveLatch.countDown();
                try {
                    getContext().unregisterReceiver(resultReceiver);
                }catch (Exception ex){}

            }
        }
    };

    @Override
    public void bindItem() {
        // Without a context nothing is bound.
        if (getContext() == null) return;

        animateClick(itemView, () -> listener.onCountChanged(12));

        refreshAlarmViews();
    }

    /**
     * Makes the switch's parent row clickable, so a tap anywhere on the row flips the switch and
     * fires the switch's own change listener. A switch whose parent is not a View gets no row
     * handler.
     */
    public final void bindToggleRow(final CompoundButton button) {
        // Lets taps on the whole row toggle the switch.
        final ViewParent parent = button.getParent();
        if (!(parent instanceof View)) return;
        ((View) parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the parent row itself, so this returns only when the row is a compound
                // button.
                if (v instanceof CompoundButton) return;
                button.setChecked(!button.isChecked());
            }
        });
    }

    /**
     * position selects the alarm: refreshAlarmViews passes 0 and 1 for the first two switches and
     * 3 for the third.
     */
    public final void scheduleAlarm(boolean isChecked, int position) {
        // Resetting before anything is sent means a success or an already-released latch left from
        // an earlier call cannot satisfy the new wait.
        succeeded = false;
        saveLatch = new CountDownLatch(1);
        try {
            // Unregistering first prevents a double registration. It throws when the receiver is
            // not registered, and that exception is ignored.
            getContext().unregisterReceiver(resultReceiver);
        } catch (Exception ex) {}
        try {
            IntentFilter filterResult = new IntentFilter();
            filterResult.addAction("54bfa0e7-a4da-43b8-941e-ab86f27b6c84");
            // Registered with the StringTable token as the required broadcast permission, so only
            // senders that hold it reach the receiver.
            getContext().registerReceiver(resultReceiver, filterResult, StringTable.sourceToken, null);
        } catch (Exception ex) {}

        // When an alarm is switched off and its stored state reports isWorn, an extra action is
        // sent before the alarm broadcast.
        if (!isChecked) {
            UserPreferences prefs = UserPreferences.getInstance(getContext());
            if (prefs != null) {
                DeviceState alarm = prefs.getAlarmByType(position);
                if (alarm != null && alarm.isWorn()) {
                    AppUtils.sendAction(getContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");
                }
            }
        }

        // The alarm index travels in the alarmNumber extra.
        Intent intent = AppUtils.buildActionIntent("b889f1fc-d637-4d7b-b1c9-e719d0a51e04");
        intent.putExtra("alarmNumber", position);
        AppUtils.sendAppBroadcast(getContext(), intent);

        // The wait runs on its own thread, which keeps the blocking latch wait off the thread that
        // called scheduleAlarm.
        Thread t = new Thread(
                new AlarmScheduleTask(this, isChecked, position)
        );
        t.start();
    }

    /**
     * Rebuilds every switch state and label from preferences. bindItem calls it, and
     * AlarmScheduleResult calls it after a failed apply.
     */
    public final void refreshAlarmViews() {
        Context context = getContext();
        if (context == null) return;
        UserPreferences prefs = UserPreferences.getInstance(getContext());

        CompoundButton wakeUpSwitch = itemView.findViewById(R.id.switchWakeUp);
        if (wakeUpSwitch != null) {
            // The listener is cleared before setChecked, so restoring the stored state does not
            // trigger a save or a broadcast; the listener is reattached afterward.
            wakeUpSwitch.setOnCheckedChangeListener(null);
            wakeUpSwitch.setChecked(prefs.isWakeUpEnabled());
            wakeUpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ReminderHelper helper = new ReminderHelper();
                // When the reminder helper's status equals the listed code, the change is refused
                // with the pro-only message and the wake-up setting is left unchanged.
                if (helper.getStatusCode(getContext()) == ReminderHelper.statusCodes[126]) {
                    if (listener != null)
                        listener.onMessageWithCode(StringTable.proOnly, 0);
                    return;
                }
                WakeUpActivity.setWakeUpEnabled(getContext(), isChecked);
            });
            bindToggleRow(wakeUpSwitch);
        }

        CompoundButton alarmSwitch1 = itemView.findViewById(R.id.switchSmartAlarm1);
        // Each smart alarm follows the same steps: detach the listener, restore the stored state,
        // then attach a listener that saves the new state and calls scheduleAlarm.
        alarmSwitch1.setOnCheckedChangeListener(null);
        alarmSwitch1.setChecked(prefs.getSmartAlarm1().isActive());
        alarmSwitch1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserPreferences local = UserPreferences.getInstance(getContext());
            local.getSmartAlarm1().setActive(isChecked);
            UserPreferences.getInstance(getContext()).savePreferences(getContext());
            scheduleAlarm(isChecked, 0);
        });
        bindToggleRow(alarmSwitch1);

        CompoundButton alarmSwitch2 = itemView.findViewById(R.id.switchSmartAlarm2);
        alarmSwitch2.setOnCheckedChangeListener(null);
        alarmSwitch2.setChecked(prefs.getSmartAlarm2().isActive());
        alarmSwitch2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserPreferences local = UserPreferences.getInstance(getContext());
            local.getSmartAlarm2().setActive(isChecked);
            UserPreferences.getInstance(getContext()).savePreferences(getContext());
            scheduleAlarm(isChecked, 1);
        });
        bindToggleRow(alarmSwitch2);

        CompoundButton alarmSwitch3 = itemView.findViewById(R.id.switchSmartAlarm3);
        alarmSwitch3.setOnCheckedChangeListener(null);
        alarmSwitch3.setChecked(prefs.getSmartAlarm3().isActive());
        alarmSwitch3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserPreferences local = UserPreferences.getInstance(getContext());
            local.getSmartAlarm3().setActive(isChecked);
            UserPreferences.getInstance(getContext()).savePreferences(getContext());
            // The third alarm passes position 3, not 2.
            scheduleAlarm(isChecked, 3);
        });
        bindToggleRow(alarmSwitch3);

        TextView wakeText = itemView.findViewById(R.id.textViewWakeUp);
        if (wakeText != null) {
            Spanned repeat;
            String html = AlarmRepeatActivity.buildRepeatSummary(
                    getContext(),
                    prefs.isWakeUpMonday(),
                    prefs.isWakeUpTuesday(),
                    prefs.isWakeUpWednesday(),
                    prefs.isWakeUpThursday(),
                    prefs.isWakeUpFriday(),
                    prefs.isWakeUpSaturday(),
                    prefs.isWakeUpSunday(),
                    prefs.isWakeUpEveryDay()
            );
            // Android N and later take a flags argument; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                repeat = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                repeat = Html.fromHtml(html);
            }
            // The label joins the wake-up title, the wake-up time formatted for the default
            // locale, and the spanned repeat summary, with " - " between them.
            wakeText.setText(
                    TextUtils.concat(context.getString(R.string.wakeup) + " - " +
                            AppUtils.formatTimeInLocale(prefs.getWakeUpTime().getTimeInMillis(), Locale.getDefault())
                            + " - ",
                            repeat),
                    TextView.BufferType.SPANNABLE
            );
            // Tapping a label toggles its switch, which runs that switch's change listener just as
            // a direct tap would.
            wakeText.setOnClickListener((v) -> {
                wakeUpSwitch.setChecked(!wakeUpSwitch.isChecked());
            });
        }

        TextView alarm1Text = itemView.findViewById(R.id.textViewAlarm1);
        alarm1Text.setText(prefs.getSmartAlarm1().getDisplayDescription(getContext(), Locale.getDefault()),
                TextView.BufferType.SPANNABLE
        );
        alarm1Text.setOnClickListener((v) -> {
            alarmSwitch1.setChecked(!alarmSwitch1.isChecked());
        });

        TextView alarm2Text = itemView.findViewById(R.id.textViewAlarm2);
        alarm2Text.setText(prefs.getSmartAlarm2().getDisplayDescription(getContext(), Locale.getDefault()),
                TextView.BufferType.SPANNABLE
        );
        alarm2Text.setOnClickListener((v) -> {
            alarmSwitch2.setChecked(!alarmSwitch2.isChecked());
        });

        TextView alarm3Text = itemView.findViewById(R.id.textViewAlarm3);
        alarm3Text.setText(prefs.getSmartAlarm3().getDisplayDescription(getContext(), Locale.getDefault()),
                TextView.BufferType.SPANNABLE
        );
        alarm3Text.setOnClickListener((v) -> {
            alarmSwitch3.setChecked(!alarmSwitch3.isChecked());
        });
        // When the third alarm is unsupported, its container is hidden, but its switch and label
        // have already been bound above.
        if (!prefs.isSmartAlarm3Supported())
            DialogHelper.getInstance()
                    .setVisibilityIfPresent(itemView.findViewById(R.id.containerAlarm3), View.GONE);
        // Hide the wake-up row once its time is more than a week old.
        if ((System.currentTimeMillis() - prefs.getWakeUpTime().getTimeInMillis()) > 604800000L) {
            // 604800000 ms is 7 × 86,400,000 ms. A wake-up time in the future gives a negative
            // difference, so the row stays visible.
            DialogHelper.getInstance()
                    .setVisibilityIfPresent(itemView.findViewById(R.id.relativeWakeUp), View.GONE);
        }
    }
}
