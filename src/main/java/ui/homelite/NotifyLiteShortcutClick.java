/*
 * Asks for confirmation before notify lite mode is turned on. It shows a cancelable alert whose
 * task is a NotifyLiteConfirmTask.
 */
package ui.homelite;

import android.view.View;

import v8.DialogHelper;

import com.mc.mibandlite1.R;

public class NotifyLiteShortcutClick extends HomeLiteFragment.DebouncedClickListener {

    public final HomeLiteFragment fragment;

    public NotifyLiteShortcutClick(HomeLiteFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        // The task keeps a reference to this listener, so it reaches the fragment's context and
        // activity through it.
        DialogHelper.getInstance().showAlertCancelable(fragment.getContext(),
                fragment.getString(R.string.notice_alert_title),
                fragment.getString(R.string.hint_notify_lite_mode_hint),
                new NotifyLiteConfirmTask(this),
                true);
    }
}
