/*
 * Collects the settings for importing a backup file and hands them back to the caller as the
 * activity result; it never performs the import itself. The chosen file URI, the date range and
 * the password live in fields that the click handlers and dialogs update and the label helpers
 * display. Five switches, all on by default, choose which data kinds to include, and they are read
 * only when the import is confirmed. The floating button checks that a file and a password are
 * set, asks for confirmation, then returns RESULT_OK with every choice as an extra. Leaving
 * through the toolbar's up arrow returns RESULT_CANCELED instead.
 */
package com.mc.miband1.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.datetime.DateRangeDialog;
import app.util.AppUtils;
import app.text2.AnalyticsEvents;
import locale.LocaleUtils;
import app.text.StringTable;

import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ImportBackupMiFitActivity extends AppCompatActivity {

    /**
     * Stays null until the picker returns a URI; the floating button refuses to continue while it
     * is null.
     */
    public Uri fileUri = null;
    /**
     * Epoch milliseconds, set in onCreate and replaced only when the date dialog's OK is pressed.
     */
    public long dateStart;
    public long dateEnd;
    /**
     * Starts empty, which blocks submission until the password dialog sets a value.
     */
    public String password = "";

    /**
     * Must be called after any change to dateStart or dateEnd, because the labels are not bound to
     * the fields.
     */
    public final void updateDateLabels() {
        TextView textViewDateStart = (TextView) findViewById(R.id.textViewDateStart);
        TextView textViewDateEnd = (TextView) findViewById(R.id.textViewDateEnd);

        textViewDateStart.setText(LocaleUtils.formatDateShort(this, dateStart));
        textViewDateEnd.setText(LocaleUtils.formatDateShort(this, dateEnd));
    }

    public final void updateFileLabel() {
        TextView textViewFileValue = (TextView) findViewById(R.id.textViewFileValue);

        // With no file chosen, the first entry of zenmode_array serves as the placeholder text; if
        // that lookup fails, the label keeps whatever it showed before.
        if (fileUri == null) {
            try {
                textViewFileValue.setText(getResources().getStringArray(R.array.zenmode_array)[0]);
            } catch (Exception e) {
                //ignore
            }
        } else {
            textViewFileValue.setText(fileUri.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 10070 is the picker request code below. Missing data or a null URI keeps the previous
        // selection, and the superclass is not called.
        if (requestCode == 10070 && data != null) { //File intent
            Uri uri = data.getData();
            if (uri == null)
                return;
            fileUri = uri;
            updateFileLabel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_import_backup_mi_fit);
        AnalyticsEvents.logScreen(this, AnalyticsEvents.decodeUpperW());

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.setting_import_mifit_backup));
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        myToolbar.setBackgroundColor(color);

        // The Zepp section is shown only when that package is installed and enabled.
        findViewById(R.id.relativeMiFitZeep).setVisibility(AppUtils.isPackageEnabled(getApplicationContext(), StringTable.zeppPackage) ? View.VISIBLE : View.GONE);

        findViewById(R.id.relativeTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous object's toString assembles the link one byte at a time: each byte
                // is the low 8 bits of a constant shifted right without sign. The bytes are turned
                // into a String with the platform default charset, and the result is opened by
                // whatever app handles ACTION_VIEW for that URI.
                String url = new Object() {
                    int t;public String toString() {byte[] buf = new byte[28];t = 484054059;buf[0] = (byte) (t >>> 14);t = -1377185452;buf[1] = (byte) (t >>> 10);t = -1026648317;buf[2] = (byte) (t >>> 13);t = -1010354113;buf[3] = (byte) (t >>> 7);t = 1933211827;buf[4] = (byte) (t >>> 24);t = 181968192;buf[5] = (byte) (t >>> 7);t = 1397014071;buf[6] = (byte) (t >>> 10);t = 198822545;buf[7] = (byte) (t >>> 22);t = 2041363685;buf[8] = (byte) (t >>> 7);t = -720271650;buf[9] = (byte) (t >>> 1);t = -1127413289;buf[10] = (byte) (t >>> 2);t = 294078492;buf[11] = (byte) (t >>> 12);t = 1103983989;buf[12] = (byte) (t >>> 8);t = -1204937940;buf[13] = (byte) (t >>> 16);t = 171742763;buf[14] = (byte) (t >>> 4);t = -1503827328;buf[15] = (byte) (t >>> 20);t = -420270279;buf[16] = (byte) (t >>> 8);t = 575772046;buf[17] = (byte) (t >>> 23);t = -1254704777;buf[18] = (byte) (t >>> 20);t = 1411068388;buf[19] = (byte) (t >>> 8);t = -1111312085;buf[20] = (byte) (t >>> 7);t = 80278891;buf[21] = (byte) (t >>> 18);t = 384575123;buf[22] = (byte) (t >>> 23);t = 128234223;buf[23] = (byte) (t >>> 7);t = 903574632;buf[24] = (byte) (t >>> 14);t = 184326622;buf[25] = (byte) (t >>> 7);t = 1459255360;buf[26] = (byte) (t >>> 11);t = -1470837009;buf[27] = (byte) (t >>> 5);return new String(buf);}
                }.toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        findViewById(R.id.relativeGenerateBackupLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built the same way, 43 bytes long, and opened the same way as the tutorial link.
                String url = new Object() {
                    int t;public String toString() {byte[] buf = new byte[43];t = 1830275116;buf[0] = (byte) (t >>> 21);t = -2010929567;buf[1] = (byte) (t >>> 11);t = 197264293;buf[2] = (byte) (t >>> 3);t = -836941205;buf[3] = (byte) (t >>> 21);t = 735741;buf[4] = (byte) (t >>> 7);t = 330121151;buf[5] = (byte) (t >>> 20);t = -1406173911;buf[6] = (byte) (t >>> 16);t = -1541076028;buf[7] = (byte) (t >>> 6);t = -1419645909;buf[8] = (byte) (t >>> 5);t = -803466202;buf[9] = (byte) (t >>> 14);t = -303223597;buf[10] = (byte) (t >>> 13);t = -1529685124;buf[11] = (byte) (t >>> 12);t = 916327304;buf[12] = (byte) (t >>> 23);t = 512358044;buf[13] = (byte) (t >>> 4);t = -1434765880;buf[14] = (byte) (t >>> 11);t = 996774222;buf[15] = (byte) (t >>> 16);t = -146353236;buf[16] = (byte) (t >>> 20);t = -256246961;buf[17] = (byte) (t >>> 18);t = -1556070864;buf[18] = (byte) (t >>> 19);t = 667216663;buf[19] = (byte) (t >>> 9);t = 841401074;buf[20] = (byte) (t >>> 9);t = 1698510574;buf[21] = (byte) (t >>> 7);t = 1777892410;buf[22] = (byte) (t >>> 24);t = 1269519003;buf[23] = (byte) (t >>> 22);t = -1406023878;buf[24] = (byte) (t >>> 15);t = -571605426;buf[25] = (byte) (t >>> 13);t = 1844114070;buf[26] = (byte) (t >>> 24);t = 1098604479;buf[27] = (byte) (t >>> 19);t = 975368997;buf[28] = (byte) (t >>> 23);t = 197480726;buf[29] = (byte) (t >>> 22);t = 1742326979;buf[30] = (byte) (t >>> 1);t = 1756049805;buf[31] = (byte) (t >>> 7);t = -1730582884;buf[32] = (byte) (t >>> 22);t = 63396819;buf[33] = (byte) (t >>> 6);t = -1364210532;buf[34] = (byte) (t >>> 21);t = 563840563;buf[35] = (byte) (t >>> 14);t = -881415262;buf[36] = (byte) (t >>> 3);t = -810497035;buf[37] = (byte) (t >>> 5);t = 1684927678;buf[38] = (byte) (t >>> 16);t = 62605956;buf[39] = (byte) (t >>> 11);t = 1388779933;buf[40] = (byte) (t >>> 6);t = 1990125776;buf[41] = (byte) (t >>> 20);t = -1660532963;buf[42] = (byte) (t >>> 22);return new String(buf);}
                }.toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        findViewById(R.id.relativeFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts any MIME type but only openable content, so the returned URI can be
                // streamed; the request code 10070 routes the answer to onActivityResult.
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("*/*");
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(photoPickerIntent, 10070);
            }
        });

        // Shows the placeholder at once, since fileUri is still null here.
        updateFileLabel();

        // The end is set to 00:00:01 today in local time. The start then keeps that time of day
        // but moves to the first day of the hard-coded year. Milliseconds are never cleared, so
        // both values carry the current millisecond of the moment onCreate ran.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        dateEnd = calendar.getTimeInMillis();
        calendar.set(Calendar.YEAR, 2004);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        dateStart = calendar.getTimeInMillis();

        findViewById(R.id.relativeDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh Date copies are passed to the dialog, and the OK listener copies the times
                // of these same objects back into the fields. If OK is never pressed, the fields
                // and labels stay unchanged.
                final Date dateStart = new Date(ImportBackupMiFitActivity.this.dateStart);
                final Date dateEnd = new Date(ImportBackupMiFitActivity.this.dateEnd);
                DateRangeDialog dialog = new DateRangeDialog(ImportBackupMiFitActivity.this, R.style.AppThemeNotify, dateStart, dateEnd);
                dialog.setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ImportBackupMiFitActivity.this.dateStart = dateStart.getTime();
                        ImportBackupMiFitActivity.this.dateEnd = dateEnd.getTime();
                        updateDateLabels();
                    }
                });
                dialog.show();
            }
        });

        updateDateLabels();

        // The supplier shows the current password, and isAvailable reports false. The callback
        // removes every "Password:" occurrence from the entered text, so "Password:abc" is stored
        // as "abc".
        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativePassword), this, getString(R.string.password), new TextSupplier() {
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
            public void accept(String passwordText) {
                password = passwordText.replace("Password:", "");
            }
        }, findViewById(R.id.textViewPasswordValue), "");

        // Each row toggles its switch and starts it on; the states are not kept in fields and are
        // read from the views only at confirmation.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeImportSteps), findViewById(R.id.switchImportSteps), true);
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeImportSleep), findViewById(R.id.switchImportSleep), true);
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeImportWorkout), findViewById(R.id.switchImportWorkout), true);
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeImportHeart), findViewById(R.id.switchImportHeart), true);
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeImportWeight), findViewById(R.id.switchImportWeight), true);

        findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked before the password, so with both missing only the file
                // message appears.
                if (fileUri == null) {
                    Toast.makeText(ImportBackupMiFitActivity.this, "Choose a valid file!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(ImportBackupMiFitActivity.this, "Set a valid password!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Cancel only dismisses the dialog and leaves the screen open with every choice
                // intact.
                AlertDialog.Builder builder = new AlertDialog.Builder(ImportBackupMiFitActivity.this)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.setting_import_mifit_backup_warning))
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The caller reads these keys: the URI, both dates as long
                                // milliseconds, the password string, and one boolean per data
                                // kind, read from the switches at this moment.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("importUri", fileUri);
                                returnIntent.putExtra("importDateStart", dateStart);
                                returnIntent.putExtra("importDateEnd", dateEnd);
                                returnIntent.putExtra("password", password);
                                returnIntent.putExtra("importSteps", ((CompoundButton) findViewById(R.id.switchImportSteps)).isChecked());
                                returnIntent.putExtra("importSleep", ((CompoundButton) findViewById(R.id.switchImportSleep)).isChecked());
                                returnIntent.putExtra("importWorkout", ((CompoundButton) findViewById(R.id.switchImportWorkout)).isChecked());
                                returnIntent.putExtra("importHeart", ((CompoundButton) findViewById(R.id.switchImportHeart)).isChecked());
                                returnIntent.putExtra("importWeight", ((CompoundButton) findViewById(R.id.switchImportWeight)).isChecked());
                                // The result must be set before finish so the caller receives
                                // RESULT_OK with these extras.
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                builder.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow explicitly reports cancellation, so the caller gets no import
                // extras.
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
