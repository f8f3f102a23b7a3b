/*
 * Callback that receives a View through a single item-click method.
 */
package app.tables45;

import android.view.View;

public interface ViewCallback {
    void onItemClick(View view);
}
