package app.format;

/** One row of an option dialog: a value the click handler switches on, a label and an icon. */
public class SyncOption {

    public final int value;
    public final String name;
    public final int iconResId;

    public SyncOption(int value, String name, int iconResId) {
        this.value = value;
        this.name = name;
        this.iconResId = iconResId;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
