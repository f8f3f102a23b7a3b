/*
 * Builds analytics events as Android intents and hands them to AppUtils.sendIntent. Each public
 * log method either forwards to another log method or fills a Bundle with item_id, item_value or
 * user fields. It then creates an intent from one fixed literal, puts the event name under
 * extraEventKey and the bundle under extraParams, and sends it. Keys and some event names come
 * from anonymous objects whose toString assembles bytes by unsigned shifts; the static ones run
 * once at class initialization, the method ones on every call. The click, item-id and user paths
 * swallow exceptions, while the plain event, app-open and tap paths let them reach the caller.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;

/**
 * Sends analytics events as intents. The string constants below are assembled at run time
 * from shifted integers instead of being stored as literals.
 */
public class AnalyticsEvents {

    /**
     * Every send path in this class puts the event name under this extra key, so a receiver reads
     * the name back with this exact string. The value is fixed once, during class initialization:
     * an anonymous Object subclass is created, its overridden toString is called right away, and
     * only the returned String is kept.
     */
    public static final String extraEventKey = new Object() {
        // Scratch holder for the step being computed. Each step below assigns it before narrowing
        // it into the buffer, so nothing read from it depends on the initializer. Because the
        // field belongs to this one anonymous instance, no other constant or call shares it.
        int value = -1286919520;

        @Override
        public String toString() {
            // The array length fixes how many bytes the String is built from. Adding or removing a
            // step without resizing the array leaves a zero byte at the end or throws
            // ArrayIndexOutOfBoundsException.
            byte[] buffer = new byte[5];
            // Each step takes the operand's bits starting at the shift amount: >>> moves them down
            // with zero fill, and the (byte) cast keeps the low eight bits. For instance
            // 0x12345678 >>> 8 gives 0x00123456, and the cast keeps 0x56. The sign of a negative
            // operand only matters when the shift is 24 or more, because only then does bit 31
            // land inside the kept byte.
            value = -1286919520 >>> 11; buffer[0] = (byte) value;
            value = 258554751 >>> 7; buffer[1] = (byte) value;
            value = -1505819053 >>> 4; buffer[2] = (byte) value;
            value = 181294817 >>> 4; buffer[3] = (byte) value;
            value = -2142116031 >>> 4; buffer[4] = (byte) value;
            // The byte array is decoded with the platform default charset, which is UTF-8 on
            // Android. A byte of 0x80 or above is not plain ASCII there and may not map to one
            // character, so the byte count and the character count can differ.
            return new String(buffer);
        }
    }.toString();

