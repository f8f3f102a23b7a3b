/*
 * Packages a set of firmware items into one output file. Each part is built to its own path, and
 * those paths are zipped together under a random name in the first part's directory. The size and
 * checksum of that inner archive go into a binary header, which is written to a second random
 * path. The inner archive is then zipped to that same path with compression on, and the path is
 * returned. Because the result is itself a FirmwareItem, one bundle can be a part of another;
 * parts must be added before build is called.
 */
package firmware;

import com.mc.miband1.bluetooth.Crc32Util;

import app.tables8.BleUtils;

import archive.ArchiveUtils;
import collection.util.CollectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FirmwareBundle implements FirmwareItem {

    /**
     * Applies only to the inner archive of the parts; the outer zip always compresses.
     */
    public final boolean compressed;
    public final int major;
    public final int minor;
    public final int revision;

    public final List<FirmwareItem> parts;

    /**
     * Parameter names differ from the fields: hash is stored as revision and secondVersion as
     * minor.
     */
    public FirmwareBundle(int firstVersion, int secondVersion, int hash, boolean compressed) {
        this.major = firstVersion;
        this.minor = secondVersion;
        this.revision = hash;
        this.compressed = compressed;
        this.parts = new ArrayList<>();
    }

    public final void addParts(List<FirmwareItem> items) {
        // An empty list leaves parts unchanged; a null list throws on isEmpty.
        if (items.isEmpty()) {
            return;
        }
        parts.addAll(items);
    }

    @Override
    public String build() throws Exception {
        List<FirmwareItem> items = parts;
        List<String> paths = new ArrayList<>(CollectionUtils.instance.sizeOrDefault(items, 10));
        for (FirmwareItem item : items) {
            paths.add(item.build());
        }
        // With no parts there is no directory to write into, so build fails instead of producing
        // an empty archive.
        if (paths.isEmpty()) {
            throw new Exception("9f5c8889-b170-4084-8711-e209208fbfda");
        }
        String dir = CollectionUtils.instance.beforeLast(paths.get(0), "/");
        String separator = File.separator;
        String base = dir + separator + UUID.randomUUID().toString();
        if (!ArchiveUtils.zipFiles(paths.toArray(new String[0]), base, compressed)) {
            throw new Exception("98cf12ec-1132-412c-a565-c8dd12f95f97");
        }
        // Both values come from the finished inner archive and are narrowed to int for the header,
        // keeping only the low 32 bits, so a size of 2^32 bytes would be recorded as 0.
        long size = new File(base).length();
        long checksum = Crc32Util.crcOfFile(base);
        String finalPath = dir + separator + UUID.randomUUID().toString();
        // Argument order puts revision in the hash slot and minor in the secondVersion slot. The
        // header is written before the inner archive is zipped to the same path.
        writeHeader(finalPath, major, revision, minor, (int) size, (int) checksum);
        if (!ArchiveUtils.zipFiles(new String[]{base}, finalPath, true)) {
            throw new Exception("83697c71-f302-4c3e-995b-abc7928fd858");
        }
        return finalPath;
    }

    public final void writeHeader(String filePath, int firstVersion, int hash, int secondVersion, int bodySize, int checksum) throws Exception {
        // Each marker byte is the low eight bits of an int constant shifted right without sign,
        // and new String decodes them with the platform default charset.
        String magic = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                a = -447348588;
                bs[0] = (byte) (-447348588 >>> 20);
                a = 1383215240;
                bs[1] = (byte) (1383215240 >>> 22);
                a = -2050668427;
                bs[2] = (byte) (-2050668427 >>> 8);
                a = 611806423;
                bs[3] = (byte) (611806423 >>> 23);
                return new String(bs);
            }
        }.toString();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(magic.getBytes(StandardCharsets.UTF_8));
        // After the marker come major as a short, five zero bytes and a single 1, then the
        // checksum, revision as a short, minor and the body size as ints, and six zero bytes;
        // BleUtils sets each field's width and byte order.
        baos.write(BleUtils.shortToBytes((short) firstVersion));
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(1);
        baos.write(BleUtils.intToBytes(checksum));
        baos.write(BleUtils.shortToBytes((short) hash));
        baos.write(BleUtils.intToBytes(secondVersion));
        baos.write(BleUtils.intToBytes(bodySize));
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(0);
        baos.write(0);
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(baos.toByteArray());
        fos.close();
        baos.close();
    }
}
