/*
 * Fills two text fields from the quick note stored in UserPreferences when the screen opens. The
 * send button copies both fields back, saves the preferences, sends an action through AppUtils and
 * closes the screen. Nothing is stored unless send is pressed, so leaving by the up arrow drops
 * any edits.
 */
package com.mc.miband1.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

/**
 * Quick note screen: edits the quick note's title and text, stores them and has the band service
 * post the note to the band.
 */
public class QuickNoteActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_note);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.quick_note));
        }

        // Final so the click listener below can use it.
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        final EditText editTextTitle = findViewById(R.id.editTextQuickNoteTitle);
        final EditText editTextText = findViewById(R.id.editTextQuickNoteText);
        editTextTitle.setText(userPreferences.getQuickNoteTitle());
        editTextText.setText(userPreferences.getQuickNoteText());

        findViewById(R.id.buttonQuickNoteSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving has to come before sendAction, because the action only makes the service
                // post the stored note; sending first could post the previous text.
                userPreferences.setQuickNoteTitle(editTextTitle.getText().toString());
                userPreferences.setQuickNoteText(editTextText.getText().toString());
                userPreferences.savePreferences(getApplicationContext());
                // The service's action receiver posts the stored note (QuickNoteNotificationTask).
                AppUtils.sendAction(getApplicationContext(), "ef2491ea-f6d6-4f4c-9efa-bdcafe7f6a2a");
                // The screen closes right after sending and returns no result.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without storing the fields.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
