package app.format;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager over views already in the layout, optionally leaving out hidden tabs.
 */
public class SectionPagerAdapter extends PagerAdapter {
    /**
     * When true, hidden tabs are dropped from the count, titles and pages.
     */
    public final boolean skipHidden;
    public final PageItem[] tabs;

    public SectionPagerAdapter(PageItem[] tabs, boolean skipHidden) {
        this.tabs = tabs;
        this.skipHidden = skipHidden;
    }

    // Pages are kept in the layout, so nothing is done here.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Count, title and page all use the same filtered array, so positions agree while hidden
        // flags stay unchanged.
        return getVisibleTabs().length;
    }

    // Title of the visible page at this position.
    @Override
    public CharSequence getPageTitle(int position) {
        return getVisibleTabs()[position].getTitle();
    }

    // Pages are views already in the container; one is looked up by its id.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.findViewById(getVisibleTabs()[position].getId());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page object is its own view.
        return view == object;
    }

    /**
     * Builds a new filtered array on each call; order of the source array is kept.
     */
    public final PageItem[] getVisibleTabs() {
        if (!skipHidden) {
            return tabs;
        }
        List<PageItem> list = new ArrayList<>();
        for (PageItem tabItem : tabs) {
            if (!tabItem.isHidden()) {
                list.add(tabItem);
            }
        }
        return list.toArray(new PageItem[list.size()]);
    }
}
