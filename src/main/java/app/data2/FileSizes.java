/*
 * Returns a file's length in bytes, treating a null or empty name, or a missing file, as 0.
 */
package app.data2;

import java.io.File;

public class FileSizes {

    public static long fileLength(String filename){
        if(filename == null || filename.length() == 0){
            return 0;
        }
        File file = new File(filename);
        return file.exists() ? file.length() : 0;
    }
}
