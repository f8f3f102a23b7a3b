/*
 * Builds a new list on each call holding four AuthKeyItem commands, all addressed to
 * BleUuids2.uuidB, in a fixed order with the fixed byte payloads below.
 */
package app.band.commands;

import com.mc.miband1.model.UserPreferences;

import app.tables8.BleUuids2;

import app.tables11.ActionItem;
import app.tables11.AuthKeyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ActivityCommands {

    public static List<ActionItem> buildCommands(UserPreferences userPreferences) {
        List<ActionItem> commands = new ArrayList<>();

        UUID sc = BleUuids2.uuidB;

        commands.add(new AuthKeyItem(sc,  new byte[]{0, 0, 0, 0, 1, 0}));
        commands.add(new AuthKeyItem(sc,  new byte[]{0, 0, 1, 1}));
        commands.add(new AuthKeyItem(sc,  new byte[]{}));
        commands.add(new AuthKeyItem(sc,  new byte[]{}));

        return commands;
    }
}
