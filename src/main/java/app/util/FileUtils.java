/*
 * Copies and reads data between local files, content URIs resolved through the Android
 * ContentResolver, and in-memory byte arrays. Stream copies share copyStream, and byte reads share
 * readStreamBytes, which enforces a size cap. Some methods report failure by returning null or
 * false after printing a stack trace, while others throw IOException.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import app.document.DocumentHandle;
import app.file.BackupStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static void copyUriToFile(Context context, DocumentHandle uri, File target) throws IOException {
        // The output is opened first, so when the resolver returns a null stream the target is
        // still created and left empty.
        final FileOutputStream fos = new FileOutputStream(target);
        final InputStream fis = context.getContentResolver().openInputStream(uri.getUri());
        if (fis != null) {
            copyStream(fis, fos);
            fis.close();
        }
        fos.close();
    }

    public static void copyFileToUri(Context context, File source, DocumentHandle dst) throws IOException {
        final OutputStream os = context.getContentResolver().openOutputStream(dst.getUri());
        final FileInputStream fileInputStream = new FileInputStream(source);
        final byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks while the file stream reports bytes available, each write
        // using the count read returns.
        while (fileInputStream.available() > 0) {
            os.write(buf, 0, fileInputStream.read(buf));
        }
        fileInputStream.close();
        os.close();
    }

    public static void copyFile(File source, File target) throws IOException {
        // Checked before opening anything, so a missing source does not truncate the target.
        if (!source.exists()) {
            throw new IOException("Does not exist: " + source.getAbsolutePath());
        }

        try (FileInputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(target)) {
            copyChannel(in, out);
        }
    }

    public static void copyChannel(FileInputStream fileInput, FileOutputStream fileOutput) throws IOException {
        final FileChannel src = fileInput.getChannel();
        final FileChannel dst = fileOutput.getChannel();
        // Transfers from position 0 for the source's size as it is when this call starts.
        src.transferTo(0, src.size(), dst);
    }

    /**
     * Reads until -1, then flushes; neither stream is closed here, which is left to callers.
     */
    public static void copyStream(InputStream source, FileOutputStream target) throws IOException {
        int read;
        byte[] buffer = new byte[4096];

        while ((read = source.read(buffer)) != -1) {
            target.write(buffer, 0, read);
        }

        target.flush();
    }

    /**
     * Closes the output stream; the input stream stays open.
     */
    public static void writeStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
            copyStream(inputStream, fileOutputStream);
        }
    }

    public static void copyUriToFileBuffered(Context context, Uri contentUri, File targetFile)
            throws IOException {

        // Writing the target would truncate the very file being read, so identical paths return
        // without copying.
        if (contentUri.getPath().equals(targetFile.getPath())) {
            return; // input and output are the same file.. leave it like this
        }

        final InputStream inputStream = context.getContentResolver().openInputStream(contentUri);
        if (inputStream == null) {
            throw new IOException("unable to open input stream: " + contentUri);
        }

        final BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);

        // writeStreamToFile closes only the output, which is why the input is closed on the next
        // line.
        writeStreamToFile(bufferedInput, targetFile);

        bufferedInput.close();
    }

    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory; a null listing is
        // skipped.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }


    public static InputStream openUriStream(Context context, Uri uri) {
        try {
            // The URI path is mapped to a local file; if that file exists it is read directly,
            // otherwise the content resolver opens the URI. Any exception gives null.
            final File file = BackupStorage.getFileFromPath(uri.getPath());

            final String thumbPath = file.getAbsolutePath();
            if (!file.exists()) {
                return context.getContentResolver().openInputStream(uri);
            }

            return new FileInputStream(thumbPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static byte[] readUriBytes(Context context, Uri uri, long maxBytes) {
        InputStream inputStream = null;
        try {
            // When the resolver throws, the URI path is tried as a local file; null is returned if
            // neither opens or the read fails, including when maxBytes is exceeded.
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            try {
                final File file = BackupStorage.getFileFromPath(uri.getPath());
                if (file != null && file.exists()) {
                    inputStream = new FileInputStream(file);
                }
            } catch (Exception nestedException) {
                nestedException.printStackTrace();
            }
            e.printStackTrace();
        }

        if (inputStream != null) {
            try (InputStream stream = inputStream) {
                return readStreamBytes(stream, maxBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Errors such as OutOfMemoryError give null, while IOExceptions reach the caller.
     */
    public static byte[] readFileBytes(File file, long maxBytes) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            return readStreamBytes(fileInputStream, maxBytes);
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readStreamBytes(InputStream inputStream, long maxBytes) throws IOException {
        try {
            final ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
            byte[] buffer = new byte[8192];
            long bytesRead = 0;
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, n);
                bytesRead += n;
                // The cap is checked after each chunk is stored, so with maxBytes 10000 two
                // 8192-byte reads reach 16384 and throw.
                if (bytesRead > maxBytes) {
                    throw new IOException("Too much data to read into memory. Got already " + bytesRead + buffer);
                }
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns true after a full copy and false on any exception; the output is closed in finally,
     * the input only after a successful copy.
     */
    public static boolean saveUriToFile(Context context, Uri input, File output) {
        try {
            final InputStream inputStream = context.getContentResolver().openInputStream(input);
            final OutputStream outputStream = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            inputStream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns false instead of throwing; the stream is closed whether or not the write succeeds.
     */
    public static boolean writeBytesToFile(File file, byte[] bytes) {
        try (final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bufferedOutputStream.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
