/*
 * Maps a connected device to one DeviceModel constant and a display name, using the source and
 * sub-source numbers and the system-id bytes that UserPreferences exposes. detectDevice is the
 * entry point. It checks for the phone pair first, then looks the packed source/sub-source key up
 * in codeMap, then tests the watch flags of UserPreferences, then walks a fixed chain of is*
 * predicates where the first match wins, and falls back to VDEVICE. Most predicates go through
 * isValidPrefs, so null prefs or a missing device make them false; the system-id predicates read
 * band info directly. codeMap is shared static state that initCodeMap fills lazily and findByKey
 * reads.
 */
package app.tables17;

import android.util.SparseArray;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import app.model2.DeviceInfo;

/**
 * Each constant pairs a DeviceType with an integer code. That code is what getCode, phoneCode and
 * getCodeList expose, and it is separate from the source and sub-source numbers that codeMap and
 * the is* checks use to choose a constant. getDisplayName switches on the constant itself, not on
 * its code.
 */
public enum DeviceModel {

    TODO(DeviceType.VDevice, -98),
    VDEVICE(DeviceType.VDevice, -1),
    /**
     * Its code 900001 is copied into phoneCode, and detectDevice returns PHONE when both the
     * stored source and sub-source equal that value.
     */
    PHONE(DeviceType.VDevice, 900001),
    MILI(DeviceType.MILI, 0),
    MILI_1A(DeviceType.MILI, 5),
    MILI_1S(DeviceType.MILI, 4),

    WEIGHT(DeviceType.WEIGHT, 1),
    WEIGHT_BODYFAT(DeviceType.WEIGHT, 101),
    WEIGHT_BFS(DeviceType.WEIGHT, 102),
    WEIGHT_SCALE2(DeviceType.WEIGHT, 103),
    WEIGHT_AMAZFIT_SCALE(DeviceType.WEIGHT, 104),
    SENSORHUB(DeviceType.SENSORHUB, 2),
    SHOES(DeviceType.SHOES, 3),
    SHOES_CHILD(DeviceType.SHOES, 304),
    SHOES_LIGHT(DeviceType.SHOES, 305),
    SHOES_SPRANDI(DeviceType.SHOES, 306),
    SHOES_MARS(DeviceType.SHOES, 307),
    WATCH_AMAZFIT(DeviceType.WATCH, 400),
    WATCH_EVEREST(DeviceType.WATCH, 401),
    WATCH_EVEREST_2S(DeviceType.WATCH, 402),
    WATCH_AMAZFIT_QOG(DeviceType.WATCH, 403),
    WATCH_AMAZFIT_XIHU(DeviceType.WATCH, 404),
    WATCH_AMAZFIT_XIHU_E(DeviceType.WATCH, 407),
    WATCH_AMAZFIT_XIHU_EA(DeviceType.WATCH, 408),
    SMART_WATCH_EVEREST_2(DeviceType.WATCH, 405),
    SMART_WATCH_EVEREST_2S(DeviceType.WATCH, 410),
    SMART_WATCH_EVEREST_2W(DeviceType.WATCH, 411),
    SMART_WATCH_EVEREST_2SW(DeviceType.WATCH, 412),
    MILI_AMAZFIT(DeviceType.MILI, 6),
    MILI_PRO_OLD(DeviceType.MILI, 7),
    MILI_PRO(DeviceType.MILI, 8),
    MILI_ROCKY(DeviceType.MILI, 9),
    MILI_NFC(DeviceType.MILI, 10),
    MILI_QINLING(DeviceType.MILI, 11),
    MILI_PEYTO(DeviceType.MILI, 12),
    MILI_TEMPO(DeviceType.MILI, 13),
    MILI_PRO_I(DeviceType.MILI, 14),
    MILI_WUHAN(DeviceType.MILI, 15),
    MILI_BEATS(DeviceType.MILI, 16),
    MILI_CHONGQING(DeviceType.MILI, 17),
    MILI_BEATS_P(DeviceType.MILI, 18),
    MILI_DTH(DeviceType.MILI, 20),
    MILI_BEATS_W(DeviceType.MILI, 21),
    MILI_DTH_W(DeviceType.MILI, 22),

    MILI_CINCO(DeviceType.MILI, 24),
    MILI_CINCO_L(DeviceType.MILI, 25),
    MILI_TONLESAP(DeviceType.MILI, 26),
    MILI_TONLESAP_L(DeviceType.MILI, 27),
    MILI_TONLESAP_O(DeviceType.MILI, 28),
    MILI_TONLESAP_OL(DeviceType.MILI, 29),
    MILI_PYH(DeviceType.MILI, 30),
    MILI_RIO(DeviceType.MILI, 31),
    MILI_JIUHUASHAN(DeviceType.MILI, 32),
    MILI_QINLING_S2(DeviceType.MILI, 33),
    MILI_PYH_W(DeviceType.MILI, 34),
    MILI_FALCON(DeviceType.MILI, 35),
    MILI_FALCON_W(DeviceType.MILI, 36),
    MILI_HAWK(DeviceType.MILI, 37),
    MILI_HAWK_W(DeviceType.MILI, 38),
    MILI_PEYTO_L(DeviceType.MILI, 39),

    MILI_KESTREL(DeviceType.MILI, 40),
    MILI_KESTREL_W(DeviceType.MILI, 41),
    MILI_PEYTO_WL(DeviceType.MILI, 42),
    MILI_HAWK_L(DeviceType.MILI, 43),
    MILI_HAWK_WL(DeviceType.MILI, 44),
    MILI_FALCON_L(DeviceType.MILI, 45),
    MILI_FALCON_WL(DeviceType.MILI, 46),
    MILI_KESTREL_L(DeviceType.MILI, 47),
    MILI_KESTREL_WL(DeviceType.MILI, 48),
    MILI_ATHENS(DeviceType.MILI, 49),
    MILI_VULTURE(DeviceType.MILI, 50),
    MILI_HAWK_SWK(DeviceType.MILI, 51),

