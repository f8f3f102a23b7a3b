package com.mc.miband1.ui.updateFirmware;

import app.text.StringTable;

/**
 * Addresses of the firmware server requests; they live under the configured server address.
 */
public class ApiUrls {

    public static String getFirmwareVersionsUrl() {
        return StringTable.buildAlphaSuffix() + "ApiUrls.getFirmwareVersionsUrl";
    }
}
