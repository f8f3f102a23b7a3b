/*
 * Makes a set of CompoundButtons act as a single choice: a click on any of them unchecks all of
 * them, then checks the clicked one.
 */
package app.tables36;

import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent compound button group
 */
public class ToggleGroup {
    
    public List < CompoundButton > buttons = new ArrayList < CompoundButton >();
    
    public ToggleGroup(CompoundButton... list) {
        for (CompoundButton item : list) {
            buttons.add(item);
            // clickListener is already assigned here because field initializers run before the
            // constructor body, whatever their order in the source.
            item.setOnClickListener(clickListener);
        }
    }
    
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clear all
            for (CompoundButton button : buttons) {
                ViewParent parent = button.getParent();
                // Only an exact RadioGroup parent is cleared as a whole; subclasses fall through
                // to setChecked(false).
                if (parent.getClass().equals(RadioGroup.class)) {
                    // Uncheck radio group
                    RadioGroup radioGroup = (RadioGroup) parent;
                    radioGroup.clearCheck();
                    continue;
                }
                
                button.setChecked(false);
            }
            
            // A click on an already checked button toggles it off first, and this line checks it
            // again.
            if (v instanceof CompoundButton) {
                ((CompoundButton) v).setChecked(true);
            }
        }
    };
}
