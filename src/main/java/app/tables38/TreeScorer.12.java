/*
 * Scores an Object[] row by walking a binary decision tree whose nodes are the public methods
 * here, each reading one slot of the array as a Double. A node either returns a fixed leaf value
 * (0.0, 1.0 or 2.0) or passes the same array to another node, so a score comes from a chain of
 * calls that ends at a leaf. The nodes here keep no state of their own and never write to the
 * array, so they can be called in any order and the same row always gives the same result. Each
 * slot that is read must be null or a Double, and a NaN in a tested slot makes that node return
 * NaN.
 */
package app.tables38;

/**
 * Decision tree nodes. Each node tests one feature of the input array against a threshold:
 * a missing (null) feature yields the node's default, otherwise the value at or below the
 * threshold takes the low branch and a value above it the high branch.
 */
public class TreeScorer implements ArrayTask {

    /**
     * A null slot returns 0.0 before any cast or unboxing happens; a value equal to 174.527 takes
     * the low node because the test is <=. A NaN value fails both comparisons and falls through to
     * the final Double.NaN.
     */
    public double splitF7At174_527(Object[] os) {
        // The null test must come first: calling doubleValue on a null slot would throw
        // NullPointerException. A non-Double element throws ClassCastException from the cast.
        return os[7] == null ? 0.0
                : ((Double) os[7]).doubleValue() <= 174.527 ? splitF7At174_527Low(os)
                : ((Double) os[7]).doubleValue() > 174.527 ? splitF7At174_527High(os) : Double.NaN;
    }

