/*
 * Receives the reply to one search POST from triggerSearch, parses the body as JSON into
 * SearchResults, and posts a SearchResultsRenderer to the main looper to show it. A failed
 * request, a null parse or any parsing exception leaves the current results unchanged.
 */
package com.mc.miband1.ui.help;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model2.SearchResults;

public class SearchResponseHandler extends AsyncHttpResponseHandler {

    final HelpCenterActivity activity;
    /**
     * Passed on to the renderer, which posts the scroll to the results only when this is true and
     * at least one hit came back.
     */
    final boolean scrollToResults;

    SearchResponseHandler(HelpCenterActivity activity, boolean scrollToResults) {
        this.activity = activity;
        this.scrollToResults = scrollToResults;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String jsonString = new String(response);
            Gson gson = new Gson();
            final SearchResults results = gson.fromJson(jsonString, SearchResults.class);
            if (results != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new SearchResultsRenderer(this, results));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
    }
}
