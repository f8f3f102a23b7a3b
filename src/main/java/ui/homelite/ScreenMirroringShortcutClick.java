/*
 * Opens ToolsActivity from the screen mirroring shortcut, behind DebouncedClickListener's debounce
 * and overlay checks only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.tools.ToolsActivity;

public class ScreenMirroringShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public ScreenMirroringShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), ToolsActivity.class);
        // Passes 3; the phone battery and Tasker shortcuts open the same activity with 2 and 4.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
        fragment.startActivity(intent);
    }
}
