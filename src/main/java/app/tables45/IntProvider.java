/*
 * Supplies an integer count computed from a given Android Context.
 */
package app.tables45;

import android.content.Context;

public interface IntProvider {
    int getCount2(Context context);
}
