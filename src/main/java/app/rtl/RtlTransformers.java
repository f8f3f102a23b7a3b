package app.rtl;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;
import com.mc.mibandlite1.R;

public final class RtlTransformers {

    // Returns a slide transformer for right-to-left layouts, or null when RTL is disabled
    public static ViewPager.PageTransformer create(Context context) {
        if (context.getResources().getBoolean(R.bool.ms_rtlEnabled)) {
            return new RtlSlideTransformer();
        } else {
            return null;
        }
    }

}
