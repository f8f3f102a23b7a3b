/*
 * Callback through which both colour dialogs hand back the chosen ARGB colour.
 */
package app.app.tables27;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
