/*
 * Scrolls the help screen's scroll view so the top of the results section sits at the top of the
 * view; SearchResultsRenderer posts it after adding rows, so it runs once layout has placed the
 * section.
 */
package com.mc.miband1.ui.help;

import com.mc.mibandlite1.R;

class ScrollToResultsRunnable implements Runnable {

    final SearchResultsRenderer renderer;

    ScrollToResultsRunnable(SearchResultsRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.responseHandler.activity.findViewById(com.karumi.dexter.R.id.scrollView).scrollTo(0, renderer.responseHandler.activity.findViewById(R.id.containerParentResults).getTop());
    }
}