    /**
     * The condition is true only for a non-null value that is not <= 175.928, so a missing slot
     * and a low value share the leaf 2.0. For example, 150.0 gives 2.0 and 200.0 goes to
     * splitF11At175_928High. For NaN, !(NaN <= t) is true, then NaN > t is false, so it returns
     * NaN.
     */
    public double splitF11At175_928(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 175.928)
                ? ((Double) os[11]).doubleValue() > 175.928 ? splitF11At175_928High(os) : Double.NaN : 2.0;
    }

    /**
     * A missing os[3] scores 0.0; 1.26667 itself goes to the low node.
     */
    public double splitF3At1_26667(Object[] os) {
        return os[3] == null ? 0.0
                : ((Double) os[3]).doubleValue() <= 1.26667 ? splitF3At1_26667Low(os)
                : ((Double) os[3]).doubleValue() > 1.26667 ? splitF3At1_26667High(os) : Double.NaN;
    }

    /**
     * Same layout as splitF7At174_527 on slot 11, with 0.0 as the default for a missing value.
     */
    public double splitF11At191_247(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 191.247 ? splitF11At191_247Low(os)
                : ((Double) os[11]).doubleValue() > 191.247 ? splitF11At191_247High(os) : Double.NaN;
    }

    /**
     * Only the low side goes deeper; os[10] = 180.0 ends at the leaf 0.0 and a null slot ends at
     * 1.0.
     */
    public double splitF10At176_41(Object[] os) {
        return os[10] == null ? 1.0
                : ((Double) os[10]).doubleValue() <= 176.41 ? splitF10At176_41Low(os)
                : ((Double) os[10]).doubleValue() > 176.41 ? 0.0 : Double.NaN;
    }

    /**
     * Both sides go deeper; only a missing os[11] is settled here, with 1.0.
     */
    public double splitF11At28_3(Object[] os) {
        return os[11] == null ? 1.0
                : ((Double) os[11]).doubleValue() <= 28.3 ? splitF11At28_3Low(os)
                : ((Double) os[11]).doubleValue() > 28.3 ? splitF11At28_3High(os) : Double.NaN;
    }

    /**
     * Every outcome is a leaf: above 84.6667 gives 0.0, while null, 84.6667 itself or anything
     * lower gives 1.0.
     */
    public double splitF8At84_6667(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 84.6667)
                ? ((Double) os[8]).doubleValue() > 84.6667 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Above 82.09 gives 1.0; null or 82.09 and below gives 0.0.
     */
    public double splitF9At82_09(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 82.09)
                ? ((Double) os[9]).doubleValue() > 82.09 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF7At73_1275(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 73.1275)
                ? ((Double) os[7]).doubleValue() > 73.1275 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Zero and negative values share the default 1.0 with a missing slot; only strictly positive
     * os[2] reaches splitF2At0High.
     */
    public double splitF2At0(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.0)
                ? ((Double) os[2]).doubleValue() > 0.0 ? splitF2At0High(os) : Double.NaN : 1.0;
    }

    public double splitF7At128_327(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 128.327)
                ? ((Double) os[7]).doubleValue() > 128.327 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * With the threshold at 0.5, a value of 0.5 scores 0.0 and 0.6 scores 1.0.
     */
    public double splitF2At0_5(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.5)
                ? ((Double) os[2]).doubleValue() > 0.5 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF11At79_26(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 79.26)
                ? ((Double) os[11]).doubleValue() > 79.26 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF11At81_94(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 81.94)
                ? ((Double) os[11]).doubleValue() > 81.94 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * A null slot or a value at or below 66.5067 gives 1.0 without going deeper.
     */
    public double splitF8At66_5067(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 66.5067)
                ? ((Double) os[8]).doubleValue() > 66.5067 ? splitF8At66_5067High(os) : Double.NaN : 1.0;
    }

    /**
     * A null slot or a value at or below 8.53333 gives 0.0; only higher values go deeper.
     */
    public double splitF3At8_53333(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 8.53333)
                ? ((Double) os[3]).doubleValue() > 8.53333 ? splitF3At8_53333High(os) : Double.NaN : 0.0;
    }

    /**
     * The null test is written the other way round, with the default 1.0 last; the result matches
     * the == null layout. For example, 1.0 goes low and 1.5 gives 0.0.
     */
    public double splitF0At1(Object[] os) {
        return os[0] != null
                ? ((Double) os[0]).doubleValue() <= 1.0 ? splitF0At1Low(os)
                : ((Double) os[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * A value above 80.14 ends at 0.0, a missing one at 1.0.
     */
    public double splitF11At80_14(Object[] os) {
        return os[11] == null ? 1.0
                : ((Double) os[11]).doubleValue() <= 80.14 ? splitF11At80_14Low(os)
                : ((Double) os[11]).doubleValue() > 80.14 ? 0.0 : Double.NaN;
    }

    /**
     * This is a leaf test that splitF0At33 reaches on its high side: 2.0 gives 0.0, and 1.75 or
     * less, or a missing slot, gives 1.0.
     */
    public double splitF6At1_75(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 1.75)
                ? ((Double) os[6]).doubleValue() > 1.75 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * In this statement form, d starts at 0.0 and is only replaced by the low node or NaN, so a
     * null slot and any value above 2.93333 both return 0.0.
     */
    public double splitF3At2_93333(Object[] os) {
        Object o = os[3];
        double d = 0.0;
        if (o != null) {
            // The cast followed by <= unboxes the Double; a non-Double element throws
            // ClassCastException here.
            if ((Double) os[3] <= 2.93333) {
                d = splitF3At2_93333Low(os);
            } else if (!((Double) os[3] > 2.93333)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * This chains into splitF6At1_75. For example, os[0] = 40.0 with os[6] = 2.0 gives 0.0, and
     * with os[6] = 1.0 gives 1.0. With os[0] = 20.0 the result is 1.0, and os[6] is never read.
     */
    public double splitF0At33(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 33.0)
                ? ((Double) os[0]).doubleValue() > 33.0 ? splitF6At1_75(os) : Double.NaN : 1.0;
    }

    /**
     * A value above 129.29 ends at 1.0, a missing value at 0.0.
     */
    public double splitF10At129_29(Object[] os) {
        return os[10] == null ? 0.0
                : ((Double) os[10]).doubleValue() <= 129.29 ? splitF10At129_29Low(os)
                : ((Double) os[10]).doubleValue() > 129.29 ? 1.0 : Double.NaN;
    }

    /**
     * The low side starts a three-node chain: os[0] <= 1.0 leads to splitF8At55_8667, and then
     * os[8] <= 55.8667 leads to splitF11At45_1475. For example, os[0] = 0.5, os[8] = 50.0 and
     * os[11] = 60.0 score 1.0, while a null os[8] scores 1.0 at the middle node.
     */
    public double splitF0At1ThenF8(Object[] os) {
        return os[0] != null
                ? ((Double) os[0]).doubleValue() <= 1.0 ? splitF8At55_8667(os)
                : ((Double) os[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Unlike splitF0At1, a missing value or one at or below 1.0 gives 0.0, and only values above
     * 1.0 go deeper.
     */
    public double splitF0At1DefaultZero(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 1.0)
                ? ((Double) os[0]).doubleValue() > 1.0 ? splitF0At1DefaultZeroHigh(os) : Double.NaN : 0.0;
    }

    /**
     * A value above 7.65 ends at 1.0, a missing value at 0.0.
     */
    public double splitF2At7_65(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 7.65 ? splitF2At7_65Low(os)
                : ((Double) os[2]).doubleValue() > 7.65 ? 1.0 : Double.NaN;
    }

    /**
     * A null slot or a value at or below 50.8275 gives 0.0; only higher values go deeper.
     */
    public double splitF7At50_8275(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 50.8275)
                ? ((Double) os[7]).doubleValue() > 50.8275 ? splitF7At50_8275High(os) : Double.NaN : 0.0;
    }

    public double splitF2At1_2(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 1.2)
                ? ((Double) os[2]).doubleValue() > 1.2 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF10At51_76(Object[] os) {
        // The shared default here is 2.0, covering both a null slot and a value at or below 51.76.
        return os[10] != null && !(((Double) os[10]).doubleValue() <= 51.76)
                ? ((Double) os[10]).doubleValue() > 51.76 ? splitF10At51_76High(os) : Double.NaN : 2.0;
    }

    /**
     * The same test and leaves as splitF0At1 on slot 0; only the low node differs.
     */
    public double splitF0At1Second(Object[] os) {
        return os[0] != null
                ? ((Double) os[0]).doubleValue() <= 1.0 ? splitF0At1SecondLow(os)
                : ((Double) os[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF6At3_15(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.15)
                ? ((Double) os[6]).doubleValue() > 3.15 ? splitF6At3_15High(os) : Double.NaN : 0.0;
    }

    /**
     * Both sides go deeper; a value of 0.2 counts as low.
     */
    public double splitF4At0_2(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.2 ? splitF4At0_2Low(os)
                : ((Double) os[4]).doubleValue() > 0.2 ? splitF4At0_2High(os) : Double.NaN;
    }

    /**
     * Values of 4.0 and below share 0.0 with a missing slot.
     */
    public double splitF0At4(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 4.0)
                ? ((Double) os[0]).doubleValue() > 4.0 ? splitF0At4High(os) : Double.NaN : 0.0;
    }

    public double splitF10At65_01(Object[] os) {
        return os[10] == null ? 0.0
                : ((Double) os[10]).doubleValue() <= 65.01 ? splitF10At65_01Low(os)
                : ((Double) os[10]).doubleValue() > 65.01 ? splitF10At65_01High(os) : Double.NaN;
    }

    /**
     * Exactly 76.0 gives 0.0; 76.5 gives 1.0.
     */
    public double splitF8At76(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 76.0)
                ? ((Double) os[8]).doubleValue() > 76.0 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF6At46_65(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 46.65)
                ? ((Double) os[6]).doubleValue() > 46.65 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF3At3_66667(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 3.66667)
                ? ((Double) os[3]).doubleValue() > 3.66667 ? splitF3At3_66667High(os) : Double.NaN : 0.0;
    }

    /**
     * The low side moves to slot 4 through splitF4At0. For example, os[3] = 2.0 with a null os[4]
     * scores 1.0 there, and os[3] = 3.0 scores 0.0 without reading slot 4.
     */
    public double splitF3At2_66667(Object[] os) {
        return os[3] == null ? 1.0
                : ((Double) os[3]).doubleValue() <= 2.66667 ? splitF4At0(os)
                : ((Double) os[3]).doubleValue() > 2.66667 ? 0.0 : Double.NaN;
    }

    public double splitF9At2_24(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 2.24)
                ? ((Double) os[9]).doubleValue() > 2.24 ? splitF9At2_24High(os) : Double.NaN : 0.0;
    }

    public double splitF11At71_06(Object[] os) {
        return os[11] == null ? 1.0
                : ((Double) os[11]).doubleValue() <= 71.06 ? splitF11At71_06Low(os)
                : ((Double) os[11]).doubleValue() > 71.06 ? splitF11At71_06High(os) : Double.NaN;
    }

    /**
     * Values of 0.35 and below share 1.0 with a missing slot.
     */
    public double splitF2At0_35(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.35)
                ? ((Double) os[2]).doubleValue() > 0.35 ? splitF2At0_35High(os) : Double.NaN : 1.0;
    }

    public double splitF9At109_85(Object[] os) {
        return os[9] == null ? 0.0
                : ((Double) os[9]).doubleValue() <= 109.85 ? splitF9At109_85Low(os)
                : ((Double) os[9]).doubleValue() > 109.85 ? splitF9At109_85High(os) : Double.NaN;
    }

    public double splitF2At7_45(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 7.45)
                ? ((Double) os[2]).doubleValue() > 7.45 ? splitF2At7_45High(os) : Double.NaN : 1.0;
    }

    public double splitF6At1_2(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 1.2)
                ? ((Double) os[6]).doubleValue() > 1.2 ? splitF6At1_2High(os) : Double.NaN : 1.0;
    }

    public double splitF5At3_9(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 3.9)
                ? ((Double) os[5]).doubleValue() > 3.9 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A missing os[4] gives 1.0; 4.0 itself goes to splitF4At4Low.
     */
    public double splitF4At4(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 4.0 ? splitF4At4Low(os)
                : ((Double) os[4]).doubleValue() > 4.0 ? splitF4At4High(os) : Double.NaN;
    }

    public double splitF6At4_8(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 4.8)
                ? ((Double) os[6]).doubleValue() > 4.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF9At121_45(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 121.45)
                ? ((Double) os[9]).doubleValue() > 121.45 ? splitF9At121_45High(os) : Double.NaN : 0.0;
    }

    /**
     * A value of 0.0 goes low, and so does -0.0, because -0.0 <= 0.0 is true for doubles. Only
     * strictly positive values reach splitF5At0High.
     */
    public double splitF5At0(Object[] os) {
        return os[5] != null
                ? ((Double) os[5]).doubleValue() <= 0.0 ? splitF5At0Low(os)
                : ((Double) os[5]).doubleValue() > 0.0 ? splitF5At0High(os) : Double.NaN : 0.0;
    }

    /**
     * The high side goes to splitF7At77_21, whose statement form returns 0.0 above 77.21. For
     * example, os[4] = 1.0 with os[7] = 80.0 scores 0.0, and with os[7] = 70.0 it goes to
     * splitF7At77_21Low. With os[4] = 0.5, slot 7 is not read here.
     */
    public double splitF4At0_7(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.7 ? splitF4At0_7Low(os)
                : ((Double) os[4]).doubleValue() > 0.7 ? splitF7At77_21(os) : Double.NaN;
    }

    /**
     * A value above 109.24 ends at 1.0, a missing value at 0.0.
     */
    public double splitF11At109_24(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 109.24 ? splitF11At109_24Low(os)
                : ((Double) os[11]).doubleValue() > 109.24 ? 1.0 : Double.NaN;
    }

    public double splitF10At73_496(Object[] os) {
        return os[10] != null && !(((Double) os[10]).doubleValue() <= 73.496)
                ? ((Double) os[10]).doubleValue() > 73.496 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * This has the statement form of splitF3At2_93333: d starts at 0.0, so null and any value
     * above 77.21 return 0.0. NaN is the only value that reaches the NaN branch.
     */
    public double splitF7At77_21(Object[] os) {
        Object o = os[7];
        double d = 0.0;
        if (o != null) {
            if ((Double) os[7] <= 77.21) {
                d = splitF7At77_21Low(os);
            } else if (!((Double) os[7] > 77.21)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    public double splitF4At6_9(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 6.9 ? splitF4At6_9Low(os)
                : ((Double) os[4]).doubleValue() > 6.9 ? splitF4At6_9High(os) : Double.NaN;
    }

    public double splitF2At3_8(Object[] os) {
        return os[2] == null ? 1.0
                : ((Double) os[2]).doubleValue() <= 3.8 ? splitF2At3_8Low(os)
                : ((Double) os[2]).doubleValue() > 3.8 ? splitF2At3_8High(os) : Double.NaN;
    }

    public double splitF7At55_44(Object[] os) {
        return os[7] == null ? 0.0
                : ((Double) os[7]).doubleValue() <= 55.44 ? splitF7At55_44Low(os)
                : ((Double) os[7]).doubleValue() > 55.44 ? splitF7At55_44High(os) : Double.NaN;
    }

    public double splitF7At120_86(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 120.86)
                ? ((Double) os[7]).doubleValue() > 120.86 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF9At70_64(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 70.64)
                ? ((Double) os[9]).doubleValue() > 70.64 ? splitF9At70_64High(os) : Double.NaN : 0.0;
    }

    /**
     * This is the middle node of the splitF0At1ThenF8 chain. A missing os[8] gives 1.0, and a
     * value above 55.8667 gives 0.0.
     */
    public double splitF8At55_8667(Object[] os) {
        return os[8] == null ? 1.0
                : ((Double) os[8]).doubleValue() <= 55.8667 ? splitF11At45_1475(os)
                : ((Double) os[8]).doubleValue() > 55.8667 ? 0.0 : Double.NaN;
    }

    /**
     * Both sides go deeper; a missing os[5] gives 1.0.
     */
    public double splitF5At0_1(Object[] os) {
        return os[5] == null ? 1.0
                : ((Double) os[5]).doubleValue() <= 0.1 ? splitF5At0_1Low(os)
                : ((Double) os[5]).doubleValue() > 0.1 ? splitF5At0_1High(os) : Double.NaN;
    }

    public double splitF2At1_8(Object[] os) {
        return os[2] == null ? 1.0
                : ((Double) os[2]).doubleValue() <= 1.8 ? splitF2At1_8Low(os)
                : ((Double) os[2]).doubleValue() > 1.8 ? splitF2At1_8High(os) : Double.NaN;
    }

    public double splitF6At1_05(Object[] os) {
        return os[6] == null ? 0.0
                : ((Double) os[6]).doubleValue() <= 1.05 ? splitF6At1_05Low(os)
                : ((Double) os[6]).doubleValue() > 1.05 ? splitF6At1_05High(os) : Double.NaN;
    }

    /**
     * Values of 100.56 and below share 0.0 with a missing slot.
     */
    public double splitF7At100_56(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 100.56)
                ? ((Double) os[7]).doubleValue() > 100.56 ? splitF7At100_56High(os) : Double.NaN : 0.0;
    }

    public double splitF2At0_2(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 0.2 ? splitF2At0_2Low(os)
                : ((Double) os[2]).doubleValue() > 0.2 ? 1.0 : Double.NaN;
    }

    /**
     * The high side moves to slot 4 through splitF4At6_9. So os[9] = 60.0 with a null os[4] scores
     * 1.0, and os[9] = 50.0 takes splitF9At55_56Low.
     */
    public double splitF9At55_56(Object[] os) {
        return os[9] == null ? 0.0
                : ((Double) os[9]).doubleValue() <= 55.56 ? splitF9At55_56Low(os)
                : ((Double) os[9]).doubleValue() > 55.56 ? splitF4At6_9(os) : Double.NaN;
    }

    public double splitF11At19_1475(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 19.1475 ? splitF11At19_1475Low(os)
                : ((Double) os[11]).doubleValue() > 19.1475 ? splitF11At19_1475High(os) : Double.NaN;
    }

    /**
     * This is reached from splitF7At38_3275. A value of 4.0 goes low, and 4.5 ends at 0.0.
     */
    public double splitF3At4(Object[] os) {
        return os[3] == null ? 1.0
                : ((Double) os[3]).doubleValue() <= 4.0 ? splitF3At4Low(os)
                : ((Double) os[3]).doubleValue() > 4.0 ? 0.0 : Double.NaN;
    }

    public double splitF6At1_7(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 1.7)
                ? ((Double) os[6]).doubleValue() > 1.7 ? splitF6At1_7High(os) : Double.NaN : 0.0;
    }

    public double splitF9At63_05(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 63.05)
                ? ((Double) os[9]).doubleValue() > 63.05 ? splitF9At63_05High(os) : Double.NaN : 1.0;
    }

    /**
     * Zero goes to the low node; only strictly positive values reach splitF4At0High.
     */
    public double splitF4At0(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.0 ? splitF4At0Low(os)
                : ((Double) os[4]).doubleValue() > 0.0 ? splitF4At0High(os) : Double.NaN;
    }

    /**
     * A missing os[0] gives 0.0; 9.0 itself counts as low.
     */
    public double splitF0At9(Object[] os) {
        return os[0] == null ? 0.0
                : ((Double) os[0]).doubleValue() <= 9.0 ? splitF0At9Low(os)
                : ((Double) os[0]).doubleValue() > 9.0 ? splitF0At9High(os) : Double.NaN;
    }

    public double splitF6At6_65(Object[] os) {
        return os[6] == null ? 0.0
                : ((Double) os[6]).doubleValue() <= 6.65 ? splitF6At6_65Low(os)
                : ((Double) os[6]).doubleValue() > 6.65 ? splitF6At6_65High(os) : Double.NaN;
    }

    public double splitF9At36_04(Object[] os) {
        return os[9] == null ? 0.0
                : ((Double) os[9]).doubleValue() <= 36.04 ? splitF9At36_04Low(os)
                : ((Double) os[9]).doubleValue() > 36.04 ? splitF9At36_04High(os) : Double.NaN;
    }

    /**
     * This is a leaf test: only a value above 1.0 gives 0.0, and everything else that is not NaN
     * gives 1.0.
     */
    public double splitF3At1(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 1.0)
                ? ((Double) os[3]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF7At63_29(Object[] os) {
        return os[7] == null ? 1.0
                : ((Double) os[7]).doubleValue() <= 63.29 ? splitF7At63_29Low(os)
                : ((Double) os[7]).doubleValue() > 63.29 ? 0.0 : Double.NaN;
    }

    public double splitF2At11_35(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 11.35)
                ? ((Double) os[2]).doubleValue() > 11.35 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * This matches splitF0At1's inverted-null layout on slot 2, with 0.0 as the default. A value
     * of 0.0 goes to the low node.
     */
    public double splitF2At0DefaultZero(Object[] os) {
        return os[2] != null
                ? ((Double) os[2]).doubleValue() <= 0.0 ? splitF2At0DefaultZeroLow(os)
                : ((Double) os[2]).doubleValue() > 0.0 ? splitF2At0DefaultZeroHigh(os) : Double.NaN : 0.0;
    }

    public double splitF5At22_6(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 22.6)
                ? ((Double) os[5]).doubleValue() > 22.6 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF6At2_35(Object[] os) {
        return os[6] == null ? 1.0
                : ((Double) os[6]).doubleValue() <= 2.35 ? splitF6At2_35Low(os)
                : ((Double) os[6]).doubleValue() > 2.35 ? splitF6At2_35High(os) : Double.NaN;
    }

    /**
     * This is the last node of the splitF0At1ThenF8 chain: above 45.1475 gives 1.0, and null or
     * lower gives 0.0.
     */
    public double splitF11At45_1475(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 45.1475)
                ? ((Double) os[11]).doubleValue() > 45.1475 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF10At46_4(Object[] os) {
        return os[10] == null ? 1.0
                : ((Double) os[10]).doubleValue() <= 46.4 ? splitF10At46_4Low(os)
                : ((Double) os[10]).doubleValue() > 46.4 ? splitF10At46_4High(os) : Double.NaN;
    }

    public double splitF11At79_1475(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 79.1475)
                ? ((Double) os[11]).doubleValue() > 79.1475 ? splitF11At79_1475High(os) : Double.NaN : 1.0;
    }

    /**
     * The high side goes to splitF2At6_45, which returns 0.0 for os[2] above 6.45 or missing. For
     * example, os[9] = 50.0 with os[2] = 7.0 scores 0.0, and with os[2] = 6.0 it goes to
     * splitF2At6_45Low.
     */
    public double splitF9At43_76(Object[] os) {
        return os[9] == null ? 1.0
                : ((Double) os[9]).doubleValue() <= 43.76 ? splitF9At43_76Low(os)
                : ((Double) os[9]).doubleValue() > 43.76 ? splitF2At6_45(os) : Double.NaN;
    }

    public double splitF11At77_7475(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 77.7475 ? splitF11At77_7475Low(os)
                : ((Double) os[11]).doubleValue() > 77.7475 ? splitF11At77_7475High(os) : Double.NaN;
    }

    public double splitF0At4Second(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 4.0)
                ? ((Double) os[0]).doubleValue() > 4.0 ? splitF0At4SecondHigh(os) : Double.NaN : 0.0;
    }

    /**
     * Values of 3.7 and below share 1.0 with a missing slot.
     */
    public double splitF4At3_7(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 3.7)
                ? ((Double) os[4]).doubleValue() > 3.7 ? splitF4At3_7High(os) : Double.NaN : 1.0;
    }

    public double splitF2At0_1(Object[] os) {
        return os[2] == null ? 1.0
                : ((Double) os[2]).doubleValue() <= 0.1 ? splitF2At0_1Low(os)
                : ((Double) os[2]).doubleValue() > 0.1 ? splitF2At0_1High(os) : Double.NaN;
    }

    /**
     * This uses the statement form again: starting d at 0.0 makes the high side and the missing
     * case both 0.0. Only values at or below 6.45 go to the low node, and only NaN gives NaN.
     */
    public double splitF2At6_45(Object[] os) {
        Object o = os[2];
        double d = 0.0;
        if (o != null) {
            if ((Double) os[2] <= 6.45) {
                d = splitF2At6_45Low(os);
            } else if (!((Double) os[2] > 6.45)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * This is a leaf test with two leaves: above 142.25 gives 2.0, and null or lower gives 1.0.
     */
    public double splitF7At142_25(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 142.25)
                ? ((Double) os[7]).doubleValue() > 142.25 ? 2.0 : Double.NaN : 1.0;
    }

    public double splitF9At101_01(Object[] os) {
        return os[9] == null ? 1.0
                : ((Double) os[9]).doubleValue() <= 101.01 ? splitF9At101_01Low(os)
                : ((Double) os[9]).doubleValue() > 101.01 ? splitF9At101_01High(os) : Double.NaN;
    }

    /**
     * The high side goes to splitF3At4. So os[7] = 40.0 with os[3] = 5.0 scores 0.0, with os[3] =
     * 3.0 it goes to splitF3At4Low, and os[7] = 30.0 scores 0.0 at once.
     */
    public double splitF7At38_3275(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 38.3275)
                ? ((Double) os[7]).doubleValue() > 38.3275 ? splitF3At4(os) : Double.NaN : 0.0;
    }

    /**
     * Every outcome is a leaf: null or 10.5 and below gives 2.0, and above 10.5 gives 0.0.
     */
    public double splitF4At10_5(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 10.5)
                ? ((Double) os[4]).doubleValue() > 10.5 ? 0.0 : Double.NaN : 2.0;
    }
}
