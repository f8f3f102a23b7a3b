/*
 * Keeps a shared instance and builds the debug command dialog. showTestInputDialog fills a
 * one-line text field with the last input stored under "uitest2", and attaches a
 * DebugCommandListener to the OK button that runs the command. Cancel just closes the dialog.
 */
package app.debug;

import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.ui.MainActivityLite;

import java.util.LinkedList;

import app.file.PrefsStore;

public class DebugMenu {

    public static final String TAG = "a";

    public static DebugMenu INSTANCE = new DebugMenu();

    public DebugMenu(){
        new LinkedList<>();
    }

    public static String getTag() {
        return TAG;
    }

    public static DebugMenu getInstance() {
        return INSTANCE;
    }

    public void showTestInputDialog(final MainActivityLite act) {
        // Null when nothing has been stored yet, in which case the field starts empty; the
        // listener stores every input, so the next dialog shows it again.
        String defText = PrefsStore.getInstance().getString3(act, "uitest2");

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(act);
        builderSingle.setTitle("Title");

        final EditText editText = new EditText(act);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (defText != null) {
            editText.setText(defText);
        }
        builderSingle.setView(editText);

        // The listener keeps a reference to this same EditText, so it reads whatever the user
        // typed when OK is pressed.
        builderSingle.setPositiveButton("OK", new DebugCommandListener(this, editText, act));
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builderSingle.show();

    }

}