    MILI_HAWK_SWK_W(DeviceType.MILI, 52),
    MILI_VENICE(DeviceType.MILI, 53),
    MILI_FALCON_DISNEY(DeviceType.MILI, 54),
    MILI_JIUHUASHAN_PRO(DeviceType.MILI, 55),
    MILI_OSPREY(DeviceType.MILI, 56),
    MILI_OSPREY_W(DeviceType.MILI, 76),
    MILI_ONYX(DeviceType.MILI, 57),

    MILI_CORSICA(DeviceType.MILI, 61),
    MILI_LISBON(DeviceType.MILI, 63),
    MILI_LISBON_W(DeviceType.MILI, 64),
    MILI_VENICE_W(DeviceType.MILI, 71),

    MILI_KONGMING(DeviceType.MILI, 58),
    MILI_KONGMING_L(DeviceType.MILI, 59),
    MILI_KONGMING_PRO(DeviceType.MILI, 60),

    MILI_COMO(DeviceType.MILI, 67),
    MILI_COMO_L(DeviceType.MILI, 68),
    MILI_COMO_W(DeviceType.MILI, 69),
    MILI_COMO_WL(DeviceType.MILI, 70),

    MILI_TOKYO(DeviceType.MILI, 62),
    MILI_ANETO(DeviceType.MILI, 65),
    MILI_JIUHUASHAN_LE(DeviceType.MILI, 72),
    MILI_YORK(DeviceType.MILI, 73),
    MILI_JIUHUASHAN_NOREX(DeviceType.MILI, 74),
    MILI_GARDA(DeviceType.MILI, 75),

    MILI_NEWTON(DeviceType.MILI, 77),
    MILI_NEWTON_W(DeviceType.MILI, 78),

    MILI_LINCS(DeviceType.MILI, 79),
    MILI_LINCS_W(DeviceType.MILI, 80),

    MILI_ONYX_W(DeviceType.MILI, 81),

    MILI_CORSICA_W(DeviceType.MILI, 82),
    MILI_BLANC(DeviceType.MILI, 83),
    MILI_VIENNA(DeviceType.MILI, 414),

    MILI_PRAGUE(DeviceType.MILI, 88),
    MILI_PRAGUE_W(DeviceType.MILI, 89),

    MILI_NESS(DeviceType.MILI, 91),
    MILI_NESS_W(DeviceType.MILI, 92),
    MILI_NESS_L(DeviceType.MILI, 93),
    MILI_NESS_WL(DeviceType.MILI, 94),

    MILI_LONDON(DeviceType.MILI, 95),
    MILI_KONGMING_LITE(DeviceType.MILI, 86),

    MILI_VOLGA(DeviceType.MILI, 98),
    MILI_VOLGA_W(DeviceType.MILI, 99),
    MILI_BLANC_W(DeviceType.MILI, 200),
    MILI_HAMBURG(DeviceType.MILI, 206),
    MILI_BONN(DeviceType.MILI, 207),
    MILI_LONDON_W(DeviceType.MILI, 208),
    MILI_HAMBURG_W(DeviceType.MILI, 209),

    MILI_BONN_W(DeviceType.MILI, 210),
    MILI_PANGU(DeviceType.MILI, 211),
    MILI_PANGU_L(DeviceType.MILI, 212),
    MI_WATCH_COLOR(DeviceType.MILI, 7001),

    TIMEX_SIMPLY_GPS(DeviceType.MILI, 1000),
    TIMEX_CROSS_FIT_ENTRY(DeviceType.MILI, 1001),
    TIMEX_CROSS_FIT_GPS(DeviceType.MILI, 1002),
    TIMEX_FALCON(DeviceType.MILI, 1003),
    TIMEX_HAWK(DeviceType.MILI, 1004),
    TIMEX_KESTREL(DeviceType.MILI, 1005),
    TIMEX_HEARTFIT_ZONE(DeviceType.MILI, 1006),

    OTHER_BM(DeviceType.OTHER, 500),
    OTHER_BOLT(DeviceType.TREADMILL, 600),
    OTHER_MOZART(DeviceType.HEADSET, 700),
    OTHER_HAYDN(DeviceType.HEADSET, 701),

    EARBUD_CHOPIN(DeviceType.HEADSET, 900);

    /**
     * Enum constants are created before the other static fields, so PHONE already exists when this
     * initializer runs; detectDevice compares both the source and the sub-source against it.
     */
    public static final int phoneCode = PHONE.getCode();
    /**
     * Keyed by combineKey(source, subSource). It stays empty until initCodeMap runs, and until
     * then findByKey returns null for every key. It is public and mutable, and initCodeMap skips
     * filling it once it holds any entry, so an earlier put from elsewhere decides what the table
     * contains.
     */
    public static SparseArray<DeviceModel> codeMap = new SparseArray<>();

    /**
     * Numeric id set once by the constructor; codeMap does not use it as a lookup key.
     */
    public final int code;

