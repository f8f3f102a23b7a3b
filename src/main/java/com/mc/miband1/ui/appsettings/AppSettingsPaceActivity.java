/*
 * Edits the notification settings of the rule held in the inherited app field. onCreate copies
 * each value from app into either a field of this activity or a bound view, and the pickers,
 * switches and dialogs then change only those fields and views. Nothing reaches a NotificationRule
 * until applyAppSettings copies fields and widget states into one, while applyTestSettings fills a
 * rule with filler content for a test notification. The icon choice takes one of three paths: the
 * app's own icon, a gallery download finished by ImageDownloadHandler, or a picked image. All
 * three end in iconType, customIconPath and updateIconPreview. The visibility helpers keep
 * dependent rows in step with their switches, so each runs once after binding and again from its
 * listener.
 */
package com.mc.miband1.ui.appsettings;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.iconsgallery.IconsGalleryActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import app.display.AppSettingsBaseActivity;

import app.file.BackupStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.model2.CallAlertBase;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;

import app.text.StringTable;

public class AppSettingsPaceActivity extends AppSettingsBaseActivity {
    /**
     * Icon source, which also sets how customIconPath is read: 0 uses the app's own icon and
     * ignores the path, 1 treats the path as a file name inside the icons directory, and 2 treats
     * it as a picked content Uri or a full path. ApplyDownloadedIcon writes this field and
     * customIconPath directly.
     */
    public int iconType;
    public String customIconPath;
    /**
     * Pending value from the icon repeat picker. Only applyAppSettings and applyTestSettings write
     * it into a rule.
     */
    public int iconRepeatCount;
    /**
     * Loaded from getRemindFixed and written back with setRemindFixed. It is the count behind the
     * fixed-repeat row, which is shown only in remind mode 2.
     */
    public int repeatVibrationCount;
    /**
     * Index into the repeat modes array. Values 0, 1 and 2 choose which remind rows
     * updateRemindVisibility shows.
     */
    public int remindMode;
    /**
     * Pending delay for bulk display mode, shown with the seconds label by its picker.
     */
    public int bulkNotificationDelay;

