/*
 * Turns an '&'-separated string of name=value pairs into one of two model objects.
 * parseExtendedInfo and parseInfo each pass a prefixed input through UrlDecoder.decode and split
 * it with parseQuery into an unmodifiable, insertion-ordered map. They then look up each field by
 * a key name that one of the many small key methods rebuilds from a table of shifted integer
 * constants on every call. The typed getters convert each looked-up string and fall back to a
 * per-field default, printing a stack trace, when a key is absent or its value cannot be parsed.
 * Nothing is stored between calls, so the methods need no setup and can be called in any order.
 */
package app.tables32;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import app.text2.EncodedStrings;
import band.health.model.ActivityRecord;
import band.health.model.ActivitySummary;
import codec.UrlDecoder;

/**
 * Utility for parsing key-value parameters from encoded activity query strings.
 */
public class ParamParser
{
    // Parameter key names are assembled byte by byte from shifted integer constants.
    public static String strokeCountKey()
    {
        // Each key method creates a throwaway anonymous object and calls its toString at once, so
        // the key is rebuilt from scratch on every call and nothing is cached. parseExtendedInfo
        // reads this 28-byte key through getInt with a default of -1 and passes the result to
        // setStrokeCount, so an absent, empty or fractional value stores -1.
        return new Object()
        {
            // Scratch holder only: each step overwrites it with the next constant before shifting,
            // so its value between steps means nothing, and no code shown reads it outside
            // toString.
            public int value;

            // Returns the assembled key rather than a description of the object, so the caller can
            // use the toString result directly as a map key.
            public String toString()
            {
                // The array size fixes the key length at 28 bytes. Every index from 0 to 27 is
                // assigned below; a slot left unassigned would stay 0 and become part of the key,
                // and the lookup would then miss.
                byte[] buf = new byte[28];
                value = (int) 1984368129;
                // The unsigned shift moves the wanted bits to the bottom and the byte cast keeps
                // only the low 8 bits. With an illustrative 0x12345678, a shift of 8 gives
                // 0x00123456 and the cast keeps 0x56. Because >>> fills with zeros, a negative
                // constant is handled by the same rule, and only the 8 bits that land at the
                // bottom matter.
                buf[0] = (byte) (value >>> 20);
                value = (int) 1199421410;
                buf[1] = (byte) (value >>> 7);
                value = (int) -1146821228;
                buf[2] = (byte) (value >>> 23);
                value = (int) -1220428867;
                buf[3] = (byte) (value >>> 10);
                value = (int) -876597995;
                buf[4] = (byte) (value >>> 5);
                value = (int) 811232521;
                buf[5] = (byte) (value >>> 14);
                value = (int) -967994976;
                buf[6] = (byte) (value >>> 13);
                value = (int) -1315939565;
                buf[7] = (byte) (value >>> 6);
                value = (int) 2063792491;
                buf[8] = (byte) (value >>> 11);
                value = (int) -47597646;
                buf[9] = (byte) (value >>> 10);
                value = (int) -234802956;
                buf[10] = (byte) (value >>> 7);
                value = (int) 1472425200;
                buf[11] = (byte) (value >>> 1);
                value = (int) 942243769;
                buf[12] = (byte) (value >>> 10);
                value = (int) 820200180;
                buf[13] = (byte) (value >>> 23);
                value = (int) -959592147;
                buf[14] = (byte) (value >>> 20);
                value = (int) 1562889062;
                buf[15] = (byte) (value >>> 22);
                value = (int) -886688046;
                buf[16] = (byte) (value >>> 1);
                value = (int) 1105258999;
                buf[17] = (byte) (value >>> 9);
                value = (int) -1983261666;
                buf[18] = (byte) (value >>> 10);
                value = (int) 1716192983;
                buf[19] = (byte) (value >>> 20);
                value = (int) 143438483;
                buf[20] = (byte) (value >>> 7);
                value = (int) 1426272249;
                buf[21] = (byte) (value >>> 7);
                value = (int) -913060530;
                buf[22] = (byte) (value >>> 18);
                value = (int) -1496627867;
                buf[23] = (byte) (value >>> 17);
                value = (int) 1769790668;
                buf[24] = (byte) (value >>> 6);
                value = (int) -591482678;
                buf[25] = (byte) (value >>> 1);
                value = (int) 1257781111;
                buf[26] = (byte) (value >>> 7);
                value = (int) 1969518940;
                buf[27] = (byte) (value >>> 16);

                // new String(byte[]) decodes with the platform default charset. The result is what
                // parseQuery's map is searched with, so it must equal a query name exactly,
                // including case, with no trimming or decoding on either side.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key. parseExtendedInfo looks it up with getInt and a default of -1, so an
     * absent or non-integer value passes -1 to setPoolLength, while a literal 0 in the query
     * stores 0.
     */
    public static String poolLengthKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) -202546002;
                buf[0] = (byte) (value >>> 8);
                value = (int) -302747764;
                buf[1] = (byte) (value >>> 8);
                value = (int) 407402376;
                buf[2] = (byte) (value >>> 8);
                value = (int) -244443672;
                buf[3] = (byte) (value >>> 16);
                value = (int) 1745751655;
                buf[4] = (byte) (value >>> 24);
                value = (int) -836474406;
                buf[5] = (byte) (value >>> 8);
                value = (int) 1529351724;
                buf[6] = (byte) (value >>> 22);
                value = (int) 1440798769;
                buf[7] = (byte) (value >>> 9);
                value = (int) 1719710456;
                buf[8] = (byte) (value >>> 3);
                value = (int) -1809519138;
                buf[9] = (byte) (value >>> 5);
                value = (int) 2072952785;
                buf[10] = (byte) (value >>> 13);
                value = (int) -1227174457;
                buf[11] = (byte) (value >>> 23);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key whose value parseExtendedInfo reads through getLong into setDateKey.
     * getLong defers to getInt, so the value must fit in an int or 0 is stored despite the long
     * parameter.
     */
    public static String dayKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 989753751;
                buf[0] = (byte) (value >>> 2);
                value = (int) -483991433;
                buf[1] = (byte) (value >>> 12);
                value = (int) -2091543964;
                buf[2] = (byte) (value >>> 10);
                value = (int) 803039756;
                buf[3] = (byte) (value >>> 23);
                value = (int) 1500107460;
                buf[4] = (byte) (value >>> 10);
                value = (int) -331716141;
                buf[5] = (byte) (value >>> 8);
                value = (int) 2109036875;
                buf[6] = (byte) (value >>> 18);
                value = (int) -922413475;
                buf[7] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 5-byte key. parseExtendedInfo reads it with getStringOrEmpty, so setExtraInfo
     * gets the text exactly as it appeared between '=' and the next '&', or an empty string, never
     * null.
     */
    public static String extraInfoKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[5];
                value = (int) -1382765790;
                buf[0] = (byte) (value >>> 18);
                value = (int) 319538112;
                buf[1] = (byte) (value >>> 11);
                value = (int) 1953930567;
                buf[2] = (byte) (value >>> 24);
                value = (int) 1216800090;
                buf[3] = (byte) (value >>> 9);
                value = (int) -523506650;
                buf[4] = (byte) (value >>> 5);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key that parseInfo reads through getRawString, so setIgnoredStringB
     * receives null when the query lacks it and the unparsed text otherwise.
     */
    public static String ignoredStringBKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) 294885777;
                buf[0] = (byte) (value >>> 6);
                value = (int) 968086529;
                buf[1] = (byte) (value >>> 18);
                value = (int) -1875701927;
                buf[2] = (byte) (value >>> 11);
                value = (int) -628777144;
                buf[3] = (byte) (value >>> 10);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key. parseExtendedInfo reads it with getIntOrZero for setRawValue, so a
     * decimal such as 3.5 fails integer parsing and becomes 0, the same as a missing value.
     */
    public static String rawValueKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) -1940893285;
                buf[0] = (byte) (value >>> 2);
                value = (int) -1361988704;
                buf[1] = (byte) (value >>> 10);
                value = (int) 1023806885;
                buf[2] = (byte) (value >>> 2);
                value = (int) 425317906;
                buf[3] = (byte) (value >>> 14);
                value = (int) -1793566169;
                buf[4] = (byte) (value >>> 6);
                value = (int) -757476545;
                buf[5] = (byte) (value >>> 10);
                value = (int) 307855129;
                buf[6] = (byte) (value >>> 10);
                value = (int) 1161372786;
                buf[7] = (byte) (value >>> 15);
                value = (int) 1011975169;
                buf[8] = (byte) (value >>> 10);
                value = (int) -922192661;
                buf[9] = (byte) (value >>> 8);
                value = (int) -78779991;
                buf[10] = (byte) (value >>> 19);
                value = (int) -1166899777;
                buf[11] = (byte) (value >>> 2);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 9-byte key. parseExtendedInfo reads it with getInt and a default of 0 for
     * setDescent. climbKey, floorsKey and standCountKey use the same default, unlike the heart
     * rate and speed fields, which default to -1.
     */
    public static String descentKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[9];
                value = (int) 1605157265;
                buf[0] = (byte) (value >>> 13);
                value = (int) 725077957;
                buf[1] = (byte) (value >>> 15);
                value = (int) -1991085333;
                buf[2] = (byte) (value >>> 8);
                value = (int) -560369669;
                buf[3] = (byte) (value >>> 14);
                value = (int) 1854668690;
                buf[4] = (byte) (value >>> 13);
                value = (int) -707503579;
                buf[5] = (byte) (value >>> 6);
                value = (int) -1235384395;
                buf[6] = (byte) (value >>> 10);
                value = (int) 1390210548;
                buf[7] = (byte) (value >>> 17);
                value = (int) -1308193990;
                buf[8] = (byte) (value >>> 23);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 14-byte key that feeds setOffset through getIntOrZero in parseExtendedInfo.
     * Integer parsing accepts a leading minus sign, so "-30" stores -30, while "-30.0" stores 0.
     */
    public static String offsetKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[14];
                value = (int) -2069680118;
                buf[0] = (byte) (value >>> 11);
                value = (int) 2062663304;
                buf[1] = (byte) (value >>> 10);
                value = (int) 1222968067;
                buf[2] = (byte) (value >>> 17);
                value = (int) 698927863;
                buf[3] = (byte) (value >>> 9);
                value = (int) -1691106231;
                buf[4] = (byte) (value >>> 19);
                value = (int) 770210931;
                buf[5] = (byte) (value >>> 21);
                value = (int) -539239454;
                buf[6] = (byte) (value >>> 6);
                value = (int) 880030173;
                buf[7] = (byte) (value >>> 16);
                value = (int) 85064060;
                buf[8] = (byte) (value >>> 2);
                value = (int) 1554732524;
                buf[9] = (byte) (value >>> 22);
                value = (int) -351520393;
                buf[10] = (byte) (value >>> 19);
                value = (int) -207095730;
                buf[11] = (byte) (value >>> 19);
                value = (int) 444360988;
                buf[12] = (byte) (value >>> 22);
                value = (int) -1497517189;
                buf[13] = (byte) (value >>> 3);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key that parseInfo reads as a raw string for setGpsSpeed. That value is
     * replaced later in parseInfo when the altGpsSpeedKey entry is present and non-empty.
     */
    public static String gpsSpeedKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) 79805854;
                buf[0] = (byte) (value >>> 2);
                value = (int) 32989565;
                buf[1] = (byte) (value >>> 8);
                value = (int) 1550387710;
                buf[2] = (byte) (value >>> 16);
                value = (int) 635253305;
                buf[3] = (byte) (value >>> 14);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 10-byte key. parseInfo stores its value unchanged through getRawString; no
     * splitting happens here, and the value cannot contain '&', because parseQuery would end the
     * pair there.
     */
    public static String heartRateSamplesKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[10];
                value = (int) 1134403653;
                buf[0] = (byte) (value >>> 10);
                value = (int) 1261379017;
                buf[1] = (byte) (value >>> 19);
                value = (int) 748520469;
                buf[2] = (byte) (value >>> 10);
                value = (int) -349652693;
                buf[3] = (byte) (value >>> 7);
                value = (int) 1955066669;
                buf[4] = (byte) (value >>> 24);
                value = (int) 1052728565;
                buf[5] = (byte) (value >>> 17);
                value = (int) -761312821;
                buf[6] = (byte) (value >>> 2);
                value = (int) 6402807;
                buf[7] = (byte) (value >>> 16);
                value = (int) 927000559;
                buf[8] = (byte) (value >>> 20);
                value = (int) 739977353;
                buf[9] = (byte) (value >>> 11);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 9-byte key that parseInfo reads with getRawString into setIgnoredStringC; an
     * absent key stores null.
     */
    public static String ignoredStringCKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[9];
                value = (int) -211065885;
                buf[0] = (byte) (value >>> 16);
                value = (int) 2009938742;
                buf[1] = (byte) (value >>> 13);
                value = (int) -1737698332;
                buf[2] = (byte) (value >>> 16);
                value = (int) -1806476332;
                buf[3] = (byte) (value >>> 6);
                value = (int) -274409091;
                buf[4] = (byte) (value >>> 2);
                value = (int) 1887271721;
                buf[5] = (byte) (value >>> 24);
                value = (int) -1326737960;
                buf[6] = (byte) (value >>> 23);
                value = (int) -1106663879;
                buf[7] = (byte) (value >>> 4);
                value = (int) 711698000;
                buf[8] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key. parseExtendedInfo passes getIntOrZero's result to setRangeStart. It
     * is read independently of rangeEndKey, and the two values are not compared here.
     */
    public static String rangeStartKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) 2016242829;
                buf[0] = (byte) (value >>> 8);
                value = (int) -1963258703;
                buf[1] = (byte) (value >>> 11);
                value = (int) -210604732;
                buf[2] = (byte) (value >>> 19);
                value = (int) -215539445;
                buf[3] = (byte) (value >>> 19);
                value = (int) -1600502058;
                buf[4] = (byte) (value >>> 14);
                value = (int) -1594296602;
                buf[5] = (byte) (value >>> 4);
                value = (int) 36217663;
                buf[6] = (byte) (value >>> 3);
                value = (int) 1595276180;
                buf[7] = (byte) (value >>> 24);
                value = (int) -237871515;
                buf[8] = (byte) (value >>> 18);
                value = (int) 540340562;
                buf[9] = (byte) (value >>> 15);
                value = (int) 1253567913;
                buf[10] = (byte) (value >>> 5);
                value = (int) -1385352452;
                buf[11] = (byte) (value >>> 7);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 3-byte key. parseInfo reads it with getStringOrEmpty and passes the result to the
     * record's setMode; the summary's mode comes from modeKey instead.
     */
    public static String remarkKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[3];
                value = (int) 1237142934;
                buf[0] = (byte) (value >>> 5);
                value = (int) -1508310155;
                buf[1] = (byte) (value >>> 20);
                value = (int) 579756935;
                buf[2] = (byte) (value >>> 3);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key whose value goes through getIntOrZero into setRangeEnd. A missing end
     * reads as 0 even when a start is present.
     */
    public static String rangeEndKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) 1817905401;
                buf[0] = (byte) (value >>> 14);
                value = (int) -608861176;
                buf[1] = (byte) (value >>> 10);
                value = (int) -1448767978;
                buf[2] = (byte) (value >>> 5);
                value = (int) -755236833;
                buf[3] = (byte) (value >>> 19);
                value = (int) 1231312079;
                buf[4] = (byte) (value >>> 16);
                value = (int) 888328911;
                buf[5] = (byte) (value >>> 23);
                value = (int) -588734576;
                buf[6] = (byte) (value >>> 22);
                value = (int) -1167172937;
                buf[7] = (byte) (value >>> 23);
                value = (int) -108562521;
                buf[8] = (byte) (value >>> 18);
                value = (int) -83289892;
                buf[9] = (byte) (value >>> 1);
                value = (int) 1010878315;
                buf[10] = (byte) (value >>> 9);
                value = (int) 1146707102;
                buf[11] = (byte) (value >>> 14);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key whose raw value, or null, parseExtendedInfo passes to setComment.
     * parseInfo uses commentKey with an empty-string default for its own setComment.
     */
    public static String summaryCommentKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 1821065254;
                buf[0] = (byte) (value >>> 24);
                value = (int) -1209988287;
                buf[1] = (byte) (value >>> 23);
                value = (int) 830825640;
                buf[2] = (byte) (value >>> 23);
                value = (int) -828175717;
                buf[3] = (byte) (value >>> 11);
                value = (int) -1230181928;
                buf[4] = (byte) (value >>> 9);
                value = (int) -178387305;
                buf[5] = (byte) (value >>> 4);
                value = (int) 1457506123;
                buf[6] = (byte) (value >>> 17);
                value = (int) 1741895474;
                buf[7] = (byte) (value >>> 7);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 18-byte key. parseInfo keeps its value as one raw string for setGpsCoordinates;
     * no splitting or number parsing of that value happens in this class.
     */
    public static String gpsCoordinatesKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[18];
                value = (int) 907552514;
                buf[0] = (byte) (value >>> 23);
                value = (int) -611062562;
                buf[1] = (byte) (value >>> 1);
                value = (int) -1904075863;
                buf[2] = (byte) (value >>> 6);
                value = (int) 191321801;
                buf[3] = (byte) (value >>> 16);
                value = (int) -2091953023;
                buf[4] = (byte) (value >>> 19);
                value = (int) -1511807778;
                buf[5] = (byte) (value >>> 11);
                value = (int) -1321699933;
                buf[6] = (byte) (value >>> 8);
                value = (int) 1914163601;
                buf[7] = (byte) (value >>> 2);
                value = (int) 1570050974;
                buf[8] = (byte) (value >>> 18);
                value = (int) -442302957;
                buf[9] = (byte) (value >>> 11);
                value = (int) -1821636132;
                buf[10] = (byte) (value >>> 16);
                value = (int) -2138665936;
                buf[11] = (byte) (value >>> 5);
                value = (int) -722989433;
                buf[12] = (byte) (value >>> 5);
                value = (int) 1092245677;
                buf[13] = (byte) (value >>> 14);
                value = (int) 1122791144;
                buf[14] = (byte) (value >>> 1);
                value = (int) 2120603120;
                buf[15] = (byte) (value >>> 10);
                value = (int) 1491964497;
                buf[16] = (byte) (value >>> 10);
                value = (int) 207709551;
                buf[17] = (byte) (value >>> 8);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key. getIntOrZero turns its value into setScore's argument, so a stored 0
     * does not show whether the score was present.
     */
    public static String scoreKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) 668683128;
                buf[0] = (byte) (value >>> 14);
                value = (int) 1728853491;
                buf[1] = (byte) (value >>> 13);
                value = (int) -1458987476;
                buf[2] = (byte) (value >>> 6);
                value = (int) -1349540757;
                buf[3] = (byte) (value >>> 23);
                value = (int) -1739707560;
                buf[4] = (byte) (value >>> 22);
                value = (int) -1413907609;
                buf[5] = (byte) (value >>> 3);
                value = (int) 878301557;
                buf[6] = (byte) (value >>> 10);
                value = (int) 1397470043;
                buf[7] = (byte) (value >>> 19);
                value = (int) 636887968;
                buf[8] = (byte) (value >>> 3);
                value = (int) 126311881;
                buf[9] = (byte) (value >>> 12);
                value = (int) 1221108836;
                buf[10] = (byte) (value >>> 17);
                value = (int) 416363187;
                buf[11] = (byte) (value >>> 7);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 11-byte key for setRank through getIntOrZero. A value such as 7 stores 7, while
     * 7.0 or an empty value stores 0.
     */
    public static String rankKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[11];
                value = (int) 459864429;
                buf[0] = (byte) (value >>> 19);
                value = (int) 2073215963;
                buf[1] = (byte) (value >>> 9);
                value = (int) -1010622062;
                buf[2] = (byte) (value >>> 19);
                value = (int) 869490579;
                buf[3] = (byte) (value >>> 8);
                value = (int) -424713357;
                buf[4] = (byte) (value >>> 8);
                value = (int) 397446038;
                buf[5] = (byte) (value >>> 15);
                value = (int) -817797889;
                buf[6] = (byte) (value >>> 8);
                value = (int) -1505545550;
                buf[7] = (byte) (value >>> 7);
                value = (int) 2092068545;
                buf[8] = (byte) (value >>> 8);
                value = (int) -1156035209;
                buf[9] = (byte) (value >>> 19);
                value = (int) 1716871488;
                buf[10] = (byte) (value >>> 20);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 13-byte key. parseExtendedInfo reads it with getIntOrZero for setRepeatCount;
     * whitespace around the digits makes parsing fail and gives 0.
     */
    public static String repeatCountKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[13];
                value = (int) 1840640168;
                buf[0] = (byte) (value >>> 18);
                value = (int) 1491799042;
                buf[1] = (byte) (value >>> 11);
                value = (int) 2021885337;
                buf[2] = (byte) (value >>> 24);
                value = (int) 52196091;
                buf[3] = (byte) (value >>> 3);
                value = (int) 82920857;
                buf[4] = (byte) (value >>> 2);
                value = (int) 956860334;
                buf[5] = (byte) (value >>> 23);
                value = (int) 1192141514;
                buf[6] = (byte) (value >>> 1);
                value = (int) 238115270;
                buf[7] = (byte) (value >>> 2);
                value = (int) -206895972;
                buf[8] = (byte) (value >>> 19);
                value = (int) 1795856762;
                buf[9] = (byte) (value >>> 6);
                value = (int) -306521392;
                buf[10] = (byte) (value >>> 18);
                value = (int) 593739019;
                buf[11] = (byte) (value >>> 16);
                value = (int) -1144062019;
                buf[12] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 14-byte key. parseExtendedInfo reads it with getInt and a default of -1, so
     * setStressScore gets -1 when the query has no usable value.
     */
    public static String stressScoreKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[14];
                value = (int) -2053406874;
                buf[0] = (byte) (value >>> 14);
                value = (int) 425097998;
                buf[1] = (byte) (value >>> 3);
                value = (int) 364503526;
                buf[2] = (byte) (value >>> 10);
                value = (int) 619444612;
                buf[3] = (byte) (value >>> 13);
                value = (int) 1141859747;
                buf[4] = (byte) (value >>> 2);
                value = (int) 212110221;
                buf[5] = (byte) (value >>> 21);
                value = (int) -940175261;
                buf[6] = (byte) (value >>> 12);
                value = (int) 387282731;
                buf[7] = (byte) (value >>> 4);
                value = (int) 1735295606;
                buf[8] = (byte) (value >>> 13);
                value = (int) -1960477161;
                buf[9] = (byte) (value >>> 10);
                value = (int) 507221885;
                buf[10] = (byte) (value >>> 11);
                value = (int) 250652185;
                buf[11] = (byte) (value >>> 4);
                value = (int) -2042994928;
                buf[12] = (byte) (value >>> 15);
                value = (int) -657773478;
                buf[13] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key. getFloat parses its value, so setWeight accepts fractions such as
     * 72.5 and falls back to 0.0 when the key is absent.
     */
    public static String weightKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 1676546922;
                buf[0] = (byte) (value >>> 3);
                value = (int) -538215667;
                buf[1] = (byte) (value >>> 3);
                value = (int) -1020818096;
                buf[2] = (byte) (value >>> 12);
                value = (int) 1231001782;
                buf[3] = (byte) (value >>> 16);
                value = (int) 792417729;
                buf[4] = (byte) (value >>> 2);
                value = (int) 1578731266;
                buf[5] = (byte) (value >>> 10);
                value = (int) -826160025;
                buf[6] = (byte) (value >>> 5);
                value = (int) -4476202;
                buf[7] = (byte) (value >>> 7);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 16-byte key. getFloatOr with -1.0 feeds setMaxSpeed, so -1.0 marks a missing
     * value while 0.0 can only come from the query.
     */
    public static String maxSpeedKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[16];
                value = (int) -1112106447;
                buf[0] = (byte) (value >>> 18);
                value = (int) 577186183;
                buf[1] = (byte) (value >>> 2);
                value = (int) -813474242;
                buf[2] = (byte) (value >>> 6);
                value = (int) 1475775516;
                buf[3] = (byte) (value >>> 22);
                value = (int) 1768322004;
                buf[4] = (byte) (value >>> 8);
                value = (int) -1365505542;
                buf[5] = (byte) (value >>> 21);
                value = (int) -1416417985;
                buf[6] = (byte) (value >>> 19);
                value = (int) 936438556;
                buf[7] = (byte) (value >>> 23);
                value = (int) -323568678;
                buf[8] = (byte) (value >>> 12);
                value = (int) 496387278;
                buf[9] = (byte) (value >>> 18);
                value = (int) 718532799;
                buf[10] = (byte) (value >>> 1);
                value = (int) -1178427920;
                buf[11] = (byte) (value >>> 23);
                value = (int) -1813659436;
                buf[12] = (byte) (value >>> 10);
                value = (int) 1432721161;
                buf[13] = (byte) (value >>> 10);
                value = (int) -1289214390;
                buf[14] = (byte) (value >>> 19);
                value = (int) -1436239966;
                buf[15] = (byte) (value >>> 16);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 9-byte key that parseInfo reads as a raw string into setTag; it is null when
     * absent.
     */
    public static String tagKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[9];
                value = (int) -323898138;
                buf[0] = (byte) (value >>> 10);
                value = (int) 1990009806;
                buf[1] = (byte) (value >>> 20);
                value = (int) -731099112;
                buf[2] = (byte) (value >>> 16);
                value = (int) 1511861450;
                buf[3] = (byte) (value >>> 1);
                value = (int) 632275202;
                buf[4] = (byte) (value >>> 15);
                value = (int) 386823485;
                buf[5] = (byte) (value >>> 20);
                value = (int) 1575721083;
                buf[6] = (byte) (value >>> 6);
                value = (int) 2037790017;
                buf[7] = (byte) (value >>> 12);
                value = (int) 986412117;
                buf[8] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key; getIntOrZero supplies setAge, so "30" stores 30 and "30.5" stores 0.
     */
    public static String ageKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) 1303133822;
                buf[0] = (byte) (value >>> 21);
                value = (int) -1260530712;
                buf[1] = (byte) (value >>> 23);
                value = (int) 534489575;
                buf[2] = (byte) (value >>> 14);
                value = (int) -1822963887;
                buf[3] = (byte) (value >>> 14);
                value = (int) 1367848800;
                buf[4] = (byte) (value >>> 18);
                value = (int) -1553145463;
                buf[5] = (byte) (value >>> 16);
                value = (int) -1176803096;
                buf[6] = (byte) (value >>> 1);
                value = (int) 887722562;
                buf[7] = (byte) (value >>> 23);
                value = (int) 1630854441;
                buf[8] = (byte) (value >>> 6);
                value = (int) -1573197490;
                buf[9] = (byte) (value >>> 15);
                value = (int) -1851681912;
                buf[10] = (byte) (value >>> 10);
                value = (int) 751472262;
                buf[11] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 14-byte key. getInt with a default of -1 supplies setDistance, so the value must
     * be a whole number within int range or -1 is stored.
     */
    public static String distanceKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[14];
                value = (int) 2042022771;
                buf[0] = (byte) (value >>> 18);
                value = (int) -317348087;
                buf[1] = (byte) (value >>> 10);
                value = (int) 618467068;
                buf[2] = (byte) (value >>> 17);
                value = (int) -2062262355;
                buf[3] = (byte) (value >>> 8);
                value = (int) -525067705;
                buf[4] = (byte) (value >>> 15);
                value = (int) 1568551574;
                buf[5] = (byte) (value >>> 7);
                value = (int) -1943544199;
                buf[6] = (byte) (value >>> 21);
                value = (int) 596719973;
                buf[7] = (byte) (value >>> 7);
                value = (int) -1515525999;
                buf[8] = (byte) (value >>> 9);
                value = (int) 597825727;
                buf[9] = (byte) (value >>> 1);
                value = (int) -1490520887;
                buf[10] = (byte) (value >>> 20);
                value = (int) 869822288;
                buf[11] = (byte) (value >>> 14);
                value = (int) -1170584510;
                buf[12] = (byte) (value >>> 23);
                value = (int) -1388072553;
                buf[13] = (byte) (value >>> 2);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key for setSpeed through getFloat, which defaults to 0.0. averageSpeedKey
     * and maxSpeedKey default to -1.0 instead.
     */
    public static String speedKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 1347201460;
                buf[0] = (byte) (value >>> 2);
                value = (int) 20141724;
                buf[1] = (byte) (value >>> 4);
                value = (int) -1219175883;
                buf[2] = (byte) (value >>> 23);
                value = (int) -377517631;
                buf[3] = (byte) (value >>> 18);
                value = (int) 1890908444;
                buf[4] = (byte) (value >>> 24);
                value = (int) 1582846251;
                buf[5] = (byte) (value >>> 14);
                value = (int) 72934668;
                buf[6] = (byte) (value >>> 14);
                value = (int) 2066693891;
                buf[7] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key. parseInfo passes its raw value, or null, to setIgnoredStringA.
     */
    public static String ignoredStringAKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) -526942841;
                buf[0] = (byte) (value >>> 2);
                value = (int) 1628201511;
                buf[1] = (byte) (value >>> 13);
                value = (int) -1208833651;
                buf[2] = (byte) (value >>> 2);
                value = (int) -842687125;
                buf[3] = (byte) (value >>> 6);
                value = (int) -208612813;
                buf[4] = (byte) (value >>> 19);
                value = (int) -868426156;
                buf[5] = (byte) (value >>> 21);
                value = (int) -655625875;
                buf[6] = (byte) (value >>> 22);
                value = (int) -890078942;
                buf[7] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key whose raw value goes to setGpsDistance in parseInfo without numeric
     * parsing, so malformed numbers are stored as given.
     */
    public static String gpsDistanceKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) 805442272;
                buf[0] = (byte) (value >>> 1);
                value = (int) 1060617606;
                buf[1] = (byte) (value >>> 2);
                value = (int) -951008884;
                buf[2] = (byte) (value >>> 2);
                value = (int) -966966520;
                buf[3] = (byte) (value >>> 20);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 21-byte key. parseInfo stores its raw value, or null, through setGpsHeading.
     */
    public static String gpsHeadingKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[21];
                value = (int) 819856814;
                buf[0] = (byte) (value >>> 23);
                value = (int) -362374322;
                buf[1] = (byte) (value >>> 12);
                value = (int) 1703266632;
                buf[2] = (byte) (value >>> 10);
                value = (int) -1157667331;
                buf[3] = (byte) (value >>> 19);
                value = (int) -1202407102;
                buf[4] = (byte) (value >>> 23);
                value = (int) -864607249;
                buf[5] = (byte) (value >>> 12);
                value = (int) -430594665;
                buf[6] = (byte) (value >>> 20);
                value = (int) -1378183372;
                buf[7] = (byte) (value >>> 4);
                value = (int) -221817034;
                buf[8] = (byte) (value >>> 4);
                value = (int) -1391743600;
                buf[9] = (byte) (value >>> 11);
                value = (int) 231699000;
                buf[10] = (byte) (value >>> 8);
                value = (int) 2120607158;
                buf[11] = (byte) (value >>> 16);
                value = (int) -793798923;
                buf[12] = (byte) (value >>> 15);
                value = (int) -869545546;
                buf[13] = (byte) (value >>> 21);
                value = (int) 1814999250;
                buf[14] = (byte) (value >>> 24);
                value = (int) -1848257998;
                buf[15] = (byte) (value >>> 10);
                value = (int) -1403612162;
                buf[16] = (byte) (value >>> 12);
                value = (int) -105223720;
                buf[17] = (byte) (value >>> 15);
                value = (int) 601418270;
                buf[18] = (byte) (value >>> 9);
                value = (int) 892152611;
                buf[19] = (byte) (value >>> 3);
                value = (int) 1650821286;
                buf[20] = (byte) (value >>> 16);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 14-byte key. getInt with -1 as the default supplies setSubType; it is the first
     * summary field to use -1 rather than 0.
     */
    public static String subTypeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[14];
                value = (int) -1293857717;
                buf[0] = (byte) (value >>> 17);
                value = (int) -1760229694;
                buf[1] = (byte) (value >>> 1);
                value = (int) -1401187609;
                buf[2] = (byte) (value >>> 11);
                value = (int) 854109303;
                buf[3] = (byte) (value >>> 23);
                value = (int) -16402315;
                buf[4] = (byte) (value >>> 10);
                value = (int) 1959489769;
                buf[5] = (byte) (value >>> 24);
                value = (int) 1258104027;
                buf[6] = (byte) (value >>> 19);
                value = (int) -2033855763;
                buf[7] = (byte) (value >>> 10);
                value = (int) 182751181;
                buf[8] = (byte) (value >>> 17);
                value = (int) 1460781251;
                buf[9] = (byte) (value >>> 1);
                value = (int) -376678304;
                buf[10] = (byte) (value >>> 18);
                value = (int) 831743670;
                buf[11] = (byte) (value >>> 4);
                value = (int) 1769996764;
                buf[12] = (byte) (value >>> 24);
                value = (int) 712664643;
                buf[13] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key. parseInfo stores its value as text through setAltitude, so a
     * malformed number is not detected in this class.
     */
    public static String altitudeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) -731777543;
                buf[0] = (byte) (value >>> 16);
                value = (int) 1018569180;
                buf[1] = (byte) (value >>> 15);
                value = (int) -72946067;
                buf[2] = (byte) (value >>> 19);
                value = (int) 1721181677;
                buf[3] = (byte) (value >>> 20);
                value = (int) 729666062;
                buf[4] = (byte) (value >>> 10);
                value = (int) 1969565353;
                buf[5] = (byte) (value >>> 5);
                value = (int) 845933755;
                buf[6] = (byte) (value >>> 23);
                value = (int) -179097836;
                buf[7] = (byte) (value >>> 11);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 5-byte key whose raw value, or null, goes into setActivityData in parseInfo.
     */
    public static String activityDataKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[5];
                value = (int) 166004492;
                buf[0] = (byte) (value >>> 4);
                value = (int) -1327419814;
                buf[1] = (byte) (value >>> 23);
                value = (int) -674376187;
                buf[2] = (byte) (value >>> 10);
                value = (int) -2106600551;
                buf[3] = (byte) (value >>> 3);
                value = (int) -557829462;
                buf[4] = (byte) (value >>> 7);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 15-byte key and is the first field parseExtendedInfo fills. getIntOrZero gives
     * setCategory 0 for a missing value, and a failure here still lets the later getters run,
     * because getInt catches its own errors.
     */
    public static String categoryKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[15];
                value = (int) -84533765;
                buf[0] = (byte) (value >>> 12);
                value = (int) 909042848;
                buf[1] = (byte) (value >>> 23);
                value = (int) -584644089;
                buf[2] = (byte) (value >>> 22);
                value = (int) -792667314;
                buf[3] = (byte) (value >>> 3);
                value = (int) -584524530;
                buf[4] = (byte) (value >>> 22);
                value = (int) 1778866313;
                buf[5] = (byte) (value >>> 12);
                value = (int) 746745918;
                buf[6] = (byte) (value >>> 21);
                value = (int) 1389009354;
                buf[7] = (byte) (value >>> 17);
                value = (int) 39788760;
                buf[8] = (byte) (value >>> 16);
                value = (int) -449198565;
                buf[9] = (byte) (value >>> 4);
                value = (int) 631039998;
                buf[10] = (byte) (value >>> 9);
                value = (int) -1443524832;
                buf[11] = (byte) (value >>> 10);
                value = (int) 106130385;
                buf[12] = (byte) (value >>> 20);
                value = (int) -1626321450;
                buf[13] = (byte) (value >>> 5);
                value = (int) -2068689477;
                buf[14] = (byte) (value >>> 15);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 23-byte key that parseInfo reads last. A non-empty value overrides the
     * gpsSpeedKey value already stored on the record.
     */
    public static String altGpsSpeedKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[23];
                value = (int) -1049467178;
                buf[0] = (byte) (value >>> 16);
                value = (int) -1115282722;
                buf[1] = (byte) (value >>> 1);
                value = (int) -991850772;
                buf[2] = (byte) (value >>> 17);
                value = (int) 375101921;
                buf[3] = (byte) (value >>> 20);
                value = (int) 903344583;
                buf[4] = (byte) (value >>> 14);
                value = (int) 1462930723;
                buf[5] = (byte) (value >>> 20);
                value = (int) -1889276547;
                buf[6] = (byte) (value >>> 5);
                value = (int) -487591726;
                buf[7] = (byte) (value >>> 1);
                value = (int) 1650211714;
                buf[8] = (byte) (value >>> 14);
                value = (int) 1432814082;
                buf[9] = (byte) (value >>> 12);
                value = (int) 2056936573;
                buf[10] = (byte) (value >>> 14);
                value = (int) 1607326543;
                buf[11] = (byte) (value >>> 13);
                value = (int) -1457350184;
                buf[12] = (byte) (value >>> 6);
                value = (int) 1602138586;
                buf[13] = (byte) (value >>> 24);
                value = (int) -1584568713;
                buf[14] = (byte) (value >>> 8);
                value = (int) -753102859;
                buf[15] = (byte) (value >>> 14);
                value = (int) 321336523;
                buf[16] = (byte) (value >>> 1);
                value = (int) 949146758;
                buf[17] = (byte) (value >>> 23);
                value = (int) 623236359;
                buf[18] = (byte) (value >>> 10);
                value = (int) -2134072142;
                buf[19] = (byte) (value >>> 13);
                value = (int) 1891135156;
                buf[20] = (byte) (value >>> 8);
                value = (int) 1528743128;
                buf[21] = (byte) (value >>> 19);
                value = (int) 808949505;
                buf[22] = (byte) (value >>> 12);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 16-byte key; getIntOrZero supplies setIntensity.
     */
    public static String intensityKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[16];
                value = (int) -663473044;
                buf[0] = (byte) (value >>> 22);
                value = (int) 1823772442;
                buf[1] = (byte) (value >>> 24);
                value = (int) 1050166183;
                buf[2] = (byte) (value >>> 3);
                value = (int) 687919675;
                buf[3] = (byte) (value >>> 9);
                value = (int) 1647750800;
                buf[4] = (byte) (value >>> 5);
                value = (int) -908851371;
                buf[5] = (byte) (value >>> 4);
                value = (int) -1505176521;
                buf[6] = (byte) (value >>> 20);
                value = (int) 8596082;
                buf[7] = (byte) (value >>> 11);
                value = (int) -1532233385;
                buf[8] = (byte) (value >>> 13);
                value = (int) 1693376342;
                buf[9] = (byte) (value >>> 24);
                value = (int) 1705155508;
                buf[10] = (byte) (value >>> 24);
                value = (int) -1863945421;
                buf[11] = (byte) (value >>> 8);
                value = (int) 837790176;
                buf[12] = (byte) (value >>> 23);
                value = (int) 93707275;
                buf[13] = (byte) (value >>> 18);
                value = (int) 2094900147;
                buf[14] = (byte) (value >>> 17);
                value = (int) 286851829;
                buf[15] = (byte) (value >>> 14);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key. parseExtendedInfo reads it with getIntOrZero for setDuration, so a
     * value above 2147483647 overflows Integer parsing and falls back to 0.
     */
    public static String durationKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) -1595631591;
                buf[0] = (byte) (value >>> 17);
                value = (int) -992774870;
                buf[1] = (byte) (value >>> 8);
                value = (int) 1842774988;
                buf[2] = (byte) (value >>> 21);
                value = (int) -1202983634;
                buf[3] = (byte) (value >>> 13);
                value = (int) -1226232811;
                buf[4] = (byte) (value >>> 17);
                value = (int) -446377047;
                buf[5] = (byte) (value >>> 9);
                value = (int) -898294941;
                buf[6] = (byte) (value >>> 6);
                value = (int) -554474175;
                buf[7] = (byte) (value >>> 8);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 11-byte key; getIntOrZero supplies setLevel.
     */
    public static String levelKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[11];
                value = (int) 1159231628;
                buf[0] = (byte) (value >>> 14);
                value = (int) -1151041345;
                buf[1] = (byte) (value >>> 23);
                value = (int) -2145068599;
                buf[2] = (byte) (value >>> 6);
                value = (int) 1534262960;
                buf[3] = (byte) (value >>> 11);
                value = (int) -238263099;
                buf[4] = (byte) (value >>> 13);
                value = (int) -379509708;
                buf[5] = (byte) (value >>> 16);
                value = (int) 338217294;
                buf[6] = (byte) (value >>> 9);
                value = (int) -1295408906;
                buf[7] = (byte) (value >>> 23);
                value = (int) -344529638;
                buf[8] = (byte) (value >>> 12);
                value = (int) 1633216297;
                buf[9] = (byte) (value >>> 14);
                value = (int) -1530259817;
                buf[10] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 22-byte key. getInt with a default of -1 supplies setRecoveryTime, the last int
     * field filled before the raw float copies are stored.
     */
    public static String recoveryTimeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[22];
                value = (int) -1651316929;
                buf[0] = (byte) (value >>> 4);
                value = (int) 1714208088;
                buf[1] = (byte) (value >>> 13);
                value = (int) -1155646718;
                buf[2] = (byte) (value >>> 19);
                value = (int) -1230573246;
                buf[3] = (byte) (value >>> 12);
                value = (int) -587876175;
                buf[4] = (byte) (value >>> 10);
                value = (int) 1680889201;
                buf[5] = (byte) (value >>> 24);
                value = (int) -1201709153;
                buf[6] = (byte) (value >>> 8);
                value = (int) -1048335086;
                buf[7] = (byte) (value >>> 5);
                value = (int) 51085461;
                buf[8] = (byte) (value >>> 19);
                value = (int) -1765533578;
                buf[9] = (byte) (value >>> 20);
                value = (int) -701295454;
                buf[10] = (byte) (value >>> 15);
                value = (int) -335787034;
                buf[11] = (byte) (value >>> 5);
                value = (int) 1030383423;
                buf[12] = (byte) (value >>> 4);
                value = (int) -1478677446;
                buf[13] = (byte) (value >>> 14);
                value = (int) 1799045827;
                buf[14] = (byte) (value >>> 1);
                value = (int) -344861805;
                buf[15] = (byte) (value >>> 3);
                value = (int) 1111100949;
                buf[16] = (byte) (value >>> 15);
                value = (int) 1274683750;
                buf[17] = (byte) (value >>> 21);
                value = (int) 159049983;
                buf[18] = (byte) (value >>> 9);
                value = (int) 610882914;
                buf[19] = (byte) (value >>> 16);
                value = (int) 1538690130;
                buf[20] = (byte) (value >>> 15);
                value = (int) -429139156;
                buf[21] = (byte) (value >>> 3);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 23-byte key; getFloatOr with -1.0 supplies setAverageCadence, so "85.5" stores
     * 85.5 and a missing key stores -1.0.
     */
    public static String averageCadenceKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[23];
                value = (int) 358009914;
                buf[0] = (byte) (value >>> 5);
                value = (int) -413084458;
                buf[1] = (byte) (value >>> 20);
                value = (int) 736730616;
                buf[2] = (byte) (value >>> 10);
                value = (int) 803856490;
                buf[3] = (byte) (value >>> 23);
                value = (int) 1685340313;
                buf[4] = (byte) (value >>> 24);
                value = (int) 1682402619;
                buf[5] = (byte) (value >>> 5);
                value = (int) 1634967520;
                buf[6] = (byte) (value >>> 11);
                value = (int) -576788325;
                buf[7] = (byte) (value >>> 9);
                value = (int) 1300517209;
                buf[8] = (byte) (value >>> 18);
                value = (int) -1503938461;
                buf[9] = (byte) (value >>> 14);
                value = (int) 1750454983;
                buf[10] = (byte) (value >>> 1);
                value = (int) 1711433110;
                buf[11] = (byte) (value >>> 8);
                value = (int) -1409985749;
                buf[12] = (byte) (value >>> 21);
                value = (int) 1336379842;
                buf[13] = (byte) (value >>> 2);
                value = (int) 196815680;
                buf[14] = (byte) (value >>> 11);
                value = (int) -386635994;
                buf[15] = (byte) (value >>> 4);
                value = (int) 1811739463;
                buf[16] = (byte) (value >>> 21);
                value = (int) 568117184;
                buf[17] = (byte) (value >>> 14);
                value = (int) -392983086;
                buf[18] = (byte) (value >>> 2);
                value = (int) 1588478073;
                buf[19] = (byte) (value >>> 13);
                value = (int) -790666584;
                buf[20] = (byte) (value >>> 17);
                value = (int) -504468654;
                buf[21] = (byte) (value >>> 8);
                value = (int) 1621201984;
                buf[22] = (byte) (value >>> 10);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 5-byte key; getInt with a default of 0 supplies setStandCount.
     */
    public static String standCountKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[5];
                value = (int) -1447454732;
                buf[0] = (byte) (value >>> 15);
                value = (int) 1717062765;
                buf[1] = (byte) (value >>> 20);
                value = (int) 1372129074;
                buf[2] = (byte) (value >>> 18);
                value = (int) 993138277;
                buf[3] = (byte) (value >>> 23);
                value = (int) -1935252788;
                buf[4] = (byte) (value >>> 21);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 13-byte key read once as a float. parseExtendedInfo truncates it to int for
     * setLaps and later stores the unrounded float through setLapsValue, so "3.9" gives 3 and 3.9.
     */
    public static String lapsKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[13];
                value = (int) 990547463;
                buf[0] = (byte) (value >>> 19);
                value = (int) 355038811;
                buf[1] = (byte) (value >>> 8);
                value = (int) -1784717156;
                buf[2] = (byte) (value >>> 18);
                value = (int) 1314883096;
                buf[3] = (byte) (value >>> 16);
                value = (int) -938596763;
                buf[4] = (byte) (value >>> 4);
                value = (int) 194895014;
                buf[5] = (byte) (value >>> 6);
                value = (int) -1144879721;
                buf[6] = (byte) (value >>> 2);
                value = (int) -686805390;
                buf[7] = (byte) (value >>> 20);
                value = (int) -1139872929;
                buf[8] = (byte) (value >>> 9);
                value = (int) 270899541;
                buf[9] = (byte) (value >>> 6);
                value = (int) -1733707376;
                buf[10] = (byte) (value >>> 10);
                value = (int) -1031182791;
                buf[11] = (byte) (value >>> 4);
                value = (int) -543037700;
                buf[12] = (byte) (value >>> 10);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 6-byte key used by both parse methods: each passes the raw value, or null, to its
     * own object's setLabel.
     */
    public static String labelKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[6];
                value = (int) -1704749032;
                buf[0] = (byte) (value >>> 11);
                value = (int) 886819556;
                buf[1] = (byte) (value >>> 14);
                value = (int) 986558038;
                buf[2] = (byte) (value >>> 23);
                value = (int) 1593544984;
                buf[3] = (byte) (value >>> 11);
                value = (int) -288997687;
                buf[4] = (byte) (value >>> 17);
                value = (int) 1000547930;
                buf[5] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 14-byte key read as a float. The (int) cast truncates toward zero for setType, so
     * -1.5 becomes -1 and 2.9 becomes 2, and the float itself goes to setTypeValue.
     */
    public static String typeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[14];
                value = (int) 740773657;
                buf[0] = (byte) (value >>> 21);
                value = (int) 1990936843;
                buf[1] = (byte) (value >>> 24);
                value = (int) -17452115;
                buf[2] = (byte) (value >>> 7);
                value = (int) -1241562320;
                buf[3] = (byte) (value >>> 20);
                value = (int) 1590776913;
                buf[4] = (byte) (value >>> 17);
                value = (int) 106848701;
                buf[5] = (byte) (value >>> 20);
                value = (int) 816376832;
                buf[6] = (byte) (value >>> 23);
                value = (int) -1017940252;
                buf[7] = (byte) (value >>> 1);
                value = (int) 128689812;
                buf[8] = (byte) (value >>> 11);
                value = (int) -248505608;
                buf[9] = (byte) (value >>> 3);
                value = (int) 1999565325;
                buf[10] = (byte) (value >>> 20);
                value = (int) -1853534300;
                buf[11] = (byte) (value >>> 18);
                value = (int) -1660864752;
                buf[12] = (byte) (value >>> 22);
                value = (int) -2073717292;
                buf[13] = (byte) (value >>> 16);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 5-byte key. parseInfo reads it with getStringOrEmpty, and it is the last plain
     * field set before the alternative GPS speed check.
     */
    public static String statusKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[5];
                value = (int) -1691963783;
                buf[0] = (byte) (value >>> 5);
                value = (int) -1014595895;
                buf[1] = (byte) (value >>> 19);
                value = (int) -1295879833;
                buf[2] = (byte) (value >>> 23);
                value = (int) -1942837623;
                buf[3] = (byte) (value >>> 15);
                value = (int) -191283376;
                buf[4] = (byte) (value >>> 14);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key; getFloat supplies setPace, which gets 0.0 when the key is absent.
     */
    public static String paceKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 614646398;
                buf[0] = (byte) (value >>> 9);
                value = (int) 1990977796;
                buf[1] = (byte) (value >>> 24);
                value = (int) 1386846707;
                buf[2] = (byte) (value >>> 6);
                value = (int) 837060081;
                buf[3] = (byte) (value >>> 4);
                value = (int) -1531510359;
                buf[4] = (byte) (value >>> 12);
                value = (int) 1846532168;
                buf[5] = (byte) (value >>> 6);
                value = (int) -1842816774;
                buf[6] = (byte) (value >>> 6);
                value = (int) 9392331;
                buf[7] = (byte) (value >>> 1);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 10-byte key; getInt with a default of 0 supplies setStepGoal.
     */
    public static String stepGoalKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[10];
                value = (int) 1686955811;
                buf[0] = (byte) (value >>> 9);
                value = (int) -338937839;
                buf[1] = (byte) (value >>> 7);
                value = (int) -1213838042;
                buf[2] = (byte) (value >>> 23);
                value = (int) -1045242985;
                buf[3] = (byte) (value >>> 3);
                value = (int) -585525070;
                buf[4] = (byte) (value >>> 22);
                value = (int) -994476674;
                buf[5] = (byte) (value >>> 2);
                value = (int) 676967935;
                buf[6] = (byte) (value >>> 10);
                value = (int) 622579533;
                buf[7] = (byte) (value >>> 14);
                value = (int) -1654349387;
                buf[8] = (byte) (value >>> 16);
                value = (int) -2034222291;
                buf[9] = (byte) (value >>> 3);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 17-byte key; getIntOrZero supplies setCalories, so fractional text such as 120.4
     * parses as 0 rather than 120.
     */
    public static String caloriesKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[17];
                value = (int) -20572299;
                buf[0] = (byte) (value >>> 12);
                value = (int) -1149356788;
                buf[1] = (byte) (value >>> 23);
                value = (int) 1731458424;
                buf[2] = (byte) (value >>> 24);
                value = (int) -1936990115;
                buf[3] = (byte) (value >>> 13);
                value = (int) 653735995;
                buf[4] = (byte) (value >>> 12);
                value = (int) 1949692970;
                buf[5] = (byte) (value >>> 24);
                value = (int) 393595403;
                buf[6] = (byte) (value >>> 10);
                value = (int) -1190323614;
                buf[7] = (byte) (value >>> 6);
                value = (int) -257052110;
                buf[8] = (byte) (value >>> 7);
                value = (int) 302806623;
                buf[9] = (byte) (value >>> 4);
                value = (int) 877270396;
                buf[10] = (byte) (value >>> 2);
                value = (int) -698677189;
                buf[11] = (byte) (value >>> 14);
                value = (int) -1628517481;
                buf[12] = (byte) (value >>> 9);
                value = (int) -549630512;
                buf[13] = (byte) (value >>> 5);
                value = (int) 868476050;
                buf[14] = (byte) (value >>> 23);
                value = (int) 1420724286;
                buf[15] = (byte) (value >>> 13);
                value = (int) 1876562730;
                buf[16] = (byte) (value >>> 14);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 12-byte key; parseInfo reads it with getStringOrEmpty for setNote, so absence
     * stores an empty string.
     */
    public static String noteKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[12];
                value = (int) 1806932407;
                buf[0] = (byte) (value >>> 11);
                value = (int) -1903778111;
                buf[1] = (byte) (value >>> 21);
                value = (int) -2042240568;
                buf[2] = (byte) (value >>> 2);
                value = (int) 936160626;
                buf[3] = (byte) (value >>> 23);
                value = (int) -335818025;
                buf[4] = (byte) (value >>> 1);
                value = (int) 1700479087;
                buf[5] = (byte) (value >>> 24);
                value = (int) -1944127809;
                buf[6] = (byte) (value >>> 1);
                value = (int) -1931038748;
                buf[7] = (byte) (value >>> 17);
                value = (int) -1818019805;
                buf[8] = (byte) (value >>> 7);
                value = (int) -259271892;
                buf[9] = (byte) (value >>> 3);
                value = (int) -1932735900;
                buf[10] = (byte) (value >>> 9);
                value = (int) 1925762832;
                buf[11] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 16-byte key; getFloatOr with -1.0 supplies setAverageSpeed.
     */
    public static String averageSpeedKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[16];
                value = (int) -960337235;
                buf[0] = (byte) (value >>> 17);
                value = (int) 643675997;
                buf[1] = (byte) (value >>> 14);
                value = (int) -992658019;
                buf[2] = (byte) (value >>> 2);
                value = (int) -1104152329;
                buf[3] = (byte) (value >>> 15);
                value = (int) -587711666;
                buf[4] = (byte) (value >>> 22);
                value = (int) 2147054803;
                buf[5] = (byte) (value >>> 8);
                value = (int) -802687197;
                buf[6] = (byte) (value >>> 4);
                value = (int) -2012355828;
                buf[7] = (byte) (value >>> 13);
                value = (int) -1441714833;
                buf[8] = (byte) (value >>> 5);
                value = (int) -1986567985;
                buf[9] = (byte) (value >>> 18);
                value = (int) 1580595995;
                buf[10] = (byte) (value >>> 12);
                value = (int) -831494646;
                buf[11] = (byte) (value >>> 21);
                value = (int) 635713287;
                buf[12] = (byte) (value >>> 4);
                value = (int) 271771747;
                buf[13] = (byte) (value >>> 15);
                value = (int) 80366541;
                buf[14] = (byte) (value >>> 17);
                value = (int) -8432053;
                buf[15] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 7-byte key; getInt with a default of 0 supplies setClimb.
     */
    public static String climbKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[7];
                value = (int) 1827028509;
                buf[0] = (byte) (value >>> 17);
                value = (int) -1170277195;
                buf[1] = (byte) (value >>> 23);
                value = (int) 159617031;
                buf[2] = (byte) (value >>> 11);
                value = (int) -607235776;
                buf[3] = (byte) (value >>> 22);
                value = (int) -911333473;
                buf[4] = (byte) (value >>> 18);
                value = (int) -187994538;
                buf[5] = (byte) (value >>> 17);
                value = (int) -2026314151;
                buf[6] = (byte) (value >>> 20);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 9-byte key; getInt with a default of 0 supplies setFloors.
     */
    public static String floorsKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[9];
                value = (int) -1290791044;
                buf[0] = (byte) (value >>> 19);
                value = (int) 1393060223;
                buf[1] = (byte) (value >>> 19);
                value = (int) 1662123173;
                buf[2] = (byte) (value >>> 24);
                value = (int) -955689554;
                buf[3] = (byte) (value >>> 2);
                value = (int) -613681700;
                buf[4] = (byte) (value >>> 13);
                value = (int) -1335687538;
                buf[5] = (byte) (value >>> 4);
                value = (int) 876972019;
                buf[6] = (byte) (value >>> 10);
                value = (int) 748062444;
                buf[7] = (byte) (value >>> 4);
                value = (int) -949597155;
                buf[8] = (byte) (value >>> 12);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 16-byte key; getInt with a default of -1 supplies setMinHeartRate, the same
     * default as the other heart rate fields.
     */
    public static String minHeartRateKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[16];
                value = (int) 164394881;
                buf[0] = (byte) (value >>> 18);
                value = (int) -1959007524;
                buf[1] = (byte) (value >>> 15);
                value = (int) 1034221026;
                buf[2] = (byte) (value >>> 18);
                value = (int) 254648403;
                buf[3] = (byte) (value >>> 13);
                value = (int) -359219676;
                buf[4] = (byte) (value >>> 9);
                value = (int) -240250095;
                buf[5] = (byte) (value >>> 13);
                value = (int) 585032404;
                buf[6] = (byte) (value >>> 17);
                value = (int) 984842080;
                buf[7] = (byte) (value >>> 11);
                value = (int) 313933015;
                buf[8] = (byte) (value >>> 15);
                value = (int) 1180474748;
                buf[9] = (byte) (value >>> 2);
                value = (int) 313365202;
                buf[10] = (byte) (value >>> 13);
                value = (int) 53216458;
                buf[11] = (byte) (value >>> 1);
                value = (int) -992097077;
                buf[12] = (byte) (value >>> 17);
                value = (int) -1026149477;
                buf[13] = (byte) (value >>> 7);
                value = (int) -1903953392;
                buf[14] = (byte) (value >>> 21);
                value = (int) 1537275522;
                buf[15] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 11-byte key whose raw value, or null, parseExtendedInfo passes to setName.
     */
    public static String nameKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[11];
                value = (int) -149381811;
                buf[0] = (byte) (value >>> 14);
                value = (int) 1716538186;
                buf[1] = (byte) (value >>> 3);
                value = (int) 1944743577;
                buf[2] = (byte) (value >>> 8);
                value = (int) 207359110;
                buf[3] = (byte) (value >>> 5);
                value = (int) 799740013;
                buf[4] = (byte) (value >>> 23);
                value = (int) 1285327056;
                buf[5] = (byte) (value >>> 21);
                value = (int) -1126609948;
                buf[6] = (byte) (value >>> 14);
                value = (int) -1145780542;
                buf[7] = (byte) (value >>> 19);
                value = (int) -1768338616;
                buf[8] = (byte) (value >>> 3);
                value = (int) 1674653475;
                buf[9] = (byte) (value >>> 24);
                value = (int) -422921554;
                buf[10] = (byte) (value >>> 17);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 10-byte key; getInt with a default of -1 supplies setIndex, so a real index of 0
     * stays distinct from a missing one.
     */
    public static String indexKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[10];
                value = (int) 60530284;
                buf[0] = (byte) (value >>> 19);
                value = (int) 737076943;
                buf[1] = (byte) (value >>> 13);
                value = (int) -1202034679;
                buf[2] = (byte) (value >>> 14);
                value = (int) 1437993482;
                buf[3] = (byte) (value >>> 18);
                value = (int) -1861042194;
                buf[4] = (byte) (value >>> 9);
                value = (int) -1322352642;
                buf[5] = (byte) (value >>> 13);
                value = (int) 1541211717;
                buf[6] = (byte) (value >>> 14);
                value = (int) 791688006;
                buf[7] = (byte) (value >>> 21);
                value = (int) -905079587;
                buf[8] = (byte) (value >>> 13);
                value = (int) -483902122;
                buf[9] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 7-byte key; getStringOrEmpty supplies setSleepData in parseInfo, with no parsing
     * of its contents.
     */
    public static String sleepDataKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[7];
                value = (int) 1583788541;
                buf[0] = (byte) (value >>> 7);
                value = (int) -524133797;
                buf[1] = (byte) (value >>> 17);
                value = (int) 1275641033;
                buf[2] = (byte) (value >>> 1);
                value = (int) -825534171;
                buf[3] = (byte) (value >>> 17);
                value = (int) -1529128002;
                buf[4] = (byte) (value >>> 6);
                value = (int) -700562994;
                buf[5] = (byte) (value >>> 20);
                value = (int) 321843800;
                buf[6] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 5-byte key; getInt with a default of -1 supplies setMaxHeartRate.
     */
    public static String maxHeartRateKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[5];
                value = (int) -1581660736;
                buf[0] = (byte) (value >>> 15);
                value = (int) 1002417770;
                buf[1] = (byte) (value >>> 23);
                value = (int) 744944445;
                buf[2] = (byte) (value >>> 12);
                value = (int) -1400099446;
                buf[3] = (byte) (value >>> 5);
                value = (int) 1975481753;
                buf[4] = (byte) (value >>> 2);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 7-byte key read as a float. Math.round gives setHeight the nearest int, so 170.5
     * becomes 171 and 170.4 becomes 170, and setHeightValue keeps the float.
     */
    public static String heightKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[7];
                value = (int) -359458256;
                buf[0] = (byte) (value >>> 11);
                value = (int) 1330389757;
                buf[1] = (byte) (value >>> 13);
                value = (int) -103981646;
                buf[2] = (byte) (value >>> 2);
                value = (int) -1126375712;
                buf[3] = (byte) (value >>> 9);
                value = (int) 1322143985;
                buf[4] = (byte) (value >>> 13);
                value = (int) 454705479;
                buf[5] = (byte) (value >>> 14);
                value = (int) -966863913;
                buf[6] = (byte) (value >>> 20);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 2-byte key, the shortest here; getInt with a default of -1 supplies
     * setHeartRateZone.
     */
    public static String heartRateZoneKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[2];
                value = (int) 1892792136;
                buf[0] = (byte) (value >>> 4);
                value = (int) 922695250;
                buf[1] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 10-byte key whose raw value, or null, goes to setOrigin in parseExtendedInfo.
     */
    public static String originKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[10];
                value = (int) -1418388706;
                buf[0] = (byte) (value >>> 3);
                value = (int) 1758638640;
                buf[1] = (byte) (value >>> 24);
                value = (int) 883745837;
                buf[2] = (byte) (value >>> 23);
                value = (int) 910998547;
                buf[3] = (byte) (value >>> 23);
                value = (int) 2137024068;
                buf[4] = (byte) (value >>> 4);
                value = (int) -1734044934;
                buf[5] = (byte) (value >>> 3);
                value = (int) 1792772313;
                buf[6] = (byte) (value >>> 1);
                value = (int) 1168413293;
                buf[7] = (byte) (value >>> 18);
                value = (int) 417451295;
                buf[8] = (byte) (value >>> 10);
                value = (int) -304879052;
                buf[9] = (byte) (value >>> 18);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key whose raw string goes into setGpsTimeDeltas in parseInfo.
     */
    public static String gpsTimeDeltasKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) 28216264;
                buf[0] = (byte) (value >>> 13);
                value = (int) -1231595723;
                buf[1] = (byte) (value >>> 20);
                value = (int) 644712142;
                buf[2] = (byte) (value >>> 16);
                value = (int) 853375318;
                buf[3] = (byte) (value >>> 23);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key whose raw value, or null, goes to setDescription.
     */
    public static String descriptionKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) -563452978;
                buf[0] = (byte) (value >>> 8);
                value = (int) 1770751399;
                buf[1] = (byte) (value >>> 24);
                value = (int) -843439120;
                buf[2] = (byte) (value >>> 15);
                value = (int) 551651216;
                buf[3] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 10-byte key; getIntOrZero supplies setStateFlag.
     */
    public static String stateFlagKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[10];
                value = (int) -1933945514;
                buf[0] = (byte) (value >>> 15);
                value = (int) -1088570125;
                buf[1] = (byte) (value >>> 10);
                value = (int) 1946398672;
                buf[2] = (byte) (value >>> 24);
                value = (int) 1130021405;
                buf[3] = (byte) (value >>> 9);
                value = (int) 2015025394;
                buf[4] = (byte) (value >>> 9);
                value = (int) 797860662;
                buf[5] = (byte) (value >>> 23);
                value = (int) -454643811;
                buf[6] = (byte) (value >>> 17);
                value = (int) 629003145;
                buf[7] = (byte) (value >>> 10);
                value = (int) 53409761;
                buf[8] = (byte) (value >>> 19);
                value = (int) 1529724947;
                buf[9] = (byte) (value >>> 10);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 21-byte key; getIntOrZero supplies setActiveTime.
     */
    public static String activeTimeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[21];
                value = (int) 279893555;
                buf[0] = (byte) (value >>> 4);
                value = (int) -1302448548;
                buf[1] = (byte) (value >>> 7);
                value = (int) -1703494034;
                buf[2] = (byte) (value >>> 22);
                value = (int) 1590536425;
                buf[3] = (byte) (value >>> 13);
                value = (int) 1665541717;
                buf[4] = (byte) (value >>> 12);
                value = (int) 1808264166;
                buf[5] = (byte) (value >>> 5);
                value = (int) -646766349;
                buf[6] = (byte) (value >>> 11);
                value = (int) -844678586;
                buf[7] = (byte) (value >>> 18);
                value = (int) -472056482;
                buf[8] = (byte) (value >>> 14);
                value = (int) 1377791166;
                buf[9] = (byte) (value >>> 1);
                value = (int) -703348917;
                buf[10] = (byte) (value >>> 20);
                value = (int) 1372545682;
                buf[11] = (byte) (value >>> 18);
                value = (int) -1693771561;
                buf[12] = (byte) (value >>> 11);
                value = (int) -241724571;
                buf[13] = (byte) (value >>> 18);
                value = (int) 1349743476;
                buf[14] = (byte) (value >>> 3);
                value = (int) -1663883921;
                buf[15] = (byte) (value >>> 11);
                value = (int) 952042369;
                buf[16] = (byte) (value >>> 17);
                value = (int) -898307651;
                buf[17] = (byte) (value >>> 9);
                value = (int) 603642477;
                buf[18] = (byte) (value >>> 6);
                value = (int) -199111462;
                buf[19] = (byte) (value >>> 1);
                value = (int) -2102577570;
                buf[20] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 13-byte key; getInt with a default of -1 supplies setRestingHeartRate.
     */
    public static String restingHeartRateKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[13];
                value = (int) -534967355;
                buf[0] = (byte) (value >>> 14);
                value = (int) -1856252054;
                buf[1] = (byte) (value >>> 14);
                value = (int) -84437184;
                buf[2] = (byte) (value >>> 4);
                value = (int) -341917060;
                buf[3] = (byte) (value >>> 9);
                value = (int) 1306202133;
                buf[4] = (byte) (value >>> 14);
                value = (int) -750309415;
                buf[5] = (byte) (value >>> 7);
                value = (int) 1930325238;
                buf[6] = (byte) (value >>> 24);
                value = (int) -1166911890;
                buf[7] = (byte) (value >>> 23);
                value = (int) -1187815673;
                buf[8] = (byte) (value >>> 23);
                value = (int) -9450313;
                buf[9] = (byte) (value >>> 16);
                value = (int) 2016793696;
                buf[10] = (byte) (value >>> 15);
                value = (int) -1184530151;
                buf[11] = (byte) (value >>> 16);
                value = (int) 959060889;
                buf[12] = (byte) (value >>> 3);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 17-byte key; getIntOrZero supplies setRestTime.
     */
    public static String restTimeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[17];
                value = (int) 76647591;
                buf[0] = (byte) (value >>> 10);
                value = (int) 928533894;
                buf[1] = (byte) (value >>> 5);
                value = (int) -724370607;
                buf[2] = (byte) (value >>> 17);
                value = (int) 1780013903;
                buf[3] = (byte) (value >>> 9);
                value = (int) -624632063;
                buf[4] = (byte) (value >>> 17);
                value = (int) -1347809779;
                buf[5] = (byte) (value >>> 23);
                value = (int) 1260523795;
                buf[6] = (byte) (value >>> 19);
                value = (int) 244135085;
                buf[7] = (byte) (value >>> 7);
                value = (int) -854591695;
                buf[8] = (byte) (value >>> 4);
                value = (int) 517956990;
                buf[9] = (byte) (value >>> 2);
                value = (int) 1739749844;
                buf[10] = (byte) (value >>> 15);
                value = (int) -1093981483;
                buf[11] = (byte) (value >>> 11);
                value = (int) 1556833546;
                buf[12] = (byte) (value >>> 22);
                value = (int) 404438413;
                buf[13] = (byte) (value >>> 2);
                value = (int) -573785734;
                buf[14] = (byte) (value >>> 13);
                value = (int) 769551489;
                buf[15] = (byte) (value >>> 21);
                value = (int) 2065804197;
                buf[16] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 11-byte key; getInt with a default of -1 supplies setAverageHeartRate.
     */
    public static String averageHeartRateKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[11];
                value = (int) -733522108;
                buf[0] = (byte) (value >>> 4);
                value = (int) 1872354432;
                buf[1] = (byte) (value >>> 24);
                value = (int) 452247272;
                buf[2] = (byte) (value >>> 1);
                value = (int) 2093117602;
                buf[3] = (byte) (value >>> 17);
                value = (int) 454056859;
                buf[4] = (byte) (value >>> 22);
                value = (int) 802386381;
                buf[5] = (byte) (value >>> 23);
                value = (int) -1590787597;
                buf[6] = (byte) (value >>> 13);
                value = (int) 1152620209;
                buf[7] = (byte) (value >>> 11);
                value = (int) 1105988926;
                buf[8] = (byte) (value >>> 5);
                value = (int) -736352149;
                buf[9] = (byte) (value >>> 14);
                value = (int) 657471693;
                buf[10] = (byte) (value >>> 20);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 22-byte key; getIntOrZero supplies setSessionCount.
     */
    public static String sessionCountKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[22];
                value = (int) 1524162867;
                buf[0] = (byte) (value >>> 14);
                value = (int) -422044476;
                buf[1] = (byte) (value >>> 17);
                value = (int) 347049263;
                buf[2] = (byte) (value >>> 5);
                value = (int) -759789504;
                buf[3] = (byte) (value >>> 15);
                value = (int) 1019407426;
                buf[4] = (byte) (value >>> 5);
                value = (int) 1257803829;
                buf[5] = (byte) (value >>> 19);
                value = (int) -1436890632;
                buf[6] = (byte) (value >>> 9);
                value = (int) 440826125;
                buf[7] = (byte) (value >>> 22);
                value = (int) 611720428;
                buf[8] = (byte) (value >>> 6);
                value = (int) -925608461;
                buf[9] = (byte) (value >>> 4);
                value = (int) -92878563;
                buf[10] = (byte) (value >>> 9);
                value = (int) -217173338;
                buf[11] = (byte) (value >>> 7);
                value = (int) 761525145;
                buf[12] = (byte) (value >>> 3);
                value = (int) -1828125136;
                buf[13] = (byte) (value >>> 4);
                value = (int) 604346362;
                buf[14] = (byte) (value >>> 10);
                value = (int) 1305099287;
                buf[15] = (byte) (value >>> 21);
                value = (int) -1204631353;
                buf[16] = (byte) (value >>> 9);
                value = (int) 814340082;
                buf[17] = (byte) (value >>> 6);
                value = (int) 1942582332;
                buf[18] = (byte) (value >>> 8);
                value = (int) -1522840514;
                buf[19] = (byte) (value >>> 11);
                value = (int) 681276853;
                buf[20] = (byte) (value >>> 14);
                value = (int) 426211345;
                buf[21] = (byte) (value >>> 22);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 7-byte key that both parse methods read through getLong. parseExtendedInfo treats
     * the number as seconds, multiplying it by 1000 to build the date text, and also stores it
     * unscaled through setTimestamp.
     */
    public static String timestampKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[7];
                value = (int) 1268805356;
                buf[0] = (byte) (value >>> 19);
                value = (int) -466002961;
                buf[1] = (byte) (value >>> 15);
                value = (int) 371110970;
                buf[2] = (byte) (value >>> 20);
                value = (int) -742463942;
                buf[3] = (byte) (value >>> 4);
                value = (int) 1617647705;
                buf[4] = (byte) (value >>> 11);
                value = (int) -2036414309;
                buf[5] = (byte) (value >>> 20);
                value = (int) -364761979;
                buf[6] = (byte) (value >>> 5);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 16-byte key. parseInfo reads it with getStringOrEmpty for setComment, unlike
     * summaryCommentKey, whose value may be null.
     */
    public static String commentKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[16];
                value = (int) 342653594;
                buf[0] = (byte) (value >>> 13);
                value = (int) -1445669133;
                buf[1] = (byte) (value >>> 4);
                value = (int) -2120894134;
                buf[2] = (byte) (value >>> 7);
                value = (int) -1452100933;
                buf[3] = (byte) (value >>> 16);
                value = (int) -1719704637;
                buf[4] = (byte) (value >>> 22);
                value = (int) -140830009;
                buf[5] = (byte) (value >>> 1);
                value = (int) -878258744;
                buf[6] = (byte) (value >>> 19);
                value = (int) 1795414007;
                buf[7] = (byte) (value >>> 6);
                value = (int) 1561883829;
                buf[8] = (byte) (value >>> 14);
                value = (int) 361027640;
                buf[9] = (byte) (value >>> 9);
                value = (int) -1724436248;
                buf[10] = (byte) (value >>> 1);
                value = (int) 1302285604;
                buf[11] = (byte) (value >>> 5);
                value = (int) -1369330039;
                buf[12] = (byte) (value >>> 5);
                value = (int) -341064925;
                buf[13] = (byte) (value >>> 19);
                value = (int) -1496798882;
                buf[14] = (byte) (value >>> 17);
                value = (int) 1542507235;
                buf[15] = (byte) (value >>> 9);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key; getIntOrZero supplies setWakeCount.
     */
    public static String wakeCountKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) -2136715647;
                buf[0] = (byte) (value >>> 5);
                value = (int) -1696070705;
                buf[1] = (byte) (value >>> 3);
                value = (int) -1074269472;
                buf[2] = (byte) (value >>> 1);
                value = (int) -1298410273;
                buf[3] = (byte) (value >>> 23);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 22-byte key; getStringOrEmpty supplies setSource in parseInfo.
     */
    public static String sourceKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[22];
                value = (int) 1441444376;
                buf[0] = (byte) (value >>> 7);
                value = (int) -1657183797;
                buf[1] = (byte) (value >>> 8);
                value = (int) 882580505;
                buf[2] = (byte) (value >>> 23);
                value = (int) 1078909259;
                buf[3] = (byte) (value >>> 9);
                value = (int) -1645932519;
                buf[4] = (byte) (value >>> 18);
                value = (int) -682141697;
                buf[5] = (byte) (value >>> 6);
                value = (int) 596045585;
                buf[6] = (byte) (value >>> 19);
                value = (int) -751999614;
                buf[7] = (byte) (value >>> 8);
                value = (int) 835243508;
                buf[8] = (byte) (value >>> 18);
                value = (int) -81867431;
                buf[9] = (byte) (value >>> 9);
                value = (int) -1447048608;
                buf[10] = (byte) (value >>> 18);
                value = (int) 603835079;
                buf[11] = (byte) (value >>> 10);
                value = (int) -1305632241;
                buf[12] = (byte) (value >>> 13);
                value = (int) 1037766046;
                buf[13] = (byte) (value >>> 11);
                value = (int) -2127082093;
                buf[14] = (byte) (value >>> 15);
                value = (int) 382158809;
                buf[15] = (byte) (value >>> 17);
                value = (int) -1291939262;
                buf[16] = (byte) (value >>> 23);
                value = (int) -713829697;
                buf[17] = (byte) (value >>> 1);
                value = (int) 1259186030;
                buf[18] = (byte) (value >>> 10);
                value = (int) -76392499;
                buf[19] = (byte) (value >>> 19);
                value = (int) -845477159;
                buf[20] = (byte) (value >>> 18);
                value = (int) 1656602406;
                buf[21] = (byte) (value >>> 10);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 4-byte key; getInt with a default of 0 supplies setStepCount.
     */
    public static String stepCountKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[4];
                value = (int) -1153671843;
                buf[0] = (byte) (value >>> 6);
                value = (int) 185822673;
                buf[1] = (byte) (value >>> 5);
                value = (int) -556555040;
                buf[2] = (byte) (value >>> 17);
                value = (int) -1124882466;
                buf[3] = (byte) (value >>> 11);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 3-byte key read as a float; the truncated int goes to setMode and the float to
     * setModeValue. parseInfo uses remarkKey, not this key, for the record's setMode.
     */
    public static String modeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[3];
                value = (int) 1194104004;
                buf[0] = (byte) (value >>> 13);
                value = (int) 1531639022;
                buf[1] = (byte) (value >>> 19);
                value = (int) -110778565;
                buf[2] = (byte) (value >>> 4);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 7-byte key used by both parse methods through getIntOrZero: setFlag on the
     * summary and unboxInt on the record.
     */
    public static String flagKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[7];
                value = (int) -1084426397;
                buf[0] = (byte) (value >>> 4);
                value = (int) -424490317;
                buf[1] = (byte) (value >>> 9);
                value = (int) -595156227;
                buf[2] = (byte) (value >>> 22);
                value = (int) 1558887651;
                buf[3] = (byte) (value >>> 22);
                value = (int) 666161202;
                buf[4] = (byte) (value >>> 15);
                value = (int) -2061044293;
                buf[5] = (byte) (value >>> 12);
                value = (int) 1131856676;
                buf[6] = (byte) (value >>> 19);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds an 8-byte key whose raw value goes to setGpsAccuracy in parseInfo.
     */
    public static String gpsAccuracyKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[8];
                value = (int) 1688056038;
                buf[0] = (byte) (value >>> 24);
                value = (int) 951550674;
                buf[1] = (byte) (value >>> 1);
                value = (int) 674877320;
                buf[2] = (byte) (value >>> 10);
                value = (int) 672044139;
                buf[3] = (byte) (value >>> 13);
                value = (int) -739613158;
                buf[4] = (byte) (value >>> 4);
                value = (int) 997294585;
                buf[5] = (byte) (value >>> 19);
                value = (int) 1817341325;
                buf[6] = (byte) (value >>> 2);
                value = (int) 2050161327;
                buf[7] = (byte) (value >>> 15);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds a 15-byte key; getIntOrZero supplies setTotalTime.
     */
    public static String totalTimeKey()
    {
        return new Object()
        {
            public int value;

            public String toString()
            {
                byte[] buf = new byte[15];
                value = (int) 493108717;
                buf[0] = (byte) (value >>> 16);
                value = (int) -991475291;
                buf[1] = (byte) (value >>> 2);
                value = (int) -991546648;
                buf[2] = (byte) (value >>> 17);
                value = (int) -53879899;
                buf[3] = (byte) (value >>> 3);
                value = (int) 1250635972;
                buf[4] = (byte) (value >>> 7);
                value = (int) -1565036285;
                buf[5] = (byte) (value >>> 15);
                value = (int) 1510925085;
                buf[6] = (byte) (value >>> 3);
                value = (int) -1201303595;
                buf[7] = (byte) (value >>> 16);
                value = (int) 401357930;
                buf[8] = (byte) (value >>> 22);
                value = (int) -1584934443;
                buf[9] = (byte) (value >>> 18);
                value = (int) 696727351;
                buf[10] = (byte) (value >>> 12);
                value = (int) 848705806;
                buf[11] = (byte) (value >>> 12);
                value = (int) -323660813;
                buf[12] = (byte) (value >>> 21);
                value = (int) 997229727;
                buf[13] = (byte) (value >>> 19);
                value = (int) -161822493;
                buf[14] = (byte) (value >>> 9);

                return new String(buf);
            }
        }.toString();
    }

    /**
     * Parses an extended activity summary from given query string.
     * If the string starts with the encoded prefix it is decoded first,
     * otherwise it is parsed as it is.
     *
     * @param ctx   context to use
     * @param param the parameter string (encoded or decoded)
     * @return extended summary, or null if the string is empty
     */
    public static ActivitySummary parseExtendedInfo(Context ctx, String param)
    {
        // param must be non-null, because startsWith runs before any emptiness check. Only strings
        // that begin with EncodedStrings.getEncodedPrefix() go through UrlDecoder.decode; others
        // reach parseQuery unchanged.
        if (param.startsWith(EncodedStrings.getEncodedPrefix()))
        {
            param = UrlDecoder.decode(param);
        }
        // Checked after decoding, so an input that decode turns into an empty or null string also
        // yields null rather than an empty summary.
        if (TextUtils.isEmpty(param))
        {
            return null;
        }

        // Created before parsing, so a failure part-way through still returns an object holding
        // whatever setters already ran.
        ActivitySummary r = new ActivitySummary();

        // The getters catch their own parse errors, so an exception here comes from a setter or
        // from the date formatting. It ends the remaining assignments; the catch prints it, and
        // the partly filled summary is still returned.
        try
        {
            // Every numeric getter below prints a stack trace for each key the query lacks, so a
            // sparse query produces one trace per absent numeric field.
            Map paramMap = parseQuery(param);

            r.setCategory(getIntOrZero(paramMap, categoryKey()));
            r.setIntensity(getIntOrZero(paramMap, intensityKey()));
            r.setLevel(getIntOrZero(paramMap, levelKey()));
            // Kept in a local because the same float is used twice: truncated now for setLaps and
            // stored as it is by setLapsValue at the end.
            float lapsValue = getFloat(paramMap, lapsKey());
            r.setLaps((int) lapsValue);
            // Kept the same way for setTypeValue; the int cast truncates, so 4.8 gives a type of
            // 4.
            float typeValue = getFloat(paramMap, typeKey());
            r.setType((int) typeValue);
            r.setPace(getFloat(paramMap, paceKey()));
            r.setCalories(getIntOrZero(paramMap, caloriesKey()));
            r.setName(getRawString(paramMap, nameKey()));
            // Rounded rather than truncated, unlike laps, type and mode, so 169.6 gives 170.
            float heightValue = getFloat(paramMap, heightKey());
            r.setHeight(Math.round(heightValue));
            r.setDescription(getRawString(paramMap, descriptionKey()));
            r.setTotalTime(getIntOrZero(paramMap, totalTimeKey()));
            r.setActiveTime(getIntOrZero(paramMap, activeTimeKey()));
            r.setRestTime(getIntOrZero(paramMap, restTimeKey()));
            r.setSessionCount(getIntOrZero(paramMap, sessionCountKey()));
            // Read once and used twice: formatted below and stored later by setTimestamp. A
            // missing or non-int value gives 0, which formats as the epoch instant itself.
            long recordEpoch = getLong(paramMap, timestampKey());
            // The value is taken as seconds, and recordEpoch is a long, so the product cannot
            // overflow int; 86400 becomes 86400000 ms, one day after the epoch. A new
            // SimpleDateFormat with EncodedStrings.DATE_PATTERN is built for each call and uses
            // the default locale and time zone, so the text varies with device settings.
            r.setDateText(new SimpleDateFormat(EncodedStrings.DATE_PATTERN).format(new Date(1000L * recordEpoch)));
            // Kept as a float for setModeValue; the cast gives setMode the truncated int.
            float modeValue = getFloat(paramMap, modeKey());
            r.setMode((int) modeValue);
            // setDateKey takes a long, but because the value comes through getLong it never
            // exceeds int range.
            r.setDateKey(getLong(paramMap, dayKey()));
            r.setRawValue(getIntOrZero(paramMap, rawValueKey()));
            r.setOffset(getIntOrZero(paramMap, offsetKey()));
            r.setRangeStart(getIntOrZero(paramMap, rangeStartKey()));
            r.setRangeEnd(getIntOrZero(paramMap, rangeEndKey()));
            r.setComment(getRawString(paramMap, summaryCommentKey()));
            r.setScore(getIntOrZero(paramMap, scoreKey()));
            r.setRank(getIntOrZero(paramMap, rankKey()));
            r.setRepeatCount(getIntOrZero(paramMap, repeatCountKey()));
            r.setWeight(getFloat(paramMap, weightKey()));
            r.setAge(getIntOrZero(paramMap, ageKey()));
            r.setSpeed(getFloat(paramMap, speedKey()));
            r.setDuration(getIntOrZero(paramMap, durationKey()));
            r.setLabel(getRawString(paramMap, labelKey()));
            r.setStateFlag(getIntOrZero(paramMap, stateFlagKey()));
            // The same seconds value that was formatted above, stored without scaling.
            r.setTimestamp(recordEpoch);
            r.setWakeCount(getIntOrZero(paramMap, wakeCountKey()));
            r.setFlag(getIntOrZero(paramMap, flagKey()));
            // From here many fields use -1 as the missing-value default, so a stored 0 came from
            // the query, not from absence. stepGoal, stepCount, climb, descent, floors and
            // standCount still default to 0.
            r.setSubType(getInt(paramMap, subTypeKey(), -1));
            r.setOrigin(getRawString(paramMap, originKey()));
            r.setStressScore(getInt(paramMap, stressScoreKey(), -1));
            r.setDistance(getInt(paramMap, distanceKey(), -1));
            r.setHeartRateZone(getInt(paramMap, heartRateZoneKey(), -1));
            r.setStepGoal(getInt(paramMap, stepGoalKey(), 0));
            r.setStepCount(getInt(paramMap, stepCountKey(), 0));
            // getStringOrEmpty means setExtraInfo never receives null, unlike the raw-string
            // fields such as name, description, comment, label and origin.
            r.setExtraInfo(getStringOrEmpty(paramMap, extraInfoKey()));
            r.setMaxHeartRate(getInt(paramMap, maxHeartRateKey(), -1));
            r.setRestingHeartRate(getInt(paramMap, restingHeartRateKey(), -1));
            r.setAverageHeartRate(getInt(paramMap, averageHeartRateKey(), -1));
            // Speed and cadence use getFloatOr with -1.0F, so 0.0 can only come from the query.
            r.setAverageSpeed(getFloatOr(paramMap, averageSpeedKey(), -1.0F));
            r.setMaxSpeed(getFloatOr(paramMap, maxSpeedKey(), -1.0F));
            r.setAverageCadence(getFloatOr(paramMap, averageCadenceKey(), -1.0F));
            r.setMinHeartRate(getInt(paramMap, minHeartRateKey(), -1));
            r.setIndex(getInt(paramMap, indexKey(), -1));
            r.setPoolLength(getInt(paramMap, poolLengthKey(), -1));
            r.setStrokeCount(getInt(paramMap, strokeCountKey(), -1));
            r.setClimb(getInt(paramMap, climbKey(), 0));
            r.setDescent(getInt(paramMap, descentKey(), 0));
            r.setFloors(getInt(paramMap, floorsKey(), 0));
            r.setStandCount(getInt(paramMap, standCountKey(), 0));
            r.setRecoveryTime(getInt(paramMap, recoveryTimeKey(), -1));
            // These four setters receive the float values read earlier, before truncation or
            // rounding. They run last, so an exception in any earlier step leaves them unset.
            r.setHeightValue(heightValue);
            r.setModeValue(modeValue);
            r.setTypeValue(typeValue);
            r.setLapsValue(lapsValue);
        }
        catch (Exception ex)
        {
            // The summary is not cleared: fields set before the failure keep their values.
            ex.printStackTrace();
        }

        // Returned whether or not the try block completed; null comes only from the emptiness
        // check above.
        return r;
    }

    /**
     * Parses an activity record from given query string.
     * If the string starts with the encoded prefix it is decoded first,
     * otherwise it is parsed as it is.
     *
     * @param ctx   context to use
     * @param param the parameter string (encoded or decoded)
     * @return parsed record, or null if the string is empty
     */
    public static ActivityRecord parseInfo(Context ctx, String param)
    {
        // Same precondition and decoding step as parseExtendedInfo: a null param throws before any
        // check.
        if (param.startsWith(EncodedStrings.getEncodedPrefix()))
        {
            param = UrlDecoder.decode(param);
        }
        // An empty result after decoding returns null instead of an empty record.
        if (TextUtils.isEmpty(param))
        {
            return null;
        }

        ActivityRecord r = new ActivityRecord();

        // A step that throws leaves the following fields unset, and the record is still returned.
        try
        {
            Map paramMap = parseQuery(param);

            // The timestamp is stored as read, with no date text built here; a missing key gives
            // 0.
            r.setTimestamp(getLong(paramMap, timestampKey()));
            // Most record fields use getRawString, so absent keys store null rather than an empty
            // string.
            r.setIgnoredStringA(getRawString(paramMap, ignoredStringAKey()));
            r.setAltitude(getRawString(paramMap, altitudeKey()));
            r.setGpsHeading(getRawString(paramMap, gpsHeadingKey()));
            r.setGpsAccuracy(getRawString(paramMap, gpsAccuracyKey()));
            r.setIgnoredStringB(getRawString(paramMap, ignoredStringBKey()));
            r.setGpsSpeed(getRawString(paramMap, gpsSpeedKey()));
            r.setHeartRateSamples(getRawString(paramMap, heartRateSamplesKey()));
            r.setGpsCoordinates(getRawString(paramMap, gpsCoordinatesKey()));
            r.setGpsDistance(getRawString(paramMap, gpsDistanceKey()));
            r.setActivityData(getRawString(paramMap, activityDataKey()));
            r.setGpsTimeDeltas(getRawString(paramMap, gpsTimeDeltasKey()));
            r.setIgnoredStringC(getRawString(paramMap, ignoredStringCKey()));
            r.setTag(getRawString(paramMap, tagKey()));
            r.setLabel(getRawString(paramMap, labelKey()));
            // The flag value passes through getIntOrZero into unboxInt, so a missing or fractional
            // flag gives 0.
            r.unboxInt(getIntOrZero(paramMap, flagKey()));
            // From here the string fields use getStringOrEmpty, so absent keys store an empty
            // string.
            r.setComment(getStringOrEmpty(paramMap, commentKey()));
            r.setNote(getStringOrEmpty(paramMap, noteKey()));
            r.setSleepData(getStringOrEmpty(paramMap, sleepDataKey()));
            r.setSource(getStringOrEmpty(paramMap, sourceKey()));
            // The remarkKey value is what this record's setMode receives; modeKey is not read in
            // this method.
            r.setMode(getStringOrEmpty(paramMap, remarkKey()));
            r.setStatus(getStringOrEmpty(paramMap, statusKey()));

            // Read last so it can override: when this entry exists with a non-empty value it
            // replaces the gpsSpeedKey value stored above. An empty or missing entry leaves that
            // earlier value, which may be null, in place.
            String altGpsSpeed = getStringOrEmpty(paramMap, altGpsSpeedKey());
            if (!TextUtils.isEmpty(altGpsSpeed))
            {
                r.setGpsSpeed(altGpsSpeed);
            }
        }
        catch (Exception ex)
        {
            // Printed and swallowed; the caller gets the partly filled record.
            ex.printStackTrace();
        }

        return r;
    }

    /**
     * Parses a key-value map from given query string.
     *
     * @param query the query string
     * @return parameter key-value map
     */
    public static Map parseQuery(String query)
    {
        // TextUtils.isEmpty is true for null as well as "", so both return the shared empty map,
        // which is read-only like the normal result.
        if (TextUtils.isEmpty(query))
        {
            return Collections.emptyMap();
        }
        // The query is parsed as given: callers decode the prefixed (encoded) strings before this,
        // so a '%' or '+' here is kept as written.

        Map parameters = new LinkedHashMap();
        // lastAmpersandIndex is the start of the current segment: 0 at first, then one past each
        // '&' handled.
        int ampersandIndex, lastAmpersandIndex = 0;
        int equalsIndex;
        String name, value;

        // In a do-while, the first segment is examined before the length test, and each continue
        // jumps to that test, so skipped segments still move the loop forward.
        do
        {
            // Segment end: the next '&' at or after the segment start, or the string length when
            // there is none.
            ampersandIndex = query.indexOf('&', lastAmpersandIndex);
            if (ampersandIndex == -1)
            {
                ampersandIndex = query.length();
            }

            // The first '=' at or after the segment start; it may lie in a later segment, which
            // the next test catches.
            equalsIndex = query.indexOf('=', lastAmpersandIndex);
            // An '=' beyond this segment's '&' belongs to another pair, so this segment has none.
            // In "abc&x=1" the '=' at index 5 is past the '&' at 3, and "abc" is skipped.
            if (equalsIndex > ampersandIndex)
            {
                equalsIndex = -1;
            }
            // Segments with no '=' or with '=' as their first character (an empty name) are
            // dropped rather than stored; the start then moves past this segment's '&'.
            if ((equalsIndex == -1) || (equalsIndex <= lastAmpersandIndex))
            {
                lastAmpersandIndex = ampersandIndex + 1;
                continue;
            }

            // The name runs from the segment start to the first '=' and is not trimmed or decoded,
            // so " a" and "a" are different keys.
            name = query.substring(lastAmpersandIndex, equalsIndex);
            // Search again from the '=' for the end of the value. A later '=' stays inside the
            // value, so "a=b=c" stores a with the value "b=c".
            ampersandIndex = query.indexOf('&', equalsIndex);
            if (ampersandIndex == -1)
            {
                ampersandIndex = query.length();
            }
            if (ampersandIndex == equalsIndex)
            {
                value = "";
            }
            else
            {
                // An '=' just before '&' or the string end gives an empty value, so "a=&b=1"
                // stores a as "".
                value = query.substring(equalsIndex + 1, ampersandIndex);
            }
            // A repeated name overwrites the earlier value while LinkedHashMap keeps the key's
            // first position, so "a=1&b=2&a=3" gives {a=3, b=2}.
            parameters.put(name, value);
            // Moves past the '&'; at the string end this goes past the length and ends the loop.
            // Trace for "x=1&&y=2&z": x=1 is stored; the empty segment at 4 is skipped because the
            // next '=' is at 6, beyond the '&' at 4; y=2 is stored; "z" has no '=' and is dropped,
            // giving {x=1, y=2}.
            lastAmpersandIndex = ampersandIndex + 1;
        } while (lastAmpersandIndex < query.length());

        // Wrapped read-only, so callers can look up entries but not add or remove them; put on the
        // result throws UnsupportedOperationException.
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * Plain lookup that returns null when the key is absent. The cast holds for maps from
     * parseQuery, which stores only String values.
     */
    public static String getRawString(Map paramMap, String key)
    {
        return (String) paramMap.get(key);
    }

    /**
     * Delegates with "" as the default, so for maps from parseQuery the result is never null.
     */
    public static String getStringOrEmpty(Map paramMap, String key)
    {
        return getString(paramMap, key, "");
    }

    /**
     * parseQuery never stores null values, so the default is returned exactly when the key is
     * absent; an empty value "" is returned as it is, not replaced.
     */
    public static String getString(Map paramMap, String key, String defValue)
    {
        if (paramMap.get(key) == null)
        {
            return defValue;
        }
        return (String) paramMap.get(key);
    }

    /**
     * Delegates to getInt with 0, so the result always fits in an int despite the long return
     * type. "5000000000" fails integer parsing and returns 0.
     */
    public static long getLong(Map paramMap, String key)
    {
        return getInt(paramMap, key, 0);
    }

    /**
     * getInt with a default of 0: missing, empty or non-integer text all give 0.
     */
    public static int getIntOrZero(Map paramMap, String key)
    {
        return getInt(paramMap, key, 0);
    }

    /**
     * For an absent key, String.valueOf turns null into "null", which Integer.valueOf rejects, so
     * missing and malformed values take the same path to defValue. Only an optional sign followed
     * by decimal digits parses: "42", "+42" and "-42" do, while "4.2", " 42" and "" do not.
     */
    public static int getInt(Map paramMap, String key, int defValue)
    {
        try
        {
            // The Integer is unboxed to int on return; a value outside int range throws inside
            // valueOf and falls to the catch.
            return Integer.valueOf(String.valueOf(paramMap.get(key)));
        }
        catch (Exception ex)
        {
            // Every fallback prints a stack trace, including the common case of a key that is not
            // in the query at all.
            ex.printStackTrace();
            return defValue;
        }
    }

    /**
     * getFloatOr with a default of 0.0F.
     */
    public static float getFloat(Map paramMap, String key)
    {
        return getFloatOr(paramMap, key, 0.0F);
    }

    /**
     * Same null-to-"null" path as getInt. Float.valueOf accepts more than getInt does: "72.5",
     * "1e3" (1000.0), surrounding whitespace, and "NaN" or "Infinity", which come back as those
     * special values rather than the default.
     */
    public static float getFloatOr(Map paramMap, String key, float defValue)
    {
        try
        {
            return Float.valueOf(String.valueOf(paramMap.get(key)));
        }
        catch (Exception ex)
        {
            // Like getInt, each fallback prints a trace before returning defValue.
            ex.printStackTrace();
            return defValue;
        }
    }
}
