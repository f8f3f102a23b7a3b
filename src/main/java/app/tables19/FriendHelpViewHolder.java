/*
 * Binds the home card for notifying a friend. The help icon opens FriendNotifier's help, and a
 * click on the whole card opens CustomNotificationActivity in friend-notify mode with the saved
 * friend notification settings attached.
 */
package app.tables19;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.text2.FriendNotifier;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class FriendHelpViewHolder extends HomeAdapter.HomeViewHolder {
    public FriendHelpViewHolder(View view, WeakReference<Context> contextReference, ActionListener actionListener) {
        super(view, contextReference, actionListener);
    }

    @Override
    public void bindItem() {
        final Context c = getContext();
        // Nothing is bound when there is no context or no preferences, so the card then has no
        // click handlers.
        if (UserPreferences.getInstance(c) == null || c == null) {
            return;
        }

        itemView.findViewById(R.id.imageViewNotifyFriendHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read again when the click happens, not captured at bind time.
                FriendNotifier.openHelp(getContext());
            }
        });

        // The runnable handed to animateClick opens the editor for the friend notification.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Intent intent = new Intent(getContext(), CustomNotificationActivity.class);
                // The extra carries whatever putTransientObject returns for the notify-friend
                // object, not the object itself.
                intent.putExtra("customNotification", userPreferences.putTransientObject(
                        userPreferences.getNotifyFriend(getContext())));
                // This flag opens the editor in friend-notify mode.
                intent.putExtra("notifyFriendMode", true);
                getContext().startActivity(intent);
            }
        });
    }
}
