/*
 * Builds the commands that show a countdown, given in seconds, on the band. Bands where
 * isBipCompatibleBand or isWorkoutCapable is true get the formatted text plus a time string
 * through NotificationPacket. Other bands get one uuidAlertLevel command with an empty payload.
 */
package app.tables11;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;
import app.model2.NotificationRule;

import java.util.ArrayList;
import java.util.List;

public class TimeTextPacket extends AuthKeyItem {

    public TimeTextPacket(int value) {
        super(MiBandConstants.uuidAlertLevel, new byte[]{});
    }

    @SuppressLint("DefaultLocale")
    public static List<ActionItem> buildTimeCommands(Context context, String baseTextNotification, int timeToStart) {
        List<ActionItem> commands = new ArrayList<>();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences.isBipCompatibleBand() ||
                userPreferences.isWorkoutCapable()) {
            String textNotification = MessageEncoder.formatText(context, baseTextNotification, null, true);
            // Splits the seconds; for example, 3725 gives 1 hour, 2 minutes and 5 seconds. The
            // format without hours is used only when hours is zero.
            int numSeconds = timeToStart;
            int hours = numSeconds / 3600;
            int minutes = (numSeconds % 3600) / 60;
            int secs = numSeconds % 60;

            String timeText = hours == 0 ? String.format("", minutes, secs) : String.format("", hours, minutes, secs);

            // Workout-capable bands get a list of messages built from a config with -1 as its id
            // argument. The others get a single packet wrapped through the copying constructor.
            if (userPreferences.isWorkoutCapable()) {

                NotificationRule notificationConfig = NotificationPacket.createNotificationConfig(
                        context,
                        -1,
                        textNotification,
                        String.valueOf(timeText));
                List<ActionItem> encoders = NotificationPacket.buildMessages(context, textNotification, String.valueOf(timeText), notificationConfig);
                commands.addAll(encoders);
            } else {

                NotificationPacket encoder = NotificationPacket.createPacket(
                        context,
                        textNotification,
                        String.valueOf(timeText),
                        -1);
                commands.add(new TimeTextPacket(encoder));
            }
        } else {
            commands.add(new TimeTextPacket(timeToStart));
        }
        return commands;
    }

    /**
     * Reuses the packet's characteristic and payload unchanged.
     */
    public TimeTextPacket(NotificationPacket encoder) {
        super(encoder.getUuid(), encoder.getPayload());
    }
}
