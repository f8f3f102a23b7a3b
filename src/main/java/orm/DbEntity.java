package orm;

/**
 * An object that DataManager stores as one row, keyed by the field that its @DbTable names.
 */
public interface DbEntity {

    /** Stores this object, updating its row or adding one. */
    void save();

    /** The key of this object, as text. */
    String getId();

    /** The key this object was loaded or last saved under, as text: the row an update rewrites. */
    String getIdUpdate();
}
