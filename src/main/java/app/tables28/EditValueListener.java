/*
 * Applies the number typed in the edit dialog to the tapped StepsData through
 * StepsManager.updateSteps, falling back to the item's current count.
 */
package app.tables28;

import android.content.DialogInterface;
import android.widget.EditText;

import app.text2.StepsManager;

public class EditValueListener implements DialogInterface.OnClickListener {
    public final ActionMenuListener actionMenu;
    public final EditText text;

    public EditValueListener(ActionMenuListener actionMenu, EditText text) {
        this.actionMenu = actionMenu;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String textVal = String.valueOf(text.getText().toString());
        // This fallback covers empty or non-numeric text: input "" keeps the existing count, so
        // the update writes it back unchanged.
        int value = actionMenu.itemListener.data.getSteps();
        try {
            value = Integer.parseInt(textVal);
        } catch (Exception ex) {
        }
        StepsManager.getInstance().updateSteps(actionMenu.itemListener.data, value, actionMenu.itemListener.adapter.getContext());
    }
}
