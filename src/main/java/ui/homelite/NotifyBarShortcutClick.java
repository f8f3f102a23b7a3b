/*
 * Records a flag, then opens SettingsActivity from the notification-bar shortcut. It uses only
 * DebouncedClickListener's debounce and overlay checks.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import app.file.PrefsStore;

import com.mc.miband1.ui.settings.SettingsActivity;

public class NotifyBarShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public NotifyBarShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        // The flag goes under the same key that setupCards passes to bindDismissibleView for this
        // shortcut.
        prefsStore.putBoolean(fragment.getContext(), "3f42508b-ff13-498d-8627-1cc99bc49bd7", true);
        Intent intent = new Intent(fragment.getContext(), SettingsActivity.class);
        // Unlike the other shortcuts, which pass ints under this extra key, this one passes that
        // same key as a string.
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", "3f42508b-ff13-498d-8627-1cc99bc49bd7");
        fragment.startActivity(intent);
    }
}
