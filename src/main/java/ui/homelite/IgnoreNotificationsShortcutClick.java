/*
 * Opens AppsActivity from a shortcut, behind DebouncedClickListener's debounce and overlay checks
 * only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.AppsActivity;

public class IgnoreNotificationsShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public IgnoreNotificationsShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), AppsActivity.class);
        // Passes 5 under the shared extra key and asks for a result as 10122, the code shared with
        // the emoji and missed notification shortcuts.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
        fragment.startActivityForResult(intent, 10122);
    }
}