    DeviceModel(DeviceType deviceType, int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** True for the placeholder model that detectDevice returns when no known device matched. */
    public boolean isUnknown() {
        return this == VDEVICE;
    }

    // Packs source and sub-source into one lookup key
    public static int combineKey(int source, int subSource) {
        // The source fills the bits above the low 16 and the sub-source fills the low 16, e.g.
        // (40, 259) gives 40 * 65536 + 259 = 2621699. Keys stay distinct only while the sub-source
        // lies in 0..65535, because a larger or negative sub-source would overlap the source bits.
        return (source << 16) | subSource;
    }

    /**
     * Source-only checks like this one ignore the sub-source. Each goes through isValidPrefs
     * first, so null prefs or a missing device give false instead of a NullPointerException; in
     * detectDevice a match here yields OTHER_BM, not MILI_ATHENS.
     */
    public static boolean isAthens(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 18;
    }

    public static boolean isBeats(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 20;
    }

    public static boolean isBeatsP(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 22;
    }

    public static boolean isBeatsW(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 26;
    }

    public static boolean isBolt(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 37;
    }

    public static boolean isChongqing(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 21;
    }

    public static boolean isCinco(UserPreferences userPreferences) {
        // The first clause holds whenever the source is 36, so the result is true only for source
        // 36 with sub-source 256; sub-source 257 of the same source is isCincoL.
        return isValidPrefs(userPreferences)
                && (userPreferences.getDeviceSource() != 31 || userPreferences.getDeviceSubSource() != 256)
                && userPreferences.getDeviceSource() == 36 && userPreferences.getDeviceSubSource() == 256;
    }

    public static boolean isCincoL(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 36 && userPreferences.getDeviceSubSource() == 257;
    }

    /**
     * Accepts source 40 with any sub-source, so it also holds for the pairs that isFalconL and
     * isFalconWl2 single out; detectDevice tests those two first.
     */
    public static boolean isFalcon(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 40;
    }

    public static boolean isFalconL(UserPreferences userPreferences) {
        // Exact pair (40, 258). When both numbers are non-zero, the table in detectDevice already
        // maps this pair to MILI_FALCON_L before the predicate chain starts.
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 40 && userPreferences.getDeviceSubSource() == 258;
    }

    /**
     * Source 41 with any sub-source; the table answers first for (41, 256) and (41, 257).
     */
    public static boolean isFalconW(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 41;
    }

    /**
     * Exact pair (47, 256). detectDevice turns a match here into MILI_ATHENS, whereas a match of
     * isAthens (source 18) becomes OTHER_BM.
     */
    public static boolean isMiliLegacyAthens(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 47 && userPreferences.getDeviceSubSource() == 256;
    }

    /**
     * Exact pair (40, 259). With non-zero numbers, the codeMap lookup in detectDevice returns
     * MILI_FALCON_DISNEY for this pair before this check runs.
     */
    public static boolean isFalconWl2(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 40 && userPreferences.getDeviceSubSource() == 259;
    }

    /**
     * Masks byte 4 of the band's system id to 0..255 and accepts 6 or 9. There is no isValidPrefs
     * guard, so prefs and its band info must be non-null.
     */
    public static boolean isGenericBand(UserPreferences userPreferences) {
        int typeId = userPreferences.getBandInfo().getSystemIdByte4() & 255;
        return typeId == 6 || typeId == 9;
    }

    public static boolean isHawk(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 42 && userPreferences.getDeviceSubSource() == 256;
    }

    public static boolean isHawkL(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 42 && userPreferences.getDeviceSubSource() == 258;
    }

    public static boolean isHawkW(UserPreferences userPreferences) {
        // True for source 43 with any sub-source, or for the single pair (42, 257); the other
        // source-42 pairs belong to isHawk, isHawkL and isHawkWl.
        return !isValidPrefs(userPreferences) ? false : userPreferences.getDeviceSource() == 43 || (userPreferences.getDeviceSource() == 42 && userPreferences.getDeviceSubSource() == 257);
    }

    public static boolean isHawkWl(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 42 && userPreferences.getDeviceSubSource() == 259;
    }

    /**
     * Every source-based check depends on this: it is false for null prefs or when
     * isDeviceMissing(true) reports no device, and true otherwise.
     */
    public static boolean isValidPrefs(UserPreferences userPreferences) {
        return (userPreferences == null || userPreferences.isDeviceMissing(true)) ? false : true;
    }

    public static boolean isJiuhuashan(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 38;
    }

    public static boolean isKestrel(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 46 && userPreferences.getDeviceSubSource() == 256;
    }

    public static boolean isKestrelL(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 46 && userPreferences.getDeviceSubSource() == 258;
    }

    public static boolean isKestrelW(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 46 && userPreferences.getDeviceSubSource() == 257;
    }

    public static boolean isKestrelWl(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 46 && userPreferences.getDeviceSubSource() == 259;
    }

    /**
     * Recognizes the device by system-id bytes, not by source. Byte 4 and byte 5 must both be 0
     * and byte 6 must be 1, 2 or 49, so bytes 0, 0, 3 fail the version test and return false. Band
     * info is read without an isValidPrefs guard.
     */
    public static boolean isMiliLegacy(UserPreferences userPreferences) {
        int typeId = userPreferences.getBandInfo().getSystemIdByte4() & 255;
        boolean result = false;
        if (typeId == 0 && (userPreferences.getBandInfo().getSystemIdByte5() & 255) == 0) {
            int versionId = userPreferences.getBandInfo().getSystemIdByte6() & 255;
            if (versionId != 2 && versionId != 1 && versionId != 49) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * Four byte patterns count: byte 4 = 5 with byte 5 = 0; byte 4 = 0 with byte 6 = 208; byte 4 =
     * 0 with byte 6 = 8; or the byte 4 = 4, byte 6 = 8 pattern of isMiliCode4. Band info must be
     * non-null, since nothing guards it.
     */
    public static boolean isMili1A(UserPreferences userPreferences) {
        if ((userPreferences.getBandInfo().getSystemIdByte4() & 255) == 5) {
            if ((userPreferences.getBandInfo().getSystemIdByte5() & 255) == 0) {
                return true;
            }
        }
        if ((userPreferences.getBandInfo().getSystemIdByte4() & 255) == 0) {
            // The mask makes a signed byte such as -48 compare as 208; without it the comparison
            // could not match.
            if ((userPreferences.getBandInfo().getSystemIdByte6() & 255) == 208) {
                return true;
            }
        }
        if ((userPreferences.getBandInfo().getSystemIdByte4() & 255) == 0) {
            if ((userPreferences.getBandInfo().getSystemIdByte6() & 255) == 8) {
                return true;
            }
        }
        return isMiliCode4(userPreferences);
    }

    /**
     * Byte 4 = 4 with byte 6 = 8. It reads band info directly, like isMili1A, which uses it as its
     * last alternative.
     */
    public static boolean isMiliCode4(UserPreferences userPreferences) {
        return (userPreferences.getBandInfo().getSystemIdByte4() & 255) == 4 && (userPreferences.getBandInfo().getSystemIdByte6() & 255) == 8;
    }

    public static boolean isMili1S(UserPreferences userPreferences) {
        return false;
    }

    public static boolean isMiBand3(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 19;
    }

    public static boolean isNfc(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 11;
    }

    public static boolean isPeyto(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 9;
    }

    public static boolean isPeytoL(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 44 && userPreferences.getDeviceSubSource() == 256;
    }

    public static boolean isPeytoWl(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 44 && userPreferences.getDeviceSubSource() == 257;
    }

    public static boolean isPro(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 15;
    }

    /**
     * Accepts source 4 or source 260 with any sub-source.
     */
    public static boolean isProI(UserPreferences userPreferences) {
        if (!isValidPrefs(userPreferences)) {
            return false;
        }
        if (userPreferences.getDeviceSource() != 4) {
            return userPreferences.getDeviceSource() == 260;
        }
        return true;
    }

    public static boolean isPyh(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 32;
    }

    public static boolean isPyhW(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 39;
    }

    /**
     * Adds sub-source 259 to isProI. In detectDevice it splits the isProI case into MILI_PRO_I for
     * sub-source 259 and MILI_PRO for any other sub-source.
     */
    public static boolean isQinling(UserPreferences userPreferences) {
        return isProI(userPreferences) && userPreferences.getDeviceSubSource() == 259;
    }

    public static boolean isQinlingS2(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 45;
    }

    public static boolean isRio(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 34;
    }

    public static boolean isRocky(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 10;
    }

    public static boolean isShoes(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 3;
    }

    public static boolean isShoesChild(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 5;
    }

    public static boolean isShoesLight(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 7;
    }

    public static boolean isShoesMars(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 13;
    }

    public static boolean isShoesMarsCheck(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 27;
    }

    public static boolean isShoesSprandi(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 8;
    }

    public static boolean isSmartEverest2(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 23;
    }

    public static boolean isTempo(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 16;
    }

    /**
     * Two pairs qualify: (31, 257) and (35, 256). The other source-35 pairs, with sub-sources 257,
     * 258 and 259, are isTonlesapL, isTonlesapO and isTonlesapOl.
     */
    public static boolean isTonlesap(UserPreferences userPreferences) {
        if (!isValidPrefs(userPreferences)) {
            return false;
        }
        if (userPreferences.getDeviceSource() != 31 || userPreferences.getDeviceSubSource() != 257) {
            return userPreferences.getDeviceSource() == 35 && userPreferences.getDeviceSubSource() == 256;
        }
        return true;
    }

    public static boolean isTonlesapL(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 35 && userPreferences.getDeviceSubSource() == 257;
    }

    public static boolean isTonlesapO(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 35 && userPreferences.getDeviceSubSource() == 258;
    }

    public static boolean isTonlesapOl(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 35 && userPreferences.getDeviceSubSource() == 259;
    }

    public static boolean isWeight(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 36897;
    }

    public static boolean isWeightBfs(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 25;
    }

    public static boolean isWeightBodyfat(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 6;
    }

    public static boolean isWeightScale2Alt(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 30;
    }

    /**
     * Narrower than isMiBand3, since it needs source 19 and sub-source 257. Both lead detectDevice
     * to MILI_WUHAN, and isMiBand3 is tested first.
     */
    public static boolean isWuhanAlt(UserPreferences userPreferences) {
        return isMiBand3(userPreferences) && userPreferences.getDeviceSubSource() == 257;
    }

    /**
     * Same test as isSmartEverest2 (source 23); detectDevice checks this one first, so source 23
     * yields MILI_DTH.
     */
    public static boolean isWuhanAltCheck(UserPreferences userPreferences) {
        return isValidPrefs(userPreferences) && userPreferences.getDeviceSource() == 23;
    }

    // Reads the second number of a "x - y - z" text, 0 if missing or invalid
    public static int getSecondValue(DeviceInfo deviceInfo) {
        // Guards against both a null DeviceInfo and an empty PnP id before splitting.
        if (deviceInfo != null && !deviceInfo.isPnpIdEmpty()) {
            try {
                // Splits on the exact separator space-hyphen-space. For example "1 - 2 - 3" gives
                // three parts and returns 2, while "1-2-3" stays one part and falls through to 0.
                String[] parts = deviceInfo.getPnpId().split(" - ");
                if (parts.length == 3) {
                    // A non-numeric middle part throws NumberFormatException, which the catch logs
                    // before 0 is returned, so callers cannot tell that 0 from a parsed "0".
                    return Integer.parseInt(parts[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    // Reads the third number of a "x - y - z" text, 0 if missing or invalid
    public static int getThirdValue(DeviceInfo deviceInfo) {
        if (deviceInfo != null && !deviceInfo.isPnpIdEmpty()) {
            try {
                // Same parsing as getSecondValue, but it returns the last part: "1 - 2 - 3" gives
                // 3, and any count of parts other than three gives 0.
                String[] parts = deviceInfo.getPnpId().split(" - ");
                if (parts.length == 3) {
                    return Integer.parseInt(parts[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Fills codeMap once; any later call returns at once because the map already has entries.
     * detectDevice calls it before each lookup, so code that uses findByKey directly needs to call
     * it first.
     */
    public static void initCodeMap(){
        if(codeMap.size()>0) return;

        // Note the pairs here: (40, 259) maps to MILI_FALCON_DISNEY and (40, 258) maps to
        // MILI_FALCON_L. The latter agrees with isFalconL, which this table entry reaches first
        // in detectDevice.
        codeMap.put(combineKey(40, 259), MILI_FALCON_DISNEY);
        // SparseArray.put replaces the value of a key that is already present, so if a key is put
        // twice, the later line decides.
        codeMap.put(combineKey(40, 256), MILI_FALCON);
        codeMap.put(combineKey(41, 256), MILI_FALCON_W);
        codeMap.put(combineKey(40, 258), MILI_FALCON_L);
        codeMap.put(combineKey(42, 256), MILI_HAWK);
        // (42, 257) resolves here to MILI_HAWK_W, which agrees with isHawkW.
        codeMap.put(combineKey(42, 257), MILI_HAWK_W);
        codeMap.put(combineKey(42, 258), MILI_HAWK_L);
        codeMap.put(combineKey(42, 259), MILI_HAWK_WL);
        codeMap.put(combineKey(46, 256), MILI_KESTREL);
        codeMap.put(combineKey(46, 257), MILI_KESTREL_W);
        codeMap.put(combineKey(46, 258), MILI_KESTREL_L);
        codeMap.put(combineKey(46, 259), MILI_KESTREL_WL);
        codeMap.put(combineKey(52, 256), MILI_VULTURE);
        // Hawk sub-sources 260 and 261 here, and 262 (TIMEX_HAWK) further down, have no matching
        // is* predicate, so only this table recognizes them.
        codeMap.put(combineKey(42, 260), MILI_HAWK_SWK);
        codeMap.put(combineKey(42, 261), MILI_HAWK_SWK_W);
        codeMap.put(combineKey(53, 256), MILI_VENICE);
        codeMap.put(combineKey(53, 257), MILI_VENICE_W);
        // Non-band constants come through the same table: OTHER_MOZART here, and EARBUD_CHOPIN,
        // OTHER_HAYDN and WEIGHT_AMAZFIT_SCALE below.
        codeMap.put(combineKey(50, 256), OTHER_MOZART);

        codeMap.put(combineKey(33, 256), TIMEX_SIMPLY_GPS);
        codeMap.put(combineKey(33, 257), TIMEX_CROSS_FIT_ENTRY);
        codeMap.put(combineKey(33, 258), TIMEX_CROSS_FIT_GPS);
        // (41, 257) resolves to TIMEX_FALCON. Because the table is consulted first, isFalconW,
        // which would otherwise give MILI_FALCON_W for source 41, does not decide this pair.
        codeMap.put(combineKey(41, 257), TIMEX_FALCON);
        codeMap.put(combineKey(42, 262), TIMEX_HAWK);
        // (46, 260) is reachable only through the table, since the Kestrel predicates cover
        // sub-sources 256 to 259.
        codeMap.put(combineKey(46, 260), TIMEX_KESTREL);
        codeMap.put(combineKey(66, 256), TIMEX_HEARTFIT_ZONE);

        codeMap.put(combineKey(68, 256), WEIGHT_AMAZFIT_SCALE);
        codeMap.put(combineKey(59, 256), MILI_OSPREY);
        codeMap.put(combineKey(59, 257), MILI_OSPREY_W);
        codeMap.put(combineKey(60, 256), MILI_ONYX);
        codeMap.put(combineKey(61, 256), MILI_KONGMING);
        codeMap.put(combineKey(61, 257), MILI_KONGMING_L);
        codeMap.put(combineKey(62, 256), MILI_KONGMING_PRO);
        codeMap.put(combineKey(69, 256), MILI_YORK);
        codeMap.put(combineKey(80, 256), MILI_GARDA);
        codeMap.put(combineKey(72, 256), MILI_KONGMING_LITE);
        codeMap.put(combineKey(58, 256), MILI_DTH);
        // Only sub-sources 258 and 259 of source 35 are in the table; (35, 256) and (35, 257) fall
        // through to isTonlesap and isTonlesapL.
        codeMap.put(combineKey(35, 258), MILI_TONLESAP_O);
        codeMap.put(combineKey(35, 259), MILI_TONLESAP_OL);
        codeMap.put(combineKey(51, 256), EARBUD_CHOPIN);
        codeMap.put(combineKey(65, 256), MILI_CORSICA);
        codeMap.put(combineKey(67, 256), MILI_TOKYO);
        codeMap.put(combineKey(64, 256), MILI_LISBON);
        codeMap.put(combineKey(64, 257), MILI_LISBON_W);
        codeMap.put(combineKey(71, 256), MILI_COMO);
        codeMap.put(combineKey(71, 257), MILI_COMO_W);
        codeMap.put(combineKey(71, 258), MILI_COMO_L);
        codeMap.put(combineKey(71, 259), MILI_COMO_WL);
        codeMap.put(combineKey(68, 256), WEIGHT_AMAZFIT_SCALE);
        // (38, 258) and (38, 257) map to the LE and NOREX variants; any other source-38 pair falls
        // through to isJiuhuashan and gives MILI_JIUHUASHAN.
        codeMap.put(combineKey(38, 258), MILI_JIUHUASHAN_LE);
        codeMap.put(combineKey(38, 257), MILI_JIUHUASHAN_NOREX);
        codeMap.put(combineKey(81, 256), MILI_LINCS);
        codeMap.put(combineKey(81, 257), MILI_LINCS_W);
        codeMap.put(combineKey(82, 256), MILI_NEWTON);
        codeMap.put(combineKey(82, 257), MILI_NEWTON_W);
        codeMap.put(combineKey(83, 256), MILI_BLANC);
        codeMap.put(combineKey(83, 257), MILI_BLANC_W);
        codeMap.put(combineKey(63, 256), MILI_VIENNA);
        codeMap.put(combineKey(60, 257), MILI_ONYX_W);
        codeMap.put(combineKey(65, 257), MILI_CORSICA_W);

        codeMap.put(combineKey(73, 256), MILI_NESS);
        codeMap.put(combineKey(73, 257), MILI_NESS_W);
        codeMap.put(combineKey(73, 258), MILI_NESS_L);
        codeMap.put(combineKey(73, 259), MILI_NESS_WL);

        codeMap.put(combineKey(84, 256), MILI_PRAGUE);
        codeMap.put(combineKey(84, 257), MILI_PRAGUE_W);

        codeMap.put(combineKey(86, 256), MILI_VOLGA);
        codeMap.put(combineKey(86, 257), MILI_VOLGA_W);

        codeMap.put(combineKey(88, 256), MILI_HAMBURG);
        codeMap.put(combineKey(88, 257), MILI_HAMBURG_W);

        codeMap.put(combineKey(89, 256), MILI_BONN);
        codeMap.put(combineKey(89, 257), MILI_BONN_W);

        codeMap.put(combineKey(85, 256), MILI_LONDON);
        codeMap.put(combineKey(85, 257), MILI_LONDON_W);
        codeMap.put(combineKey(90, 256), OTHER_HAYDN);

        codeMap.put(combineKey(91, 256), MILI_PANGU);
        codeMap.put(combineKey(91, 257), MILI_PANGU_L);

    }

    /**
     * Gives the same result as combineKey and adds no logic of its own.
     */
    public static int makeKey(int source, int subSource){
        return combineKey(source,subSource);
    }

    /**
     * SparseArray.get returns null for a key with no entry, including every key before initCodeMap
     * has run; detectDevice treats null as a signal to fall through to the predicates.
     */
    public static DeviceModel findByKey(int source, int subSource){
        return codeMap.get(combineKey(source,subSource));
    }

    /**
     * Order decides the result, because the first branch that matches returns. A pair matched by
     * both a table entry and a predicate gets the table's constant, and of two overlapping
     * predicates the earlier one wins. prefs must be non-null, because the first lines read it
     * directly, even though later predicates guard with isValidPrefs.
     */
    public static DeviceModel detectDevice(UserPreferences prefs){
        // Both numbers must equal 900001; a phone source with any other sub-source goes on to the
        // later checks.
        if(prefs.getDeviceSource() == phoneCode  && prefs.getDeviceSubSource() == phoneCode) return PHONE;

        // The table is consulted only when both numbers are non-zero. For example, source 40 with
        // sub-source 0 skips it and is resolved by isFalcon further down.
        if(prefs.getDeviceSource() != 0 && prefs.getDeviceSubSource() != 0) {
            initCodeMap();
            DeviceModel model = findByKey(prefs.getDeviceSource(), prefs.getDeviceSubSource());
            // A miss leaves model null, and control falls through to the watch flags and the
            // predicates.
            if (model != null) return model;
        }

        // These four flags come from UserPreferences itself and are tested before any system-id or
        // source predicate.
        if(prefs.isWatchAmazfit()) return WATCH_AMAZFIT;
        if(prefs.isSmartWatchEverest2()) return SMART_WATCH_EVEREST_2;
        if(prefs.isWatchEverest()) return WATCH_EVEREST;
        if(prefs.isWatchAmazfitQog()) return WATCH_AMAZFIT_QOG;

        if (isMili1S(prefs)) {
            return MILI_1S;
        }
        // Matched on system-id bytes before any source-based predicate runs, so matching bytes
        // yield MILI_1A whatever source the table missed.
        if (isMili1A(prefs)) {
            return MILI_1A;
        }
        // Source 4 or 260 ends the search here, with the sub-source choosing between the two Pro
        // constants.
        if (isProI(prefs)) {
            if (isQinling(prefs)) {
                return MILI_PRO_I;
            }
            return MILI_PRO;
        }

        if (isNfc(prefs)) {
            return MILI_NFC;
        }
        if (isRocky(prefs)) {
            return MILI_ROCKY;
        }
        // Source 9 gives MILI_QINLING, and on the next check source 15 gives MILI_PEYTO; the
        // constants follow these predicates exactly as written.
        if (isPeyto(prefs)) {
            return MILI_QINLING;
        }
        if (isPro(prefs)) {
            return MILI_PEYTO;
        }
        if (isPeytoL(prefs)) {
            return MILI_PEYTO_L;
        }
        if (isPeytoWl(prefs)) {
            return MILI_PEYTO_WL;
        }
        // Source 23 stops here with MILI_DTH, so the isSmartEverest2 check near the end, which
        // tests the same source, does not decide it.
        if (isWuhanAltCheck(prefs)) {
            return MILI_DTH;
        }
        if (isShoesMarsCheck(prefs)) {
            return MILI_DTH_W;
        }
        if (isTempo(prefs)) {
            return MILI_TEMPO;
        }
        // isMiBand3 accepts every source-19 pair, including the (19, 257) pair of isWuhanAlt
        // below; both return MILI_WUHAN.
        if (isMiBand3(prefs)) {
            return MILI_WUHAN;
        }
        if (isWuhanAlt(prefs)) {
            return MILI_WUHAN;
        }
        if (isChongqing(prefs)) {
            return MILI_CHONGQING;
        }
        if (isBeats(prefs)) {
            return MILI_BEATS;
        }
        if (isBeatsP(prefs)) {
            return MILI_BEATS_P;
        }
        if (isBeatsW(prefs)) {
            return MILI_BEATS_W;
        }
        // Source 18 gives OTHER_BM here; MILI_ATHENS comes only from the (47, 256) pair further
        // down.
        if (isAthens(prefs)) {
            return OTHER_BM;
        }
        if (isShoes(prefs)) {
            return SHOES;
        }
        if (isShoesChild(prefs)) {
            return SHOES_CHILD;
        }
        if (isShoesLight(prefs)) {
            return SHOES_LIGHT;
        }
        if (isShoesSprandi(prefs)) {
            return SHOES_SPRANDI;
        }
        if (isWeight(prefs)) {
            return WEIGHT;
        }
        if (isWeightBodyfat(prefs)) {
            return WEIGHT_BODYFAT;
        }
        if (isWeightScale2Alt(prefs)) {
            return WEIGHT_SCALE2;
        }
        if (isWeightBfs(prefs)) {
            return WEIGHT_BFS;
        }
        if (isShoesMars(prefs)) {
            return SHOES_MARS;
        }
        // A system-id byte 4 of 6 or 9 gives MILI_AMAZFIT whatever the source, but only for prefs
        // that no earlier branch claimed.
        if (isGenericBand(prefs)) {
            return MILI_AMAZFIT;
        }
        // The Cinco and Tonlesap checks interleave, but their pairs do not overlap, so this order
        // does not change the result among them.
        if (isCinco(prefs)) {
            return MILI_CINCO;
        }
        if (isTonlesap(prefs)) {
            return MILI_TONLESAP;
        }
        if (isCincoL(prefs)) {
            return MILI_CINCO_L;
        }
        if (isTonlesapL(prefs)) {
            return MILI_TONLESAP_L;
        }
        if (isTonlesapO(prefs)) {
            return MILI_TONLESAP_O;
        }
        if (isTonlesapOl(prefs)) {
            return MILI_TONLESAP_OL;
        }
        if (isPyh(prefs)) {
            return MILI_PYH;
        }
        if (isPyhW(prefs)) {
            return MILI_PYH_W;
        }
        // The two exact source-40 checks come before isFalcon, which accepts source 40 with any
        // sub-source. For example, (40, 257) with no earlier branch matching misses the table and
        // both exact checks, and ends at MILI_FALCON.
        if (isFalconL(prefs)) {
            return MILI_FALCON_L;
        }
        if (isFalconWl2(prefs)) {
            return MILI_FALCON_WL;
        }
        if (isFalcon(prefs)) {
            return MILI_FALCON;
        }
        // For source 41, the table has already returned when the sub-source is 256 or 257, so this
        // line decides only for other source-41 pairs.
        if (isFalconW(prefs)) {
            return MILI_FALCON_W;
        }
        if (isHawk(prefs)) {
            return MILI_HAWK;
        }
        // isHawkW also accepts source 43 with any sub-source, so every source-43 pair that reaches
        // this point returns MILI_HAWK_W.
        if (isHawkW(prefs)) {
            return MILI_HAWK_W;
        }
        if (isHawkL(prefs)) {
            return MILI_HAWK_L;
        }
        if (isHawkWl(prefs)) {
            return MILI_HAWK_WL;
        }
        if (isKestrel(prefs)) {
            return MILI_KESTREL;
        }
        if (isKestrelW(prefs)) {
            return MILI_KESTREL_W;
        }
        if (isKestrelL(prefs)) {
            return MILI_KESTREL_L;
        }
        if (isKestrelWl(prefs)) {
            return MILI_KESTREL_WL;
        }
        if (isRio(prefs)) {
            return MILI_RIO;
        }
        if (isBolt(prefs)) {
            return OTHER_BOLT;
        }
        if (isJiuhuashan(prefs)) {
            return MILI_JIUHUASHAN;
        }
        if (isQinlingS2(prefs)) {
            return MILI_QINLING_S2;
        }
        // (47, 256) gives MILI_ATHENS; it is the only source-47 pair that any source-based branch
        // recognizes.
        if (isMiliLegacyAthens(prefs)) {
            return MILI_ATHENS;
        }
        // Byte-based check placed late, so a legacy system id counts only when nothing above
        // matched.
        if (isMiliLegacy(prefs)) {
            return MILI;
        }
        if (isSmartEverest2(prefs)) {
            return SMART_WATCH_EVEREST_2;
        }
        // Reached when nothing above matched, including prefs whose device is missing, for which
        // every isValidPrefs-guarded check is false.
        return VDEVICE;
    }

    /**
     * Builds a new ArrayList on each call, so callers may change it freely. It holds enum codes,
     * not source/sub-source keys, in the order of the add calls, and models without an add line,
     * such as MILI_WUHAN or MILI_KONGMING, are absent.
     */
    public static List<Integer> getCodeList() {
        List<Integer> list = new ArrayList<>();
        list.add(WATCH_AMAZFIT.code);
        list.add(WATCH_EVEREST.code);
        list.add(WATCH_EVEREST_2S.code);
        list.add(WATCH_AMAZFIT_QOG.code);
        list.add(SMART_WATCH_EVEREST_2.code);
        list.add(SMART_WATCH_EVEREST_2S.code);
        list.add(SMART_WATCH_EVEREST_2W.code);
        list.add(SMART_WATCH_EVEREST_2SW.code);
        list.add(MILI_PEYTO.code);
        list.add(MILI_TEMPO.code);
        list.add(MILI_BEATS.code);
        list.add(MILI_BEATS_P.code);
        list.add(MILI_BEATS_W.code);
        list.add(MILI_PYH.code);
        list.add(MILI_PYH_W.code);
        list.add(MILI_FALCON.code);
        list.add(MILI_FALCON_W.code);
        list.add(MILI_HAWK.code);
        list.add(MILI_HAWK_W.code);
        list.add(MILI_PEYTO_L.code);
        list.add(MILI_KESTREL.code);
        list.add(MILI_KESTREL_W.code);
        list.add(MILI_PEYTO_WL.code);
        list.add(MILI_FALCON_L.code);
        list.add(MILI_FALCON_WL.code);
        list.add(MILI_HAWK_L.code);
        list.add(MILI_HAWK_WL.code);
        list.add(MILI_HAWK_SWK.code);
        list.add(MILI_HAWK_SWK_W.code);
        list.add(MILI_VULTURE.code);
        list.add(MILI_BLANC.code);
        list.add(MILI_BLANC_W.code);
        list.add(MILI_TONLESAP.code);
        list.add(MILI_TONLESAP_L.code);
        list.add(MILI_TONLESAP_O.code);
        list.add(MILI_TONLESAP_OL.code);
        list.add(MILI_ONYX.code);
        list.add(MILI_ONYX_W.code);
        list.add(MILI_CORSICA.code);
        list.add(MILI_CORSICA_W.code);
        list.add(MILI_YORK.code);
        list.add(MILI_ANETO.code);
        list.add(MILI_VENICE.code);
        list.add(MILI_VENICE_W.code);
        list.add(MILI_TOKYO.code);
        list.add(MILI_COMO.code);
        list.add(MILI_COMO_L.code);
        list.add(MILI_COMO_W.code);
        list.add(MILI_COMO_WL.code);
        list.add(MILI_LISBON.code);
        list.add(MILI_LISBON_W.code);
        list.add(MILI_NEWTON.code);
        list.add(MILI_NEWTON_W.code);
        list.add(MILI_NESS.code);
        list.add(MILI_NESS_L.code);
        list.add(MILI_NESS_W.code);
        list.add(MILI_NESS_WL.code);
        list.add(MILI_BONN.code);
        list.add(MILI_BONN_W.code);
        list.add(MILI_HAMBURG.code);
        list.add(MILI_HAMBURG_W.code);
        return list;
    }

    /**
     * Several constants share a name; for example, every SMART_WATCH_EVEREST_2 variant returns
     * "Stratos 3". Any constant without a case, VDEVICE and the TIMEX ones among them, gets
     * "Unknown device", and a null model throws NullPointerException, since switching on a null
     * enum does.
     */
    public static String getDisplayName(DeviceModel model){
        switch (model){
            case WATCH_AMAZFIT: return "Pace";
            case WATCH_EVEREST:
            case WATCH_EVEREST_2S: return "Stratos";
            case WATCH_AMAZFIT_QOG: return "Verge";
            case SMART_WATCH_EVEREST_2:
            case SMART_WATCH_EVEREST_2S:
            case SMART_WATCH_EVEREST_2W:
            case SMART_WATCH_EVEREST_2SW: return "Stratos 3";

            case MILI_PEYTO: return "Bip";
            case MILI_TEMPO: return "Cor 1";
            case MILI_BEATS:
            case MILI_BEATS_P:
            case MILI_BEATS_W: return "Cor 2";

            case MILI_WUHAN: return "Mi Band 3";
            case MILI_CHONGQING: return "Mi Band 3 NFC";
            case MILI_RIO: return "Mi Band 3i";

            case MILI_CINCO: return "Mi Band 4 NFC";
            case MILI_CINCO_L: return "Mi Band 4 Global";
            case MILI_TONLESAP_O:
            case MILI_TONLESAP: return "Bip S";
            case MILI_TONLESAP_OL:
            case MILI_TONLESAP_L: return "Bip S Lite";
            case MILI_PYH: return "Verge Lite Global";
            case MILI_PYH_W: return "Verge Lite";
            case MILI_FALCON: return "GTR 47mm Chinese";
            case MILI_FALCON_W: return "GTR 47mm Global";
            case MILI_HAWK: return "GTR 42mm Chinese";
            case MILI_HAWK_W: return "GTR 42mm Global";
            case MILI_PEYTO_L: return "Bip Lite Chinese";
            case MILI_KESTREL: return "GTS Chinese";
            case MILI_KESTREL_W: return "GTS Global";
            case MILI_PEYTO_WL: return "Bip Lite Global";
            case MILI_FALCON_L: return "GTR 47mm Lite Chinese";
            case MILI_FALCON_WL: return "GTR 47mm Lite Global";
            case MILI_HAWK_L: return "GTR 42mm Lite Chinese";
            case MILI_HAWK_WL: return "GTR 42mm Lite Global";
            case MILI_HAWK_SWK: return "GTR 42mm SWK";
            case MILI_HAWK_SWK_W: return "GTR 42mm SWK Global";
            case MILI_BLANC:
            case MILI_BLANC_W: return "T-Rex Pro";
            case MILI_VULTURE: return "T-Rex";
            case MILI_DTH:
            case MILI_DTH_W: return "Bip 2";

            case MILI_COMO:
            case MILI_COMO_W: return "Bip U Pro";
            case MILI_COMO_L:
            case MILI_COMO_WL: return "Bip U";
            case MILI_KONGMING: return "Mi Band 5 NFC";
            case MILI_KONGMING_L: return "Mi Band 5";
            case MILI_KONGMING_PRO: return "Mi Band 5 Pro";
            case MILI_KONGMING_LITE: return "Mi Band 5 Lite";
            case MILI_PANGU: return "Mi Band 6 NFC";
            case MILI_PANGU_L: return "Mi Band 6";
            case MILI_YORK: return "Amazfit Band 5";
            case MILI_ONYX:
            case MILI_ONYX_W: return "Zepp E Circle";
            case MILI_CORSICA:
            case MILI_CORSICA_W: return "Zepp E Square";
            case MILI_ANETO: return "Amazfit Ares";
            case MILI_VENICE:
            case MILI_VENICE_W: return "Amazfit X";
            case MILI_TOKYO: return "Amazfit Neo";
            case MILI_LISBON:
            case MILI_LISBON_W: return "GTR 2";
            case MILI_NEWTON:
            case MILI_NEWTON_W: return "GTS 2";
            case MILI_OSPREY:
            case MILI_OSPREY_W: return "Zepp Z";
            case MILI_NESS:
            case MILI_NESS_L:
            case MILI_NESS_WL:
            case MILI_NESS_W: return "GTS 2 mini";
            case MILI_BONN:
            case MILI_BONN_W: return "GTS 2e";
            case MILI_HAMBURG:
            case MILI_HAMBURG_W: return "GTR 2 e";

            // MILI_VOLGA and MILI_VOLGA_W get separate names, unlike most of the paired constants
            // above.
            case MILI_VOLGA: return "GTR 2 eSim";
            case MILI_VOLGA_W: return "GTR 2 lte";

            case PHONE: return "Phone only";
            default: return "Unknown device";
        }
    }
}
