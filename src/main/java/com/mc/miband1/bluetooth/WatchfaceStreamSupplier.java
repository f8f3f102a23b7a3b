/*
 * Supplies an input stream over the download's wgtFileUri each time get is called, opened with the
 * receiver service's application context.
 */
package com.mc.miband1.bluetooth;

import app.tables36.ValueSupplier;
import app.util.FileUtils;

import java.io.InputStream;

public class WatchfaceStreamSupplier implements ValueSupplier<InputStream> {
    public final WatchfaceDownloadTask download;

    public WatchfaceStreamSupplier(WatchfaceDownloadTask download) {
        this.download = download;
    }

    @Override
    public InputStream get() {
        return FileUtils.openUriStream(download.request.receiver.service.getApplicationContext(), download.wgtFileUri);
    }
}
