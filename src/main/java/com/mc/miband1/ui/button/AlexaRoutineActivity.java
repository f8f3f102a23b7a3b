/*
 * Edits one voice routine: its title, a recorded voice command that can be played back or sent off
 * as a test, and an Alexa login prompt. The routine arrives as a transient object looked up by the
 * "alexa" extra key, or is a fresh VoiceAlert when that lookup gives null. The recording's file
 * name lives in the routine's description and resolves against recordingsDir. startRecording
 * drives a WavRecordTask whose finish callback reposts updateRecordButtons to the main thread, and
 * updateRecordButtons derives the record, stop and play buttons from the task status and the
 * file's existence. The back key and the Up button both go through saveAndFinish, which refuses
 * while recording and otherwise returns the routine and isNew to the caller.
 */
package com.mc.miband1.ui.button;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.tables37.AlexaManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.file.BackupStorage;
import locale.LocaleHelper;
import app.model2.NamedEntry;
import app.model2.VoiceAlert;
import app.text.StringTable;
import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.util.AppUtils;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.io.File;

public class AlexaRoutineActivity extends AppCompatActivity {

    /**
     * Routine being edited; its description holds only the recording's file name, not a path.
     */
    public NamedEntry routine;
    public boolean isNew;
    /**
     * Null whenever no usable recording is known; play and test both refuse to act on null.
     */
    public File recordingFile;
    /**
     * Null until the first recording; startRecording replaces it once it has finished, since an
     * AsyncTask can run only once.
     */
    public WavRecordTask recordTask;
    public MediaPlayer mediaPlayer;
    /**
     * Wall-clock milliseconds of the last test send, used by the two-second tap guard.
     */
    public long lastTestTime;
    public File recordingsDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_alexa_routine);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.alexa));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Recordings are read from and written to this directory, so it must be set before the
        // description is resolved below.
        recordingsDir = BackupStorage.getDataDirectory(getApplicationContext());
        isNew = getIntent().getBooleanExtra("isNew", false);

        // The extra is a key into UserPreferences' transient objects, not the routine itself.
        routine = (NamedEntry) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("alexa"));
        if (routine == null)
            routine = new VoiceAlert();

        // An empty description means no recording; a name whose file has since vanished also
        // leaves recordingFile null, which hides the play button.
        if (!TextUtils.isEmpty(routine.getDescription())) {
            recordingFile = new File(recordingsDir, routine.getDescription());
            if (!recordingFile.exists())
                recordingFile = null;
        }

        // The login panel is hidden when already logged in and stays visible otherwise.
        boolean loggedIn = AlexaManager.getInstance().isLoggedIn(getApplicationContext());
        if (loggedIn) {
            findViewById(R.id.relativeAlexaLogin).setVisibility(View.GONE);
        }
        findViewById(R.id.buttonAlexaLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlexaManager.getInstance().isLoggedIn(getApplicationContext())) {
                    Toast.makeText(AlexaRoutineActivity.this, "Already logged!", Toast.LENGTH_LONG).show();
                    findViewById(R.id.relativeAlexaLogin).setVisibility(View.GONE);
                } else {
                    // Result 10106 tells the caller to start an Alexa login; the routine is not
                    // returned on this path.
                    setResult(10106);
                    finish();
                }
            }
        });

        // The title row opens a text input that reads the label from routine and writes the
        // entered text back into it.
        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeTitle), this,
                getString(R.string.title),
                new TextSupplier() {
                    @Override
                    public String getString() {
                        return routine.getLabel();
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(String v) {
                        routine.setLabel(v);
                    }
                },
                findViewById(R.id.textViewTitleValue), "");

        findViewById(R.id.buttonAudioRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AlexaRoutineActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 10100 is matched in onRequestPermissionsResult, which starts
                    // recording once the permission is granted.
                    ActivityCompat.requestPermissions(AlexaRoutineActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 10100);
                } else {
                    startRecording();
                }
            }
        });
        findViewById(R.id.buttonAudioStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button reuses startRecording, which cancels the task when it is running
                // instead of starting a new one.
                startRecording();
            }
        });
        findViewById(R.id.buttonAudioPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordingFile == null) {
                    Toast.makeText(AlexaRoutineActivity.this, "Record a voice command first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every tap releases the previous player before creating a new one; an unreadable
                // recording gives no player and nothing is played.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // The recording is handed over through the app's file provider URI rather than as
                // a raw file path.
                mediaPlayer = MediaPlayer.create(AlexaRoutineActivity.this, GenericFileProvider.getFileUri(getApplicationContext(), recordingFile));
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
            }
        });

        // Sets the initial button state from the loaded recording before any task exists.
        updateRecordButtons();

        findViewById(R.id.relativeTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordingFile == null) {
                    Toast.makeText(AlexaRoutineActivity.this, "Record a voice command first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastTestTime < 2000) {
                    return;
                }
                lastTestTime = System.currentTimeMillis();
                Toast.makeText(AlexaRoutineActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                // The recording is sent as an app broadcast carrying the File in the "file" extra;
                // this screen gets nothing back directly.
                Intent intent1 = AppUtils.buildActionIntent("5c3ef9bc-0242-42c3-969f-9cf3ad509c1f");
                intent1.putExtra("file", recordingFile);
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
            }
        });

        findViewById(R.id.buttonHelpHowWorks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AlexaRoutineActivity.this, WebBrowserActivity.class);
                i.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                i.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The help page URL is a fixed prefix plus a path and the device's default
                // language appended as the last query value.
                i.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String("aGVscC9hbGV4YV9leGVjdXRlX3JvdXRpbmUucGhwP2xhbmc9") + AppUtils.getDefaultLanguage());
                startActivity(i);
            }
        });

        findViewById(R.id.buttonHelpNotWorking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showAlertWithAction(AlexaRoutineActivity.this, getString(R.string.help_not_working_anymore),
                        getString(R.string.alexa_help_redo_login_hint), new Runnable() {
                            @Override
                            public void run() {
                                // Clears the stored Alexa login so that it can be done again.
                                AlexaManager.getInstance().deauthorize(getApplicationContext(), false, true);
                            }
                        });
            }
        });

        // Icon setup failures are only logged; the buttons still work without their icons.
        try {
            Button buttonAudioRecord = findViewById(R.id.buttonAudioRecord);
            Button buttonAudioStop = findViewById(R.id.buttonAudioStop);
            Button buttonAudioPlay = findViewById(R.id.buttonAudioPlay);

            buttonAudioRecord.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.ic_mic_black_24dp), null, null, null);
            buttonAudioStop.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.ic_stop_black_24dp), null, null, null);
            buttonAudioPlay.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_black_24dp), null, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The same receiver listens both on the local broadcast bus and on system broadcasts.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(commandReceiver, intentFilter);
        // System broadcasts reach this receiver only from senders that hold the permission named
        // by StringTable.sourceToken.
        registerReceiver(commandReceiver, intentFilter, StringTable.sourceToken, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering throws if a receiver was never registered; that is ignored so that cleanup
        // below still runs.
        try {
            unregisterReceiver(commandReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(commandReceiver);
        } catch (Exception ex) {
        }
        if (recordTask != null) {
            // cancel(false) only marks the task as cancelled without interrupting its thread.
            recordTask.cancel(false);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the routine in the "data" extra together with isNew under RESULT_OK; the caller
     * decides whether to store it.
     */
    public final void saveAndFinish() {
        // Leaving mid-recording is refused; the user must press stop first.
        if (recordTask != null && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(this, "Stop recording!", Toast.LENGTH_LONG).show();
            return;
        }
        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        if (recordingFile != null && recordingFile.exists()) {
            // Only the bare name is kept, so it resolves against recordingsDir the next time the
            // routine is opened.
            routine.setDescription(recordingFile.getName());
        } else {
            routine.setDescription("");
        }
        Intent in = new Intent();
        in.putExtra("isNew", isNew);
        in.putExtra("data", routine);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back saves and returns the routine instead of cancelling the edit.
            case KeyEvent.KEYCODE_BACK:
                saveAndFinish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles recording: a running task is cancelled, otherwise the old recording is deleted and a
     * new task writes to a fresh file.
     */
    public final void startRecording() {
        // The task may finish off the main thread, so the button update is posted to the main
        // looper and skipped once the screen is going away.
        Runnable onTaskFinishRunnable = new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && !isFinishing())
                            updateRecordButtons();
                    }
                });
            }
        };

        if (recordTask == null)
            recordTask = new WavRecordTask(onTaskFinishRunnable);
        else
            switch (recordTask.getStatus()) {
                // Running means this call acts as stop; the file is left in place for the task to
                // complete.
                case RUNNING: {
                    recordTask.cancel(false);
                    return;
                }
                case FINISHED:
                    recordTask = new WavRecordTask(onTaskFinishRunnable);
                    break;
                case PENDING:
                    // A pending task that was never cancelled has not run yet and is reused as it
                    // is.
                    if (recordTask.isCancelled())
                        recordTask = new WavRecordTask(onTaskFinishRunnable);
                    break;
            }

        // The previous recording is discarded before the new one starts, so a cancelled start
        // leaves no old file behind.
        if (recordingFile != null) {
            recordingFile.delete();
        }
        // The target file is derived from recordingsDir and the current description, which may
        // still be empty for a new routine.
        recordingFile = BackupStorage.getChildFile(recordingsDir, routine.getDescription());
        recordingFile.delete();
        // execute marks the task RUNNING before it returns, so the update below already shows the
        // stop button.
        recordTask.execute(recordingFile);
        Toast.makeText(this, getString(R.string.alexa_routine_say), Toast.LENGTH_LONG).show();

        updateRecordButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                saveAndFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Example: running task → only stop is shown and focused; idle with an existing file → record
     * and play; idle with no file → record only.
     */
    public final void updateRecordButtons() {
        if (recordTask != null && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
            findViewById(R.id.buttonAudioRecord).setVisibility(View.GONE);
            findViewById(R.id.buttonAudioStop).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonAudioPlay).setVisibility(View.GONE);
            findViewById(R.id.buttonAudioStop).requestFocusFromTouch();
        } else {
            findViewById(R.id.buttonAudioRecord).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonAudioStop).setVisibility(View.GONE);
            if (recordingFile != null && recordingFile.exists()) {
                findViewById(R.id.buttonAudioPlay).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.buttonAudioPlay).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any other request code, a denial or an empty result array leaves the screen unchanged.
        if (requestCode == 10100) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            }
        }
    }

    /**
     * Accepts only intents that pass AppUtils.isNotFromSelf's check, and shows an alert built from
     * the intent for its one action.
     */
    public final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            final String action = intent.getAction();
            if ("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)) {
                MainActivity.showAlertFromIntent(AlexaRoutineActivity.this, intent);
            }
        }
    };
}
