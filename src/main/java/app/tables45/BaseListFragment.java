/*
 * Base for list fragments that applies the stored locale on creation, tracks a pending-refresh
 * flag with an overridable onRefresh hook, and hides matching views under one cached condition.
 */
package app.tables45;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mc.miband1.EncodedTables;
import app.util.AppUtils;
import locale.LocaleUtils;
import app.text.StringTable;

import java.util.List;

public abstract class BaseListFragment extends LazyFragment {

    public boolean refreshPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getContext() != null) LocaleUtils.applyStoredLocale(getContext());
    }

    public boolean needsRefresh() {
        // Also true when the inherited forceLoad is set.
        return refreshPending || forceLoad;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;

        // Setting the flag runs the hook immediately, while clearing it does not.
        if(refreshPending)
            onRefresh();
    }

    public void onRefresh() {

    }

    // hides views matched by resource name or tag when the cached value equals table entry 114
    public void hideUnwantedViews() {
        EncodedTables encodedTables = new EncodedTables();
        if(encodedTables.getCachedValue(getContext()) == EncodedTables.VALUES[114]) {
            // contentView must be a ViewGroup here. The three passes hide views by resource name,
            // by tags containing that name, and by tags containing a separate tag string.
            ViewGroup container = (ViewGroup)contentView;

            List<View> list = AppUtils.findViewsByResourceName(getContext(), container, StringTable.getHiddenViewName());
            for(View view: list) {
                view.setVisibility(View.GONE);
            }

            list = AppUtils.findViewsByTagContaining(container, StringTable.getHiddenViewName());
            for(View view: list) {
                view.setVisibility(View.GONE);
            }

            list = AppUtils.findViewsByTagContaining(container, StringTable.getHiddenViewTag());
            for(View view: list) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