    /**
     * Only types 0, 1 and 2 are handled, and any other value leaves both views as they are. Type 0
     * shows the cached icon of app's package. Type 1 joins customIconPath to the icons directory
     * before decoding. Type 2 reads a content Uri through the content resolver and passes a full
     * path to decodeFile. Exceptions in the two file cases are logged and reported with a toast.
     */
    public final void updateIconPreview() {
        ImageView img = (ImageView) findViewById(R.id.imageViewNotificationIcon);
        TextView label = (TextView) findViewById(R.id.textViewIconName);
        if (iconType == 0) {
            String iconString = "Default";
            // The first entry of the string array is used as the label, and "Default" stays if the
            // lookup throws.
            try {
                iconString = getResources().getStringArray(R.array.sleep_parser_level)[0];
            } catch (Exception e) {
            }
            label.setText(iconString);
            img.setImageBitmap(AppUtils.getAppIconCached(getApplicationContext(), app.getPackageName()));
        } else if (iconType == 2) {
            label.setText(getString(R.string.app_custom_title));
            try {
                if (customIconPath.startsWith("content:")) {
                    try (InputStream in = getContentResolver().openInputStream(Uri.parse(customIconPath))) {
                        img.setImageBitmap(BitmapFactory.decodeStream(in));
                    }
                } else {
                    img.setImageBitmap(BitmapFactory.decodeFile(customIconPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        } else if (iconType == 1) {
            label.setText(getString(R.string.gallery));
            try {
                img.setImageBitmap(BitmapFactory.decodeFile(BackupStorage.getChildFile(BackupStorage.getIconsDirectory(getApplicationContext()), customIconPath).getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every binding below reads from app, so the activity closes before touching any view when
        // it is absent.
        if (app == null) {
            finish();
            return;
        }

        UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeBasicsShowMore), findViewById(R.id.containerBasics));
        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeDisplayShowMore), findViewById(R.id.containerDisplay));
        // Unlike the other two sections, opening the advanced one also runs the callback that
        // reveals containerBoxTime. The next statement keeps that box hidden until then.
        DialogHelper.getInstance().bindExpandableSectionFull(this, findViewById(R.id.relativeAdvancedShowMore), findViewById(R.id.containerAdvanced), new Runnable() {
            @Override
            public void run() {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxTime), View.VISIBLE);
            }
        });
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxTime), View.GONE);
        // The tips row is looked up first because the layout may not contain it.
        if (findViewById(R.id.relativeTimeQuickTips) != null) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTimeQuickTips), View.GONE);
        }

        // Binding

        iconType = app.getIconBitmapType();
        customIconPath = app.getIconBitmapPath();

        // The three options line up with iconType values. Choice 0 applies at once. Choice 1 opens
        // IconsGalleryActivity under request 10053; ApplyDownloadedIcon sets iconType once the
        // file exists. Choice 2 opens a picker for any image under request 10052 and leaves
        // iconType unchanged until onActivityResult gets RESULT_OK.
        findViewById(R.id.relativeIconBitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iconString = "Default";
                try {
                    iconString = getResources().getStringArray(R.array.sleep_parser_level)[0];
                } catch (Exception e) {
                }
                CharSequence options[] = new CharSequence[]{iconString, getString(R.string.gallery), getString(R.string.app_custom_title)};
                DialogHelper.getInstance().showSingleChoiceDialog(AppSettingsPaceActivity.this, getString(R.string.choose), options, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        if (index == 0) {
                            iconType = 0;
                            updateIconPreview();
                        } else if (index == 1) {
                            startActivityForResult(new Intent(AppSettingsPaceActivity.this, IconsGalleryActivity.class), 10053);
                        } else if (index == 2) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, 10052);
                        }
                    }
                });
            }
        });

        // The first preview shows the type and path just read from app.
        updateIconPreview();

        // The getter gives the picker its current value, and the callback stores the picked index
        // as the new count.
        iconRepeatCount = app.getIconRepeat();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeIconRepeat), this,
                getString(R.string.times), new IntGetter() {
                    @Override
                    public int compute() {
                        return iconRepeatCount;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        iconRepeatCount = index;
                    }
                }, findViewById(R.id.textViewIconRepeatValue), getString(R.string.times));


        repeatVibrationCount = app.getRemindFixed();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeRemindFixed), this,
                getString(R.string.times), new IntGetter() {
                    @Override
                    public int compute() {
                        return repeatVibrationCount;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        repeatVibrationCount = index;
                    }
                }, findViewById(R.id.textViewRepeatVibrationForValue), getString(R.string.times));

        // Entry 0 of the mode labels is replaced with the app-repeat string before binding, so the
        // first choice reads differently from the resource array.
        remindMode = app.getRemindMode();
        String repeatModesArray[] = getResources().getStringArray(R.array.v2_repeat_modes_array);
        repeatModesArray[0] = getString(R.string.main_screen_app_repeat);
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeRemindMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return remindMode;
                    }
                },
                repeatModesArray,
                findViewById(R.id.textViewRemindModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        // The visibility refresh must follow each mode change, or rows for the
                        // previous mode would stay on screen.
                        remindMode = index;
                        updateRemindVisibility();
                    }
                });

        // The initial call matches the rows to the mode loaded from app.
        updateRemindVisibility();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeDisplayCustomTitle),
                findViewById(R.id.switchDisplayCustomTitle),
                app.isDisplayCustomTitleEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // When the value from ConfigValidator.queryValue differs from the expected
                        // entry, an alert with the pro-only strings is shown. The title field
                        // visibility update below still runs in both cases.
                        ConfigValidator configValidator = new ConfigValidator();
                        int result = configValidator.queryValue(getApplicationContext());
                        if (result != ConfigValidator.expectedCodes[62]) {
                            new AlertDialog.Builder(AppSettingsPaceActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(getString(R.string.pro_only_alert))
                                    .setTitle(getString(R.string.pro_only))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                        }
                                    }).show();
                        }
                        // The title edit box is shown only while this switch is on.
                        updateCustomTitleVisibility();
                    }
                });
        updateCustomTitleVisibility();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeDisplayCustomText),
                findViewById(R.id.switchDisplayCustomText),
                app.isDisplayCustomTextEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // This is the same check as for the custom title, against a different
                        // expected entry, before the text field visibility is refreshed.
                        ConfigValidator configValidator = new ConfigValidator();
                        int result = configValidator.queryValue(getApplicationContext());
                        if (result != ConfigValidator.expectedCodes[81]) {
                            new AlertDialog.Builder(AppSettingsPaceActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(getString(R.string.pro_only_alert))
                                    .setTitle(getString(R.string.pro_only))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                        }
                                    }).show();
                        }
                        updateCustomTextVisibility();
                    }
                });
        updateCustomTextVisibility();

            // The bulk and last-notification switches exclude each other. For example, with
            // last-notification on, turning bulk on clears last-notification, and the reverse
            // listener does the same the other way.
            DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeDisplayBulkNotification),
                    findViewById(R.id.switchDisplayBulkNotification),
                    app.isDisplayLastNotificationBulkMode(),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The delay row must follow the switch before the other switch is
                            // touched.
                            updateBulkVisibility();
                            CompoundButton simpleSwitch = (CompoundButton) findViewById(R.id.switchDisplayLastNotification);
                            if (buttonView.isChecked() && simpleSwitch.isChecked()) {
                                simpleSwitch.setChecked(false);
                            }
                        }
                    });
            updateBulkVisibility();

        // The delay picker writes only bulkNotificationDelay, and applyAppSettings saves it
        // whatever the bulk switch state.
        bulkNotificationDelay = app.getDisplayLastNotificationBulkModeDelay();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.containerNotificationBulkDelay), this,
                getString(R.string.app_settings_display_bulk_notification_title), new IntGetter() {
                    @Override
                    public int compute() {
                        return bulkNotificationDelay;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        bulkNotificationDelay = index;
                    }
                }, findViewById(R.id.textViewNotificationBulkDelayValue), getString(R.string.seconds));

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeDisplayLastNotification),
                findViewById(R.id.switchDisplayLastNotification),
                app.isDisplayLastNotificationMode(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The grouped and alternative checkboxes are shown only while
                        // last-notification is on.
                        updateLastNotificationVisibility();
                        CompoundButton extendedSwitch = (CompoundButton) findViewById(R.id.switchDisplayBulkNotification);
                        if (buttonView.isChecked() && extendedSwitch.isChecked()) {
                            extendedSwitch.setChecked(false);
                        }
                    }
                });
        // The initial call hides the checkboxes when the mode starts off.
        updateLastNotificationVisibility();

        ((CheckBox) findViewById(R.id.checkboxLastNotificationGrouped)).setChecked(app.isDisplayLastNotificationGroupedMode());
        ((CheckBox) findViewById(R.id.checkboxLastNotificationAlternative)).setChecked(app.isDisplayLastNotificationAlternativeMode());

            // Display
            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayNotificationContactName),
                    findViewById(R.id.switchDisplayNotificationContactName),
                    app.isDisplayTextContactName());

            // No listener is attached to these switches here. applyAppSettings reads their states
            // back by view id.
            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayNotificationSmartText),
                    findViewById(R.id.switchDisplayNotificationSmartText),
                    app.isDisplayTextSmartWords());

            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayNotificationHideSummaryText),
                    findViewById(R.id.switchDisplayNotificationHideSummaryText),
                    app.isHideNotificationSummaryText());

            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayInvertNotificationTitleText),
                    findViewById(R.id.switchDisplayNotificationInvertTitleText),
                    app.isDisplayInvertNotificationTitleText());

            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeNotificationUppercaseText),
                    findViewById(R.id.switchNotificationUppercaseText),
                    app.isDisplayUppercaseText());

            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeNotificationReverseStringsOrder),
                    findViewById(R.id.switchNotificationReverseStringsOrder),
                    app.isReverseStringsOrder());


            // Both custom fields are filled only when present, and they are limited to 120
            // characters of input.
            EditText editText = (EditText) findViewById(R.id.editTextDisplayCustomTitle);
            if (editText != null) {
                editText.setText(String.valueOf(app.getDisplayTitle()));
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            }

            editText = (EditText) findViewById(R.id.editTextDisplayCustomText);
            if (editText != null) {
                editText.setText(String.valueOf(app.getDisplayText()));
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            }

            // The ignore-words field and its line checkbox are read back unchanged in
            // applyAppSettings.
            editText = (EditText) findViewById(R.id.editTextDisplayTextIgnoreWords);
            if (editText != null) {
                editText.setText(app.getDisplayTextIgnoreWordsFiltered(true));
            }

            CompoundButton checkBox = (CompoundButton) findViewById(R.id.checkBoxDisplayTextIgnoreWordsLine);
            if (checkBox != null) {
                checkBox.setChecked(app.isDisplayTextIgnoreWordsLine());
            }

            // The clear-on-phone row and its divider line are made visible before binding.
            findViewById(R.id.relativeClearNotificationPhone).setVisibility(View.VISIBLE);
            findViewById(R.id.lineClearNotificationPhone).setVisibility(View.VISIBLE);
            DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeClearNotificationPhone),
                    findViewById(R.id.switchClearNotificationPhone),
                    app.isClearNotificationPhone());
        // The text-effect row and its line are always hidden in this screen.
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisplayTextEffect), View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Call alert rules get items 201 and 202, SimpleNotification rules get no extra items, and
        // all other rules get 101 and 102. Item 100 is added only for mail packages.
        if (app instanceof CallAlertBase) {
            menu.add(0, 201, 0, getString(R.string.main_add_custom_contact));
            menu.add(0, 202, 0, getString(R.string.app_disable_custom_contact));
        } else if (app instanceof SimpleNotification) {
        } else {
            if (NotificationRule.isMailPackage(app.getPackageName())) {
                menu.add(0, 100, 0, getString(R.string.app_tips_mute_groups));
            }
            menu.add(0, 101, 0, getString(R.string.main_add_custom_contact));
            menu.add(0, 102, 0, getString(R.string.app_add_custom_weekend));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items 201 and 202 end the screen with a result code and a matching action intent for the
        // calling screen to act on. The other items call helpers from the base class.
        switch (item.getItemId()) {
            case 100:
                showFiltersSection();
                return true;
            case 101:
                addCustomContact();
                return true;
            case 102:
                addWeekendClickListener.onClick(null);
                return true;
            case 201:
                setResult(10085, AppUtils.buildActionIntent("10085"));
                finish();
                return true;
            case 202:
                setResult(10060, AppUtils.buildActionIntent("10060"));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Mode 0 hides both remind rows, mode 1 shows only the every row, and mode 2 shows both. Any
     * other value leaves them untouched.
     */
    public final void updateRemindVisibility() {
        // The early return covers layouts without the fixed row, so the lookups below are skipped.
        if (findViewById(R.id.relativeRemindFixed) == null)
            return;
        switch (remindMode) {
            case 0:
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindEvery), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindFixed), View.GONE);
                break;
            case 1:
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindEvery), View.VISIBLE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindFixed), View.GONE);
                break;
            case 2:
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindEvery), View.VISIBLE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindFixed), View.VISIBLE);
                break;
        }
    }

    /**
     * The bulk delay row is shown only while the bulk switch is on, and nothing happens if either
     * view is missing.
     */
    public final void updateBulkVisibility() {
        CompoundButton simpleSwitch = (CompoundButton) findViewById(R.id.switchDisplayBulkNotification);
        View view = findViewById(R.id.containerNotificationBulkDelay);
        if (view != null && simpleSwitch != null) {
            if (simpleSwitch.isChecked()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The custom text box and the generated-text options container take turns: exactly one of them
     * is visible.
     */
    public final void updateCustomTextVisibility() {
        CompoundButton extendedSwitch = (CompoundButton) findViewById(R.id.switchDisplayCustomText);
        if (extendedSwitch.isChecked()) {
            findViewById(R.id.editTextDisplayCustomText).setVisibility(View.VISIBLE);
            findViewById(R.id.containerNotificationTextOptions).setVisibility(View.GONE);
        } else {
            findViewById(R.id.editTextDisplayCustomText).setVisibility(View.GONE);
            findViewById(R.id.containerNotificationTextOptions).setVisibility(View.VISIBLE);
        }
    }

    public final void updateCustomTitleVisibility() {
        CompoundButton extendedSwitch = (CompoundButton) findViewById(R.id.switchDisplayCustomTitle);
        if (extendedSwitch.isChecked()) {
            findViewById(R.id.editTextDisplayCustomTitle).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextDisplayCustomTitle).setVisibility(View.GONE);
        }
    }

    public final void updateLastNotificationVisibility() {
        CompoundButton simpleSwitch = (CompoundButton) findViewById(R.id.switchDisplayLastNotification);
        // The guard skips the update when the layout has no last-notification switch.
        if (simpleSwitch != null) {
            findViewById(R.id.checkboxLastNotificationGrouped).setVisibility(simpleSwitch.isChecked() ? View.VISIBLE : View.GONE);
            findViewById(R.id.checkboxLastNotificationAlternative).setVisibility(simpleSwitch.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is stored as the string form of the returned URI, with type 2. A
        // cancelled pick changes nothing.
        if (requestCode == 10052) {
            if (resultCode == RESULT_OK) {
                iconType = 2;
                customIconPath = String.valueOf(data.getData());
                updateIconPreview();
            }
        } else if (requestCode == 10053) {
            if (resultCode == RESULT_OK) {
                // The gallery returns a download URL and a file extension. The target name is the
                // current millisecond time, a dot and that extension, placed in the icons
                // directory.
                String url = data.getStringExtra("image");
                String type = data.getStringExtra("imageType");
                Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                String fileName = System.currentTimeMillis() + "." + type;

                File target = BackupStorage.getChildFile(BackupStorage.getIconsDirectory(getApplicationContext()), fileName);
                // Any file already at that name is removed before the response handler writes the
                // download there.
                if (target.exists())
                    target.delete();

                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(StringTable.buildSecondText());
                // The download runs asynchronously. iconType and customIconPath change only later,
                // when ApplyDownloadedIcon runs on the main thread.
                client.get(url, new ImageDownloadHandler(this, target, fileName));
            }
        } else if (requestCode == 10018) {
            if (resultCode == RESULT_OK) {

                // The last segment of the returned URI must be a numeric contact id.
                // Long.parseLong throws otherwise, and the catch below logs it and leaves the icon
                // unchanged.
                String lastPathSegment = data.getData().getLastPathSegment();

                try {
                    String fileName = System.currentTimeMillis() + ".png";

                    File target = BackupStorage.getChildFile(BackupStorage.getIconsDirectory(getApplicationContext()), fileName);

                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(lastPathSegment));
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);

                    // A contact without a photo yields null, and then nothing is written or
                    // changed.
                    if (input != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        FileOutputStream out = new FileOutputStream(target);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();

                        // The saved contact photo is a full file path, so it uses type 2 rather
                        // than the gallery type.
                        iconType = 2;
                        customIconPath = target.getAbsolutePath();
                        updateIconPreview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onSettingsLoaded() {
        // The status bar and, if present, the toolbar get the same startup background color.
        int backgroundColor = ContextCompat.getColor(this, R.color.backgroundStartupScreen);
        AppUtils.applyStatusBarColor(getWindow(), backgroundColor, true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void applyAppSettings(NotificationRule currentSettings) {
        UserPreferences.getInstance(getApplicationContext());
        CompoundButton displayCustomTitle = (CompoundButton) findViewById(R.id.switchDisplayCustomTitle);
        CompoundButton displayCustomText = (CompoundButton) findViewById(R.id.switchDisplayCustomText);
        CompoundButton displayLastNotification = (CompoundButton) findViewById(R.id.switchDisplayLastNotification);
        CompoundButton displayBulkNotification = (CompoundButton) findViewById(R.id.switchDisplayBulkNotification);
        CheckBox displayLastGroupedNotification = (CheckBox) findViewById(R.id.checkboxLastNotificationGrouped);
        CheckBox displayLastAlternativeNotification = (CheckBox) findViewById(R.id.checkboxLastNotificationAlternative);
        String displayCustomTitleValue = ((EditText) findViewById(R.id.editTextDisplayCustomTitle)).getText().toString();
        String displayCustomTextValue = ((EditText) findViewById(R.id.editTextDisplayCustomText)).getText().toString();
        EditText classicDisplayTextIgnoreWordsValue = (EditText) findViewById(R.id.editTextDisplayTextIgnoreWords);
        CompoundButton checkBoxDisplayTextIgnoreWordsLine = (CompoundButton) findViewById(R.id.checkBoxDisplayTextIgnoreWordsLine);
        CompoundButton displayNotificationContactSwitch = (CompoundButton) findViewById(R.id.switchDisplayNotificationContactName);
        CompoundButton displayNotificationSmartSwitch = (CompoundButton) findViewById(R.id.switchDisplayNotificationSmartText);
        CompoundButton displayNotificationHideSummarySwitch = (CompoundButton) findViewById(R.id.switchDisplayNotificationHideSummaryText);
        CompoundButton displayInvertNotificationTitleSwitch = (CompoundButton) findViewById(R.id.switchDisplayNotificationInvertTitleText);
        CompoundButton displayNotificationUppercaseSwitch = (CompoundButton) findViewById(R.id.switchNotificationUppercaseText);
        CompoundButton displayNotificationReverseSwitch = (CompoundButton) findViewById(R.id.switchNotificationReverseStringsOrder);
        CompoundButton displayNotificationClearPhone = (CompoundButton) findViewById(R.id.switchClearNotificationPhone);

        // Repeat V2 is always saved as 1, and the later setIconRepeat(iconRepeatCount) replaces
        // the 1 set here.
        currentSettings.setRepeatV2(1);
        currentSettings.setIconRepeat(1);
        currentSettings.setRemindMode(remindMode);
        currentSettings.setRemindFixed(repeatVibrationCount);

        // Both custom vibration flags are always saved as off from this screen.
        currentSettings.setAddCustomVibration(false);
        currentSettings.setAddCustomVibrationBefore(false);

        // The title and text are saved even when their switches are off, so the typed text
        // survives for later.
        currentSettings.setDisplayTitle(displayCustomTitleValue);
        currentSettings.setDisplayText(displayCustomTextValue);

        currentSettings.setDisplayCustomTitleEnabled(displayCustomTitle.isChecked());
        currentSettings.setDisplayCustomTextEnabled(displayCustomText.isChecked());
        currentSettings.setDisplayLastNotificationMode(displayLastNotification.isChecked());
        currentSettings.setDisplayLastNotificationBulkMode(displayBulkNotification.isChecked());
        currentSettings.setDisplayLastNotificationBulkModeDelay(bulkNotificationDelay);
        currentSettings.setDisplayLastNotificationGroupedMode(displayLastGroupedNotification.isChecked());
        currentSettings.setDisplayLastNotificationAlternativeMode(displayLastAlternativeNotification.isChecked());

        currentSettings.setDisplayTextIgnoreWords(classicDisplayTextIgnoreWordsValue.getText().toString());
        currentSettings.setDisplayTextIgnoreWordsLine(checkBoxDisplayTextIgnoreWordsLine.isChecked());
        currentSettings.setDisplayTextSmartWords(displayNotificationSmartSwitch.isChecked());
        currentSettings.setDisplayTextContactName(displayNotificationContactSwitch.isChecked());
        currentSettings.setHideNotificationSummaryText(displayNotificationHideSummarySwitch.isChecked());
        currentSettings.setDisplayInvertNotificationTitleText(displayInvertNotificationTitleSwitch.isChecked());
        currentSettings.setDisplayUppercaseText(displayNotificationUppercaseSwitch.isChecked());
        currentSettings.setReverseStringsOrder(displayNotificationReverseSwitch.isChecked());

        // Type and path are saved together because the path only has meaning for its type.
        currentSettings.setIconBitmapType(iconType);
        currentSettings.setIconBitmapPath(customIconPath);
        currentSettings.setIconRepeat(iconRepeatCount);


        currentSettings.setClearNotificationPhone(displayNotificationClearPhone.isChecked());
    }

    @Override
    public void applyTestSettings(NotificationRule currentSettings) {
        UserPreferences.getInstance(getApplicationContext());

        CompoundButton displayCustomTitle = (CompoundButton) findViewById(R.id.switchDisplayCustomTitle);
        CompoundButton displayCustomText = (CompoundButton) findViewById(R.id.switchDisplayCustomText);
        String displayCustomTitleValue = ((EditText) findViewById(R.id.editTextDisplayCustomTitle)).getText().toString();
        String displayCustomTextValue = ((EditText) findViewById(R.id.editTextDisplayCustomText)).getText().toString();

        // Each enabled but empty custom field gets "abc" for the test. For example, title switch
        // on with an empty box sends "abc" as the title.
        if (displayCustomTitle.isChecked() && displayCustomTitleValue.isEmpty()) {
            displayCustomTitleValue = "abc";
        }
        if (displayCustomText.isChecked() && displayCustomTextValue.isEmpty()) {
            displayCustomTextValue = "abc";
        }

        CompoundButton displayInvertNotificationTitleSwitch = (CompoundButton) findViewById(R.id.switchDisplayNotificationInvertTitleText);

        currentSettings.setRepeatV2(1);
        currentSettings.setRemindMode(remindMode);
        currentSettings.setRemindFixed(repeatVibrationCount);

        currentSettings.setAddCustomVibration(false);
        currentSettings.setIconRepeat(1);
        currentSettings.setAddCustomVibrationBefore(false);

        // Use the contact name as text when the custom text is empty
        if (app instanceof CallAlertBase) {
            // For call alerts the contact name fills the text only if it is still empty after the
            // step above. That happens only while the custom text switch is off, since an enabled
            // empty field already became "abc".
            if (app.getContactName() != null &&
                    !app.getContactName().isEmpty() &&
                    displayCustomTextValue.isEmpty()) {
                displayCustomTextValue = app.getContactName();
            }
        }

        currentSettings.setDisplayCustomTitleEnabled(displayCustomTitle.isChecked());
        currentSettings.setDisplayCustomTextEnabled(displayCustomText.isChecked());
        currentSettings.setDisplayTitle(displayCustomTitleValue);
        currentSettings.setDisplayText(displayCustomTextValue);
        currentSettings.setDisplayInvertNotificationTitleText(displayInvertNotificationTitleSwitch.isChecked());

        // The title comes from the call chain on getSupportActionBar(), and the test button string is used whenever
        // that chain throws. The text is always the test button string.
        try {
            currentSettings.setNotificationTitle(getSupportActionBar().getTitle().toString());
        } catch (Exception e) {
            currentSettings.setNotificationTitle(getString(R.string.test_notify_button));
        }
        currentSettings.setNotificationText(getString(R.string.test_notify_button));

        currentSettings.setIconBitmapType(iconType);
        currentSettings.setIconBitmapPath(customIconPath);
        currentSettings.setIconRepeat(iconRepeatCount);

        // The rule carries this app's package name.
        currentSettings.setPackageName(app.getPackageName());
    }

    @Override
    public void initLayout() {
        colorUpdateLocked = true;
        setContentView(R.layout.activity_app_settings_pace);

        // Simple UI mode hides the advanced and time boxes right after the layout is set.
        if (UserPreferences.getInstance(getApplicationContext()).isSimpleUIMode()) {

            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxAdvanced), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxTime), View.GONE);
        }
    }
}
