/*
 * Builds an alert dialog for entering one SpO2 reading: the user picks a level from four radio
 * buttons and a date-time, and OK hands both to a Listener2. The timestamp field is shared state.
 * It starts at the creation time, DateClickListener and DatePickedListener replace it through the
 * picker, and refreshDateTime redraws the label after each change. The whole view is built in the
 * constructor, so the builder is ready to create or show once constructed.
 */
package app.spo2.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Date;

import app.tables36.ToggleGroup;

public class Spo2EditDialog extends AlertDialog.Builder {

    public final Listener2 listener;
    /**
     * Field initializers run before the constructor body calls initView, so the label first shows
     * the creation time in milliseconds.
     */
    public long timestamp = new Date().getTime();

    public Spo2EditDialog(Context context, Listener2 listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_spo2_new,null);

        new ToggleGroup((CompoundButton) view.findViewById(R.id.radioNormal),
                (CompoundButton) view.findViewById(R.id.radioMild),
                (CompoundButton) view.findViewById(R.id.radioModerate),
                (CompoundButton) view.findViewById(R.id.radioHypoxic));

        // The click listener keeps this dialog and the view, so the picker callback can write
        // timestamp and rebind this same label.
        view.findViewById(R.id.textViewDateTime).setOnClickListener(new DateClickListener(this, view));
        bindDateTime(view);

        setTitle(getContext().getString(R.string.spo2));
        setView(view);
        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int value;
                // Buttons are checked in the order mild, moderate, hypoxic, giving 94, 89 or 84.
                // If none of them is checked, including when normal is, the value is 100.
                if (((CompoundButton)view.findViewById(R.id.radioMild)).isChecked())
                    value = 94;
                else if (((CompoundButton)view.findViewById(R.id.radioModerate)).isChecked())
                    value = 89;
                else if (((CompoundButton)view.findViewById(R.id.radioHypoxic)).isChecked())
                    value = 84;
                else value = 100;

                // A null listener is accepted, and OK then only closes the dialog.
                if (listener!=null) {
                    listener.onResult(timestamp,value);
                }
            }
        });
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        view.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void refreshDateTime(Spo2EditDialog dialog, View view) {
        dialog.bindDateTime(view);
    }

    public final void bindDateTime(View view) {
        ((TextView)view.findViewById(R.id.textViewDateTime)).setText(AppUtils.formatDateAndTime(getContext(),timestamp));
    }

    public interface Listener2 {
        void onResult(long timestamp, int value);
    }
}
