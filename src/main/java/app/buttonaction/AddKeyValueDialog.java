/*
 * Builds a titled dialog with key and value text fields from the dialog_add_key_value layout, and
 * passes the typed pair to a BiCallback when OK is pressed.
 */
package app.buttonaction;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

import app.tables36.BiCallback;

public class AddKeyValueDialog extends androidx.appcompat.app.AlertDialog.Builder  {
    public AddKeyValueDialog(Context context, int theme, String label, final BiCallback<String, String> callback)
    {
        super(context, theme);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_add_key_value, null);

        setTitle(label);
        setView(view);

        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The fields are looked up and read only when OK is clicked, so the callback
                // receives whatever text is in them at that moment.
                EditText tKey = (EditText) view.findViewById(R.id.editTextKey);
                EditText tValue = (EditText) view.findViewById(R.id.editTextValue);

                String key = tKey.getText().toString();
                String value = tValue.getText().toString();

                // If either field is empty, the dialog closes and the callback never runs, so no
                // partial pair is ever reported.
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    callback.accept(key, value);
            }
        });

        // Cancel only closes the dialog and never reaches the callback.
        setNegativeButton(getContext().getString(android.R.string.cancel),  new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
    }
}
