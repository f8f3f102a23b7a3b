/*
 * Binds a list of VersionInfo entries to rows of a caller-supplied layout. The same list goes to
 * the ArrayAdapter base and to the items field, and both getItem and getView read the field, so
 * each row shows whatever that list holds at draw time.
 */
package app.changelog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import java.util.List;

public class ChangelogAdapter extends ArrayAdapter<VersionInfo> {

    public final List<VersionInfo> items;
    public final int layoutResId;

    public ChangelogAdapter(Activity activity, int layoutResId, List<VersionInfo> items) {
        super(activity, layoutResId, items);

        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public VersionInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // reused view may not be presented, create a new one
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);

        try {

            // gets the data object
            VersionInfo versionInfo = this.items.get(position);

            // draw the version string
            TextView tvVersion = (TextView) view.findViewById(R.id.appVersion);
            // String.valueOf turns a null version into the text "null" rather than throwing.
            tvVersion.setText(String.valueOf(versionInfo.getVersion()));

            // draw the changelog
            TextView tvChangelog = (TextView) view.findViewById(R.id.appChangelog);
            tvChangelog.setText(versionInfo.getChangelog());

            // draw the update date
            TextView tvDate = (TextView) view.findViewById(R.id.appDate);
            // TextUtils.isEmpty is true for both null and "", so such entries hide the date; the
            // else branch must set VISIBLE again because a recycled row may still be GONE from an
            // earlier entry without a date.
            if(TextUtils.isEmpty(versionInfo.getDate())) {

                tvDate.setVisibility(View.GONE);
            }
            else {
                // show if there is a date in the object
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(String.valueOf(versionInfo.getDate()));
            }
        } catch (Exception ex) {

        }

        // Any exception above is swallowed, so the row comes back with whatever fields were bound
        // before it.
        return view;
    }
}
