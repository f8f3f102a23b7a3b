/*
 * A contract for pager sources: look up or create page fragments, build per-page state, and expose
 * the adapter.
 */
package pager;

import androidx.viewpager.widget.PagerAdapter;

import app.prompt.PromptConfig;

import app.status.StatusReporter;

public interface PagerSource {

    StatusReporter findFragment(int position);

    PromptConfig createPageState(int position);

    StatusReporter getFragment(int position);

    PagerAdapter asPagerAdapter();

    int getCount();
}
