/*
 * Builds an alert dialog for entering one heart value together with its timestamp. The constructor
 * sets selectedTime to now and calls buildDialog, which inflates the layout and wires the
 * date-time label to DateTimeClickListener; a pick there writes selectedTime back through
 * DatePickedListener and bindDateTime. OK parses the value field and reports selectedTime and the
 * value to the ValueListener. Both buttons then hide the keyboard and run onComplete.
 */
package app.tables33;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

import java.util.Date;

public class HeartAddDialog extends androidx.appcompat.app.AlertDialog.Builder {

    public final ValueListener listener;
    public final Runnable onComplete;

    /**
     * Milliseconds since the epoch; shared with DatePickedListener, which overwrites it, and read
     * by the OK handler.
     */
    public long selectedTime;

    public HeartAddDialog(Context context, int theme, ValueListener listener, Runnable onComplete) {
        super(context, theme);
        AppUtils.applyStoredLocale(context);
        // Must be set before buildDialog, whose bindDateTime call shows it in the label.
        this.selectedTime = new Date().getTime();
        this.listener = listener;
        this.onComplete = onComplete;

        buildDialog();
    }

    public final void buildDialog() {
        LayoutInflater factory = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_heart_new, null);

        view.findViewById(R.id.textViewDateTime)
                .setOnClickListener(new DateTimeClickListener(this, view));
        bindDateTime(view);

        setTitle(getContext().getString(R.string.heart_add_new));
        setView(view);
        setPositiveButton(getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EditText editText = (EditText) view.findViewById(R.id.editTextValue);
                        // Empty or non-numeric text, such as "" or "abc", leaves 0, and 0 is still
                        // reported to the listener.
                        int value = 0;
                        try {
                            value = Integer.parseInt(editText.getText().toString());
                        } catch (Exception ex) {
                            // value stays 0 when the input is not a number
                        }

                        // Both callbacks are optional; a null listener or onComplete is skipped.
                        if (listener != null) {
                            listener.onValueSet(selectedTime, value);
                        }
                        AppUtils.hideKeyboardFromView(getContext(),
                                view.findViewById(R.id.editTextValue));
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });
        setNegativeButton(getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.hideKeyboardFromView(getContext(),
                                view.findViewById(R.id.editTextValue));
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });

        // Runs later from the view's queue, after the builder has finished, to focus the value
        // field and force the soft keyboard open.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.editTextValue).requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

    }

    /**
     * Takes the view as a parameter because the builder keeps no field for the inflated layout;
     * the label text reflects whatever selectedTime holds at the call.
     */
    public final void bindDateTime(View view) {
        ((TextView) view.findViewById(R.id.textViewDateTime)).setText(
                AppUtils.formatDateAndTime(
                        getContext(), selectedTime));
    }

    public interface ValueListener {
        void onValueSet(long unixTimestampMs, int value);
    }
}
