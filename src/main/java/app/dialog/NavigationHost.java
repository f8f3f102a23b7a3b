/*
 * Declares the operations an implementer must provide: an int index with getter and setter, a
 * status query, and back, refresh and dismiss actions.
 */
package app.dialog;

public interface NavigationHost {
    int getIndex();

    void setIndex(int index);

    void goBack();

    int getStatus();

    void refresh();

    void dismiss();
}
