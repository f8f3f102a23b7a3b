/*
 * Drives the firmware update screen and the assistant page, checking which parts are visible in
 * each state. Each firmware test opens the screen through openFirmware, which saves default
 * preferences when none load and then drains the main looper. Firmware files are built as 400
 * bytes with the parser's signature copied at offset 336. They are fed in either alone through the
 * activity result, or inside a zip archive through checkFile. Update progress is simulated by
 * broadcasting the band service's progress action with an extra.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import app.data2.BasicFirmwareFile;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The firmware screen and the assistant page show only the parts of their current state; a firmware update's bar fills with its percentage. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAssistantContainersTest {

    /** A chosen file's URI comes from the file provider, which keeps this test's folders for later tests. */
    @After
    public void forgetSharedState() throws Exception {
        new CallerValuesTest().forgetSharedState();
    }

    /** Opens the firmware screen as Settings does, for a user whose band is set up (saved preferences). */
    private static UpdateFirmwareActivity openFirmware() {
        // Writes preferences only when none can be loaded, so preferences a test saved itself are
        // kept.
        if (UserPreferences.getOrLoadInstance(RuntimeEnvironment.getApplication(), true) == null) {
            new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFirmwareActivity.class);
        UpdateFirmwareActivity firmware = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup().get();
        // Drains work the screen posted during setup, so visibility checks see its settled state.
        ShadowLooper.idleMainLooper();
        return firmware;
    }

    @Test
    public void firmwareScreenShowsOnlyThePartsBeforeAnUpdate() {
        UpdateFirmwareActivity firmware = openFirmware();
        assertTrue(firmware.findViewById(R.id.buttonChooseFirmwareFile).isShown());
        assertTrue(firmware.findViewById(R.id.buttonStartUpdate).isShown());
        assertFalse("update progress shown before an update", firmware.findViewById(R.id.progressBarUpdating).isShown());
        assertFalse("file choices shown before a file", firmware.findViewById(R.id.radioGroupFirmwareType).isShown());
    }

    @Test
    public void chosenFileShowsItsHintAndTheUpdateBarFillsWithThePercentageTheBandReports() throws Exception {
        UpdateFirmwareActivity firmware = openFirmware();
        View root = firmware.getWindow().getDecorView();
        // The click starts the file chooser for a result; receiveResult below answers that pending
        // request.
        firmware.findViewById(R.id.buttonChooseFirmwareFile).performClick();
        // A firmware file as the default band's parser knows it: its signature at offset 336.
        File file = new File(firmware.getCacheDir(), "band.fw");
        // Offset 336 plus the signature's length must fit within these 400 bytes, or arraycopy
        // throws; every other byte stays zero.
        byte[] bytes = new byte[400];
        System.arraycopy(BasicFirmwareFile.firmwareSignature, 0, bytes, 336, BasicFirmwareFile.firmwareSignature.length);
        Files.write(file.toPath(), bytes);
        // Answers the chooser's request with RESULT_OK and the file's URI, as a system picker
        // would.
        shadowOf(firmware).receiveResult(shadowOf(firmware).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Button start = firmware.findViewById(R.id.buttonStartUpdate);
        // Checking the file finishes later on the looper, so idleUntil waits until it enables
        // Start.
        idleUntil(start::isEnabled);
        assertTrue(start.isEnabled());
        assertTrue(SingleScreensTest.showsText(root, firmware.getString(R.string.firmware_font_hint2)));

        // Advancing one second puts this click outside the button's one-tap window, so
        // performClick is not ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the Start button takes one tap a second
        start.performClick();
        // The band service reports the upload's progress as FirmwareUpdater does.
        AppUtils.sendAppBroadcast(firmware, AppUtils.buildActionIntent("2bc128ac-7a29-4a68-aad1-f9684058b77f").putExtra("progress", 40));
        // Delivers the broadcast to the screen's receiver before the bar is read.
        ShadowLooper.idleMainLooper();
        ProgressBar bar = firmware.findViewById(R.id.progressBarUpdating);
        assertTrue(bar.isShown());
        assertFalse("a spinner ignores the percentage", bar.isIndeterminate());
        assertEquals(40, bar.getProgress());
        assertEquals(100, bar.getMax());
        assertTrue(SingleScreensTest.showsText((View) firmware.findViewById(R.id.textViewProgress).getParent(), firmware.getString(R.string.progress)));
        assertTrue(SingleScreensTest.showsText(root, "40%"));
    }

    /** A chosen archive is copied to the cache file "firmware" first (selectFirmware); one with a single firmware entry is unpacked and checked. */
    @Test
    public void chosenZipWithOneFirmwareEntryIsUnpackedAndReady() throws Exception {
        UpdateFirmwareActivity firmware = openFirmware();
        byte[] bytes = new byte[400];
        System.arraycopy(BasicFirmwareFile.firmwareSignature, 0, bytes, 336, BasicFirmwareFile.firmwareSignature.length);
        // Writing the archive where selectFirmware would copy it lets the test skip the chooser.
        File file = new File(firmware.getCacheDir(), "firmware");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("band.fw"));
            zip.write(bytes);
        }
        // Sets both URI fields, then runs the check directly on the archive.
        firmware.selectedUri = firmware.firmwareUri = Uri.fromFile(file);
        UpdateFirmwareActivity.checkFile(firmware, false);
        Button start = firmware.findViewById(R.id.buttonStartUpdate);
        idleUntil(start::isEnabled);
        assertTrue("the archive's firmware is not ready", start.isEnabled());
        assertTrue(SingleScreensTest.showsText(firmware.getWindow().getDecorView(), firmware.getString(R.string.firmware_font_hint2)));
    }

    /** The Asian font radio names "Mili_pro.ft"; the Latin "Mili_pro.ft.en" before it in the archive is not taken. */
    @Test
    public void archiveFontEntryIsTakenByItsFullName() throws Exception {
        UpdateFirmwareActivity firmware = openFirmware();
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("Mili_pro.ft.en"));
            zip.write("latin".getBytes());
            zip.putNextEntry(new ZipEntry("Mili_pro.ft"));
            zip.write("asian".getBytes());
        }
        File out = new File(firmware.getCacheDir(), "firmware.fw");
        // The first entry's name begins with the searched name, so a match on containment alone
        // would take it; only the later entry with the exact name may be extracted.
        assertTrue(firmware.extractZipEntryContaining(new ByteArrayInputStream(archive.toByteArray()), "Mili_pro.ft", out.getPath()));
        assertEquals("asian", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void externalSourcesDismissLeavesNothingOfTheNotice() {
        UpdateFirmwareActivity firmware = openFirmware();
        View dismiss = firmware.findViewById(R.id.imageViewExternalSourcesDismiss);
        assertTrue(dismiss.isShown());
        assertTrue(SingleScreensTest.showsText(firmware.getWindow().getDecorView(), firmware.getString(R.string.external_sources)));
        // The dismissal must also persist, so a screen opened afterwards shows no part of the
        // notice either.
        dismiss.performClick();
        for (Activity screen : new Activity[]{firmware, openFirmware()}) {
            View root = screen.getWindow().getDecorView();
            assertFalse(screen.findViewById(R.id.imageViewExternalSourcesDismiss).isShown());
            assertFalse(SingleScreensTest.showsText(root, screen.getString(R.string.external_sources_dismiss)));
            assertFalse(SingleScreensTest.showsText(root, screen.getString(R.string.external_sources)));
        }
    }

    @Test
    public void assistantPageNotSignedInShowsTheLoginPartOnly() {
        Activity assistant = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no signed-in account only the login button shows, and the two signed-in rows stay
        // hidden.
        View login = assistant.findViewById(R.id.buttonAlexaLogin);
        assertNotNull(login);
        assertTrue(login.isShown());
        assertFalse("signed-in settings shown", assistant.findViewById(R.id.relativeAlexaLanguage).isShown());
        assertFalse("signed-in settings shown", assistant.findViewById(R.id.relativeForwardSpeech).isShown());
    }
}
