/*
 * Shows ShopNotifyFragment inside the wrapper activity: init sets the inherited title to the shop
 * string and contentController to a new fragment instance, while both FragmentCallback hooks are
 * left empty.
 */
package com.mc.miband1.ui.shop;

import androidx.fragment.app.Fragment;

import com.mc.mibandlite1.R;

import app.tables45.FragmentCallback;
import app.health.chart.FragmentWrapperActivity;
import shop.notify.ShopNotifyFragment;

public class ShopNotifyActivity extends FragmentWrapperActivity implements FragmentCallback {

    @Override
    public void init() {
        title = getString(R.string.shop);
        contentController = ShopNotifyFragment.newInstance();
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {

    }

    @Override
    public void onDataChanged() {

    }
}
