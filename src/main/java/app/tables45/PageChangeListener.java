package app.tables45;

import com.mc.miband1.ui.CustomViewPager;

/**
 * Notified when the custom pager selects page index.
 */
public interface PageChangeListener {
    void onPageSelected(CustomViewPager pager, int index, boolean smoothScroll);
}
