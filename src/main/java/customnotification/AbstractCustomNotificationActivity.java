/*
 * Edits one custom band notification and can fire a test of it. onCreate builds the form, binds
 * each row to the public fields or to its views, and calls the subclass's loadSettings to fill
 * them; the subclass's saveSettings runs on back or home. The public fields hold the shared state:
 * pickers write them, the previews read them, and sendTestNotification packs them with the live
 * views into a broadcast CustomNotification. Row visibility follows UserPreferences flags, the
 * stored advanced flag and the switches. Icons and pictures arrive through onActivityResult, and
 * downloads report back through runnables posted to the main looper.
 */
package customnotification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.iconsgallery.IconsGalleryActivity;
import com.mc.miband1.ui.weather.WeatherByteTables;
import com.mc.mibandlite1.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ui.ActivityUtils;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.file.BackupStorage;
import app.file.PrefsStore;
import app.model2.CustomNotification;
import app.model2.NotificationRule;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import app.display.IconListAdapter;
import app.display.NotificationIcon;
import app.text2.FriendNotifier;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables20.ImageFitter;
import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;
import app.cache.signature.RoundedTransform;
import locale.LocaleIntentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public abstract class AbstractCustomNotificationActivity extends AppCompatActivity {
    /**
     * Opaque ARGB colour (alpha byte 0xFF) for the LED. The colour picker writes it,
     * updateColorPreview draws it, and sendTestNotification sends it as the band colour.
     */
    public int ledColor = 0xFF1C5EFF;
    /**
     * Vibration defaults are one pulse of 400 ms, with 500 ms between pulses. The int pickers in
     * onCreate read and overwrite these fields directly, and sendTestNotification uses them for
     * both the normal and the before vibration.
     */
    public int vibrationCount = 1;
    public int vibrationLength = 400;
    public int vibrationDelay = 500;
    /**
     * Index into the five text effect choices built in onCreate, so it ranges from 0 to 4.
     */
    public int textEffectIndex;
    /**
     * Whether the picture row is on. While it is false, sendTestNotification sends no picture.
     */
    public boolean pictureEnabled;
    /**
     * Filesystem path of the saved picture PNG, or null when there is none. The file it names is
     * deleted when a new picture replaces it.
     */
    public String picturePath;
    /**
     * Assigned only in onPrepareOptionsMenu, so it stays null until the menu has been prepared.
     */
    public Menu optionsMenu;
    /**
     * 0 means the app's own icon, 1 a gallery icon downloaded into the icons directory, and 2 a
     * picture picked through the system content chooser.
     */
    public int iconType;
    /**
     * Its meaning depends on iconType: for 1 it is a file name relative to the icons directory,
     * for 2 the string form of the picked content Uri, and for 0 it is not read.
     */
    public String customIconPath;
    /**
     * Read from the notifyFriendMode intent extra. It selects the menu, skips the save prompt on
     * back, and keeps the icon and text rows visible on devices that are not isVisible.
     */
    public boolean notifyFriendMode = false;

    /**
     * Shared click handler for the colour row. The picker opens on the current ledColor; on
     * selection the field is replaced and the circle preview is redrawn.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorPickerDialog.showColorPicker(AbstractCustomNotificationActivity.this, ledColor, new ColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    ledColor = color;
                    updateColorPreview();
                }
            });
        }
    };

    /**
     * Receives the saved state bundle. Values it writes into the fields replace the defaults set
     * earlier in onCreate.
     */
    public abstract void loadSettings(Bundle bundle);

    /**
     * Persists the form. It runs on the back key, either directly or after the yes button of the
     * prompt, and on the toolbar home item.
     */
    public abstract void saveSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else, so every later visibility decision and the menu choice
        // already see the mode.
        if (getIntent() != null)
            notifyFriendMode = getIntent().getBooleanExtra("notifyFriendMode", false);

        // The stored locale is applied before the layout is inflated, so the strings it loads
        // follow that locale. The intent and its bundle extra are then handed to
        // LocaleIntentHelper.
        ActivityUtils.applyStoredLocale(this);
        LocaleIntentHelper.handleIntent(getIntent());
        Bundle config = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        LocaleIntentHelper.handleBundle(config);
        setContentView(R.layout.activity_custom_notification);
        // The toolbar becomes the action bar, with an up arrow and the tasker_title string as its
        // title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tasker_title));

        // The toolbar and status bar share one colour, and the floating button from the shared
        // layout is hidden.
        int colorPrimaryNew = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimaryNew);
        toolbar.setBackgroundColor(colorPrimaryNew);
        findViewById(R.id.fabButton).setVisibility(View.GONE);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The spinner lists only the NotificationIcon types that getAvailableTypes allows for the
        // current preferences. getSelectedIconId and getSelectedIconName read its selection back.
        Spinner spinnerNotification = findViewById(R.id.spinnerIcon);
        if (spinnerNotification != null) {
            spinnerNotification.setAdapter(new IconListAdapter(this, R.layout.list_row_workout_type, NotificationIcon.getAvailableTypes(userPreferences)));
        }
        // Each display switch may be missing from the layout, hence the null checks. When present,
        // its listener re-runs the matching update method, and one direct call brings the
        // dependent rows in line with the switch's current state.
        CompoundButton switchDisplayNumber = findViewById(R.id.switchDisplayNumber);
        if (switchDisplayNumber != null) {
            switchDisplayNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AbstractCustomNotificationActivity.onDisplayNumberToggled(AbstractCustomNotificationActivity.this);
                }
            });
            updateDisplayNumberFields();
        }
        CompoundButton switchDisplayText = findViewById(R.id.switchDisplayText);
        if (switchDisplayText != null) {
            switchDisplayText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AbstractCustomNotificationActivity.onDisplayTextToggled(AbstractCustomNotificationActivity.this);
                }
            });
            updateDisplayTextVisibility();
        }
        CompoundButton switchDisplayCustomTitle = findViewById(R.id.switchDisplayCustomTitle);
        if (switchDisplayCustomTitle != null) {
            switchDisplayCustomTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AbstractCustomNotificationActivity.onDisplayCustomTitleToggled(AbstractCustomNotificationActivity.this);
                }
            });
            updateCustomTitleVisibility();
        }
        // Choosing position 1 of the text icon type hides the duration fields. The direct call
        // afterwards sets the initial state before any selection event arrives.
        ActivityUtils.postSpinnerListener(findViewById(R.id.spinnerDisplayTextIconType), new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateDisplayTextDurationVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updateDisplayTextDurationVisibility();


        // Each of these switches is bound together with its label and hint views. Their visibility
        // rules stay in the listeners set above.
        DialogHelper.getInstance().bindSwitchToggleTwoViews(findViewById(R.id.textViewDisplayNumber), findViewById(R.id.textViewDisplayNumberHint), findViewById(R.id.switchDisplayNumber));
        DialogHelper.getInstance().bindSwitchToggleTwoViews(findViewById(R.id.textViewDisplayText), findViewById(R.id.textViewDisplayTextHint), findViewById(R.id.switchDisplayText));
        // Each int picker reads its field through the IntGetter, writes the chosen value back
        // through the IndexCallback, and labels the value view with the unit string.
        // sendTestNotification reads the fields, not these views.
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationIntensity), AbstractCustomNotificationActivity.this, getString(R.string.times), new IntGetter() {
            @Override
            public int compute() {
                return vibrationCount;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int which) {
                vibrationCount = which;
            }
        }, findViewById(R.id.textViewVibrationDurationCountTimes), getString(R.string.times));

        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDuration), AbstractCustomNotificationActivity.this, getString(R.string.msec), new IntGetter() {
            @Override
            public int compute() {
                return vibrationLength;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int which) {
                vibrationLength = which;
            }
        }, findViewById(R.id.textViewVibrationLengthMsec), getString(R.string.msec));

        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDelay), AbstractCustomNotificationActivity.this, getString(R.string.msec), new IntGetter() {
            @Override
            public int compute() {
                return vibrationDelay;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int which) {
                vibrationDelay = which;
            }
        }, findViewById(R.id.textViewVibrationDelayMsec), getString(R.string.msec));

        // The vibration switch starts unchecked, and toggling it shows or hides the intensity,
        // duration, delay and vibrate-before rows. The call after the binding applies that rule to
        // the starting state.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeEnableVibration), findViewById(R.id.switchVibrationEnable), Boolean.FALSE, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateVibrationFieldsVisibility();
            }
        });
        updateVibrationFieldsVisibility();

        // Vibrate-before starts unchecked and has no listener of its own; sendTestNotification
        // reads this switch directly.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeVibrateBefore), findViewById(R.id.switchDisableTaskerVibrateBefore), false);


        // Defaults are set before loadSettings runs, so loaded values replace them. Until then the
        // preview below shows the default icon.
        iconType = 0;
        customIconPath = "";
        findViewById(R.id.relativeIconBitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label for the default entry is the first item of the sleep_parser_level
                // array. The literal is kept if that array cannot be read.
                String defaultName = "Default";
                try {
                    defaultName = getResources().getStringArray(R.array.sleep_parser_level)[0];
                } catch (Exception ex) {
                }
                // Three choices whose indices become iconType 0, 1 and 2 in the callback below.
                CharSequence[] items = new CharSequence[]{defaultName, getString(R.string.gallery), getString(R.string.app_custom_title)};
                DialogHelper.getInstance().showSingleChoiceDialog(AbstractCustomNotificationActivity.this, getString(R.string.choose), items, new IndexCallback() {
                    @Override
                    public void accept(int which) {
                        // Option 0 shows the app icon at once. Option 1 opens the icons gallery
                        // with request 10053, and the download task sets iconType once the file
                        // exists. Option 2 opens the system chooser for any openable image with
                        // request 10052.
                        if (which == 0) {
                            iconType = 0;
                            updateIconPreview();
                        } else if (which == 1) {
                            startActivityForResult(new Intent(AbstractCustomNotificationActivity.this, IconsGalleryActivity.class), 10053);
                        } else if (which == 2) {
                            Intent intent_upload = new Intent(Intent.ACTION_GET_CONTENT);
                            intent_upload.setType("image/*");
                            intent_upload.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent_upload, 10052);
                        }
                    }
                });
            }
        });
        updateIconPreview();

        // The colour row can still be hidden later by updateAdvancedVisibility.
        findViewById(R.id.relativeColor).setOnClickListener(colorClickListener);
        // isSelected picks which icon row appears: either the bitmap icon row, or the V2 spinner
        // row together with vibrate-before.
        if (userPreferences.isSelected()) {
            findViewById(R.id.relativeIconBitmap).setVisibility(View.VISIBLE);
            findViewById(R.id.lineIconBitmap).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeIconV2).setVisibility(View.GONE);
            findViewById(R.id.lineIconV2).setVisibility(View.GONE);
            findViewById(R.id.relativeVibrateBefore).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeIconBitmap).setVisibility(View.GONE);
            findViewById(R.id.lineIconBitmap).setVisibility(View.GONE);
            findViewById(R.id.relativeIconV2).setVisibility(View.VISIBLE);
            findViewById(R.id.lineIconV2).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeVibrateBefore).setVisibility(View.VISIBLE);
        }

        // Runs after the default icon and every listener above are in place, and before the
        // picture switch is bound. That switch takes its starting state from the pictureEnabled
        // value loaded here.
        loadSettings(savedInstanceState);

        // Toggling flips pictureEnabled and shows or hides the image. The toggle itself leaves
        // picturePath as it is, so turning it back on shows the same picture.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativePicture), findViewById(R.id.switchPicture), pictureEnabled, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pictureEnabled = isChecked;
                updatePicturePreview();
            }
        });

        updatePicturePreview();

        // Tapping the picture offers the phone or the online gallery. Index 1 opens the gallery
        // with request 10074; any other index starts the cropper on a phone image.
        findViewById(R.id.imageViewPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = new String[2];
                items[0] = getString(R.string.choose_picture_phone);
                items[1] = getString(R.string.choose_picture_online_gallery);
                DialogHelper.getInstance().showSingleChoiceDialog(AbstractCustomNotificationActivity.this, getString(R.string.choose), items, new IndexCallback() {
                    @Override
                    public void accept(int which) {
                        if (which == 1) {
                            Intent intent = new Intent(AbstractCustomNotificationActivity.this, IconsGalleryActivity.class);
                            startActivityForResult(intent, 10074);
                        } else {
                            CropImage.ActivityBuilder builder = CropImage.activity()
                                    .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true);
                            // c receives the renderer's target width and height when it is an
                            // ImageFitter, otherwise 120 by 240. The 203 result branch scales the
                            // crop to the same size.
                            ImageRenderer imageRenderer = WatchfaceUtils.createHandler(userPreferences, false);

                            if (imageRenderer instanceof ImageFitter) {
                                builder.setAspectRatio(((ImageFitter) imageRenderer).targetWidth, ((ImageFitter) imageRenderer).targetHeight);
                            } else {
                                builder.setAspectRatio(120, 240);
                            }
                            builder.start(AbstractCustomNotificationActivity.this);
                        }
                    }
                });
            }
        });

        // The five effect labels in index order. The chosen index is stored in textEffectIndex and
        // sent as the text effect.
        String textEffectOne = getString(R.string.bmi_zone2_title);
        String textEffectOneChar = getString(R.string.text_effect_one_char);
        String textEffectOneWord = getString(R.string.text_effect_one_word);
        String textEffectRow = getString(R.string.text_effect_one_row);
        String textEffectCompress = getString(R.string.text_effect_one_row_collapsed);

        final String[] choices = new String[5];
        choices[0] = textEffectOne;
        choices[1] = textEffectOneChar;
        choices[2] = textEffectOneWord;
        choices[3] = textEffectRow;
        choices[4] = textEffectCompress;
        // The current effect label is shown in its value view, and a picked index is written back
        // to textEffectIndex.
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeDisplayTextEffect), new IntGetter() {
            @Override
            public int compute() {
                return textEffectIndex;
            }
        }, choices, findViewById(R.id.textViewDisplayTextEffectValue), new IndexCallback() {
            @Override
            public void accept(int which) {
                textEffectIndex = which;
            }
        });


        // The picture and text effect rows, each with its divider line, are offered only when
        // isMiliCincoFamily or isAnyFeatureActive holds.
        if (userPreferences.isMiliCincoFamily() || userPreferences.isAnyFeatureActive()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativePicture), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisplayTextEffect), View.VISIBLE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativePicture), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisplayTextEffect), View.GONE);
        }


        // Runs after loadSettings, so the advanced-mode rules are applied over the loaded switch
        // states.
        updateAdvancedVisibility();

        // When the status code from WeatherByteTables equals entry 27 of byteBlock128, every view
        // in the main scroll view tagged with the value of decodeBlockF2 is hidden.
        WeatherByteTables weatherCodes = new WeatherByteTables();
        if (weatherCodes.getStatusCode(this) == WeatherByteTables.byteBlock128[27]) {
            for (View v2 : AppUtils.findViewsByTag((ViewGroup) findViewById(R.id.scrollViewMain), StringTable.decodeBlockF2())) {
                v2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the selected NotificationIcon's display name. It returns "-" when the spinner is
     * missing, nothing is selected, or the cast or lookup throws.
     */
    public String getSelectedIconName() {
        Spinner spinnerNotification = findViewById(R.id.spinnerIcon);
        if (spinnerNotification != null) {
            try {
                NotificationIcon notificationIcon = (NotificationIcon) spinnerNotification.getSelectedItem();
                if (notificationIcon != null)
                    return notificationIcon.getName(getApplicationContext());
            } catch (Exception ex) {
            }
        }
        return "-";
    }

    /**
     * Each call gives a new cn_<random UUID>.png in the icons directory, so every saved picture
     * gets a name distinct from earlier ones.
     */
    public File createIconFile(Context context) {
        File iconsFolder = BackupStorage.getIconsDirectory(context);
        return BackupStorage.getChildFile(iconsFolder, "cn_" + UUID.randomUUID().toString() + ".png");
    }

    /**
     * Fills the icon row from iconType and customIconPath. An iconType other than 0, 1 or 2 leaves
     * the row as it was.
     */
    public void updateIconPreview() {
        ImageView imageViewNotificationIcon = findViewById(R.id.imageViewNotificationIcon);
        TextView textViewIconName = findViewById(R.id.textViewIconName);
        if (iconType == 0) {// default
            String defaultName = "Default";
            try {
                defaultName = getResources().getStringArray(R.array.sleep_parser_level)[0];
            } catch (Exception ex) {
            }
            textViewIconName.setText(defaultName);
            // The default icon is this package's icon, taken from the AppUtils cache.
            imageViewNotificationIcon.setImageBitmap(AppUtils.getAppIconCached(getApplicationContext(), getPackageName()));
        } else if (iconType == 2) {// picture
            textViewIconName.setText(getString(R.string.app_custom_title));
            try {
                // For iconType 2, customIconPath is parsed as a content Uri and read through the
                // content resolver.
                try (InputStream in = getContentResolver().openInputStream(Uri.parse(customIconPath))) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageViewNotificationIcon.setImageBitmap(bitmap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        } else if (iconType == 1) {// gallery
            textViewIconName.setText(getString(R.string.gallery));
            try {
                // For iconType 1 the bare name is resolved inside the icons directory; for
                // example, notify_pic_<millis>.png becomes that file in the directory.
                Bitmap bitmap = BitmapFactory.decodeFile(BackupStorage.getChildFile(BackupStorage.getIconsDirectory(getApplicationContext()), customIconPath).getAbsolutePath());
                imageViewNotificationIcon.setImageBitmap(bitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to retrieve custom icon", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The image is visible only while pictureEnabled is true. With no path it shows the
     * placeholder drawable; otherwise Glide loads the file.
     */
    public void updatePicturePreview() {
        findViewById(R.id.imageViewPicture).setVisibility(pictureEnabled ? View.VISIBLE : View.GONE);
        ImageView imagePicture = findViewById(R.id.imageViewPicture);
        if (picturePath == null) {
            imagePicture.setImageResource(R.drawable.picture_choose);
        } else {
            // Glide rejects loads for a destroyed activity, so the load is skipped in that case.
            // The time-based signature gives every call a new cache key, so the preview is never
            // served from the entry of an earlier call.
            if (ActivityUtils.isActivityAlive(this)) {
                Glide.with(this).load(Uri.fromFile(BackupStorage.getFileFromPath(picturePath))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).signature(new RoundedTransform(String.valueOf(System.currentTimeMillis())))).into(imagePicture);
            }
        }
    }

    /**
     * Draws ledColor as a filled, anti-aliased circle of radius 25 dp, centred in a 50 dp square
     * bitmap so that it touches every edge. Going through HSV drops the alpha, because HSVToColor
     * returns an opaque colour: 0x801C5EFF would be drawn as 0xFF1C5EFF.
     */
    public void updateColorPreview() {
        ImageView imageView = findViewById(R.id.colorLEDPreview);
        // The background is cleared so that only the drawn circle shows.
        imageView.setBackgroundColor(0x00000000);
        float[] hsv = new float[3];
        // These seeds are overwritten by colorToHSV, which fills all three components from
        // ledColor.
        hsv[1] = 0;
        hsv[2] = 1;

        Paint paint = new Paint();
        int colorCustomIn = ledColor;
        Color.colorToHSV(colorCustomIn, hsv);
        paint.setColor(Color.HSVToColor(hsv));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bm = Bitmap.createBitmap(AppUtils.dpToPx(AbstractCustomNotificationActivity.this, 50.0F), AppUtils.dpToPx(AbstractCustomNotificationActivity.this, 50.0F), Bitmap.Config.ARGB_8888);
        Canvas cn = new Canvas(bm);
        cn.drawCircle((float) (AppUtils.dpToPx(AbstractCustomNotificationActivity.this, 25.0F)), (float) (AppUtils.dpToPx(AbstractCustomNotificationActivity.this, 25.0F)), (float) (AppUtils.dpToPx(AbstractCustomNotificationActivity.this, 25.0F)), paint);
        BitmapDrawable dw = new BitmapDrawable(getResources(), bm);

        imageView.setImageDrawable(dw);
    }

    /**
     * Stores an empty share choice and unchecks all six share items. optionsMenu must already be
     * set, because it is used without a check.
     */
    public final void clearShareSelections() {
        PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", "");
        optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
        optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
        optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
        optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
        optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
        optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
    }

    /**
     * Returns the selected icon's type, or 0 in the same cases in which getSelectedIconName
     * returns "-".
     */
    public int getSelectedIconId() {
        Spinner spinnerNotification = findViewById(R.id.spinnerIcon);
        if (spinnerNotification != null) {
            try {
                NotificationIcon notificationIcon = (NotificationIcon) spinnerNotification.getSelectedItem();
                if (notificationIcon != null)
                    return notificationIcon.getType();
            } catch (Exception ex) {
            }
        }
        return 0;
    }

    /**
     * Builds a CustomNotification named test from the fields and the live views, then broadcasts
     * it. Nothing is persisted here.
     */
    public final void sendTestNotification() {
        // Vibrate-before counts only while vibration is on; with the vibration switch off it is
        // false, whatever its own switch shows.
        final boolean disableVibration = !((CompoundButton) findViewById(R.id.switchVibrationEnable)).isChecked();
        final boolean vibrateBefore = disableVibration ? false : ((CompoundButton) findViewById(R.id.switchDisableTaskerVibrateBefore)).isChecked();
        final boolean disableLed = ((CompoundButton) findViewById(R.id.switchDisableTaskerLED)).isChecked();
        // Each number field keeps 1 when its text does not parse: an empty field or "abc" gives 1,
        // while "3" gives 3.
        int flashNumber = 1;
        try {
            flashNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextNumberFlash)).getText().toString());
        } catch (Exception ex) {
        }
        final int icon = getSelectedIconId();
        int iconRepeat = 1;
        try {
            iconRepeat = Integer.parseInt(((EditText) findViewById(R.id.editTextIconRepeat)).getText().toString());
        } catch (Exception ex) {
        }
        int displayNumber = 1;
        try {
            displayNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString());
        } catch (Exception ex) {
        }
        boolean displayNumberEnabled = ((CompoundButton) findViewById(R.id.switchDisplayNumber)).isChecked();
        int displayTextDuration = 1;
        try {
            displayTextDuration = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString());
        } catch (Exception ex) {
        }
        boolean displayTextEnabled = ((CompoundButton) findViewById(R.id.switchDisplayText)).isChecked();
        String displayText = ((EditText) findViewById(R.id.editTextDisplayText)).getText().toString();
        // The display text icon type is the spinner position itself, so position 1 is the type
        // whose duration field is hidden in the form.
        int displayTextIconType = ((Spinner) findViewById(R.id.spinnerDisplayTextIconType)).getSelectedItemPosition();
        boolean displayCustomTitleEnabled = ((CompoundButton) findViewById(R.id.switchDisplayCustomTitle)).isChecked();
        String displayCustomTitle = ((EditText) findViewById(R.id.editTextDisplayCustomTitle)).getText().toString();
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        NotificationRule cn = new CustomNotification("test");
        cn.setFlashMode(disableLed ? 0 : 1);
        cn.setBandColour(ledColor);
        cn.setFlashNumber(flashNumber);
        cn.setVibrateMode(disableVibration ? 0 : 1);
        cn.setVibrateNumber(vibrationCount);
        // Fixed values for a single shot: one repeat, one vibrate repeat, no remind interval, V2
        // repeat 1, mode 2 and remind mode 0.
        cn.setRepeat(1);
        cn.setVibrateRepeat(1);
        cn.setRemindInterval(0, true);
        // Length and delay are passed with the isCustomValuesEnabled flag, the same pairing used
        // for the before vibration further down.
        cn.setVibrateLength(vibrationLength, userPreferences.isCustomValuesEnabled());
        cn.setVibrateDelay(vibrationDelay, userPreferences.isCustomValuesEnabled());
        cn.setDisplayNumber(displayNumber);
        cn.setDisplayNumberEnabled(displayNumberEnabled);
        cn.setDisplayTextIconDuration(displayTextDuration);
        cn.setDisplayTextEnabled(displayTextEnabled);
        // On isSelected devices, the text switch also sets the custom text flag.
        if (userPreferences.isSelected())
            cn.setDisplayCustomTextEnabled(displayTextEnabled);
        cn.setDisplayText(displayText);
        cn.setDisplayTextIconType(displayTextIconType);
        cn.setRepeatV2(1);
        cn.setMode(2);
        cn.setRemindMode(0);
        // Only isVisible devices get the extra vibration flags; on other devices the added
        // vibration is always off. For example, vibration on with vibrate-before off gives before
        // false and add true.
        if (userPreferences.isVisible()) {
            if (vibrateBefore) {// has priority over add
                cn.setAddCustomVibrationBefore(true);
                cn.setAddCustomVibration(false);
            } else {
                cn.setAddCustomVibrationBefore(false);
                cn.setAddCustomVibration(!disableVibration);
            }
        } else {
            cn.setAddCustomVibration(false);
        }
        // Pattern mode 0, with LED vibration tied to the LED switch.
        cn.setVibratePatternMode(0);
        cn.setVibrateWithLED(!disableLed);
        // The single selected icon fills both icon slots.
        cn.setIconSlot2(icon);
        cn.setIconSlot3(icon);
        cn.setIconRepeat(iconRepeat);
        cn.setVibrateLengthBefore(vibrationLength, userPreferences.isCustomValuesEnabled());
        cn.setVibrateDelayBefore(vibrationDelay, userPreferences.isCustomValuesEnabled());
        cn.setVibrateNumberBefore(vibrationCount);
        // Custom title values are sent only when one of these three preferences holds.
        // updateDisplayTextVisibility uses the same condition to show the title row.
        if (userPreferences.isHideNotificationTitle() || (userPreferences.isWorkoutCapable()) || userPreferences.isSmartFeatureEnabled()) {
            cn.setDisplayCustomTitleEnabled(displayCustomTitleEnabled);
            cn.setDisplayTitle(displayCustomTitle);
        }
        // Both values travel as stored, so type 1 carries a bare file name and type 2 a content
        // Uri string.
        cn.setIconBitmapType(iconType);
        cn.setIconBitmapPath(customIconPath);
        // With the picture off, the broadcast carries no picture; the field keeps its path.
        cn.setPictureCustomUri(pictureEnabled ? picturePath : null);
        cn.setTextEffect(textEffectIndex);
        // The notification travels as a Parcelable under the app extra, in an intent built for
        // this action string and sent through the application context.
        Intent intentService = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intentService.putExtra("app", (Parcelable) cn);
        AppUtils.sendAppBroadcast(getApplicationContext(), intentService);
    }


    /**
     * Applies the device capability and advanced-mode rules. It ends with
     * updateDisplayTextVisibility, so the display text switch, not the advanced flag, has the
     * final say over containerDisplayTextData.
     */
    public void updateAdvancedVisibility() {
        // Read from PrefsStore on every call, so a menu toggle takes effect at once.
        boolean isAdvanced = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "customNotificationAdvMode");
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


        // Without isEnabled3, the LED colour and flash rows are hidden, and nothing in this method
        // shows them again.
        if (!userPreferences.isEnabled3()) {
            findViewById(R.id.relativeColor).setVisibility(View.GONE);
            findViewById(R.id.lineColor).setVisibility(View.GONE);
            findViewById(R.id.relativeEnableFlash).setVisibility(View.GONE);
            findViewById(R.id.lineEnableFlash).setVisibility(View.GONE);
            findViewById(R.id.relativeFlashDuration).setVisibility(View.GONE);
            findViewById(R.id.lineFlashDuration).setVisibility(View.GONE);
        }


        // Outside friend mode, devices that are not isVisible lose the icon, icon repeat, number,
        // text and vibrate-before rows.
        if (!userPreferences.isVisible() && !notifyFriendMode) {
            findViewById(R.id.relativeIconV2).setVisibility(View.GONE);
            findViewById(R.id.lineIconV2).setVisibility(View.GONE);

            findViewById(R.id.relativeIconRepeat).setVisibility(View.GONE);
            findViewById(R.id.lineIconRepeat).setVisibility(View.GONE);

            findViewById(R.id.relativeDisplayNumber).setVisibility(View.GONE);
            findViewById(R.id.lineDisplayNumber).setVisibility(View.GONE);

            findViewById(R.id.relativeDisplayText).setVisibility(View.GONE);
            findViewById(R.id.lineDisplayText).setVisibility(View.GONE);

            findViewById(R.id.relativeVibrateBefore).setVisibility(View.GONE);
            findViewById(R.id.lineVibrateBefore).setVisibility(View.GONE);

            // If isEnabled3 is also false, the vibration switch is hidden and forced on, so
            // vibration stays enabled with no control to turn it off.
            if (!userPreferences.isEnabled3()) {
                findViewById(R.id.relativeEnableVibration).setVisibility(View.GONE);
                findViewById(R.id.lineEnableVibration).setVisibility(View.GONE);
                ((CompoundButton) findViewById(R.id.switchVibrationEnable)).setChecked(true);

            }
        } else {
            // Otherwise the basic rows are shown and the detail rows follow the advanced flag. The
            // number row also needs isBand2Series: advanced mode on a device that is not
            // isBand2Series keeps it hidden.
            findViewById(R.id.relativeEnableVibration).setVisibility(View.VISIBLE);
            findViewById(R.id.lineEnableVibration).setVisibility(View.VISIBLE);

            findViewById(R.id.lineDisplayNumber).setVisibility(View.VISIBLE);

            findViewById(R.id.relativeDisplayText).setVisibility(View.VISIBLE);
            findViewById(R.id.lineDisplayText).setVisibility(View.VISIBLE);

            findViewById(R.id.relativeIconRepeat).setVisibility(isAdvanced ? View.VISIBLE : View.GONE);
            findViewById(R.id.lineIconRepeat).setVisibility(isAdvanced ? View.VISIBLE : View.GONE);
            findViewById(R.id.relativeDisplayNumber).setVisibility(isAdvanced && userPreferences.isBand2Series() ? View.VISIBLE : View.GONE);
            findViewById(R.id.lineDisplayNumber).setVisibility(isAdvanced && userPreferences.isBand2Series() ? View.VISIBLE : View.GONE);

            findViewById(R.id.containerDisplayTextData).setVisibility(isAdvanced ? View.VISIBLE : View.GONE);

            findViewById(R.id.relativeVibrateBefore).setVisibility(isAdvanced ? View.VISIBLE : View.GONE);
            findViewById(R.id.lineVibrateBefore).setVisibility(isAdvanced ? View.VISIBLE : View.GONE);
        }
        updateDisplayTextVisibility();
    }

    /**
     * Static forwarders used by the switch listeners in onCreate; each re-runs one instance update
     * method.
     */
    public static void onDisplayCustomTitleToggled(AbstractCustomNotificationActivity abstractCustomNotificationActivity) {
        abstractCustomNotificationActivity.updateCustomTitleVisibility();
    }

    public final void updateCustomTitleVisibility() {
        if (((CompoundButton) findViewById(R.id.switchDisplayCustomTitle)).isChecked()) {
            findViewById(R.id.editTextDisplayCustomTitle).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextDisplayCustomTitle).setVisibility(View.GONE);
        }
    }

    public static void onDisplayNumberToggled(AbstractCustomNotificationActivity abstractCustomNotificationActivity) {
        abstractCustomNotificationActivity.updateDisplayNumberFields();
    }

    public static void onDisplayTextToggled(AbstractCustomNotificationActivity abstractCustomNotificationActivity) {
        abstractCustomNotificationActivity.updateDisplayTextVisibility();
    }

    /**
     * The number field follows its switch, and the second hint appears only when the switch is on
     * and the device is isBand2Series.
     */
    public final void updateDisplayNumberFields() {
        if (((CompoundButton) findViewById(R.id.switchDisplayNumber)).isChecked()) {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.VISIBLE);
            if (UserPreferences.getInstance(getApplicationContext()).isBand2Series()) {
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.GONE);
            findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
        }
    }

    /**
     * Position 1 of the icon type spinner hides the duration label and field; every other position
     * shows them.
     */
    public void updateDisplayTextDurationVisibility() {
        Spinner spinnerIcon = findViewById(R.id.spinnerDisplayTextIconType);
        if (spinnerIcon.getSelectedItemPosition() == 1) {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(View.GONE);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The switch shows or hides the text data and the custom title row. Two overrides then apply:
     * the title row stays hidden unless one of the three preferences holds, and the text icon
     * container needs advanced mode and isBand2Series.
     */
    public final void updateDisplayTextVisibility() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (((CompoundButton) findViewById(R.id.switchDisplayText)).isChecked()) {
            findViewById(R.id.containerDisplayTextData).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeDisplayCustomTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.lineDisplayCustomTitle).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerDisplayTextData).setVisibility(View.GONE);
            findViewById(R.id.relativeDisplayCustomTitle).setVisibility(View.GONE);
            findViewById(R.id.lineDisplayCustomTitle).setVisibility(View.GONE);
        }
        if (!userPreferences.isHideNotificationTitle() && !(userPreferences.isWorkoutCapable()) && !userPreferences.isSmartFeatureEnabled()) {
            findViewById(R.id.relativeDisplayCustomTitle).setVisibility(View.GONE);
            findViewById(R.id.lineDisplayCustomTitle).setVisibility(View.GONE);
        }
        boolean isAdvanced = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "customNotificationAdvMode");
        findViewById(R.id.containerDisplayTextIcon).setVisibility(isAdvanced && userPreferences.isBand2Series() ? View.VISIBLE : View.GONE);
    }

    /**
     * Works like a radio group, and does nothing before the menu exists. isAlreadySelected is the
     * item's checked state before the tap. Tapping the checked target clears the choice; tapping
     * another target stores its value and leaves only that item checked.
     */
    public final void onShareTargetSelected(int viewId, boolean isAlreadySelected) {
        if (optionsMenu == null)
            return;
        if (viewId == R.id.action_whatsapp_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                // onPrepareOptionsMenu compares the stored value with this same StringTable value
                // to restore the check mark.
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.lazyRoleN.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(true);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
            }
        } else if (viewId == R.id.action_telegram_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.lazyRoleR.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(true);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
            }
        } else if (viewId == R.id.action_signal_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.sharedRefB.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(true);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
            }
        } else if (viewId == R.id.action_messenger_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.cachedValue.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(true);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
            }
        } else if (viewId == R.id.action_wechat_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.primaryHolder.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(true);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(false);
            }
        } else if (viewId == R.id.action_snapchat_share) {
            if (isAlreadySelected)
                clearShareSelections();
            else {
                PrefsStore.getInstance().putString(getApplicationContext(), "notifyFriendShare", StringTable.pendingLabel.get());
                optionsMenu.findItem(R.id.action_whatsapp_share).setChecked(false);
                optionsMenu.findItem(R.id.action_telegram_share).setChecked(false);
                optionsMenu.findItem(R.id.action_signal_share).setChecked(false);
                optionsMenu.findItem(R.id.action_messenger_share).setChecked(false);
                optionsMenu.findItem(R.id.action_wechat_share).setChecked(false);
                optionsMenu.findItem(R.id.action_snapchat_share).setChecked(true);
            }
        }
    }

    /**
     * Writes the delay, a space and the msec string into its label; for example, 500 gives "500 "
     * followed by that string.
     */
    public void updateVibrationDelayText() {
        ((TextView) findViewById(R.id.textViewVibrationDelayMsec)).setText(vibrationDelay + " " + getString(R.string.msec));
    }

    /**
     * Same format for vibrationLength.
     */
    public void updateVibrationLengthText() {
        ((TextView) findViewById(R.id.textViewVibrationLengthMsec)).setText(vibrationLength + " " + getString(R.string.msec));
    }

    /**
     * Same format for vibrationCount, with the times string.
     */
    public void updateVibrationCountText() {
        ((TextView) findViewById(R.id.textViewVibrationDurationCountTimes)).setText(vibrationCount + " " + getString(R.string.times));
    }

    /**
     * The vibration detail rows follow the vibration switch. Vibrate-before also needs isVisible,
     * and it is always hidden while vibration is off.
     */
    public void updateVibrationFieldsVisibility() {
        if (((CompoundButton) findViewById(R.id.switchVibrationEnable)).isChecked()) {
            findViewById(R.id.relativeVibrationIntensity).setVisibility(View.VISIBLE);
            findViewById(R.id.lineVibrationIntensity).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeVibrationDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.lineVibrationDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeVibrationDelay).setVisibility(View.VISIBLE);
            findViewById(R.id.lineVibrationDelay).setVisibility(View.VISIBLE);
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (userPreferences != null && userPreferences.isVisible()) {
                findViewById(R.id.relativeVibrateBefore).setVisibility(View.VISIBLE);
                findViewById(R.id.lineVibrateBefore).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.relativeVibrateBefore).setVisibility(View.GONE);
                findViewById(R.id.lineVibrateBefore).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.relativeVibrationIntensity).setVisibility(View.GONE);
            findViewById(R.id.lineVibrationIntensity).setVisibility(View.GONE);
            findViewById(R.id.relativeVibrationDuration).setVisibility(View.GONE);
            findViewById(R.id.lineVibrationDuration).setVisibility(View.GONE);
            findViewById(R.id.relativeVibrationDelay).setVisibility(View.GONE);
            findViewById(R.id.lineVibrationDelay).setVisibility(View.GONE);

            findViewById(R.id.relativeVibrateBefore).setVisibility(View.GONE);
            findViewById(R.id.lineVibrateBefore).setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches on request code: 10052 is a system image pick, 10053 an icon gallery download,
     * 10074 a picture gallery download followed by a crop, and 203 a crop result. Only 203 acts on
     * a result that is not OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // iconType 2 keeps only the content Uri as a string; no copy of the image is made.
        if (requestCode == 10052 && resultCode == Activity.RESULT_OK) {// custom picture result
            iconType = 2;
            customIconPath = String.valueOf(data.getData());
            updateIconPreview();
        } else if (requestCode == 10053 && resultCode == Activity.RESULT_OK) {//gallery
            // The gallery returns the image URL and its file type as extras. The file is named
            // notify_pic_<current millis>.<type> inside the icons directory, and any file with
            // that name is removed first.
            String imageUrl = data.getStringExtra("image");
            String imageType = data.getStringExtra("imageType");
            // The toast only announces the download. The preview changes once the success task of
            // IconDownloadHandler runs.
            Toast.makeText(getApplicationContext(), getString(R.string.new_app_downloading), Toast.LENGTH_SHORT).show();
            File targetFolder = BackupStorage.getIconsDirectory(getApplicationContext());
            String fileName = "notify_pic_" + System.currentTimeMillis() + "." + imageType;
            File iconFile = BackupStorage.getChildFile(targetFolder, fileName);
            if (iconFile.exists())
                iconFile.delete();
            // IconDownloadHandler writes into iconFile. After rescaling, it sets customIconPath to
            // the bare file name, the relative form that updateIconPreview expects for iconType 1.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(StringTable.buildSecondText());
            client.get(imageUrl, new IconDownloadHandler(AbstractCustomNotificationActivity.this, iconFile, fileName));
        } else if (requestCode == 10074 && resultCode == Activity.RESULT_OK) {// gallery for pictures
            final String imageUrl = data.getStringExtra("image");
            final String imageType = data.getStringExtra("imageType");
            Toast.makeText(getApplicationContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
            // The network read and the file writes run on a new thread. Starting the crop and
            // showing the error toast are posted back to the main looper because they touch the
            // UI.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL url = new URL(imageUrl);
                        Bitmap bmp;
                        try (InputStream in = url.openConnection().getInputStream()) {
                            bmp = BitmapFactory.decodeStream(in);
                        }
                        // The previous picture file is deleted before the new one is written; a
                        // failed delete is ignored.
                        if (picturePath != null) {
                            try {
                                BackupStorage.getFileFromPath(picturePath).delete();
                            } catch (Exception ex) {
                            }
                        }
                        // A new cn_ file is used rather than the old path.
                        File iconFile = createIconFile(getApplicationContext());
                        FileOutputStream out = new FileOutputStream(iconFile);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        // picturePath now names the downloaded file, which is opened in the
                        // cropper. The 203 branch then replaces it with the cropped result.
                        picturePath = Uri.fromFile(iconFile).getPath();
                        bmp.recycle();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(BackupStorage.getFileFromPath(picturePath)))
                                        .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true); // enable image guidelines
                                ImageRenderer imageRenderer = WatchfaceUtils.createHandler(UserPreferences.getInstance(getApplicationContext()), false);
                                if (imageRenderer instanceof ImageFitter) {
                                    builder.setAspectRatio(((ImageFitter) imageRenderer).targetWidth, ((ImageFitter) imageRenderer).targetHeight);
                                } else {
                                    builder.setAspectRatio(120, 240);
                                }
                                builder.start(AbstractCustomNotificationActivity.this);
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AbstractCustomNotificationActivity.this, getString(R.string.failed) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        } else if (requestCode == 203) {
            // The crop result is read before resultCode is checked.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // resultUri is opened through the content resolver, so both content and file
                    // Uris are read.
                    Bitmap loadedBmp;
                    try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                        loadedBmp = BitmapFactory.decodeStream(in);
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                    // The crop is scaled to the renderer's target size, 120 by 240 unless the
                    // renderer is an ImageFitter. Scaling is unfiltered and ignores the aspect
                    // ratio, so a 300 by 300 crop becomes 120 by 240.
                    int targetWidth = 120;
                    int targetHeight = 240;
                    ImageRenderer imageRenderer = WatchfaceUtils.createHandler(UserPreferences.getInstance(getApplicationContext()), false);
                    if (imageRenderer instanceof ImageFitter) {
                        targetWidth = ((ImageFitter) imageRenderer).targetWidth;
                        targetHeight = ((ImageFitter) imageRenderer).targetHeight;
                    }
                    loadedBmp = Bitmap.createScaledBitmap(loadedBmp, targetWidth, targetHeight, false);
                    File iconFile = createIconFile(getApplicationContext());
                    FileOutputStream out = new FileOutputStream(iconFile);
                    loadedBmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    if (picturePath != null) {
                        try {
                            BackupStorage.getFileFromPath(picturePath).delete();
                        } catch (Exception ex) {
                        }
                    }
                    picturePath = Uri.fromFile(iconFile).getPath();
                    // A successful crop also turns the picture on.
                    pictureEnabled = true;
                    updatePicturePreview();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.failed) + "\n" + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // Cancelling the crop disables the picture and forgets the path; this branch does
                // not delete the file.
                pictureEnabled = false;
                picturePath = null;
                updatePicturePreview();
            }
        }
    }

    /**
     * Friend mode gets the share menu; every other mode gets the standard menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (notifyFriendMode)
            inflater.inflate(R.menu.menu_notify_friend, menu);
        else
            inflater.inflate(R.menu.menu_custom_notification, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves without asking in friend mode or when save confirmation is disabled.
        // Otherwise a prompt opens: its yes listener saves and finishes, and its no listener only
        // finishes. super.onKeyDown is not called for back, so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (notifyFriendMode || UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                saveSettings();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).show();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens only in friend mode; other modes consume the tap without acting on it.
        switch (item.getItemId()) {
            case R.id.action_help:
                if (notifyFriendMode) {
                    FriendNotifier.openHelp(this);
                }
                return true;
            case R.id.action_app_test:
                sendTestNotification();
                return true;
            // Flips the check mark, stores it as customNotificationAdvMode and re-applies the row
            // rules. onPrepareOptionsMenu restores the check mark from the same key.
            case R.id.action_advanced_mode:
                item.setChecked(!item.isChecked());
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "customNotificationAdvMode", item.isChecked());
                updateAdvancedVisibility();
                return true;
            // Each share item passes its checked state from before the tap.
            case R.id.action_whatsapp_share:
                onShareTargetSelected(R.id.action_whatsapp_share, item.isChecked());
                return true;
            case R.id.action_telegram_share:
                onShareTargetSelected(R.id.action_telegram_share, item.isChecked());
                return true;
            case R.id.action_signal_share:
                onShareTargetSelected(R.id.action_signal_share, item.isChecked());
                return true;
            case R.id.action_messenger_share:
                onShareTargetSelected(R.id.action_messenger_share, item.isChecked());
                return true;
            case R.id.action_wechat_share:
                onShareTargetSelected(R.id.action_wechat_share, item.isChecked());
                return true;
            case R.id.action_snapchat_share:
                onShareTargetSelected(R.id.action_snapchat_share, item.isChecked());
                return true;
            // Home saves and returns true without calling finish here.
            case android.R.id.home:
                saveSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the check marks from stored preferences, and hides advanced mode when
     * isSmartFeatureEnabled. In friend mode, at most one share item is checked: the one whose
     * value equals the stored notifyFriendShare. Items whose value fails isPackageEnabled are
     * hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        boolean isAdvanced = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "customNotificationAdvMode");
        menu.findItem(R.id.action_advanced_mode).setChecked(isAdvanced);
        if (userPreferences.isSmartFeatureEnabled()) {
            menu.findItem(R.id.action_advanced_mode).setVisible(false);
        }
        if (notifyFriendMode) {
            // The stored choice is read once per target and compared with that target's
            // StringTable value.
            boolean whatsappSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.lazyRoleN.get());
            boolean telegramSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.lazyRoleR.get());
            boolean signalSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.sharedRefB.get());
            boolean messengerSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.cachedValue.get());
            boolean wechatSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.primaryHolder.get());
            boolean snapchatSelected = PrefsStore.getInstance().getString3(getApplicationContext(), "notifyFriendShare").equals(StringTable.pendingLabel.get());
            menu.findItem(R.id.action_whatsapp_share).setChecked(whatsappSelected);
            menu.findItem(R.id.action_telegram_share).setChecked(telegramSelected);
            menu.findItem(R.id.action_signal_share).setChecked(signalSelected);
            menu.findItem(R.id.action_messenger_share).setChecked(messengerSelected);
            menu.findItem(R.id.action_wechat_share).setChecked(wechatSelected);
            menu.findItem(R.id.action_snapchat_share).setChecked(snapchatSelected);
            // Each title is the share_directly_on string followed by the target's name.
            menu.findItem(R.id.action_whatsapp_share).setTitle(getString(R.string.share_directly_on) + " Whatsapp");
            menu.findItem(R.id.action_telegram_share).setTitle(getString(R.string.share_directly_on) + " Telegram");
            menu.findItem(R.id.action_signal_share).setTitle(getString(R.string.share_directly_on) + " Signal");
            menu.findItem(R.id.action_messenger_share).setTitle(getString(R.string.share_directly_on) + " Messenger");
            menu.findItem(R.id.action_wechat_share).setTitle(getString(R.string.share_directly_on) + " WeChat");
            menu.findItem(R.id.action_snapchat_share).setTitle(getString(R.string.share_directly_on) + " Snapchat");

            if (!AppUtils.isPackageEnabled(this, StringTable.lazyRoleN.get())) {
                menu.findItem(R.id.action_whatsapp_share).setVisible(false);
            }
            if (!AppUtils.isPackageEnabled(this, StringTable.lazyRoleR.get())) {
                menu.findItem(R.id.action_telegram_share).setVisible(false);
            }
            if (!AppUtils.isPackageEnabled(this, StringTable.sharedRefB.get())) {
                menu.findItem(R.id.action_signal_share).setVisible(false);
            }
            if (!AppUtils.isPackageEnabled(this, StringTable.cachedValue.get())) {
                menu.findItem(R.id.action_messenger_share).setVisible(false);
            }
            if (!AppUtils.isPackageEnabled(this, StringTable.primaryHolder.get())) {
                menu.findItem(R.id.action_wechat_share).setVisible(false);
            }
            if (!AppUtils.isPackageEnabled(this, StringTable.pendingLabel.get())) {
                menu.findItem(R.id.action_snapchat_share).setVisible(false);
            }
        }
        // Kept last, so clearShareSelections and onShareTargetSelected act on this menu from now
        // on.
        optionsMenu = menu;

        return true;
    }
}
