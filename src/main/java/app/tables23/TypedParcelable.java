package app.tables23;

/**
 * A Parcelable that names its own type: ParcelUtils writes this name ahead of the object's fields
 * so the reader can pick the matching creator.
 */
public interface TypedParcelable {

    String getTypeName();
}
