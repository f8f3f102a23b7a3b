/*
 * Runs on the main thread and replaces the results list with one row per hit: the title with a
 * tinted help icon, the HTML-stripped text with a tinted reply icon, and a click listener on the
 * row and its continue button. The results section becomes visible when there is at least one hit;
 * with none, a no-result toast is shown. When the search asked for it, a scroll to the results is
 * posted after the rows are added.
 */
package com.mc.miband1.ui.help;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import app.model2.SearchResults;

import app.util.AppUtils;
import androidx.core.content.ContextCompat;

class SearchResultsRenderer implements Runnable {

    private final SearchResults results;
    final SearchResponseHandler responseHandler;

    SearchResultsRenderer(SearchResponseHandler responseHandler, SearchResults results) {
        this.responseHandler = responseHandler;
        this.results = results;
    }

    @Override
    public void run() {
        // Clearing first means the renderer that runs last decides what the list shows.
        HelpCenterActivity.getResultsContainer(this.responseHandler.activity).removeAllViews();

        // Zero hits does not hide a section that is already shown; it stays visible with an empty
        // list.
        if (results.getResults().size() > 0)
            responseHandler.activity.findViewById(R.id.containerParentResults).setVisibility(View.VISIBLE);

        for (final SearchResults.SearchResult r : results.getResults()) {

            View view = LayoutInflater.from(this.responseHandler.activity).inflate(R.layout.help_search_item, HelpCenterActivity.getResultsContainer(this.responseHandler.activity), false);
            TextView textView = view.findViewById(R.id.textViewTitle);
            textView.setText(r.getTitle());

            // The 16 dp icon size is converted to pixels once per row, while the padding of 10
            // below is in raw pixels.
            int iconSize = AppUtils.dpToPx(this.responseHandler.activity, 16.0F);
            Drawable drawable = ContextCompat.getDrawable(this.responseHandler.activity, R.drawable.help);

            // A missing drawable leaves the title without an icon, and the text view is handled
            // the same way.
            if (drawable != null) {
                drawable.setBounds(0, 0, iconSize, iconSize);
                // setTint needs API 21; older devices show the icon untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.setTint(ContextCompat.getColor(this.responseHandler.activity, R.color.drawableTintColor));
                }
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(10);
            }

            textView = view.findViewById(R.id.textViewText);
            textView.setText(AppUtils.stripHtml(r.getText()));

            drawable = ContextCompat.getDrawable(this.responseHandler.activity, R.drawable.reply);
            if (drawable != null) {
                drawable.setBounds(0, 0, iconSize, iconSize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.setTint(ContextCompat.getColor(this.responseHandler.activity, R.color.drawableTintColor));
                }
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(10);
            }

            SearchResultClickListener clickListener = new SearchResultClickListener(this, r);

            view.setOnClickListener(clickListener);
            view.findViewById(R.id.buttonContinueRead).setOnClickListener(clickListener);

            HelpCenterActivity.getResultsContainer(this.responseHandler.activity).addView(view);
        }

        if (results.getResults().size() == 0) {
            Toast toast = Toast.makeText(this.responseHandler.activity, R.string.help_center_no_result, Toast.LENGTH_LONG);
            toast.show();
        } else {
            if (responseHandler.scrollToResults) {
                // Posted to the scroll view so the scroll runs after the new rows have been laid
                // out and the section's top is final.
                responseHandler.activity.findViewById(com.karumi.dexter.R.id.scrollView).post(new ScrollToResultsRunnable(this));
            }
        }
    }
}
