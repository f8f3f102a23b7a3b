/*
 * Works out what a watch file holds: a font, a latin font, a watchface, compressed resources or
 * firmware. The constructor and setData both call refresh, which recomputes the CRC-16 and CRC-32
 * and sets kind. refresh takes kind either from the declared type or from classify, which
 * subclasses may override. getVersion then picks its method by kind: a fixed header byte for fonts
 * and resources, or, for firmware, a scan for a zero-terminated dotted version string.
 */
package app.data2;

import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.Checksums;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class WatchFile implements FirmwareFile {
    public byte[] data;
    /**
     * Together with declaredType, decides in refresh whether the bytes get classified or the
     * declared type is kept.
     */
    public boolean verifyOnLoad;
    /**
     * declaredType has no initializer and is set by the constructor; kind starts INVALID and is
     * rewritten by every refresh.
     */
    public FileType declaredType, kind = FileType.INVALID;
    /**
     * checksum and longChecksum keep their previous values when refresh sees null data; only kind
     * is reset then.
     */
    public int checksum;
    public long longChecksum;
    public static final byte[] watchfaceSignature = new byte[]{(byte)0xa3, (byte)0x68, (byte)0x04, (byte)0x3b,
            (byte)0x02, (byte)0xdb, (byte)0xc8, (byte)0x58,
            (byte)0xd0, (byte)0x50, (byte)0xfa, (byte)0xe7,
            (byte)0x0c, (byte)0x34, (byte)0xf3, (byte)0xe7};
    public static final byte[] firmwareSignatureLong = new byte[]{72, 77, 70, 87, 83, 73, 71, 78};
    public static final byte[] fontSignature = new byte[]{72, 77, 90, 75};
    public static final byte[] fontLatinSignature = new byte[]{78, 69, 90, 75};
    public static final byte[] resSignature = new byte[]{72, 77, 82, 69, 83};
    public static final byte[] neresSignature = new byte[]{78, 69, 82, 69, 83};
    public static final byte[] dialSignature = new byte[]{72, 77, 68, 73, 65, 76};

    public WatchFile(byte[] data, boolean verifyOnLoad, FileType declaredType) {
        this.data = data;
        this.verifyOnLoad = verifyOnLoad;
        this.declaredType = declaredType;
        refresh();
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean isValid(boolean useDeclaredType) {
        return useDeclaredType || getType() != FileType.INVALID;
    }

    @Override
    public String getVersion() {
        String version = null;
        // Each case reads fixed header bytes, so the data must be long enough. Fonts need at least
        // 5 bytes, RES 6, and RES_COMPRESSED up to 19. Any kind not listed returns null.
        switch (kind) {
            case FONT:
            case FONT_LATIN:
                // Font and RES versions print the byte as signed, so a byte 0x80 gives "-128";
                // only the compressed case masks to 0 to 255.
                version = "" + getData()[4];
                break;

            case RES:
                version = "" + getData()[5];
                break;

            case RES_COMPRESSED:
                // Compares bytes 11 to 13 with the characters R, E, S. On a match the version is
                // byte 14, otherwise byte 18.
                byte vers = (getData()[11] == 'R' && getData()[12] == 'E' && getData()[13] == 'S')
                        ? getData()[14] : getData()[18];
                version = "" + (vers & 0xff);
                break;

            case FIRMWARE:
                version = findVersionString();
                break;

            default:
                break;
        }
        return version;
    }

    @Override
    public int getChecksum() {
        return checksum;
    }

    @Override
    public long getLongChecksum() {
        return longChecksum;
    }

    @Override
    public FileType getType() {
        return kind;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
        refresh();
    }

    /**
     * Tests run in a fixed order and the first match returns: font, latin font, dial, resource
     * signatures, then two firmware scans. A null array is INVALID.
     */
    public FileType classify(byte[] data) {
        if (data == null) {
            return FileType.INVALID;
        }
        if (ByteArrays.startsWith(data, fontSignature)) {
            // Font header byte 9 must be 3 to 6; for example 7, or data under ten bytes, gives
            // INVALID.
            if (data.length < 10 || !((data[9] == 3) || (data[9] == 4) || (data[9] == 5) || (data[9] == 6))) {
                return FileType.INVALID;
            } else {
                return FileType.FONT;
            }
        }
        if (ByteArrays.startsWith(data, fontLatinSignature)) {
            if (data.length < 11) {
                return FileType.INVALID;
            } else if (data[10] == 1) {
                return FileType.FONT;
            } else if (!((data[10] == 2) || (data[10] == 10))) {
                return FileType.FONT;
            } else {
                return FileType.FONT_LATIN;
            }
        }
        if (ByteArrays.startsWith(data, dialSignature)) {
            return FileType.WATCHFACE;
        }
        // Requires a result above 0, so a match at index 0 is not counted here; the startsWith
        // check above already covers that case.
        if (AppUtils.indexOfBytesInRange(data, dialSignature, 0, 31) > 0) {
            return FileType.WATCHFACE;
        }
        if (ByteArrays.startsWith(data, resSignature)
                || ByteArrays.startsWith(data, neresSignature)
                || ByteArrays.startsWith(data, neresSignature, 9)
                || ByteArrays.startsWith(data, neresSignature, 13)) {
            return FileType.RES_COMPRESSED;
        }
        System.currentTimeMillis();
        // Searches only between offsets 830122 and 904942 for the sixteen-byte signature, and a
        // hit must lie above index 0.
        if (AppUtils.indexOfBytesInRange(data, watchfaceSignature, 830122, 904942) > 0) {
            return FileType.FIRMWARE;
        }
        System.currentTimeMillis();
        // The widest scan covers the whole array and runs last, so it is reached only when every
        // cheaper test has failed.
        if (AppUtils.indexOfBytesInRange(data, firmwareSignatureLong, 0, data.length) > 0) {
            return FileType.FIRMWARE;
        }
        return FileType.INVALID;
    }

    /**
     * Must run after data, verifyOnLoad and declaredType are all set, which is why the constructor
     * assigns all three before calling it.
     */
    public void refresh() {
        if (data == null) {
            kind = FileType.INVALID;
        } else {
            checksum = Checksums.crc16(data);
            longChecksum = Checksums.crc32(data);
            // Checksums are computed before this test, so they are set even when classify is
            // skipped for a declared type.
            if (verifyOnLoad && declaredType != FileType.UNKNOWN) {
                kind = declaredType;
                return;
            }
            kind = classify(data);
        }
    }

    // Finds a zero byte followed by a "d.d.d.d" pattern and returns the zero-terminated string around it.
    public String findVersionString() {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Needs more than seven remaining bytes so the zero and the seven reads of a "d.d.d.d"
        // test cannot underflow.
        while (buffer.remaining() > 7) {
            // resumePosition is the index just past this byte, so a failed pattern test restarts
            // the scan one byte later.
            byte indob = buffer.get();
            int resumePosition = buffer.position();
            if (indob == 0) {
                // Each digit test wraps one byte in a string for AppUtils.isInteger; 46 is the
                // ASCII period.
                if (AppUtils.isInteger(new String(new byte[]{buffer.get()}))) {
                    if (buffer.get() == 46) {
                        if (AppUtils.isInteger(new String(new byte[]{buffer.get()}))) {
                            if (buffer.get() == 46) {
                                if (AppUtils.isInteger(new String(new byte[]{buffer.get()}))) {
                                    if (buffer.get() == 46) {
                                        if (AppUtils.isInteger(new String(new byte[]{buffer.get()}))) {
                                            ((Buffer) buffer).position(buffer.position() - 1);
                                            // Starts at the last digit and walks back one byte per
                                            // pass, because each get advances the position by one
                                            // and the body subtracts two. It stops just past the
                                            // nearest zero.
                                            while (buffer.position() > 2
                                                    && buffer.get() != 0) {
                                                ((Buffer) buffer).position(buffer.position() - 2);
                                            }
                                            // Returns null whenever the walk ends at position 2 or
                                            // lower, even if a zero stopped it; for example, a
                                            // zero at index 1 leaves the position at 2.
                                            if (buffer.position() <= 2) {
                                                return null;
                                            }

                                            List<Byte> vlist = new ArrayList<>();
                                            // Collects at most 20 bytes, up to a zero. It also
                                            // stops once 6 or fewer bytes remain, so a string near
                                            // the end comes back shortened.
                                            while (buffer.remaining() > 6 && vlist.size() < 20) {
                                                byte next = buffer.get();
                                                if (next == 0) {
                                                    break;
                                                } else {
                                                    vlist.add(next);
                                                }
                                            }

                                            // This String constructor decodes the bytes with the
                                            // platform default charset.
                                            return new String(AppUtils.toByteArrayFromList(vlist));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // try again at next index
                ((Buffer) buffer).position(resumePosition);
            }
        }
        // Reached when fewer than eight bytes remain without a full zero-led dotted match.
        return null;
    }
}
