/*
 * Shows a modal colour chooser and reports the picked ARGB colour to a ColorSelectedListener. The
 * chooser is a hue wheel with saturation/value and opacity bars. showColorPicker is the plain
 * form, and showColorPickerWithOptions can add a button that reports a fully transparent colour. A
 * button inside the layout hands off to RgbColorDialog with the wheel's current colour and the
 * same listener, then closes this dialog, so the caller hears from whichever dialog the user
 * finishes in. applyOpacity rebuilds a colour with a new alpha.
 */
package app.app.tables27;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.mc.mibandlite1.R;

public class ColorPickerDialog {

    public static void showColorPicker(Context context, int color, final ColorSelectedListener listener) {
        showColorPickerWithOptions(context, color, listener, false);
    }
    public static void showColorPickerWithOptions(Context context, int color, final ColorSelectedListener listener, boolean showTransparentOption) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        final View view = LayoutInflater.from(context).inflate(R.layout.color_dialog_layout, null);
        final ColorPicker colorPicker = (ColorPicker) view.findViewById(R.id.picker);
        final SVBar svBar = (SVBar) view.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) view.findViewById(R.id.opacitybar);
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);

        // Start with transparent color? If so, restore alpha to 100%!
        if (Color.alpha(color) <= 10) {
            color = applyOpacity(color, 100f);
        }

        // The old-centre colour is set but then hidden, so only the current colour shows in the
        // wheel's centre.
        colorPicker.setOldCenterColor(color);
        colorPicker.setShowOldCenterColor(false);
        colorPicker.setColor(color);

        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // No handling of this event
            }
        });
        builder.setTitle(context.getString(R.string.choose_color_title_dialog));
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.done), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports the wheel's colour, including the alpha chosen on the opacity bar.
                listener.onColorSelected(colorPicker.getColor());
                colorPicker.setOldCenterColor(colorPicker.getColor());
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Add option to make widget transparent?
        if (showTransparentOption) {
            String transparentOptionName = "Transparent";
            try {
                // Index 2 of the theme-names array becomes the label. A missing resource or an
                // array shorter than three throws and leaves the default label.
                transparentOptionName = context.getResources().getStringArray(R.array.widget_themes_array)[2];
            } catch (Exception e) {
                // (If exception occurs, nevermind - just use default name: Transparent)
            }
            builder.setNeutralButton(transparentOptionName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Transparent color
                    listener.onColorSelected(0);
                    dialog.dismiss();
                }
            });
        }

        // The dialog must exist before the RGB button's handler is set up, because that handler
        // captures it in order to dismiss it.
        final AlertDialog dialog = builder.create();
        // GOTO Button to pick RGB values
        View setRGBButton = view.findViewById(R.id.buttonSetRGB);
        setRGBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The RGB dialog gets the same listener, so its Done result goes straight to the
                // caller. Alpha is dropped there, so that path always yields an opaque colour.
                RgbColorDialog.showRgbDialog(context, colorPicker.getColor(), listener);
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Show Dialog
        dialog.show();
    }


    /**
     * Keeps RGB and sets alpha to 255 × opacity / 100, truncated: 100 gives 255 and 50 gives 127.
     * The opacity argument is expected to be within 0..100.
     */
    public static int applyOpacity(int color, float opacity/*[0..100]*/) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        int alpha = (int) (255 * opacity / 100); // Applied opacity (depending on value from input parameter) - between [0..255]
        return Color.argb(alpha, red, green, blue);
    }
}
