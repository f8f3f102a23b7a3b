/*
 * Handles taps on the button card in two ways, chosen by isSomeModeActive. It either shows an
 * options overlay over the home view or opens ButtonActivity directly.
 */
package ui.homelite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.mibandlite1.R;

import helper.UiHelper;
import app.util.AppUtils;

public class ButtonCardClick extends HomeLiteFragment.CardClickListener {

    public final HomeLiteFragment fragment;
    /**
     * The root view given to setupCards, so the overlay dims the containers of that same layout.
     */
    public final View rootView;
    public final Context context;

    public ButtonCardClick(HomeLiteFragment fragment, View rootView, Context context) {
        fragment.super();
        this.fragment = fragment;
        this.rootView = rootView;
        this.context = context;
    }

    @Override
    public void performAction(View view) {
        // The overlay branch sets overlayShown first, so the next debounced click anywhere on the
        // fragment only closes the overlay.
        if (UserPreferences.getInstance(fragment.getContext()).isSomeModeActive()) {
            fragment.overlayShown = true;
            // Alpha 0.02 leaves the main containers almost invisible; their new click listeners
            // close the overlay without any debounce.
            rootView.findViewById(R.id.containerMain1).setAlpha(0.02f);
            rootView.findViewById(R.id.containerMain1).setOnClickListener(new OverlayMain1Click(this));
            rootView.findViewById(R.id.containerMain2).setAlpha(0.02f);
            rootView.findViewById(R.id.containerMain2).setOnClickListener(new OverlayMain2Click(this));
            // The options row starts hidden in setupCards, and resetOverlay hides it again.
            rootView.findViewById(R.id.buttonContainerOptions).setVisibility(View.VISIBLE);
            UiHelper.scrollToViewWithOffset(fragment.getContext(), rootView.findViewById(R.id.buttonContainerOptions), AppUtils.dpToPx(context, 60f));
        } else {
            // Without the mode, the card acts like the other cards and opens ButtonActivity with
            // no extra.
            Intent intent = new Intent(fragment.getContext(), ButtonActivity.class);
            fragment.startActivity(intent);
        }
    }
}
