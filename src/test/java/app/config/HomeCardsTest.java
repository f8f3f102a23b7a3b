package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.ProviderStore;
import app.file.PrefsStore;
import app.model2.Reminder;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's cards: each card of each home theme binds the views its holder reads and shows a word. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    private static boolean showsAWord(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsAWord(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void everyCardOfEveryThemeBindsAndShowsAWord() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Card keys of HomeAdapter.onCreateViewHolder.
        int[] keys = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
        for (int theme = 0; theme <= 2; theme++) {
            UserPreferences.getInstance(activity).setHomeTheme(theme);
            HomeAdapter adapter = new HomeAdapter(activity, activity);
            adapter.addItem(5, "Message");
            for (int key : keys) {
                HomeAdapter.HomeViewHolder card = adapter.onCreateViewHolder(new FrameLayout(activity), key);
                card.bindItem();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertTrue("card " + key + " of theme " + theme + " shows no word", showsAWord(card.itemView));
            }
        }
    }

    /** While all-day stress monitoring is off, the stress card shows its warning again on its next bind after a tap hid it. */
    @Test
    public void stressCardWarnsAgainWhileAllDayMonitoringIsOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPreferences.getInstance(activity).setStressAllDay(false);
        HomeAdapter.HomeViewHolder card = new HomeAdapter(activity, activity).onCreateViewHolder(new FrameLayout(activity), 19);
        card.bindItem();
        card.itemView.findViewById(R.id.containerMonitoringDisabledWarning).performClick();
        card.bindItem();

        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.containerMonitoringDisabledWarning).getVisibility());
    }

    /** The reminder card's switch, shown on for an enabled reminder, stores the reminder off when turned off. */
    @Test
    public void reminderCardSwitchStoresTheStateItIsTurnedTo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPreferences prefs = UserPreferences.getInstance(activity);
        for (int i = 0; i < 3; i++) prefs.getPendingReminders().put("r" + i, Reminder.createDefault(activity));
        HomeAdapter.HomeViewHolder card = new HomeAdapter(activity, activity).onCreateViewHolder(new FrameLayout(activity), 7);
        card.bindItem();
        CompoundButton first = card.itemView.findViewById(R.id.switchReminder1);
        assertTrue(first.isChecked());
        first.performClick();
        assertTrue(prefs.getSortedReminders().get(0).isDisabled());
    }

    /** Today's stored steps and a sample of them reach the home's steps card and its motivational line, which at 1500 of 8000 claims no share of the goal; the streak card follows it. */
    @Test
    public void homeShowsStoredStepsWithAMotivationalLineAndTheStreakCard() throws Exception {
        Context context = storeTodayStepsWithMotivationalLine(1500);
        TextView line = null;
        for (int pick = 0; pick < 6; pick++) { // the line is picked at random, anew for a home with none kept
            MainActivity.motivationalTextId = 0;
            line = openHomeUntilFilled(R.id.textViewStepsMotivational);
            assertFalse(line.getText().toString().toLowerCase().matches(".*(half|ahead).*"));
        }
        // A sync's "activities saved" notice reaches the open home.
        AppUtils.sendAction(context, "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        UserPreferences.setInstance(null);
        assertTrue(line.length() > 0);
        assertEquals("1500", ((TextView) line.getRootView().findViewById(R.id.textViewHomeSteps)).getText().toString());
        assertEquals(22, ((RecyclerView) line.getRootView().findViewById(R.id.recyclerHome)).getAdapter().getItemViewType(1));
    }

    /** The calories card's percent takes its own size back when a bind after one of four digits shows fewer, in the plain and the second theme. */
    @Test
    public void caloriesPercentTakesItsSizeBackAfterFourDigits() throws Exception {
        CallerValuesTest.startBandService();
        // Stored before the home starts, so no card's step load that read the empty store earlier can write 0 over it.
        ProviderStore.getInstance().saveSteps(RuntimeEnvironment.getApplication(), 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPreferences prefs = UserPreferences.getInstance(activity);
        for (int theme = 0; theme <= 1; theme++) {
            prefs.setHomeTheme(theme);
            HomeAdapter.HomeViewHolder card = new HomeAdapter(activity, activity).onCreateViewHolder(new FrameLayout(activity), 6);
            activity.addContentView(card.itemView, new ViewGroup.LayoutParams(-1, -2));
            TextView percent = card.itemView.findViewById(R.id.textViewCaloriesProgress);
            float size = percent.getTextSize();
            prefs.setStepsGoal(100);
            String shrunk = bindUntilChanged(card, percent, "");
            prefs.setStepsGoal(8000);
            String shown = bindUntilChanged(card, percent, shrunk);
            assertTrue(shrunk, shrunk.length() > 4);
            assertEquals(shown, size, percent.getTextSize(), 0.01f);
        }
    }

    /** Binds the card and waits until its code sets a text other than the given one, which it returns. */
    private static String bindUntilChanged(HomeAdapter.HomeViewHolder card, TextView text, String before) throws InterruptedException {
        card.bindItem();
        for (int i = 0; i < 100 && text.getText().toString().equals(before); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return text.getText().toString();
    }

    /** Turns the home's motivational line on, starts the band service and stores today's steps, now and in a sample a second old. */
    private static Context storeTodayStepsWithMotivationalLine(int steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.setEnableHomeMotivational2(true);
        prefs.savePreferences(context);
        CallerValuesTest.startBandService();
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(new StepsData(System.currentTimeMillis() - 1000, steps)));
        ProviderStore.getInstance().saveSteps(context, steps);
        return context;
    }

    /** Steps a few past 1000 since the last refresh, at 980, get a line of the middle phase, not the start line kept from then. */
    @Test
    public void motivationalLineLeavesTheStartPhaseAtTheFirstThousand() throws Exception {
        Context context = storeTodayStepsWithMotivationalLine(1010);
        MainActivity.motivationalTextId = R.string.steps_motivational_start_1;
        MainActivity.motivationalLastSteps = 980;
        TextView line = openHomeUntilFilled(R.id.textViewStepsMotivational);
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);

        assertFalse(line.getText().toString().startsWith(context.getString(R.string.steps_motivational_start_1)));
    }

    /** Opens the home and waits until the code fills the text view with that id, which it returns. */
    private static TextView openHomeUntilFilled(int textId) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = activity.findViewById(textId);
        for (int i = 0; i < 100 && text.length() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return text;
    }

    /** Settings, left by its up button while the user changed nothing, keeps the home steps card's calories each time. */
    @Test
    public void leavingSettingsKeepsTheHomeCalories() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new UserPreferences(context, false).savePreferences(context);
        CallerValuesTest.startBandService();
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(new StepsData(System.currentTimeMillis() - 1000, 600)));
        ProviderStore.getInstance().saveSteps(context, 600);
        String calories = openHomeUntilFilled(R.id.textViewHomeCalories).getText().toString();
        for (int i = 0; i < 2; i++) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            shadowOf(settings).clickMenuItem(android.R.id.home);
            assertTrue(settings.isFinishing());
            assertEquals(calories, openHomeUntilFilled(R.id.textViewHomeCalories).getText().toString());
        }
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    /** A card order saved earlier brings back no card the band lacks: stress stays off a band without it. */
    @Test
    public void savedOrderShowsNoCardTheBandLacks() {
        Context context = RuntimeEnvironment.getApplication();
        new UserPreferences(context, false).savePreferences(context);
        PrefsStore.getInstance().putString(context, "homeOrder", "19,0,1");
        for (IdentifiedItem item : HomeAdapter.buildItems(context, true)) {
            assertNotEquals(19, item.getKey());
        }
    }

    @After
    public void stopTheBandService() {
        CallerValuesTest.stopBandService();
    }
}
