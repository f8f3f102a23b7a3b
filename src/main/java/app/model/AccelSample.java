package app.model;

/**
 * One raw accelerometer sample of the band's G-sensor: the three signed axis values, plus the
 * timestamp offset of the event packet that preceded it, when there was one.
 */
public class AccelSample extends BaseRecord {
    private final int x;
    private final int y;
    private final int z;
    private long offset;

    public AccelSample(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Stores the timestamp offset taken from the preceding event packet. */
    public void applyOffset(long offset) {
        this.offset = offset;
    }

    /** The X axis value. */
    public int getX() {
        return x;
    }

    /** The Y axis value. */
    public int getY() {
        return y;
    }

    /** The Z axis value. */
    public int getZ() {
        return z;
    }
}