    /**
     * Key under which each event's parameter Bundle travels. All send paths except logAppOpen
     * attach a bundle under it, so a receiver should expect this extra to be absent for app-open
     * events. The value is built from six bytes once, at class load.
     */
    public static final String extraParams = new Object() {
        int value = 1274423744;

        @Override
        public String toString() {
            byte[] buffer = new byte[6];
            value = 1274423744 >>> 12; buffer[0] = (byte) value;
            // A 21-bit shift keeps bits 21 to 28 of the operand. Here the operand is negative, but
            // those bits sit below bit 31, so the sign bit does not reach the kept byte.
            value = -827991718 >>> 21; buffer[1] = (byte) value;
            value = 902228614 >>> 12; buffer[2] = (byte) value;
            value = 1590899257 >>> 7; buffer[3] = (byte) value;
            value = -1281138099 >>> 11; buffer[4] = (byte) value;
            value = 1286820192 >>> 21; buffer[5] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Event name used only by logClickWithValue, and so by logClick, the int overload of
     * logItemEvent, and logSelection. It is built from five bytes during class initialization,
     * like the other static constants, in the order they appear in the source.
     */
    public static final String itemClickEvent = new Object() {
        int value = 208433234;

        @Override
        public String toString() {
            byte[] buffer = new byte[5];
            value = 208433234 >>> 21; buffer[0] = (byte) value;
            value = 266787090 >>> 9; buffer[1] = (byte) value;
            value = 1512477124 >>> 12; buffer[2] = (byte) value;
            value = -726257355 >>> 12; buffer[3] = (byte) value;
            // Even with a large shift such as 19 on a negative operand, only bits 19 to 26 survive
            // the cast. The zero fill that >>> adds above them is discarded.
            value = -212174209 >>> 19; buffer[4] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Event name for taps on an item. logItemTap, logItemIdEvent and logItemIdEventWithValue all
     * send it, but they differ in how they treat a null item id. It is built from twelve bytes.
     */
    public static final String itemTapEvent = new Object() {
        int value = 780134522;

        @Override
        public String toString() {
            byte[] buffer = new byte[12];
            value = 780134522 >>> 21; buffer[0] = (byte) value;
            value = -1312288372 >>> 2; buffer[1] = (byte) value;
            value = 960482159 >>> 23; buffer[2] = (byte) value;
            value = 1082958259 >>> 13; buffer[3] = (byte) value;
            value = 1838568134 >>> 12; buffer[4] = (byte) value;
            value = -409028777 >>> 7; buffer[5] = (byte) value;
            value = -999211015 >>> 10; buffer[6] = (byte) value;
            value = -1360933009 >>> 17; buffer[7] = (byte) value;
            value = 849435957 >>> 23; buffer[8] = (byte) value;
            value = 152516323 >>> 4; buffer[9] = (byte) value;
            value = 923097425 >>> 6; buffer[10] = (byte) value;
            // A 24-bit shift leaves exactly the operand's top byte, including bit 31. The final
            // step of this constant takes the high eight bits rather than a middle slice.
            value = 1679881011 >>> 24; buffer[11] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Another string fixed at class load, built from ten bytes in the same way as extraEventKey.
     * Nothing else in this class reads it, so changing it only affects code that reads the field
     * directly.
     */
    public static final String encodedTextE = new Object() {
        int value = -1659283278;

        @Override
        public String toString() {
            byte[] buffer = new byte[10];
            value = -1659283278 >>> 22; buffer[0] = (byte) value;
            value = 410219790 >>> 22; buffer[1] = (byte) value;
            value = 1796937900 >>> 6; buffer[2] = (byte) value;
            // A shift of 1 keeps bits 1 to 8, so only bit 0 and bits 9 and up are thrown away for
            // this position.
            value = -1041842547 >>> 1; buffer[3] = (byte) value;
            value = -1360958998 >>> 8; buffer[4] = (byte) value;
            value = 500272288 >>> 18; buffer[5] = (byte) value;
            value = -156688966 >>> 2; buffer[6] = (byte) value;
            value = -108491574 >>> 1; buffer[7] = (byte) value;
            value = -1675831902 >>> 14; buffer[8] = (byte) value;
            value = 970570475 >>> 23; buffer[9] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Eight-byte string fixed at class initialization. Like every static constant here, it is
     * computed even if no caller ever reads it, because class initialization evaluates each static
     * initializer in source order.
     */
    public static final String encodedTextF = new Object() {
        int value = 1484160303;

        @Override
        public String toString() {
            byte[] buffer = new byte[8];
            value = 1484160303 >>> 22; buffer[0] = (byte) value;
            value = 791832022 >>> 15; buffer[1] = (byte) value;
            value = 265199420 >>> 9; buffer[2] = (byte) value;
            value = 578478286 >>> 9; buffer[3] = (byte) value;
            value = 1895804075 >>> 5; buffer[4] = (byte) value;
            // The last three steps of this constant use shifts of 1, 1 and 2, so they read the low
            // bits of their operands. Most earlier steps read from higher up.
            value = 1272210652 >>> 1; buffer[5] = (byte) value;
            value = -1581438774 >>> 1; buffer[6] = (byte) value;
            value = 573960593 >>> 2; buffer[7] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * The longest static constant, built from twenty-three bytes. Its cost is paid once when the
     * class is first used, not on each read of the field.
     */
    public static final String encodedTextG = new Object() {
        int value = 1641130773;

        @Override
        public String toString() {
            byte[] buffer = new byte[23];
            // The first step shifts by 24, so the first byte is the operand's top eight bits.
            value = 1641130773 >>> 24; buffer[0] = (byte) value;
            value = 1237961861 >>> 5; buffer[1] = (byte) value;
            value = 951470355 >>> 8; buffer[2] = (byte) value;
            value = -232409082 >>> 10; buffer[3] = (byte) value;
            value = -1437406763 >>> 9; buffer[4] = (byte) value;
            value = -1503769376 >>> 20; buffer[5] = (byte) value;
            value = 2010945481 >>> 14; buffer[6] = (byte) value;
            value = 463349504 >>> 19; buffer[7] = (byte) value;
            value = 760443967 >>> 8; buffer[8] = (byte) value;
            value = -1570009389 >>> 1; buffer[9] = (byte) value;
            value = -10678433 >>> 14; buffer[10] = (byte) value;
            value = -1018401951 >>> 19; buffer[11] = (byte) value;
            value = 652002140 >>> 9; buffer[12] = (byte) value;
            value = -325530219 >>> 5; buffer[13] = (byte) value;
            value = -1255432727 >>> 20; buffer[14] = (byte) value;
            value = -1934325538 >>> 21; buffer[15] = (byte) value;
            value = 954439404 >>> 17; buffer[16] = (byte) value;
            value = -573813061 >>> 5; buffer[17] = (byte) value;
            value = 1499159153 >>> 22; buffer[18] = (byte) value;
            value = 960301979 >>> 3; buffer[19] = (byte) value;
            value = -583452192 >>> 22; buffer[20] = (byte) value;
            value = 1499958779 >>> 22; buffer[21] = (byte) value;
            value = 1128479522 >>> 3; buffer[22] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Seventeen-byte string computed at class load. It follows the same scheme as the others: an
     * anonymous object, one scratch field, and a buffer sized to the number of steps.
     */
    public static final String encodedTextH = new Object() {
        int value = 1951149546;

        @Override
        public String toString() {
            byte[] buffer = new byte[17];
            value = 1951149546 >>> 13; buffer[0] = (byte) value;
            value = -181242591 >>> 15; buffer[1] = (byte) value;
            value = -1779488704 >>> 5; buffer[2] = (byte) value;
            value = -1594806030 >>> 7; buffer[3] = (byte) value;
            // This position uses the top byte of its operand, while its neighbours read middle or
            // low slices.
            value = 1846197768 >>> 24; buffer[4] = (byte) value;
            value = 1742137789 >>> 12; buffer[5] = (byte) value;
            value = -783079253 >>> 11; buffer[6] = (byte) value;
            value = -1334457767 >>> 10; buffer[7] = (byte) value;
            value = -1567189506 >>> 19; buffer[8] = (byte) value;
            value = -243188946 >>> 3; buffer[9] = (byte) value;
            value = 433990543 >>> 3; buffer[10] = (byte) value;
            value = -1483951660 >>> 2; buffer[11] = (byte) value;
            value = 428026338 >>> 11; buffer[12] = (byte) value;
            value = 266771686 >>> 6; buffer[13] = (byte) value;
            value = -47231340 >>> 5; buffer[14] = (byte) value;
            value = 1100379320 >>> 18; buffer[15] = (byte) value;
            value = -1773929184 >>> 20; buffer[16] = (byte) value;
            return new String(buffer);
        }
    }.toString();

    /**
     * Unlike the static constants, this builds its string again on every call: a new anonymous
     * object, a new buffer and a new String each time. Results from two calls are equal by equals
     * but are separate objects, so callers must not compare them with ==. Eleven bytes are
     * assembled.
     */
    public static String decodeUpperA() {
        // The anonymous instance exists only for this expression. Its toString is called
        // immediately and the object is then unreachable, so concurrent callers each get their own
        // scratch field.
        return new Object() {
            int value = 940975118;

            @Override
            public String toString() {
                byte[] buffer = new byte[11];
                value = 940975118 >>> 12; buffer[0] = (byte) value;
                value = 395998592 >>> 8; buffer[1] = (byte) value;
                value = -1126252637 >>> 23; buffer[2] = (byte) value;
                value = 1169836309 >>> 2; buffer[3] = (byte) value;
                value = -965126005 >>> 8; buffer[4] = (byte) value;
                value = 353372911 >>> 22; buffer[5] = (byte) value;
                value = -761368261 >>> 19; buffer[6] = (byte) value;
                // A shift of 1 reads bits 1 to 8 of this operand.
                value = 1068772585 >>> 1; buffer[7] = (byte) value;
                value = -222052624 >>> 17; buffer[8] = (byte) value;
                value = 2077115281 >>> 3; buffer[9] = (byte) value;
                value = 1860753194 >>> 17; buffer[10] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Rebuilt on each call from seventeen bytes; nothing caches the result.
     */
    public static String decodeUpperB() {
        return new Object() {
            int value = -1347660893;

            @Override
            public String toString() {
                byte[] buffer = new byte[17];
                value = -1347660893 >>> 13; buffer[0] = (byte) value;
                value = 1976925501 >>> 18; buffer[1] = (byte) value;
                value = 1199155679 >>> 16; buffer[2] = (byte) value;
                value = 1804684504 >>> 14; buffer[3] = (byte) value;
                value = -897218320 >>> 12; buffer[4] = (byte) value;
                // This step takes the operand's top byte, because its shift is 24.
                value = 1415489510 >>> 24; buffer[5] = (byte) value;
                value = 422153006 >>> 15; buffer[6] = (byte) value;
                value = -934594047 >>> 7; buffer[7] = (byte) value;
                value = 1015177996 >>> 3; buffer[8] = (byte) value;
                value = -260625182 >>> 12; buffer[9] = (byte) value;
                value = 1305591102 >>> 18; buffer[10] = (byte) value;
                value = -776089357 >>> 22; buffer[11] = (byte) value;
                value = -1826023352 >>> 6; buffer[12] = (byte) value;
                value = -942898478 >>> 1; buffer[13] = (byte) value;
                value = 2141690647 >>> 6; buffer[14] = (byte) value;
                value = -1563759112 >>> 17; buffer[15] = (byte) value;
                value = -1853061756 >>> 13; buffer[16] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Nine-byte string rebuilt on every call through a fresh anonymous object.
     */
    public static String decodeUpperC() {
        return new Object() {
            int value = 1714094999;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                // A 20-bit shift keeps bits 20 to 27 of the operand.
                value = 1714094999 >>> 20; buffer[0] = (byte) value;
                value = 2039837982 >>> 8; buffer[1] = (byte) value;
                value = 1924054218 >>> 7; buffer[2] = (byte) value;
                value = -1859333726 >>> 6; buffer[3] = (byte) value;
                value = -693756929 >>> 12; buffer[4] = (byte) value;
                value = -270424146 >>> 10; buffer[5] = (byte) value;
                value = -619946836 >>> 22; buffer[6] = (byte) value;
                value = -162145924 >>> 6; buffer[7] = (byte) value;
                value = 697476148 >>> 18; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, rebuilt per call. A caller in a loop pays the allocation each time, so it may
     * want to hold the result in a local.
     */
    public static String decodeUpperD() {
        return new Object() {
            int value = 1853567308;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                value = 1853567308 >>> 7; buffer[0] = (byte) value;
                value = 2054072524 >>> 13; buffer[1] = (byte) value;
                value = 454876740 >>> 6; buffer[2] = (byte) value;
                value = -453838207 >>> 3; buffer[3] = (byte) value;
                value = 1480563347 >>> 3; buffer[4] = (byte) value;
                value = 782886260 >>> 13; buffer[5] = (byte) value;
                value = 831021748 >>> 13; buffer[6] = (byte) value;
                value = -194009077 >>> 16; buffer[7] = (byte) value;
                value = 920235856 >>> 23; buffer[8] = (byte) value;
                value = -300196612 >>> 21; buffer[9] = (byte) value;
                value = 1295364475 >>> 10; buffer[10] = (byte) value;
                value = -1583074681 >>> 7; buffer[11] = (byte) value;
                // The thirteenth byte comes from the operand's top eight bits.
                value = 1947886477 >>> 24; buffer[12] = (byte) value;
                value = -1235444891 >>> 20; buffer[13] = (byte) value;
                value = -349787410 >>> 19; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eleven-byte string built fresh on each call.
     */
    public static String decodeUpperE() {
        return new Object() {
            int value = 761035541;

            @Override
            public String toString() {
                byte[] buffer = new byte[11];
                // A 3-bit shift makes this first byte bits 3 to 10 of its operand.
                value = 761035541 >>> 3; buffer[0] = (byte) value;
                value = -1712451926 >>> 5; buffer[1] = (byte) value;
                value = -763800055 >>> 16; buffer[2] = (byte) value;
                value = -436919038 >>> 4; buffer[3] = (byte) value;
                value = -1319999718 >>> 16; buffer[4] = (byte) value;
                value = 1448689641 >>> 10; buffer[5] = (byte) value;
                value = -398118171 >>> 12; buffer[6] = (byte) value;
                value = -1694427324 >>> 4; buffer[7] = (byte) value;
                value = -1611639280 >>> 4; buffer[8] = (byte) value;
                value = 1701431396 >>> 10; buffer[9] = (byte) value;
                value = -2058557303 >>> 9; buffer[10] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Seventeen bytes, assembled anew per call.
     */
    public static String decodeUpperF() {
        return new Object() {
            int value = 826678931;

            @Override
            public String toString() {
                byte[] buffer = new byte[17];
                value = 826678931 >>> 23; buffer[0] = (byte) value;
                // This step shifts by 1, and the fifth step below shifts by 24, so one method
                // reads both the lowest and the highest slices of its operands.
                value = 956726507 >>> 1; buffer[1] = (byte) value;
                value = 1967214384 >>> 5; buffer[2] = (byte) value;
                value = 1963726857 >>> 20; buffer[3] = (byte) value;
                value = -1452374536 >>> 23; buffer[4] = (byte) value;
                value = 1339262094 >>> 24; buffer[5] = (byte) value;
                value = -458761941 >>> 17; buffer[6] = (byte) value;
                value = 661469718 >>> 7; buffer[7] = (byte) value;
                value = 11591278 >>> 15; buffer[8] = (byte) value;
                value = 481850148 >>> 22; buffer[9] = (byte) value;
                value = 1802408447 >>> 13; buffer[10] = (byte) value;
                value = -1442167050 >>> 8; buffer[11] = (byte) value;
                value = 1481289065 >>> 22; buffer[12] = (byte) value;
                value = -1389295110 >>> 21; buffer[13] = (byte) value;
                value = -1487198439 >>> 14; buffer[14] = (byte) value;
                value = -103304576 >>> 7; buffer[15] = (byte) value;
                value = -81389776 >>> 19; buffer[16] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty bytes, rebuilt on every call.
     */
    public static String decodeUpperG() {
        return new Object() {
            int value = 1354861693;

            @Override
            public String toString() {
                byte[] buffer = new byte[20];
                value = 1354861693 >>> 22; buffer[0] = (byte) value;
                value = -1329782414 >>> 23; buffer[1] = (byte) value;
                value = -1234853409 >>> 23; buffer[2] = (byte) value;
                // This step and the last one both shift by 24, taking each operand's top byte.
                value = 1824738253 >>> 24; buffer[3] = (byte) value;
                value = 1788391658 >>> 19; buffer[4] = (byte) value;
                value = 90203525 >>> 8; buffer[5] = (byte) value;
                value = 1831001348 >>> 6; buffer[6] = (byte) value;
                value = -1173926774 >>> 23; buffer[7] = (byte) value;
                value = 1034178520 >>> 18; buffer[8] = (byte) value;
                value = -1797455945 >>> 17; buffer[9] = (byte) value;
                value = 94198123 >>> 18; buffer[10] = (byte) value;
                value = 1295621631 >>> 15; buffer[11] = (byte) value;
                value = 1627757421 >>> 18; buffer[12] = (byte) value;
                value = -1731742489 >>> 17; buffer[13] = (byte) value;
                value = -74169903 >>> 2; buffer[14] = (byte) value;
                value = 766431795 >>> 9; buffer[15] = (byte) value;
                value = -839979873 >>> 9; buffer[16] = (byte) value;
                value = 189549796 >>> 19; buffer[17] = (byte) value;
                value = -1965221112 >>> 14; buffer[18] = (byte) value;
                value = 2041985377 >>> 24; buffer[19] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * The longest of the upper-case builders at twenty-seven bytes, rebuilt on each call.
     */
    public static String decodeUpperH() {
        return new Object() {
            int value = -324650621;

            @Override
            public String toString() {
                byte[] buffer = new byte[27];
                value = -324650621 >>> 12; buffer[0] = (byte) value;
                value = 987586345 >>> 14; buffer[1] = (byte) value;
                value = 134509452 >>> 8; buffer[2] = (byte) value;
                value = 399746451 >>> 11; buffer[3] = (byte) value;
                value = 1752620695 >>> 9; buffer[4] = (byte) value;
                value = 227283822 >>> 3; buffer[5] = (byte) value;
                value = -1848278427 >>> 14; buffer[6] = (byte) value;
                // This step reads bits 1 to 8, and the step after it reads the top byte.
                value = 1740142803 >>> 1; buffer[7] = (byte) value;
                value = 1649786988 >>> 24; buffer[8] = (byte) value;
                value = 120513879 >>> 9; buffer[9] = (byte) value;
                value = -1300884445 >>> 12; buffer[10] = (byte) value;
                value = 1643297390 >>> 7; buffer[11] = (byte) value;
                value = -1758770820 >>> 11; buffer[12] = (byte) value;
                value = -44712694 >>> 10; buffer[13] = (byte) value;
                value = 611195058 >>> 16; buffer[14] = (byte) value;
                value = -1519130534 >>> 5; buffer[15] = (byte) value;
                value = 746838084 >>> 6; buffer[16] = (byte) value;
                value = 1059539385 >>> 2; buffer[17] = (byte) value;
                value = -209369536 >>> 4; buffer[18] = (byte) value;
                value = 564792425 >>> 11; buffer[19] = (byte) value;
                value = 736918980 >>> 13; buffer[20] = (byte) value;
                value = 1563083011 >>> 22; buffer[21] = (byte) value;
                value = -1819055679 >>> 8; buffer[22] = (byte) value;
                value = -534132893 >>> 4; buffer[23] = (byte) value;
                value = 849662466 >>> 9; buffer[24] = (byte) value;
                value = -1173361318 >>> 23; buffer[25] = (byte) value;
                value = -1108960916 >>> 18; buffer[26] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Passes one fixed literal to AppUtils.decodeString and returns whatever that call returns.
     * Nothing here caches the result, so each call repeats the work.
     */
    public static String getDecodedText() {
        return AppUtils.decodeString("ZW1vamk=");
    }

    /**
     * Sends an event with no item_value: it passes null, and logEventWithValue then leaves that
     * key out while still attaching an empty bundle.
     */
    public static void logEvent(Context context, String eventName) {
        logEventWithValue(context, eventName, null);
    }

    /**
     * Builds and sends one event. The event name goes in as given, so a null name is put as a null
     * extra rather than rejected. This method has no try block, so any exception from createIntent
     * or sendIntent reaches the caller.
     */
    public static void logEventWithValue(Context context, String eventName, String value) {
        // A null context ends the call silently. No intent is built, because sendIntent would need
        // a context to send it.
        if (context == null) {
            return;
        }
        // The bundle is attached even when it stays empty, so receivers always find extraParams on
        // events sent from here.
        Bundle bundle = new Bundle();
        // item_value is added only for a non-null value. An empty string still counts as a value
        // and is sent.
        if (value != null) {
            bundle.putString("item_value", value);
        }
        // Every send path in this class passes this same literal to createIntent, so all events
        // share one intent target and differ only in their extras.
        Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
        // The name must go under extraEventKey, which every send path uses, or a receiver reading
        // that key would see nothing.
        intent.putExtra(extraEventKey, eventName);
        intent.putExtra(extraParams, bundle);
        AppUtils.sendIntent(context, intent);
    }

    /**
     * Sends an event with only the name extra and no parameter bundle. A receiver must handle a
     * missing extraParams for this event.
     */
    public static void logAppOpen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
        // The event name is a plain literal here, not one of the built constants.
        intent.putExtra(extraEventKey, "app_open");
        AppUtils.sendIntent(context, intent);
    }

    /**
     * Sends the stored user's details when a user id exists. Every failure is swallowed, so a
     * missing preference store or an error from any helper ends the call with no event and no
     * error.
     */
    public static void logUserInfo(Context context) {
        try {
            // getInstance is called with null, not with the context argument. The instance found
            // here is the one whose fields are sent.
            UserPreferences instance = UserPreferences.getInstance(null);
            // TextUtils.isEmpty is true for both null and the empty string, so an event is sent
            // only for a user with a real id.
            if (instance != null && !TextUtils.isEmpty(instance.getUserId())) {
                Bundle bundle = new Bundle();
                // Each key is built by a decode method call, so five new key strings are made on
                // every invocation. If two keys ever came out equal, the later put would replace
                // the earlier one.
                bundle.putString(decodeLowerA(), BuildInfo.getValue());
                // The version is stored as a String through String.valueOf even if getVersion
                // returns a number, so receivers must read it with getString.
                bundle.putString(decodeLowerB(), String.valueOf(AppUtils.getVersion(context)));
                // The user number is the only int in this bundle. Receivers must read it with
                // getInt; Bundle.getString on this key would return null.
                bundle.putInt(decodeLowerD(), instance.getUserNumber());
                // The user id is known to be non-empty here because of the check above.
                bundle.putString(decodeLowerC(), instance.getUserId());
                // The label is put as returned and may be null or empty, because only the id was
                // checked.
                bundle.putString(decodeLowerE(), instance.getUserLabel());
                Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
                // The event name here comes from decodeLowerM, rebuilt on this call, not from a
                // static constant.
                intent.putExtra(extraEventKey, decodeLowerM());
                intent.putExtra(extraParams, bundle);
                AppUtils.sendIntent(context, intent);
            }
        } catch (Exception ignored) {
            // analytics failures are ignored
        }
    }

    /**
     * A click with no value: Integer.MIN_VALUE is the marker that makes logClickWithValue leave
     * item_value out.
     */
    public static void logClick(Context context, int viewId) {
        logClickWithValue(context, viewId, Integer.MIN_VALUE);
    }

    /**
     * Sends a click on the view with this resource id, under itemClickEvent. The id is turned into
     * a short resource name such as save for pkg:id/save.
     */
    public static void logClickWithValue(Context context, int viewId, int value) {
        // A null context returns before the try block, because getResourceName would otherwise
        // fall back to no-id and an event would still be attempted.
        if (context == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // getResourceName asks the resources for the full name, and stripIdPrefix cuts it
            // after id/. An id of -1 gives no-id. An unknown id makes Resources throw
            // NotFoundException, which the catch below swallows, so no event is sent for it.
            bundle.putString("item_id", stripIdPrefix(getResourceName(context, viewId)));
            // Integer.MIN_VALUE means no value
            if (value != Integer.MIN_VALUE) {
                // The number is sent as a String, for example 42 becomes "42". A real value of
                // Integer.MIN_VALUE can't be sent, because it matches the no-value marker.
                bundle.putString("item_value", String.valueOf(value));
            }
            // Built inside the try block, so a failure while creating or sending the intent is
            // swallowed like the name lookup above.
            Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
            intent.putExtra(extraEventKey, itemClickEvent);
            intent.putExtra(extraParams, bundle);
            AppUtils.sendIntent(context, intent);
        } catch (Exception ignored) {
            // analytics failures are ignored
        }
    }

    /**
     * Sends the named event with an empty parameter bundle, because a null item id is left out.
     */
    public static void logItemEvent(Context context, String eventName) {
        logItemEventWithId(context, eventName, null);
    }

    /**
     * Sends any event name with an optional item_id. All failures after the context check are
     * swallowed.
     */
    public static void logItemEventWithId(Context context, String eventName, String itemId) {
        if (context == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // A null item id is skipped rather than stored as null. logItemTap, by contrast,
            // stores it whatever it is.
            if (itemId != null) {
                bundle.putString("item_id", itemId);
            }
            Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
            intent.putExtra(extraEventKey, eventName);
            intent.putExtra(extraParams, bundle);
            AppUtils.sendIntent(context, intent);
        } catch (Exception ignored) {
            // analytics failures are ignored
        }
    }

    /**
     * Sends itemTapEvent with item_id set. It has no try block, so exceptions from createIntent or
     * sendIntent reach the caller.
     */
    public static void logItemTap(Context context, String itemId) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The id is put even when it is null, so a receiver may find the key present with a null
        // value. logItemIdEvent leaves the key out in that case.
        bundle.putString("item_id", itemId);
        Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
        intent.putExtra(extraEventKey, itemTapEvent);
        intent.putExtra(extraParams, bundle);
        AppUtils.sendIntent(context, intent);
    }

    /**
     * Nine bytes, rebuilt on each call through a new anonymous object.
     */
    public static String decodeUpperS() {
        return new Object() {
            int value = -744008919;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                value = -744008919 >>> 3; buffer[0] = (byte) value;
                value = 1449818275 >>> 8; buffer[1] = (byte) value;
                value = 986579633 >>> 13; buffer[2] = (byte) value;
                value = -1758860578 >>> 1; buffer[3] = (byte) value;
                value = -948902703 >>> 9; buffer[4] = (byte) value;
                value = -1968956975 >>> 2; buffer[5] = (byte) value;
                value = -305016901 >>> 14; buffer[6] = (byte) value;
                value = -1381578234 >>> 5; buffer[7] = (byte) value;
                // The last byte comes from the operand's top eight bits.
                value = 1492169412 >>> 24; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Nine-byte string, rebuilt per call.
     */
    public static String decodeUpperT() {
        return new Object() {
            int value = 764692785;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                // An 18-bit shift makes the first byte bits 18 to 25 of its operand.
                value = 764692785 >>> 18; buffer[0] = (byte) value;
                value = -569171985 >>> 22; buffer[1] = (byte) value;
                value = -1044266923 >>> 18; buffer[2] = (byte) value;
                value = -981876805 >>> 10; buffer[3] = (byte) value;
                value = 1088813507 >>> 17; buffer[4] = (byte) value;
                value = 688699203 >>> 4; buffer[5] = (byte) value;
                value = -555658091 >>> 8; buffer[6] = (byte) value;
                value = -359605427 >>> 14; buffer[7] = (byte) value;
                value = -1517331089 >>> 20; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Returns the full resource name for a view id, in the package:type/entry form that Resources
     * uses, or no-id when there is no context or the id is -1. Other ids, including 0 or ids not
     * in the resources, go straight to getResourceName, which throws NotFoundException for them.
     */
    public static String getResourceName(Context context, int viewId) {
        // Only -1 is treated as no id here; other negative ids go on to the lookup.
        if (context != null && viewId != -1) {
            return context.getResources().getResourceName(viewId);
        }
        // This fallback has no id/ in it, so stripIdPrefix passes it through unchanged and the
        // event carries no-id.
        return "no-id";
    }

    /**
     * Nine bytes, built fresh per call.
     */
    public static String decodeUpperV() {
        return new Object() {
            int value = 1795646272;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                // A shift of 3 keeps bits 3 to 10 for the first byte.
                value = 1795646272 >>> 3; buffer[0] = (byte) value;
                value = -1899427396 >>> 2; buffer[1] = (byte) value;
                value = 2055630259 >>> 5; buffer[2] = (byte) value;
                value = 854669020 >>> 23; buffer[3] = (byte) value;
                value = -1436363481 >>> 6; buffer[4] = (byte) value;
                value = -616045696 >>> 19; buffer[5] = (byte) value;
                value = 1557552647 >>> 12; buffer[6] = (byte) value;
                value = -1097120443 >>> 14; buffer[7] = (byte) value;
                value = 1930349193 >>> 9; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-five bytes, rebuilt on each call.
     */
    public static String decodeUpperW() {
        return new Object() {
            int value = 1687201638;

            @Override
            public String toString() {
                byte[] buffer = new byte[25];
                value = 1687201638 >>> 20; buffer[0] = (byte) value;
                value = 918673709 >>> 23; buffer[1] = (byte) value;
                value = 1165197331 >>> 11; buffer[2] = (byte) value;
                value = 1306736651 >>> 21; buffer[3] = (byte) value;
                // The fifth byte is the top byte of its operand.
                value = 1924724604 >>> 24; buffer[4] = (byte) value;
                value = -585690033 >>> 22; buffer[5] = (byte) value;
                value = -636230332 >>> 19; buffer[6] = (byte) value;
                value = -1551998568 >>> 8; buffer[7] = (byte) value;
                value = 707551615 >>> 13; buffer[8] = (byte) value;
                value = -614547442 >>> 19; buffer[9] = (byte) value;
                value = -451531858 >>> 3; buffer[10] = (byte) value;
                value = 625872073 >>> 13; buffer[11] = (byte) value;
                value = -852260709 >>> 1; buffer[12] = (byte) value;
                value = -508264333 >>> 15; buffer[13] = (byte) value;
                value = -1944008564 >>> 1; buffer[14] = (byte) value;
                value = -1456153813 >>> 15; buffer[15] = (byte) value;
                value = -356887126 >>> 15; buffer[16] = (byte) value;
                value = -588708692 >>> 10; buffer[17] = (byte) value;
                value = -1406562758 >>> 10; buffer[18] = (byte) value;
                value = -584776786 >>> 22; buffer[19] = (byte) value;
                value = -1328356537 >>> 17; buffer[20] = (byte) value;
                value = 1311549164 >>> 1; buffer[21] = (byte) value;
                value = -1908198169 >>> 7; buffer[22] = (byte) value;
                value = -361985582 >>> 2; buffer[23] = (byte) value;
                value = -1679190113 >>> 4; buffer[24] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Nine-byte string built on every call.
     */
    public static String decodeUpperX() {
        return new Object() {
            int value = 584287237;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                value = 584287237 >>> 17; buffer[0] = (byte) value;
                value = 1500100008 >>> 10; buffer[1] = (byte) value;
                value = -440499326 >>> 3; buffer[2] = (byte) value;
                value = 142000863 >>> 1; buffer[3] = (byte) value;
                // This step and the last one shift by 24, so both take their operands' high bytes.
                value = 1924602599 >>> 24; buffer[4] = (byte) value;
                value = -247857029 >>> 15; buffer[5] = (byte) value;
                value = -1991082211 >>> 18; buffer[6] = (byte) value;
                value = -1823802855 >>> 3; buffer[7] = (byte) value;
                value = 1484334128 >>> 24; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-eight bytes, assembled anew on each call.
     */
    public static String decodeUpperY() {
        return new Object() {
            int value = -383027329;

            @Override
            public String toString() {
                byte[] buffer = new byte[28];
                value = -383027329 >>> 21; buffer[0] = (byte) value;
                value = 115095132 >>> 17; buffer[1] = (byte) value;
                value = -1314518604 >>> 23; buffer[2] = (byte) value;
                value = -203720381 >>> 11; buffer[3] = (byte) value;
                value = 1258931639 >>> 2; buffer[4] = (byte) value;
                value = 514353465 >>> 8; buffer[5] = (byte) value;
                value = 928523508 >>> 23; buffer[6] = (byte) value;
                value = -2111982597 >>> 7; buffer[7] = (byte) value;
                value = -691203017 >>> 4; buffer[8] = (byte) value;
                value = 674269763 >>> 15; buffer[9] = (byte) value;
                value = -509922089 >>> 14; buffer[10] = (byte) value;
                value = -1693313388 >>> 22; buffer[11] = (byte) value;
                value = -2103728483 >>> 19; buffer[12] = (byte) value;
                value = -1288926665 >>> 19; buffer[13] = (byte) value;
                value = -1848443342 >>> 18; buffer[14] = (byte) value;
                value = -973146672 >>> 2; buffer[15] = (byte) value;
                value = 1429524151 >>> 15; buffer[16] = (byte) value;
                // A 1-bit shift: this byte is bits 1 to 8 of its operand.
                value = 1619835101 >>> 1; buffer[17] = (byte) value;
                value = -1548516872 >>> 15; buffer[18] = (byte) value;
                value = -438067216 >>> 11; buffer[19] = (byte) value;
                value = 392606751 >>> 4; buffer[20] = (byte) value;
                value = 1784902371 >>> 16; buffer[21] = (byte) value;
                value = 305044934 >>> 13; buffer[22] = (byte) value;
                value = -630908708 >>> 22; buffer[23] = (byte) value;
                value = 611818880 >>> 6; buffer[24] = (byte) value;
                value = 148041642 >>> 17; buffer[25] = (byte) value;
                value = -1621345704 >>> 7; buffer[26] = (byte) value;
                value = -167511089 >>> 3; buffer[27] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * The longest builder in the class at thirty-one bytes, rebuilt per call.
     */
    public static String decodeUpperZ() {
        return new Object() {
            int value = -1483626075;

            @Override
            public String toString() {
                byte[] buffer = new byte[31];
                value = -1483626075 >>> 5; buffer[0] = (byte) value;
                value = -887522706 >>> 14; buffer[1] = (byte) value;
                value = -1505177825 >>> 20; buffer[2] = (byte) value;
                value = 43370132 >>> 4; buffer[3] = (byte) value;
                value = -664981181 >>> 22; buffer[4] = (byte) value;
                value = -1750792700 >>> 12; buffer[5] = (byte) value;
                value = -1182811302 >>> 23; buffer[6] = (byte) value;
                // This step and the one producing byte 29 shift by 24 and keep the top bytes.
                value = 1868262985 >>> 24; buffer[7] = (byte) value;
                value = -402363824 >>> 8; buffer[8] = (byte) value;
                value = 498245677 >>> 15; buffer[9] = (byte) value;
                value = -20265293 >>> 9; buffer[10] = (byte) value;
                value = -1378689562 >>> 18; buffer[11] = (byte) value;
                value = -1738175173 >>> 5; buffer[12] = (byte) value;
                value = -586974163 >>> 11; buffer[13] = (byte) value;
                value = 925352668 >>> 1; buffer[14] = (byte) value;
                value = -438283956 >>> 2; buffer[15] = (byte) value;
                value = 1742656919 >>> 2; buffer[16] = (byte) value;
                value = 1122928488 >>> 13; buffer[17] = (byte) value;
                value = 1574163712 >>> 18; buffer[18] = (byte) value;
                value = 94772894 >>> 18; buffer[19] = (byte) value;
                value = 925370223 >>> 23; buffer[20] = (byte) value;
                value = -103723798 >>> 5; buffer[21] = (byte) value;
                value = -898391682 >>> 16; buffer[22] = (byte) value;
                value = -1635523603 >>> 17; buffer[23] = (byte) value;
                value = -728990296 >>> 13; buffer[24] = (byte) value;
                value = 1083086560 >>> 13; buffer[25] = (byte) value;
                value = -315948634 >>> 2; buffer[26] = (byte) value;
                value = -504929283 >>> 12; buffer[27] = (byte) value;
                value = 881182234 >>> 23; buffer[28] = (byte) value;
                value = 1959193885 >>> 24; buffer[29] = (byte) value;
                value = -976176000 >>> 7; buffer[30] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Supplies the bundle key for the BuildInfo value in logUserInfo. It is rebuilt from eight
     * bytes each time logUserInfo runs, so changing it renames that key for every later event.
     */
    public static String decodeLowerA() {
        return new Object() {
            int value = -170208501;

            @Override
            public String toString() {
                byte[] buffer = new byte[8];
                // The first byte is bits 3 to 10 of the operand.
                value = -170208501 >>> 3; buffer[0] = (byte) value;
                value = -104666537 >>> 18; buffer[1] = (byte) value;
                value = -1219512570 >>> 4; buffer[2] = (byte) value;
                value = 990025711 >>> 6; buffer[3] = (byte) value;
                value = -1494769796 >>> 20; buffer[4] = (byte) value;
                value = -469039010 >>> 11; buffer[5] = (byte) value;
                value = -1083328823 >>> 10; buffer[6] = (byte) value;
                value = -714421746 >>> 9; buffer[7] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-eight bytes, rebuilt on each call.
     */
    public static String decodeLowerA0() {
        return new Object() {
            int value = -1615500867;

            @Override
            public String toString() {
                byte[] buffer = new byte[28];
                value = -1615500867 >>> 5; buffer[0] = (byte) value;
                value = 851061647 >>> 23; buffer[1] = (byte) value;
                value = 1537391879 >>> 22; buffer[2] = (byte) value;
                value = 778688708 >>> 21; buffer[3] = (byte) value;
                value = -814467053 >>> 16; buffer[4] = (byte) value;
                // This step and the one producing byte 18 shift by 24 and keep the high bytes.
                value = 1922680276 >>> 24; buffer[5] = (byte) value;
                value = -2132080811 >>> 4; buffer[6] = (byte) value;
                value = -871614476 >>> 13; buffer[7] = (byte) value;
                value = -976066045 >>> 18; buffer[8] = (byte) value;
                value = -963107803 >>> 20; buffer[9] = (byte) value;
                value = 1347066747 >>> 3; buffer[10] = (byte) value;
                value = 1646751193 >>> 5; buffer[11] = (byte) value;
                value = -1968803261 >>> 17; buffer[12] = (byte) value;
                value = -2066127594 >>> 14; buffer[13] = (byte) value;
                value = 245253697 >>> 21; buffer[14] = (byte) value;
                value = 486963385 >>> 22; buffer[15] = (byte) value;
                value = -225630260 >>> 13; buffer[16] = (byte) value;
                value = 1851816668 >>> 1; buffer[17] = (byte) value;
                value = 1743656467 >>> 24; buffer[18] = (byte) value;
                value = -1063166233 >>> 1; buffer[19] = (byte) value;
                value = 551303869 >>> 23; buffer[20] = (byte) value;
                value = 491548151 >>> 13; buffer[21] = (byte) value;
                value = -1311576239 >>> 18; buffer[22] = (byte) value;
                value = -1672582893 >>> 8; buffer[23] = (byte) value;
                value = 1545582440 >>> 4; buffer[24] = (byte) value;
                value = 312660834 >>> 9; buffer[25] = (byte) value;
                value = -793869887 >>> 13; buffer[26] = (byte) value;
                value = 1453677514 >>> 3; buffer[27] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Supplies the bundle key for the app version string in logUserInfo. It is built from eight
     * bytes on every call.
     */
    public static String decodeLowerB() {
        return new Object() {
            int value = 538362562;

            @Override
            public String toString() {
                byte[] buffer = new byte[8];
                value = 538362562 >>> 9; buffer[0] = (byte) value;
                value = -75042479 >>> 19; buffer[1] = (byte) value;
                value = -1830735174 >>> 17; buffer[2] = (byte) value;
                value = -2046937752 >>> 20; buffer[3] = (byte) value;
                value = -296477311 >>> 6; buffer[4] = (byte) value;
                value = -2067080990 >>> 17; buffer[5] = (byte) value;
                // The seventh byte reads bits 1 to 8 of its operand.
                value = 324849892 >>> 1; buffer[6] = (byte) value;
                value = -677953806 >>> 12; buffer[7] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Keeps the part after id/ when the name contains it exactly once. For example pkg:id/save
     * splits into pkg: and save, so save is returned. no-id has no match and is returned whole. So
     * is a:id/x_id/y, which splits into three parts. Trailing empty parts are dropped by split, so
     * abc id/ gives one part and comes back whole. A null name throws NullPointerException, which
     * logClickWithValue catches.
     */
    public static String stripIdPrefix(String resourceName) {
        // split takes a regular expression, but id/ has no special characters, so it matches
        // literally.
        String[] parts = resourceName.split("id/");
        // Any count other than two, whether one part or three or more, falls back to the
        // unmodified name.
        return parts.length == 2 ? parts[1] : resourceName;
    }

    /**
     * Supplies the bundle key for the user id in logUserInfo. It is built from nine bytes per
     * call.
     */
    public static String decodeLowerC() {
        return new Object() {
            int value = -1238710634;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                // A 20-bit shift gives bits 20 to 27 for the first byte.
                value = -1238710634 >>> 20; buffer[0] = (byte) value;
                value = 70002364 >>> 13; buffer[1] = (byte) value;
                value = -1434620177 >>> 8; buffer[2] = (byte) value;
                value = -214818572 >>> 15; buffer[3] = (byte) value;
                value = -1575460905 >>> 8; buffer[4] = (byte) value;
                value = -696869995 >>> 6; buffer[5] = (byte) value;
                value = 667697147 >>> 13; buffer[6] = (byte) value;
                value = 1840209059 >>> 21; buffer[7] = (byte) value;
                value = -1382745050 >>> 18; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-four bytes, rebuilt on every call.
     */
    public static String decodeLowerC0() {
        return new Object() {
            int value = -768185778;

            @Override
            public String toString() {
                byte[] buffer = new byte[24];
                // The first byte is bits 5 to 12 of its operand.
                value = -768185778 >>> 5; buffer[0] = (byte) value;
                value = -575481942 >>> 15; buffer[1] = (byte) value;
                value = 1534966040 >>> 22; buffer[2] = (byte) value;
                value = 433740431 >>> 14; buffer[3] = (byte) value;
                value = 2027652462 >>> 14; buffer[4] = (byte) value;
                value = -2006136631 >>> 9; buffer[5] = (byte) value;
                value = -1871433002 >>> 7; buffer[6] = (byte) value;
                value = -1032526800 >>> 9; buffer[7] = (byte) value;
                value = -722283294 >>> 6; buffer[8] = (byte) value;
                value = 778872475 >>> 13; buffer[9] = (byte) value;
                value = 975041153 >>> 23; buffer[10] = (byte) value;
                value = 1732713585 >>> 20; buffer[11] = (byte) value;
                value = -2045717961 >>> 9; buffer[12] = (byte) value;
                value = -583577984 >>> 15; buffer[13] = (byte) value;
                value = -19710192 >>> 11; buffer[14] = (byte) value;
                value = -534301939 >>> 12; buffer[15] = (byte) value;
                value = -797913967 >>> 22; buffer[16] = (byte) value;
                value = 1303074363 >>> 4; buffer[17] = (byte) value;
                value = -1988555119 >>> 5; buffer[18] = (byte) value;
                value = -1706081968 >>> 22; buffer[19] = (byte) value;
                value = -574846009 >>> 22; buffer[20] = (byte) value;
                value = 1714949412 >>> 5; buffer[21] = (byte) value;
                value = 595986244 >>> 4; buffer[22] = (byte) value;
                value = -1461215588 >>> 12; buffer[23] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Supplies the key for the one int value in logUserInfo, the user number. It is rebuilt from
     * eleven bytes each time.
     */
    public static String decodeLowerD() {
        return new Object() {
            int value = 184589077;

            @Override
            public String toString() {
                byte[] buffer = new byte[11];
                value = 184589077 >>> 3; buffer[0] = (byte) value;
                value = 2137572330 >>> 9; buffer[1] = (byte) value;
                value = 1461823205 >>> 4; buffer[2] = (byte) value;
                value = 107248775 >>> 16; buffer[3] = (byte) value;
                value = -1335920425 >>> 16; buffer[4] = (byte) value;
                value = 599606502 >>> 1; buffer[5] = (byte) value;
                value = -373349417 >>> 18; buffer[6] = (byte) value;
                value = -1915415436 >>> 18; buffer[7] = (byte) value;
                // The ninth byte is its operand's top byte.
                value = 1915670476 >>> 24; buffer[8] = (byte) value;
                value = -562136378 >>> 1; buffer[9] = (byte) value;
                value = 1097178592 >>> 16; buffer[10] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Thirteen bytes, built fresh per call.
     */
    public static String decodeLowerD0() {
        return new Object() {
            int value = 1917388323;

            @Override
            public String toString() {
                byte[] buffer = new byte[13];
                // Both this first step and the fourth shift by 24.
                value = 1917388323 >>> 24; buffer[0] = (byte) value;
                value = -2069320014 >>> 5; buffer[1] = (byte) value;
                value = 105232172 >>> 7; buffer[2] = (byte) value;
                value = 1261019019 >>> 24; buffer[3] = (byte) value;
                value = 598923351 >>> 15; buffer[4] = (byte) value;
                value = -1999568088 >>> 3; buffer[5] = (byte) value;
                value = 1617153555 >>> 5; buffer[6] = (byte) value;
                value = 94922211 >>> 8; buffer[7] = (byte) value;
                value = -1298396444 >>> 1; buffer[8] = (byte) value;
                value = -1424684437 >>> 5; buffer[9] = (byte) value;
                value = 2129719922 >>> 9; buffer[10] = (byte) value;
                value = 1276881291 >>> 14; buffer[11] = (byte) value;
                value = 104175027 >>> 20; buffer[12] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Supplies the bundle key for the user label in logUserInfo. It is rebuilt from nine bytes per
     * call.
     */
    public static String decodeLowerE() {
        return new Object() {
            int value = -1947167197;

            @Override
            public String toString() {
                byte[] buffer = new byte[9];
                value = -1947167197 >>> 4; buffer[0] = (byte) value;
                value = -87875916 >>> 17; buffer[1] = (byte) value;
                value = 1007382895 >>> 11; buffer[2] = (byte) value;
                value = -597416250 >>> 16; buffer[3] = (byte) value;
                // The fifth byte takes the top eight bits of its operand.
                value = 1599225732 >>> 24; buffer[4] = (byte) value;
                value = 1322134165 >>> 21; buffer[5] = (byte) value;
                value = 1489224395 >>> 1; buffer[6] = (byte) value;
                value = 1859952718 >>> 14; buffer[7] = (byte) value;
                value = -1438063078 >>> 9; buffer[8] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twelve bytes, rebuilt on each call.
     */
    public static String decodeLowerE0() {
        return new Object() {
            int value = -342570908;

            @Override
            public String toString() {
                byte[] buffer = new byte[12];
                value = -342570908 >>> 19; buffer[0] = (byte) value;
                value = 607447681 >>> 9; buffer[1] = (byte) value;
                value = 1757639019 >>> 11; buffer[2] = (byte) value;
                value = 371179621 >>> 20; buffer[3] = (byte) value;
                value = 772644052 >>> 13; buffer[4] = (byte) value;
                value = 820502126 >>> 6; buffer[5] = (byte) value;
                value = 1643174866 >>> 3; buffer[6] = (byte) value;
                value = 852140912 >>> 23; buffer[7] = (byte) value;
                value = 170549403 >>> 13; buffer[8] = (byte) value;
                value = 597577297 >>> 14; buffer[9] = (byte) value;
                value = 471232125 >>> 8; buffer[10] = (byte) value;
                // The last step uses a shift of 2, so it reads bits 2 to 9.
                value = -122868340 >>> 2; buffer[11] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eleven-byte string built on each call.
     */
    public static String decodeLowerF() {
        return new Object() {
            int value = -181131627;

            @Override
            public String toString() {
                byte[] buffer = new byte[11];
                value = -181131627 >>> 15; buffer[0] = (byte) value;
                value = 2008522429 >>> 15; buffer[1] = (byte) value;
                value = -1667028262 >>> 1; buffer[2] = (byte) value;
                value = 90212555 >>> 1; buffer[3] = (byte) value;
                value = -91971073 >>> 7; buffer[4] = (byte) value;
                value = 1387976971 >>> 9; buffer[5] = (byte) value;
                // The seventh byte comes from its operand's top byte.
                value = 1773633684 >>> 24; buffer[6] = (byte) value;
                value = -420071197 >>> 12; buffer[7] = (byte) value;
                value = 919366572 >>> 8; buffer[8] = (byte) value;
                value = 1127089554 >>> 19; buffer[9] = (byte) value;
                value = 338833075 >>> 15; buffer[10] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Seventeen bytes, assembled anew per call.
     */
    public static String decodeLowerF0() {
        return new Object() {
            int value = 2006597967;

            @Override
            public String toString() {
                byte[] buffer = new byte[17];
                value = 2006597967 >>> 2; buffer[0] = (byte) value;
                value = -376087411 >>> 18; buffer[1] = (byte) value;
                value = 668142587 >>> 11; buffer[2] = (byte) value;
                value = -83829589 >>> 6; buffer[3] = (byte) value;
                value = 1490098965 >>> 22; buffer[4] = (byte) value;
                value = -1006263995 >>> 10; buffer[5] = (byte) value;
                value = 966171453 >>> 12; buffer[6] = (byte) value;
                // This step and the one producing byte 14 shift by 24.
                value = 1851123064 >>> 24; buffer[7] = (byte) value;
                value = 278521713 >>> 14; buffer[8] = (byte) value;
                value = -1211074794 >>> 14; buffer[9] = (byte) value;
                value = -2126076357 >>> 4; buffer[10] = (byte) value;
                value = 1564154680 >>> 22; buffer[11] = (byte) value;
                value = -1259295635 >>> 23; buffer[12] = (byte) value;
                value = -1770625767 >>> 16; buffer[13] = (byte) value;
                value = 1773916537 >>> 24; buffer[14] = (byte) value;
                value = 608936610 >>> 11; buffer[15] = (byte) value;
                value = 1608239431 >>> 11; buffer[16] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fourteen bytes, rebuilt per call.
     */
    public static String decodeLowerG() {
        return new Object() {
            int value = -2101666426;

            @Override
            public String toString() {
                byte[] buffer = new byte[14];
                // A 2-bit shift gives bits 2 to 9 for the first byte.
                value = -2101666426 >>> 2; buffer[0] = (byte) value;
                value = -927836560 >>> 15; buffer[1] = (byte) value;
                value = -1867313430 >>> 22; buffer[2] = (byte) value;
                value = 1172609995 >>> 6; buffer[3] = (byte) value;
                value = -61959117 >>> 13; buffer[4] = (byte) value;
                value = -1488592587 >>> 20; buffer[5] = (byte) value;
                value = -1486595084 >>> 6; buffer[6] = (byte) value;
                value = -1484114192 >>> 7; buffer[7] = (byte) value;
                value = 272109969 >>> 6; buffer[8] = (byte) value;
                value = -1253129458 >>> 3; buffer[9] = (byte) value;
                value = 1570335190 >>> 8; buffer[10] = (byte) value;
                value = -877243347 >>> 15; buffer[11] = (byte) value;
                value = 212418766 >>> 21; buffer[12] = (byte) value;
                value = 93482137 >>> 18; buffer[13] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-two bytes, rebuilt on every call.
     */
    public static String decodeLowerG0() {
        return new Object() {
            int value = 531971613;

            @Override
            public String toString() {
                byte[] buffer = new byte[22];
                value = 531971613 >>> 12; buffer[0] = (byte) value;
                // This step and the fifth one take the top bytes of their operands.
                value = 1708975297 >>> 24; buffer[1] = (byte) value;
                value = 650465670 >>> 2; buffer[2] = (byte) value;
                value = 1402348850 >>> 19; buffer[3] = (byte) value;
                value = 1669767997 >>> 24; buffer[4] = (byte) value;
                value = 1450729889 >>> 2; buffer[5] = (byte) value;
                value = 972502185 >>> 7; buffer[6] = (byte) value;
                value = -2110414407 >>> 2; buffer[7] = (byte) value;
                value = 913453284 >>> 20; buffer[8] = (byte) value;
                value = 1509209755 >>> 1; buffer[9] = (byte) value;
                value = -732275489 >>> 14; buffer[10] = (byte) value;
                value = 237265869 >>> 12; buffer[11] = (byte) value;
                value = -615822510 >>> 11; buffer[12] = (byte) value;
                value = -1886904880 >>> 2; buffer[13] = (byte) value;
                value = 1347663746 >>> 22; buffer[14] = (byte) value;
                value = 372164499 >>> 9; buffer[15] = (byte) value;
                value = 586413288 >>> 1; buffer[16] = (byte) value;
                value = 1800046720 >>> 19; buffer[17] = (byte) value;
                value = 826137030 >>> 10; buffer[18] = (byte) value;
                value = -962869295 >>> 20; buffer[19] = (byte) value;
                value = -346252026 >>> 6; buffer[20] = (byte) value;
                value = 880896970 >>> 3; buffer[21] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fourteen bytes, built fresh per call.
     */
    public static String decodeLowerH() {
        return new Object() {
            int value = -1286060944;

            @Override
            public String toString() {
                byte[] buffer = new byte[14];
                value = -1286060944 >>> 14; buffer[0] = (byte) value;
                value = -699913418 >>> 20; buffer[1] = (byte) value;
                // A 23-bit shift keeps bits 23 to 30, just below the sign bit.
                value = 556098747 >>> 23; buffer[2] = (byte) value;
                value = -1581500934 >>> 18; buffer[3] = (byte) value;
                value = -446416376 >>> 7; buffer[4] = (byte) value;
                value = -1092608705 >>> 6; buffer[5] = (byte) value;
                value = 1908305761 >>> 18; buffer[6] = (byte) value;
                value = 515486754 >>> 10; buffer[7] = (byte) value;
                value = 1485918129 >>> 8; buffer[8] = (byte) value;
                value = 359535547 >>> 13; buffer[9] = (byte) value;
                value = 1932164485 >>> 19; buffer[10] = (byte) value;
                value = 1550104322 >>> 7; buffer[11] = (byte) value;
                value = -1708351082 >>> 13; buffer[12] = (byte) value;
                value = 465847886 >>> 4; buffer[13] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Five bytes, rebuilt on each call.
     */
    public static String decodeLowerH0() {
        return new Object() {
            int value = -1311912879;

            @Override
            public String toString() {
                byte[] buffer = new byte[5];
                value = -1311912879 >>> 10; buffer[0] = (byte) value;
                value = 565447896 >>> 15; buffer[1] = (byte) value;
                // This step reads bits 1 to 8 of its operand.
                value = -1147342142 >>> 1; buffer[2] = (byte) value;
                value = -1994607906 >>> 14; buffer[3] = (byte) value;
                value = 1448457510 >>> 20; buffer[4] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eight-byte string built per call.
     */
    public static String decodeLowerI() {
        return new Object() {
            int value = -752229623;

            @Override
            public String toString() {
                byte[] buffer = new byte[8];
                value = -752229623 >>> 3; buffer[0] = (byte) value;
                value = 1735804841 >>> 12; buffer[1] = (byte) value;
                value = -1554985212 >>> 23; buffer[2] = (byte) value;
                value = 410811344 >>> 22; buffer[3] = (byte) value;
                value = 967135204 >>> 18; buffer[4] = (byte) value;
                // The sixth byte is its operand's top eight bits.
                value = 1813663004 >>> 24; buffer[5] = (byte) value;
                value = 2079168315 >>> 10; buffer[6] = (byte) value;
                value = -946271204 >>> 14; buffer[7] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eighteen bytes, rebuilt each call.
     */
    public static String decodeLowerI0() {
        return new Object() {
            int value = 1419783794;

            @Override
            public String toString() {
                byte[] buffer = new byte[18];
                // The first byte is bits 5 to 12 of its operand.
                value = 1419783794 >>> 5; buffer[0] = (byte) value;
                value = 1183457627 >>> 20; buffer[1] = (byte) value;
                value = -860357668 >>> 15; buffer[2] = (byte) value;
                value = 716636668 >>> 12; buffer[3] = (byte) value;
                value = 1009219751 >>> 15; buffer[4] = (byte) value;
                value = 506166176 >>> 11; buffer[5] = (byte) value;
                value = 1679520674 >>> 3; buffer[6] = (byte) value;
                value = -78843290 >>> 19; buffer[7] = (byte) value;
                value = -1212389738 >>> 8; buffer[8] = (byte) value;
                value = -864445885 >>> 16; buffer[9] = (byte) value;
                value = -1798280227 >>> 14; buffer[10] = (byte) value;
                value = -1935419159 >>> 6; buffer[11] = (byte) value;
                value = 980878040 >>> 23; buffer[12] = (byte) value;
                value = -1933126811 >>> 9; buffer[13] = (byte) value;
                value = -934653480 >>> 2; buffer[14] = (byte) value;
                value = 2127799112 >>> 17; buffer[15] = (byte) value;
                value = -222582899 >>> 11; buffer[16] = (byte) value;
                value = 1467604233 >>> 16; buffer[17] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Nineteen bytes, built fresh per call.
     */
    public static String decodeLowerJ() {
        return new Object() {
            int value = 1644713246;

            @Override
            public String toString() {
                byte[] buffer = new byte[19];
                value = 1644713246 >>> 19; buffer[0] = (byte) value;
                value = 1876328899 >>> 2; buffer[1] = (byte) value;
                // A shift of 1 keeps bits 1 to 8.
                value = 1486381281 >>> 1; buffer[2] = (byte) value;
                value = -1247374128 >>> 6; buffer[3] = (byte) value;
                value = 959625649 >>> 15; buffer[4] = (byte) value;
                value = -1171007873 >>> 23; buffer[5] = (byte) value;
                value = -1660517856 >>> 22; buffer[6] = (byte) value;
                value = -526761356 >>> 14; buffer[7] = (byte) value;
                value = 1751573353 >>> 12; buffer[8] = (byte) value;
                value = -1295024935 >>> 17; buffer[9] = (byte) value;
                value = 2048709005 >>> 14; buffer[10] = (byte) value;
                value = -798753510 >>> 22; buffer[11] = (byte) value;
                value = 1281478588 >>> 21; buffer[12] = (byte) value;
                value = 1330194244 >>> 4; buffer[13] = (byte) value;
                value = 1940081199 >>> 11; buffer[14] = (byte) value;
                value = -288427188 >>> 21; buffer[15] = (byte) value;
                value = -1033266892 >>> 16; buffer[16] = (byte) value;
                value = -428545630 >>> 16; buffer[17] = (byte) value;
                value = -1177607798 >>> 13; buffer[18] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eighteen bytes, rebuilt on every call.
     */
    public static String decodeLowerJ0() {
        return new Object() {
            int value = -2077632553;

            @Override
            public String toString() {
                byte[] buffer = new byte[18];
                value = -2077632553 >>> 15; buffer[0] = (byte) value;
                value = -1227665163 >>> 20; buffer[1] = (byte) value;
                // A 2-bit shift reads bits 2 to 9 for this byte.
                value = -395252348 >>> 2; buffer[2] = (byte) value;
                value = -1492755284 >>> 6; buffer[3] = (byte) value;
                value = -1264755444 >>> 6; buffer[4] = (byte) value;
                value = 68695309 >>> 20; buffer[5] = (byte) value;
                value = 1006515740 >>> 7; buffer[6] = (byte) value;
                value = 1393055147 >>> 19; buffer[7] = (byte) value;
                value = -1222599526 >>> 6; buffer[8] = (byte) value;
                value = -613860111 >>> 19; buffer[9] = (byte) value;
                value = 553622627 >>> 23; buffer[10] = (byte) value;
                value = 1099809593 >>> 18; buffer[11] = (byte) value;
                value = -1659571808 >>> 22; buffer[12] = (byte) value;
                value = -630858594 >>> 22; buffer[13] = (byte) value;
                value = 250360642 >>> 17; buffer[14] = (byte) value;
                value = -1127085105 >>> 17; buffer[15] = (byte) value;
                value = 1525242286 >>> 17; buffer[16] = (byte) value;
                value = -1969328602 >>> 14; buffer[17] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eight bytes, built per call.
     */
    public static String decodeLowerK() {
        return new Object() {
            int value = 1483130397;

            @Override
            public String toString() {
                byte[] buffer = new byte[8];
                // A 22-bit shift keeps bits 22 to 29.
                value = 1483130397 >>> 22; buffer[0] = (byte) value;
                value = -1203122226 >>> 23; buffer[1] = (byte) value;
                value = 1640190418 >>> 18; buffer[2] = (byte) value;
                value = -22534239 >>> 17; buffer[3] = (byte) value;
                value = -1022671579 >>> 11; buffer[4] = (byte) value;
                value = -215346267 >>> 19; buffer[5] = (byte) value;
                value = 1835897742 >>> 16; buffer[6] = (byte) value;
                value = 1497692651 >>> 22; buffer[7] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Ten bytes, rebuilt each call.
     */
    public static String decodeLowerK0() {
        return new Object() {
            int value = -598022268;

            @Override
            public String toString() {
                byte[] buffer = new byte[10];
                value = -598022268 >>> 9; buffer[0] = (byte) value;
                value = -828862747 >>> 21; buffer[1] = (byte) value;
                // The third byte is the top byte of its operand.
                value = 1927363434 >>> 24; buffer[2] = (byte) value;
                value = 576733963 >>> 3; buffer[3] = (byte) value;
                value = 618502286 >>> 14; buffer[4] = (byte) value;
                value = -114660597 >>> 3; buffer[5] = (byte) value;
                value = -111233738 >>> 4; buffer[6] = (byte) value;
                value = -1637213199 >>> 22; buffer[7] = (byte) value;
                value = 652505798 >>> 20; buffer[8] = (byte) value;
                value = 417857902 >>> 22; buffer[9] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, rebuilt per call.
     */
    public static String decodeLowerL() {
        return new Object() {
            int value = -343365111;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                value = -343365111 >>> 3; buffer[0] = (byte) value;
                value = 1806618256 >>> 19; buffer[1] = (byte) value;
                // This step takes its operand's top eight bits.
                value = 1946987606 >>> 24; buffer[2] = (byte) value;
                value = 506391812 >>> 5; buffer[3] = (byte) value;
                value = -910010006 >>> 11; buffer[4] = (byte) value;
                value = -1164745294 >>> 8; buffer[5] = (byte) value;
                value = 1441020320 >>> 18; buffer[6] = (byte) value;
                value = -1116149726 >>> 5; buffer[7] = (byte) value;
                value = -1314379132 >>> 23; buffer[8] = (byte) value;
                value = -586220354 >>> 22; buffer[9] = (byte) value;
                value = 884310968 >>> 23; buffer[10] = (byte) value;
                value = 2002869728 >>> 20; buffer[11] = (byte) value;
                value = 1338844863 >>> 13; buffer[12] = (byte) value;
                value = 1463854061 >>> 20; buffer[13] = (byte) value;
                value = 395724824 >>> 20; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fourteen bytes, built on every call.
     */
    public static String decodeLowerL0() {
        return new Object() {
            int value = 238803872;

            @Override
            public String toString() {
                byte[] buffer = new byte[14];
                value = 238803872 >>> 3; buffer[0] = (byte) value;
                value = 1368965945 >>> 9; buffer[1] = (byte) value;
                value = 758205142 >>> 15; buffer[2] = (byte) value;
                value = -191847110 >>> 4; buffer[3] = (byte) value;
                value = 298269220 >>> 7; buffer[4] = (byte) value;
                value = 980080007 >>> 2; buffer[5] = (byte) value;
                value = -341413861 >>> 19; buffer[6] = (byte) value;
                value = 1599074767 >>> 2; buffer[7] = (byte) value;
                // The ninth byte comes from the high byte of its operand.
                value = 1218268627 >>> 24; buffer[8] = (byte) value;
                value = 496398209 >>> 18; buffer[9] = (byte) value;
                value = -2090236828 >>> 10; buffer[10] = (byte) value;
                value = -1829315800 >>> 6; buffer[11] = (byte) value;
                value = -1606489741 >>> 9; buffer[12] = (byte) value;
                value = -853793575 >>> 21; buffer[13] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Supplies the event name that logUserInfo sends under extraEventKey. It is the shortest
     * builder in the class, four bytes, and is rebuilt on each send.
     */
    public static String decodeLowerM() {
        return new Object() {
            int value = 1032086295;

            @Override
            public String toString() {
                byte[] buffer = new byte[4];
                // The first byte is bits 3 to 10 of its operand.
                value = 1032086295 >>> 3; buffer[0] = (byte) value;
                value = 1169562745 >>> 12; buffer[1] = (byte) value;
                value = -613080029 >>> 19; buffer[2] = (byte) value;
                value = -733689772 >>> 9; buffer[3] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fourteen bytes, rebuilt per call.
     */
    public static String decodeLowerM0() {
        return new Object() {
            int value = -1789080272;

            @Override
            public String toString() {
                byte[] buffer = new byte[14];
                value = -1789080272 >>> 18; buffer[0] = (byte) value;
                value = 976586496 >>> 10; buffer[1] = (byte) value;
                value = -1724526916 >>> 15; buffer[2] = (byte) value;
                value = -644586226 >>> 18; buffer[3] = (byte) value;
                value = -2010819535 >>> 10; buffer[4] = (byte) value;
                value = -1715453932 >>> 18; buffer[5] = (byte) value;
                value = -1996684091 >>> 10; buffer[6] = (byte) value;
                // This byte reads bits 1 to 8 of its operand.
                value = -851321657 >>> 1; buffer[7] = (byte) value;
                value = 1295916301 >>> 6; buffer[8] = (byte) value;
                value = 882667720 >>> 23; buffer[9] = (byte) value;
                value = -553789426 >>> 10; buffer[10] = (byte) value;
                value = 1516198565 >>> 22; buffer[11] = (byte) value;
                value = 2051336211 >>> 9; buffer[12] = (byte) value;
                value = -1250307453 >>> 16; buffer[13] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty bytes, built fresh on each call.
     */
    public static String decodeLowerN() {
        return new Object() {
            int value = 1119530040;

            @Override
            public String toString() {
                byte[] buffer = new byte[20];
                // This first step and the tenth both shift by 24.
                value = 1119530040 >>> 24; buffer[0] = (byte) value;
                value = -1004810045 >>> 1; buffer[1] = (byte) value;
                value = -1160009651 >>> 14; buffer[2] = (byte) value;
                value = 218927430 >>> 13; buffer[3] = (byte) value;
                value = -176773197 >>> 9; buffer[4] = (byte) value;
                value = -2063702656 >>> 8; buffer[5] = (byte) value;
                value = 452869026 >>> 3; buffer[6] = (byte) value;
                value = -1652897971 >>> 4; buffer[7] = (byte) value;
                value = 1682782353 >>> 13; buffer[8] = (byte) value;
                value = 1848932384 >>> 24; buffer[9] = (byte) value;
                value = -66257345 >>> 13; buffer[10] = (byte) value;
                value = -1878102956 >>> 13; buffer[11] = (byte) value;
                value = -1634712870 >>> 14; buffer[12] = (byte) value;
                value = -1962510800 >>> 4; buffer[13] = (byte) value;
                value = -1544230670 >>> 9; buffer[14] = (byte) value;
                value = -765885617 >>> 3; buffer[15] = (byte) value;
                value = 1112149465 >>> 2; buffer[16] = (byte) value;
                value = 439677808 >>> 15; buffer[17] = (byte) value;
                value = -1365591335 >>> 21; buffer[18] = (byte) value;
                value = -1483152182 >>> 20; buffer[19] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, rebuilt every call.
     */
    public static String decodeLowerN0() {
        return new Object() {
            int value = -1074700678;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                value = -1074700678 >>> 10; buffer[0] = (byte) value;
                value = 2097884297 >>> 11; buffer[1] = (byte) value;
                value = 394812178 >>> 6; buffer[2] = (byte) value;
                value = 1770865670 >>> 18; buffer[3] = (byte) value;
                value = 1542480556 >>> 22; buffer[4] = (byte) value;
                value = -550826585 >>> 5; buffer[5] = (byte) value;
                value = 2000227499 >>> 5; buffer[6] = (byte) value;
                value = 1763972859 >>> 12; buffer[7] = (byte) value;
                value = 1365503839 >>> 16; buffer[8] = (byte) value;
                value = -689903373 >>> 9; buffer[9] = (byte) value;
                // A 2-bit shift gives bits 2 to 9 for this byte.
                value = 1851508134 >>> 2; buffer[10] = (byte) value;
                value = -337799435 >>> 14; buffer[11] = (byte) value;
                value = 71148883 >>> 10; buffer[12] = (byte) value;
                value = -829320497 >>> 21; buffer[13] = (byte) value;
                value = 1910395798 >>> 14; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, built per call.
     */
    public static String decodeLowerO() {
        return new Object() {
            int value = 1652660353;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                value = 1652660353 >>> 6; buffer[0] = (byte) value;
                value = 1120463784 >>> 9; buffer[1] = (byte) value;
                value = 60970426 >>> 19; buffer[2] = (byte) value;
                value = -1050861897 >>> 14; buffer[3] = (byte) value;
                value = -1679542266 >>> 22; buffer[4] = (byte) value;
                value = 112036283 >>> 2; buffer[5] = (byte) value;
                value = 713846617 >>> 14; buffer[6] = (byte) value;
                value = 670804590 >>> 5; buffer[7] = (byte) value;
                value = 1612273457 >>> 14; buffer[8] = (byte) value;
                value = 187462674 >>> 8; buffer[9] = (byte) value;
                value = 1524224855 >>> 10; buffer[10] = (byte) value;
                // This operand is small, but the cast still keeps just bits 9 to 16 of it.
                value = 1626944 >>> 9; buffer[11] = (byte) value;
                value = 1306014821 >>> 21; buffer[12] = (byte) value;
                value = 868890902 >>> 23; buffer[13] = (byte) value;
                value = 331015815 >>> 9; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-two bytes, rebuilt on each call.
     */
    public static String decodeLowerO0() {
        return new Object() {
            int value = -1417482899;

            @Override
            public String toString() {
                byte[] buffer = new byte[22];
                value = -1417482899 >>> 23; buffer[0] = (byte) value;
                value = -1213042939 >>> 8; buffer[1] = (byte) value;
                value = -1127442643 >>> 4; buffer[2] = (byte) value;
                value = 271057759 >>> 3; buffer[3] = (byte) value;
                value = 1849157030 >>> 15; buffer[4] = (byte) value;
                value = -1207480183 >>> 12; buffer[5] = (byte) value;
                value = -1463460956 >>> 3; buffer[6] = (byte) value;
                value = -1102835417 >>> 16; buffer[7] = (byte) value;
                value = -1294315344 >>> 23; buffer[8] = (byte) value;
                value = -1236977028 >>> 7; buffer[9] = (byte) value;
                value = -565434669 >>> 13; buffer[10] = (byte) value;
                value = -777155276 >>> 5; buffer[11] = (byte) value;
                value = 919213883 >>> 20; buffer[12] = (byte) value;
                value = -917824282 >>> 6; buffer[13] = (byte) value;
                value = -113063894 >>> 5; buffer[14] = (byte) value;
                value = 105563968 >>> 9; buffer[15] = (byte) value;
                value = -489041844 >>> 10; buffer[16] = (byte) value;
                value = -196248756 >>> 3; buffer[17] = (byte) value;
                value = -166663717 >>> 2; buffer[18] = (byte) value;
                value = -426093614 >>> 20; buffer[19] = (byte) value;
                value = -1512913991 >>> 18; buffer[20] = (byte) value;
                // The last step keeps bits 15 to 22 of its negative operand, so the sign bit does
                // not reach this byte.
                value = -4399482 >>> 15; buffer[21] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Thirteen bytes, rebuilt per call.
     */
    public static String decodeLowerP() {
        return new Object() {
            int value = 90380147;

            @Override
            public String toString() {
                byte[] buffer = new byte[13];
                // An 11-bit shift gives bits 11 to 18.
                value = 90380147 >>> 11; buffer[0] = (byte) value;
                value = -1521599573 >>> 3; buffer[1] = (byte) value;
                value = -1656815543 >>> 22; buffer[2] = (byte) value;
                value = 243760269 >>> 21; buffer[3] = (byte) value;
                value = 1143924478 >>> 4; buffer[4] = (byte) value;
                value = -420612375 >>> 20; buffer[5] = (byte) value;
                value = 857715246 >>> 20; buffer[6] = (byte) value;
                value = -1063432182 >>> 10; buffer[7] = (byte) value;
                value = 84024308 >>> 6; buffer[8] = (byte) value;
                value = 1885849821 >>> 16; buffer[9] = (byte) value;
                value = 2134219972 >>> 10; buffer[10] = (byte) value;
                value = -281644037 >>> 15; buffer[11] = (byte) value;
                value = -1717150984 >>> 12; buffer[12] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twelve bytes, built fresh each call.
     */
    public static String decodeLowerP0() {
        return new Object() {
            int value = -1433683343;

            @Override
            public String toString() {
                byte[] buffer = new byte[12];
                value = -1433683343 >>> 11; buffer[0] = (byte) value;
                value = 349951368 >>> 14; buffer[1] = (byte) value;
                value = -1407409916 >>> 14; buffer[2] = (byte) value;
                value = -131251364 >>> 3; buffer[3] = (byte) value;
                value = -76678181 >>> 13; buffer[4] = (byte) value;
                value = 111632137 >>> 12; buffer[5] = (byte) value;
                value = 619252582 >>> 17; buffer[6] = (byte) value;
                value = 1985279676 >>> 14; buffer[7] = (byte) value;
                // This step and the one producing byte 10 take their operands' top bytes.
                value = 1958788102 >>> 24; buffer[8] = (byte) value;
                value = -1291027255 >>> 19; buffer[9] = (byte) value;
                value = 1925476868 >>> 24; buffer[10] = (byte) value;
                value = 768515234 >>> 13; buffer[11] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, rebuilt on every call.
     */
    public static String decodeLowerQ() {
        return new Object() {
            int value = -82139614;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                value = -82139614 >>> 4; buffer[0] = (byte) value;
                // The second byte is its operand's top eight bits.
                value = 1964560863 >>> 24; buffer[1] = (byte) value;
                value = -219652665 >>> 17; buffer[2] = (byte) value;
                value = 1037070198 >>> 18; buffer[3] = (byte) value;
                value = 730183579 >>> 7; buffer[4] = (byte) value;
                value = 1536654145 >>> 22; buffer[5] = (byte) value;
                value = -1574123093 >>> 10; buffer[6] = (byte) value;
                value = 950759079 >>> 1; buffer[7] = (byte) value;
                value = 2107083507 >>> 18; buffer[8] = (byte) value;
                value = 949818176 >>> 14; buffer[9] = (byte) value;
                value = 594449974 >>> 13; buffer[10] = (byte) value;
                value = -1390136211 >>> 21; buffer[11] = (byte) value;
                value = 1118681745 >>> 10; buffer[12] = (byte) value;
                value = 358173932 >>> 5; buffer[13] = (byte) value;
                value = 971557965 >>> 23; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Eleven bytes, rebuilt per call.
     */
    public static String decodeLowerQ0() {
        return new Object() {
            int value = -1799715364;

            @Override
            public String toString() {
                byte[] buffer = new byte[11];
                // The first byte is bits 2 to 9 of its operand.
                value = -1799715364 >>> 2; buffer[0] = (byte) value;
                value = -1280902253 >>> 12; buffer[1] = (byte) value;
                value = -196661303 >>> 12; buffer[2] = (byte) value;
                value = -1783823253 >>> 18; buffer[3] = (byte) value;
                value = 385295542 >>> 20; buffer[4] = (byte) value;
                value = -581212332 >>> 22; buffer[5] = (byte) value;
                value = -1797446854 >>> 14; buffer[6] = (byte) value;
                value = 1325741485 >>> 12; buffer[7] = (byte) value;
                value = 1164717523 >>> 2; buffer[8] = (byte) value;
                value = 1617937928 >>> 16; buffer[9] = (byte) value;
                value = -603235869 >>> 22; buffer[10] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Thirteen bytes, built on each call.
     */
    public static String decodeLowerR() {
        return new Object() {
            int value = 1189851514;

            @Override
            public String toString() {
                byte[] buffer = new byte[13];
                value = 1189851514 >>> 7; buffer[0] = (byte) value;
                value = 2022841815 >>> 2; buffer[1] = (byte) value;
                value = -1944630364 >>> 3; buffer[2] = (byte) value;
                value = 96869668 >>> 6; buffer[3] = (byte) value;
                // A 1-bit shift keeps bits 1 to 8 for this byte.
                value = 1089592542 >>> 1; buffer[4] = (byte) value;
                value = -1455983757 >>> 15; buffer[5] = (byte) value;
                value = 260867417 >>> 14; buffer[6] = (byte) value;
                value = -358520111 >>> 19; buffer[7] = (byte) value;
                value = -1552960232 >>> 16; buffer[8] = (byte) value;
                value = -11322211 >>> 11; buffer[9] = (byte) value;
                value = 871188407 >>> 23; buffer[10] = (byte) value;
                value = -296014484 >>> 14; buffer[11] = (byte) value;
                value = -1020671093 >>> 19; buffer[12] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Seventeen bytes, rebuilt per call.
     */
    public static String decodeLowerS() {
        return new Object() {
            int value = -1317811581;

            @Override
            public String toString() {
                byte[] buffer = new byte[17];
                value = -1317811581 >>> 23; buffer[0] = (byte) value;
                value = 1630252355 >>> 11; buffer[1] = (byte) value;
                value = 1000546152 >>> 19; buffer[2] = (byte) value;
                value = 626861914 >>> 14; buffer[3] = (byte) value;
                // This byte reads bits 1 to 8 of its operand.
                value = 2134244062 >>> 1; buffer[4] = (byte) value;
                value = -1024601000 >>> 13; buffer[5] = (byte) value;
                value = 1497666216 >>> 16; buffer[6] = (byte) value;
                value = -1319864007 >>> 2; buffer[7] = (byte) value;
                value = -500938219 >>> 19; buffer[8] = (byte) value;
                value = 1311495473 >>> 4; buffer[9] = (byte) value;
                value = 2042498453 >>> 2; buffer[10] = (byte) value;
                value = -852036699 >>> 3; buffer[11] = (byte) value;
                value = 817509698 >>> 15; buffer[12] = (byte) value;
                value = 221812781 >>> 21; buffer[13] = (byte) value;
                value = -230082835 >>> 4; buffer[14] = (byte) value;
                value = 1741861783 >>> 7; buffer[15] = (byte) value;
                value = 900444621 >>> 2; buffer[16] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, built fresh each call.
     */
    public static String decodeLowerT() {
        return new Object() {
            int value = 1394036714;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                // A 19-bit shift gives bits 19 to 26.
                value = 1394036714 >>> 19; buffer[0] = (byte) value;
                value = -1747107379 >>> 14; buffer[1] = (byte) value;
                value = 166820772 >>> 3; buffer[2] = (byte) value;
                value = -21336145 >>> 15; buffer[3] = (byte) value;
                value = 385449908 >>> 20; buffer[4] = (byte) value;
                value = -1494969080 >>> 20; buffer[5] = (byte) value;
                value = 689045130 >>> 18; buffer[6] = (byte) value;
                value = -1337016231 >>> 16; buffer[7] = (byte) value;
                value = 1216688329 >>> 21; buffer[8] = (byte) value;
                value = 2035544417 >>> 18; buffer[9] = (byte) value;
                value = -74745458 >>> 11; buffer[10] = (byte) value;
                value = -1196538466 >>> 2; buffer[11] = (byte) value;
                value = 269282614 >>> 13; buffer[12] = (byte) value;
                value = 1222750388 >>> 10; buffer[13] = (byte) value;
                value = 1850420993 >>> 11; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-five bytes, rebuilt on each call.
     */
    public static String decodeLowerU() {
        return new Object() {
            int value = 1655812781;

            @Override
            public String toString() {
                byte[] buffer = new byte[25];
                // Bytes 0, 7 and 22 all come from their operands' top bytes.
                value = 1655812781 >>> 24; buffer[0] = (byte) value;
                value = 981791749 >>> 23; buffer[1] = (byte) value;
                value = -1937892912 >>> 2; buffer[2] = (byte) value;
                value = 1758699686 >>> 11; buffer[3] = (byte) value;
                value = 1521992717 >>> 15; buffer[4] = (byte) value;
                value = 191964205 >>> 19; buffer[5] = (byte) value;
                value = -735796355 >>> 7; buffer[6] = (byte) value;
                value = 1776769536 >>> 24; buffer[7] = (byte) value;
                value = -977581539 >>> 18; buffer[8] = (byte) value;
                value = 1051882239 >>> 15; buffer[9] = (byte) value;
                value = 803935441 >>> 4; buffer[10] = (byte) value;
                value = 975067024 >>> 14; buffer[11] = (byte) value;
                value = -1830485559 >>> 12; buffer[12] = (byte) value;
                value = -1849260296 >>> 12; buffer[13] = (byte) value;
                value = -151957071 >>> 20; buffer[14] = (byte) value;
                value = -587293780 >>> 6; buffer[15] = (byte) value;
                value = 1727830829 >>> 3; buffer[16] = (byte) value;
                value = -1975113113 >>> 5; buffer[17] = (byte) value;
                value = 750145253 >>> 21; buffer[18] = (byte) value;
                value = 1068666526 >>> 5; buffer[19] = (byte) value;
                value = -344971442 >>> 4; buffer[20] = (byte) value;
                value = 1687475185 >>> 9; buffer[21] = (byte) value;
                value = 1855715754 >>> 24; buffer[22] = (byte) value;
                value = -27156669 >>> 10; buffer[23] = (byte) value;
                value = 1104135970 >>> 18; buffer[24] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-three bytes, rebuilt per call.
     */
    public static String decodeLowerV() {
        return new Object() {
            int value = 1728856805;

            @Override
            public String toString() {
                byte[] buffer = new byte[23];
                value = 1728856805 >>> 13; buffer[0] = (byte) value;
                value = 283834718 >>> 17; buffer[1] = (byte) value;
                value = 759644484 >>> 12; buffer[2] = (byte) value;
                value = -1660702713 >>> 22; buffer[3] = (byte) value;
                value = -1214550949 >>> 23; buffer[4] = (byte) value;
                // This step reads bits 1 to 8 of a negative operand, so the sign bit plays no
                // part.
                value = -1231055140 >>> 1; buffer[5] = (byte) value;
                value = 879519943 >>> 20; buffer[6] = (byte) value;
                value = 2041322068 >>> 6; buffer[7] = (byte) value;
                value = 1136712901 >>> 9; buffer[8] = (byte) value;
                value = -115577708 >>> 5; buffer[9] = (byte) value;
                value = -862306933 >>> 17; buffer[10] = (byte) value;
                value = 1863402442 >>> 3; buffer[11] = (byte) value;
                value = 172151861 >>> 6; buffer[12] = (byte) value;
                value = -83457638 >>> 12; buffer[13] = (byte) value;
                value = 599840500 >>> 4; buffer[14] = (byte) value;
                value = 752662554 >>> 17; buffer[15] = (byte) value;
                value = -1143382557 >>> 14; buffer[16] = (byte) value;
                value = -573790123 >>> 9; buffer[17] = (byte) value;
                value = -46665590 >>> 15; buffer[18] = (byte) value;
                value = -681088357 >>> 16; buffer[19] = (byte) value;
                value = 463070503 >>> 14; buffer[20] = (byte) value;
                value = -1764186149 >>> 17; buffer[21] = (byte) value;
                value = 854512154 >>> 23; buffer[22] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Ten bytes, built on every call.
     */
    public static String decodeLowerW() {
        return new Object() {
            int value = -1319058531;

            @Override
            public String toString() {
                byte[] buffer = new byte[10];
                value = -1319058531 >>> 23; buffer[0] = (byte) value;
                value = 490969253 >>> 22; buffer[1] = (byte) value;
                value = 964707236 >>> 3; buffer[2] = (byte) value;
                value = 986615062 >>> 13; buffer[3] = (byte) value;
                value = -612553921 >>> 19; buffer[4] = (byte) value;
                value = 1967504137 >>> 10; buffer[5] = (byte) value;
                value = 916154480 >>> 17; buffer[6] = (byte) value;
                // The eighth byte is its operand's top eight bits.
                value = 1875429439 >>> 24; buffer[7] = (byte) value;
                value = 211175281 >>> 21; buffer[8] = (byte) value;
                value = -649397520 >>> 22; buffer[9] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-five bytes, rebuilt each call.
     */
    public static String decodeLowerX() {
        return new Object() {
            int value = 1645139409;

            @Override
            public String toString() {
                byte[] buffer = new byte[25];
                // Bytes 0, 3, 8, 14 and 19 all use a 24-bit shift, more than in any other builder
                // here.
                value = 1645139409 >>> 24; buffer[0] = (byte) value;
                value = -59795620 >>> 4; buffer[1] = (byte) value;
                value = 487998734 >>> 22; buffer[2] = (byte) value;
                value = 1957104134 >>> 24; buffer[3] = (byte) value;
                value = -1865542433 >>> 1; buffer[4] = (byte) value;
                value = -1629748410 >>> 17; buffer[5] = (byte) value;
                value = 491645235 >>> 18; buffer[6] = (byte) value;
                value = -1500224286 >>> 20; buffer[7] = (byte) value;
                value = 1815053793 >>> 24; buffer[8] = (byte) value;
                value = 1985915397 >>> 20; buffer[9] = (byte) value;
                value = 442201887 >>> 11; buffer[10] = (byte) value;
                value = 1691458831 >>> 6; buffer[11] = (byte) value;
                value = 1696768104 >>> 9; buffer[12] = (byte) value;
                value = 313804026 >>> 15; buffer[13] = (byte) value;
                value = 1866680829 >>> 24; buffer[14] = (byte) value;
                value = -940121027 >>> 12; buffer[15] = (byte) value;
                value = -1699576600 >>> 15; buffer[16] = (byte) value;
                value = 350698228 >>> 22; buffer[17] = (byte) value;
                value = 585419581 >>> 9; buffer[18] = (byte) value;
                value = 1952858752 >>> 24; buffer[19] = (byte) value;
                value = -515400413 >>> 6; buffer[20] = (byte) value;
                value = 441773803 >>> 22; buffer[21] = (byte) value;
                value = -1224714478 >>> 23; buffer[22] = (byte) value;
                value = -832145584 >>> 12; buffer[23] = (byte) value;
                value = 1276955613 >>> 14; buffer[24] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Twenty-three bytes, rebuilt per call.
     */
    public static String decodeLowerY() {
        return new Object() {
            int value = 1920209291;

            @Override
            public String toString() {
                byte[] buffer = new byte[23];
                value = 1920209291 >>> 2; buffer[0] = (byte) value;
                value = -1978880346 >>> 5; buffer[1] = (byte) value;
                value = 516853629 >>> 13; buffer[2] = (byte) value;
                value = 1854335314 >>> 9; buffer[3] = (byte) value;
                value = -817795306 >>> 8; buffer[4] = (byte) value;
                value = 265579379 >>> 3; buffer[5] = (byte) value;
                value = 234509062 >>> 8; buffer[6] = (byte) value;
                value = -1385563300 >>> 16; buffer[7] = (byte) value;
                value = -1901481088 >>> 10; buffer[8] = (byte) value;
                value = 2065264895 >>> 14; buffer[9] = (byte) value;
                value = 637531578 >>> 2; buffer[10] = (byte) value;
                value = -1913686905 >>> 8; buffer[11] = (byte) value;
                value = -1343060885 >>> 11; buffer[12] = (byte) value;
                value = 963160303 >>> 16; buffer[13] = (byte) value;
                value = -529535074 >>> 16; buffer[14] = (byte) value;
                // A shift of 1 keeps bits 1 to 8 for this byte.
                value = -1284705571 >>> 1; buffer[15] = (byte) value;
                value = 1555401892 >>> 5; buffer[16] = (byte) value;
                value = 2090144143 >>> 14; buffer[17] = (byte) value;
                value = 178066303 >>> 3; buffer[18] = (byte) value;
                value = 308203045 >>> 9; buffer[19] = (byte) value;
                value = 1509172861 >>> 22; buffer[20] = (byte) value;
                value = -1766037820 >>> 4; buffer[21] = (byte) value;
                value = -894650382 >>> 13; buffer[22] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }

    /**
     * Fifteen bytes, built fresh on each call.
     */
    public static String decodeLowerZ() {
        return new Object() {
            int value = -1674505804;

            @Override
            public String toString() {
                byte[] buffer = new byte[15];
                // A 15-bit shift gives bits 15 to 22 of the operand.
                value = -1674505804 >>> 15; buffer[0] = (byte) value;
                value = -1561630553 >>> 17; buffer[1] = (byte) value;
                value = 797165892 >>> 11; buffer[2] = (byte) value;
                value = 262310036 >>> 15; buffer[3] = (byte) value;
                value = 386581090 >>> 11; buffer[4] = (byte) value;
                value = -1437914538 >>> 23; buffer[5] = (byte) value;
                value = 735846905 >>> 7; buffer[6] = (byte) value;
                value = 309287193 >>> 16; buffer[7] = (byte) value;
                value = 915119654 >>> 23; buffer[8] = (byte) value;
                value = -1691699199 >>> 7; buffer[9] = (byte) value;
                value = -1674163755 >>> 15; buffer[10] = (byte) value;
                value = -664377874 >>> 8; buffer[11] = (byte) value;
                value = 230314156 >>> 15; buffer[12] = (byte) value;
                value = 1774625578 >>> 3; buffer[13] = (byte) value;
                value = 1310268327 >>> 14; buffer[14] = (byte) value;
                return new String(buffer);
            }
        }.toString();
    }


    // Event and screen names: each is a stable key made from the member's own name.

    public static final String BANNER_REQUESTED = key("BANNER_REQUESTED");
    /**
     * Like BANNER_REQUESTED above, this holds AnalyticsEvents.adLoadedEvent. It is set during
     * class initialization after every shifted constant above, because static initializers run in
     * source order.
     */
    public static final String adLoadedEvent = key("adLoadedEvent");
    /**
     * Holds AnalyticsEvents.bannerEvent. key is a static method, so calling it from a field
     * initializer works even though it is declared further down.
     */
    public static final String bannerEvent = key("bannerEvent");
    /**
     * Holds AnalyticsEvents.interstitialEvent.
     */
    public static final String interstitialEvent = key("interstitialEvent");
    /**
     * Holds AnalyticsEvents.interstitialShownEvent.
     */
    public static final String interstitialShownEvent = key("interstitialShownEvent");
    /**
     * Holds AnalyticsEvents.loadEvent. Because key is a method call, this is not a compile-time
     * constant, so it is not inlined into other classes that read it.
     */
    public static final String loadEvent = key("loadEvent");

    /**
     * Prefixes a member name with the class name, for example key("shareEvent") gives
     * AnalyticsEvents.shareEvent. Renaming a member without changing its argument keeps the old
     * key, so stored or received names stay stable.
     */
    private static String key(String name) {
        // Concatenation at run time builds a new String on each call, so the accessor methods
        // below return equal but separate objects. Compare them with equals.
        return "AnalyticsEvents." + name;
    }

    /**
     * Each one-line accessor from here down returns key of its own name and builds a new string on
     * every call.
     */
    public static String adClickedEvent() { return key("adClickedEvent"); }
    public static String adFailedEvent() { return key("adFailedEvent"); }
    public static String currentScreen() { return key("currentScreen"); }
    public static String defaultEvent() { return key("defaultEvent"); }
    public static String defaultScreen() { return key("defaultScreen"); }
    public static String defaultTrackingOptions() { return key("defaultTrackingOptions"); }
    public static String eventBillingError() { return key("eventBillingError"); }
    public static String failureEvent() { return key("failureEvent"); }
    public static String getDefaultParams() { return key("getDefaultParams"); }
    public static String getDefaultScreen() { return key("getDefaultScreen"); }
    /**
     * Returns AnalyticsEvents.getEmojiPickerCategory, a key string, not a category. The same goes
     * for the other get-prefixed accessors.
     */
    public static String getEmojiPickerCategory() { return key("getEmojiPickerCategory"); }
    public static String getEventName() { return key("getEventName"); }
    public static String getEventTag() { return key("getEventTag"); }
    public static String getHomeItemEvent() { return key("getHomeItemEvent"); }
    public static String getItemIdLabel() { return key("getItemIdLabel"); }
    public static String getScreenName() { return key("getScreenName"); }
    public static String getTabEventPrefix() { return key("getTabEventPrefix"); }
    public static String interstitialFailedEvent() { return key("interstitialFailedEvent"); }
    /**
     * Returns AnalyticsEvents.mediaProjectionScreen, formed in the same way as the event
     * accessors.
     */
    public static String mediaProjectionScreen() { return key("mediaProjectionScreen"); }
    public static String menstruationScreen() { return key("menstruationScreen"); }
    public static String purchaseCheckEvent() { return key("purchaseCheckEvent"); }
    public static String purchaseErrorEvent() { return key("purchaseErrorEvent"); }
    public static String runKeeperUploadEvent() { return key("runKeeperUploadEvent"); }
    public static String savedWorkoutItemId() { return key("savedWorkoutItemId"); }
    public static String screenNameApps() { return key("screenNameApps"); }
    public static String screenNameCalls() { return key("screenNameCalls"); }
    public static String screenTag() { return key("screenTag"); }
    public static String shareEvent() { return key("shareEvent"); }
    public static String shopNotifyEventName() { return key("shopNotifyEventName"); }
    public static String successEvent() { return key("successEvent"); }
    public static String tcxImportEvent() { return key("tcxImportEvent"); }
    /**
     * Returns AnalyticsEvents.workoutEventName.
     */
    public static String workoutEventName() { return key("workoutEventName"); }

    /**
     * Same as the two-argument logEvent: the event is sent with an empty bundle and no item_value.
     */
    public static void log(Context context, String eventName) {
        logEvent(context, eventName);
    }

    /**
     * Another name for the two-argument logEvent, with the same result.
     */
    public static void logEventFor(Context context, String eventName) {
        logEvent(context, eventName);
    }

    /**
     * Three-argument overload of logEvent. Passing null as the value gives the same event as the
     * two-argument form.
     */
    public static void logEvent(Context context, String eventName, String value) {
        logEventWithValue(context, eventName, value);
    }

    /** Click on the view with this id, as logClick. */
    public static void logItemEvent(Context context, int viewId) {
        // Overload resolution matters here: an int argument goes to logClick and sends
        // itemClickEvent with a resource name, while a String argument picks the other
        // logItemEvent and sends that string as the event name.
        logClick(context, viewId);
    }

    /**
     * Forwards to logClickWithValue. A value of Integer.MIN_VALUE is taken as no value, so
     * item_value is left out.
     */
    public static void logSelection(Context context, int viewId, int value) {
        logClickWithValue(context, viewId, value);
    }

    /** A tap on the item with this id, sent under itemTapEvent. */
    public static void logItemIdEvent(Context context, String itemId) {
        // Goes through logItemEventWithId, so a null id leaves item_id out, whereas logItemTap
        // would store the null. Failures are swallowed here, which logItemTap does not do.
        logItemEventWithId(context, itemTapEvent, itemId);
    }

    /**
     * Sends itemTapEvent with an optional item_id and an optional item_value. With both null it
     * still sends an empty bundle. Failures after the context check are swallowed.
     */
    public static void logItemIdEventWithValue(Context context, String itemId, String value) {
        if (context == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // A null id is skipped rather than stored, matching logItemEventWithId.
            if (itemId != null) {
                bundle.putString("item_id", itemId);
            }
            // Only a non-null value is sent; an empty string still counts and is kept.
            if (value != null) {
                bundle.putString("item_value", value);
            }
            Intent intent = AppUtils.createIntent("57914e43-3b97-4cca-a402-30dd1bd459dd");
            // The event name is fixed to itemTapEvent, so callers can't choose another event
            // through this method.
            intent.putExtra(extraEventKey, itemTapEvent);
            intent.putExtra(extraParams, bundle);
            AppUtils.sendIntent(context, intent);
        } catch (Exception ignored) {
            // analytics failures are ignored
        }
    }

    /**
     * Forwards to logUserInfo with the same context, so the same user-id check applies and every
     * failure is swallowed.
     */
    public static void logUserProfile(Context context) {
        logUserInfo(context);
    }

    /** A screen was shown: sent as a screen_view event with the screen name as its value. */
    public static void logScreen(Context context, String screenName) {
        // Uses the literal screen_view as the event name. A null screen name leaves item_value out
        // but still sends the event.
        logEventWithValue(context, "screen_view", screenName);
    }

    public static void logScreenView(Context context, String screenName) {
        // Same event as logScreen. The aliases from here to the end of the class, logScreenView,
        // logScreenEvent, logActivityScreen, sendScreenEvent, trackScreen, track and
        // trackActivity, each forward straight to logScreen.
        logScreen(context, screenName);
    }

    public static void logScreenEvent(Context context, String screenName) {
        // No extra work beyond logScreen, so a change there changes this event too.
        logScreen(context, screenName);
    }

    public static void logActivityScreen(Context context, String screenName) {
        // Forwards to logScreen with the same name and context.
        logScreen(context, screenName);
    }

    public static void sendScreenEvent(Context context, String screenName) {
        // Sends the same screen_view event as logScreen.
        logScreen(context, screenName);
    }

    public static void trackScreen(Context context, String screenName) {
        // Forwards to logScreen; the name is passed through unchanged.
        logScreen(context, screenName);
    }

    public static void track(Context context, String screenName) {
        // Despite the general name, this only logs a screen view, by forwarding to logScreen.
        logScreen(context, screenName);
    }

    public static void trackActivity(Context context, String screenName) {
        // Forwards to logScreen, so the null-context check and null-value handling are the ones in
        // logEventWithValue.
        logScreen(context, screenName);
    }
}
