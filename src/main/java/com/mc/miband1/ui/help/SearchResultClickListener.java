/*
 * Opens one search hit's link in WebBrowserActivity with the same three extras as the other help
 * links: the help title, the number 2 and result.getLink(). SearchResultsRenderer attaches one
 * instance to both the row and its continue button.
 */
package com.mc.miband1.ui.help;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import app.model2.SearchResults;

class SearchResultClickListener implements View.OnClickListener {

    private final SearchResults.SearchResult result;
    private final SearchResultsRenderer renderer;

    SearchResultClickListener(SearchResultsRenderer renderer, SearchResults.SearchResult result) {
        this.renderer = renderer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.renderer.responseHandler.activity, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", this.renderer.responseHandler.activity.getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", result.getLink());
        this.renderer.responseHandler.activity.startActivity(intent);
    }
}
