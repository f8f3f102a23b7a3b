package orm;

/**
 * Settings of a database set-up run: the database file name and schema version, and log switches.
 */
public interface MigrationOptions {

    boolean isLogEnabled();

    boolean isStrictMode();

    boolean isDebug();

    String getDatabaseName();

    int getDatabaseVersion();
}
