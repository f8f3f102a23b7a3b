/*
 * Scores a row of features held in an Object array by walking a decision tree whose nodes are the
 * public methods here. Each node reads one slot, unboxes it as a Double and compares it with a
 * fixed threshold. Values at or below the threshold take one child and larger values take the
 * other, where a child is either a constant class value (0, 1 or 2) or a call to another node. The
 * only state is the array, which is passed down unchanged, so any node can serve as the root of a
 * subtree. Every slot a node reads must hold a Double or null, since any other type raises
 * ClassCastException. A NaN value fails both comparisons and yields Double.NaN.
 */
package app.tables38;

/**
 * Decision-tree nodes: each method splits on one feature slot and either returns a class
 * value or delegates to the next node. A missing feature takes the node's default value.
 */
public class TreeScorer implements ArrayTask {

    /**
     * Slot 9 equal to 184.04 takes the lower branch because the test is <=, so 184.05 is the first
     * value sent to slot10Threshold536Point21. A null slot 9 yields 0 without consulting either
     * child.
     */
    public double scoreSlot9At184p04(Object[] f) {
        // The null test must come before the cast, because unboxing a null Double would throw
        // NullPointerException; every node keeps this order.
        if (f[9] == null)
            return 0;
        else if (((Double) f[9]).doubleValue() <= 184.04)
            return splitFeature11At84_4275(f);
        else if (((Double) f[9]).doubleValue() > 184.04)
            return slot10Threshold536Point21(f);
        else
            return Double.NaN;
    }

