/*
 * Opens AppsActivity from a shortcut, behind DebouncedClickListener's debounce and overlay checks
 * only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.AppsActivity;

public class EmojiShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public EmojiShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), AppsActivity.class);
        // Passes 2 and asks for a result as 10122, the same request code used by the ignore and
        // missed notification shortcuts.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        fragment.startActivityForResult(intent, 10122);
    }
}
