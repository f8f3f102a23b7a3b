/*
 * Main-looper step that hands a bounds search's list to showInitialResults and then calls
 * onSearchFinished. It fetches the controller's listener at run time, so after reset it reaches
 * the no-op listener.
 */
package app.geocode;

import java.util.List;

public class ResultPost implements Runnable {
    public final SearchTask searchTask;
    public final List locations;

    public ResultPost(SearchTask searchTask, List locations) {
        this.searchTask = searchTask;
        this.locations = locations;
    }

    @Override
    public void run() {
        GeocodeController.getListener(searchTask.delayedSearch.controller).showInitialResults(locations);
        GeocodeController.getListener(searchTask.delayedSearch.controller).onSearchFinished();
    }
}
