/*
 * A ScrollView that keeps focus requests from reaching its children.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NonFocusingScrollView extends ScrollView {

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A true result counts as focus placed, so the request stops at this view.
     */
    @Override
    public boolean onRequestFocusInDescendants(int direction,
                                               Rect previouslyFocusedRect) {
        // Report focus as handled without passing it to any child
        return true;
    }
}
