/*
 * Moves each page by minus twice its position times its width, reversing the slide direction.
 */
package app.rtl;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RtlSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
       view.setTranslationX(-2f * position * view.getWidth());
    }
}
