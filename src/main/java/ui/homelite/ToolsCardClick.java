/*
 * Opens ToolsActivity when the tools card is tapped, once the inherited CardClickListener lets the
 * click through its debounce, overlay and isBandN1 checks.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.tools.ToolsActivity;

public class ToolsCardClick extends HomeLiteFragment.CardClickListener {

    public final HomeLiteFragment fragment;

    public ToolsCardClick(HomeLiteFragment fragment) {
        // Binds this inner listener to the fragment, whose click time and overlay flag it reads.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), ToolsActivity.class);
        fragment.startActivity(intent);
    }
}
