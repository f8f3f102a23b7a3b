/*
 * Shows a ButtonHelpFragment inside the FragmentWrapperActivity shell and adapts the surrounding
 * screen to the fragment's state. init reads an int extra that picks the fragment screen and the
 * help key, and it builds a help action that clicks the help button for the current state.
 * onAdReady then sets the toolbar title and colours from the fragment's state and applies a
 * one-time highlight requested by a second int extra. After that it clears the intent so the
 * highlight does not repeat. onChoiceSelected opens AssistantActivity.
 */
package com.mc.miband1.ui.main10.tools;

import android.content.Intent;
import android.view.View;

import app.buttonaction.ButtonHelpFragment;
import app.util.AppUtils;
import v8.DialogHelper;
import helper.ViewUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.health.chart.FragmentWrapperActivity;

public class ButtonActivity extends FragmentWrapperActivity implements ButtonHelpFragment.Callbacks {

    @Override
    public void init() {

        // Defaults to 0 when there is no intent or no extra. The same value chooses the fragment
        // screen and the suffix of the help key.
        int tutorialId = 0;
        if (getIntent() != null) {
            tutorialId = getIntent().getIntExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 0);
        }

        title = getString(R.string.main_tab_button);

        hideViewId = 0;

        moreOptionsViewId = 0;

        // Each screen gets its own help entry: an id of 1004 appends "_1004" to the fixed prefix.
        helpTutorialKey = "75992ed6-9ade-4297-ae92-2601c5e32046_" + tutorialId;
        // No help action for the settings screen, nor for the actions screen when either feature is on
        boolean hideHelpAction = false;
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (tutorialId == 1004
                && (userPreferences.isSmartFeatureEnabled() || userPreferences.isTonlesapBand())) {
            hideHelpAction = true;
        }
        if (tutorialId == 1005) {
            hideHelpAction = true;
        }
        if (!hideHelpAction) {
            // The runnable reads the fragment's current state when it runs, not the launch id, so
            // it follows navigation inside the fragment. States other than 1002 to 1004 click
            // nothing.
            helpAction = new Runnable() {
                @Override
                public void run() {
                    if (contentController != null) {

                        if (((ButtonHelpFragment) contentController).getState() == 1002) {
                            findViewById(R.id.buttonMusicHelp).performClick();
                        } else if (((ButtonHelpFragment) contentController).getState() == 1003) {
                            findViewById(R.id.buttonMusicQuickReplyHelp).performClick();
                        } else if (((ButtonHelpFragment) contentController).getState() == 1004) {
                            findViewById(R.id.buttonActionsHelp).performClick();
                        }

                    }
                }
            };
        }

        // This is assigned after the runnable is built. That is fine because the runnable only
        // reads contentController when it runs.
        contentController = ButtonHelpFragment.newInstance(tutorialId);

    }

    @Override
    public void onAdReady(View view) {
        if (contentController != null) {
            // States 1002 to 1005 each replace the title. Any other state keeps the title set in
            // init.
            int state = ((ButtonHelpFragment) contentController).getState();
            if (state == 1002) {
                getSupportActionBar().setTitle(getString(R.string.button_notify_button_title));
            } else if (state == 1003) {
                getSupportActionBar().setTitle(getString(R.string.button_quick_reply_title));
            } else if (state == 1004) {
                getSupportActionBar().setTitle(getString(R.string.button_actions));
            } else if (state == 1005) {
                getSupportActionBar().setTitle(getString(R.string.settings));
            }
            // States below 1000, plus 1004 and 1005, get the startup-screen colour on the status
            // bar and toolbar and hide the tab divider. States 1002 and 1003 keep the default
            // look.
            if (state < 1000 ||
                    state == 1004 || state == 1005) {
                int color = ContextCompat.getColor(this, R.color.backgroundStartupScreen);
                AppUtils.applyStatusBarColor(getWindow(), color, true);
                findViewById(R.id.toolbar).setBackgroundColor(color);

                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.tabsDivisorMain), View.GONE);
            }
        }
        if (getIntent() != null) {
            // A default of -1 means no highlight. Value 1 highlights and scrolls to quick reply.
            // Values 2 and 3 expand the more-options section by clicking it first.
            int tutorialId = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);

            if (tutorialId == 1) {
                ViewUtils.highlightView(this, R.id.relativeMusicQuickReply);
                ViewUtils.scrollToView(this, findViewById(R.id.containerButtonMusicQuickReply));
            } else if (tutorialId == 2) {
                view.findViewById(R.id.relativeMoreOptions).performClick();
                // Posting the highlight lets the click's expansion be handled first, so the target
                // container is laid out when it is highlighted.
                view.findViewById(R.id.relativeMoreOptions).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(ButtonActivity.this, R.id.containerButtonCustomActions);
                    }
                });
            } else if (tutorialId == 3) {
                view.findViewById(R.id.relativeMoreOptions).performClick();
                view.findViewById(R.id.relativeMoreOptions).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(ButtonActivity.this, R.id.containerButtonCalls);
                    }
                });
            }

            // With the intent cleared, a later onAdReady or init sees null and skips the highlight
            // and the extras.
            setIntent(null);
        }
    }

    @Override
    public void onChoiceSelected(int id) {
        // Only choice 1 is handled; other ids are ignored.
        if (id == 1) {
            Intent intent = new Intent(ButtonActivity.this, AssistantActivity.class);
            startActivity(intent);
        }
    }
}
