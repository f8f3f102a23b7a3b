/*
 * Activity that runs MenuOrderActivity's behaviour unchanged; onCreate only delegates to the
 * superclass.
 */
package com.mc.miband1.ui.settings;

import android.os.Bundle;

import app.tables36.MenuOrderActivity;

public class HomeReorderActivity extends MenuOrderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
