/*
 * Hosts the maps settings fragment in the shared wrapper, with no more-options panel since both
 * view ids are 0, and sets no fab action or launch-intent handling.
 */
package com.mc.miband1.ui.main10.notif;

import com.mc.mibandlite1.R;
import ui.gmaps.GMapsSettingsFragment;
import app.health.chart.FragmentWrapperActivity;

public class GMapsActivity extends FragmentWrapperActivity implements GMapsSettingsFragment.Listener2 {

    @Override
    public void init() {
        title = getString(R.string.google_maps);
        hideViewId = 0;
        moreOptionsViewId = 0;
        contentController = GMapsSettingsFragment.newInstance();
    }
}
