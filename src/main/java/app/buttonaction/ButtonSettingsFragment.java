/*
 * Settings screen for the band's buttons. It inflates its layout, and when applyModeLayout runs it
 * wires the views and then refreshes them. It hides or shows a buttons-disabled warning and a
 * one-time band warning whose read flag lives in PrefsStore. It also binds a switch for vibrating
 * before a button action and opens an editor for that vibration. The hosting context must
 * implement ButtonSettingsListener: onAttach enforces this, and onDetach drops the reference, so
 * callbacks check it for null.
 */
package app.buttonaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.button.ButtonMiBand3HelpActivity;
import com.mc.miband1.ui.updateFirmware.FirmwareTables;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.file.PrefsStore;
import app.tables45.MessageSink;
import app.ui.vibration.CustomVibrationBaseActivity;
import app.util.AppUtils;

public class ButtonSettingsFragment extends ButtonHelpFragment {
    /**
     * Set in onAttach and cleared in onDetach; used to tell the host when the vibrate-before
     * option is refused.
     */
    public ButtonSettingsListener listener2;

    public interface ButtonSettingsListener extends MessageSink {
    }

    private void setupButtons() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        // Only the hide case is handled here. When buttons are disabled, the container keeps
        // whatever visibility it already has.
        if (!userPreferences.isButtonsDisabled()) {
            contentView.findViewById(R.id.containerButtonsDisabledWarning).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.buttonTurnOnButtons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed action string through AppUtils, then hides the warning at once
                // without waiting for any result.
                AppUtils.sendAction(getContext(), "8d055475-0959-4f27-9b1d-3539a2313c63");
                contentView.findViewById(R.id.containerButtonsDisabledWarning).setVisibility(View.GONE);
            }
        });

        // The band warning stays visible until its button is tapped, which stores the flag, so it
        // appears only while that stored flag is false.
        if (!PrefsStore.getInstance().getBoolean2(getContext(), "miband4ButtonWarningRead")) {
            contentView.findViewById(R.id.relativeBandWarning).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.relativeBandWarning).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.buttonBandWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.getInstance().putBoolean(getContext(), "miband4ButtonWarningRead", true);
                contentView.findViewById(R.id.relativeBandWarning).setVisibility(View.GONE);
                openHelpForDevice();
            }
        });

        // The switch starts from the saved vibrate-before state, and each change is written back
        // and saved.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeVibrateBefore),
                contentView.findViewById(R.id.switchVibrateBefore),
                userPreferences.getButtonVibrateBefore().isEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        // When the queried firmware version equals the table entry at index 39,
                        // the option is forced off and the host is told, whatever the switch
                        // shows.
                        if (new FirmwareTables().queryVersion(getContext()) != FirmwareTables.codes[39]) {
                            userPreferences.getButtonVibrateBefore().setEnabled(isChecked);
                        } else {
                            if (listener2 != null) {
                                listener2.onVibrateUnsupported();
                            }
                            userPreferences.getButtonVibrateBefore().setEnabled(false);
                        }
                        // Saving after either branch also persists the forced-off state.
                        // refreshVibrateButton then reads the switch, not the preference.
                        userPreferences.savePreferences(getContext());
                        refreshVibrateButton(contentView);
                    }
                });

        // Runs once during setup so the edit button matches the switch's initial state before any
        // change.
        refreshVibrateButton(contentView);
        contentView.findViewById(R.id.buttonVibrateBefore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against clicks that arrive while the fragment has no activity or context
                // to start the editor from.
                if (getActivity() == null || getContext() == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Intent intent = CustomVibrationBaseActivity.createEditorIntent(getContext(), UserPreferences.getInstance(getContext()));
                // The vibration object is passed through putTransientObject, and the intent
                // carries whatever that returns under customVibration.
                intent.putExtra("customVibration",
                        userPreferences.putTransientObject(userPreferences.getButtonVibrateBefore()));
                getActivity().startActivity(intent);
            }
        });
    }

    private void refreshVibrateButton(View view) {
        if (view == null) {
            return;
        }

        CompoundButton switchVibrateBefore = view.findViewById(R.id.switchVibrateBefore);
        Button buttonVibrateBefore = view.findViewById(R.id.buttonVibrateBefore);

        // The edit button is shown only when the switch exists and is checked.
        if (switchVibrateBefore == null || !switchVibrateBefore.isChecked()) {
            buttonVibrateBefore.setVisibility(View.GONE);
        } else {
            buttonVibrateBefore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openHelpForDevice() {
        Intent intent = new Intent(getContext(), ButtonMiBand3HelpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ButtonSettingsListener) {
            listener2 = (ButtonSettingsListener) context;
        } else {
            // Fails at once, using the context's string, when the host does not implement the
            // listener.
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_button_miband4, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops callbacks to a host that is no longer attached.
        listener2 = null;
    }

    @Override
    public View applyModeLayout(View view) {
        // Views are wired before refreshViews runs, and the same view is returned unchanged.
        setupButtons();
        refreshViews();
        return view;
    }

}
