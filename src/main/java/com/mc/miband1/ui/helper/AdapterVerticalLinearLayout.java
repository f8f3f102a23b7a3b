/*
 * Shows every item of an Adapter as children of a vertical LinearLayout, optionally placing an
 * inflated separator layout between consecutive items. Setting the adapter or attaching to a
 * window registers a DataSetObserver, and any data change rebuilds all children through
 * populateViews. Detaching or replacing the adapter unregisters the observer, and
 * observerRegistered keeps those calls paired.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class AdapterVerticalLinearLayout extends LinearLayout {

    public Adapter adapter;
    /**
     * Layout resource for the separator; 0 means no separators.
     */
    public int separatorResId;

    private boolean observerRegistered;

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        public void onChanged() {
            super.onChanged();
            populateViews();
        }
    };

    public AdapterVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void populateViews() {

        removeAllViews();

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a new view for each position on each
            // rebuild.
            final View view = adapter.getView(i, null, this);

            if (view != null) {
                addView(view);
            }

            // A separator follows every position except the last, counted by position even when
            // the item view was null; for example, three items give item, separator, item,
            // separator, item, which is five children.
            if (separatorResId != 0 && i < count - 1) {
                View separator = LayoutInflater.from(getContext()).inflate(separatorResId, null);
                addView(separator);
            }
        }

        requestLayout();
    }

    public void setAdapterWithSeparator(Adapter adapter, int separatorResId) {
        // The same adapter returns here, before separatorResId is stored.
        if (this.adapter == adapter) {
            return;
        }

        if (this.adapter != null && observerRegistered) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }

        this.adapter = adapter;
        this.separatorResId = separatorResId;

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
        }

        populateViews();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach and rebuilds so that changes missed while detached show up.
        if (adapter != null && !observerRegistered) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
            populateViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && observerRegistered) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }
    }

    /**
     * Only stores the id; separators change at the next populateViews, for example after a data
     * change or a new adapter.
     */
    public void setSeparatorResId(int separatorResId) {
        this.separatorResId = separatorResId;
    }
}
