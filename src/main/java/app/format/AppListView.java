/*
 * Contract for an app list screen: load apps through a callback, start activities, hide progress.
 */
package app.format;

import android.content.Intent;

import app.tables36.ValueCallback2;
import billing.AppRecord;

import java.util.List;

public interface AppListView {
    void hideProgress();

    void loadApps(ValueCallback2<List<AppRecord>> callback);

    void startActivity(Intent intent);
}
