/*
 * Glide data fetcher that opens a MediaStore thumbnail stream for one content URI. The static
 * factories build a UriStreamOpener from Glide's header parsers, array pool and the content
 * resolver. They pair it with an image or video ThumbnailQuery that selects the mini thumbnail row
 * by the URI's last path segment. loadData opens the stream, wraps it to apply the EXIF
 * orientation when one is known, and hands it to Glide; cleanup closes it afterwards.
 */
package media.fetch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ExifOrientationStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataFetcher that loads thumbnails from MediaStore for Glide.
 */
public class MediaStoreDataFetcher implements DataFetcher<InputStream> {
    public final Uri uri;
    public final UriStreamOpener streamOpener;
    /**
     * Stream handed to Glide by loadData, kept so cleanup can close it. It stays null if opening
     * failed.
     */
    public InputStream currentStream;

    public MediaStoreDataFetcher(Uri uri, UriStreamOpener streamOpener) {
        this.uri = uri;
        this.streamOpener = streamOpener;
    }

    /**
     * Looks up the Glide singleton for the pool and the registry's header parsers, so Glide must
     * be usable with this context.
     */
    public static MediaStoreDataFetcher create(Context context, Uri uri, ThumbnailQuery thumbnailQuery) {
        ArrayPool pool = Glide.get(context).getArrayPool();
        UriStreamOpener opener = new UriStreamOpener(Glide.get(context).getRegistry().getImageHeaderParsers(),
                thumbnailQuery, pool, context.getContentResolver());
        return new MediaStoreDataFetcher(uri, opener);
    }

    public static MediaStoreDataFetcher createForImage(Context context, Uri uri) {
        return create(context, uri,
                new ImageThumbnailQuery(context.getContentResolver()));
    }

    public static MediaStoreDataFetcher createForVideo(Context context, Uri uri) {
        return create(context, uri,
                new VideoThumbnailQuery(context.getContentResolver()));
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        if (currentStream != null) {
            try {
                currentStream.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data comes from the device rather than a remote source.
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            currentStream = openInputStream();
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }

        callback.onDataReady(currentStream);
    }

    /**
     * Asks for the orientation only when a stream opened; -1 means unknown and returns the raw
     * stream. Example: orientation 6 wraps the stream in ExifOrientationStream with 6.
     */
    public final InputStream openInputStream() throws FileNotFoundException {
        InputStream stream = streamOpener.open(uri);
        int orientation = stream != null ? streamOpener.getOrientation(uri) : -1;
        return orientation != -1 ? new ExifOrientationStream(stream, orientation) : stream;
    }

    public static class ImageThumbnailQuery implements ThumbnailQuery {
        /**
         * Only the DATA column is requested, which is all the opener reads from the row.
         */
        public static final String[] projection = new String[] {
                Images.Thumbnails.DATA
        };

        public final ContentResolver contentResolver;

        public ImageThumbnailQuery(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        /**
         * The selection fixes the kind to MINI_KIND inline and binds the image ID as an argument.
         * Example: a URI ending in /42 queries IMAGE_ID = "42".
         */
        @Override
        public Cursor query(Uri uri) {
            String mediaStoreImageId = uri.getLastPathSegment();
            return contentResolver.query(
                    Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection,
                    Images.Thumbnails.KIND + " = " + Images.Thumbnails.MINI_KIND
                            + " AND " + Images.Thumbnails.IMAGE_ID + " = ?",
                    new String[] { mediaStoreImageId },
                    /*sortOrder=*/ null);
        }
    }

    public static class VideoThumbnailQuery implements ThumbnailQuery {
        public static final String[] projection = new String[] {
                Video.Thumbnails.DATA
        };

        public final ContentResolver contentResolver;

        public VideoThumbnailQuery(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        /**
         * Same as the image query but against video thumbnails. Example: a URI ending in /7
         * queries VIDEO_ID = "7" with MINI_KIND.
         */
        @Override
        public Cursor query(Uri uri) {
            String mediaStoreImageId = uri.getLastPathSegment();
            return contentResolver.query(
                    Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection,
                    Video.Thumbnails.KIND + " = " + Video.Thumbnails.MINI_KIND
                            + " AND " + Video.Thumbnails.VIDEO_ID + " = ?",
                    new String[] { mediaStoreImageId },
                    /*sortOrder=*/ null);
        }
    }
}
