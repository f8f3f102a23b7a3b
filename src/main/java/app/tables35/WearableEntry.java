package app.tables35;

/**
 * Marks an object that is handed to the companion wearable as one entry of its notification
 * stream.
 */
public interface WearableEntry {
}
