/*
 * Workout location kinds, whose byte code is sent as the last byte of a config frame.
 */
package app.tables31;

public enum LocationType {

    NONE(0x00),
    OUTDOOR(0x01),
    INDOOR(0x02),
    RIDING(0x03),
    WALK(0x04),
    EXERCISE(0x05),
    POOL_SWIM(0x06),
    OPEN_WATER_SWIM(0x07);

    public byte code;

    private LocationType(int n) {
        this.code = (byte) n;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear search over values() in declaration order where the first type with a matching code
     * wins; an unmatched code such as 0x09 returns NONE rather than null or an exception.
     */
    public static LocationType fromCode(byte code) {
        LocationType[] types = values();

        byte i = 0;

        while (true) {
            while (i < types.length) {
                LocationType t = types[i];
                if (t.getCode() == code) {
                    return t;
                }
                i++;
            }

            return LocationType.NONE;
        }
    }
}
