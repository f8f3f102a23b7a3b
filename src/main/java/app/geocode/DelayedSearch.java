/*
 * Delayed bounds-search step. GeocodeController posts it to its main-looper handler, and run moves
 * the lookup onto a new thread through SearchTask.
 */
package app.geocode;

import geo.LatLng;

public class DelayedSearch implements Runnable {
    public final GeocodeController controller;
    public final String query;
    /**
     * first is the southwest corner and second the northeast, in the order
     * searchInBoundsAfterDelay passes them.
     */
    public final LatLng first;
    public final LatLng second;

    public DelayedSearch(GeocodeController controller, String query, LatLng first, LatLng second) {
        this.controller = controller;
        this.query = query;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        new Thread(new SearchTask(this)).start();
    }
}
