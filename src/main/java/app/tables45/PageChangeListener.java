package app.tables45;

import com.mc.miband1.ui.CustomViewPager;

/**
 * Notified when the custom pager selects page i.
 */
public interface PageChangeListener {
    void onPageSelected(CustomViewPager customViewPager, int i, boolean z);
}
