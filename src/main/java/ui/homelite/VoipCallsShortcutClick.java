/*
 * Opens CallsActivity from the VoIP calls shortcut, behind DebouncedClickListener's debounce and
 * overlay checks only.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.CallsActivity;

public class VoipCallsShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public VoipCallsShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), CallsActivity.class);
        // Passes 2 and asks for a result as 10123, which this fragment's onActivityResult hands to
        // its superclass.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        fragment.startActivityForResult(intent, 10123);
    }
}
