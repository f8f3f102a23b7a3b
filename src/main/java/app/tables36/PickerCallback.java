package app.tables36;

/**
 * Told the value picked in a choice or number dialog. Dialogs call onPicked; a screen overrides
 * onPicked or onValueSet, which onPicked hands the value on to.
 */
public abstract class PickerCallback {

    public void onPicked(int value) {
        onValueSet(value);
    }

    public void onValueSet(int value) {
    }
}
