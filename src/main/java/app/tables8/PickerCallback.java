package app.tables8;

import java.util.UUID;

/**
 * Characteristic that takes the framed protobuf packets of watches on the Xiaomi protocol
 * (Mi Watch Color): a start frame, then numbered frames of at most 242 payload bytes.
 */
public class PickerCallback {
    /** Command write characteristic (0x0052) of the Xiaomi service. */
    public static final UUID characteristicUuid = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "0052"));
}
