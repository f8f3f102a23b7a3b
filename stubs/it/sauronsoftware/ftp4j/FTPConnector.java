// Stand-in replacement of ftp4j's API (it.sauronsoftware.ftp4j), with only the members this app calls.
package it.sauronsoftware.ftp4j;

/**
 * Connection timeouts of an FTPClient, in seconds as in ftp4j.
 */
public class FTPConnector {

    int connectionTimeout = 10;
    int readTimeout = 10;
    int closeTimeout = 10;

    /** Timeout for establishing a connection, in seconds. */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** Timeout for reads on a connection, in seconds. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** Timeout for closing a connection, in seconds. */
    public void setCloseTimeout(int closeTimeout) {
        this.closeTimeout = closeTimeout;
    }
}
