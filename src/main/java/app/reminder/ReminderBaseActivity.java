/*
 * Runs an abstract editing screen for one reminder. onCreate loads the reminder from the
 * preferences' transient object store, using the id in the "reminder" intent extra, or builds a
 * default one. It then binds every control to the reminder's values, keeping the vibration
 * settings, repeat type, mode and offset, time and colour in fields that pickers read and write.
 * Subclasses supply the layout through initViews and late setup through initExtras, and copy their
 * own controls into a reminder through fillReminderFromUi and fillTestReminder. saveReminder
 * collects the UI state, writes it into the reminder, persists preferences, broadcasts the result
 * and finishes. sendTestReminder broadcasts a throwaway reminder and may post a local notification
 * through showReminderNotification.
 */
package app.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.oldVersions.ProChecker;
import com.mc.miband1.ui.reminder.ReminderSettingsActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsPaceActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV1_5_8Activity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.format.PageItem;
import app.format.SectionPagerAdapter;
import helper.UiHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import palette.BitmapColorPalette;
import app.datetime.DateTimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.UUID;

import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;

import app.model2.FlagSource;
import app.model2.Reminder;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.LongProvider;
import app.tables36.LongConsumer;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import tables.StageTables;
import app.text.StringTable;
import app.text2.AnalyticsEvents;

/**
 * Subclasses must implement the four abstract hooks. The public fields are the working copy of the
 * edited values: pickers and dialogs change them freely, and most reach the reminder only when
 * saveReminder runs.
 */
public abstract class ReminderBaseActivity extends AppCompatActivity {
    /**
     * The reminder being edited. It comes from the transient store or from Reminder.createDefault,
     * and saveReminder mutates this same object in place rather than building a new one.
     */
    public Reminder reminder;
    public SectionPagerAdapter pagerAdapter;
    /**
     * isNew starts from the "isNew" extra and is forced true when no stored reminder is found. It
     * decides whether save registers the reminder under a fresh UUID key and whether the back key
     * may skip the confirmation dialog. shortcut is echoed back in every result intent.
     */
    public boolean isNew, shortcut;
    /**
     * Value from the repeat-every duration picker. 0 selects the single-time layout and any other
     * value selects the start and end time rows; see updateRepeatTypeViews.
     */
    public int repeatType;
    /**
     * Page list for the tab pager. initViews must assign it whenever the layout has the pager
     * container, because onCreate reads its length without a null check.
     */
    public PageItem[] fragments;
    public BitmapColorPalette icon;
    /**
     * Holds the save-confirmation dialog built on the back key, so onDestroy can dismiss it if it
     * is still on screen when the activity goes away.
     */
    public AlertDialog alertDialog;
    /**
     * Read and cleared by the confirmation dialog's key listener. onKeyDown sets it true each time
     * the dialog opens, so the first back-key event the dialog sees only clears it and a later one
     * discards the edits and finishes.
     */
    public boolean pendingSave = true;

    /**
     * ARGB colour chosen for the LED. onCreate seeds it with a random colour and the colour picker
     * replaces it. updateColorPreview paints the preview circle, the tab background and the icon
     * backs from it.
     */
    public int ledColor;

    /**
     * The three vibration values are set either by parsing their EditTexts at save or test time
     * or, when a layout has no EditTexts, directly by the number dialogs through the static
     * getters and setters.
     */
    public int vibrationNumber;
    public int vibrationDelay;
    public int vibrationLength;
    /**
     * Repeat mode in the range 1 to 5, because the single-choice callback stores 1 + index over
     * five labels. Mode 1 forces the reminder enabled on save and hides the offset row. Modes 2
     * and 3 show the time-of-day row. Mode 3 shows the weekday switches, needs at least one day,
     * and has its date moved to today on save.
     */
    public int repeatMode;
    /**
     * Repeat offset from the offset input, in seconds as its label says. Save writes it to both
     * the offset and the last-offset fields.
     */
    public int repeatOffset;
    /**
     * Reminder time in epoch milliseconds, shared by the time-of-day picker, the start-time picker
     * and the date-time picker, so all three edit one value. A value of 0 is shown as the first
     * entry of zenmode_array.
     */
    public long reminderTime;

    /**
     * Called early in onCreate, before the toolbar, pager and all other lookups. Those lookups
     * dereference several views without null checks, so the content view and fragments must be set
     * by the time this returns.
     */
    public abstract void initViews();
    /**
     * Called as the very last step of onCreate, after every base binding, so it can adjust or
     * override any of them.
     */
    public abstract void initExtras();

    /**
     * Called by saveReminder after all base fields are written and before updateNextRemind, so
     * values set here take part in the next-remind calculation and can overwrite base fields.
     */
    public abstract void fillReminderFromUi(Reminder reminder);
    /**
     * Called by sendTestReminder after the test reminder's vibration fields are set and just
     * before it is broadcast.
     */
    public abstract void fillTestReminder(Reminder reminder);

    /**
     * Opens the colour picker seeded with ledColor. A selection stores the new colour and repaints
     * every view that depends on it. The listener is attached only when the layout has the
     * relativeColor row.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorSelectedListener csl = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    ledColor = color;
                    updateColorPreview();
                }
            };
            ColorPickerDialog.showColorPicker(ReminderBaseActivity.this, ledColor, csl);
        }
    };
    /**
     * Attached to the relativeTest row. It does the same as the test menu item.
     */
    public View.OnClickListener testClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendTestReminder();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though some layouts start
        // with an EditText that could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        UiHelper.applyStoredLocale(this);
        // Looked up before initViews and checked for null, because not every layout has this
        // subtitle view.
        if (findViewById(R.id.textViewRemindSubtitle) != null) {
            ((TextView) findViewById(R.id.textViewRemindSubtitle)).setText(getString(R.string.reminder_remind_delay_hint_v2));
        }

        initViews();

