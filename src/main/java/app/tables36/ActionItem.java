/*
 * Entry with a title, a Context-resolved label, an actionable flag and an int type.
 */
package app.tables36;

import android.content.Context;

public interface ActionItem {
    CharSequence getTitle();

    String getLabel(Context context);

    boolean isActionable();

    int getType();

    @Override
    String toString();
}
