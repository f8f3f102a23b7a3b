package app.buttonaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.button.ButtonAmazfitGTRHelpActivity;
import com.mc.miband1.ui.button.ButtonMiBand2HelpActivity;
import com.mc.miband1.ui.button.ButtonMiBand4HelpActivity;
import com.mc.miband1.ui.button.ButtonModeSettingsActivity;
import com.mc.miband1.ui.button.ButtonPaceHelpActivity;
import com.mc.mibandlite1.R;

import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import v8.DialogHelper;

/**
 * Band button tab. The state given to newInstance picks the screen (1002 music, 1003 quick reply,
 * 1004 actions, 1005 settings; 1 when embedded in another page); subclasses fill their own
 * layout in applyModeLayout.
 */
public class ButtonHelpFragment extends BaseListFragment {

    public Callbacks callbacks;

    /**
     * Host of the button tab in the main screen.
     */
    public interface ButtonHelpListener extends MessageSink {
    }

    /**
     * Host of the stand-alone button screen; told which choice the user picked.
     */
    public interface Callbacks {
        void onChoiceSelected(int id);
    }

    public static ButtonHelpFragment newInstance(int state) {
        ButtonHelpFragment fragment = new ButtonHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("e5a7d994-d61f-44e3-80a8-cc792fef14ca");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_button, container, false);
    }

    @Override
    public View prepareView(View rootView) {
        return applyModeLayout(rootView);
    }

    /**
     * Shows the section of the state's screen (all of them when embedded), wires the help buttons
     * of the music, quick reply and actions sections to the band's button help, then refreshes the
     * views.
     */
    public View applyModeLayout(View view) {
        int[] sections = {R.id.containerButtonMusic, R.id.containerButtonMusicQuickReply, R.id.containerButtonActions, R.id.containerButtonSettings};
        for (int i = 0; i < sections.length; i++) {
            View section = view.findViewById(sections[i]);
            if (section != null && state >= 1002 && state < 1002 + sections.length) {
                section.setVisibility(state == 1002 + i ? View.VISIBLE : View.GONE);
            }
        }
        View.OnClickListener helpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpForDevice();
            }
        };
        for (int id : new int[]{R.id.buttonMusicHelp, R.id.buttonMusicQuickReplyHelp, R.id.buttonActionsHelp}) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(helpListener);
            }
        }
        // The custom actions and calls rows start hidden; the more row shows and hides them.
        final View[] moreRows = {view.findViewById(R.id.containerButtonCustomActions), view.findViewById(R.id.containerButtonCalls)};
        for (View row : moreRows) {
            DialogHelper.getInstance().setVisibilityIfPresent(row, View.GONE);
        }
        DialogHelper.getInstance().setClickListenerSafe(view.findViewById(R.id.relativeMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View row : moreRows) {
                    DialogHelper.getInstance().setVisibleOrGone(row, row.getVisibility() == View.GONE);
                }
            }
        });
        DialogHelper.getInstance().setClickListenerSafe(view.findViewById(R.id.containerButtonCustomActions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onChoiceSelected(1);
                }
            }
        });
        DialogHelper.getInstance().setClickListenerSafe(view.findViewById(R.id.relativeButtonSettings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModeHelp();
            }
        });
        refreshViews();
        return view;
    }

    /**
     * Hides the rows this build does not offer.
     */
    public void refreshViews() {
        if (contentView == null) {
            return;
        }
        hideUnwantedViews();
    }

    /**
     * Opens the button help screen of the paired band's model, chosen as AppSettingsBaseActivity
     * chooses its editors: the Pace family first, then the GTR, then the Mi Band 4, and the Mi
     * Band 2 help for any other band.
     */
    public void openHelpForDevice() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        Intent intent;
        if (userPreferences.isSelected()) {
            intent = new Intent(getContext(), ButtonPaceHelpActivity.class);
        } else if (userPreferences.isGTR()) {
            intent = new Intent(getContext(), ButtonAmazfitGTRHelpActivity.class);
        } else if (userPreferences.isMiBand4()) {
            intent = new Intent(getContext(), ButtonMiBand4HelpActivity.class);
        } else {
            intent = new Intent(getContext(), ButtonMiBand2HelpActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Help for a band without a special button mode: the button help screen.
     */
    public void showDefaultHelp() {
        openHelpForDevice();
    }

    /**
     * Help while a button mode is active: the tap settings of that mode.
     */
    public void showModeHelp() {
        Intent intent = new Intent(getContext(), ButtonModeSettingsActivity.class);
        startActivity(intent);
    }
}
