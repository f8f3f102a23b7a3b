/*
 * Builds the dialog for adding a manual step entry, with a time label and a numeric field; the
 * chosen time is kept in selectedTime and shown by refreshViews. Tapping the time opens a picker
 * through DateTimeClickListener, and its DateSelectedCallback writes the new time back and calls
 * refreshViews again. OK parses the field and passes the time and count to the StepAddCallback.
 */
package app.tables28;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.mibandlite1.R;

import helper.UiHelper;

import java.util.Date;

public class AddStepsDialog extends AlertDialog.Builder
{
    /**
     * Starts at the moment the builder is created; only DateSelectedCallback changes it
     * afterwards.
     */
    public long selectedTime = new Date().getTime();
    public final StepAddCallback listener;

    public AddStepsDialog(Context context, StepAddCallback listener)
    {
        super(context);

        this.listener = listener;
        // Runs in the constructor, so the view and buttons exist before the caller calls show().
        buildDialog();
    }

    public final void buildDialog()
    {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_step_new, null);

        dialogView.findViewById(R.id.textViewDateTime).setOnClickListener(new DateTimeClickListener(this, dialogView));

        refreshViews(dialogView);


        setTitle(getContext().getString(R.string.steps_add_new));
        setView(dialogView);

        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText editText = (EditText) dialogView.findViewById(R.id.editTextValue);
                // Empty or non-numeric text makes parseInt throw; the exception is swallowed and 0
                // steps are reported.
                int steps = 0;
                try {
                    steps = Integer.parseInt(editText.getText().toString());
                }catch (Exception ex){}
                if(listener != null){
                    listener.onStepsAdded(selectedTime, steps);
                }
                UiHelper.hideKeyboardFromView(getContext(), dialogView.findViewById(R.id.editTextValue));
            }
        });
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.hideKeyboardFromView(getContext(), dialogView.findViewById(R.id.editTextValue));
            }
        });

        // Posting waits until the view is attached after show(), then focuses the field and forces
        // the keyboard open.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                dialogView.findViewById(R.id.editTextValue).requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    public final void refreshViews(View dialogView){
        ((TextView)dialogView.findViewById(R.id.textViewDateTime)).setText(UiHelper.formatDateTimeNow(getContext(), selectedTime));

        // Reads the time of the last step sync from the content provider; a null bundle leaves it
        // at 0, so any chosen time shows the warning.
        Bundle stepSyncDate = ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "819f8518-2834-40fc-82d2-dde514448d4b", null, null);

        long dateLastStepSync = 0;
        if (stepSyncDate != null) {
            dateLastStepSync = stepSyncDate.getLong("data");
        }

        TextView warningView = (TextView) dialogView.findViewById(R.id.textViewStepsSyncWarning);

        // warn when the chosen time lies after the last step sync
        if(selectedTime > dateLastStepSync){
            // The comparison is strict: with the last sync at 10:00, choosing 10:05 shows the
            // warning while choosing exactly 10:00 hides it.
            warningView.setVisibility(View.VISIBLE);
        }else{
            warningView.setVisibility(View.GONE);
        }
    }

    /**
     * The caller implements this to receive the chosen epoch millis and the parsed step count when
     * OK is pressed.
     */
    public interface StepAddCallback {
        void onStepsAdded(long time, int steps);
    }
}
