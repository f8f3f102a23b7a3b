/*
 * Lets a host receive cancel, data-change and fragment-attach notifications.
 */
package app.tables45;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    void onCancel();

    void onDataChanged();

    void onFragmentAttached(Fragment fragment);
}
