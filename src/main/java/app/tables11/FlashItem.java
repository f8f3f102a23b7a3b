package app.tables11;

import java.util.UUID;

/**
 * LED flash action of the band: a write of its payload to one characteristic.
 */
public class FlashItem extends AuthKeyItem {

    public FlashItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }
}
