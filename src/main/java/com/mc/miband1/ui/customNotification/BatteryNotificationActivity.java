package com.mc.miband1.ui.customNotification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import v8.DialogHelper;

/**
 * Edits a phone battery alert: the custom notification plus the battery levels, kept between the
 * levelMin and levelMax extras, at which it fires (stored comma separated in values1).
 */
public class BatteryNotificationActivity extends CustomNotificationActivity {

    public int levelMin;
    public int levelMax;
    public String levels;

    @Override
    public void loadSettings(Bundle bundle) {
        super.loadSettings(bundle);
        levelMin = getIntent().getIntExtra("levelMin", 1);
        levelMax = getIntent().getIntExtra("levelMax", 100);
        levels = customNotification.getValues1();
        // The levels row is hidden in the shared layout and shown only for battery alerts.
        findViewById(R.id.relativeBatteryLevels).setVisibility(View.VISIBLE);
        DialogHelper.getInstance().bindTextInputClickDefault(findViewById(R.id.relativeBatteryLevels), this,
                getString(R.string.battery_level), new TextSupplier() {
                    @Override
                    public boolean isAvailable() {
                        return false;
                    }

                    @Override
                    public String getString() {
                        return levels;
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String text) {
                        String filtered = filterLevels(text);
                        // A list with no valid level keeps the previous one.
                        if (!TextUtils.isEmpty(filtered)) {
                            levels = filtered;
                        }
                    }
                }, findViewById(R.id.textViewBatteryLevelsValue));
    }

    /**
     * The comma separated levels of text that are numbers within levelMin and levelMax, without
     * repeats; for example "15, 12,abc,200,12" gives "15,12" for the range 1 to 50.
     */
    public String filterLevels(String text) {
        List<String> kept = new ArrayList<>();
        for (String part : text.split(",")) {
            try {
                int level = Integer.parseInt(part.trim());
                if (level >= levelMin && level <= levelMax && !kept.contains(String.valueOf(level))) {
                    kept.add(String.valueOf(level));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return TextUtils.join(",", kept);
    }

    @Override
    public void saveSettings() {
        customNotification.setValues1(levels);
        super.saveSettings();
    }
}
