/*
 * Command codes that CommandSender writes as the first byte of each frame, from 0x01 for CONFIG
 * through 0x08 for HEART.
 */
package app.tables31;

public enum CommandType {

    CONFIG(0x01),
    START(0x02),
    PAUSE(0x03),
    RESUME(0x04),
    STOP(0x05),
    SHOW(0x06),
    NOTIFY(0x07),
    HEART(0x08);

    public byte code;

    private CommandType(int n) {
        this.code = (byte) n;
    }

    public byte getCode() {
        return code;
    }
}
