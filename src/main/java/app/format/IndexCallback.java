/*
 * Single-method callback that receives an index after it changes.
 */
package app.format;

public interface IndexCallback {
    void onIndexChanged(int index);
}
