/*
 * Handles a tap on a watchface row. On the UI thread it snapshots the row's preview and mask image
 * views into bitmaps, then starts a RenderTask on a new thread with those bitmaps. Nothing happens
 * if the adapter's context has been collected or the adapter has no callback. If a snapshot fails,
 * a crash report is written and the click stops.
 */
package watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.text.CrashReporter;

import com.mc.mibandlite1.R;

class ItemClickListener implements View.OnClickListener {

    final WatchfaceAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;
    private final WatchfaceAdapter.WatchfaceViewHolder holder;

    ItemClickListener(WatchfaceAdapter adapter, RecyclerView.ViewHolder viewHolder, WatchfaceAdapter.WatchfaceViewHolder holder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        try {
            final Context context = adapter.contextRef.get();
            if (context == null) {
                return;
            }

            // The position is read at click time rather than bind time, so it follows any moves of
            // the row since it was bound.
            final int position = viewHolder.getAdapterPosition();
            final WatchfaceFiles item = adapter.items.get(position);

            if (adapter.callback != null) {

                Toast.makeText(context, context.getString(R.string.loading), Toast.LENGTH_SHORT).show();

                Bitmap bitmap;
                Bitmap bitmapLevel;
                try {
                    // Snapshots are taken here because they measure, lay out and draw the views,
                    // which must happen on the UI thread.
                    bitmap = adapter.drawViewToBitmap(holder.previewImage);
                    bitmapLevel = adapter.drawViewToBitmap(holder.maskImage);
                } catch (Exception e) {
                    CrashReporter.writeReportBytes(context, item.getBinPath() + " Bitmap " + e.getMessage(), Base64.decode("V2F0Y2hmYWNlc0J1aWxkZXJSZWN5Y2xlclZpZXdBZGFwdGVyIGNsaWNr", 0));
                    e.printStackTrace();
                    return;
                }

                Thread thread = new Thread(new RenderTask(this, item, context, bitmap, bitmapLevel));
                thread.start();
            }
        } catch (Exception e) {
        }
    }
}
