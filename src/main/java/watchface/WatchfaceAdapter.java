/*
 * Lists watchface entries in a RecyclerView. Each row shows the same preview image from
 * watchfaceUri, with an item-specific overlay loaded from the item's preview path. Tapping a row
 * goes to ItemClickListener, which snapshots both image views and renders in the background before
 * calling the adapter callback. The context is held weakly, so binding and clicks do nothing once
 * it has been collected.
 */
package watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.tables36.ValueCallback2;

/**
 * An adapter that shows watchface previews with their masks.
 */
public class WatchfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;

    public final List<WatchfaceFiles> items;
    /**
     * The adapter does not keep its context alive; a null from get() makes onBindViewHolder and
     * clicks return early.
     */
    public final WeakReference<Context> contextRef;
    public final ValueCallback2<WatchfaceFiles> callback;
    public final Uri watchfaceUri;

    public WatchfaceAdapter(Context context, Uri watchfaceUri, List<WatchfaceFiles> items, ValueCallback2<WatchfaceFiles> callback) {
        this.contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        this.watchfaceUri = watchfaceUri;

        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not affect it. A null list gives an empty adapter.
        this.items = new ArrayList<>();
        if (items != null) this.items.addAll(items);

        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final Context context = contextRef.get();
        View v = inflater.inflate(R.layout.watchface_builder_item, parent, false);
        return new WatchfaceViewHolder(v, context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the same id can point to a different item after replaceItems.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        final Context context = contextRef.get();

        if (context == null) {
            return;
        }


        if (rawHolder instanceof WatchfaceViewHolder) {
            final WatchfaceViewHolder holder = (WatchfaceViewHolder) rawHolder;
            final WatchfaceFiles item = items.get(position);

            Glide.with(context).load(watchfaceUri)
                    .into(holder.previewImage);
            Glide.with(context).load(item.getPreviewPath())
                    .into(holder.maskImage);
            // A new listener is made on each bind; it resolves its position at click time.
            holder.rootView.setOnClickListener(new ItemClickListener(this, rawHolder, holder));
        }
    }

    public final Bitmap drawViewToBitmap(ImageView view) {
        view.setDrawingCacheEnabled(true);

        // UNSPECIFIED lets the view take its own preferred size. Laying it out at 0,0 with that
        // size gives the drawing cache content even if the view is not yet laid out on screen.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);

        int measureWidth = view.getMeasuredWidth();
        int measureHeight = view.getMeasuredHeight();
        view.layout(0, 0, measureWidth, measureHeight);

        view.buildDrawingCache(true);

        Bitmap drawingCache = view.getDrawingCache();
        // The cache bitmap is copied because the cache is released once caching is turned off
        // below.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);

        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Replaces the current items with the given ones.
     */
    public void replaceItems(List<WatchfaceFiles> watchfaceFiles) {
        // The given contents are copied into the adapter's list, which then matches
        // watchfaceFiles.
        items.clear();
        items.addAll(watchfaceFiles);
    }

    public class WatchfaceViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView previewImage;
        public final ImageView maskImage;


        public WatchfaceViewHolder(View itemView, Context context) {
            super(itemView);
            rootView = itemView.findViewById(R.id.view);
            previewImage = (ImageView) itemView.findViewById(R.id.imageViewPreview);
            maskImage = (ImageView) itemView.findViewById(R.id.imageViewMask);


            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // For the special band model, both image views become 0.6 times as wide as they are
            // tall. For example, a height of 200 px gives a width of 120.
            if (context != null && userPreferences != null && userPreferences.isSpecialBandModel()) {
                ViewGroup.LayoutParams layoutParamsView = previewImage.getLayoutParams();
                layoutParamsView.width = (int) (layoutParamsView.height * 0.6f);
                previewImage.setLayoutParams(layoutParamsView);

                ViewGroup.LayoutParams layoutParamsViewLevel = maskImage.getLayoutParams();
                layoutParamsViewLevel.width = (int) (layoutParamsViewLevel.height * 0.6f);
                maskImage.setLayoutParams(layoutParamsViewLevel);

            }
        }
    }
}
