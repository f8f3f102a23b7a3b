/*
 * RecyclerView adapter for watch faces. It copies the given list into its own items and binds one
 * row per face, each with a preview image and an optional default badge. It can also append a
 * single "load more" label row. Clicks go to the BiCallback listener with a view-type code and,
 * for face rows, the clicked face; long presses start ItemLongClickListener. The context is held
 * weakly, and binding stops once it is gone.
 */
package app.data4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.model2.WatchFace;

import app.tables36.BiCallback;

public class WatchfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep an activity alive. Binding and long presses both
     * check for null.
     */
    public final WeakReference<Context> contextRef;
    public final LayoutInflater inflater;
    public final int layoutId;
    public final boolean showLoadMore;
    /**
     * The first argument is one of the view-type codes below. The second is the face, or null for
     * label rows.
     */
    public final BiCallback<Integer, WatchFace> listener;
    public final boolean longClickEnabled;
    /**
     * The adapter's own copy: later changes to the caller's list do not appear until setItems is
     * called.
     */
    public final List<WatchFace> items;
    /**
     * These codes serve both as RecyclerView view types and as the listener's first argument.
     */
    private static final int WATCHFACE_VIEW = 0;
    private static final int WATCHFACE_LAST = 1;
    private static final int WATCHFACE_LOAD_MORE = 2;

    public WatchfaceAdapter(
            Context context, List<WatchFace> watchfaces, int layoutId, boolean longClickEnabled, boolean showLoadMore,
            BiCallback<Integer, WatchFace> listener
    ) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
        if (watchfaces != null) {
            this.items.addAll(watchfaces);
        }
        this.showLoadMore = showLoadMore;
        this.longClickEnabled = longClickEnabled;
        this.listener = listener;
    }

    /**
     * Static accessors let the listener classes in this package read the adapter's fields.
     */
    public static BiCallback<Integer, WatchFace> listenerOf(WatchfaceAdapter adapter) {
        return adapter.listener;
    }

    public static List<WatchFace> itemsOf(WatchfaceAdapter adapter) {
        return adapter.items;
    }

    public static WeakReference<Context> contextRefOf(WatchfaceAdapter adapter) {
        return adapter.contextRef;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = contextRef.get();
        // Both label kinds share one layout. The holder records its type so onBindViewHolder can
        // pick the text and the click code.
        if (viewType == WATCHFACE_LAST) {
            View view = inflater.inflate(R.layout.watchface_label, parent, false);
            return new LabelViewHolder(view, context, WATCHFACE_LAST);
        } else if (viewType == WATCHFACE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.watchface_label, parent, false);
            return new LabelViewHolder(view, context, WATCHFACE_LOAD_MORE);
        } else {
            View view = inflater.inflate(layoutId, parent, false);
            // The context may be null here if it was collected; the holder constructors check for
            // that before resizing.
            return new WatchfaceViewHolder(view, context);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Context context = contextRef.get();
        // With no context, the holder keeps whatever it showed when it was last bound.
        if (context == null) {
            return;
        }

        if (holder instanceof WatchfaceViewHolder) {
            final UserPreferences preferences = UserPreferences.getInstance(context);
            final WatchfaceViewHolder watchfaceViewHolder = (WatchfaceViewHolder) holder;

            final WatchFace watchface = items.get(position);
            // Type 3 faces load their preview from a local picture file, all others from a remote
            // URL.
            if (watchface.getType() == 3) {
                Glide.with(context).load(watchface.getPictureFile(context)).into(watchfaceViewHolder.preview);
            } else {
                Glide.with(context).load(watchface.getPictureUrl()).into(watchfaceViewHolder.preview);
            }

            // The layout passed as layoutId need not contain the badge. Rows without it simply
            // skip the default marker.
            if (watchfaceViewHolder.defaultBadge != null) {
                if (preferences.isWatchfaceCurrent(watchface)) {
                    watchfaceViewHolder.defaultBadge.setVisibility(View.VISIBLE);
                } else {
                    watchfaceViewHolder.defaultBadge.setVisibility(View.GONE);
                }
            }

            watchfaceViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at click time so it follows moves. A stale -1 or an
                        // out-of-range index throws inside the try, and the click is silently
                        // ignored.
                        int clickPosition = holder.getAdapterPosition();
                        if (listener != null) {
                            listener.accept(WATCHFACE_VIEW, items.get(clickPosition));
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
            // longClickEnabled is final, so either every face row gets the long-press menu or none
            // does.
            if (longClickEnabled) {
                watchfaceViewHolder.view.setOnLongClickListener(new ItemLongClickListener(this, holder));
            }
        } else if (holder instanceof LabelViewHolder) {
            LabelViewHolder labelHolder = (LabelViewHolder) holder;
            // The type stored in the holder decides both the label text and the code reported to
            // the listener.
            if (labelHolder.getViewType() == WATCHFACE_LAST) {
                labelHolder.label.setText(context.getString(R.string.install_last_watchface));

                labelHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.accept(WATCHFACE_LAST, null);
                        }
                    }
                });
            } else {
                labelHolder.label.setText(context.getString(R.string.load_more));

                labelHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.accept(WATCHFACE_LOAD_MORE, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Ids equal positions, so an item that moves gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // For example, 5 faces with showLoadMore set give 6 rows, and the load-more row sits at
        // position 5.
        return items.size() + (showLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last face is treated as the load-more row.
        int count = items.size();
        if (position < count) {
            return WATCHFACE_VIEW;
        } else {
            return WATCHFACE_LOAD_MORE;
        }
    }

    public List<WatchFace> getItems() {
        return items;
    }

    /**
     * Replaces the contents in place without notifying the RecyclerView. Callers must trigger a
     * redraw themselves.
     */
    public void setItems(List<WatchFace> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public static class WatchfaceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final View view;
        public final ImageView defaultBadge;

        /**
         * The view and preview are looked up by id. The badge may come back null when the layout
         * lacks it.
         */
        public WatchfaceViewHolder(View viewItem, Context context) {
            super(viewItem);
            view = viewItem.findViewById(R.id.view);
            preview = (ImageView) viewItem.findViewById(R.id.imageViewPreview);
            defaultBadge = (ImageView) viewItem.findViewById(R.id.imageViewDefault);

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // On special band models, the preview and its container are narrowed to 60% of their
            // layout height; for example, a 200 px height gives a 120 px width.
            if (context != null && userPreferences != null && userPreferences.isSpecialBandModel()) {
                ViewGroup.LayoutParams params = preview.getLayoutParams();
                params.width = (int) (params.height * 0.6f);
                preview.setLayoutParams(params);
                params = view.getLayoutParams();
                params.width = (int) (params.height * 0.6f);
                view.setLayoutParams(params);
            }
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final int viewType;
        public final TextView label;

        /**
         * viewType is fixed at creation and never changes when the holder is rebound.
         */
        public LabelViewHolder(View viewItem, Context context, int viewType) {
            super(viewItem);
            this.viewType = viewType;
            view = viewItem.findViewById(R.id.view);
            label = (TextView) viewItem.findViewById(R.id.textViewLabel);

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // Applies the same 60% width rule as the face rows, so label rows line up with them.
            if (context != null && userPreferences != null && userPreferences.isSpecialBandModel()) {
                ViewGroup.LayoutParams params = label.getLayoutParams();
                params.width = (int) (params.height * 0.6f);
                label.setLayoutParams(params);
                params = view.getLayoutParams();
                params.width = (int) (params.height * 0.6f);
                view.setLayoutParams(params);
            }
        }

        public int getViewType() {
            return viewType;
        }
    }
}
