package app.tables31;

/**
 * Split details of a workout, the argument of WorkoutRecord.handleSplitInfo; nothing in the app
 * builds one yet, so it carries no values.
 */
public final class SplitInfo {
}
