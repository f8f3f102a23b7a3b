/*
 * Builds an AlertDialog for entering a stress level and a time: the layout holds four level
 * buttons and a date-time text that opens a picker. The chosen time lives in the public timestamp
 * field, which DateClickListener and DatePickedListener read and write before bindDateTime shows
 * it again. On OK the checked button becomes a number, which is passed with the timestamp to the
 * OnStressSetListener.
 */
package app.stress;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Date;

import app.tables36.ToggleGroup;

public class StressDialog extends androidx.appcompat.app.AlertDialog.Builder {
    public final void createUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_stress_new, null);
        // The group binds itself to the level buttons, no reference is kept
        new ToggleGroup(
                (CompoundButton)view.findViewById(R.id.radioRelaxed),
                (CompoundButton)view.findViewById(R.id.radioMild),
                (CompoundButton)view.findViewById(R.id.radioModerate),
                (CompoundButton)view.findViewById(R.id.radioHigh)
        );
        // The view is handed along so the picker result can refresh this same text view.
        view.findViewById(R.id.textViewDateTime).setOnClickListener(new DateClickListener(this, view));

        bindDateTime(view);

        setTitle(getContext().getString(R.string.settings_miband_stress));

        setView(view);

        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CompoundButton radioMild = view.findViewById(R.id.radioMild);
                CompoundButton radioModerate = view.findViewById(R.id.radioModerate);
                CompoundButton radioHigh = view.findViewById(R.id.radioHigh);
                // Relaxed, or no button checked, gives 30; mild 50, moderate 70 and high 110,
                // which StressLevelClassifier maps to levels 0, 1, 2 and 3.
                int stressLevel = 30;
                if(radioMild.isChecked()){
                    stressLevel = 50;
                }else if(radioModerate.isChecked()){
                    stressLevel = 70;
                }else if(radioHigh.isChecked()){
                    stressLevel = 110;
                }
                // With a null listener the chosen values are simply dropped.
                if(listener != null) {
                    listener.onStressSet(timestamp, stressLevel);
                }
            }
        });
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,  int which) {

            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public final void bindDateTime(View view) {
        TextView textView = view.findViewById(R.id.textViewDateTime);
        textView.setText(AppUtils.formatDateAndTime(getContext(), timestamp));
    }

    /**
     * Field initializers run right after super, so timestamp already holds the current time and
     * listener is assigned before createUI calls bindDateTime.
     */
    public StressDialog(Context context, OnStressSetListener listener) {
        super(context);
        this.listener = listener;
        createUI();
    }

    public long timestamp = new Date().getTime();
    public final OnStressSetListener listener;

    public interface OnStressSetListener {
        void onStressSet(long timestamp, int stressLevel);
    }
}
