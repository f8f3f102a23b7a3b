/*
 * Handed to the recent-titles dialog; it holds no state, ignores its argument, and compute always
 * returns 0.
 */
package app.data;

import app.tables36.IntGetter;

public class TitleSelectCancelCallback extends IntGetter {
    public TitleSelectCancelCallback(RecentTitleClickListener recentTitleClickListener) {
    }

    @Override
    public int compute() {
        return 0;
    }
}
