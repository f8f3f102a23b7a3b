/*
 * Singleton that applies the user's custom colours from ProviderStore to widget views: the
 * background colour goes to drawables and arc centres, and the text colour goes to icons and text
 * views. Every method skips null views, so callers pass null for slots they don't use. The one-,
 * two- and three-item variants just fill the remaining slots with null and forward.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.battery.ProviderStore;

import com.mc.miband1.ui.components.ArcProgress;

public class ThemeTinter {
    public static final ThemeTinter instance = new ThemeTinter();

    public static ThemeTinter getInstance() {
        return instance;
    }

    public void tintBackground(Context context, GradientDrawable drawable) {
        int themeBg = ProviderStore.getInstance().getThemeBackground(context);
        // A background colour of 0 is treated as "not set", and the drawable keeps its existing
        // colour.
        if (drawable != null && themeBg != 0) {
            drawable.setColor(themeBg);
        }
    }

    public void tintProgress(Context context, ArcProgress progress) {
        int themeBg = ProviderStore.getInstance().getThemeBackground(context);
        if (progress != null && themeBg != 0) {
            progress.setInnerColor(themeBg);
        }
    }

    public void tintIcon(Context context, ImageView icon) {
        tintIcons(context, icon, null, null);
    }

    public void tintIcons(Context context, ImageView icon1, ImageView icon2, ImageView icon3) {
        // Unlike the background, the text colour is applied even when it is 0.
        int themeText = ProviderStore.getInstance().getThemeText(context);
        if (icon1 != null) {
            icon1.setColorFilter(themeText);
        }
        if (icon2 != null) {
            icon2.setColorFilter(themeText);
        }
        if (icon3 != null) {
            icon3.setColorFilter(themeText);
        }
    }

    public void tintTwoTexts(Context context, TextView text1, TextView text2) {
        tintFourTexts(context, text1, text2, null, null);
    }

    public void tintThreeTexts(Context context, TextView text1, TextView text2, TextView text3) {
        tintFourTexts(context, text1, text2, text3, null);
    }

    public void tintFourTexts(Context context, TextView text1, TextView text2, TextView text3, TextView text4) {
        applyTextColor(context, text1, text2, text3, text4, ProviderStore.getInstance().getThemeText(context));
    }

    /**
     * Takes an explicit colour rather than reading ProviderStore; DeviceSyncE uses this for its
     * light theme with the materialText colour.
     */
    public void applyTextColor(Context context, TextView text1, TextView text2, TextView text3, TextView text4, int color) {
        if (text1 != null) {
            text1.setTextColor(color);
        }
        if (text2 != null) {
            text2.setTextColor(color);
        }
        if (text3 != null) {
            text3.setTextColor(color);
        }
        if (text4 != null) {
            text4.setTextColor(color);
        }
    }
}
