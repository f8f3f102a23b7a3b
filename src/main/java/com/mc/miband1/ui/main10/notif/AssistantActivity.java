/*
 * Hosts the assistant settings fragment with no more-options panel, since both view ids are 0.
 * onAdReady recolours the status bar and toolbar to the startup-screen background and hides the
 * tabs divider if present; it reads no launch intent. removeAppList satisfies the host interface
 * and does nothing.
 */
package com.mc.miband1.ui.main10.notif;

import androidx.core.content.ContextCompat;

import android.view.View;

import app.alexa.AlexaFragment;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import v8.DialogHelper;
import app.health.chart.FragmentWrapperActivity;

public class AssistantActivity extends FragmentWrapperActivity implements AlexaFragment.AlexaSettingsHost {

    @Override
    public void onAdReady(View view) {
        int color = ContextCompat.getColor(this, R.color.backgroundStartupScreen);
        AppUtils.applyStatusBarColor(getWindow(), color, true);
        findViewById(R.id.toolbar).setBackgroundColor(color);
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.tabsDivisorMain), View.GONE);
    }

    @Override
    public void init() {
        title = getString(R.string.alexa);

        hideViewId = 0;
        moreOptionsViewId = 0;

        contentController = AlexaFragment.newInstance();
    }

    @Override
    public void removeAppList(int position) {

    }
}
