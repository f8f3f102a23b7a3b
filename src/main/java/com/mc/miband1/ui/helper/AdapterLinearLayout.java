package com.mc.miband1.ui.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Vertical layout that creates one child per adapter item with no view recycling. Every data
 * change removes and rebuilds all children, so the cost grows with the item count.
 */
public class AdapterLinearLayout extends LinearLayout {

    public Adapter adapter;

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

        removeAllViews();

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // convertView is always null, so the adapter builds a fresh view on each pass. Null
            // views are skipped and get no click listener.
            final View view = adapter.getView(i, null, this);

            if (view != null) {

                if (onItemClickListener != null) {
                    final int position = i;
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener receives a null parent and an id of 0, so only the view
                            // and the position carry meaning.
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            // Once detached, data changes no longer trigger a rebuild.
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Passing the same adapter again is a no-op, which avoids registering the observer twice.
        if (this.adapter == adapter) {
            return;
        }

        this.adapter = adapter;

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        populateViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
