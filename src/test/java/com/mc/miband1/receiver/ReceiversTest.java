/*
 * Resolves a media-button broadcast limited to this package through the package manager, requires
 * exactly one match naming MusicReceiver, then delivers the same intent to a fresh instance
 * directly. The last call has no assertion after it, so that step only requires onReceive not to
 * throw.
 */
package com.mc.miband1.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void mediaButtonBroadcastReachesMusicReceiver() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, found.size());
        assertEquals(MusicReceiver.class.getName(), found.get(0).activityInfo.name);
        new MusicReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }
}
