/*
 * Abstract base for chart pages that implement StatsDataLoader. It supplies empty lifecycle hooks
 * that subclasses may override, and by default configureMenu hides the settings menu item.
 */
package app.tables24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.mc.mibandlite1.R;

public abstract class ChartPageBase implements StatsDataLoader {

    public void onContextReady(Context context) {
    }

    public void onActivityBound(Activity activity) {
    }

    public void configureMenu(Menu menu) {
        menu.findItem(R.id.action_settings).setVisible(false);
    }

    public void onActivityResultFromRef(int requestCode, int resultCode, Intent data) {
    }
}
