package app.tables11;

import java.util.UUID;

/**
 * Vibration action of the band: a write of its payload to one characteristic.
 */
public class VibrateItem extends AuthKeyItem {

    public VibrateItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }
}
