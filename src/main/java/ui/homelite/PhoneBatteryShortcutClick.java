/*
 * Opens ToolsActivity from the phone battery shortcut, behind DebouncedClickListener's debounce
 * and overlay checks only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.tools.ToolsActivity;

public class PhoneBatteryShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public PhoneBatteryShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), ToolsActivity.class);
        // Passes 2; the screen mirroring and Tasker shortcuts open the same activity with 3 and 4.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        fragment.startActivity(intent);
    }
}
