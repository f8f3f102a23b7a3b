// Stand-in replacement of ftp4j's API (it.sauronsoftware.ftp4j), with only the members this app calls.
package it.sauronsoftware.ftp4j;

/**
 * One entry of a remote directory listing.
 */
public class FTPFile {

    private final String name;

    /** An entry with the given name. */
    public FTPFile(String name) {
        this.name = name;
    }

    /** The entry's name. */
    public String getName() {
        return name;
    }
}
