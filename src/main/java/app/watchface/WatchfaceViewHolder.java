/*
 * Binds a row that shows a horizontal list of watch faces, once a user preferences instance exists
 * and its band version is not 0. The list is fetched on a new thread into the static
 * HomeFragment.sleepItems cache, then a runnable posted to the holder's handler hides the row when
 * the list is null or empty, or else installs a WatchfaceAdapter. Adapter clicks arrive through a
 * BiCallback and either open the upload activity or report a count change to the listener. The
 * static getters give the anonymous classes the holder's listener, context and handler.
 */
package app.watchface;

import app.config.ActionListener;
import app.config.HomeAdapter.HomeViewHolder;
import app.config.HomeFragment;
import app.data4.WatchfaceAdapter;
import app.model2.WatchFace;
import app.tables3.WatchfaceStore;
import app.tables36.BiCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class WatchfaceViewHolder extends HomeViewHolder {
    public WatchfaceViewHolder(View itemView, WeakReference<Context> contextReference, ActionListener listener) {
        super(itemView, contextReference, listener);
    }

    /**
     * Static accessors used by the anonymous classes in bindItem; all the context getters return
     * the same getContext value.
     */
    public static ActionListener getAdapter(WatchfaceViewHolder holder) {
        return holder.listener;
    }

    public static Context getClickContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Context getStartContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Context getUploadContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Context getDetailContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Context getLoadContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Context getAdapterContext(WatchfaceViewHolder holder) {
        return holder.getContext();
    }

    public static Handler getHandler(WatchfaceViewHolder holder) {
        return holder.handler;
    }

    @Override
    public void bindItem() {
        Context context = getContext();

        UserPreferences mUserPreferences = UserPreferences.getInstance(context);
        // Nothing is bound when preferences or context is missing or the band version is 0; the
        // method returns before touching any view.
        if (mUserPreferences == null || context == null || mUserPreferences.getMiBandVersion() == 0) {
            return;
        }

        RecyclerView recyclerWatchfaces = (RecyclerView) itemView.findViewById(R.id.recyclerWatchfaces);
        if (recyclerWatchfaces != null) {
            recyclerWatchfaces.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            BiCallback<Integer, WatchFace> callback = new BiCallback<Integer, WatchFace>() {
                @Override
                public void accept(Integer buttonType, WatchFace watchface) {
                    // Button type 2 reports a count of 20 to the listener, type 1 opens the upload
                    // activity with customAction set to firmwareLastWatchFace, and any other type
                    // opens it for the given watch face.
                    if (buttonType == 2) {
                        getAdapter( WatchfaceViewHolder.this).onCountChanged(20);
                    } else if (buttonType == 1) {
                        Intent intent = new Intent(getClickContext( WatchfaceViewHolder.this), AmazfitWatchfaceUploadActivity.class);
                        intent.putExtra("customAction", "firmwareLastWatchFace");
                        getStartContext( WatchfaceViewHolder.this).startActivity(intent);
                    } else {
                        // A plain item click with no watch face does nothing.
                        if (watchface == null) {
                            return;
                        }
                        Intent intent = new Intent(getUploadContext( WatchfaceViewHolder.this), AmazfitWatchfaceUploadActivity.class);
                        // Sent as a Parcelable extra, so WatchFace must implement Parcelable or
                        // this cast throws.
                        intent.putExtra("watchface", (Parcelable) watchface);
                        getDetailContext( WatchfaceViewHolder.this).startActivity(intent);
                    }
                }
            };

            // Fetching runs on a worker thread. The static HomeFragment.sleepItems caches the
            // list so later binds skip the fetch; a null result is fetched again next time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (HomeFragment.sleepItems == null) {
                        HomeFragment.sleepItems = WatchfaceStore.getInstance().fetchWatchfaceData(getLoadContext( WatchfaceViewHolder.this));
                    }

                    // Views are touched only inside this posted runnable, never on the fetching
                    // thread.
                    getHandler( WatchfaceViewHolder.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty list hides the whole row.
                            if (HomeFragment.sleepItems == null || HomeFragment.sleepItems.size() == 0) {
                                itemView.setVisibility(View.GONE);
                            } else {
                                try {
                                    // Any exception while building or attaching the adapter is
                                    // ignored, leaving the list without an adapter.
                                    WatchfaceAdapter adapter = new WatchfaceAdapter(getAdapterContext( WatchfaceViewHolder.this), HomeFragment.sleepItems, R.layout.watchface_item, false, true, callback);
                                    recyclerWatchfaces.setAdapter(adapter);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
