/*
 * Tints drawables and text views with either a colour filter or a ColorStateList.
 * tintTextViewColors sets the text colour, then sends each of the four compound drawables through
 * tintDrawable. tintDrawable wraps the drawable for compat tinting and, when it has no size, gives
 * it bounds from its intrinsic size, so the result can be set straight back on the view.
 */
package app.ui.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintHelper {
    /**
     * 给Drawable附上颜色滤镜
     * 直接改动源Drawable并将其返回
     */
    public static Drawable applyColorFilter(Drawable drawable, int color) {
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colours with color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint){
        if (drawable!=null) {
            Rect bounds;
            // Unwrapping first keeps an existing compat wrapper from being wrapped again.
            drawable = DrawableCompat.unwrap(drawable);
            bounds = drawable.getBounds();
            drawable = DrawableCompat.wrap(drawable);
            // A zero right or bottom edge means no size was set. For example, a 24x24 icon with
            // bounds 0,0,0,0 gets bounds 0,0,24,24.
            if(bounds.right==0||bounds.bottom==0){
                if(drawable.getIntrinsicHeight() == -1||drawable.getIntrinsicWidth() == -1){
                    // With no intrinsic size (-1), no bounds can be derived, so the drawable comes
                    // back unwrapped and untinted.
                    return DrawableCompat.unwrap(drawable);
                }else{
                    bounds.right = drawable.getIntrinsicWidth();
                    bounds.bottom = drawable.getIntrinsicHeight();
                }
            }
            DrawableCompat.setTintList(drawable, tint);
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // here.
            drawable.setBounds(bounds);
        }
        return drawable;
    }

    /**
     * 设置TextView，EditText等文本视图的内容和周围Drawable的颜色
     */
    public static void tintTextViewColors(TextView textView, ColorStateList tint){
        textView.setTextColor(tint);
        // From API 17 on, the relative drawables are used so they stay at start and end in
        // right-to-left layouts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Array order is start, top, end, bottom; a null entry passes through tintDrawable as
            // null.
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelative(
                    tintDrawable(drawables[0],tint),
                    tintDrawable(drawables[1],tint),
                    tintDrawable(drawables[2],tint),
                    tintDrawable(drawables[3],tint));
        }else{
            Drawable[] drawables = textView.getCompoundDrawables();
            textView.setCompoundDrawables(
                    tintDrawable(drawables[0],tint),
                    tintDrawable(drawables[1],tint),
                    tintDrawable(drawables[2],tint),
                    tintDrawable(drawables[3],tint));
        }
    }
}
