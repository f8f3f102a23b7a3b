/*
 * Opens ButtonActivity from a shortcut, behind DebouncedClickListener's debounce and overlay
 * checks only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.tools.ButtonActivity;

public class QuickReplyShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public QuickReplyShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), ButtonActivity.class);
        // Passes 1 under the shared extra key, unlike the overlay options in HomeLiteFragment,
        // which use another key.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
        fragment.startActivity(intent);
    }
}
