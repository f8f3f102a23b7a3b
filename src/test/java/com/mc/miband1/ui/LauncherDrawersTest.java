/*
 * Checks the launchers' and the watchfaces screen's navigation drawers and the home's cards and
 * shortcuts, and the main screen's add button. The static helpers do most of the work.
 * countShownWithWords walks a view tree, counting shown views whose resource name starts with a
 * prefix, and asserts that each one is tall enough and holds a word. assertDrawerOpenWithEntries
 * draws the screen frame by frame so the drawer finishes sliding, then counts its entries. The
 * helpers are package-visible so other tests can call them.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import com.mc.miband1.ui.watchfaces.WatchfacesActivity;
import com.mc.miband1.widget.WidgetBitmapsTest;
import com.mc.mibandlite1.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The launchers' and the watchfaces screen's drawers open from their controls and list their entries; the home cards show their words; the add button shows a plus. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDrawersTest {

    @Test
    public void buttonDrawerMainOpensTheDrawerWithItsEntriesAndTheHomeCardsShowTheirWords() {
        MainActivityLite activity = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        // One second of looper time lets the home's delayed posts run before the cards are
        // counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View home = activity.findViewById(R.id.mainframe);
        // At least 8 card views must be shown, each 48dp high with a word.
        assertTrue(countShownWithWords(home, "cardView") >= 8);
        assertTrue(countShownWithWords(home.findViewById(R.id.containerShortcuts), "shortcut") > 0);

        activity.findViewById(R.id.buttonDrawerMain).performClick();
        assertDrawerOpenWithEntries(activity, 15);
        // Starts from the parent of the app name view, so every tappable view around it must have
        // a click handler.
        assertShownTapTargetsAct((View) activity.findViewById(R.id.textViewAppName).getParent());
    }

    /** Every shown view under root that takes taps has a handler for them. */
    static void assertShownTapTargetsAct(View root) {
        // Only views with a resource id are checked, because an unset id (-1) fails the > 0 test
        // and has no entry name for the message.
        if (root.isShown() && root.isClickable() && root.getId() > 0)
            assertTrue(root.getResources().getResourceEntryName(root.getId()) + " does nothing", root.hasOnClickListeners());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) assertShownTapTargetsAct(((ViewGroup) root).getChildAt(i));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainActivitysAddButtonShowsAPlus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView add = activity.findViewById(R.id.fabMain);
        assertTrue(add.isShown());
        // Compares the FAB's drawable with the plus drawable as WidgetBitmapsTest.shape renders
        // them; Bitmap.sameAs needs equal size, config and pixels.
        assertTrue(WidgetBitmapsTest.shape(add.getDrawable()).sameAs(WidgetBitmapsTest.shape(activity.getDrawable(R.drawable.ic_add_black_24dp))));
    }

    @Test
    public void mainActivitysToolbarOpensTheDrawerWithItsEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton among the toolbar's children, so the test does not depend on
        // the navigation button's index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertDrawerOpenWithEntries(activity, 15);
    }

    @Test
    public void watchfacesTitleOpensTheDrawerWithItsEntries() {
        WatchfacesActivity activity = Robolectric.buildActivity(WatchfacesActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.toolbarTitle).performClick();
        // The watchfaces drawer is expected to list fewer entries than the main ones, at least 8.
        assertDrawerOpenWithEntries(activity, 8);
    }

    /** The drawer is open; the main column holds no navigation* entry, and the panel shows at least the given number, each with its word. */
    static void assertDrawerOpenWithEntries(Activity activity, int atLeast) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; createBitmap throws on a zero width or height,
        // so the screen must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) { // drawing the screen runs the drawer's slide
            // Twenty frames of 50 ms give the slide one second of looper time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
        assertTrue("drawer not open", drawer.isDrawerOpen(GravityCompat.START));
        // Child 0 is taken as the main column and child 1 as the drawer panel; no navigation entry
        // may be shown in the main column.
        assertEquals(0, countShownWithWords(drawer.getChildAt(0), "navigation"));
        int shown = countShownWithWords(drawer.getChildAt(1), "navigation");
        assertTrue("drawer shows " + shown + " entries", shown >= atLeast);
    }

    /** Counts the shown views under root whose id starts with prefix, each checked to be at least 48dp high with a word in it. */
    static int countShownWithWords(View root, String prefix) {
        int count = 0;
        // Views without an id get an empty name, which fails startsWith for any non-empty prefix,
        // so they are never counted, though their children still are.
        String name = root.getId() > 0 ? root.getResources().getResourceEntryName(root.getId()) : "";
        // Names ending in "Container" are skipped, so a wrapper named after its entries is not
        // counted along with them.
        if (name.startsWith(prefix) && !name.endsWith("Container") && root.isShown()) {
            // 48dp in pixels depends on density; at a density of 2.0 the view must be at least
            // 96px high.
            assertTrue(name + " is " + root.getHeight() + "px high", root.getHeight() >= 48 * root.getResources().getDisplayMetrics().density);
            assertFalse(name + " shows no word", wordIn(root).isEmpty());
            count++;
        }
        if (root instanceof ViewGroup) {
            // The walk also goes into matched views, so a matching child inside a matching parent
            // is counted too.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) count += countShownWithWords(((ViewGroup) root).getChildAt(i), prefix);
        }
        return count;
    }

    /**
     * Depth-first, returns the trimmed text of the first shown TextView that has some, skipping
     * hidden and empty ones; returns "" when there is none.
     */
    static String wordIn(View view) {
        if (view instanceof TextView && view.isShown()) return ((TextView) view).getText().toString().trim();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String word = wordIn(((ViewGroup) view).getChildAt(i));
                if (!word.isEmpty()) return word;
            }
        }
        return "";
    }
}
