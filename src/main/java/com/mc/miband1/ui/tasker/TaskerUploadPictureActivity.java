/*
 * Serves as the settings screen for a host-app plug-in action that uploads a picture. The user
 * picks an image through a system chooser and may set a password from the options menu. The chosen
 * URI is held in pictureUri, and its text is shown in pictureUriText through updatePictureUriText.
 * The URI and password are restored from the host's incoming bundle on first creation, or from the
 * saved instance state on recreation. Back, confirmed unless confirmation is turned off, or the Up
 * arrow calls returnResult, which packs the URI and password into the result bundle with a blurb
 * and finishes with RESULT_OK.
 */
package com.mc.miband1.ui.tasker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.tables8.BleScanner;

import locale.LocaleUtils;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;

import app.text.StringTable;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.sleep.SleepReflectionHelper;
import com.mc.mibandlite1.R;

public class TaskerUploadPictureActivity extends AppCompatActivity {
    /**
     * Password set from the menu dialog, the incoming bundle or the saved state. It may be null.
     */
    public String password;
    /**
     * URI of the chosen image. It stays null until one is picked or restored, and
     * updatePictureUriText then shows a placeholder label instead.
     */
    public Uri pictureUri;
    /**
     * Label that displays the URI. It must be assigned in onCreate before updatePictureUriText
     * runs, because that method writes to it without a null check.
     */
    public TextView pictureUriText;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10096 is the request code passed to startActivityForResult by the picker click handler.
        // A canceled pick or a null intent leaves the previous pictureUri unchanged.
        if (requestCode == 10096) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    // getData may return null, and then the label falls back to its placeholder.
                    this.pictureUri = intent.getData();
                    if (this.pictureUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The read permission is made persistable so the saved URI can still be
                        // opened after this activity is gone and the host fires the action later.
                        // This only works because the picker intent asked for
                        // FLAG_GRANT_PERSISTABLE_URI_PERMISSION.
                        getContentResolver().takePersistableUriPermission(this.pictureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    updatePictureUriText();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("password", password);
        // Uri is Parcelable, so the picked image survives recreation along with the password.
        outState.putParcelable("pictureUri", pictureUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored locale is applied and the host intent and bundle are checked before the
        // layout is inflated or any extra is read.
        AppUtils.applyStoredLocale(this);
        LocaleIntentHelper.checkIntent(this.getIntent());
        final Bundle localeBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        LocaleIntentHelper.checkBundle(localeBundle);

        setContentView(R.layout.activity_tasker_upload_picture);

        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.picture));

        // Looked up before the saved values are restored, because updatePictureUriText runs later
        // in this method and needs the view.
        pictureUriText = (TextView) findViewById(R.id.textViewPictureUriValue);

        if (savedInstanceState == null) {
            if (LocaleBundleValidator.isBundleValid(localeBundle)) {
                password = localeBundle.getString("password");
                String pictureUriString = localeBundle
                        .getString("com.mc.miband.extra.PICTURE_URI");
                // A missing or unparsable URI extra is swallowed here, which leaves pictureUri
                // null so the placeholder is shown.
                try {
                    pictureUri = Uri.parse(pictureUriString);
                } catch (Exception ignore) {
                }
            }
        } else {
            password = savedInstanceState.getString("password");
            pictureUri = savedInstanceState.getParcelable("pictureUri");
        }

        findViewById(R.id.relativePictureUri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent;
                // From KitKat onward ACTION_OPEN_DOCUMENT is used, because its results can take
                // persistable permissions. Older releases fall back to ACTION_GET_CONTENT without
                // those flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                }

                // The chooser result comes back through onActivityResult with this same request
                // code.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.picture)), 10096);
            }
        });
        findViewById(R.id.imageViewUploadPictureHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(TaskerUploadPictureActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The help page address is the base URL plus
                // "help/tasker_upload_picture.php?lang=" followed by the device's default language
                // code.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/tasker_upload_picture.php?lang=" +
                        LocaleUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        // Shows the URI restored above, or the placeholder when none was restored.
        updatePictureUriText();

        // Posting on the view defers the check until the view is attached, so a dialog raised here
        // appears over the finished screen. If no feature is active, it shows a notice that cannot
        // be dismissed by tapping outside and whose OK only closes it. Otherwise, when the device
        // lacks Bluetooth LE support, it shows the slow-transfer warning.
        pictureUriText.post(new Runnable() {
            @Override
            public void run() {
                if (!UserPreferences.getInstance(getApplicationContext()).isAnyFeatureActive()) {
                    new AlertDialog.Builder(TaskerUploadPictureActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.welcome_band_found_warning).setCancelable(false)
                            .setPositiveButton(getString(android.R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }).show();

                } else if (!BleScanner.getInstance().isLeSupported(TaskerUploadPictureActivity.this))
                    AppSettingsV2Activity.showSlowTransferWarning(TaskerUploadPictureActivity.this);
            }
        });

        // Shows a notice when the computed value matches the reference entry
        SleepReflectionHelper sleepHelper = new SleepReflectionHelper();
        if (sleepHelper.computeStatusValue(this) ==
                SleepReflectionHelper.packedTable[33]) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TaskerUploadPictureActivity.this, StringTable.noticeText, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Same password dialog as the other plug-in screens. The current value pre-fills the
        // input, and the accepted text is held in memory until returnResult.
        menu.add(getString(R.string.password)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogHelper.getInstance().showTextInputDialog(TaskerUploadPictureActivity.this, getString(R.string.password), new TextSupplier() {
                    @Override
                    public String getString() {
                        return password;
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String text) {
                        password = text;
                    }
                });
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With confirmation disabled, Back saves immediately. Otherwise Yes saves, and No
            // finishes with no result set, so the host sees a canceled result and keeps the old
            // settings.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                returnResult();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnResultAndFinish(TaskerUploadPictureActivity.this);
                                finish();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }

            // Back has been fully handled above, so the superclass is not called for it.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow saves without asking.
            case android.R.id.home: {
                returnResult();
                finish();

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the result bundle from the current password and pictureUri, which may be null.
     */
    public final void returnResult() {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", LocaleBundleValidator.createUploadPictureBundle(getApplicationContext(), password, pictureUri));

        // The blurb uses the label's displayed text. With no picture it reads "<picture label>:
        // <placeholder>", and otherwise it reads "<picture label>: <uri>".
        String blurb = getString(R.string.picture) + ": " + pictureUriText.getText().toString() + "\n";
        FireReceiver.showPasswordMissingToast(this, password);

        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
        setResult(RESULT_OK, resultIntent);
        finish();

    }

    /**
     * Static entry point used by the confirmation dialog's Yes button.
     */
    public static void returnResultAndFinish(TaskerUploadPictureActivity activity) {
        activity.returnResult();
    }

    public final void updatePictureUriText() {
        // When no URI is set, the first zenmode_array entry is shown as the placeholder. Otherwise
        // the label shows the URI's full string form.
        if (pictureUri == null) {
            pictureUriText.setText(getResources().getStringArray(R.array.zenmode_array)[0]);
        } else {
            pictureUriText.setText(pictureUri.toString());
        }
    }

}
