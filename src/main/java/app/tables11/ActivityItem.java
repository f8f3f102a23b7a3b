/*
 * Builds level alert commands for the band and picks one of three encodings from the user
 * preferences. The ActivityItem forms are AuthKeyItems that carry a characteristic UUID and a
 * payload.
 */
package app.tables11;

import android.content.Context;

import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActivityItem extends AuthKeyItem {

    public ActivityItem(NotificationPacket packet) {
        super(packet.getUuid(), packet.getPayload());
    }

    public ActivityItem(int duration) {
        // Duration is capped at 999 and written little-endian after the bytes 0xfd and 2: 1200
        // becomes 999 = 0x03E7, giving E7 03, while 300 gives 2C 01.
        super(MiBandConstants.uuidAlertLevel, new byte[]{(byte) 0xfd, 2, (byte) (Math.min(duration, 999) & 0xff), (byte) ((Math.min(duration, 999) >> 8) & 0xff)});
    }

    public static List<ActionItem> buildLevelCommands(Context context, int iconId, String text, int level) {
        List<ActionItem> items = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Checked first, so a band that also reports workout support still gets the single-packet
        // form.
        if (userPreferences.isBipCompatibleBand()) {
            String contents = MessageEncoder.formatText(context, text, null, true);
            NotificationPacket packet = NotificationPacket.createPacket(context, contents, String.valueOf(level), -1);
            items.add(new ActivityItem(packet));
        } else if (userPreferences.isWorkoutCapable()) {
            items.addAll(NotificationPacket.buildMessages(context, text, String.valueOf(level), NotificationPacket.createNotificationConfig(context, -1, text, String.valueOf(level))));
        } else {
            // Uses the duration constructor, so level is subject to the 999 cap.
            items.add(new ActivityItem(level));
        }
        return items;
    }

    public static List<ActionItem> buildDefaultLevelCommands(Context context, String text, int level) {
        return buildLevelCommands(context, 10, text, level);
    }
}
