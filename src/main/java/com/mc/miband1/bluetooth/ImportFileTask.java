/*
 * Takes a File from the intent's "file" extra and passes it, with the application context and
 * true, to AlexaManager's startSession. When the extra is absent, null is passed on.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables37.AlexaManager;

import java.io.File;

public class ImportFileTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ImportFileTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        File file = (File) intent.getSerializableExtra("file");
        AlexaManager.getInstance().startSession(receiver.service.getApplicationContext(), file, true);
    }
}
