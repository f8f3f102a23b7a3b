/*
 * Turns a zip archive into a list of typed file handles: almanac and CEP files, a GNS almanac, and
 * optional per-constellation firmware. getFirmwareEntries chooses three flags and passes them to
 * collectGpsEntries. The flags come from the session's bit masks when a session exists, or are all
 * false otherwise. collectGpsEntries extracts the archive into a cache subfolder, picks files by
 * name, deletes extracted files with a set prefix, and may add firmware from
 * collectFirmwareEntries. Handles come back either separately or packed into batch handles.
 */
package firmware;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;

import app.data2.FileHandle;
import app.data2.FileType;
import app.util.AppUtils;
import app.tables8.PacketParser;
import collection.util.EqualityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GpsFirmwareLoader {

    public final BLEManager manager;
    /**
     * Read once in the constructor and may be null; getFirmwareEntries handles that case with
     * all-false flags and a path filter.
     */
    public final PacketParser settings;
    /**
     * Passed to unzipTo as the archive to extract; the extraction target is the folder from
     * getCacheDirPath.
     */
    public final File cacheDir;

    public GpsFirmwareLoader(BLEManager manager, File cacheDir) {
        this.manager = manager;
        this.cacheDir = cacheDir;
        this.settings = manager.connectionParams.gattSession;
    }

    public List<FileHandle> getFirmwareEntries() throws Exception {
        List<FileHandle> items = new ArrayList<>();
        if (settings == null) {
            // Each byte is the low eight bits of an int constant shifted right without sign, and
            // new String decodes the bytes with the platform default charset; every name and token
            // in this class is built this way.
            String excludedToken = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[7];
                    a = 753608860;
                    bs[0] = (byte) (753608860 >>> 21);
                    a = 2093402981;
                    bs[1] = (byte) (2093402981 >>> 12);
                    a = 850250351;
                    bs[2] = (byte) (850250351 >>> 13);
                    a = -2134021954;
                    bs[3] = (byte) (-2134021954 >>> 1);
                    a = 1075192587;
                    bs[4] = (byte) (1075192587 >>> 3);
                    a = 1320602554;
                    bs[5] = (byte) (1320602554 >>> 12);
                    a = 1926917504;
                    bs[6] = (byte) (1926917504 >>> 8);
                    return new String(bs);
                }
            }.toString();

            // All flags false means no almanac suppression in the presence check, CEP files kept,
            // no firmware added and no combined batch.
            items = collectGpsEntries(false, false, false);
            UserPreferences prefs = UserPreferences.getInstance(manager.getContext());
            // When any of the three preference checks holds, entries whose path contains
            // excludedToken, ignoring case, are dropped after collection.
            if (prefs.isPeytoBandSource() || prefs.isMiliVultureBand() || prefs.isVergeDevice()) {
                removeMatching(items, excludedToken);
            }
        } else {
            // Bit 8 of the second mask suppresses the almanac in the presence check. Bit 22 of the
            // second mask drops CEP files and adds firmware. Bit 3 of the first mask packs every
            // handle into one batch. No path filter runs on this branch.
            items = collectGpsEntries(
                    settings.isSetInSecondMask(8),
                    settings.isSetInSecondMask(22),
                    settings.isSetInFirstMask(3)
            );
        }
        return items;
    }

    public String getCacheDirPath() {
        String folderName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                a = -1327172023;
                bs[0] = (byte) (-1327172023 >>> 23);
                a = 1450415469;
                bs[1] = (byte) (1450415469 >>> 20);
                a = -413023339;
                bs[2] = (byte) (-413023339 >>> 10);
                a = 1399383809;
                bs[3] = (byte) (1399383809 >>> 9);
                return new String(bs);
            }
        }.toString();
        File folder = new File(manager.getContext().getCacheDir(), folderName);
        // The result of mkdir is ignored, so an existing folder is reused. The trailing separator
        // lets callers append a file name directly.
        folder.mkdir();
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * Matches are gathered first and removed afterwards, because removing inside the for-each
     * would throw ConcurrentModificationException. The test is a case-insensitive substring of the
     * full path: token Abc removes /x/ABCD.bin.
     */
    public final void removeMatching(List<FileHandle> items, String token) {
        token = token.toLowerCase();
        List<FileHandle> matches = new ArrayList<>();
        for (FileHandle item : items) {
            if (item.getPath().toLowerCase().contains(token)) {
                matches.add(item);
            }
        }
        if (matches.size() > 0) {
            items.removeAll(matches);
        }
    }

    /**
     * hunk stops an almanac from satisfying the presence check, aggressive drops CEP files and
     * adds firmware, and combine packs everything into one handle. The cache subfolder receives
     * the extracted files, and any of them starting with the set prefix are deleted as a side
     * effect.
     */
    public final List<FileHandle> collectGpsEntries(boolean hunk, boolean aggressive, boolean combine) throws Exception {
        List<FileHandle> files = new ArrayList<>();
        String target = getCacheDirPath();
        File dir = new File(target);
        // A null or empty extraction result means there is nothing to offer, so the empty list is
        // returned.
        List<File> archived = AppUtils.unzipTo(cacheDir, dir);
        if (archived != null && archived.size() != 0) {
            String almanacName = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[11];
                    a = -1423753708;
                    bs[0] = (byte) (-1423753708 >>> 11);
                    a = -1676558259;
                    bs[1] = (byte) (-1676558259 >>> 22);
                    a = -1490821918;
                    bs[2] = (byte) (-1490821918 >>> 6);
                    a = 1513378174;
                    bs[3] = (byte) (1513378174 >>> 2);
                    a = -2133020516;
                    bs[4] = (byte) (-2133020516 >>> 7);
                    a = -846489719;
                    bs[5] = (byte) (-846489719 >>> 21);
                    a = -1227771894;
                    bs[6] = (byte) (-1227771894 >>> 23);
                    a = -2043776196;
                    bs[7] = (byte) (-2043776196 >>> 16);
                    a = 742758252;
                    bs[8] = (byte) (742758252 >>> 21);
                    a = -240788871;
                    bs[9] = (byte) (-240788871 >>> 18);
                    a = 1306472926;
                    bs[10] = (byte) (1306472926 >>> 21);
                    return new String(bs);
                }
            }.toString();
            String cepName = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[11];
                    a = 1095980599;
                    bs[0] = (byte) (1095980599 >>> 4);
                    a = -1026899319;
                    bs[1] = (byte) (-1026899319 >>> 17);
                    a = -1307644477;
                    bs[2] = (byte) (-1307644477 >>> 2);
                    a = -1852549164;
                    bs[3] = (byte) (-1852549164 >>> 6);
                    a = -1551573990;
                    bs[4] = (byte) (-1551573990 >>> 6);
                    a = 1436948657;
                    bs[5] = (byte) (1436948657 >>> 12);
                    a = -1247990949;
                    bs[6] = (byte) (-1247990949 >>> 23);
                    a = -915285867;
                    bs[7] = (byte) (-915285867 >>> 19);
                    a = 1654002190;
                    bs[8] = (byte) (1654002190 >>> 24);
                    a = 748315315;
                    bs[9] = (byte) (748315315 >>> 14);
                    a = 981918178;
                    bs[10] = (byte) (981918178 >>> 12);
                    return new String(bs);
                }
            }.toString();
            // An almanac only counts when not overridden; a CEP file always does
            boolean hasAlmanacOrCep = !hunk & findFileContaining(archived, almanacName) != null || findFileContaining(archived, cepName) != null;
            if (!hasAlmanacOrCep) {
                return files;
            }
            // Unlike the presence check, these tests compare whole names through areEqual, so a
            // file that passed the check can still be left out. With aggressive set, the CEP entry
            // falls through to the almanac test instead of being added.
            for (File entry : archived) {
                String name = entry.getName();
                if (EqualityUtils.instance.areEqual(name, cepName) && !aggressive) {
                    files.add(new FileHandle(entry.getAbsolutePath(), FileType.GPS_CEP));
                    continue;
                }
                if (EqualityUtils.instance.areEqual(name, almanacName)) {
                    files.add(new FileHandle(entry.getAbsolutePath(), FileType.GPS_ALMANAC));
                }
            }
            // Only the almanac and CEP handles are sorted; the GNS entry appended below stays
            // after them.
            if (files.size() > 1) {
                sortList(files, new FirmwareOrderComparator());
            }
            String prefix = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[6];
                    a = 1664426051;
                    bs[0] = (byte) (1664426051 >>> 24);
                    a = 118459082;
                    bs[1] = (byte) (118459082 >>> 1);
                    a = 559086305;
                    bs[2] = (byte) (559086305 >>> 1);
                    a = 871038291;
                    bs[3] = (byte) (871038291 >>> 11);
                    a = -1881574521;
                    bs[4] = (byte) (-1881574521 >>> 8);
                    a = 309384688;
                    bs[5] = (byte) (309384688 >>> 4);
                    return new String(bs);
                }
            }.toString();
            String gnsAlmanacName = new Object() {
                public int a;

                @Override
                public String toString() {
                    byte[] bs = new byte[11];
                    a = -1278045449;
                    bs[0] = (byte) (-1278045449 >>> 23);
                    a = 1824139639;
                    bs[1] = (byte) (1824139639 >>> 24);
                    a = 565895294;
                    bs[2] = (byte) (565895294 >>> 18);
                    a = -1241535528;
                    bs[3] = (byte) (-1241535528 >>> 20);
                    a = -2085676983;
                    bs[4] = (byte) (-2085676983 >>> 6);
                    a = -1275523683;
                    bs[5] = (byte) (-1275523683 >>> 5);
                    a = -404300555;
                    bs[6] = (byte) (-404300555 >>> 12);
                    a = -1753436382;
                    bs[7] = (byte) (-1753436382 >>> 23);
                    a = 1292046797;
                    bs[8] = (byte) (1292046797 >>> 11);
                    a = -1512136281;
                    bs[9] = (byte) (-1512136281 >>> 2);
                    a = 409865711;
                    bs[10] = (byte) (409865711 >>> 16);
                    return new String(bs);
                }
            }.toString();
            // The continue keeps the GNS almanac from being deleted even if its name also starts
            // with prefix. The prefix test is case-sensitive, because the five-argument overload
            // ignores its extra arguments.
            for (File entry : archived) {
                String entryName = entry.getName();
                if (EqualityUtils.instance.areEqual(entryName, gnsAlmanacName)) {
                    files.add(new FileHandle(entry.getAbsolutePath(), FileType.GNS_ALM));
                    continue;
                }
                if (startsWithPrefix(entryName, prefix, false, 2, null)) {
                    FirmwareFiles.deleteQuietly(entry);
                }
            }
            List<FileHandle> firmware = new ArrayList<>();
            // collectFirmwareEntries returns null when its required token is absent, so both null
            // and empty mean no firmware.
            if (aggressive) {
                List<FileHandle> fwEntries = collectFirmwareEntries(archived);
                if (fwEntries != null && !fwEntries.isEmpty()) {
                    firmware.addAll(fwEntries);
                }
            }
            List<FileHandle> zipped = new ArrayList<>();
            // With combine, assistance handles come first and firmware after them inside a single
            // packed handle, and packEntries is called even when both lists are empty. Without it,
            // assistance handles stay separate and firmware is packed only when present.
            if (combine) {
                List<FileHandle> combined = new ArrayList<>();
                combined.addAll(files);
                combined.addAll(firmware);
                zipped.add(FirmwareFiles.packEntries(FileType.FIRMWARE_AGPS_BATCH, combined));
            } else {
                zipped.addAll(files);
                if (!firmware.isEmpty()) {
                    zipped.add(FirmwareFiles.packEntries(FileType.FIRMWARE_BATCH, firmware));
                }
            }
            return zipped;
        }
        return files;
    }

    /**
     * Maps extracted files to per-constellation firmware types by exact name, keeping the
     * candidates' order. It returns null when no file name carries the required token, which tells
     * collectGpsEntries that the archive holds no firmware set.
     */
    public final List<FileHandle> collectFirmwareEntries(List<File> candidates) throws Exception {
        String requiredToken = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[3];
                a = -1292496029;
                bs[0] = (byte) (-1292496029 >>> 3);
                a = -620478294;
                bs[1] = (byte) (-620478294 >>> 22);
                a = 498266913;
                bs[2] = (byte) (498266913 >>> 15);
                return new String(bs);
            }
        }.toString();
        // The token may sit anywhere in a file name, ignoring case, while the type matching below
        // needs the whole name.
        if (findFileContaining(candidates, requiredToken) == null) {
            return null;
        }
        List<FileHandle> result = new ArrayList<>();
        if (AppUtils.isNullOrEmpty(candidates)) {
            return result;
        }
        String beidouName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                a = 1144765284;
                bs[0] = (byte) (1144765284 >>> 3);
                a = -498312416;
                bs[1] = (byte) (-498312416 >>> 6);
                a = 851251082;
                bs[2] = (byte) (851251082 >>> 23);
                a = -675238939;
                bs[3] = (byte) (-675238939 >>> 5);
                a = 927748429;
                bs[4] = (byte) (927748429 >>> 13);
                a = -295405093;
                bs[5] = (byte) (-295405093 >>> 16);
                a = 969922923;
                bs[6] = (byte) (969922923 >>> 18);
                a = 388916589;
                bs[7] = (byte) (388916589 >>> 16);
                a = -1705397958;
                bs[8] = (byte) (-1705397958 >>> 10);
                a = 1573776230;
                bs[9] = (byte) (1573776230 >>> 3);
                a = -1295068664;
                bs[10] = (byte) (-1295068664 >>> 23);
                return new String(bs);
            }
        }.toString();
        String gpsName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                a = 1818499877;
                bs[0] = (byte) (1818499877 >>> 6);
                a = -309352039;
                bs[1] = (byte) (-309352039 >>> 21);
                a = -1720056761;
                bs[2] = (byte) (-1720056761 >>> 22);
                a = -658647556;
                bs[3] = (byte) (-658647556 >>> 4);
                a = -168697649;
                bs[4] = (byte) (-168697649 >>> 1);
                a = 945907743;
                bs[5] = (byte) (945907743 >>> 23);
                a = 667393244;
                bs[6] = (byte) (667393244 >>> 6);
                a = -1571009579;
                bs[7] = (byte) (-1571009579 >>> 17);
                a = 908795103;
                bs[8] = (byte) (908795103 >>> 23);
                a = 485330619;
                bs[9] = (byte) (485330619 >>> 13);
                a = -966400571;
                bs[10] = (byte) (-966400571 >>> 16);
                return new String(bs);
            }
        }.toString();
        String glonassName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                a = -1691566369;
                bs[0] = (byte) (-1691566369 >>> 22);
                a = -620495791;
                bs[1] = (byte) (-620495791 >>> 22);
                a = 104412757;
                bs[2] = (byte) (104412757 >>> 4);
                a = 1604531090;
                bs[3] = (byte) (1604531090 >>> 24);
                a = 1294049126;
                bs[4] = (byte) (1294049126 >>> 10);
                a = -488318634;
                bs[5] = (byte) (-488318634 >>> 9);
                a = -1377595650;
                bs[6] = (byte) (-1377595650 >>> 21);
                a = 1589253937;
                bs[7] = (byte) (1589253937 >>> 7);
                a = 326777696;
                bs[8] = (byte) (326777696 >>> 3);
                a = -1773741992;
                bs[9] = (byte) (-1773741992 >>> 9);
                a = 1936034960;
                bs[10] = (byte) (1936034960 >>> 16);
                return new String(bs);
            }
        }.toString();
        String galileoName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                a = 1821545361;
                bs[0] = (byte) (1821545361 >>> 24);
                a = 1616587719;
                bs[1] = (byte) (1616587719 >>> 14);
                a = -1858489680;
                bs[2] = (byte) (-1858489680 >>> 7);
                a = -96302093;
                bs[3] = (byte) (-96302093 >>> 5);
                a = -329648180;
                bs[4] = (byte) (-329648180 >>> 14);
                a = -1839714167;
                bs[5] = (byte) (-1839714167 >>> 7);
                a = 1815876341;
                bs[6] = (byte) (1815876341 >>> 24);
                a = -1942069887;
                bs[7] = (byte) (-1942069887 >>> 9);
                a = -29996943;
                bs[8] = (byte) (-29996943 >>> 15);
                a = -139059750;
                bs[9] = (byte) (-139059750 >>> 15);
                a = -1851340242;
                bs[10] = (byte) (-1851340242 >>> 9);
                return new String(bs);
            }
        }.toString();
        String qzssName = new Object() {
            public int a;

            @Override
            public String toString() {
                byte[] bs = new byte[12];
                a = -1237568894;
                bs[0] = (byte) (-1237568894 >>> 23);
                a = -1383014731;
                bs[1] = (byte) (-1383014731 >>> 21);
                a = -1691386766;
                bs[2] = (byte) (-1691386766 >>> 19);
                a = -1828734830;
                bs[3] = (byte) (-1828734830 >>> 19);
                a = 825607426;
                bs[4] = (byte) (825607426 >>> 10);
                a = -1314561072;
                bs[5] = (byte) (-1314561072 >>> 3);
                a = 1936871145;
                bs[6] = (byte) (1936871145 >>> 24);
                a = -1180864642;
                bs[7] = (byte) (-1180864642 >>> 23);
                a = 386463932;
                bs[8] = (byte) (386463932 >>> 23);
                a = 1529669258;
                bs[9] = (byte) (1529669258 >>> 22);
                a = 375763329;
                bs[10] = (byte) (375763329 >>> 10);
                a = 941542167;
                bs[11] = (byte) (941542167 >>> 9);
                return new String(bs);
            }
        }.toString();
        // FIRMWARE_QUERY serves here only as a no-match marker. An exact match against one of the
        // five constellation names replaces it, and entries still holding the marker are skipped.
        // A null entry aborts the whole call with an exception.
        for (int i = 0; i < candidates.size(); i++) {
            File current = candidates.get(i);
            FileType type = FileType.FIRMWARE_QUERY;
            if (current == null) {
                throw new Exception("null");
            }
            if (EqualityUtils.instance.areEqual(beidouName, current.getName())) {
                type = FileType.FIRMWARE_GPS_SONY_LLE_BEIDOU;
            } else if (EqualityUtils.instance.areEqual(gpsName, current.getName())) {
                type = FileType.FIRMWARE_GPS_SONY_LLE_GPS;
            } else if (EqualityUtils.instance.areEqual(glonassName, current.getName())) {
                type = FileType.FIRMWARE_GPS_SONY_LLE_GLONASS;
            } else if (EqualityUtils.instance.areEqual(galileoName, current.getName())) {
                type = FileType.FIRMWARE_GPS_SONY_LLE_GALILEO;
            } else if (EqualityUtils.instance.areEqual(qzssName, current.getName())) {
                type = FileType.FIRMWARE_GPS_SONY_LLE_QZSS;
            }
            if (type == FileType.FIRMWARE_QUERY) {
                continue;
            }
            result.add(new FileHandle(current.getAbsolutePath(), type));
        }
        return result;
    }

    /**
     * Returns the first file whose name, not its full path, contains the target ignoring case, or
     * null. For example, target abc matches xABC.bin. targetPath is matched as a name fragment.
     */
    public final File findFileContaining(List<File> candidates, String targetPath) {
        targetPath = targetPath.toLowerCase();
        for (File entry : candidates) {
            if (entry.getName().toLowerCase().contains(targetPath)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Raw types accept any list and comparator pair; lists of size 0 or 1 are left as they are.
     */
    public static void sortList(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /**
     * Delegates with ignoreCase forced to false, so ignoreCase, i and o have no effect and the
     * check is always case-sensitive.
     */
    public static boolean startsWithPrefix(String text, String prefix, boolean ignoreCase, int i, Object o) {
        return startsWithPrefix(text, prefix, false);
    }

    /**
     * The case-insensitive branch compares the first prefix.length() chars from index 0. Text
     * "abcd" with prefix "ABC" gives true; text "ab" gives false, because the range runs past the
     * end of the text.
     */
    public static boolean startsWithPrefix(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        } else {
            return regionMatches(text, 0, prefix, 0, prefix.length(), ignoreCase);
        }
    }

    /**
     * Compares length chars of text from offset with other from otherOffset. Without ignoreCase,
     * the plain overload is used.
     */
    public static boolean regionMatches(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
        // Negative offsets, or a range past the end of either string, make String.regionMatches
        // return false instead of throwing.
        if (!ignoreCase) {
            return text.regionMatches(offset, other, otherOffset, length);
        } else {
            return text.regionMatches(ignoreCase, offset, other, otherOffset, length);
        }
    }
}
