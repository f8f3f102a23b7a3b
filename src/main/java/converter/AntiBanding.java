package converter;

/**
 * Camera anti-banding (flicker) mode.
 */
public abstract class AntiBanding {

    AntiBanding() {
    }

    @Override
    public String toString() {
        return "AntiBanding." + getClass().getSimpleName();
    }

    /** Let the camera pick the mains frequency. */
    public static final class Auto extends AntiBanding {
        public static final Auto INSTANCE = new Auto();

        private Auto() {
        }
    }

    /** Compensate for 50 Hz lighting. */
    public static final class FiftyHertz extends AntiBanding {
        public static final FiftyHertz INSTANCE = new FiftyHertz();

        private FiftyHertz() {
        }
    }

    /** Compensate for 60 Hz lighting. */
    public static final class SixtyHertz extends AntiBanding {
        public static final SixtyHertz INSTANCE = new SixtyHertz();

        private SixtyHertz() {
        }
    }

    /** No anti-banding. */
    public static final class Off extends AntiBanding {
        public static final Off INSTANCE = new Off();

        private Off() {
        }
    }
}
