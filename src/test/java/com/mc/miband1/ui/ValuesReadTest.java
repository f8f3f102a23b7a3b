/*
 * Checks that values are actually readable on screen, not merely set. It tests that texts are
 * shown whole on one line, tints and colors are right as drawn, dialog buttons fit inside the
 * display, and show-more buttons sit right after their lists. NATIVE graphics mode makes
 * Robolectric measure text and draw bitmaps for real, which the width and pixel checks rely on.
 * Setup and teardown match the sibling test classes: fresh preferences, a band service, and a wipe
 * of saved rows afterwards.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.ui.heartmonitor.HeartReportActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.main10.tools.WatchfacesWrapperActivity;
import com.mc.miband1.ui.sleep.SleepNotesActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Values a user can read on the default window: heart report, habit icons, translate dialog, watchfaces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValuesReadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void prepare() throws Exception {
        new UserPreferences(context, false).savePreferences(context);
        CallerValuesTest.startBandService();
    }

    @After
    public void deleteSavedData() {
        CallerValuesTest.stopBandService();
        // The same provider wipe the sibling test class runs, so the rows saved here reach no
        // other test.
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    /** The view shows its whole text on one line. */
    private static void assertWhole(String text, TextView view) {
        assertEquals(text, view.getText().toString());
        assertTrue(view.isShown());
        // A line count of 1 rules out wrapping, and a width at least the measured text width rules
        // out clipping or ellipsizing.
        assertEquals(1, view.getLineCount());
        assertTrue(view.getWidth() >= view.getPaint().measureText(text));
    }

    @Test
    public void heartReportRowShowsAverageMaximumAndMinimumWhole() throws Exception {
        // Noon, one minute earlier and two minutes earlier all fall on today, since the day starts
        // at midnight.
        long noon = AppUtils.startOfDayMillis(System.currentTimeMillis()) + 12 * 3600000L; // today's row holds them at any hour
        // Samples 70, 80 and 90 give an average of 80, a maximum of 90 and a minimum of 70.
        int[] bpm = {70, 80, 90};
        for (int i = 0; i < bpm.length; i++) {
            ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.toBundle(new HeartMonitorData(noon - i * 60000L, bpm[i])));
        }
        HeartReportActivity report = Robolectric.buildActivity(HeartReportActivity.class).setup().get();
        RecyclerView days = report.findViewById(R.id.recyclerView);
        // Waits for a laid-out child rather than adapter items, because assertWhole needs real
        // widths.
        idleUntil(() -> days.getChildCount() > 0);
        View row = days.getChildAt(0);
        // The title label is checked too, so a column too narrow for "Avg" fails.
        assertWhole("Avg", row.findViewById(R.id.textViewAvgTitle));
        assertWhole("80", row.findViewById(R.id.textViewAvg));
        assertWhole("90", row.findViewById(R.id.textViewMax));
        assertWhole("70", row.findViewById(R.id.textViewMin));
    }

    @Test
    public void chosenSleepHabitIsTintedRedTheOtherNot() {
        SleepNotesActivity notes = Robolectric.buildActivity(SleepNotesActivity.class,
                new Intent().putExtra("data", new SleepDayData(1000000L))).setup().get();
        notes.findViewById(R.id.containerAlcohol).performClick();
        int on = ImageViewCompat.getImageTintList((ImageView) notes.findViewById(R.id.imageViewAlcohol)).getDefaultColor();
        int off = ImageViewCompat.getImageTintList((ImageView) notes.findViewById(R.id.imageViewBlockedNose)).getDefaultColor();
        // Counts as red when the red channel exceeds twice green and twice blue; the icon that was
        // not clicked must fail this test.
        assertTrue(Color.red(on) > 2 * Color.green(on) && Color.red(on) > 2 * Color.blue(on));
        assertFalse(Color.red(off) > 2 * Color.green(off) && Color.red(off) > 2 * Color.blue(off));
    }

    @Test
    public void translateDialogShowsItsTextWithOkAndContributorsOnScreen() throws Exception {
        MainActivityLite main = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        main.findViewById(R.id.navigationTranslate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's buttons are shown only after it is laid out.
        idleUntil(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        View screen = dialog.getWindow().getDecorView();
        // findText returns the string only if a visible TextView in the dialog shows it, so null
        // means the text is hidden or missing.
        assertEquals(context.getString(R.string.improve_translation_text), findText(screen, R.string.improve_translation_text));
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            int[] at = new int[2];
            View b = dialog.getButton(button);
            b.getLocationOnScreen(at);
            assertTrue(b.isShown() && b.getHeight() > 0);
            // The button's bottom edge must lie within the display height, so long text cannot
            // push it off screen.
            assertTrue(at[1] + b.getHeight() <= context.getResources().getDisplayMetrics().heightPixels);
        }
    }

    @Test
    public void watchfacesShowMoreStandsUnderItsGalleryAndNoBandbbsButtonWithoutItsBand() throws Exception {
        WatchfacesWrapperActivity screen = Robolectric.buildActivity(WatchfacesWrapperActivity.class).setup().get();
        // The show-more buttons appear after a load, so the test waits for the Latest one first.
        idleUntil(() -> screen.findViewById(R.id.buttonLastWatchfacesShowMore) != null);
        // The band-specific button stays hidden when no such band is set.
        assertFalse(screen.findViewById(R.id.buttonBandbbsWatchfacesShowMore).isShown());
        assertUnder(screen.findViewById(R.id.swipeRefresh), screen.findViewById(R.id.buttonTopWatchfacesShowMore));
        assertUnder(screen.findViewById(R.id.recyclerLastWatchfaces), screen.findViewById(R.id.buttonLastWatchfacesShowMore));
        assertUnder(screen.findViewById(R.id.recyclerBandbbsWatchfaces), screen.findViewById(R.id.buttonBandbbsWatchfacesShowMore));
    }

    /** The RGB dialog keeps 255/245/157, shows it in its preview, saves #FFF59D, and the notification background circle shows it. */
    @Test
    public void rgbDialogKeepsFullChannelsAndTheCircleShowsThem() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView circle = settings.findViewById(R.id.notificationBackgroundColor);
        circle.performClick();
        // The first dialog is the color chooser; its RGB button opens the RGB entry dialog fetched
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSetRGB).performClick();
        AlertDialog rgb = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] ids = {R.id.editTextR, R.id.editTextG, R.id.editTextB};
        // 255/245/157 are FF/F5/9D in hex, so with full alpha the expected color is 0xFFFFF59D.
        for (int i = 0; i < 3; i++) ((TextView) rgb.findViewById(ids[i])).setText(new String[]{"255", "245", "157"}[i]);
        View preview = rgb.findViewById(R.id.colorRGBPreview);
        idleUntil(() -> preview.getHeight() > 0);
        // The preview must be at least 40 dp tall, converted to pixels by the screen density.
        assertTrue(preview.getHeight() >= 40 * context.getResources().getDisplayMetrics().density);
        assertEquals(0xFFFFF59D, ((ColorDrawable) preview.getBackground()).getColor());
        rgb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !rgb.isShowing());
        assertEquals(0xFFFFF59D, UserPreferences.getInstance(context).getNotificationBackgroundColorCustom());
        Bitmap shown = ((BitmapDrawable) circle.getDrawable()).getBitmap();
        // Reads the center pixel so the circle's anti-aliased edge does not affect the result.
        assertEquals(0xFFFFF59D, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static void assertUnder(View gallery, View showMore) {
        // Passes when showMore shares the gallery's parent at the next child index; it checks
        // order, not position on screen.
        ViewGroup parent = (ViewGroup) gallery.getParent();
        assertEquals(parent, showMore.getParent());
        assertEquals(parent.indexOfChild(gallery) + 1, parent.indexOfChild(showMore));
    }

    private static String findText(View view, int id) {
        // Depth-first search for a visible TextView whose text equals the string resource; returns
        // the first match, or null when none is found.
        String wanted = view.getResources().getString(id);
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(wanted)) return wanted;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findText(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
