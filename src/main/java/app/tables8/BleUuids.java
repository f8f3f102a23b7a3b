/*
 * Builds 128-bit UUIDs from 16-bit hex codes by placing each code inside the fixed Bluetooth base
 * UUID. Three of the results are kept in public constants, and the rest are parsed when the class
 * loads but not stored.
 */
package app.tables8;

import java.util.UUID;

/**
 * Has only static members and no methods. Other code reads the three constants, which are fixed
 * once the class has loaded.
 */
public class BleUuids {
    /**
     * Holds the UUID built from code 2A27 in the static block.
     */
    public static final UUID uuidFirst;
    /**
     * Holds the UUID built from code 2A25 in the static block.
     */
    public static final UUID uuidSecond;
    /**
     * Holds the UUID built from code 2A23 in the static block.
     */
    public static final UUID uuidThird;

    // 16-bit assigned numbers expanded with the Bluetooth base UUID
    static {
        // The format call places the 4-digit code after "0000", so "2A7E" becomes
        // "00002A7E-0000-1000-8000-00805f9b34fb". The parser reads hex digits in either case, so
        // the uppercase code and lowercase base give the same 128-bit value as an all-lowercase
        // string. UUID.equals compares those bits, so the constants match UUIDs the platform
        // reports.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A7E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A84"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A7F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A80"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A43"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A42"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A06"));
        // This code starts with 29 rather than 2A, but it is built the same way and is not kept
        // either.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2902"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A44"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A3F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB3"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A81"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A82"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A83"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A58"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A73"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A72"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A01"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA3"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A19"));
        // Each of these statements parses its string when the class is first used. A malformed
        // code would throw IllegalArgumentException there, and that surfaces as
        // ExceptionInInitializerError at the first access to any constant.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A49"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A35"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A38"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA4"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA5"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A22"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A32"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A33"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA6"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA8"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA7"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAB"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAA"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAC"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA9"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A2B"));
        // The order of these statements does not affect the stored constants, since each field
        // takes only the value of its own statement.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A66"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A65"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A63"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A64"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A99"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A85"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A86"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A08"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A0A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A09"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A7D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A00"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A7B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A56"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A0D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A87"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A0C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A88"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A89"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A26"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB2"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A51"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A18"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A34"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A74"));
        // "2A27" expands to "00002A27-0000-1000-8000-00805f9b34fb", which is the value stored in
        // the first constant.
        uuidFirst = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A27"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A39"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A37"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A7A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A8F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A2A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAD"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A36"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A1E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A77"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA2"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A90"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAE"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB1"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB0"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A0F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A67"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB5"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AAF"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A2C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA0"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AA1"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A29"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A91"));
        // Codes here are not sorted, so a search for a code has to scan the whole block rather
        // than rely on order.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A21"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A24"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A68"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A46"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A04"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A02"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A60"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A50"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A75"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A69"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A78"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A03"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A52"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A14"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4B"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A92"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A40"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A41"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A54"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A53"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A55"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A4F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A31"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A5D"));
        // The second constant comes from "2A25", giving "00002A25-0000-1000-8000-00805f9b34fb".
        uuidSecond = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A25"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A05"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A28"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A93"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A47"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A48"));
        // The third constant comes from "2A23", giving "00002A23-0000-1000-8000-00805f9b34fb". A
        // final field must be assigned exactly once in this block, or the class will not compile.
        uuidThird = UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A23"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A6E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A1C"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A1D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A94"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A12"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A13"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A16"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A17"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A11"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A0E"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A71"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A70"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A95"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A07"));
        // Every code in this block is four hex digits, which fills the first group of eight digits
        // after the "0000" prefix. A longer or shorter code would shift the groups and make the
        // parse produce a different value or fail.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2AB4"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A45"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9F"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9A"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A76"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A96"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A97"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A98"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9D"));
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A9E"));
        // The block ends after this statement, and all three constants have been assigned by this
        // point.
        UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", "2A79"));
    }
}
