package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

public class ConfigSendRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ConfigSendRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        UserPreferences b;
        b = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (b.isPanguBand6() && AppUtils.compareVersions(b.getName(), "1.0.4.1") > 0) {
            byte[] data = b.getBandMenuWorkoutOrder();
            // fall back to the built-in order when nothing usable is stored
            if (data == null || data.length < 80) {
                // Any stored array shorter than 80 bytes is replaced by this whole built-in array,
                // so a 79-byte stored value is never sent.
                data = new byte[] {0x1E,0x00,0x01,0x00,0x01,0x08,0x00,0x01,0x06,0x00,0x01,0x09,0x00,0x01,0x0A,0x00,0x01,0x17,0x00,0x01,0x0C,0x00,0x01,0x0E,0x00,0x01,0x15,0x00,0x01,0x10,0x00,0x01,0x3C,0x00,0x01,0x4C,0x00,0x00,0x18,0x00,0x00,0x3B,0x00,0x00,0x32,0x00,0x00,0x35,0x00,0x00,0x3A,0x00,0x00,0x3D,0x00,0x00,0x55,0x00,0x00,0x58,0x00,0x00,0x59,0x00,0x00,0x5C,0x00,0x00,0x4E,0x00,0x00,0x50,0x00,0x00,0x61,0x00,0x00,0x68,0x00,0x00,0x4A,0x00,0x00,0x4D,0x00,0x00,0x2D,0x00,0x00,0x31,0x00,0x00};
            }
            Intent intent = AppUtils.buildActionIntent("ba2ff948-5f76-483d-9999-957a95275738");
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", data);
            AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intent);
        } else {
            // Notification is enabled on the characteristic before the command is written to it.
            BaseService.getBleManager(receiver.service).enableNotificationByUuid(MiBandConstants.uuidVendor0003);
            BaseService.getBleManager(receiver.service).writeValueByUuid(MiBandConstants.uuidVendor0003, MiBandConstants.commandBytesJ);
        }
    }
}
