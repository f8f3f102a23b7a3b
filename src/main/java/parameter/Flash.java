package parameter;

/**
 * Camera flash mode.
 */
public abstract class Flash {

    Flash() {
    }

    @Override
    public String toString() {
        return "Flash." + getClass().getSimpleName();
    }

    /** Flash always fires. */
    public static final class On extends Flash {
        public static final On INSTANCE = new On();

        private On() {
        }
    }

    /** Flash never fires. */
    public static final class Off extends Flash {
        public static final Off INSTANCE = new Off();

        private Off() {
        }
    }

    /** The camera decides when to fire. */
    public static final class Auto extends Flash {
        public static final Auto INSTANCE = new Auto();

        private Auto() {
        }
    }

    /** Flash stays lit continuously. */
    public static final class Torch extends Flash {
        public static final Torch INSTANCE = new Torch();

        private Torch() {
        }
    }

    /** Flash with red-eye reduction. */
    public static final class RedEye extends Flash {
        public static final RedEye INSTANCE = new RedEye();

        private RedEye() {
        }
    }
}
