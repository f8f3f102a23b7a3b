/*
 * Callbacks for a watch face load: one for success, one for failure and one for a refresh request.
 */
package app.data4;

public interface WatchfaceCallback {
    void onWatchfacesLoaded();

    void onLoadFailed();

    void onRefresh();
}