        AnalyticsEvents.logScreen(ReminderBaseActivity.this, AnalyticsEvents.defaultScreen());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar is non-null here because the toolbar was installed as the support action
        // bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the toolbar opens the name dialog. Its supplier offers the current name label,
        // or the default reminder name when the label is missing or empty. The accepted text goes
        // through setReminderName, which updates the label, the mirrored reminder text and the
        // title.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showTextDialog(ReminderBaseActivity.this,
                    getString(R.string.reminder_name), new TextSupplier() {
                                @Override
                                public String getString() {
                                    String name = "";
                                    TextView tvReminderName = (TextView) findViewById(R.id.textViewReminderNameValue);
                                    if (tvReminderName != null) {
                                        name = tvReminderName.getText().toString();
                                    }
                                    if (name.isEmpty()) {
                                        name = ReminderBaseActivity.this.getString(R.string.home_reminder);
                                    }
                                    return name;
                                }

                                @Override
                                public boolean isAvailable() {
                                    return false;
                                }
                            },
                            new TextCallback() {
                                @Override
                                public void accept(String value) {
                                    setReminderName(value);
                                }
                            }, null, "", null, null);
            }
        });

        // The action is sent on a separate thread, and nothing waits for it or reads a result.
        Thread t = new Thread(new Runnable() {
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "0e5c18cd-4802-44e1-a493-a52fe814f6e6");
            }
        });
        t.start();

        // The pager is optional. When present, an offscreen limit equal to the page count keeps
        // every page created instead of letting pages be dropped while swiping.
        final CustomViewPager mViewPager = (CustomViewPager) findViewById(R.id.container);

        if (mViewPager != null) {
            pagerAdapter = new SectionPagerAdapter(fragments, true);
            mViewPager.setOffscreenPageLimit(fragments.length);
            mViewPager.setAdapter(pagerAdapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // The tab row must exist whenever the pager does, because it is used without a null
            // check.
            tabLayout.setupWithViewPager(mViewPager);
        }

        isNew = getIntent().getBooleanExtra("isNew", false);
        shortcut = getIntent().getBooleanExtra("shortcut", false);

        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        // The extra is a key into the transient store. If the key is absent or maps to nothing, a
        // default reminder is created and isNew is forced true, whatever the "isNew" extra said.
        String reminderId = getIntent().getStringExtra("reminder");
        reminder = (Reminder)pref.getTransientObj(reminderId);
        if (reminder == null) {
            reminder = Reminder.createDefault(this);
            isNew = true;
        }

        try {
            // The icon is scaled to 32 by 32. Drawable.setTint exists only from API 21, hence the
            // version check. Any failure leaves the action bar without an icon.
            Drawable icon = AppUtils.scaleDrawable(this, ContextCompat.getDrawable(this, R.drawable.reminder), 32, 32);
            if (Build.VERSION.SDK_INT >= 21) {
                icon.setTint(ContextCompat.getColor(this, R.color.toolbarIcon));
            }
            getSupportActionBar().setIcon(icon);
        } catch (Exception ex) {
            icon = null;
        }

        getSupportActionBar().setTitle(reminder.getDisplayName(ReminderBaseActivity.this));

        // From here on the pickers edit this copy. The reminder's own time changes only in
        // saveReminder.
        reminderTime = reminder.getRemindTime();

        // The LED colour starts random, and updateColorPreview runs at once so the preview and
        // backgrounds match it.
        ledColor = UiHelper.randomColor();
        updateColorPreview();

        // The delay field is required, since it is dereferenced directly. Its text is parsed again
        // at save time, with a fallback of 30.
        EditText editTextDelay = (EditText) findViewById(R.id.editTextRemindDelay);
        editTextDelay.setText(String.valueOf(reminder.getRemindDelay()));

        vibrationNumber = reminder.getVibrationNumber();

        // Layouts use one of two forms. An EditText is filled from the reminder and parsed at
        // save. Otherwise a tappable row opens a number dialog that reads and writes
        // vibrationNumber through the static accessors and shows the value in the count label.
        EditText editTextVibrationNumber = (EditText) findViewById(R.id.editTextVibrationNumber);
        if (editTextVibrationNumber != null) {
            editTextVibrationNumber.setText(String.valueOf(reminder.getVibrationNumber()));
        } else {
            DialogHelper.getInstance().bindNumberInput(findViewById(R.id.relativeVibrationDuration), ReminderBaseActivity.this,
                getString(R.string.times),
                new IntGetter() {
                        @Override
                        public int compute() {
                            return getVibrationNumber(ReminderBaseActivity.this);
                        }
                    },
                    new IndexCallback() {
                                @Override
                                public void onIndexSelected(int index) {
                                    setVibrationNumber(ReminderBaseActivity.this, index);
                                }
                            },
                            findViewById(R.id.textViewVibrationDurationCountValue), getString(R.string.times));
        }

        // The pattern spinner is optional. Any non-zero position is checked against ProChecker.
        // When the status equals the table entry, a toast appears and the spinner is reset to 0,
        // which fires the listener again with position 0.
        final Spinner editSpinnerVibrationPattern = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (editSpinnerVibrationPattern != null) {
            editSpinnerVibrationPattern.setSelection(reminder.getVibrationPattern());
            UiHelper.postSpinnerListener(editSpinnerVibrationPattern, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        int k = new ProChecker().getStatus(getApplicationContext());
                        if (k == ProChecker.statusTable[6]) {
                            Toast.makeText(ReminderBaseActivity.this, getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                            editSpinnerVibrationPattern.setSelection(0);
                        }
                    }
                    // Runs for every selection, including the reset to 0, so the option rows
                    // always match the spinner's final position.
                    onVibrationPatternChanged(ReminderBaseActivity.this);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Sets the initial visibility of the default and custom option rows from the restored
            // spinner position.
            updateVibrationOptions();
        }

        // Length and delay use the same two layout forms as the vibration count above, each with
        // its own row, label and static accessors.
        vibrationLength = reminder.getVibrationLength();

        EditText editTextVibrationLength = (EditText) findViewById(R.id.editTextVibrationLength);
        if (editTextVibrationLength != null) {
            editTextVibrationLength.setText(String.valueOf(reminder.getVibrationLength()));
        } else {
            DialogHelper.getInstance().bindNumberInput(findViewById(R.id.relativeVibrationLength), ReminderBaseActivity.this,
                getString(R.string.msec),
                new IntGetter() {
                        @Override
                        public int compute() {
                            return getVibrationLength(ReminderBaseActivity.this);
                        }
                    },
                    new IndexCallback() {
                                @Override
                                public void onIndexSelected(int index) {
                                    setVibrationLength(ReminderBaseActivity.this, index);
                                }
                            },
                            findViewById(R.id.textViewVibrationLengthValue), getString(R.string.msec));
        }

        vibrationDelay = reminder.getVibrationDelay();

        EditText editTextVibrationDelay = (EditText) findViewById(R.id.editTextVibrationDelay);
        if (editTextVibrationDelay != null) {
            editTextVibrationDelay.setText(String.valueOf(reminder.getVibrationDelay()));
        } else {
            DialogHelper.getInstance().bindNumberInput(findViewById(R.id.relativeVibrationDelay), ReminderBaseActivity.this,
                getString(R.string.msec),
                new IntGetter() {
                        @Override
                        public int compute() {
                            return getVibrationDelay(ReminderBaseActivity.this);
                        }
                    },
                    new IndexCallback() {
                                @Override
                                public void onIndexSelected(int index) {
                                    setVibrationDelay(ReminderBaseActivity.this, index);
                                }
                            },
                            findViewById(R.id.textViewVibrationDelayValue), getString(R.string.msec));
        }

        // The shared pattern hint has '/' and ';' turned into ',' so it matches the
        // comma-separated form the custom field uses, for example "a/b;c" becomes "a,b,c". Both
        // hint views are optional.
        TextView customPatternHint = (TextView)findViewById(R.id.textViewCustomPatternHint);
        if (customPatternHint != null) {
            customPatternHint.setText(getString(R.string.wakeup_vibration_pattern_hint)
                    .replace("/", ",")
                    .replace(";", ","));
        }
        TextView customPatternBeforeHint = (TextView)findViewById(R.id.textViewCustomPatternBeforeHint);
        if (customPatternBeforeHint != null) {
            customPatternBeforeHint.setText(getString(R.string.wakeup_vibration_pattern_hint)
                    .replace("/", ",")
                    .replace(";", ","));
        }

        // The default pattern acts as a placeholder. Focusing the field clears it only while it
        // still equals the default, and leaving the field empty puts the default back, so leaving
        // focus never keeps an empty pattern.
        final EditText editCustomPattern = (EditText) findViewById(R.id.editTextCustomPattern);
        if (editCustomPattern != null) {
            editCustomPattern.setText(String.valueOf(reminder.getVibrationPatternCustom()));
            editCustomPattern.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (editCustomPattern.getText().toString().equals("200,500,200,1000,200,1000")) {
                            editCustomPattern.setText("");
                        }
                    } else {
                        if (editCustomPattern.getText().toString().isEmpty()) {
                            editCustomPattern.setText("200,500,200,1000,200,1000");
                        }
                    }
                }
            });
        }


        // Each bindSwitch call ties a row to its switch and sets the reminder's current value. At
        // save time only the switch's checked state is read back.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisabled), findViewById(R.id.switchDisabled), reminder.isDisabled());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeNotShowAppNotification),
                findViewById(R.id.switchNotShowAppNotification),
                reminder.isHideAppNotification());

        // Like the delay field, this one is required. saveReminder parses it with a fallback of 0.
        EditText editTextInitialDelay = (EditText) findViewById(R.id.editTextInitialDelay);
        editTextInitialDelay.setText(String.valueOf(reminder.getInitialDelay()));

        new android.text.format.DateFormat();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreRingMode), findViewById(R.id.switchIgnoreRingMode), reminder.isIgnoreRingMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreVibrateMode), findViewById(R.id.switchIgnoreVibrateMode), reminder.isIgnoreVibrateMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSilenceMode), findViewById(R.id.switchIgnoreSilenceMode), reminder.isIgnoreSilenceMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSleepingTime), findViewById(R.id.switchIgnoreSleepingTime), reminder.isIgnoreSleepingTime());

        // With an EditText the name is live: every edit runs updateReminderName, which keeps the
        // title and the mirrored text in step. Otherwise a label shows the display name and a text
        // dialog edits it through setReminderName.
        final EditText editTextReminderName = (EditText) findViewById(R.id.editTextReminderName);
        if (editTextReminderName != null) {
            editTextReminderName.setText(reminder.getDisplayName(ReminderBaseActivity.this));
            editTextReminderName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable e) {
                    updateReminderName();
                }
            });
        } else {
            TextView tvReminderName = (TextView) findViewById(R.id.textViewReminderNameValue);
            if (tvReminderName != null) {
                tvReminderName.setText(reminder.getDisplayName(getApplicationContext()));
            }
            DialogHelper.getInstance().bindTextInput(findViewById(R.id.relativeReminderName), ReminderBaseActivity.this,

                    getString(R.string.reminder_name), new TextSupplier() {
                                @Override
                                public String getString() {
                                    String name = "";
                                    TextView tvReminderName = (TextView) findViewById(R.id.textViewReminderNameValue);
                                    if (tvReminderName != null) {
                                        name = tvReminderName.getText().toString();
                                    }
                                    if (name.isEmpty()) {
                                        name = ReminderBaseActivity.this.getString(R.string.home_reminder);
                                    }
                                    return name;
                                }

                                @Override
                                public boolean isAvailable() {
                                    return false;
                                }
                            },
                            new TextCallback() {
                                        @Override
                                        public void accept(String value) {
                                            setReminderName(value);
                                        }
                                    }, findViewById(R.id.textViewReminderNameValue), "");
        }
        // Syncs the title and the reminder text label once with the initial name, whichever form
        // is in use.
        updateReminderName();

        // The time-of-day row reads and writes reminderTime. A new value runs setupTimePickers,
        // which binds the time and start-time rows again around the updated value.
        DialogHelper.getInstance().bindTimePicker(findViewById(R.id.relativeReminderTime), ReminderBaseActivity.this,
                getString(R.string.reminder_time),
                new LongProvider() {
                            @Override
                            public long getValue() {
                                return reminderTime;
                            }
                        },
                        new LongConsumer() {
                                    @Override
                                    public void accept(long value) {
                                        reminderTime = value;
                                        setupTimePickers();
                                    }

                                },
                    findViewById(R.id.textViewReminderTimeValue), "");

        // Opens a full date-and-time picker seeded with reminderTime. A chosen date replaces the
        // field and refreshes only the date-time label.
        findViewById(R.id.relativeReminderDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog picker = new DateTimePickerDialog(ReminderBaseActivity.this, R.style.MyAlertDialogStyle,
                            new DateTimePickerDialog.DateSetCallback() {
                                public void onDateSet(long dateMillis) {
                                    reminderTime = dateMillis;
                                    updateReminderDateTimeText();
                                }
                            },
                            reminderTime);

                picker.setTitle(getString(R.string.reminder_time));
                picker.show();
            }
        });
        updateReminderDateTimeText();

        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        df1.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The working repeat type is taken from the reminder's repeat-every value.
        repeatType = reminder.getRepeatEvery();

        // A new duration is stored in repeatType and the view visibility is recomputed at once, so
        // the time rows switch between the single-time and start/end layouts.
        DialogHelper.getInstance().bindDurationPicker(findViewById(R.id.relativeRemindRepeatEvery), ReminderBaseActivity.this
            ,
                getString(R.string.reminder_repeat_every),
                        new IntGetter() {
                            @Override
                            public int compute() {
                                return repeatType;
                            }
                        },
                            new IndexCallback() {
                                        @Override
                                        public void onIndexSelected(int index) {
                                            repeatType = index;
                                            updateRepeatTypeViews();
                                        }

                                    },
                                    findViewById(R.id.textViewRemindRepeatValue), getString(R.string.time_unit_mm_ss), true);
        // Applies the initial layout for the loaded repeat type.
        updateRepeatTypeViews();

        // The start-time row edits the same reminderTime field as the time-of-day row, so both
        // show one value.
        DialogHelper.getInstance().bindTimePicker(findViewById(R.id.relativeReminderStartTime), ReminderBaseActivity.this,
                getString(R.string.setting_sleep_time_start),
                new LongProvider() {

                    @Override
                    public long getValue() {
                        return reminderTime;
                    }
                },
                new LongConsumer() {
                    @Override
                    public void accept(long value) {
                        reminderTime = value;
                        setupTimePickers();
                    }

                }, findViewById(R.id.textViewReminderStartTimeValue), "");


        // Binds the time and start-time rows again. Their listeners now go through
        // refreshTimePickers, and each pick binds them once more.
        setupTimePickers();


        // The end time has no working field. It is read from and written straight to the reminder
        // object at the moment it is picked, not at save time.
        DialogHelper.getInstance().bindTimePicker(findViewById(R.id.relativeReminderEndTime), ReminderBaseActivity.this,
                getString(R.string.setting_sleep_time_end),
                new LongProvider() {

                            @Override
                            public long getValue() {
                                return reminder.getRemindEndTime();
                            }
                        },
                        new LongConsumer() {
                            @Override
                            public void accept(long value) {
                                reminder.setRemindEndTime(value);
                            }

                        },
                findViewById(R.id.textViewReminderEndTimeValue), "");

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRepeatAutomatically),
                findViewById(R.id.switchRepeatAutomatically),
                reminder.isRepeatAutomatically());

        // Besides the bindSwitch above, this switch has its own listener. Turning auto-repeat on
        // moves flash and vibration modes above position 1 back to 1 and the remind mode above 0
        // back to 0, with a warning toast for each. For example, vibration mode 3 becomes 1.
        CompoundButton switchRepeatAutomatically = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
        switchRepeatAutomatically.setChecked(reminder.isRepeatAutomatically());
        switchRepeatAutomatically.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every toggle, on or off, so the remind-mode rows hide or show before any
                // spinner is reset.
                updateRepeatVisibility(ReminderBaseActivity.this);

                if (isChecked) {
                    final Spinner spinnerFlashMode = (Spinner) findViewById(R.id.spinnerFlashMode);
                    if (spinnerFlashMode != null) {
                        if (spinnerFlashMode.getSelectedItemPosition() > 1) {
                            spinnerFlashMode.setSelection(1);
                            Toast.makeText(getApplicationContext(), R.string.app_incompatible_autorepeat_warning, Toast.LENGTH_LONG).show();
                        }
                    }

                    final Spinner spinnerVibrationMode = (Spinner) findViewById(R.id.spinnerVibrationMode);
                    if (spinnerVibrationMode != null) {
                        if (spinnerVibrationMode.getSelectedItemPosition() > 1) {
                            spinnerVibrationMode.setSelection(1);
                            Toast.makeText(getApplicationContext(), R.string.app_incompatible_autorepeat_warning, Toast.LENGTH_LONG).show();
                        }
                    }

                    Spinner spinnerRemindMode = (Spinner) findViewById(R.id.spinnerRemindMode);
                    if (spinnerRemindMode != null && spinnerRemindMode.getSelectedItemPosition() > 0) {
                        spinnerRemindMode.setSelection(0);
                        Toast.makeText(getApplicationContext(), R.string.app_incompatible_autorepeat_warning, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Initial visibility of the remind-mode rows, from the preference flag and the restored
        // switch state.
        updateRemindModeVisibility();


        repeatMode = reminder.getRepeatMode();

        // Five labels. Their order fixes the stored modes, because the callback below stores 1 +
        // index: the first label is mode 1 and the last is mode 5.
        String[] repeatModes = {getString(R.string.alarm_repeat_day_hint), getString(R.string.alarm_repeat_every_day),
                getString(R.string.alarm_repeat_multiple_days), getString(R.string.alarm_repeat_every_month),
                getString(R.string.alarm_repeat_every_year)};

        DialogHelper.getInstance().bindSingleChoice(ReminderBaseActivity.this,
                findViewById(R.id.relativeRepeatMode),
                new IntGetter() {
                            @Override
                            public int compute() {
                                return repeatMode;
                            }
                        },
                        repeatModes,
                        1,
                        findViewById(R.id.textViewRepeatModeValue),
                            new IndexCallback() {

                                        @Override
                                        public void onIndexSelected(int index) {
                                            // For example, choosing the fourth label (index 3)
                                            // stores mode 4. The change then updates the weekday,
                                            // time and offset rows.
                                            repeatMode = 1 + index;
                                            onRepeatModeChanged(ReminderBaseActivity.this);
                                        }
                                    }
                );

        // Applies the row visibility for the loaded repeat mode.
        updateRepeatDayVisibility();


        repeatOffset = reminder.getRepeatOffset();

        // The offset dialog writes straight into repeatOffset. The value reaches the reminder only
        // on save.
        DialogHelper.getInstance().bindOffsetInput(findViewById(R.id.relativeRepeatOffset), ReminderBaseActivity.this,
                getString(R.string.app_repeat_offset_title),
                new IntGetter() {
                            @Override
                            public int compute() {
                                return repeatOffset;
                            }
                        },
                        new IndexCallback() {
                            @Override
                            public void onIndexSelected(int index) {
                                repeatOffset = index;
                            }
                        },
                findViewById(R.id.textViewRepeatOffsetValue),
                getString(R.string.seconds), null, true);

        // A checked weekday switch means the reminder repeats on that day. Save stores the checked
        // state as the repeat flag and its inverse as the filter flag.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindSunday), findViewById(R.id.switchFilterSunday), reminder.isRepeatSunday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindMonday), findViewById(R.id.switchFilterMonday), reminder.isRepeatMonday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindTuesday), findViewById(R.id.switchFilterTuesday), reminder.isRepeatTuesday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindWednesday), findViewById(R.id.switchFilterWednesday), reminder.isRepeatWednesday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindThursday), findViewById(R.id.switchFilterThursday), reminder.isRepeatThursday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindFriday), findViewById(R.id.switchFilterFriday), reminder.isRepeatFriday());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeRemindSaturday), findViewById(R.id.switchFilterSaturday), reminder.isRepeatSaturday());

        // The test row is required, since the listener is set without a null check.
        findViewById(R.id.relativeTest).setOnClickListener(testClickListener);

        if (findViewById(R.id.relativeColor) != null) {
            findViewById(R.id.relativeColor).setOnClickListener(colorClickListener);
        }

        // When UI effects are turned off in preferences, swipe paging on the pager is disabled.
        boolean animEnabled = !UserPreferences.getInstance(getApplicationContext()).isDisableUIEffects();
        if (!animEnabled) {
            if (mViewPager != null) {
                mViewPager.setPagingEnabled(false);
            }
        }

        // When the resolved stage equals the table entry, every view under the root carrying the
        // hidden-view tag is set to GONE.
        int stageV3 = new StageTables().resolveStageDefault(this);
        if (stageV3 == StageTables.thirdTable[31]) {
            Iterator<View> it = AppUtils.findViewsByTag((ViewGroup)findViewById(R.id.reminderActivity), StringTable.hiddenViewTag()).iterator();
            while (it.hasNext()) {
                it.next().setVisibility(View.GONE);
            }
        }

        // Runs last so subclass setup sees every binding made above.
        initExtras();
    }

    /**
     * The static forwarders let the anonymous callbacks above call instance methods on a given
     * activity.
     */
    public static void refreshTimePickers(ReminderBaseActivity act) {
        act.setupTimePickers();
    }

    public static void requestSave(ReminderBaseActivity act) {
        act.saveReminder();
    }

    public static void requestTest(ReminderBaseActivity act) {
        act.sendTestReminder();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    /**
     * The up arrow saves straight away, with no confirmation dialog, unlike the back key. The test
     * item sends a test reminder. Other items go to the default handling. Handled items return
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                saveReminder();
                break;
            case R.id.action_app_test:
                sendTestReminder();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Dismisses a confirmation dialog that is still showing, so it does not outlive the activity's
     * window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * When save confirmation is turned off in preferences, the back key saves an existing reminder
     * at once. A new reminder always gets the dialog. "Yes" saves, and "No" finishes without
     * saving but returns the same result code and intent that a save does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
            if (pref.isDisableSaveConfirmation() && !isNew) {
                saveReminder();
                return false;
            }

            pendingSave = true;
            alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.alert_save_settings)).setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveReminder();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // A null dialog is treated like the first event: the flag is
                                // cleared and default handling continues.
                                if (dialog == null || pendingSave) {
                                    pendingSave = false;
                                    return false;
                                }
                                dialog.dismiss();
                                // Same action, result code and shortcut extra as the save path, so
                                // the caller gets the same result whether the edits were kept or
                                // discarded.
                                Intent intent = AppUtils.buildActionIntent("10015");
                                intent.putExtra("shortcut", shortcut);
                                setResult(10015, intent);
                                finish();
                                return false;
                            }
                            return false;
                        }
                    }).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = AppUtils.buildActionIntent("10015");
                            intent.putExtra("shortcut", shortcut);
                            setResult(10015, intent);
                            finish();
                        }
                    }).show();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Weekday validation runs first. If it fails, the method returns without writing anything and
     * the screen stays open. Everything else runs in one try block, so an exception prints a stack
     * trace and skips finish().
     */
    public final void saveReminder() {
        try {

            if (!validateRepeatDays(reminder)) {
                return;
            }

            //Check values
            int newReminderDelay = 30;
            try {
                EditText editTextReminderDelay = (EditText) findViewById(R.id.editTextRemindDelay);
                newReminderDelay = Integer.parseInt(editTextReminderDelay.getText().toString());
            } catch (Exception ex) {

            }

            // In the dialog layout the EditText is absent, so the lookup yields null. The
            // resulting exception is swallowed and the field keeps the value the dialog set.
            try {
                EditText editTextVibrationNumber = (EditText) findViewById(R.id.editTextVibrationNumber);
                vibrationNumber = Integer.parseInt(editTextVibrationNumber.getText().toString());
            } catch (Exception ex) {

            }

            try {
                EditText editTextVibrationLength = (EditText) findViewById(R.id.editTextVibrationLength);
                vibrationLength = Integer.parseInt(editTextVibrationLength.getText().toString());
            } catch (Exception ex) {

            }

            try {
                EditText editTextVibrationDelay = (EditText) findViewById(R.id.editTextVibrationDelay);
                vibrationDelay = Integer.parseInt(editTextVibrationDelay.getText().toString());
            } catch (Exception ex) {

            }

            // A missing or unparsable initial-delay field leaves 0.
            int newInitialDelay = 0;
            try {
                EditText editTextInitialDelay = (EditText) findViewById(R.id.editTextInitialDelay);
                newInitialDelay = Integer.parseInt(editTextInitialDelay.getText().toString());
            } catch (Exception ex) {

            }

            // These switches are dereferenced directly, so each must exist in the layout. If one
            // does not, the outer catch ends the save before any setter on the reminder has run.
            boolean newDisabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();

            boolean newNotShowAppNotification = ((CompoundButton) findViewById(R.id.switchNotShowAppNotification)).isChecked();

            boolean newIgnoreSilenceMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean newIgnoreVibrateMode = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean newIgnoreRingMode = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            boolean newIgnoreSleepingTime = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();

            // Filter flags are the inverse of the weekday switches. For example, a checked Monday
            // switch gives filterMonday false.
            boolean newFilterMonday = !(((CompoundButton) findViewById(R.id.switchFilterMonday)).isChecked());
            boolean newFilterTuesday = !(((CompoundButton) findViewById(R.id.switchFilterTuesday)).isChecked());
            boolean newFilterWednesday = !(((CompoundButton) findViewById(R.id.switchFilterWednesday)).isChecked());
            boolean newFilterThursday = !(((CompoundButton) findViewById(R.id.switchFilterThursday)).isChecked());
            boolean newFilterFriday = !(((CompoundButton) findViewById(R.id.switchFilterFriday)).isChecked());
            boolean newFilterSaturday = !(((CompoundButton) findViewById(R.id.switchFilterSaturday)).isChecked());
            boolean newFilterSunday = !(((CompoundButton) findViewById(R.id.switchFilterSunday)).isChecked());

            // The name comes from the EditText, else the name label, else the default name. The
            // trim and empty check below then apply to whichever source was used.
            String newName = getString(R.string.home_reminder);

            EditText editTextReminderName = (EditText) findViewById(R.id.editTextReminderName);
            if (editTextReminderName != null) {
                newName = editTextReminderName.getText().toString();
            } else {
                TextView tvReminderName = (TextView) findViewById(R.id.textViewReminderNameValue);
                if (tvReminderName != null) {
                    newName = tvReminderName.getText().toString();
                }
            }

            // Trimming happens before the empty check, so a name of only spaces gets the default
            // name.
            newName = newName.trim();

            if (newName.isEmpty()) {
                newName = getString(R.string.home_reminder);
            }


            // The same switches are looked up again so their checked state can be stored as repeat
            // flags, the positive counterpart of the filter flags above.
            CompoundButton complexRepeatEnabled = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);

            CompoundButton repeatSunday = (CompoundButton) findViewById(R.id.switchFilterSunday);
            CompoundButton repeatMonday = (CompoundButton) findViewById(R.id.switchFilterMonday);
            CompoundButton repeatTuesday = (CompoundButton) findViewById(R.id.switchFilterTuesday);
            CompoundButton repeatWednesday = (CompoundButton) findViewById(R.id.switchFilterWednesday);
            CompoundButton repeatThursday = (CompoundButton) findViewById(R.id.switchFilterThursday);
            CompoundButton repeatFriday = (CompoundButton) findViewById(R.id.switchFilterFriday);
            CompoundButton repeatSaturday = (CompoundButton) findViewById(R.id.switchFilterSaturday);

            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

            reminder.setRemindDelay(newReminderDelay, true);
            // Reminder-enabled is always set to true here, and custom delay, show-content and
            // show-title are reset on every save, whatever the reminder held before.
            reminder.setRemindEnabled(true);

            reminder.setVibrationNumber(vibrationNumber);
            // Length and delay pass the custom-values preference, while the remind delay above
            // always passes true.
            reminder.setVibrationLength(vibrationLength, pref.isCustomValuesEnabled());
            reminder.setVibrationDelay(vibrationDelay, pref.isCustomValuesEnabled());
            reminder.setVibrationPattern(getVibrationPatternIndex());

            try {
                EditText editTextCustomPattern = (EditText) findViewById(R.id.editTextCustomPattern);
                // A layout without the custom pattern field makes this throw, and the reminder
                // keeps its previous custom pattern.
                reminder.setVibrationPatternCustom(editTextCustomPattern.getText().toString());
            } catch (Exception ex) {

            }

            reminder.setDisabled(newDisabled);

            reminder.setHideAppNotification(newNotShowAppNotification);

            reminder.setInitialDelay(newInitialDelay);
            reminder.setCustomDelayEnabled(false);
            reminder.setCustomDelay(0);
            reminder.setShowContent(false);
            reminder.setShowTitle(false);

            reminder.setIgnoreRingMode(newIgnoreRingMode);
            reminder.setIgnoreVibrateMode(newIgnoreVibrateMode);
            reminder.setIgnoreSilenceMode(newIgnoreSilenceMode);
            reminder.setIgnoreSleepingTime(newIgnoreSleepingTime);

            reminder.setFilterMonday(newFilterMonday);
            reminder.setFilterTuesday(newFilterTuesday);
            reminder.setFilterWednesday(newFilterWednesday);
            reminder.setFilterThursday(newFilterThursday);
            reminder.setFilterFriday(newFilterFriday);
            reminder.setFilterSaturday(newFilterSaturday);
            reminder.setFilterSunday(newFilterSunday);

            reminder.setName(newName);

            //Time
            if (repeatMode == 3) {
                Calendar cCurrent = GregorianCalendar.getInstance();
                Calendar cNew = GregorianCalendar.getInstance();
                cNew.setTimeInMillis(reminderTime);
                cNew.set(Calendar.DAY_OF_YEAR, cCurrent.get(Calendar.DAY_OF_YEAR));
                cNew.set(Calendar.YEAR, cCurrent.get(Calendar.YEAR));
                reminderTime = cNew.getTimeInMillis();
            }

            // The adjusted time is stored only after the mode 3 step above, so the reminder never
            // gets the old date in that mode.
            reminder.setRemindTime(reminderTime);
            reminder.setRepeatEvery(repeatType);

            reminder.setRepeatAutomatically(complexRepeatEnabled.isChecked());

            reminder.setRepeatOffset(repeatOffset);
            // Both the offset and the last-offset fields are set to the same chosen value.
            reminder.setLastRepeatOffset(repeatOffset);

            reminder.setRepeatMonday(repeatMonday.isChecked());
            reminder.setRepeatTuesday(repeatTuesday.isChecked());
            reminder.setRepeatWednesday(repeatWednesday.isChecked());
            reminder.setRepeatThursday(repeatThursday.isChecked());
            reminder.setRepeatFriday(repeatFriday.isChecked());
            reminder.setRepeatSaturday(repeatSaturday.isChecked());
            reminder.setRepeatSunday(repeatSunday.isChecked());
            reminder.setRepeatMode(repeatMode);

            // Subclass values are applied after every base field, so they can overwrite them, and
            // before updateNextRemind, so they affect the computed next time.
            fillReminderFromUi(reminder);

            // Computes the next remind time from the fully updated reminder, so it must follow
            // every setter above.
            reminder.updateNextRemind();

            // Applied after updateNextRemind: in mode 1 the reminder is always stored enabled,
            // even when the disabled switch was on.
            if (repeatMode == 1) {
                reminder.setDisabled(false);
            }

            // Only a new reminder is added to the map, under a fresh random UUID key. An existing
            // one was edited in place.
            if (isNew) {
                pref.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            }

            // Preferences are written before any broadcast, so receivers of the broadcasts below
            // see the saved state.
            pref.savePreferences(getApplicationContext());

            // One intent serves as the activity result and as a local broadcast to in-process
            // listeners.
            Intent intent = AppUtils.buildActionIntent("10015");
            intent.putExtra("shortcut", shortcut);
            setResult(10015, intent);

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            // A second, app-wide broadcast carries the reminder's key and a user-presence flag,
            // but only when a key is found for this reminder.
            String reminderKey = UserPreferences.getInstance(getApplicationContext()).getReminderKey(reminder);
            if (reminderKey != null) {
                intent = AppUtils.buildActionIntent("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                intent.putExtra("reminderID", reminderKey);
                intent.putExtra("userPresence", true);
                AppUtils.sendAppBroadcast(getApplicationContext(), intent);

            }

            // The screen closes only when every step above has succeeded.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onRepeatModeChanged(ReminderBaseActivity act) {
        act.updateRepeatDayVisibility();
    }

    /**
     * Returns the spinner position, or 0 when the layout has no pattern spinner. Save and test
     * store this value, and updateVibrationOptions uses it to pick which option rows to show.
     */
    public final int getVibrationPatternIndex() {
        int vibrationPattern = 0;
        Spinner editSpinnerVibrationPattern = (Spinner)findViewById(R.id.spinnerVibrationPattern);
        if (editSpinnerVibrationPattern != null) {
            vibrationPattern = editSpinnerVibrationPattern.getSelectedItemPosition();
        }
        return vibrationPattern;
    }

    /**
     * False when the switch is missing. When false, a test also posts a local notification, and
     * the repeat-offset row may show.
     */
    public boolean isNativeReminderEnabled() {
        boolean nativeReminderEnabled = false;
        CompoundButton compoundButtonNativeReminder = (CompoundButton) findViewById(R.id.switchNativeReminder);
        if (compoundButtonNativeReminder != null) {
            nativeReminderEnabled = compoundButtonNativeReminder.isChecked();
        }
        return nativeReminderEnabled;
    }

    public void updateColorPreview() {
        // Saturation and value are capped at 0.85 after the preview circle is drawn, so the bright
        // colour is used only for the preview. The darker one fills the tab background and the
        // icon backs. For example, a pure white (s=0, v=1) turns into s=0 and v=0.85, a light
        // grey.
        float[] hsv = {0f, 0f, 1f};
        // colorToHSV overwrites all three entries, so the initial array only gives it room to
        // write.
        Color.colorToHSV(ledColor, hsv);

        ImageView colorPreview = (ImageView) findViewById(R.id.colorLEDPreview);
        if (colorPreview != null) {
            // A transparent background lets only the drawn circle show.
            colorPreview.setBackgroundColor(0);
            final Paint paint = new Paint();
            paint.setColor(Color.HSVToColor(hsv));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // The circle's centre and radius are both 25dp inside a 50dp bitmap, so it touches all
            // four edges.
            Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(this, 50), AppUtils.dpToPx(this, 50), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), paint);

            Drawable colorPreviewDrawable  = new BitmapDrawable(getResources(), bitmap);
            colorPreview.setImageDrawable(colorPreviewDrawable);
        }

        if (hsv[1] > 0.85f) {
            hsv[1] = 0.85f;
        }
        if (hsv[2] > 0.85f) {
            hsv[2] = 0.85f;
        }

        int color = Color.HSVToColor(hsv);


        // The status bar, toolbar and tab strip use the fixed toolbarTab colour. Only the tab
        // row's parent and the icon backs take the capped LED colour.
        int colorToolbar = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), colorToolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(colorToolbar);
            View vgTabsParent = (View) tabLayout.getParent();
            vgTabsParent.setBackgroundColor(color);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(colorToolbar);

        // Icon backs are found by resource name and again by a tag containing "IconBack". A view
        // matched both ways is simply painted twice with the same colour.
        Iterator<View> iconBacks = AppUtils.findViewsByResourceName(ReminderBaseActivity.this, (ViewGroup)findViewById(R.id.reminderActivity), "IconBack").iterator();
        while (iconBacks.hasNext()) {
            iconBacks.next().setBackgroundColor(color);
        }
        iconBacks = AppUtils.findViewsByTagContaining((ViewGroup)findViewById(R.id.reminderActivity), "IconBack").iterator();
        while (iconBacks.hasNext()) {
            iconBacks.next().setBackgroundColor(color);
        }
    }

    /**
     * Tells the pager adapter its data changed. It does nothing when no pager was set up.
     */
    public void releasePagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The static getters and setters give the number dialogs access to the vibration fields. Each
     * setter stores the value and returns it unchanged.
     */
    public static int getVibrationDelay(ReminderBaseActivity a) {
        return a.vibrationDelay;
    }

    public static int setVibrationDelay(ReminderBaseActivity a, int value) {
        a.vibrationDelay = value;
        return value;
    }

    public static int getVibrationNumber(ReminderBaseActivity a) {
        return a.vibrationNumber;
    }

    public static int setVibrationNumber(ReminderBaseActivity a, int value) {
        a.vibrationNumber = value;
        return value;
    }

    public static void onVibrationPatternChanged(ReminderBaseActivity a) {
        a.updateVibrationOptions();
    }

    /**
     * Pattern 0 shows the default option rows and hides the custom pattern row. Any other pattern
     * does the reverse and fills an empty custom field with the default pattern. Each row is
     * optional.
     */
    public final void updateVibrationOptions() {
        int patternId = getVibrationPatternIndex();
        if (patternId == 0) {
            if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
                findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.relativeCustomPattern) != null) {
                findViewById(R.id.relativeCustomPattern).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
                findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.GONE);
            }
            if (findViewById(R.id.relativeCustomPattern) != null) {
                findViewById(R.id.relativeCustomPattern).setVisibility(View.VISIBLE);
            }

            final EditText editPattern = (EditText)findViewById(R.id.editTextCustomPattern);
            if (editPattern != null) {
                if (editPattern.getText().toString().isEmpty()) {
                    editPattern.setText("200,500,200,1000,200,1000");
                }
            }
        }
    }

    public static int getVibrationLength(ReminderBaseActivity a) {
        return a.vibrationLength;
    }

    public static int setVibrationLength(ReminderBaseActivity a, int value) {
        a.vibrationLength = value;
        return value;
    }

    /**
     * Passing null makes setReminderName read the name from the EditText or the label, then
     * refresh the mirrored text and the title.
     */
    public String updateReminderName() {

        return setReminderName(null);
    }
    /**
     * A non-empty value is shown in the name label. Otherwise the name is read back from the
     * EditText or label. Empty falls back to the default name. The reminder text copies the name
     * only while it is empty or still equal to the old title, which is why the comparison must
     * come before setTitle.
     */
    public String setReminderName(String value) {

        if (!TextUtils.isEmpty(value)) {
            TextView textViewReminderNameValue = (TextView) findViewById(R.id.textViewReminderNameValue);
            if (textViewReminderNameValue != null) {
                textViewReminderNameValue.setText(value);
            }
        } else {
            EditText editTextReminderName = (EditText) findViewById(R.id.editTextReminderName);
            if (editTextReminderName != null) {
                value = editTextReminderName.getText().toString();
            } else {
                TextView textViewReminderNameValue = (TextView) findViewById(R.id.textViewReminderNameValue);
                if (textViewReminderNameValue != null) {
                    value = textViewReminderNameValue.getText().toString();
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            value = getString(R.string.home_reminder);
        }
        TextView textViewReminderTextValue = (TextView) findViewById(R.id.textViewReminderTextValue);
        if (textViewReminderTextValue != null) {
            String remindText = textViewReminderTextValue.getText().toString().trim();
            // For example, with title and text both "Pills", renaming to "Meds" changes the text
            // too. A text of "Take two" stays as it is. The action bar title must be non-null
            // here.
            if (remindText.isEmpty() || remindText.equals(getSupportActionBar().getTitle().toString().trim())) {
                textViewReminderTextValue.setText(value);
            }
        }

        getSupportActionBar().setTitle(value);
        return value;
    }


    /**
     * Re-parses the vibration EditTexts exactly as save does, updating the fields even if the edit
     * is later discarded. The test reminder gets an id of "test" plus the current milliseconds,
     * delay 0 and auto-repeat off. It is broadcast as a Parcelable extra.
     */
    public final void sendTestReminder() {
        try {
            EditText editTextVibrationNumber = (EditText) findViewById(R.id.editTextVibrationNumber);
            vibrationNumber = Integer.parseInt(editTextVibrationNumber.getText().toString());
        } catch (Exception ex) {

        }

        try {
            EditText editTextVibrationLength = (EditText) findViewById(R.id.editTextVibrationLength);
            vibrationLength = Integer.parseInt(editTextVibrationLength.getText().toString());
        } catch (Exception ex) {

        }

        try {
            EditText editTextVibrationDelay = (EditText) findViewById(R.id.editTextVibrationDelay);
            vibrationDelay = Integer.parseInt(editTextVibrationDelay.getText().toString());
        } catch (Exception ex) {

        }


        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

        Reminder testReminder = new Reminder();
        testReminder.setId("test" + new Date().getTime());
        testReminder.setName("Test");
        testReminder.setRemindDelay(0, pref.isCustomValuesEnabled());
        testReminder.setVibrationNumber(vibrationNumber);
        testReminder.setVibrationLength(vibrationLength, pref.isCustomValuesEnabled());
        testReminder.setVibrationDelay(vibrationDelay, pref.isCustomValuesEnabled());
        testReminder.setVibrationPattern(getVibrationPatternIndex());

        try {
            EditText editTextCustomPattern = (EditText) findViewById(R.id.editTextCustomPattern);
            testReminder.setVibrationPatternCustom(editTextCustomPattern.getText().toString());
        } catch (Exception ex) {

        }

        testReminder.setRepeatAutomatically(false);

        fillTestReminder(testReminder);

        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intent.putExtra("app", (Parcelable) testReminder);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);

        // When the native reminder switch is off or missing, a phone notification is posted too,
        // keyed "test". Unless a stored reminder uses that key, the lookup inside finds nothing
        // and the notification gets the plain OK action.
        if (!isNativeReminderEnabled()) {
            showReminderNotification(getApplicationContext(), "test", null, "Test");
        }

    }

    /**
     * Only mode 3 is checked. If all seven weekday switches are unchecked, an alert asks the user
     * to choose days and the method returns false; the OK button only closes the alert. Every
     * other mode passes, as does mode 3 with at least one day checked.
     */
    public boolean validateRepeatDays(Reminder reminder) {

        boolean newFilterMonday = !(((CompoundButton) findViewById(R.id.switchFilterMonday)).isChecked());
        boolean newFilterTuesday = !(((CompoundButton) findViewById(R.id.switchFilterTuesday)).isChecked());
        boolean newFilterWednesday = !(((CompoundButton) findViewById(R.id.switchFilterWednesday)).isChecked());
        boolean newFilterThursday = !(((CompoundButton) findViewById(R.id.switchFilterThursday)).isChecked());
        boolean newFilterFriday = !(((CompoundButton) findViewById(R.id.switchFilterFriday)).isChecked());
        boolean newFilterSaturday = !(((CompoundButton) findViewById(R.id.switchFilterSaturday)).isChecked());
        boolean newFilterSunday = !(((CompoundButton) findViewById(R.id.switchFilterSunday)).isChecked());


        // repeating on chosen days needs at least one day selected
        if (repeatMode == 3) {

            if (newFilterMonday && newFilterTuesday && newFilterWednesday && newFilterThursday && newFilterFriday && newFilterSaturday && newFilterSunday) {

                new AlertDialog.Builder(ReminderBaseActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.choose_repeat_days)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).show();
                return false;
            }
        }
        return true;
    }

    public static void updateRepeatVisibility(ReminderBaseActivity act) {
        act.updateRemindModeVisibility();
    }

    /**
     * The remind-mode and fixed-remind rows are hidden when the preference flag is on or
     * auto-repeat is checked, and shown otherwise. A missing switch counts as unchecked.
     */
    public final void updateRemindModeVisibility() {
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        CompoundButton complexRepeatEnabled = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
        if ((pref != null && pref.isEnabled3()) || (complexRepeatEnabled != null && complexRepeatEnabled.isChecked())) {
            if (findViewById(R.id.relativeRemindMode) != null) {
                findViewById(R.id.relativeRemindMode).setVisibility(View.GONE);
            }
            if (findViewById(R.id.relativeRemindFixed) != null) {
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.relativeRemindMode) != null) {
                findViewById(R.id.relativeRemindMode).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.relativeRemindFixed) != null) {
                findViewById(R.id.relativeRemindFixed).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * By mode: 1 shows only the date-time row. 2 shows the time-of-day row and the offset row. 3
     * adds the weekday switches. 4 and 5 show the date-time row and the offset row. The offset row
     * is also hidden whenever the native reminder switch is on. Both time labels are then
     * refreshed.
     */
    public final void updateRepeatDayVisibility() {
        boolean showRepeatDays = repeatMode == 3;
        boolean showRemindTime = repeatMode == 3 || repeatMode == 2;
        DialogHelper.getInstance().setVisibility(findViewById(R.id.repeatDays), showRepeatDays ? View.VISIBLE : View.GONE);
        DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderTime), showRemindTime ? View.VISIBLE : View.GONE);
        DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderDateTime), showRemindTime ? View.GONE : View.VISIBLE);
        DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeRepeatOffset), (repeatMode == 1 || isNativeReminderEnabled()) ? View.GONE : View.VISIBLE);

        updateReminderTimeText();
        updateReminderDateTimeText();
    }

    public void updateReminderDateTimeText() {
        TextView tvReminderDateTimeValue = (TextView) findViewById(R.id.textViewReminderDateTimeValue);
        if (tvReminderDateTimeValue != null) {
            tvReminderDateTimeValue.setText(AppUtils.formatDateAndTimeReversed(reminderTime, this, DateFormat.SHORT));
        }
    }

    /**
     * A zero time shows the first zenmode_array entry instead of a clock time. A missing or empty
     * array is ignored. Other values use the short-style time format from AppUtils.
     */
    public final void updateReminderTimeText() {
        DateFormat twentyFourHourFormat = AppUtils.getTimeFormat(this, DateFormat.SHORT);

        TextView tvReminderTimeValue = (TextView) findViewById(R.id.textViewReminderTimeValue);
        if (tvReminderTimeValue != null) {
            if (reminderTime == 0) {
                try {
                    tvReminderTimeValue.setText(getResources().getStringArray(R.array.zenmode_array)[0]);
                } catch (Exception ex) {
                }
            } else {
                tvReminderTimeValue.setText(twentyFourHourFormat.format(reminderTime));
            }
        }


    }

    /**
     * Repeat type 0 shows the single time row, hides start, end and auto-repeat, then lets the
     * repeat mode decide the rest. Any other type hides both single-time rows and shows start, end
     * and auto-repeat. The relativeReminderTime row is required here.
     */
    public void updateRepeatTypeViews() {
        if (repeatType == 0) {
            findViewById(R.id.relativeReminderTime).setVisibility(View.VISIBLE);
            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderStartTime), View.GONE);
            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderEndTime), View.GONE);

            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeRepeatAutomatically), View.GONE);

            updateRepeatDayVisibility();
        } else {
            findViewById(R.id.relativeReminderTime).setVisibility(View.GONE);
            DialogHelper.getInstance().setVisibilityImmediate(findViewById(R.id.relativeReminderDateTime), View.GONE);
            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderStartTime), View.VISIBLE);
            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeReminderEndTime), View.VISIBLE);

            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeRepeatAutomatically), View.VISIBLE);
        }
    }

    /**
     * Binds the time-of-day and start-time rows to reminderTime. Each pick stores the value and
     * calls refreshTimePickers, which runs this method again, so the binding repeats once per pick
     * rather than looping.
     */
    public final void setupTimePickers() {
        DialogHelper.getInstance().bindTimePicker(findViewById(R.id.relativeReminderTime), ReminderBaseActivity.this,
               getString(R.string.reminder_time),
               new LongProvider() {


                   @Override
                   public long getValue() {
                       return reminderTime;
                   }
               },
               new LongConsumer() {
                   @Override
                   public void accept(long value) {
                       reminderTime = value;
                       refreshTimePickers(ReminderBaseActivity.this);
                   }

               }, findViewById(R.id.textViewReminderTimeValue), "");

        DialogHelper.getInstance().bindTimePicker(findViewById(R.id.relativeReminderStartTime), ReminderBaseActivity.this,
                getString(R.string.setting_sleep_time_start),
                new LongProvider() {

                            @Override
                            public long getValue() {
                                return reminderTime;
                            }
                        },
                        new LongConsumer() {
                            @Override
                            public void accept(long value) {
                                reminderTime = value;
                                refreshTimePickers(ReminderBaseActivity.this);
                            }

                        }, findViewById(R.id.textViewReminderStartTimeValue), "");
    }

    /**
     * The first true flag wins, in this order: isSelected, isVisible, isEnabled3, otherwise the
     * fallback activity. For example, a source that is both selected and visible opens the pace
     * screen.
     */
    public static Intent newSettingsIntent(Context context, FlagSource reminder) {
        if (reminder.isSelected()) {
            return new Intent(context, ReminderSettingsPaceActivity.class);
        }
        if (reminder.isVisible()) {
            return new Intent(context, ReminderSettingsV2Activity.class);
        }
        if (reminder.isEnabled3()) {
            return new Intent(context, ReminderSettingsActivity.class);
        }
        return new Intent(context, ReminderSettingsV1_5_8Activity.class);
    }

    public static void showReminderNotification(Context context, String reminderID, String message, String title) {

        // The request code is the low 28 bits of the current time. Both pending intents share it
        // but have different actions, so Android keeps them as separate PendingIntents.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent dismissIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        dismissIntent.setAction("reminderHide");
        dismissIntent.putExtra("type", 42);
        dismissIntent.putExtra("reminderID", reminderID);
        PendingIntent buttonHidePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent disableIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        disableIntent.setAction("reminderDisable");
        disableIntent.putExtra("type", 41);
        disableIntent.putExtra("reminderID", reminderID);
        PendingIntent buttonDisablePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, disableIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The reminder drawable is decoded here and scaled to 128 by 128 for the large icon below.
        Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.reminder);

        UserPreferences pref = UserPreferences.getInstance(context);

        // May be null, for example for the "test" key. Then no delete intent is set and the plain
        // OK action is used.
        Reminder r = pref.getMRemindersToNotify().get(reminderID);

        // Normalises the texts. A missing message takes the title and the title is cleared; a
        // title equal to the message is cleared. For example, title "Test" with a null message
        // shows "Test" as the content title and no content text.
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.home_reminder);
        }

        if (message == null || message.isEmpty()) {
            message = title;
            title = "";
        }

        if (title.equals(message)) {
            title = "";
        }

        // The message is used as the content title and the title as the secondary content text, on
        // the "reminder" channel.
        NotificationCompat.Builder builderN = new NotificationCompat.Builder(context.getApplicationContext(), "reminder")
                .setContentTitle(message);

        if (!TextUtils.isEmpty(title)) {
            builderN.setContentText(title);
        }

        // Priority 2 equals NotificationCompat.PRIORITY_MAX. The notification is neither
        // auto-cancelled nor ongoing, so tapping it does not dismiss it but the user can swipe it
        // away.
        builderN.setLargeIcon(Bitmap.createScaledBitmap(pic, 128, 128, false))
                .setSmallIcon(2131231333)
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(2);

        // The delete intent is set only for a found reminder that does not repeat on an interval.
        // Swiping such a notification away sends the hide broadcast.
        if (r != null && (!r.isRepeatAutomatically() || r.getRepeatEvery() == 0)) {
            builderN.setDeleteIntent(buttonHidePendingIntent);
        }
        // A repeating reminder's content text is replaced by its next remind time, overriding any
        // title set above, and it gets a stop-repeat action. All other cases get an OK action that
        // sends the hide broadcast.
        if (r != null && r.getRepeatEvery() > 0) {
            String text = "";
            DateFormat df = SimpleDateFormat.getTimeInstance();
            text += context.getString(R.string.reminder_notification_next_remind) + " " + trimTimePrefix(df.format(r.getNextRemindTime()));
            builderN.setContentText(text);
            builderN.addAction(2131231741, context.getString(R.string.reminder_notificationbar_stoprepeat), buttonDisablePendingIntent);
        } else {
            builderN.addAction(2131231465, context.getString(R.string.reminder_notificationbar_ok), buttonHidePendingIntent);
        }

        Notification notif = builderN.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Channels are only needed from API 26, so the version check guards this call. The
            // channel is created every time with high importance, using the builder's "reminder"
            // id.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(notif.getChannelId(), "Reminder", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(channel);
            }
            // The notification id is fixed, so each new reminder notification replaces the one
            // before it.
            mNotificationManager.notify(16, notif);
        }
    }

    /**
     * Shortens a formatted time in three steps: drop a leading "00:", then one leading "0", then a
     * leading ":". For example, "00:05:30" becomes "05:30" and then "5:30", "09:15" becomes
     * "9:15", and "0:45" becomes ":45" and then "45". The text must be non-null.
     */
    public static String trimTimePrefix(String text) {
        if (text.startsWith("00:")) {
            text = text.substring(3);
        }
        if (text.startsWith("0")) {
            text = text.substring(1);
        }
        if (text.startsWith(":")) {
            text = text.substring(1);
        }
        return text;
    }
}
