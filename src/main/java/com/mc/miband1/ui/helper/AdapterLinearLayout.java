/*
 * Lays out every item of an Adapter as a child of a vertical LinearLayout, with no view recycling.
 * Calling setAdapter or attaching to a window registers a DataSetObserver, and each data change
 * rebuilds all children through populateViews. Detaching or swapping adapters unregisters the
 * observer. The observerRegistered flag keeps the observer from being registered twice.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class AdapterLinearLayout extends LinearLayout {

    public Adapter adapter;

    /**
     * True while dataSetObserver is registered with the current adapter; checked so that register
     * and unregister calls stay paired.
     */
    private boolean observerRegistered;

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        public void onChanged() {
            super.onChanged();
            populateViews();
        }
    };
    public AdapterView.OnItemClickListener onItemClickListener;

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void populateViews() {

        // All children are dropped first, so items and click listeners from earlier data never
        // survive a rebuild; with a null adapter the layout ends empty.
        removeAllViews();

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // convertView is always null, so the adapter builds a fresh view for each position on
            // every rebuild.
            final View view = adapter.getView(i, null, this);

            if (view != null) {

                if (onItemClickListener != null) {
                    // Copy of the loop index for the click callback; a null view from the adapter
                    // is skipped and gets no listener.
                    final int position = i;
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener gets no AdapterView and an id of 0, so it must work
                            // from the view and position alone; for example, tapping the third
                            // item reports position 2.
                            onItemClickListener.onItemClick(null, view, position, 0);
                        }
                    });
                }

                addView(view);
            }
        }

        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; the flag skips this when setAdapter has already
        // registered, and the rebuild shows changes made while detached.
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

    public void setAdapter(Adapter adapter) {
        // Setting the same adapter again does nothing and does not rebuild.
        if (this.adapter == adapter) {
            return;
        }

        if (this.adapter != null && observerRegistered) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }

        this.adapter = adapter;

        // Registration can happen before the view is attached; onAttachedToWindow then sees the
        // flag and skips a second registration.
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
        }

        populateViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
