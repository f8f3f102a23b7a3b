package app.util;

/** Debugging aids: describes who called the current code. */
public final class DebugUtils {

    private DebugUtils() {
    }

    /** The current thread's call stack, one frame a line, without this method's own frame. */
    public static String getCallTrace() {
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Frame 0 is Thread.getStackTrace and frame 1 is this method.
        for (int i = 2; i < frames.length; i++) {
            sb.append(frames[i].toString()).append('\n');
        }
        return sb.toString();
    }
}
