/*
 * Common view of a loaded file: bytes, size, checksums, detected type and version text.
 */
package app.data2;

public interface FirmwareFile {
    int getSize();
    byte[] getData();

    boolean isValid(boolean useDeclaredType);

    String getVersion();
    int getChecksum();
    long getLongChecksum();

    FileType getType();
    void setData(byte[] data);
}
