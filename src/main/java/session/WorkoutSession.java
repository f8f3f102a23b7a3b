package session;

/**
 * The workout session the main screen keeps a reference to while a workout runs; the screen only
 * holds it, nothing is read from it.
 */
public class WorkoutSession {
}
