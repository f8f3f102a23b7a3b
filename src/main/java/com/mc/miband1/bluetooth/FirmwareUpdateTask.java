/*
 * Loads a cached firmware bundle, decodes its image bytes and hands them to the band controller
 * for upload. Each stage reports its own failure through an app message and then stops. A load
 * error sends the generic failure text, and a decode error sends the wrong-file text with the
 * exception message. Null data or a failed id check sends the wrong-file text with an
 * unknown-error suffix. Upload options come from the user preferences.
 */
package com.mc.miband1.bluetooth;

import app.assets.manifest.ResourceIndex;
import app.data2.FileType;
import app.imagecodec.FirmwareLoader;
import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class FirmwareUpdateTask implements Runnable {
    public final FirmwareStartTask task;

    public FirmwareUpdateTask(FirmwareStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResourceIndex resourceIndex;
        byte[] resourceData;

        try {
            resourceIndex = FirmwareLoader.getInstance().loadCachedBundle(task.receiver.service.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendMessage(task.receiver.service.getApplicationContext(), task.receiver.service.getString(R.string.failed));
            return;
        }

        try {
            resourceData = FirmwareLoader.getInstance().decodeImageData(task.receiver.service.getApplicationContext(), resourceIndex);
        } catch (Exception e) {
            AppUtils.sendMessage(task.receiver.service.getApplicationContext(), task.receiver.service.getString(R.string.firmware_wrong_file) + "\n" + e.getMessage());
            return;
        }

        // The upload starts only when data was decoded and the id state equals a fixed table
        // entry.
        if (resourceData != null && new ByteTables().getIdState(task.receiver.service.getApplicationContext()) == ByteTables.lookup128[72]) {
            UserPreferences userPreferences = UserPreferences.getInstance(task.receiver.service.getApplicationContext());
            // Firmware mode is set on the manager before the bytes are passed to loadBytes.
            BaseService.getBleManager(task.receiver.service).setFirmwareMode(true);
            FileType type = FileType.RES_COMPRESSED;
            boolean alternativeMethod = userPreferences.isFirmwareAlternativeMethod();
            boolean alternativeMethod2 = userPreferences.isFirmwareAlternativeMethod2();
            ((BandBleController) BaseService.getBleManager(task.receiver.service).callback).loadBytes(BaseService.getBleManager(task.receiver.service), resourceData, alternativeMethod, alternativeMethod2, true, type, false);
        } else {
            AppUtils.sendMessage(task.receiver.service.getApplicationContext(), task.receiver.service.getString(R.string.firmware_wrong_file) + " (Unknown error)");
        }
    }
}
