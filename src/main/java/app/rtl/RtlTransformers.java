package app.rtl;

import android.content.Context;

import app.pager.PagerView;
import app.ui.R;

public final class RtlTransformers {

    // Returns a slide transformer for right-to-left layouts, or null when RTL is disabled
    public static PagerView.PageTransformer create(Context context) {
        if (context.getResources().getBoolean(R.bool.ms_rtlEnabled)) {
            return new RtlSlideTransformer();
        } else {
            return null;
        }
    }

}
