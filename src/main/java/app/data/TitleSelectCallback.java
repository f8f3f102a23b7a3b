/*
 * Applies a title picked in the recent-titles list by setting the item's label as the workout's
 * title. It then writes the workout through the content provider and sends the action code that
 * RenameClickListener sends.
 */
package app.data;

import com.mc.miband1.helper.db.ContentProviderDB;

import app.tables36.ActionItem;
import app.tables36.OptionSelectedListener;
import app.util.AppUtils;

public class TitleSelectCallback extends OptionSelectedListener {
    public final RecentTitleClickListener recent;

    public TitleSelectCallback(RecentTitleClickListener recent) {
        this.recent = recent;
    }

    @Override
    public void accept(ActionItem clicked) {
        // Picking the first entry sets the type name text as the title.
        recent.action.workout.setTitle(clicked.getLabel(recent.action.adapter.getContext()));

        ContentProviderDB.call(recent.action.adapter.getContext(), ContentProviderDB.URI_WORKOUT,
                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(recent.action.workout));

        AppUtils.sendAction(recent.action.adapter.getContext(), "10019");
    }
}
