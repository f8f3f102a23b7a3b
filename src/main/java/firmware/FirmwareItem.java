package firmware;

/**
 * An entry packed into a firmware bundle. build writes its file and returns the path; it may
 * throw, so callers must handle a checked exception.
 */
public interface FirmwareItem {
    String build() throws Exception;
}
