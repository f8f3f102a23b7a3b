/*
 * A plain View whose visibility combines two independent requests: the ordinary setVisibility
 * value and a second one from setVisibilityMore. Each setter stores its value and applies the
 * combined result to the real visibility. It then resizes the layout height to 0 when the view is
 * gone, and otherwise to initialHeight, or to WRAP_CONTENT when no height was set.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewMore extends View {

    public int visibilityView = 0;
    public int visibilityMore = 0;
    /**
     * Height restored when the view is visible; -1 means unset. -1 is also
     * LayoutParams.MATCH_PARENT, so storing MATCH_PARENT here restores WRAP_CONTENT.
     */
    public int initialHeight = -1;

    public ViewMore(Context context) {
        super(context);
    }

    public ViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewMore(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * GONE in either value beats INVISIBLE; for example, GONE with INVISIBLE gives GONE, and
     * INVISIBLE with VISIBLE gives INVISIBLE.
     */
    public int calcVisibility() {
        if (visibilityView != View.GONE && visibilityMore != View.GONE && visibilityView != View.INVISIBLE && visibilityMore != View.INVISIBLE)
            return View.VISIBLE;
        if (visibilityView == View.GONE || visibilityMore == View.GONE)
            return View.GONE;
        if (visibilityView == View.INVISIBLE || visibilityMore == View.INVISIBLE)
            return View.INVISIBLE;
        return View.VISIBLE;
    }

    public void forceVisibility() {
        // getLayoutParams is null before the view has a parent, so the setters need the view to be
        // added to a layout first.
        if (super.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (initialHeight == -1) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = initialHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public int getInitialHeight() {
        return initialHeight;
    }

    @Override
    public int getVisibility() {
        // Returns the value last passed to setVisibility, not the applied combined one.
        return visibilityView;
    }

    public int getVisibilityMore() {
        return visibilityMore;
    }

    public void setInitialHeight(int initialHeight) {
        // Only stored; it takes effect at the next setVisibility or setVisibilityMore call.
        this.initialHeight = initialHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibilityView = visibility;
        super.setVisibility(calcVisibility());
        forceVisibility();
    }

    public void setVisibilityMore(int visibilityMore) {
        this.visibilityMore = visibilityMore;
        super.setVisibility(calcVisibility());
        forceVisibility();
    }
}
