// Stand-in replacement of ftp4j's API (it.sauronsoftware.ftp4j), with only the members this app calls;
// the work is done by Apache commons-net's FTPClient.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * FTP client with ftp4j's calls, in passive mode as ftp4j is by default.
 */
public class FTPClient {

    /** Binary transfer type (ftp4j TYPE_BINARY). */
    public static final int TYPE_BINARY = 2;
    /** Textual transfer type (ftp4j TYPE_TEXTUAL). */
    public static final int TYPE_TEXTUAL = 1;

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    private final FTPConnector connector = new FTPConnector();
    private long autoNoopTimeout;

    /** The connector holding this client's timeouts. */
    public FTPConnector getConnector() {
        return connector;
    }

    /** Sends a keep-alive NOOP on the control connection after this many idle milliseconds of a transfer. */
    public void setAutoNoopTimeout(long autoNoopTimeout) {
        this.autoNoopTimeout = autoNoopTimeout;
    }

    /** Connects to the server; fails when it does not answer with a positive greeting. */
    public String[] connect(String host, int port) throws IOException {
        client.setConnectTimeout(connector.connectionTimeout * 1000);
        client.setDefaultTimeout(connector.readTimeout * 1000);
        if (autoNoopTimeout > 0) client.setControlKeepAliveTimeout(Duration.ofMillis(autoNoopTimeout));
        client.connect(host, port);
        client.setSoTimeout(connector.readTimeout * 1000);
        client.setDataTimeout(Duration.ofSeconds(connector.readTimeout));
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            disconnectQuietly();
            throw new IOException("FTP server refused connection: " + reply);
        }
        client.enterLocalPassiveMode();
        return client.getReplyStrings();
    }

    /** Whether the control connection is open. */
    public boolean isConnected() {
        return client.isConnected();
    }

    /** Sets the transfer type: TYPE_TEXTUAL for ASCII, anything else binary. */
    public void setType(int type) throws IOException {
        if (client.isConnected()) {
            client.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        }
    }

    /** Logs in; fails when the server rejects the user or password. */
    public void login(String user, String password) throws IOException {
        if (!client.login(user, password)) {
            throw new IOException("FTP login failed: " + client.getReplyString());
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
    }

    /** Changes the remote working directory; fails when the server refuses. */
    public void changeDirectory(String path) throws IOException {
        if (!client.changeWorkingDirectory(path)) {
            throw new IOException("FTP change directory failed: " + client.getReplyString());
        }
    }

    /** The entries that match the file spec (for example "*.ext") in the working directory. */
    public FTPFile[] list(String fileSpec) throws IOException {
        org.apache.commons.net.ftp.FTPFile[] files = client.listFiles(fileSpec);
        List<FTPFile> result = new ArrayList<>();
        if (files != null) {
            for (org.apache.commons.net.ftp.FTPFile f : files) {
                if (f != null && f.getName() != null) result.add(new FTPFile(f.getName()));
            }
        }
        return result.toArray(new FTPFile[0]);
    }

    /** Deletes a remote file; fails when the server refuses. */
    public void deleteFile(String path) throws IOException {
        if (!client.deleteFile(path)) {
            throw new IOException("FTP delete failed: " + client.getReplyString());
        }
    }

    /**
     * Uploads the stream as the named remote file, skipping streamOffset bytes of the stream and
     * resuming the remote file at restartAt when it is above 0; the listener hears the transfer's
     * events and the stream is closed at the end.
     */
    public void upload(String fileName, InputStream inputStream, long restartAt, long streamOffset,
                       FTPDataTransferListener listener) throws IOException {
        try {
            if (streamOffset > 0) {
                long skipped = 0;
                while (skipped < streamOffset) {
                    long n = inputStream.skip(streamOffset - skipped);
                    if (n <= 0) break;
                    skipped += n;
                }
            }
            if (restartAt > 0) client.setRestartOffset(restartAt);
            OutputStream out = client.storeFileStream(fileName);
            if (out == null) {
                throw new IOException("FTP upload refused: " + client.getReplyString());
            }
            if (listener != null) listener.started();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    if (listener != null) listener.transferred(n);
                }
            } finally {
                out.close();
            }
            if (!client.completePendingCommand()) {
                throw new IOException("FTP upload failed: " + client.getReplyString());
            }
            if (listener != null) listener.completed();
        } catch (IOException e) {
            if (listener != null) listener.failed();
            throw e;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Ends the connection (or a connection attempt) without the QUIT exchange. */
    public void abortCurrentConnectionAttempt() {
        disconnectQuietly();
    }

    /** Closes the connection, ignoring errors. */
    private void disconnectQuietly() {
        try {
            client.disconnect();
        } catch (IOException ignored) {
        }
    }
}
