/*
 * Plain ActionItem carrying a fixed label and type. It is never actionable, has an empty title and
 * returns the same label for any Context.
 */
package app.tables36;

import android.content.Context;

import java.util.ArrayList;

/**
 * Represent text option
 */
public class TextOption implements ActionItem {
    
    public final String label;
    
    public final int type;
    
    public TextOption(final String label, final int type) {
        this.label = label;
        this.type = type;
    }
    
    /**
     * Check if exist
     */
    public static boolean containsLabel(Context context, String label, ArrayList < ActionItem > items) {
        for (ActionItem item : items) {
            // Exact, case-sensitive comparison that stops at the first item whose label equals the
            // given one.
            if (item.getLabel(context).equals(label)) {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public CharSequence getTitle() {
        return "";
    }
    
    @Override
    public boolean isActionable() {
        return false;
    }
    
    @Override
    public String getLabel(Context context) {
        return label;
    }
    
    @Override
    public int getType() {
        return type;
    }
    
    @Override
    public String toString() {
        // Returns the label so string conversion shows it.
        return label;
    }
}
