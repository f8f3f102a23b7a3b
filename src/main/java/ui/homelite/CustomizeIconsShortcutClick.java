/*
 * Opens AppsActivity from a shortcut, but only when a status check on the context passes. The
 * debounce and overlay checks come first.
 */
package ui.homelite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.AppsActivity;

import app.tables44.IntentSender;

public class CustomizeIconsShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;
    /**
     * This is the context passed by setupCards, used only for the status check.
     */
    public final Context context;

    public CustomizeIconsShortcutClick(HomeLiteFragment fragment, Context context) {
        fragment.super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void performAction(View view) {
        // Unless resolveState equals entry 93 of IntentSender.tableA, the host's onCancel runs and
        // nothing opens. The host is the listener set in onAttach.
        if (new IntentSender().resolveState(context) != IntentSender.tableA[93]) {
            fragment.listener.onCancel();
            return;
        }
        Intent intent = new Intent(fragment.getContext(), AppsActivity.class);
        // Passes 8 under the shared extra key.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 8);
        fragment.startActivity(intent);
    }
}
