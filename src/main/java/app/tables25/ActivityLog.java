/*
 * Forwards the byte stream of one command to a plugin app's bound service over a Messenger, and
 * hands byte arrays the plugin sends back to AlexaManager.writeAudio. A caller first runs connect,
 * which launches the plugin package named in UserPreferences, binds its service and registers
 * replyMessenger. startCommand then sets the active command byte and seeds the incoming stream,
 * appendData adds later chunks for that command, and dispatchFrames cuts the stream into
 * length-prefixed frames and sends each one. The singleton INSTANCE keeps the binding state, the
 * stream and the frame buffer between these calls.
 */
package app.tables25;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables37.AlexaManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ActivityLog {
    public static final ActivityLog INSTANCE = new ActivityLog();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    public Messenger service;
    /**
     * The command byte set by startCommand; appendData drops chunks tagged with any other value.
     */
    public byte command;

    /**
     * Sent to the plugin in each what=1 registration so it has somewhere to reply; its handler
     * runs on the main thread.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));
    public boolean connected;

    /**
     * Everything received for the current command, the 5 header bytes included; emptied by
     * startCommand and clearBuffer.
     */
    public final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    public ByteBuffer frameBuffer =  ByteBuffer.allocate(1024);
    /**
     * Index into incoming up to which bytes have already been copied into frameBuffer, so a later
     * pass continues there instead of copying them twice; 0 means nothing copied yet.
     */
    private int dispatchedOffset;

    public static ActivityLog getInstance() {
        return INSTANCE;
    }

    public void appendData(byte command, byte[] data) {
        if (command == this.command) {
            try {
                this.incoming.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also resets dispatchedOffset so the next pass starts after the header again; frameBuffer
     * keeps any partial frame.
     */
    public void clearBuffer() {
        this.incoming.reset();
        this.dispatchedOffset = 0;
    }

    /**
     * Sends what=3 to the plugin, and does nothing before a connection exists; the context is not
     * used.
     */
    public void sendDisconnect(Context context) {
        if(service == null) {
            return;
        }
        Message message = Message.obtain(null, 3);
        try {
            service.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasIncoming() {
        return this.incoming.size() > 0;
    }

    /**
     * Reads the not yet dispatched part of the incoming stream on each call. frameBuffer holds 1024 bytes and carries a
     * partial frame over to the next pass. A first byte of 0x13 means a 20-byte frame.
     */
    public void dispatchFrames(Context context) {
        byte[] full = incoming.toByteArray();
        // Five bytes or fewer is header only, so there is no frame data yet.
        if (full.length <= 5) {
            return;
        }
        // skip the 5-byte header; each frame's first byte holds its length minus one
        int offset = Math.max(5, dispatchedOffset);
        while (offset < full.length) {
            // Copies as much as fits; once frameBuffer is full, count is 0 and the pass ends with
            // the rest still pending in incoming.
            int count = Math.min(frameBuffer.remaining(), full.length - offset);
            if (count <= 0) {
                return;
            }
            frameBuffer.put(full, offset, count);
            offset += count;
            dispatchedOffset = offset;
            int frameSize = (frameBuffer.get(0) & 0xFF) + 1;
            // Runs while a whole frame is buffered. Example: 25 bytes starting with 0x09 give
            // frameSize 10; bytes 0 to 9 are sent, the other 15 move to the front, and if their
            // first byte is 0x13 the loop waits for 20.
            while (frameBuffer.position() > frameSize - 1) {
                byte[] frame = new byte[frameSize];
                ((Buffer) frameBuffer).flip();
                frameBuffer.get(frame);

                // After get, position sits just past the frame and limit at the old end, so slice
                // holds exactly the unread bytes that are moved to the start.
                ByteBuffer leftovers = frameBuffer.slice();
                ((Buffer) frameBuffer).clear();
                if (leftovers.capacity() > 0) {
                    frameBuffer.put(leftovers);
                }
                // With nothing left this reads a stale byte, but position is 0 so the loop exits
                // and the size is read again after the next put.
                frameSize = (frameBuffer.get(0) & 0xFF) + 1;

                // Without a live binding, a broadcast reports the plugin as disconnected and the
                // pass stops.
                if(!connected || service == null) {
                    Intent localIntent = AppUtils.buildActionIntent("2dc19233-078f-4f54-8fda-7559a2cb18a9");
                    localIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", context.getString(R.string.gfit_service_disconnected));
                    AppUtils.sendAppBroadcast(context, localIntent);
                    return;
                }
                // what=2 carries one whole frame, length byte included, under the key data.
                Message message = Message.obtain(null, 2);
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", frame);
                message.setData(bundle);
                try {
                    service.send(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks the calling thread for about 10.2 seconds at most: launches the plugin's activity,
     * waits 200 ms, then retries every 300 ms until onServiceConnected sets connected. Returns
     * false at once when no plugin package is set; otherwise returns whether a connection exists
     * by then. When already connected it only sends the registration again.
     */
    public boolean connect(Context context) {
        // Any partial frame from an earlier session is dropped.
        frameBuffer = ByteBuffer.allocate(1024);
        if(!connected) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            String packageName = userPreferences.getAlexaVoicePlugin();
            if(!TextUtils.isEmpty(packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.putExtra("start", true);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
            } else {
                return false;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long start = System.currentTimeMillis();
            boolean bounded = false;
            while(!connected && (System.currentTimeMillis() - start) < 10000) {
                Intent intent = new Intent("com.mc.plugin.voiceDecode");
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // The || short-circuits, so bindService is called only until one call succeeds;
                // later rounds just wait. Flag 1 is Context.BIND_AUTO_CREATE.
                bounded = bounded || context.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder iBinder) {
                        service = new Messenger(iBinder);
                        Message message = Message.obtain(null, 1);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", replyMessenger);
                        message.setData(bundle);
                        try {
                            service.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Set only after the registration send has been tried, so the wait loop in
                        // connect ends only then.
                        connected = true;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        connected = false;
                        service = null;
                    }
                }, 1);
                if(!connected) {
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Message message = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", replyMessenger);
            message.setData(bundle);
            try {
                service.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    /**
     * Must come before appendData for this command: sets the filter byte and starts a fresh stream
     * whose first 5 bytes dispatchFrames treats as header.
     */
    public void startCommand(byte command, byte[] data) {
        this.command = command;
        this.incoming.reset();
        this.dispatchedOffset = 0;
        try {
            this.incoming.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            message.getData();
            switch(message.what){
                // Only what=102 is handled, passing its data array to AlexaManager on the main
                // thread; other codes are ignored.
                case 102: {
                    if(message.getData() != null) {
                        byte[] data = message.getData().getByteArray("data");
                        if(data != null) {
                            AlexaManager.getInstance().writeAudio(data);
                        }
                    }
                    break;
                }
            }
        }
    }
}
