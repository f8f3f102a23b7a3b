package app.health.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.main10.tools.WatchfacesWrapperActivity;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.tables8.BandHelper;
import app.util.AppUtils;
import app.buttonaction.ButtonHelpFragment;
import app.data4.WatchfacesFragment;
import app.tables45.BaseListFragment;
import app.tables45.FragmentCallback;
import app.tables45.ViewCallback;
import ui.tools.ToolsFragment;

/**
 * Tab fragment that shows three optional sections (action buttons, watchfaces, tools), each hidden
 * or filled in from the current UserPreferences flags.
 */
public class TweaksFragment extends BaseListFragment implements ViewCallback {

    /**
     * The arguments Bundle is always set but left empty, so getArguments() never returns null for
     * instances built here.
     */
    public static TweaksFragment newInstance() {
        TweaksFragment fragment = new TweaksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCallback listener;

    public TweaksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Applied in onCreate so the inflated layout and any strings read afterwards use the
        // stored locale rather than the system one.
        AppUtils.applyStoredLocale(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.main_fragment_tweaks10, container, false);
    }

    /**
     * The host activity must implement FragmentCallback; attaching to any other context throws, so
     * a missing interface fails at attach time rather than at first use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            listener = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Invoked with the content view after inflation; every section is rebuilt on each call.
     */
    @Override
    public View prepareView(View contentView) {
        refreshSections();
        return contentView;
    }

    /**
     * Replaces whatever sits in the tools container with a fresh ToolsFragment; calling this again
     * swaps in a new instance rather than stacking a second one.
     */
    public final void setupToolsSection(View contentView) {
        if (contentView == null) return;

        ToolsFragment toolsFragment = ToolsFragment.newInstance(1);
        getChildFragmentManager().beginTransaction().replace(R.id.tools_fragment_container, toolsFragment).commit();

        // Title text and "more" button share one listener, so both open ToolsActivity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ToolsActivity.class);
                startActivity(intent);
            }
        };

        contentView.findViewById(R.id.textViewToolsTitle).setOnClickListener(listener);
        contentView.findViewById(R.id.buttonToolsMore).setOnClickListener(listener);
    }

    /**
     * Each section is either set up or hidden, never both. Preferences are read once here, so a
     * flag changed mid-refresh takes effect only on the next call.
     */
    public final void refreshSections() {
        UserPreferences upref = UserPreferences.getInstance(getContext());

        // The button section shows only if none of the three flags is set; any one of them hides
        // the whole container.
        if (!upref.isMiBandVersion3() && !upref.isDisableTabButtonForce() && !upref.isLocked()) {
            setupActionButtons(contentView);
        } else {
            // setVisibilityIfPresent is used because the layout may lack the container; a null
            // findViewById result must not reach setVisibility.
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerButton), View.GONE);
        }

        // Watchfaces need the extended-features check as well as the user toggle; either failing
        // hides the section.
        if (BandHelper.hasExtendedFeatures(upref) && !upref.isDisableTabWatchfaces()) {
            setupWatchfacesSection(contentView);
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerWatchfaces), View.GONE);
        }

        if (!upref.isDisableTabTools()) {
            setupToolsSection(contentView);
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerTools), View.GONE);
        }

        // Runs last so it can override visibility set by the section setups above.
        hideUnwantedViews();
    }

    /**
     * Safe to call repeatedly: onActivityResult re-runs it after ButtonActivity returns so the
     * embedded help fragment and hints reflect changed settings.
     */
    public final void setupActionButtons(final View contentView) {
        if (contentView == null) return;

        final ButtonHelpFragment helpFragment = ButtonHelpFragment.newInstance(1);
        getChildFragmentManager().beginTransaction().replace(R.id.button_fragment_container, helpFragment).commit();

        // Hidden first as the default, so a preference state matching none of the branches below
        // leaves the help button hidden.
        contentView.findViewById(R.id.buttonButtonHelp).setVisibility(View.GONE);

        UserPreferences upref = UserPreferences.getInstance(getContext());

        // Branch order matters: the device-feature check wins over the band-family check, which
        // wins over the mode check.
        if (upref.hasAnyDeviceFeature()) {
            contentView.findViewById(R.id.buttonButtonHelp).setVisibility(View.VISIBLE);
        } else if (upref.isSpecialBandFamily() || !upref.isSomeModeActive()) {
            contentView.findViewById(R.id.buttonButtonHelp).setVisibility(View.GONE);
        } else if (upref.isSomeModeActive()) {
            contentView.findViewById(R.id.buttonButtonHelp).setVisibility(View.VISIBLE);
        }

        contentView.findViewById(R.id.buttonButtonHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preference is read at click time, not captured, so the help shown follows the
                // mode active when the button is pressed.
                if (UserPreferences.getInstance(getContext()).isSomeModeActive()) {
                    helpFragment.showModeHelp();
                } else {
                    helpFragment.showDefaultHelp();
                }
            }
        });

        contentView.findViewById(R.id.relativeHintCustomActions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                // Extra values 2 and 3 select which ButtonActivity view opens; both launches share
                // request code 10126 so one onActivityResult branch handles them.
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                startActivityForResult(intent, 10126);
            }
        });
        contentView.findViewById(R.id.relativeHintCallActions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                startActivityForResult(intent, 10126);
            }
        });

        // Opens ButtonActivity without the extra and, like the hints, with 10126 so a return
        // refreshes this section.
        View.OnClickListener listenerShowMore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ButtonActivity.class);
                startActivityForResult(intent, 10126);
            }
        };
        contentView.findViewById(R.id.textViewButtonTitle).setOnClickListener(listenerShowMore);
        contentView.findViewById(R.id.buttonButtonMore).setOnClickListener(listenerShowMore);

        // With sleep tracking enabled the call-actions hint is hidden; the other hints stay.
        if (upref.isSleepTrackingEnabled()) {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeHintCallActions), View.GONE);
        }

    }

    /**
     * Replaces the watchfaces container's child fragment on every call, like the other sections.
     */
    public final void setupWatchfacesSection(View contentView) {
        if (contentView == null) return;

        WatchfacesFragment watchfaceFragment = WatchfacesFragment.newInstance(1);
        getChildFragmentManager().beginTransaction().replace(R.id.watchfaces_fragment_container, watchfaceFragment).commit();

        final UserPreferences upref = UserPreferences.getInstance(getContext());

        contentView.findViewById(R.id.relativeHintCustomWf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WatchfacesWrapperActivity.class);
                // Extra values 1, 2 and 3 pick the WatchfacesWrapperActivity entry for custom,
                // website and build respectively; the "more" listener passes none.
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.relativeHintBuildWf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WatchfacesWrapperActivity.class);
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.relativeHintAmazfitwatchfacescom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WatchfacesWrapperActivity.class);
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                startActivity(intent);
            }
        });

        View.OnClickListener listenerShowMore = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WatchfacesWrapperActivity.class);
                startActivity(intent);
            }
        };
        contentView.findViewById(R.id.textViewWatchfacesTitle).setOnClickListener(listenerShowMore);
        contentView.findViewById(R.id.buttonWatchfacesMore).setOnClickListener(listenerShowMore);


        // The build hint is kept only for the two band families named in the check; every other
        // band hides it.
        if (!(upref.isKongmingFamilyBand() || upref.isMiliCincoFamily())) {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeHintBuildWf), View.GONE);
        }

    }

    @Override
    public void onItemClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10126, used by all ButtonActivity launches, triggers a rebuild of the
        // button section; other results are ignored.
        if (requestCode == 10126) {
            setupActionButtons(contentView);
        }
    }
}
