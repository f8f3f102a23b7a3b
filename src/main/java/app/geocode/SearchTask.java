/*
 * Worker-thread body for a delayed bounds search. It reads the controller's geocoder and handler
 * through static getters, runs the lookup, and posts a ResultPost back to the main looper.
 */
package app.geocode;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

public class SearchTask implements Runnable {
    public final DelayedSearch delayedSearch;

    public SearchTask(DelayedSearch delayedSearch) {
        this.delayedSearch = delayedSearch;
    }

    @Override
    public void run() {
        // Any Exception posts an empty result, so the search still finishes.
        try {
            // first and second are passed as southwest and northeast respectively.
            List<Address> locations = GeocodeController.getGeocoder(delayedSearch.controller).findByNameInBounds(delayedSearch.query, delayedSearch.first, delayedSearch.second);
            ResultPost resultPost = new ResultPost(this, locations);
            GeocodeController.getHandler(delayedSearch.controller).post(resultPost);
        } catch (Exception e) {
            GeocodeController.getHandler(delayedSearch.controller).post(new ResultPost(this, new ArrayList<Address>()));
        }
    }
}
