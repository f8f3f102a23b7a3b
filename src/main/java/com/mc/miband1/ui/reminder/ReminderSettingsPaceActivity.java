/*
 * Lets the user edit a reminder's icon, icon repeat count, remind mode and display text. onCreate
 * seeds the fields iconMode, iconPath, repeatCount and vibrationRepeats from the inherited
 * reminder and binds dialogs that write those fields back; fillReminderFromUi and fillTestReminder
 * later copy the fields and the current view contents into a Reminder. An icon comes from the app
 * default, from a gallery image that ImageDownloadHandler downloads into the icons directory, or
 * from a picked content URI, and picker results are handled in onActivityResult. The static
 * helpers give the download tasks and listeners access to the fields and view refreshes.
 */
package com.mc.miband1.ui.reminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.iconsgallery.IconsGalleryActivity;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.file.BackupStorage;
import app.model2.Reminder;
import app.text.StringTable;
import app.reminder.ReminderBaseActivity;
import app.util.AppUtils;

import java.io.File;
import java.io.InputStream;

public class ReminderSettingsPaceActivity extends ReminderBaseActivity {

    /**
     * Icon source: 0 is the app icon of the reminder's package, 1 a downloaded gallery file, 2 a
     * picked content URI; other values leave the preview untouched.
     */
    public int iconMode;
    /**
     * In mode 1 a file name inside the icons directory, in mode 2 a content URI string; not read
     * in mode 0.
     */
    public String iconPath;
    /**
     * Icon repeat count edited by the number picker and saved through setIconRepeat.
     */
    public int repeatCount;
    /** Remind mode picked in the dialog: 0 once, 1 every, 2 fixed and every. */
    public int vibrationRepeats;

