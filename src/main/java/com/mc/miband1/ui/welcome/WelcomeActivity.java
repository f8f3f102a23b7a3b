/*
 * Runs the first-run setup wizard as a StepperLayout of two or three fragment steps, and keeps the
 * screen on while it is shown. Before building the steps, it makes sure user preferences can be
 * loaded, falling back to saving fresh defaults. The activity acts as the NavigationHost for its
 * step fragments: they call refresh, setIndex, goBack, getStatus or dismiss, and those calls are
 * forwarded to the stepper. Finishing the stepper returns result 10004, dismiss returns 10148, and
 * the hardware back key is swallowed.
 */
package com.mc.miband1.ui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import com.stepstone.stepper.StepperLayout;

import helper.UiHelper;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BluetoothPairingFragment;
import app.dialog.NavigationHost;
import app.dialog.UserInfoFragment;
import app.dialog.WelcomeStep2Fragment;

import stepadapter.BaseStepAdapter;

import app.status.StatusMessage;
import app.status.StatusReporter;

import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;

public class WelcomeActivity extends AppCompatActivity implements NavigationHost {

    public StepperLayout stepperLayout;
    public StepsAdapter stepsAdapter;

    public static List<String> pendingMessages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AnalyticsEvents.logEvent(this, AnalyticsEvents.getEventName());

        // The companion service is bound only when CompanionAppHelper reports its app as
        // installed.
        if (CompanionAppHelper.isMiFitInstalled(getApplicationContext()))
            CompanionAppHelper.bindCompanionService(this);

        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Recovery runs in two stages: reload the stored preferences, and if that still yields no
        // instance, create defaults and save them. A save failure only shows a toast, and the
        // wizard still opens.
        if (UserPreferences.getOrLoadInstance(getApplicationContext(), true) == null) {
            try{
                UserPreferences.loadPreferences(this);
                if(UserPreferences.getOrLoadInstance(getApplicationContext(), true) == null) {
                    // Throwing here sends the case where loading ran but yielded nothing into the
                    // same catch as a loading exception, so both reach the default-preferences
                    // path.
                    throw new Exception("Unable to restore load last settings saved");
                }
            }
            catch (Exception e) {
                try {
                    UserPreferences userPreferences = new UserPreferences(this, false);
                    userPreferences.savePreferences(getApplicationContext());
                }catch (Exception e2) {
                    Toast.makeText(this, "Error: Unable to save preferences", Toast.LENGTH_LONG).show();
                }
            }
        }

        UserPreferences.getInstance(getApplicationContext());

        stepsAdapter = new StepsAdapter(getSupportFragmentManager(), this);
        stepperLayout = findViewById(R.id.stepperLayout);
        stepperLayout.setAdapter(stepsAdapter);
        // Of the listener callbacks, only onCompleted does anything: it reports 10004 to the
        // caller and closes the wizard.
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View completeButton) {
                setResult(10004);
                finish();
            }

            @Override
            public void onError(StatusMessage message) {
            }

            @Override
            public void onStepSelected(int newStepPosition) {

            }

            @Override
            public void onReturn() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the wizard cannot be left this way; steps go back through goBack
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationMC.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationMC.activityResumed();
    }

    public static StepperLayout getStepperLayout(WelcomeActivity context) {
        return context.stepperLayout;
    }

    public static class StepsAdapter extends BaseStepAdapter {

        public final int stepCount;

        public StepsAdapter(FragmentManager fm, Context context) {
            super(fm, context);
            // In reduced setup only positions 0 and 1 exist, so the UserInfoFragment step at
            // position 2 is never created.
            if(ApplicationMC.isReducedSetup())
                stepCount = 2;
            else
                stepCount = 3;
        }

        @Override
        public StatusReporter createStep(int position) {
            // Position 0 is Bluetooth pairing, 1 the second welcome step, and 2 user info. Any
            // other position also gets a pairing fragment.
            if(position == 0) {
                return new BluetoothPairingFragment();
            }
            else {
                if(position == 1) {
                    return new WelcomeStep2Fragment();
                }
                else if(position == 2) {
                    return new UserInfoFragment();
                }
                else {
                    return new BluetoothPairingFragment();
                }
            }
        }

        @Override
        public int getCount() {
            return stepCount;
        }
    }

    public static boolean restored = false;

    @Override
    public void refresh() {
        // The work is posted to the layout's queue, so it runs after the current UI pass;
        // exceptions are printed and not passed on.
        stepperLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getStepperLayout(WelcomeActivity.this).C();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setIndex(final int retValue) {

        // Negative positions are ignored; other values are posted to the stepper as the new
        // current step.
        if (retValue < 0)
            return;

        stepperLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getStepperLayout(WelcomeActivity.this).setCurrentStepPosition(retValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getIndex() {
        // Returns the number of steps, not the current position, or 0 before the adapter exists.
        // The current position comes from getStatus.
        return stepsAdapter != null ? stepsAdapter.getCount() : 0;
    }

    @Override
    public void goBack() {
        stepperLayout.onBackClicked();
    }

    @Override
    public int getStatus() {
        // Returns the stepper's current step position, or 0 if the layout is not set yet.
        return stepperLayout != null ? stepperLayout.getCurrentStepPosition() : 0;
    }

    @Override
    public void dismiss() {
        setResult(10148);
        finish();
    }
}