    /**
     * Only a slot 6 value at or below 6.05 reaches scoreFeature7At44_96, while a null slot or any
     * larger value such as 6.06 ends at class 0.
     */
    public double scoreSlot6At6p05(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 6.05)
            return scoreFeature7At44_96(f);
        else if (((Double) f[6]).doubleValue() > 6.05)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 values of 1.0 or less, including 0 and negatives, defer to splitF11At21_55, while 1.5
     * or a null slot returns 0.
     */
    public double scoreSlot5At1p0(Object[] f) {
        if (f[5] == null)
            return 0;
        else if (((Double) f[5]).doubleValue() <= 1.0)
            return splitF11At21_55(f);
        else if (((Double) f[5]).doubleValue() > 1.0)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both outcomes delegate: slot 7 of 23.69 goes to tierFeature3At1Point13 and 23.70 goes to
     * splitFeature2At1_6, while a null slot stops here at 0.
     */
    public double scoreSlot7At23p69(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 23.6900)
            return tierFeature3At1Point13(f);
        else if (((Double) f[7]).doubleValue() > 23.6900)
            return splitFeature2At1_6(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 of 12.35 follows splitFeature9At34_04 and 12.36 follows scoreFeature0At10Alt; null
     * short-circuits to 0.
     */
    public double scoreSlot6At12p35(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 12.35)
            return splitFeature9At34_04(f);
        else if (((Double) f[6]).doubleValue() > 12.35)
            return scoreFeature0At10Alt(f);
        else
            return Double.NaN;
    }

    /**
     * Null defaults to 1 here, matching the above-threshold leaf, so a missing slot 2 scores like
     * a value of 2.0. Only values at or below 1.0 reach splitOnF11At79Point26.
     */
    public double scoreSlot2At1p0(Object[] f) {
        if (f[2] == null)
            return 1;
        else if (((Double) f[2]).doubleValue() <= 1.0)
            return splitOnF11At79Point26(f);
        else if (((Double) f[2]).doubleValue() > 1.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 0 of 4.0 or null gives 0, and 4.5 gives 1.
     */
    public double scoreSlot0At4p0(Object[] f) {
        if (f[0] == null)
            return 0;
        else if (((Double) f[0]).doubleValue() <= 4.0)
            return 0;
        else if (((Double) f[0]).doubleValue() > 4.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 at exactly 246.827 goes to scoreFeature2At8_4 and anything larger goes to
     * splitF3At11p1333; null returns 0.
     */
    public double scoreSlot7At246p827(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 246.827)
            return scoreFeature2At8_4(f);
        else if (((Double) f[7]).doubleValue() > 246.827)
            return splitF3At11p1333(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 4.9 ends at 1 at once. At or below, for example 3.0, the call continues in
     * splitFeature6At3_95, while null gives 0 rather than the high leaf.
     */
    public double scoreSlot5At4p9(Object[] f) {
        if (f[5] == null)
            return 0;
        else if (((Double) f[5]).doubleValue() <= 4.9)
            return splitFeature6At3_95(f);
        else if (((Double) f[5]).doubleValue() > 4.9)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * A missing slot 7 scores 1, the same as a small value like 40.0; only values beyond 52.16
     * pass control to scoreFeature0Split33_0.
     */
    public double scoreSlot7At52p16(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 52.16)
            return 1;
        else if (((Double) f[7]).doubleValue() > 52.16)
            return scoreFeature0Split33_0(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 must exceed 95.26 to reach slot7Threshold207Point89; null, 95.26 itself and anything
     * lower all produce 0.
     */
    public double scoreSlot7At95p26(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 95.26)
            return 0;
        else if (((Double) f[7]).doubleValue() > 95.26)
            return slot7Threshold207Point89(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 6: null and 0.95 give 1 while 0.96 gives 0, so the default
     * sides with low values.
     */
    public double scoreSlot6At0p95(Object[] f) {
        if (f[6] == null)
            return 1;
        else if (((Double) f[6]).doubleValue() <= 0.95)
            return 1;
        else if (((Double) f[6]).doubleValue() > 0.95)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 11: 67.59 or null gives 0, and 67.60 gives 1.
     */
    public double scoreSlot11At67p59(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 67.5900)
            return 0;
        else if (((Double) f[11]).doubleValue() > 67.5900)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 5.26667 continues to slot4Threshold8Point9; at 5.26667 or below, or when null,
     * the score is 0.
     */
    public double scoreSlot3At5p26667(Object[] f) {
        if (f[3] == null)
            return 0;
        else if (((Double) f[3]).doubleValue() <= 5.26667)
            return 0;
        else if (((Double) f[3]).doubleValue() > 5.26667)
            return slot4Threshold8Point9(f);
        else
            return Double.NaN;
    }

    /**
     * Returns 1 only when slot 6 is present and above 1.25; 1.25 and null both return 0.
     */
    public double scoreSlot6At1p25(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 1.25)
            return 0;
        else if (((Double) f[6]).doubleValue() > 1.25)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Null returns 1 without descending, even though both threshold outcomes delegate: 1.4 goes to
     * splitF4At3_7Alt and 1.5 goes to splitF0At1p0.
     */
    public double scoreSlot5At1p4(Object[] f) {
        if (f[5] == null)
            return 1;
        else if (((Double) f[5]).doubleValue() <= 1.4)
            return splitF4At3_7Alt(f);
        else if (((Double) f[5]).doubleValue() > 1.4)
            return splitF0At1p0(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 up to 5.2 and a null slot both give 1, while larger values such as 5.3 continue in
     * splitOnF4At6.
     */
    public double scoreSlot4At5p2(Object[] f) {
        if (f[4] == null)
            return 1;
        else if (((Double) f[4]).doubleValue() <= 5.2)
            return 1;
        else if (((Double) f[4]).doubleValue() > 5.2)
            return splitOnF4At6(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 6 of 3.2 or null gives 1, and 3.3 gives 0.
     */
    public double scoreSlot6At3p2(Object[] f) {
        if (f[6] == null)
            return 1;
        else if (((Double) f[6]).doubleValue() <= 3.2)
            return 1;
        else if (((Double) f[6]).doubleValue() > 3.2)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 33.0 ends at 1, while 33.0 and below pass to splitFeature0At6_0; null gives 0.
     */
    public double scoreSlot0At33p0(Object[] f) {
        if (f[0] == null)
            return 0;
        else if (((Double) f[0]).doubleValue() <= 33.0)
            return splitFeature0At6_0(f);
        else if (((Double) f[0]).doubleValue() > 33.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * A null or low slot 6 (0.7 or less) yields 1; from 0.71 upward the result comes from
     * splitFeature11At45_5275.
     */
    public double scoreSlot6At0p7(Object[] f) {
        if (f[6] == null)
            return 1;
        else if (((Double) f[6]).doubleValue() <= 0.7)
            return 1;
        else if (((Double) f[6]).doubleValue() > 0.7)
            return splitFeature11At45_5275(f);
        else
            return Double.NaN;
    }

    /**
     * Same slot and cut as scoreSlot0At33p0 but with different children and default: null gives 1,
     * 33.0 goes to splitF3At6p4 and 34.0 goes to splitF3At4_93333.
     */
    public double scoreSlot0At33p0Alt(Object[] f) {
        if (f[0] == null)
            return 1;
        else if (((Double) f[0]).doubleValue() <= 33.0)
            return splitF3At6p4(f);
        else if (((Double) f[0]).doubleValue() > 33.0)
            return splitF3At4_93333(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 10: null or 190.76 gives 1, and 190.77 gives 0.
     */
    public double scoreSlot10At190p76(Object[] f) {
        if (f[10] == null)
            return 1;
        else if (((Double) f[10]).doubleValue() <= 190.76)
            return 1;
        else if (((Double) f[10]).doubleValue() > 190.76)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 at or under 1.8 returns 1, as does null, while 1.9 continues in
     * splitFeature4AtPoint1A.
     */
    public double scoreSlot5At1p8(Object[] f) {
        if (f[5] == null)
            return 1;
        else if (((Double) f[5]).doubleValue() <= 1.8)
            return 1;
        else if (((Double) f[5]).doubleValue() > 1.8)
            return splitFeature4AtPoint1A(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 must be present and above 49.71 to reach splitFeature2At3_2; otherwise the result is
     * 0.
     */
    public double scoreSlot7At49p71(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 49.71)
            return 0;
        else if (((Double) f[7]).doubleValue() > 49.71)
            return splitFeature2At3_2(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 9 above 158.76 gives 1, while 158.76, lower values and null
     * give 0.
     */
    public double scoreSlot9At158p76(Object[] f) {
        if (f[9] == null)
            return 0;
        else if (((Double) f[9]).doubleValue() <= 158.76)
            return 0;
        else if (((Double) f[9]).doubleValue() > 158.76)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 3 with a cut at 1.6: 1.7 gives 1, and 1.6 or null gives 0.
     */
    public double scoreSlot3At1p6(Object[] f) {
        if (f[3] == null)
            return 0;
        else if (((Double) f[3]).doubleValue() <= 1.6)
            return 0;
        else if (((Double) f[3]).doubleValue() > 1.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 48.59, anything below it, or null gives 1, and 48.60
     * gives 0.
     */
    public double scoreSlot7At48p59(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 48.59)
            return 1;
        else if (((Double) f[7]).doubleValue() > 48.59)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 up to 3.6 and null both give 1, while 3.7 is passed to splitOnF11At109Point24.
     */
    public double scoreSlot3At3p6(Object[] f) {
        if (f[3] == null)
            return 1;
        else if (((Double) f[3]).doubleValue() <= 3.6)
            return 1;
        else if (((Double) f[3]).doubleValue() > 3.6)
            return splitOnF11At109Point24(f);
        else
            return Double.NaN;
    }

    /**
     * Reached from scoreSlot8At91p9822 when slot 8 exceeds 91.9822. Slot 11 at or below 202.688
     * continues in splitFeature8At229_582, while a larger value or null gives 0.
     */
    public double scoreSlot11At202p688(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 202.688)
            return splitFeature8At229_582(f);
        else if (((Double) f[11]).doubleValue() > 202.688)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both sides delegate: slot 6 of 0.25 goes to splitF4At0p1 and 0.26 to splitF10At4p04, while
     * null returns 1. Also reached from scoreSlot11At100p69 when slot 11 is at or below 100.69.
     */
    public double scoreSlot6At0p25(Object[] f) {
        if (f[6] == null)
            return 1;
        else if (((Double) f[6]).doubleValue() <= 0.25)
            return splitF4At0p1(f);
        else if (((Double) f[6]).doubleValue() > 0.25)
            return splitF10At4p04(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 12.0 follows splitOnF3At1p53333 and 13.0 follows scoreFeature2At0_2; null gives 1.
     */
    public double scoreSlot0At12p0(Object[] f) {
        if (f[0] == null)
            return 1;
        else if (((Double) f[0]).doubleValue() <= 12.0)
            return splitOnF3At1p53333(f);
        else if (((Double) f[0]).doubleValue() > 12.0)
            return scoreFeature2At0_2(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 of 6.1 routes to splitFeature2At1_02 and 6.2 to scoreAboveSlot5At6p1; null gives 0.
     */
    public double scoreSlot5At6p1(Object[] f) {
        if (f[5] == null)
            return 0;
        else if (((Double) f[5]).doubleValue() <= 6.1)
            return splitFeature2At1_02(f);
        else if (((Double) f[5]).doubleValue() > 6.1)
            return scoreAboveSlot5At6p1(f);
        else
            return Double.NaN;
    }

    /**
     * Above 91.9822 the walk continues on slot 11 through scoreSlot11At202p688, so slot 8 = 100
     * with slot 11 = 300 ends at 0. At or below the cut scoreBelowSlot8At91p9822 decides, and null
     * gives 0.
     */
    public double scoreSlot8At91p9822(Object[] f) {
        if (f[8] == null)
            return 0;
        else if (((Double) f[8]).doubleValue() <= 91.9822)
            return scoreBelowSlot8At91p9822(f);
        else if (((Double) f[8]).doubleValue() > 91.9822)
            return scoreSlot11At202p688(f);
        else
            return Double.NaN;
    }

    /**
     * One of the nodes that can yield class 2: null or slot 7 up to 60.91 gives 2, and 61.0 gives
     * 1.
     */
    public double scoreSlot7At60p91(Object[] f) {
        if (f[7] == null)
            return 2;
        else if (((Double) f[7]).doubleValue() <= 60.91)
            return 2;
        else if (((Double) f[7]).doubleValue() > 60.91)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 11 above 50.8275 gives 1, and 50.8275 or null gives 0.
     */
    public double scoreSlot11At50p8275(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 50.8275)
            return 0;
        else if (((Double) f[11]).doubleValue() > 50.8275)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 of 139.29 goes to splitOnF2At0 and 139.30 to splitF5At5_6; null returns 1.
     */
    public double scoreSlot10At139p29(Object[] f) {
        if (f[10] == null)
            return 1;
        else if (((Double) f[10]).doubleValue() <= 139.29)
            return splitOnF2At0(f);
        else if (((Double) f[10]).doubleValue() > 139.29)
            return splitF5At5_6(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 117.45, or null, ends at 0, while 117.45 or less continues in
     * gateFeature11At97.
     */
    public double scoreSlot11At117p45(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 117.45)
            return gateFeature11At97(f);
        else if (((Double) f[11]).doubleValue() > 117.45)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Tests slot 10 twice by calling scoreSlot10At159p64. A value of 63.65 or null gives 0, 100.0
     * gives 1 and 200.0 gives 0, so only the band above 63.65 and up to 159.64 scores 1.
     */
    public double scoreSlot10At63p65(Object[] f) {
        if (f[10] == null)
            return 0;
        else if (((Double) f[10]).doubleValue() <= 63.65)
            return 0;
        else if (((Double) f[10]).doubleValue() > 63.65)
            return scoreSlot10At159p64(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 up to 8.3 gives 1, as does null, while 8.4 continues in branchFeature2At5_05.
     */
    public double scoreSlot4At8p3(Object[] f) {
        if (f[4] == null)
            return 1;
        else if (((Double) f[4]).doubleValue() <= 8.3)
            return 1;
        else if (((Double) f[4]).doubleValue() > 8.3)
            return branchFeature2At5_05(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 107.06 ends at 0, while 107.06 or below goes to branchFeature6At2_9; null
     * returns 1 without visiting it.
     */
    public double scoreSlot7At107p06(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 107.06)
            return branchFeature6At2_9(f);
        else if (((Double) f[7]).doubleValue() > 107.06)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, repeating the 33.0 cut on slot 0: 34.0 gives 1, and 33.0 or null
     * gives 0.
     */
    public double scoreSlot0At33p0Alt2(Object[] f) {
        if (f[0] == null)
            return 0;
        else if (((Double) f[0]).doubleValue() <= 33.0)
            return 0;
        else if (((Double) f[0]).doubleValue() > 33.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 2.8 gives 0, while 2.8 or below is scored by scoreSlotZeroD; null gives 1.
     */
    public double scoreSlot5At2p8(Object[] f) {
        if (f[5] == null)
            return 1;
        else if (((Double) f[5]).doubleValue() <= 2.8)
            return scoreSlotZeroD(f);
        else if (((Double) f[5]).doubleValue() > 2.8)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 above 95.05 ends at class 2, while 95.05 or below continues in scoreFeature5At27.
     * Null gives 1, which matches neither branch outright.
     */
    public double scoreSlot10At95p05(Object[] f) {
        if (f[10] == null)
            return 1;
        else if (((Double) f[10]).doubleValue() <= 95.05)
            return scoreFeature5At27(f);
        else if (((Double) f[10]).doubleValue() > 95.05)
            return 2;
        else
            return Double.NaN;
    }

    /**
     * Slot 6 above 4.6 gives 0, while 4.6 or below goes to splitF5At0_2; null gives 1.
     */
    public double scoreSlot6At4p6(Object[] f) {
        if (f[6] == null)
            return 1;
        else if (((Double) f[6]).doubleValue() <= 4.6)
            return splitF5At0_2(f);
        else if (((Double) f[6]).doubleValue() > 4.6)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 10.0 and a null slot both give 1, while 10.0 and below, for example 7.0, defer
     * to splitFeature0At9_0.
     */
    public double scoreSlot0At10p0(Object[] f) {
        if (f[0] == null)
            return 1;
        else if (((Double) f[0]).doubleValue() <= 10.0)
            return splitFeature0At9_0(f);
        else if (((Double) f[0]).doubleValue() > 10.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 87.5475 gives 0, while a value at or below it goes to scoreFeature3At113333;
     * null gives 1.
     */
    public double scoreSlot11At87p5475(Object[] f) {
        if (f[11] == null)
            return 1;
        else if (((Double) f[11]).doubleValue() <= 87.5475)
            return scoreFeature3At113333(f);
        else if (((Double) f[11]).doubleValue() > 87.5475)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 5.0 gives 1, while 5.0 or below goes to tierFeature8At42; null gives 0.
     */
    public double scoreSlot2At5p0(Object[] f) {
        if (f[2] == null)
            return 0;
        else if (((Double) f[2]).doubleValue() <= 5.0)
            return tierFeature8At42(f);
        else if (((Double) f[2]).doubleValue() > 5.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 must exceed 69.09 to reach scoreFeature5At55; 69.09, smaller values and null give 0.
     */
    public double scoreSlot10At69p09(Object[] f) {
        if (f[10] == null)
            return 0;
        else if (((Double) f[10]).doubleValue() <= 69.09)
            return 0;
        else if (((Double) f[10]).doubleValue() > 69.09)
            return scoreFeature5At55(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 11.7, or null, gives 0, while 11.7 and below go to slot5Threshold10Point8.
     */
    public double scoreSlot5At11p7(Object[] f) {
        if (f[5] == null)
            return 0;
        else if (((Double) f[5]).doubleValue() <= 11.7)
            return slot5Threshold10Point8(f);
        else if (((Double) f[5]).doubleValue() > 11.7)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Null or slot 4 up to 13.9 gives class 2, while 14.0 continues in splitFeature9At43_84.
     */
    public double scoreSlot4At13p9(Object[] f) {
        if (f[4] == null)
            return 2;
        else if (((Double) f[4]).doubleValue() <= 13.9)
            return 2;
        else if (((Double) f[4]).doubleValue() > 13.9)
            return splitFeature9At43_84(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 4 of 7.3 or null gives 1, and 7.4 gives 0.
     */
    public double scoreSlot4At7p3(Object[] f) {
        if (f[4] == null)
            return 1;
        else if (((Double) f[4]).doubleValue() <= 7.3)
            return 1;
        else if (((Double) f[4]).doubleValue() > 7.3)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 87.1 continues in splitF0At33_0Alt, while 87.1, lower values and null give 0.
     */
    public double scoreSlot7At87p1(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 87.1)
            return 0;
        else if (((Double) f[7]).doubleValue() > 87.1)
            return splitF0At33_0Alt(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 10.0 goes to splitFeature2At6_2 and 11.0 to splitFeature8At86_5333; null gives 0.
     */
    public double scoreSlot0At10p0Alt(Object[] f) {
        if (f[0] == null)
            return 0;
        else if (((Double) f[0]).doubleValue() <= 10.0)
            return splitFeature2At6_2(f);
        else if (((Double) f[0]).doubleValue() > 10.0)
            return splitFeature8At86_5333(f);
        else
            return Double.NaN;
    }

    /**
     * Reached from scoreSlot5At12p4 when slot 5 exceeds 12.4. Slot 11 up to 100.327, or null,
     * gives 1, and larger values go to scoreFeature7At72_5275.
     */
    public double scoreSlot11At100p327(Object[] f) {
        if (f[11] == null)
            return 1;
        else if (((Double) f[11]).doubleValue() <= 100.327)
            return 1;
        else if (((Double) f[11]).doubleValue() > 100.327)
            return scoreFeature7At72_5275(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, and the node also serves as the low branch of scoreSlot0At4p0Alt.
     * Slot 3 at or below 3.66667, or null, gives 1, and 3.7 gives 0.
     */
    public double scoreSlot3At3p66667(Object[] f) {
        if (f[3] == null)
            return 1;
        else if (((Double) f[3]).doubleValue() <= 3.66667)
            return 1;
        else if (((Double) f[3]).doubleValue() > 3.66667)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 of 11.95 goes to splitOnF8At427p529 and 12.0 to scoreSlotFiveE; null gives 0.
     */
    public double scoreSlot2At11p95(Object[] f) {
        if (f[2] == null)
            return 0;
        else if (((Double) f[2]).doubleValue() <= 11.95)
            return splitOnF8At427p529(f);
        else if (((Double) f[2]).doubleValue() > 11.95)
            return scoreSlotFiveE(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 4.2 continues in splitFeature7At66_16, while 4.2 or below, or null, gives 0.
     */
    public double scoreSlot3At4p2(Object[] f) {
        if (f[3] == null)
            return 0;
        else if (((Double) f[3]).doubleValue() <= 4.2)
            return 0;
        else if (((Double) f[3]).doubleValue() > 4.2)
            return splitFeature7At66_16(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 85.3475 and null both give 1; only 85.3475 or less reaches slot0Threshold1.
     */
    public double scoreSlot11At85p3475(Object[] f) {
        if (f[11] == null)
            return 1;
        else if (((Double) f[11]).doubleValue() <= 85.3475)
            return slot0Threshold1(f);
        else if (((Double) f[11]).doubleValue() > 85.3475)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 34.54 gives 1, while 34.54 or below goes to slot2Threshold0Point3; null gives
     * 0.
     */
    public double scoreSlot11At34p54(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 34.54)
            return slot2Threshold0Point3(f);
        else if (((Double) f[11]).doubleValue() > 34.54)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 284.81 gives 1, while a value at or below it defers to splitFeature9At97_21;
     * null gives 0.
     */
    public double scoreSlot11At284p81(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 284.81)
            return splitFeature9At97_21(f);
        else if (((Double) f[11]).doubleValue() > 284.81)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 96.41 gives 1, while a value at or below it goes to splitFeature9At35; null
     * gives 0.
     */
    public double scoreSlot7At96p41(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 96.41)
            return splitFeature9At35(f);
        else if (((Double) f[7]).doubleValue() > 96.41)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 2.4 gives 0, while 2.4 or below goes to splitF2At1_0Guarded; null gives 1.
     */
    public double scoreSlot3At2p4(Object[] f) {
        if (f[3] == null)
            return 1;
        else if (((Double) f[3]).doubleValue() <= 2.4)
            return splitF2At1_0Guarded(f);
        else if (((Double) f[3]).doubleValue() > 2.4)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 8 of 35.6622 goes to splitF9At38_64Guarded and 35.7 to splitFeature7At27_26; null gives
     * 0.
     */
    public double scoreSlot8At35p6622(Object[] f) {
        if (f[8] == null)
            return 0;
        else if (((Double) f[8]).doubleValue() <= 35.6622)
            return splitF9At38_64Guarded(f);
        else if (((Double) f[8]).doubleValue() > 35.6622)
            return splitFeature7At27_26(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, choosing between classes 2 and 1: slot 5 up to 13.1, or null,
     * gives 2, and 13.2 gives 1.
     */
    public double scoreSlot5At13p1(Object[] f) {
        if (f[5] == null)
            return 2;
        else if (((Double) f[5]).doubleValue() <= 13.1)
            return 2;
        else if (((Double) f[5]).doubleValue() > 13.1)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 9.0 goes to scoreFeature3At506667 and 10.0 to splitFeature0At10_0Alt; null gives
     * 1.
     */
    public double scoreSlot0At9p0(Object[] f) {
        if (f[0] == null)
            return 1;
        else if (((Double) f[0]).doubleValue() <= 9.0)
            return scoreFeature3At506667(f);
        else if (((Double) f[0]).doubleValue() > 9.0)
            return splitFeature0At10_0Alt(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 48.35 reaches splitF9At62_44; everything else, including null, gives 0.
     */
    public double scoreSlot7At48p35(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 48.35)
            return 0;
        else if (((Double) f[7]).doubleValue() > 48.35)
            return splitF9At62_44(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 of 100.69 or less hands off to scoreSlot6At0p25, whose null default of 1 can still
     * apply even though a null slot 11 gives 0 here. Values above 100.69 go to splitF7At141p947.
     */
    public double scoreSlot11At100p69(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 100.69)
            return scoreSlot6At0p25(f);
        else if (((Double) f[11]).doubleValue() > 100.69)
            return splitF7At141p947(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 3.45 continues in slot4Threshold0Point2, while 3.45 or below, or null, gives 0.
     */
    public double scoreSlot2At3p45(Object[] f) {
        if (f[2] == null)
            return 0;
        else if (((Double) f[2]).doubleValue() <= 3.45)
            return 0;
        else if (((Double) f[2]).doubleValue() > 3.45)
            return slot4Threshold0Point2(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 of 5.25 goes to splitFeature6At5_15 and 5.3 to scoreSlotTenE; null gives 0.
     */
    public double scoreSlot6At5p25(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 5.25)
            return splitFeature6At5_15(f);
        else if (((Double) f[6]).doubleValue() > 5.25)
            return scoreSlotTenE(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 above 10.7 gives 1, while 10.7 or below goes to branchFeature6At3_4; null gives 0.
     */
    public double scoreSlot4At10p7(Object[] f) {
        if (f[4] == null)
            return 0;
        else if (((Double) f[4]).doubleValue() <= 10.7)
            return branchFeature6At3_4(f);
        else if (((Double) f[4]).doubleValue() > 10.7)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 1.86667 gives 0, while a value at or below it goes to scoreFeature2At20; null
     * gives 1.
     */
    public double scoreSlot3At1p86667(Object[] f) {
        if (f[3] == null)
            return 1;
        else if (((Double) f[3]).doubleValue() <= 1.86667)
            return scoreFeature2At20(f);
        else if (((Double) f[3]).doubleValue() > 1.86667)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 6 above 2.6 gives 1, and 2.6 or null gives 0.
     */
    public double scoreSlot6At2p6(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 2.6)
            return 0;
        else if (((Double) f[6]).doubleValue() > 2.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 above 70.05 gives 0, while 70.05 or below goes to splitFeature7At170_14; null gives
     * 1.
     */
    public double scoreSlot10At70p05(Object[] f) {
        if (f[10] == null)
            return 1;
        else if (((Double) f[10]).doubleValue() <= 70.05)
            return splitFeature7At170_14(f);
        else if (((Double) f[10]).doubleValue() > 70.05)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 70.9275 continues in slot4Threshold7Point5; every other case, including null,
     * gives 0.
     */
    public double scoreSlot7At70p9275(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 70.9275)
            return 0;
        else if (((Double) f[7]).doubleValue() > 70.9275)
            return slot4Threshold7Point5(f);
        else
            return Double.NaN;
    }

    /**
     * Close to the cut of scoreSlot7At70p9275 but at 70.2475, with the high side going to
     * splitFeature8At83_6. So 70.5 continues, while 70.2475 or null gives 0.
     */
    public double scoreSlot7At70p2475(Object[] f) {
        if (f[7] == null)
            return 0;
        else if (((Double) f[7]).doubleValue() <= 70.2475)
            return 0;
        else if (((Double) f[7]).doubleValue() > 70.2475)
            return splitFeature8At83_6(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 101.89 or null gives 1, and 101.9 gives 0.
     */
    public double scoreSlot7At101p89(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 101.89)
            return 1;
        else if (((Double) f[7]).doubleValue() > 101.89)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 0.7 continues in scoreAboveSlot2At0p7, while 0.7, 0 and null give 0.
     */
    public double scoreSlot2At0p7(Object[] f) {
        if (f[2] == null)
            return 0;
        else if (((Double) f[2]).doubleValue() <= 0.7)
            return 0;
        else if (((Double) f[2]).doubleValue() > 0.7)
            return scoreAboveSlot2At0p7(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 43.3275 or null gives 1, and 43.33 gives 0.
     */
    public double scoreSlot7At43p3275(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 43.3275)
            return 1;
        else if (((Double) f[7]).doubleValue() > 43.3275)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 9 of 781.84 goes to splitF2At16p0 and 782.0 to splitOnF0Above1; null gives 0.
     */
    public double scoreSlot9At781p84(Object[] f) {
        if (f[9] == null)
            return 0;
        else if (((Double) f[9]).doubleValue() <= 781.84)
            return splitF2At16p0(f);
        else if (((Double) f[9]).doubleValue() > 781.84)
            return splitOnF0Above1(f);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 above 0.35 gives 1, while 0.35 or below goes to branchFeature10At3_21; null gives 0.
     */
    public double scoreSlot6At0p35(Object[] f) {
        if (f[6] == null)
            return 0;
        else if (((Double) f[6]).doubleValue() <= 0.35)
            return branchFeature10At3_21(f);
        else if (((Double) f[6]).doubleValue() > 0.35)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 10 above 34.24 gives 1, and 34.24 or null gives 0.
     */
    public double scoreSlot10At34p24(Object[] f) {
        if (f[10] == null)
            return 0;
        else if (((Double) f[10]).doubleValue() <= 34.24)
            return 0;
        else if (((Double) f[10]).doubleValue() > 34.24)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 290.288 gives 0, while a value at or below it goes to splitF0At4p0; null gives
     * 1.
     */
    public double scoreSlot11At290p288(Object[] f) {
        if (f[11] == null)
            return 1;
        else if (((Double) f[11]).doubleValue() <= 290.288)
            return splitF0At4p0(f);
        else if (((Double) f[11]).doubleValue() > 290.288)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 12.4 continues on slot 11 through scoreSlot11At100p327, so slot 5 = 13 with
     * slot 11 = 90 gives 1. Slot 5 of 12.4 or below goes to splitFeature10At140_05, and null gives
     * 0.
     */
    public double scoreSlot5At12p4(Object[] f) {
        if (f[5] == null)
            return 0;
        else if (((Double) f[5]).doubleValue() <= 12.4)
            return splitFeature10At140_05(f);
        else if (((Double) f[5]).doubleValue() > 12.4)
            return scoreSlot11At100p327(f);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 35.74 or null gives 1, and 35.75 gives 0.
     */
    public double scoreSlot7At35p74(Object[] f) {
        if (f[7] == null)
            return 1;
        else if (((Double) f[7]).doubleValue() <= 35.74)
            return 1;
        else if (((Double) f[7]).doubleValue() > 35.74)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, and the node also serves as the high branch of scoreSlot10At63p65.
     * Slot 10 of 159.64 or null gives 1, and 159.65 gives 0.
     */
    public double scoreSlot10At159p64(Object[] f) {
        if (f[10] == null)
            return 1;
        else if (((Double) f[10]).doubleValue() <= 159.64)
            return 1;
        else if (((Double) f[10]).doubleValue() > 159.64)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 0.133333 gives 1, while a value at or below it, including 0, goes to
     * scoreBelowSlot3At0p133333; null gives 0.
     */
    public double scoreSlot3At0p133333(Object[] f) {
        if (f[3] == null)
            return 0;
        else if (((Double) f[3]).doubleValue() <= 0.133333)
            return scoreBelowSlot3At0p133333(f);
        else if (((Double) f[3]).doubleValue() > 0.133333)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 2 above 3.6 gives 1, and 3.6 or null gives 0.
     */
    public double scoreSlot2At3p6(Object[] f) {
        if (f[2] == null)
            return 0;
        else if (((Double) f[2]).doubleValue() <= 3.6)
            return 0;
        else if (((Double) f[2]).doubleValue() > 3.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 11 above 52.11 gives 1, and 52.11 or null gives 0.
     */
    public double scoreSlot11At52p11(Object[] f) {
        if (f[11] == null)
            return 0;
        else if (((Double) f[11]).doubleValue() <= 52.11)
            return 0;
        else if (((Double) f[11]).doubleValue() > 52.11)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Same slot and cut as scoreSlot2At3p6 with the leaves swapped: slot 2 of 3.6 or null gives 1,
     * and 3.7 gives 0.
     */
    public double scoreSlot2At3p6Alt(Object[] f) {
        if (f[2] == null)
            return 1;
        else if (((Double) f[2]).doubleValue() <= 3.6)
            return 1;
        else if (((Double) f[2]).doubleValue() > 3.6)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 4.0 gives 1, while 4.0 or below is split again on slot 3 through
     * scoreSlot3At3p66667. So slot 0 = 2 with slot 3 = 5 gives 0, and a null slot 0 also gives 0.
     */
    public double scoreSlot0At4p0Alt(Object[] f) {
        if (f[0] == null)
            return 0;
        else if (((Double) f[0]).doubleValue() <= 4.0)
            return scoreSlot3At3p66667(f);
        else if (((Double) f[0]).doubleValue() > 4.0)
            return 1;
        else
            return Double.NaN;
    }

}
