package firmware;

/**
 * An entry packed into a firmware bundle. getName may throw, so callers must handle a checked
 * exception.
 */
public interface FirmwareItem {
    String getName() throws Exception;
}
