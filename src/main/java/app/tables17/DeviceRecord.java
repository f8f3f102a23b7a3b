/*
 * Models a device record that can be decoded from a compact byte message, passed between Android
 * components as a Parcelable, mapped to JSON by Gson through short key names, and printed as a
 * field list. fromBytes reads a kind byte, a presence mask and a detail byte, then fills only the
 * fields whose mask bits are set, and every other field keeps its sentinel default. writeToParcel
 * and the Parcel constructor must keep the same field order. equals and hashCode judge a record by
 * its seven int fields, and hasValues judges it by the sentinels.
 */
package app.tables17;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceRecord implements Parcelable {

    /**
     * Gson reads and writes these fields under the one-letter keys in the annotations. Renaming a
     * Java field leaves the JSON unchanged, but editing a key stops JSON written with the old key
     * from being read into that field.
     */
    @SerializedName("a")
    public int kind;

    /**
     * These defaults mean "not reported": 0 for status and count, and -1 for the other ints.
     * fromBytes overwrites them only when the matching mask bit is set, and hasValues tests
     * against exactly these values.
     */
    @SerializedName("b")
    private int status = 0;

    @SerializedName("c")
    private int count = 0;

    @SerializedName("d")
    private int duration = -1;

    @SerializedName("e")
    private int interval = -1;

    @SerializedName("f")
    private int offset = -1;

    /**
     * Stays null unless it is set through the Parcel constructor or Gson. fromBytes never fills
     * it, and formatFields skips it while it is null.
     */
    @SerializedName("g")
    private IntQuadruple extra = null;


    /**
     * Starts as an IntStringPair with value 0, and fromBytes replaces it with one holding the
     * third message byte. A Parcel that carried null can still leave it null, which is why
     * formatFields checks it.
     */
    @SerializedName("h")
    private IntStringPair detail =  new IntStringPair(0);


    @SerializedName("i")
    private int level = -1;


    /**
     * Decodes a message laid out as a kind byte, a mask byte and a detail byte, then optional
     * blocks in fixed order for mask bits 0 to 3. Multi-byte values are little-endian: hex bytes
     * 10 27 00 00 give 0x2710 = 10000, and a top byte of 0x80 or more yields a negative int. The
     * first three bytes and the blocks for bits 0 and 1 are read without a length check, so a
     * shorter array throws ArrayIndexOutOfBoundsException. The blocks for bits 2 and 3 are skipped
     * when too few bytes remain.
     */
    static public DeviceRecord fromBytes(byte[] bytes) {
        // Read cursor that each block advances, so the position of a later block depends on which
        // earlier bits were set.
        int idx = 0;
        final DeviceRecord record = new DeviceRecord();
        // Masking with 0xff turns the signed Java byte into 0 to 255, so a byte of 0xFF gives kind
        // 255, not -1.
        record.setKind(bytes[idx++] & 0xff);
        // Bit 0 means interval and duration, bit 1 status and count, bit 2 offset, bit 3 level;
        // higher bits are not read.
        int mask = bytes[idx++] & 0xff;
        record.setDetail(new IntStringPair( bytes[idx++] & 0xff ));
        boolean present = (mask & 0x01) == 0x01;
        if (present) {
            // Four little-endian bytes for interval, then one unsigned byte for duration, 5 bytes
            // in all.
            record.setInterval((bytes[idx++] & 0xff) | ((bytes[idx++] & 0xff) << 8) | ((bytes[idx++] & 0xff) << 16) | ((bytes[idx++] & 0xff) << 24));
            record.setDuration( bytes[idx++] & 0xff);
        }
        present = (mask >> 1 & 0x01) == 0x01;
        if (present) {
            // The count bytes that follow this word depend on kind and, for kind 1, on bits 0 and
            // 1 of this word.
            int statusWord = (bytes[idx++] & 0xff) | ((bytes[idx++] & 0xff) << 8) | ((bytes[idx++] & 0xff) << 16) | ((bytes[idx++] & 0xff) << 24);
            record.setStatus(statusWord);
            // Worked example for kind 1, with hex bytes 01 03 05, 10 00 00 00 07, 03 00 00 00 09
            // 04. Kind is 1, mask is 3 and detail is 5. Interval is 16 and duration is 7. Status
            // is 3, so both status bits are set, bytes 9 and then 4 are read, and count ends as 4
            // with the cursor at 14.
            switch (record.kind) {
                // Kind 0 carries no count byte.
                case 0:
                    break;
                case 1:
                    // Each set bit consumes one byte. When both bits are set, the second byte
                    // overwrites the first, but both are consumed so the cursor stays aligned for
                    // later blocks.
                    if ((statusWord & 0x1) != 0)
                        record.setCount(bytes[idx++] & 0xff);
                    if ((statusWord & 0x2) != 0)
                        record.setCount(bytes[idx++] & 0xff);
                    break;
                default:
                    // Kind is always 0 to 255 here, so every kind from 2 up reads exactly one
                    // count byte.
                    if (record.kind >= 2)
                        record.setCount(bytes[idx++] & 0xff);
                    break;
            }
        }
        present = (mask >> 2 & 0x01) == 0x01;
        // The bounds check makes this block optional: if the mask says present but the array has
        // ended, offset keeps -1.
        if (present && (idx + 1) <= bytes.length) {
            // There is no 0xff mask here, so the byte is signed. 0xFF becomes -1, the same value
            // as the "not reported" default, and the range is -128 to 127.
            record.setOffset(bytes[idx++]);
        }
        present = (mask >> 3 & 0x01) == 0x01;
        // Needs all four bytes; with only one to three bytes left, level keeps -1 and those bytes
        // are ignored.
        if (present && (idx + 4) <= bytes.length) {
            record.setLevel((bytes[idx++] & 0xff) | ((bytes[idx++] & 0xff) << 8) | ((bytes[idx++] & 0xff) << 16) | ((bytes[idx++] & 0xff) << 24));
        }
        // Bytes beyond the last present block are ignored.
        return record;
    }

    /**
     * Leaves every field at its declared default, the same state fromBytes starts from.
     */
    public DeviceRecord() {}

    //region Override -- Parcelable
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes nine values in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a value here without the same change there shifts every later
     * value. A null extra is written as a null marker that readParcelable turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.kind);
        dest.writeInt(this.status);
        dest.writeInt(this.count);
        dest.writeInt(this.duration);
        dest.writeInt(this.interval);
        dest.writeInt(this.offset);
        dest.writeParcelable(extra, flags);
        dest.writeParcelable(detail, flags);
        dest.writeInt(this.level);
    }

    /// The Parcelable.Creator object must have field named "CREATOR" of type Parcelable.Creator<T>,
    /// not Object or any other
    public static final Parcelable.Creator<DeviceRecord> CREATOR = new Parcelable.Creator<DeviceRecord>() {
        // Delegates to the Parcel constructor, so unparcelling follows its read order.
        @Override
        public DeviceRecord createFromParcel(Parcel in) {
            return new DeviceRecord(in);
        }

        @Override
        public DeviceRecord[] newArray(int size) {
            return new DeviceRecord[size];
        }
    };
    //endregion

    //region Override -- equals and toString
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DeviceRecord))
            return false;
        DeviceRecord rhs = (DeviceRecord)obj;
        // Compares only the seven int fields, so two records that differ only in extra or detail
        // are equal.
        return (kind == rhs.kind)
                && (status == rhs.status)
                && (count == rhs.count)
        && (duration == rhs.duration)
        && (interval == rhs.interval)
        && (offset == rhs.offset)
        && (level == rhs.level);
    }

    @Override
    public int hashCode() {
        // Mixes the same seven ints as equals with a multiplier of 31, so equal records hash
        // alike; overflow simply wraps around.
        int h = kind;
        h = 31 * h + status;
        h = 31 * h + count;
        h = 31 * h + duration;
        h = 31 * h + interval;
        h = 31 * h + offset;
        h = 31 * h + level;
        return h;
    }

    /**
     * Returns Object's default class-and-hash text; formatFields gives the readable field dump.
     */
    @Override
    public String toString() { return super.toString(); }
    //endregion

    // field labels are assembled from shifted int constants
    public String formatFields() {
        // Builds label=value parts joined by ", " for kind, status, count, duration, interval and
        // offset, then adds the optional detail and extra parts and a final level part.
        StringBuilder sb = new StringBuilder();
        sb.append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        // Each label is built at call time. Each byte is the low 8 bits of a
                        // constant shifted right without sign, and new String decodes the array
                        // with the platform default charset.
                        byte[] bs = new byte[7];
                        seed = 820859723;
                        bs[0] = (byte) (820859723 >>> 17);
                        seed = 697676180;
                        bs[1] = (byte) (697676180 >>> 2);
                        seed = 1097283877;
                        bs[2] = (byte) (1097283877 >>> 7);
                        seed = 999837605;
                        bs[3] = (byte) (999837605 >>> 19);
                        seed = 1160823206;
                        bs[4] = (byte) (1160823206 >>> 2);
                        seed = 1485699392;
                        bs[5] = (byte) (1485699392 >>> 13);
                        seed = 5879580;
                        bs[6] = (byte) (5879580 >>> 7);
                        return new String(bs);
                    }
                }.toString()).append("=").append(kind).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[8];
                        seed = -698246507;
                        bs[0] = (byte) (-698246507 >>> 10);
                        seed = 977039264;
                        bs[1] = (byte) (977039264 >>> 8);
                        seed = -1683225540;
                        bs[2] = (byte) (-1683225540 >>> 22);
                        seed = 355062532;
                        bs[3] = (byte) (355062532 >>> 10);
                        seed = -1013682921;
                        bs[4] = (byte) (-1013682921 >>> 12);
                        seed = 1082435274;
                        bs[5] = (byte) (1082435274 >>> 4);
                        seed = 1847086468;
                        bs[6] = (byte) (1847086468 >>> 2);
                        seed = -343113009;
                        bs[7] = (byte) (-343113009 >>> 1);
                        return new String(bs);
                    }
                }.toString()).append("=").append(status).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[11];
                        seed = 1571783884;
                        bs[0] = (byte) (1571783884 >>> 1);
                        seed = -910712801;
                        bs[1] = (byte) (-910712801 >>> 15);
                        seed = 2066146481;
                        bs[2] = (byte) (2066146481 >>> 12);
                        seed = 1746735249;
                        bs[3] = (byte) (1746735249 >>> 14);
                        seed = -2126632147;
                        bs[4] = (byte) (-2126632147 >>> 7);
                        seed = -615729804;
                        bs[5] = (byte) (-615729804 >>> 13);
                        seed = 418267482;
                        bs[6] = (byte) (418267482 >>> 13);
                        seed = 316462262;
                        bs[7] = (byte) (316462262 >>> 14);
                        seed = -777631629;
                        bs[8] = (byte) (-777631629 >>> 18);
                        seed = -2069813026;
                        bs[9] = (byte) (-2069813026 >>> 1);
                        seed = 1889328533;
                        bs[10] = (byte) (1889328533 >>> 9);
                        return new String(bs);
                    }
                }.toString()).append("=").append(count).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[15];
                        seed = -218056343;
                        bs[0] = (byte) (-218056343 >>> 7);
                        seed = 569162721;
                        bs[1] = (byte) (569162721 >>> 13);
                        seed = -1138723906;
                        bs[2] = (byte) (-1138723906 >>> 8);
                        seed = 710786837;
                        bs[3] = (byte) (710786837 >>> 10);
                        seed = 1671956471;
                        bs[4] = (byte) (1671956471 >>> 19);
                        seed = -1069748792;
                        bs[5] = (byte) (-1069748792 >>> 2);
                        seed = 1383937591;
                        bs[6] = (byte) (1383937591 >>> 4);
                        seed = -964061748;
                        bs[7] = (byte) (-964061748 >>> 10);
                        seed = 1873758555;
                        bs[8] = (byte) (1873758555 >>> 2);
                        seed = -1295281276;
                        bs[9] = (byte) (-1295281276 >>> 23);
                        seed = 1524484983;
                        bs[10] = (byte) (1524484983 >>> 10);
                        seed = -1466454417;
                        bs[11] = (byte) (-1466454417 >>> 5);
                        seed = 2067043370;
                        bs[12] = (byte) (2067043370 >>> 15);
                        seed = -663793206;
                        bs[13] = (byte) (-663793206 >>> 16);
                        seed = 1937240608;
                        bs[14] = (byte) (1937240608 >>> 19);
                        return new String(bs);
                    }
                }.toString()).append("=")
                .append(duration).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[12];
                        seed = 1767480448;
                        bs[0] = (byte) (1767480448 >>> 6);
                        seed = -545892460;
                        bs[1] = (byte) (-545892460 >>> 12);
                        seed = 657720275;
                        bs[2] = (byte) (657720275 >>> 20);
                        seed = -438576287;
                        bs[3] = (byte) (-438576287 >>> 14);
                        seed = 501052916;
                        bs[4] = (byte) (501052916 >>> 14);
                        seed = 980604810;
                        bs[5] = (byte) (980604810 >>> 16);
                        seed = -412634723;
                        bs[6] = (byte) (-412634723 >>> 7);
                        seed = -1785096320;
                        bs[7] = (byte) (-1785096320 >>> 10);
                        seed = 861246564;
                        bs[8] = (byte) (861246564 >>> 4);
                        seed = 1240610323;
                        bs[9] = (byte) (1240610323 >>> 7);
                        seed = 500721392;
                        bs[10] = (byte) (500721392 >>> 14);
                        seed = -1260786136;
                        bs[11] = (byte) (-1260786136 >>> 14);
                        return new String(bs);
                    }
                }.toString()).append("=").append(interval).append(", ")
                .append(new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[12];
                        seed = -227809077;
                        bs[0] = (byte) (-227809077 >>> 1);
                        seed = -1055650380;
                        bs[1] = (byte) (-1055650380 >>> 2);
                        seed = -302503447;
                        bs[2] = (byte) (-302503447 >>> 21);
                        seed = 1691608750;
                        bs[3] = (byte) (1691608750 >>> 4);
                        seed = -1329538441;
                        bs[4] = (byte) (-1329538441 >>> 6);
                        seed = 1792627767;
                        bs[5] = (byte) (1792627767 >>> 21);
                        seed = 241531829;
                        bs[6] = (byte) (241531829 >>> 16);
                        seed = 1148359837;
                        bs[7] = (byte) (1148359837 >>> 16);
                        seed = 582589898;
                        bs[8] = (byte) (582589898 >>> 15);
                        seed = 726538270;
                        bs[9] = (byte) (726538270 >>> 19);
                        seed = 1276573189;
                        bs[10] = (byte) (1276573189 >>> 12);
                        seed = -152399287;
                        bs[11] = (byte) (-152399287 >>> 20);
                        return new String(bs);
                    }
                }.toString()).append("=").append(offset);
        // The detail part, rendered in braces by IntStringPair.formatFields, appears only when
        // detail is non-null.
        if (detail != null)
            sb.append(", ").append(new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[8];
                    seed = 317556395;
                    bs[0] = (byte) (317556395 >>> 13);
                    seed = -543587092;
                    bs[1] = (byte) (-543587092 >>> 10);
                    seed = -905045061;
                    bs[2] = (byte) (-905045061 >>> 6);
                    seed = 1427728354;
                    bs[3] = (byte) (1427728354 >>> 8);
                    seed = -103525374;
                    bs[4] = (byte) (-103525374 >>> 18);
                    seed = -1536579901;
                    bs[5] = (byte) (-1536579901 >>> 1);
                    seed = 2031732241;
                    bs[6] = (byte) (2031732241 >>> 14);
                    seed = -303021366;
                    bs[7] = (byte) (-303021366 >>> 1);
                    return new String(bs);
                }
            }.toString()).append("=").append(detail.formatFields());
        // This if guards only the next statement, so the extra part is conditional.
        if (extra != null)
            sb.append(", ").append(new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[16];
                    seed = 624000702;
                    bs[0] = (byte) (624000702 >>> 15);
                    seed = 907196123;
                    bs[1] = (byte) (907196123 >>> 20);
                    seed = 2138791112;
                    bs[2] = (byte) (2138791112 >>> 6);
                    seed = 848498939;
                    bs[3] = (byte) (848498939 >>> 23);
                    seed = 228400458;
                    bs[4] = (byte) (228400458 >>> 2);
                    seed = 987320211;
                    bs[5] = (byte) (987320211 >>> 14);
                    seed = 1945396877;
                    bs[6] = (byte) (1945396877 >>> 24);
                    seed = 1818998710;
                    bs[7] = (byte) (1818998710 >>> 7);
                    seed = 48980806;
                    bs[8] = (byte) (48980806 >>> 17);
                    seed = 1923255430;
                    bs[9] = (byte) (1923255430 >>> 24);
                    seed = 1714588669;
                    bs[10] = (byte) (1714588669 >>> 20);
                    seed = -491992530;
                    bs[11] = (byte) (-491992530 >>> 9);
                    seed = 1955847512;
                    bs[12] = (byte) (1955847512 >>> 17);
                    seed = 1002794517;
                    bs[13] = (byte) (1002794517 >>> 8);
                    seed = -781832245;
                    bs[14] = (byte) (-781832245 >>> 16);
                    seed = 1089175247;
                    bs[15] = (byte) (1089175247 >>> 11);
                    return new String(bs);
                }
            }.toString()).append("=").append(extra.formatFields());
            // Appended outside the preceding if, so the dump always ends with level, even when
            // extra is null.
            sb.append(", ").append(new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[6];
                    seed = 1343864383;
                    bs[0] = (byte) (1343864383 >>> 14);
                    seed = -1010909956;
                    bs[1] = (byte) (-1010909956 >>> 19);
                    seed = 69576904;
                    bs[2] = (byte) (69576904 >>> 5);
                    seed = -891605610;
                    bs[3] = (byte) (-891605610 >>> 14);
                    seed = 650337980;
                    bs[4] = (byte) (650337980 >>> 17);
                    seed = -1754848931;
                    bs[5] = (byte) (-1754848931 >>> 16);
                    return new String(bs);
                }
            }.toString()).append("=").append(level);
        return sb.toString(); }

    /** The resources version byte; -1 when the band did not report it. */
    public int getDuration() { return duration; }

    /** Font version reported by the band, 0 when not reported. */
    public int getFontVersion() { return count; }

    /** The other (status) version word reported by the band. */
    public int getOtherVersion() { return status; }

    /** True when the band reported a version word. */
    public boolean hasVersion() { return interval != -1; }

    /** The reported version word as text, empty when none was reported. */
    public String getVersion() { return hasVersion() ? String.valueOf(interval) : ""; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    /**
     * True as soon as any listed field differs from its default. Kind and detail are ignored, so a
     * record decoded by fromBytes with mask 0 returns false even though kind and detail were read.
     */
    public boolean hasValues() {
        return status != 0 || count != 0
                || duration != -1
                || interval != -1
                || offset != -1
                || extra != null
                || level != -1;
    }

    /**
     * Stricter than the -1 sentinel test, because a duration of 0 also counts as absent.
     */
    public boolean hasDuration() {
        return getDuration() > 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The class loaders let readParcelable build
     * the nested types.
     */
    public DeviceRecord(Parcel in) {
        super();
        kind = in.readInt();
        status = in.readInt();
        count = in.readInt();
        duration = in.readInt();
        interval = in.readInt();
        offset = in.readInt();
        // Yields null when null was written, so a null extra survives the round trip.
        extra = in.readParcelable(IntQuadruple.class.getClassLoader());
        detail = in.readParcelable(IntStringPair.class.getClassLoader());
        level = in.readInt();
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Accepts null, and formatFields then omits the detail part.
     */
    public void setDetail(IntStringPair detail) {
        this.detail = detail;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
