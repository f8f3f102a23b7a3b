/*
 * Binds a home-screen card that controls the device button action: a switch turns the action on or
 * off, and a tappable value opens a list of actions to choose from. Each change reads
 * UserPreferences fresh, updates it and saves it immediately. Tapping the card itself reports
 * count 15 to the listener.
 */
package app.tables6;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import app.buttonaction.ButtonAction;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.ui.button.ButtonHttpRequestActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class SwitchItemHolder extends HomeAdapter.HomeViewHolder {

    public SwitchItemHolder(View view, WeakReference<Context> contextRef, ActionListener listener) {
        super(view, contextRef, listener);
    }

    @Override
    public void bindItem() {
        // Without a live context nothing is bound, and the view keeps whatever it showed before.
        if (getContext() == null) {
            return;
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(15);
            }
        });

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        final CompoundButton switchButton = itemView.findViewById(R.id.switchButton);
        switchButton.setChecked(userPreferences.isButtonActionEnabled());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                // When the status check equals the table value, the listener is told to cancel and
                // the setting is forced off, whatever the switch now shows; otherwise the user's
                // choice is stored and the tip is considered.
                if (new ByteTables().getStatus(getContext()) != ByteTables.packedBytesB[62]) {
                    userPreferences.setButtonActionEnabled(isChecked);
                    showTipIfNeeded();
                } else {
                    if (listener != null) {
                        listener.onCancel();
                    }

                    userPreferences.setButtonActionEnabled(false);
                }

                // Saved on both branches, so the forced-off value is kept as well.
                userPreferences.savePreferences(getContext());

            }
        });

        final View textViewButtonValue = itemView.findViewById(R.id.textViewButtonValue);
        DialogHelper.getInstance().bindListChoiceDefault(getContext(),
                textViewButtonValue, new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getButtonAction();
                    }
                },
                ButtonAction.buildActions(getContext()), textViewButtonValue, new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        // The chosen item's type is stored as the button action id and saved
                        // before any follow-up screen opens.
                        userPreferences.setButtonAction(item.getType());
                        userPreferences.savePreferences(getContext());
                        // The webhook action is edited at once on its own screen.
                        if (item.getType() == 101) {
                            Intent intent = new Intent(getContext(), ButtonHttpRequestActivity.class);
                            // The webhook settings go through putTransientObject, and only its
                            // return value goes into the extra, not the settings object.
                            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", userPreferences.putTransientObject(userPreferences.getButtonWebhookSettings()));
                            getContext().startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Stops quietly if preferences are unavailable; the action is sent only while at least one
     * button action is enabled.
     */
    public final void showTipIfNeeded() {

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if (userPreferences == null) {
            return;
        }

        if (userPreferences.isButtonAnyActionEnabled()) {
            AppUtils.sendAction(getContext(),
                    "e2264656-9d46-458b-9968-29c2b169a17a");
        }
    }
}
