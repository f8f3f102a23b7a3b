/*
 * One Robolectric test: each adapter-backed layout is attached to a plain activity's root,
 * detached and attached again, and must then follow an item added to the shared adapter, with one
 * child for each adapter item.
 */
package com.mc.miband1.ui.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The adapter layouts rebuild their rows from their adapter while attached, also after being detached and attached again. */
@RunWith(RobolectricTestRunner.class)
public class AdapterLayoutsTest {

    @Test
    public void reattachedLayoutFollowsItsAdapterAndDetachesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // A mutable ArrayList is needed because ArrayAdapter.add throws on the fixed list from
        // List.of.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a")));
        AdapterLinearLayout list = new AdapterLinearLayout(activity, null);
        list.setAdapter(adapter);
        AdapterVerticalLinearLayout verticalList = new AdapterVerticalLinearLayout(activity, null);
        verticalList.setAdapterWithSeparator(adapter, 0);

        // Both layouts share the adapter in turn, so the first ends with two items and the second
        // with three.
        for (ViewGroup layout : List.of(list, verticalList)) {
            root.addView(layout);
            root.removeView(layout);
            root.addView(layout);
            // The item is added only after reattaching, so the counts match only if the layout is
            // still listening to the adapter.
            adapter.add("b");
            assertEquals(layout.getClass().getSimpleName(), adapter.getCount(), layout.getChildCount());
            root.removeView(layout);
        }
    }
}
