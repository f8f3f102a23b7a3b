/*
 * Opens CustomNotificationActivity in notify-friend mode from a shortcut, behind
 * DebouncedClickListener's debounce and overlay checks.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;

public class NotifyFriendShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public NotifyFriendShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        UserPreferences pref = UserPreferences.getInstance(fragment.getContext());
        Intent intent = new Intent(fragment.getContext(), CustomNotificationActivity.class);
        // The extra carries the value putTransientObject returns for the notify-friend object. The
        // reminder long-press in HomeLiteFragment passes its reminder the same way.
        intent.putExtra("customNotification", pref.putTransientObject(pref.getNotifyFriend(fragment.getContext())));
        // This flag puts the activity in notify-friend mode instead of plain custom-notification
        // mode.
        intent.putExtra("notifyFriendMode", true);
        fragment.startActivity(intent);
    }
}
