/*
 * Robolectric tests that go from the band button's action picker and actions screens to the
 * activities they start. Each test clicks a view, and startedActivity then drains the recorded
 * intents until one names the wanted class. The test builds that activity from the intent so that
 * it really runs. The webhook test also checks that the editor works on the same webhook object
 * held in preferences, so a header added before the editor opens appears in its list.
 */
package com.mc.miband1.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.buttonaction.ButtonAction;
import app.config.HomeAdapter;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The band button's action picker and help: the screens they open and what those screens edit. */
@RunWith(RobolectricTestRunner.class)
public class ButtonActionScreensTest {

    /**
     * Takes intents in start order and drops those for other classes; when none is left, it throws
     * an AssertionError that names the class.
     */
    private static Intent startedActivity(android.app.Activity activity, Class<?> cls) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void pickingTheWebhookActionOpensItsEditorOnTheButtonsWebhook() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPreferences preferences = UserPreferences.getInstance(activity);
        // The holder for view type 15 is built with a throwaway FrameLayout parent and bound by
        // hand, with no RecyclerView.
        HomeAdapter.HomeViewHolder card = new HomeAdapter(activity, activity).onCreateViewHolder(new FrameLayout(activity), 15);
        card.bindItem();

        card.itemView.findViewById(R.id.textViewButtonValue).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list position is the index, in buildActions' list, of the action equal to
        // ButtonAction(101); ticking that position selects it.
        picker.getListView().setItemChecked(ButtonAction.buildActions(activity).indexOf(new ButtonAction(101)), true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the choice is saved and the editor's start is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(101, preferences.getButtonAction());
        // The header is added to the object in preferences after the picker closes but before the
        // editor is built, so seeing it in the editor shows the editor reads that same object.
        preferences.getButtonWebhookSettings().addHeader("Authorization", "Bearer 1");
        ButtonHttpRequestActivity editor = Robolectric.buildActivity(ButtonHttpRequestActivity.class,
                startedActivity(activity, ButtonHttpRequestActivity.class)).setup().get();
        assertSame(preferences.getButtonWebhookSettings(), editor.request);
        ViewGroup headers = editor.findViewById(R.id.containerHeaders);
        // Each header is one row, written as name, colon, space, value.
        assertEquals("Authorization: Bearer 1", ((TextView) headers.getChildAt(0)).getText().toString());
    }

    @Test
    public void buttonHelpOpensThePairedBandsHelpScreen() {
        UserPreferences band = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication(), false);
        // Saved before ButtonActivity is built, so the help button goes to the help screen for
        // this band name.
        band.setMiBandName("Mi Smart Band 4", false);
        band.savePreferences(org.robolectric.RuntimeEnvironment.getApplication());
        ButtonActivity activity = Robolectric.buildActivity(ButtonActivity.class).setup().get();
        activity.findViewById(R.id.buttonActionsHelp).performClick();
        // Building the help screen runs its create, start and resume; the test passes if nothing
        // throws.
        Robolectric.buildActivity(ButtonMiBand4HelpActivity.class, startedActivity(activity, ButtonMiBand4HelpActivity.class)).setup();
    }

    @Test
    public void actionsMoreRowLeadsToTheAssistantAndSettingsRowToButtonSettings() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ButtonActivity.class);
        // The same intent is used twice: this key is set to 1004 here and overwritten with 1005
        // below.
        ButtonActivity actions = Robolectric.buildActivity(ButtonActivity.class, intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1004)).setup().get();
        // The more-options row is clicked before the custom actions container.
        actions.findViewById(R.id.relativeMoreOptions).performClick();
        actions.findViewById(R.id.containerButtonCustomActions).performClick();
        startedActivity(actions, AssistantActivity.class);

        ButtonActivity settings = Robolectric.buildActivity(ButtonActivity.class, intent.putExtra("af031748-78ae-4cbc-b84d-2c77a97bfef7", 1005)).setup().get();
        settings.findViewById(R.id.relativeButtonSettings).performClick();
        startedActivity(settings, ButtonModeSettingsActivity.class);
    }
}
