package orm;

/**
 * Told when a database set-up or migration run has finished.
 */
public interface MigrationCallback {

    void onComplete(boolean success);
}
