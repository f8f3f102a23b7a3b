/*
 * Help screen with a single button that closes the whole app. The button starts the intent built
 * by ApplicationMC.createCloseAppIntent and finishes this screen.
 */
package com.mc.miband1.ui.help;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;
import locale.LocaleUtils;

public class SearchingMiFitHelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_searching_mifit_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // No up arrow is enabled here and no menu handling is overridden, so the button and the
        // system back key are the only ways out.
        getSupportActionBar().setTitle(getResources().getString(R.string.help));

        // The screen stays on only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Button buttonHelpCloseApp = (Button) findViewById(R.id.buttonHelpCloseApp);
        buttonHelpCloseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ApplicationMC.createCloseAppIntent(SearchingMiFitHelpActivity.this));
                finish();
            }
        });

    }

}
