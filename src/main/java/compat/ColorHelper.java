package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads a colour resource on every API level, over ContextCompat. */
public class ColorHelper {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
