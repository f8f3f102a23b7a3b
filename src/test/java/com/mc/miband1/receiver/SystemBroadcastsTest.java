/*
 * Checks which receivers the package manager resolves for boot, SMS, phone-state and automation
 * actions, and that the boot receiver starts the band service after a delay. receiversOf limits
 * resolution to this package and maps each match to its class name. Comparing against a
 * one-element list therefore also fails when a second receiver matches. The boot test calls the
 * receiver directly, then advances the main looper three seconds before reading the next started
 * service.
 */
package com.mc.miband1.receiver;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mc.miband1.bluetooth.BaseService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {

    private static List<String> receiversOf(String action) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0)
                .stream().map(info -> info.activityInfo.name).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void bootStartsTheBandServiceAfterItsDelay() {
        assertEquals(List.of(StartupReceiver.class.getName()), receiversOf(Intent.ACTION_BOOT_COMPLETED));
        new StartupReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Without this clock advance the delayed start has not run, so getNextStartedService
        // returns null and getComponent throws.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), BaseService.class), started.getComponent());
    }

    @Test
    public void smsCallAndTaskerBroadcastsReachTheirReceivers() {
        assertEquals(List.of(SmsListener.class.getName()), receiversOf("android.provider.Telephony.SMS_RECEIVED"));
        assertEquals(List.of(CallReceiver.class.getName()), receiversOf("android.intent.action.PHONE_STATE"));
        assertEquals(List.of(FireReceiver.class.getName()), receiversOf("com.twofortyfouram.locale.intent.action.FIRE_SETTING"));
    }
}
