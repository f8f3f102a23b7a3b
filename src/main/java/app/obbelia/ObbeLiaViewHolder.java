/*
 * Shows a home-screen card with the ObbeLia minutes from UserPreferences, and taps on it toggle
 * smart alarms. On a tap, the value from ConfigTables.getIdentifier is compared with a fixed table
 * entry; when they match, the listener's onCancel runs instead of the toggle. Otherwise the
 * isObbeLia flag decides the direction: enabled becomes disabled and the reverse.
 */
package app.obbelia;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.settings2.SmartAlarmsFragment;
import app.tables42.ConfigTables;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class ObbeLiaViewHolder extends HomeAdapter.HomeViewHolder {

    public ObbeLiaViewHolder(View itemView, WeakReference<Context> contextWeakReference, ActionListener listener) {
        super(itemView, contextWeakReference, listener);
    }

    @Override
    public void bindItem() {
        final Context context = getContext();
        // With no context, nothing is bound: the card gets no click action and no minutes text.
        if (context == null) {
            return;
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                ConfigTables configTables = new ConfigTables();
                // A fresh context is fetched at tap time rather than reusing the one captured at
                // bind time.
                if (configTables.getIdentifier(getContext()) == ConfigTables.primaryTable[98]) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if (userPreferences != null && userPreferences.isObbeLia()) {
                        SmartAlarmsFragment.disableSmartAlarms(getContext());
                    } else {
                        SmartAlarmsFragment.enableSmartAlarms(getContext());
                    }
                }
            }
        });

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        TextView textViewObbeLiaMinutes = itemView.findViewById(R.id.textViewObbeLiaMinutes);
        if (textViewObbeLiaMinutes != null) {
            // The text is the number, a space, and the lower-cased "minutes" string.
            textViewObbeLiaMinutes.setText(userPreferences.getObbeLiaMinutes() + " " + context.getString(R.string.minutes).toLowerCase());
        }
    }
}
