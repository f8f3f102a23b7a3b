/*
 * A base FragmentPagerAdapter. Subclasses supply pages through getFragment, which getItem casts to
 * Fragment, and fragments already added are found again by the tag FragmentPagerAdapter assigns.
 */
package pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.prompt.PromptConfig;

import com.mc.mibandlite1.R;
import app.status.StatusReporter;

public abstract class BasePagerAdapter extends FragmentPagerAdapter implements PagerSource {

    public final FragmentManager ms_fragmentManager;
    public final Context context;

    public BasePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.ms_fragmentManager = fm;
        this.context = context;
    }

    @Override
    public StatusReporter findFragment(int position) {
        // The tag is built from the ms_stepPager id and the item id. The lookup returns null when
        // that page has not yet been instantiated, and throws ClassCastException if the page is
        // not a StatusReporter.
        final String tag = "android:switcher:" + R.id.ms_stepPager + ":" + getItemId(position);
        return (StatusReporter) ms_fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public PromptConfig createPageState(int position) {
        return new PromptConfig.Builder(context).build();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) getFragment(position);
    }

    @Override
    public final PagerAdapter asPagerAdapter() {
        return this;
    }
}
