/*
 * Base for callbacks whose subclasses receive a byte array through onData.
 */
package app.tables8;

public abstract class ResponseCallback {
    public ResponseCallback() {
        System.currentTimeMillis();
    }

    public abstract void onData(byte[] data);
}
