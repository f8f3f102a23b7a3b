package app.config;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
