package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Swim group
 */
public class SwimGroup {
    
    /**
     * The items list may be absent after deserialization, so callers should go through getItems()
     * rather than the field.
     */
    @SerializedName("a")
    private boolean enabled;
    
    @SerializedName("e")
    private ArrayList < SwimItem > items;

    /** Whether the hint about missing steps has been shown for this workout. */
    private boolean stepsMissingHintShown;
    
    /**
     * Duplicates are skipped using SwimItem.equals, which is not overridden, so only the same
     * instance counts as a duplicate.
     */
    public void addItem(final SwimItem item) {
        final ArrayList < SwimItem > items = getItems();
        
        if (!items.contains(item)) {
            items.add(item);
        }
    }
    
    /**
     * Creates the list on first use, so this never returns null.
     */
    public ArrayList < SwimItem > getItems() {
        if (items == null) {
            items = new ArrayList <>();
        }
        return items;
    }
    
    /**
     * Returns null when the group has no items.
     */
    public SwimItem getLastItem() {
        if (getItems().size() == 0) {
            return null;
        }
        
        return getItems().get(getItems().size() - 1);
    }
    
    /**
     * Reads the field directly so that a plain check does not create the list.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void removeItem(final SwimItem item) {
        getItems().remove(item);
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Returns whether the hint about missing steps has been shown. */
    public boolean isStepsMissingHintShown() {
        return stepsMissingHintShown;
    }

    /** Sets whether the hint about missing steps has been shown. */
    public void setStepsMissingHintShown(boolean shown) {
        this.stepsMissingHintShown = shown;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