    @Override
    public void initExtras() {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_reminder_settings_pace);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeBasicsShowMore), findViewById(R.id.containerBasics));
        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeAdvancedShowMore), findViewById(R.id.containerAdvanced));

        ((EditText) findViewById(R.id.editTextRemindFixed)).setText(String.valueOf(reminder.getRemindFixed()));

        // The fill methods save these fields rather than any view, so every icon change must
        // update them before updateIconPreview runs.
        iconMode = reminder.getIconType();
        iconPath = reminder.getIconPath();

        findViewById(R.id.relativeIconBitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fallback label for when the resource lookup throws; updateIconPreview labels
                // mode 0 with the same first entry of sleep_parser_level, so the two must stay in
                // step.
                String sDefault = "Default";

                try {
                    sDefault = getResources().getStringArray(R.array.sleep_parser_level)[0];
                } catch (Exception e) {
                    // Empty
                }

                // Item order matches the indexes below: 0 default, 1 gallery, 2 custom picker.
                CharSequence[] items = new CharSequence[]{sDefault, getString(R.string.gallery), getString(R.string.app_custom_title)};
                DialogHelper.getInstance().showSingleChoice(ReminderSettingsPaceActivity.this, getString(R.string.choose), items, new IndexCallback() {
                    @Override
                    public void onValue(int which) {
                        // Choosing the default takes effect at once; iconPath is left as it was
                        // and is not read while the mode is 0.
                        if (which == 0) {
                            setIconMode(ReminderSettingsPaceActivity.this, 0);
                            refreshIconView(ReminderSettingsPaceActivity.this);
                        } else if (which == 1) {
                            // The mode and path change only when the download succeeds
                            // (ApplyIconTask), so a cancelled pick keeps the old icon.
                            Intent intent = new Intent(ReminderSettingsPaceActivity.this, IconsGalleryActivity.class);
                            // Request code 10053 routes the gallery's result to the download
                            // branch of onActivityResult.
                            startActivityForResult(intent, 10053);
                        } else if (which == 2) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            // Request code 10052 routes the picked image URI to the mode 2 branch
                            // of onActivityResult.
                            startActivityForResult(intent, 10052);
                        }
                    }
                });
            }
        });

        // Must run after iconMode and iconPath are read from the reminder, since the preview is
        // drawn only from those fields.
        updateIconPreview();

        // The picker reads this field through compute and writes the chosen value back in onValue,
        // so the field holds what will be saved.
        repeatCount = reminder.getIconRepeat();

        DialogHelper.getInstance().bindNumberPicker(findViewById(R.id.relativeIconRepeat), this, getString(R.string.times), new IntGetter() {
            @Override
            public int compute() {
                return repeatCount;
            }
        }, new IndexCallback() {
            @Override
            public void onValue(int value) {
                repeatCount = value;
            }
        }, findViewById(R.id.textViewIconRepeatValue), getString(R.string.times));

        // Seeded before binding so the dialog and its label open on the stored mode;
        // updateRepeatFields below then shows the matching rows.
        vibrationRepeats = reminder.getRemindMode();

        String[] items = getResources().getStringArray(R.array.v2_repeat_modes_array);
        items[0] = getString(R.string.main_screen_app_repeat);

        DialogHelper.getInstance().bindSingleChoice(this, findViewById(R.id.relativeRemindMode), new IntGetter() {
            @Override
            public int compute() {
                return vibrationRepeats;
            }
        }, items, findViewById(R.id.textViewRemindModeValue), new IndexCallback() {
            @Override
            public void onValue(int selected) {
                vibrationRepeats = selected;

                // The automatic repeat switch may be absent from this layout, so the check runs
                // only when the view exists.
                CompoundButton repeatSwitch = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
                if (repeatSwitch != null) {
                    if (repeatSwitch.isChecked()) {
                        // Modes 1 and 2 are refused while automatic repeat is on: picking 2 with
                        // the switch checked shows the warning, resets the mode to 0 and rewrites
                        // the label with the first entry of the resource array.
                        if (vibrationRepeats == 1 || vibrationRepeats == 2) {
                            Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                            vibrationRepeats = 0;
                            ((TextView) findViewById(R.id.textViewRemindModeValue)).setText(getResources().getStringArray(R.array.v2_repeat_modes_array)[vibrationRepeats]);
                        }
                    }
                }
                // Visibility is refreshed after the compatibility check, so it follows the mode
                // that is kept.
                refreshRepeatVisibility(ReminderSettingsPaceActivity.this);
            }
        });

        updateRepeatFields();

        // The same view is passed as both targets; its starting state comes from the reminder, and
        // each change re-runs the text visibility check.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.switchDisplayTextReminder), findViewById(R.id.switchDisplayTextReminder), reminder.isDisplayTextEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshReminderTextVisibility(ReminderSettingsPaceActivity.this);
            }
        });

        // Applies visibility once for the state set at start-up.
        updateReminderTextVisibility();

        // Only non-empty stored text replaces the layout's own label, and that label is the value
        // the fill methods read.
        if (!reminder.getDisplayText().isEmpty()) {
            ((TextView) findViewById(R.id.textViewReminderTextValue)).setText(reminder.getDisplayText());
        }
        // The supplier reads the current value from textViewReminderTextValue and the accept
        // callback stores nothing, so the saved text is whatever that view shows when a fill
        // method runs.
        DialogHelper.getInstance().bindTextInput(findViewById(R.id.relativeDisplayTextReminder), this, getString(R.string.reminder_settings_text), new TextSupplier() {
            @Override
            public String getString() {
                return ((TextView) findViewById(R.id.textViewReminderTextValue)).getText().toString();
            }

            @Override
            public boolean isAvailable() {
                return false;
            }
        }, new TextCallback() {
            @Override
            public void accept(String value) {
            }
        }, findViewById(R.id.textViewReminderTextValue), "", null, null, false, 1000);
    }

    /**
     * Builds a preview reminder from the current screen; unlike fillReminderFromUi it does not
     * trim the text and puts abc in place of an empty value, so the test always carries some text.
     */
    @Override
    public void fillTestReminder(Reminder reminder) {
        UserPreferences.getInstance(getApplicationContext());

        // Local count for the fixed remind field, left at 0 when the input is empty or not a
        // number; the field this.repeatCount is a separate value used for the icon repeat.
        int repeatCount = 0;
        try {
            repeatCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception e) {
        }

        CompoundButton displayText = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);
        String displayTextValue = ((TextView) findViewById(R.id.textViewReminderTextValue)).getText().toString();
        if (displayTextValue.isEmpty()) {
            displayTextValue = "abc";
        }

        Spinner spinnerDisplayTextIconType = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);

        reminder.setReminderType(1);
        reminder.setIconRepeat(1);
        reminder.setRemindMode(vibrationRepeats);
        reminder.setRemindFixed(repeatCount);
        reminder.setAddCustomVibration(false);
        reminder.setExtraOption(false);
        reminder.setIconRepeat(this.repeatCount);

        reminder.setDisplayText(displayTextValue);
        reminder.setDisplayTextEnabled(displayText.isChecked());
        reminder.setDisplayTextVisible(displayText.isChecked());

        reminder.setIconType(iconMode);
        reminder.setIconPath(iconPath);
        // This is the last of the setIconRepeat calls, so the picker's count is what the reminder
        // keeps and the earlier value 1 never survives.
        reminder.setIconRepeat(this.repeatCount);
    }

    @Override
    public void fillReminderFromUi(Reminder reminder) {
        UserPreferences.getInstance(getApplicationContext());

        int repeatCount = 0;
        try {
            repeatCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception e) {
        }

        CompoundButton displayText = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);
        // Trimmed, so text made only of spaces is saved as empty.
        String displayTextValue = ((TextView) findViewById(R.id.textViewReminderTextValue)).getText().toString().trim();

        Spinner spinnerDisplayTextIconType = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);

        reminder.setReminderType(1);
        reminder.setIconRepeat(1);
        reminder.setRemindMode(vibrationRepeats);
        reminder.setRemindFixed(repeatCount);
        reminder.setAddCustomVibration(false);
        reminder.setExtraOption(false);
        reminder.setIconRepeat(this.repeatCount);

        reminder.setDisplayText(displayTextValue);
        reminder.setDisplayTextEnabled(displayText.isChecked());
        reminder.setDisplayTextVisible(displayText.isChecked());

        reminder.setIconType(iconMode);
        reminder.setIconPath(iconPath);
        reminder.setIconRepeat(this.repeatCount);
    }

    /**
     * Adds one check after the base validation: a reminder with repeatMode 1 whose reminderTime is
     * earlier than System.currentTimeMillis is rejected with a notice dialog, whose OK button only
     * closes it.
     */
    @Override
    public boolean validateRepeatDays(Reminder reminder) {
        if (!super.validateRepeatDays(reminder)) {
            return false;
        }
        if (repeatMode == 1 && System.currentTimeMillis() > reminderTime) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(R.string.choose_valid_start_date_time)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();
            return false;
        }

        return true;
    }


    /**
     * Stores and returns the given mode; ApplyIconTask and the icon chooser call it from outside
     * the instance.
     */
    public static int setIconMode(ReminderSettingsPaceActivity activity, int iconMode) {
        activity.iconMode = iconMode;
        return iconMode;
    }

    public static void refreshIconView(ReminderSettingsPaceActivity activity) {
        activity.updateIconPreview();
    }

    public static void refreshRepeatVisibility(ReminderSettingsPaceActivity activity) {
        activity.updateRepeatFields();
    }

    public static void refreshReminderTextVisibility(ReminderSettingsPaceActivity activity) {
        activity.updateReminderTextVisibility();
    }

    /**
     * Stores and returns the path; ApplyIconTask passes only the downloaded file name, which mode
     * 1 resolves inside the icons directory.
     */
    public static String setIconPath(ReminderSettingsPaceActivity activity, String iconPath) {
        activity.iconPath = iconPath;
        return iconPath;
    }

    /**
     * Redraws the icon row from iconMode and iconPath. The label is set before loading, so when
     * loading throws the row still names the chosen source, the earlier image stays and a toast
     * reports the error.
     */
    public final void updateIconPreview() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewNotificationIcon);
        TextView nameView = (TextView) findViewById(R.id.textViewIconName);
        if (iconMode == 0) {

            String sDefault = "Default";

            try {
                sDefault = getResources().getStringArray(R.array.sleep_parser_level)[0];
            } catch (Exception e) {
                // Empty
            }

            nameView.setText(sDefault);

            imageView.setImageBitmap(AppUtils.getAppIconCached(getApplicationContext(), reminder.getPackageName()));
        } else if (iconMode == 2) {
            nameView.setText(getString(R.string.app_custom_title));

            // The try-with-resources closes the stream even when decoding throws, and a URI that
            // can no longer be opened lands in the catch.
            try {
                // The stored string is a content URI, so the image is read through the content
                // resolver.
                try (InputStream in = getContentResolver().openInputStream(Uri.parse(iconPath))) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        } else if (iconMode == 1) {
            nameView.setText(getString(R.string.gallery));

            try {
                // Mode 1 resolves iconPath as a child of the icons directory, the same directory
                // onActivityResult downloads into.
                imageView.setImageBitmap(BitmapFactory.decodeFile(BackupStorage.getChildFile(BackupStorage.getIconsDirectory(getApplicationContext()), iconPath).getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Row visibility for each remind mode: 0 hides both rows, 1 shows only the every row, 2 shows
     * both, and any other value leaves them as they are.
     */
    public final void updateRepeatFields() {
        if (vibrationRepeats == 0) {
            findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
            findViewById(R.id.relativeRemindEvery).setVisibility(View.GONE);
        } else if (vibrationRepeats == 1) {
            findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
            findViewById(R.id.relativeRemindEvery).setVisibility(View.VISIBLE);
        } else if (vibrationRepeats == 2) {
            findViewById(R.id.relativeRemindFixed).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeRemindEvery).setVisibility(View.VISIBLE);
        }
    }

    public final void updateReminderTextVisibility() {
        CompoundButton displayText = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);

        // A missing switch counts as unchecked, so the text value is hidden.
        if (displayText != null && displayText.isChecked()) {
            findViewById(R.id.textViewReminderTextValue).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewReminderTextValue).setVisibility(View.GONE);
        }
    }

    /**
     * Handles both icon pickers; any other request code or a cancelled result leaves the icon
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Custom pick: stores the returned URI as text and shows it at once.
        if (requestCode == 10052 && resultCode == RESULT_OK) {
            iconMode = 2;
            iconPath = String.valueOf(data.getData());

            updateIconPreview();
        } else if (requestCode == 10053 && resultCode == RESULT_OK) {
            // The gallery returns the image address and its file type as extras.
            String imageURL = data.getStringExtra("image");
            String imageType = data.getStringExtra("imageType");

            Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

            File file = BackupStorage.getIconsDirectory(getApplicationContext());
            // The name is the current millisecond count followed by the type, so each download
            // gets a new file; a type of png gives a name ending in .png.
            String fileName = System.currentTimeMillis() + "." + imageType;

            File fileCreated = BackupStorage.getChildFile(file, fileName);
            // Any file already holding that name is removed before the download writes it.
            if (fileCreated.exists()) {
                fileCreated.delete();
            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(StringTable.getUserAgent());
            // The handler keeps this activity and the bare file name; on success ApplyIconTask
            // sets mode 1 with that name.
            client.get(imageURL, new ImageDownloadHandler(ReminderSettingsPaceActivity.this, fileCreated, fileName));
        }
    }
}
