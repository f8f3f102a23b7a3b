/*
 * Contract for moving a tabbed screen to the tab showing a given fragment class.
 */
package app.tables40;

import androidx.fragment.app.Fragment;

public interface TabSwitcher {
    void switchTo(Class<? extends Fragment> childFragmentClass, boolean smoothScroll);
}
