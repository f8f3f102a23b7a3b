/*
 * Switches the app to notify lite mode once the user accepts NotifyLiteShortcutClick's alert. It
 * stores the shortcut flag, turns on the mode, saves preferences, tells the user to reopen the app
 * and finishes the host activity.
 */
package ui.homelite;

import android.widget.Toast;

import app.file.PrefsStore;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class NotifyLiteConfirmTask implements Runnable {
    public final NotifyLiteShortcutClick parent;
    public NotifyLiteConfirmTask(NotifyLiteShortcutClick parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        PrefsStore prefsStore = PrefsStore.getInstance();
        // Uses the same key that setupCards gives bindDismissibleView for the notify lite
        // shortcut.
        prefsStore.putBoolean(parent.fragment.getContext(), "b4fe681d-20eb-4314-9a95-8fb05bf4dd81", true);
        UserPreferences pref = UserPreferences.getInstance(parent.fragment.getContext());
        pref.setNotifyLiteMode(true);
        // Preferences are saved before the toast and finish, so the mode is written before the
        // activity closes.
        pref.savePreferences(parent.fragment.getContext());
        Toast.makeText(parent.fragment.getContext(), R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (parent.fragment.getActivity() != null) {
            parent.fragment.getActivity().finish();
        }
    }
}
