/*
 * Opens WatchfacesActivity from a shortcut. Only DebouncedClickListener's debounce and overlay
 * checks apply, with no isBandN1 gate.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.watchfaces.WatchfacesActivity;

public class BuildWatchfaceShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public BuildWatchfaceShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), WatchfacesActivity.class);
        // Passes 3 under the shared extra key; CustomWatchfaceShortcutClick opens the same
        // activity with 4, and no result is awaited.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
        fragment.startActivity(intent);
    }
}
