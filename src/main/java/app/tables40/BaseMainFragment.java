package app.tables40;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mc.miband1.ui.CustomViewPager;

import app.tables45.FragmentCallback;
import app.tables45.LazyFragment;

/**
 * Base for fragments that host a tab pager. switchTo does nothing here, and selectedIndex is -1
 * until a page is chosen.
 */
public class BaseMainFragment extends LazyFragment implements TabSwitcher {

    public FragmentCallback callbacks;
    public CustomViewPager pager;
    public int selectedIndex = -1;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public void switchTo(Class<? extends Fragment> pageClass, boolean animated) {

    }

    public CustomViewPager getViewPager(){
        return pager;
    }

    /**
     * Adds the listener to the pager in place of the one this fragment added before, so a view
     * set up again gets one page listener, not one more.
     */
    protected final void setPageChangeListener(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

}
