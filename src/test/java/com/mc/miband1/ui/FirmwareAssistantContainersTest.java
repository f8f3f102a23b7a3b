package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The firmware screen and the assistant page show only the parts of their current state. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAssistantContainersTest {

    /** Opens the firmware screen as Settings does, for a user whose band is set up (saved preferences). */
    private static UpdateFirmwareActivity openFirmware() {
        if (UserPreferences.getOrLoadInstance(RuntimeEnvironment.getApplication(), true) == null) {
            new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFirmwareActivity.class);
        UpdateFirmwareActivity firmware = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup().get();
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
    public void externalSourcesDismissLeavesNothingOfTheNotice() {
        UpdateFirmwareActivity firmware = openFirmware();
        View dismiss = firmware.findViewById(R.id.imageViewExternalSourcesDismiss);
        assertTrue(dismiss.isShown());
        assertTrue(SingleScreensTest.showsText(firmware.getWindow().getDecorView(), firmware.getString(R.string.external_sources)));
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
        View login = assistant.findViewById(R.id.buttonAlexaLogin);
        assertNotNull(login);
        assertTrue(login.isShown());
        assertFalse("signed-in settings shown", assistant.findViewById(R.id.relativeAlexaLanguage).isShown());
        assertFalse("signed-in settings shown", assistant.findViewById(R.id.relativeForwardSpeech).isShown());
    }
}
