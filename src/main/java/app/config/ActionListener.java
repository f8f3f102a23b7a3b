/*
 * Callbacks for visibility, count, cancellation, messages and data changes, plus runOnUiThread2
 * for handing over a Runnable.
 */
package app.config;

public interface ActionListener {
    void onVisibilityChanged(int visibility);
    void onCountChanged(int count);
    void onCancel();
    void onMessage(String message);
    void onMessageWithCode(String message, int code);
    void onDataChanged(int code, Object data);
    void runOnUiThread2(Runnable runnable);
}
