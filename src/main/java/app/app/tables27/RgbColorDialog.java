/*
 * Shows a dialog for entering a colour as red, green and blue channels. Each channel has a seek
 * bar paired with a numeric text field, and a swatch previews the result. showRgbDialog fills both
 * controls from the starting colour and wires each pair, so a change on one side is copied to the
 * other and the swatch is redrawn. All reading goes through readColorFromFields, which parses the
 * three text fields, so the text fields, not the seek bars, are the source of the returned colour.
 * The result is always opaque and is passed to the ColorSelectedListener when Done is pressed.
 */
package app.app.tables27;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

public class RgbColorDialog {

    /**
     * Alias of updateRgbPreview, used by the seek-bar and text listeners.
     */
    public static void refreshRgbPreview(View viewToEdit) {
        updateRgbPreview(viewToEdit);
    }
    /**
     * Alias of readColorFromFields, used by the Done button.
     */
    public static int readColor(View viewToEdit) {
        return readColorFromFields(viewToEdit);
    }
    
    /**
     * Each channel defaults to 0 when its field is absent, empty or not an integer. Partial input,
     * such as an erased field, therefore previews as 0 for that channel.
     */
    public static int readColorFromFields(View viewToEdit) {
        int r = 0;
        try {
            EditText edRed = viewToEdit.findViewById(R.id.editTextR);
            r = Integer.parseInt(edRed.getText().toString());
        } catch (Exception e) {
            // Nevermind...
        }
        int g = 0;
        try {
            EditText edGreen = viewToEdit.findViewById(R.id.editTextG);
            g = Integer.parseInt(edGreen.getText().toString());
        } catch (Exception e) {
            // Nevermind...
        }
        int b = 0;
        try {
            EditText edBlue = viewToEdit.findViewById(R.id.editTextB);
            b = Integer.parseInt(edBlue.getText().toString());
        } catch (Exception e) {
            // Nevermind...
        }


        // Alpha is fixed at 255; for example, fields 51, 102 and 153 give 0xFF336699.
        return Color.argb(255, r, g, b);
    }

    public static void showRgbDialog(Context context, int color, ColorSelectedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.color_dialog_rgb_layout, null);
        // Get current color
        int r = (color >> 16) & 0x000000FF;
        int g = (color >> 8) & 0x000000FF;
        int b = (color) & 0x000000FF;

        // Set initial values
        SeekBar seekBarR = (SeekBar) view.findViewById(R.id.seekBarR);
        // Progress is set before the listener is attached, so this starting value is not written
        // into the text field.
        seekBarR.setProgress(r);
        seekBarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EditText editTextR = (EditText) view.findViewById(R.id.editTextR);
                // Writing the field fires its text watcher, which sets this same value back on the
                // seek bar and redraws the preview.
                editTextR.setText(String.valueOf(progress));
                // Redraws from the text fields, which by now hold the new value.
                refreshRgbPreview(view);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBarG = (SeekBar) view.findViewById(R.id.seekBarG);
        seekBarG.setProgress(g);
        seekBarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EditText editTextG = (EditText) view.findViewById(R.id.editTextG);
                // Same round trip as the red pair: the field's watcher pushes the value back to
                // this seek bar.
                editTextG.setText(String.valueOf(progress));
                refreshRgbPreview(view);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBarB = (SeekBar) view.findViewById(R.id.seekBarB);
        seekBarB.setProgress(b);
        seekBarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EditText editTextB = (EditText) view.findViewById(R.id.editTextB);
                // Same round trip as the red pair, for blue.
                editTextB.setText(String.valueOf(progress));
                refreshRgbPreview(view);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Set initial values
        EditText editTextR = (EditText) view.findViewById(R.id.editTextR);
        // Set before the watcher is added, so filling in the starting value does not feed back
        // into the seek bar.
        editTextR.setText(String.valueOf(r));
        editTextR.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    SeekBar seekBarR = (SeekBar) view.findViewById(R.id.seekBarR);
                    // Text that does not parse as an integer, such as an empty field, leaves the
                    // seek bar unchanged while the preview treats the channel as 0.
                    seekBarR.setProgress(Integer.parseInt(editable.toString()));
                } catch (Exception e) {
                    // Nevermind...
                }
                refreshRgbPreview(view);
                // Put cursor at end of edit text!
                editTextR.setSelection(editTextR.getText().length());
            }
        });
        EditText editTextG = (EditText) view.findViewById(R.id.editTextG);
        editTextG.setText(String.valueOf(g));
        editTextG.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    SeekBar seekBarG = (SeekBar) view.findViewById(R.id.seekBarG);
                    // Same handling as the red field: unparseable text leaves the green seek bar
                    // unchanged.
                    seekBarG.setProgress(Integer.parseInt(editable.toString()));
                } catch (Exception e) {
                    // Nevermind...
                }
                refreshRgbPreview(view);
                editTextG.setSelection(editTextG.getText().length());
            }
        });
        EditText editTextB = (EditText) view.findViewById(R.id.editTextB);
        editTextB.setText(String.valueOf(b));
        editTextB.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    SeekBar seekBarB = (SeekBar) view.findViewById(R.id.seekBarB);
                    // Same handling as the red field: unparseable text leaves the blue seek bar
                    // unchanged.
                    seekBarB.setProgress(Integer.parseInt(editable.toString()));
                } catch (Exception e) {
                    // Nevermind...
                }
                refreshRgbPreview(view);
                editTextB.setSelection(editTextB.getText().length());
            }
        });
        // Set color preview
        updateRgbPreview(view);

        builder.setTitle(context.getString(R.string.choose_color_title_dialog));
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.done), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the text fields at the moment Done is pressed.
                listener.onColorSelected(readColor(view));
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void updateRgbPreview(View view) {
        // The swatch shows exactly the colour that Done would report.
        view.findViewById(R.id.colorRGBPreview).setBackgroundColor(readColorFromFields(view));
    }
}
