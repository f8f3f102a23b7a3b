/*
 * A LinearLayout whose effective visibility combines two independent requests: the ordinary
 * setVisibility value and a second value set through setVisibilityMore. Each setter stores its
 * value and applies the combined result to the real View visibility. It then sets the layout
 * height to 0 when the view is gone, or to WRAP_CONTENT otherwise.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutMore extends LinearLayout {

    /**
     * Both values start at 0, which is View.VISIBLE.
     */
    public int visibilityView = 0;
    public int visibilityMore = 0;

    public LinearLayoutMore(Context context) {
        super(context);
    }

    public LinearLayoutMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayoutMore(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * GONE in either value wins over INVISIBLE; for example, INVISIBLE with GONE gives GONE, and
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
        // Reads the applied, combined visibility. getLayoutParams is null until the view has a
        // parent, so the setters must be called after the view has been added. Any height set in
        // XML is replaced by 0 or WRAP_CONTENT.
        if (super.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getVisibility() {
        return visibilityView;
    }

    public int getVisibilityMore() {
        return visibilityMore;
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
