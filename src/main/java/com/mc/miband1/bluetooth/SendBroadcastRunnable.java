/*
 * Sends a broadcast aimed at one package and guarded by a permission, carrying a serialized device
 * identifier. Any exception while building or sending it is swallowed.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables22.ByteTables2;
import app.text.StringTable;

import com.mc.miband1.JsonSerializer;

public class SendBroadcastRunnable implements Runnable {
    public final ActionReceiver outer;

    public SendBroadcastRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            Intent newIntent = new Intent(StringTable.buildSecondary());
            newIntent.putExtra(StringTable.constantT, StringTable.decodeString14());
            // The identifier is built from the application context and serialized to a string with
            // JsonSerializer. It is stored under the same key that ForwardBoolExtraRunnable reads
            // as a boolean.
            newIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", (new JsonSerializer().serialize(new ByteTables2().buildDeviceId(outer.service.getApplicationContext()))));
            // setPackage limits delivery to one package. The second sendBroadcast argument
            // requires receivers to hold that permission.
            newIntent.setPackage(StringTable.decodeString14());
            outer.service.sendBroadcast(newIntent, StringTable.decodeText62());
        } catch (Exception ignored) {

        }
    }
}
