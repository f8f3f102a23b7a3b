/*
 * Feeds a RecyclerView with a header row, one row per watchface and an optional trailing loading
 * row, and maps each adapter position to the items list by subtracting one for the header. Item
 * rows load a preview image with Glide, from a local file for type 3 faces or from a URL with
 * extra request headers for the rest. Each item row sizes its device frame once, from a
 * WatchfaceLayout shared by all rows. Taps open AmazfitWatchfaceUploadActivity with the watchface,
 * long presses go to WatchfaceLongClickListener, and header taps are passed on to the
 * WatchfaceCallback. Callers add or replace items and must notify the adapter themselves.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data4.WatchfaceCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.util.AppUtils;
import app.model2.WatchFace;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WatchfaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive. onBindViewHolder returns early
     * once the reference has been cleared.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Watchfaces in display order. Adapter position p maps to items.get(p - 1) because row 0 is
     * the header.
     */
    public final List<WatchFace> items;
    public final LayoutInflater inflater;
    /**
     * Computed once in the constructor and handed to every item holder, so all rows use the same
     * frame sizes.
     */
    public final AmazfitWatchfaceUploadActivity.WatchfaceLayout previewConfig;
    public final WatchfaceCallback listener;

    /**
     * When true, getItemCount reserves one extra row at the end for the loading view.
     */
    public boolean showLoading;
    /**
     * Only the value 3 is tested here: in that mode a selected watchface shows a fixed label
     * instead of its language.
     */
    public int displayMode;

    public WatchfaceListAdapter(Context context, WatchfaceCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        previewConfig = AmazfitWatchfaceUploadActivity.WatchfaceLayout.forDevice(context, true);
    }

    @Override
    public int getItemCount() {
        // Header, plus items, plus the optional loading row. Example: 5 items with showLoading on
        // gives 7 rows, with the header at 0, the items at 1 to 5 and the loading row at 6.
        return items.size() + (showLoading ? 1 : 0) + 1;
    }

    // Position 0 is the header; after it come the watchfaces, then the loading row.
    @Override
    public int getItemViewType(int position) {
        // The view types are 1 for the header, 0 for a watchface and 2 for loading. A null entry
        // in items also gets type 2, so it is bound as a loading row rather than as an item.
        if (position == 0) return 1;
        int itemPosition = position - 1;
        return (itemPosition < items.size() && items.get(itemPosition) != null) ? 0 : 2;
    }

    /**
     * Appends only watchfaces not already in the list, judged by equals, so duplicates across
     * pages are skipped. If nothing new arrived, the loading row is switched off: for example, a
     * page of 10 faces that are all already held leaves count at 0. The RecyclerView is not
     * notified here.
     */
    public void addItems(List<WatchFace> list) {
        int count = 0;
        for (WatchFace k : list)
            if (!items.contains(k)) {
                items.add(k);
                count++;
            }
        if (count == 0)
            showLoading = false;
    }

    /**
     * Returns the live list itself. WatchfaceLongClickListener indexes into it directly.
     */
    public List<WatchFace> getItems() {
        return items;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Replaces the contents in place, so the final list reference stays the same. A null list just
     * empties it, and no notify call is made.
     */
    public void setItems(List<WatchFace> list) {
        items.clear();
        if(list != null)
            items.addAll(list);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Context context = contextRef.get();
        if (context == null) return;

        if (holder instanceof WatchfaceItemHolder) {

            final UserPreferences mUserPreferences = UserPreferences.getInstance(context);
            final WatchfaceItemHolder mHolder = (WatchfaceItemHolder) holder;

            // Position minus one skips the header row.
            final WatchFace watchface = items.get(position - 1);
            // Type 3 faces are previewed from their local picture file, the others from their
            // picture URL.
            if(watchface.getType() == 3) {
                Glide.with(context).load(watchface.getPictureFile(context)).into(mHolder.previewImage);

            } else {
                LazyHeaders.Builder builder = new LazyHeaders.Builder();

                // The image request sends the base host as Referer and, when it can be obtained,
                // the default WebView user agent.
                builder.setHeader("Referer", watchface.getBaseHost());
                // If fetching the user agent throws, the error is logged and the image is still
                // requested without that header.
                try {
                    String userAgent = WebSettings.getDefaultUserAgent(context);
                    if (!TextUtils.isEmpty(userAgent))
                        builder.setHeader("User-Agent", userAgent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LazyHeaders glideUrlHeaders = builder.build();

                GlideUrl glideUrl = new GlideUrl(watchface.getPictureUrl(), glideUrlHeaders);
                Glide.with(context).load(glideUrl).into(mHolder.previewImage);
            }

            // In mode 3 the selected check takes precedence over the language tag. Otherwise the
            // label shows only when the face has a language, and GONE removes it from the layout.
            if (displayMode == 3 && mUserPreferences.isWatchfaceSelected(watchface)) {
                mHolder.languageText.setText(context.getString(R.string.caller_name_field_default));
                mHolder.languageText.setVisibility(View.VISIBLE);
            } else if (watchface.hasLang()) {
                mHolder.languageText.setText(watchface.getLang());
                mHolder.languageText.setVisibility(View.VISIBLE);
            } else {
                mHolder.languageText.setVisibility(View.GONE);
            }

            mHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time because the row may have moved since
                        // binding. If it is NO_POSITION (-1), the index becomes -2, the lookup
                        // throws and the tap does nothing.
                        int pos = holder.getAdapterPosition();
                        WatchFace wf = items.get(pos - 1);
                        Intent detail = new Intent(contextRef.get(), AmazfitWatchfaceUploadActivity.class);
                        // WatchFace is cast to Parcelable so it can travel as an Intent extra.
                        detail.putExtra("watchface", (Parcelable) wf);
                        contextRef.get().startActivity(detail);
                    } catch (Exception e) {
                    }
                }
            });

            // The listener captures the holder and the bound watchface, and reads the holder's
            // position again when pressed.
            mHolder.itemRoot.setOnLongClickListener(new WatchfaceLongClickListener(this, holder, watchface));
        } else if (holder instanceof WatchfaceHeaderHolder) {
            final WatchfaceHeaderHolder mHolder = (WatchfaceHeaderHolder) holder;
            // The listeners are reattached on every bind. The adapter only passes each hint's tap
            // on to a callback method.
            mHolder.hintLatest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRefresh();
                }
            });
            mHolder.hintTopWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLoadFailed();
                }
            });
            mHolder.hintAmazfit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onWatchfacesLoaded();
                }
            });
        } else if (holder instanceof WatchfaceLoadingHolder) {
            bindLoadingHolder((WatchfaceLoadingHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the layout matching the codes from getItemViewType. Any type other than 0 or 1
        // gets the loading row.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.watchfacelist_header, viewGroup, false);
            return new WatchfaceHeaderHolder(v);
        } else if (viewType == 0) {
            Context context = contextRef.get();
            View v = inflater.inflate(R.layout.watchfacelist_item, viewGroup, false);
            // Each item holder sizes its preview at creation from the shared previewConfig, and
            // recycled rows keep that layout.
            return new WatchfaceItemHolder(v, context, previewConfig);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.watchfacelist_loading_more, viewGroup, false);
            return new WatchfaceLoadingHolder(v);
        }
    }

    public final void bindLoadingHolder(WatchfaceLoadingHolder holder, final int position) {

    }

    public static class WatchfaceItemHolder extends RecyclerView.ViewHolder {

        public final TextView languageText;
        public final View itemRoot;
        public final ImageView deviceImage;
        public final ImageView previewImage;
        public final View backgroundView;
        public final CircleView backgroundCircle;
        public final CardView previewContainer;

        public WatchfaceItemHolder(View itemView, Context context, AmazfitWatchfaceUploadActivity.WatchfaceLayout previewConfig) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.view);

            previewImage = itemView.findViewById(R.id.imageViewPreview);
            deviceImage = itemView.findViewById(R.id.imageViewDevice);

            backgroundView = itemView.findViewById(R.id.viewBackground);
            backgroundCircle = itemView.findViewById(R.id.viewBackgroundCircle);

            languageText = itemView.findViewById(R.id.textViewLanguage);

            previewContainer = itemView.findViewById(R.id.imageViewPreviewContainer);

            layoutPreview(context, previewConfig);

        }

        /**
         * Sizes the device frame, background and preview to the screen and the device shape; runs
         * once per holder, as WatchfaceLayout is shared by all rows.
         */
        public final void layoutPreview(Context context, AmazfitWatchfaceUploadActivity.WatchfaceLayout previewConfig) {
            View topBackground;
            // Round devices use the circle background and clip the preview container with a large
            // corner radius. Other devices use the plain background with no rounding.
            if (previewConfig.circular) {
                backgroundView.setVisibility(View.GONE);
                backgroundCircle.setVisibility(View.VISIBLE);
                topBackground = backgroundCircle;
                previewContainer.setRadius(AppUtils.dpToPx(context, 160.0f));
            } else {
                backgroundView.setVisibility(View.VISIBLE);
                backgroundCircle.setVisibility(View.GONE);
                topBackground = backgroundView;
                previewContainer.setRadius(0);
            }

            // The integer division happens before the conversion to float, so an odd width loses
            // half a pixel: 1081 px gives 540.
            float halfScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;

            // Width is capped first; if the resulting height is too tall, both sides shrink to fit.
            int width = Math.min((int) (0.9f * halfScreenWidth), AppUtils.dpToPx(context, 300.0f));
            float maxWidth = width;
            // Example: with a half width of 540 the cap gives 486 when the dp limit is larger. An
            // aspect ratio of 1.5 gives a height of 729, under the limit of 756, so nothing
            // shrinks. A ratio of 2 gives 972, which is over 756, so the width becomes 756 * 486 /
            // 972 = 378 and the height becomes 756.
            int height = (int) (previewConfig.getAspectRatio() * maxWidth);
            int maxHeight = (int) (halfScreenWidth * 1.4f);
            if (height > maxHeight) {
                width = (int) (maxHeight * (maxWidth * 1.0f / height));
                height = maxHeight;
            }

            ViewGroup.LayoutParams deviceImageLayoutParams = deviceImage.getLayoutParams();
            deviceImageLayoutParams.width = width;
            deviceImageLayoutParams.height = height;
            deviceImage.setLayoutParams(deviceImageLayoutParams);

            // The background-to-canvas ratios place the preview inside the device frame. The top
            // background is drawn 1.2 times larger, and its height is also multiplied by
            // getScale().
            float scaleWidth = 1.0f * previewConfig.backgroundWidth / previewConfig.canvasWidth;
            float scaleHeight = 1.0f * previewConfig.backgroundHeight / previewConfig.canvasHeight;

            ViewGroup.LayoutParams topBackgroundLayoutParams = topBackground.getLayoutParams();
            topBackgroundLayoutParams.width = (int) (deviceImageLayoutParams.width * scaleWidth * 1.2f);
            topBackgroundLayoutParams.height = (int) (deviceImageLayoutParams.height * scaleHeight * 1.2f * previewConfig.getScale());
            topBackground.setLayoutParams(topBackgroundLayoutParams);

            ViewGroup.LayoutParams previewImageLayoutParams = previewImage.getLayoutParams();
            previewImageLayoutParams.width = (int) (deviceImageLayoutParams.width * scaleWidth);
            previewImageLayoutParams.height = (int) (deviceImageLayoutParams.height * scaleHeight);
            previewImage.setLayoutParams(previewImageLayoutParams);

            ViewGroup.LayoutParams previewContainerLayoutParams = previewContainer.getLayoutParams();
            previewContainerLayoutParams.width = (int) (deviceImageLayoutParams.width * scaleWidth);
            previewContainerLayoutParams.height = (int) (deviceImageLayoutParams.height * scaleHeight);
            previewContainer.setLayoutParams(previewContainerLayoutParams);

            // DiskCacheStrategy.ALL makes Glide keep both the source image and the transformed
            // result of the device frame on disk.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // An exception thrown while starting the load is only logged, and the frame image
            // stays empty.
            try {
                Glide.with(context).load(previewConfig.getImageUrl()).apply(requestOptions).into(deviceImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the header row's views. Their clicks are wired up in onBindViewHolder.
     */
    public static class WatchfaceHeaderHolder extends RecyclerView.ViewHolder {

        public View hintLatest;
        public View hintTopWeek;
        public View hintAmazfit;

        public WatchfaceHeaderHolder(View itemView) {
            super(itemView);
            hintLatest = itemView.findViewById(R.id.relativeHintLatest);
            hintTopWeek = itemView.findViewById(R.id.relativeHintTopWeek);
            hintAmazfit = itemView.findViewById(R.id.relativeHintAmazfitwatchfacescom);
        }
    }

    public static class WatchfaceLoadingHolder extends RecyclerView.ViewHolder {

        public WatchfaceLoadingHolder(View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
