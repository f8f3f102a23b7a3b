// Stand-in replacement of ftp4j's API (it.sauronsoftware.ftp4j), with only the members this app calls.
package it.sauronsoftware.ftp4j;

/**
 * Receives the events of one data transfer.
 */
public interface FTPDataTransferListener {

    /** The transfer has started. */
    void started();

    /** The given number of bytes has been transferred since the last call. */
    void transferred(int length);

    /** The transfer has completed. */
    void completed();

    /** The transfer was aborted. */
    void aborted();

    /** The transfer failed. */
    void failed();
}
