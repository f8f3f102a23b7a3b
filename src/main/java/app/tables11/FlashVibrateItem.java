package app.tables11;

import java.util.UUID;

/**
 * Combined LED flash and vibration action of the band: a write of its payload to one characteristic.
 */
public class FlashVibrateItem extends AuthKeyItem {

    public FlashVibrateItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }
}
