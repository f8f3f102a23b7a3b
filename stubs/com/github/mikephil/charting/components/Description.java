// Stand-in for MPAndroidChart's Description (not the real library).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** A text drawn in the chart's bottom-right corner; empty unless set. */
public class Description extends ComponentBase {

    private String mText = "";

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
