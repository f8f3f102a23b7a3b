/*
 * Models the four right-angle screen rotations as a closed set of singletons: the abstract base
 * holds the degree value, two abstract groups split portrait from landscape, and each leaf class
 * exposes one shared INSTANCE. Callers can test the group with instanceof Vertical or Horizontal,
 * or compare the exact rotation by identity, since each leaf's private constructor is run only by
 * its own INSTANCE field.
 */
package orientation;

/**
 * A right-angle orientation: vertical (0, 180) or horizontal (90, 270) degrees.
 */
public abstract class Orientation {
    public final int degrees;

    /**
     * Package-private, so only classes in this package can subclass Orientation; each leaf passes
     * its fixed degree value up through Vertical or Horizontal.
     */
    Orientation(int degrees) {
        this.degrees = degrees;
    }

    /** Returns the rotation in degrees, one of 0, 90, 180 or 270. */
    public final int getDegrees() {
        return this.degrees;
    }

    @Override
    public String toString() {
        // Prints the leaf class name, for example "Landscape90" for Landscape90.INSTANCE, rather
        // than the degree number.
        return getClass().getSimpleName();
    }

    /**
     * Portrait orientations.
     */
    public abstract static class Vertical extends Orientation {
        Vertical(int degrees) {
            super(degrees);
        }

        /** Upright portrait, 0 degrees. */
        public static final class Portrait0 extends Vertical {
            /**
             * The single Portrait0 object; the other three leaves follow the same pattern with
             * their own degree value.
             */
            public static final Portrait0 INSTANCE = new Portrait0();

            private Portrait0() {
                super(0);
            }
        }

        /** Upside-down portrait, 180 degrees. */
        public static final class Portrait180 extends Vertical {
            public static final Portrait180 INSTANCE = new Portrait180();

            private Portrait180() {
                super(180);
            }
        }
    }

    /**
     * Landscape orientations.
     */
    public abstract static class Horizontal extends Orientation {
        Horizontal(int degrees) {
            super(degrees);
        }

        /** Landscape turned 90 degrees. */
        public static final class Landscape90 extends Horizontal {
            public static final Landscape90 INSTANCE = new Landscape90();

            private Landscape90() {
                super(90);
            }
        }

        /** Landscape turned 270 degrees. */
        public static final class Landscape270 extends Horizontal {
            public static final Landscape270 INSTANCE = new Landscape270();

            private Landscape270() {
                super(270);
            }
        }
    }
}
