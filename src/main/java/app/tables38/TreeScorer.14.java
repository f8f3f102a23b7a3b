/*
 * Scores a feature array as decision-tree nodes. Each method reads one slot of os, compares it
 * with a fixed threshold, and either returns a leaf value (0.0, 1.0 or 2.0) or returns the result
 * of another node. A score is the leaf reached by descending from whichever node the caller starts
 * at. No fields are kept, so calls share no state and may run in any order. A null slot stops
 * descent at that node and returns that node's own default. A slot holding NaN fails both
 * comparisons and makes the node return NaN.
 */
package app.tables38;

/**
 * Decision-tree nodes: each tests one slot of the feature array against a
 * threshold, falls through to a leaf value or another node, and returns a
 * fixed default when the slot is missing.
 */
public class TreeScorer implements ArrayTask {

    /**
     * Slot 0 is split at 1.0, and a value equal to the threshold takes the <= side. For example,
     * os[0]=1.0 gives 1.0, 1.5 gives 0.0, and null gives 1.0. The array must have at least one
     * element. A non-null slot must hold a Double, because casting an Object to double unboxes
     * through Double, so an Integer there throws ClassCastException.
     */
    public double scoreSlotZeroA(Object[] os) {
        // The trailing Double.NaN arm is reached only when os[0] is NaN, because NaN <= 1.0 and
        // NaN > 1.0 are both false. The same three-way shape repeats in every node below.
        return os[0] != null
                ? ((double) os[0] <= 1.0
                        ? 1.0
                        : ((double) os[0] > 1.0
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 9 at or below 63.21 descends into tierFeature11At48. Above 63.21 it returns 0.0, and a
     * null slot also returns 0.0. The array needs at least ten elements.
     */
    public double scoreSlotNineA(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 63.21
                        ? tierFeature11At48(os)
                        : ((double) os[9] > 63.21
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the 24.1 split on slot 6 descend further, so only a null slot 6 ends here,
     * with 1.0.
     */
    public double scoreSlotSixA(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 24.1
                        ? splitOnF0At6(os)
                        : ((double) os[6] > 24.1
                                ? scoreFeature0Split6_0Fifth(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * A slot 2 value of 3.0 or less descends into splitF10At139_29. Above 3.0 it returns 1.0, and
     * null also returns 1.0, so a missing slot scores like a large one.
     */
    public double scoreSlotTwoA(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 3.0
                        ? splitF10At139_29(os)
                        : ((double) os[2] > 3.0
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 5 splits at 0.3 into two deeper nodes that both test slot 6 by name. A null slot 5
     * returns 1.0 without reading slot 6 at all.
     */
    public double scoreSlotFiveA(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 0.3
                        ? splitFeature6At4_6(os)
                        : ((double) os[5] > 0.3
                                ? branchFeature6At1_25(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 8.4 returns 0.0 at once, and so does a null slot. Only values above 8.4
     * read further, through scoreSlot10At63p65. scoreSlotElevenB also reaches this node, so its
     * leaves feed that node's result.
     */
    public double scoreSlotSixB(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 8.4
                        ? 0.0
                        : ((double) os[6] > 8.4
                                ? scoreSlot10At63p65(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf node on slot 11. A value of 86.39 or less gives 0.0, a larger value
     * gives 1.0, and null gives 0.0. For example, 86.39 gives 0.0 and 86.4 gives 1.0.
     */
    public double scoreSlotElevenA(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 86.39
                        ? 0.0
                        : ((double) os[11] > 86.39
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 at or below 3.6 gives 1.0 and above it gives 0.0. A null slot takes the low side's
     * value, 1.0.
     */
    public double scoreSlotFourA(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 3.6
                        ? 1.0
                        : ((double) os[4] > 3.6
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 9 above 35.76 descends into splitF0At1. At or below that threshold, and for null, the
     * node gives 0.0.
     */
    public double scoreSlotNineB(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 35.76
                        ? 0.0
                        : ((double) os[9] > 35.76
                                ? splitF0At1(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This has the same shape as scoreSlotFourA but a lower threshold of 2.7. So os[4]=3.0 gives
     * 0.0 here but 1.0 there.
     */
    public double scoreSlotFourB(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 2.7
                        ? 1.0
                        : ((double) os[4] > 2.7
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The leaves are the reverse of scoreSlotFourB: at or below 2.5 gives 0.0 and above gives 1.0.
     * A null slot gives 0.0.
     */
    public double scoreSlotFourC(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 2.5
                        ? 0.0
                        : ((double) os[4] > 2.5
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only slot 0 values strictly above 4.0 descend into scoreFeature6Split2_4Second. A value of
     * exactly 4.0, anything lower, or null gives 0.0.
     */
    public double scoreSlotZeroC(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 4.0
                        ? 0.0
                        : ((double) os[0] > 4.0
                                ? scoreFeature6Split2_4Second(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 5 at or below 6.3 gives 1.0, and null also gives 1.0. Above 6.3 the result comes from
     * branchFeature2At3_05.
     */
    public double scoreSlotFiveB(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 6.3
                        ? 1.0
                        : ((double) os[5] > 6.3
                                ? branchFeature2At3_05(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The slot 10 split at 11.64 sends small values into scoreSlotTenUpTo11p64. Large values and
     * null give 0.0.
     */
    public double scoreSlotTenA(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 11.64
                        ? scoreSlotTenUpTo11p64(os)
                        : ((double) os[10] > 11.64
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 150.99 on slot 11 this hands off to scoreSlotSixB, which reads slot 6. For example,
     * os[11]=200.0 with os[6]=5.0 gives 0.0, and with os[6] null it also gives 0.0. A slot 11
     * value at or below 150.99, or null, gives 1.0.
     */
    public double scoreSlotElevenB(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 150.99
                        ? 1.0
                        : ((double) os[11] > 150.99
                                ? scoreSlotSixB(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The threshold 25.8475 is compared in double precision, so 25.8475 itself takes the <= side
     * into scoreFeature0At00. Larger values and null give 1.0.
     */
    public double scoreSlotElevenC(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 25.8475
                        ? scoreFeature0At00(os)
                        : ((double) os[11] > 25.8475
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 11 above 34.3275 descends into splitOnF6At3p45. Otherwise, including null, the node
     * gives 1.0.
     */
    public double scoreSlotElevenD(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 34.3275
                        ? 1.0
                        : ((double) os[11] > 34.3275
                                ? splitOnF6At3p45(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The leaves are the reverse of scoreSlotZeroA on the same slot and threshold. Here os[0]=1.0
     * gives 0.0, 2.0 gives 1.0, and null gives 0.0.
     */
    public double scoreSlotZeroB(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 1.0
                        ? 0.0
                        : ((double) os[0] > 1.0
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 3 above 3.6 descends into splitF8At119_6. At or below 3.6, and for null, the node gives
     * 1.0.
     */
    public double scoreSlotThreeA(Object[] os) {
        return os[3] != null
                ? ((double) os[3] <= 3.6
                        ? 1.0
                        : ((double) os[3] > 3.6
                                ? splitF8At119_6(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * A slot 2 value of 0.7 or less gives 1.0, and null also gives 1.0. Above 0.7 the result comes
     * from splitOnF5At1p9.
     */
    public double scoreSlotTwoB(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 0.7
                        ? 1.0
                        : ((double) os[2] > 0.7
                                ? splitOnF5At1p9(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 7 needs to exceed 147.188 to reach splitF3At11_4. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotSevenA(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 147.188
                        ? 0.0
                        : ((double) os[7] > 147.188
                                ? splitF3At11_4(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf on slot 6. A value of 7.15 or less gives 1.0, a larger one gives 0.0,
     * and null gives 1.0.
     */
    public double scoreSlotSixC(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 7.15
                        ? 1.0
                        : ((double) os[6] > 7.15
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The split at 0.1 means a slot 6 of 0.0 goes to splitFeature2At2_8, while any positive value
     * above 0.1 goes to splitOnF8At31p9733. A null slot gives 0.0.
     */
    public double scoreSlotSixD(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 0.1
                        ? splitFeature2At2_8(os)
                        : ((double) os[6] > 0.1
                                ? splitOnF8At31p9733(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 7 at or below 82.11 descends into scoreFeature2At23. Above it, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotSevenB(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 82.11
                        ? scoreFeature2At23(os)
                        : ((double) os[7] > 82.11
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 76.2475 split on slot 7 descend further. Only a null slot ends here, with
     * 0.0.
     */
    public double scoreSlotSevenC(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 76.2475
                        ? scoreSlot6At12p35(os)
                        : ((double) os[7] > 76.2475
                                ? splitF6At7_25(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 3.85 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoC(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 3.85
                        ? 1.0
                        : ((double) os[2] > 3.85
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 258.36 split on slot 9 lead to other nodes. A null slot 9 returns 0.0
     * directly.
     */
    public double scoreSlotNineC(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 258.36
                        ? splitOnF5At0Alt(os)
                        : ((double) os[9] > 258.36
                                ? scoreFeature11Split42_69(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 11 at 298.5 or below goes to gateFeature10At78, above goes to splitF2At42p45, and null
     * returns 0.0.
     */
    public double scoreSlotElevenE(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 298.5
                        ? gateFeature10At78(os)
                        : ((double) os[11] > 298.5
                                ? splitF2At42p45(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only slot 6 values of 10.9 or less descend, into splitF10At364_0Guarded. Larger values and
     * null give 0.0.
     */
    public double scoreSlotSixE(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 10.9
                        ? splitF10At364_0Guarded(os)
                        : ((double) os[6] > 10.9
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 11 split at 351.85 descend. Null is the only direct outcome, giving
     * 1.0.
     */
    public double scoreSlotElevenF(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 351.85
                        ? scoreFeature10Split473_81(os)
                        : ((double) os[11] > 351.85
                                ? splitOnF0At92(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 11 at 18.99 or below gives 1.0, and null also gives 1.0. Above that the result comes
     * from splitOnF6At1Point05.
     */
    public double scoreSlotElevenG(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 18.99
                        ? 1.0
                        : ((double) os[11] > 18.99
                                ? splitOnF6At1Point05(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 7 above 34.1475 reaches splitOnF11At32p49. Otherwise, and for null, the node gives 0.0.
     */
    public double scoreSlotSevenD(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 34.1475
                        ? 0.0
                        : ((double) os[7] > 34.1475
                                ? splitOnF11At32p49(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf on slot 2. A value of 5.8 or less gives 0.0, a larger value gives 1.0,
     * and null gives 0.0.
     */
    public double scoreSlotTwoD(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 5.8
                        ? 0.0
                        : ((double) os[2] > 5.8
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This node can return 2.0 directly, for slot 11 above 445.71. At or below that it delegates
     * to scoreSlotSevenG. For example, os[11]=100.0 with os[7]=60.0 gives 0.0, and with os[7] null
     * gives 1.0. A null slot 11 gives 0.0, which differs from the 2.0 on the high side.
     */
    public double scoreSlotElevenH(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 445.71
                        ? scoreSlotSevenG(os)
                        : ((double) os[11] > 445.71
                                ? 2.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 6 at or below 1.1 descends into gateFeature3AtZero. Above it, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotSixF(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 1.1
                        ? gateFeature3AtZero(os)
                        : ((double) os[6] > 1.1
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 159.89 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotNineD(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 159.89
                        ? 0.0
                        : ((double) os[9] > 159.89
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 6 at or below 12.25 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixG(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 12.25
                        ? 0.0
                        : ((double) os[6] > 12.25
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 at or below 6.7 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotFourD(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 6.7
                        ? 0.0
                        : ((double) os[4] > 6.7
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * The 0.2 split on slot 4 routes both ways into deeper nodes. A null slot 4 gives 0.0.
     */
    public double scoreSlotFourE(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 0.2
                        ? splitFeature4At10_3(os)
                        : ((double) os[4] > 0.2
                                ? scoreSlotFourAbove0p2(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 0.6 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoE(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 0.6
                        ? 1.0
                        : ((double) os[2] > 0.6
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 1.0 goes to scoreFeature2At235 and above it goes to scoreFeature6At065. A
     * null slot 0 gives 0.0.
     */
    public double scoreSlotZeroE(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 1.0
                        ? scoreFeature2At235(os)
                        : ((double) os[0] > 1.0
                                ? scoreFeature6At065(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 389.8 gives 0.0. At or below that it descends into splitFeature4At18_6, and
     * null gives 1.0.
     */
    public double scoreSlotTenB(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 389.8
                        ? splitFeature4At18_6(os)
                        : ((double) os[10] > 389.8
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 1.2 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixH(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 1.2
                        ? 0.0
                        : ((double) os[6] > 1.2
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 6 split at 0.6 descend further. A null slot returns 1.0.
     */
    public double scoreSlotSixI(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 0.6
                        ? scoreFeature11Split1_14(os)
                        : ((double) os[6] > 0.6
                                ? branchFeature6At0_95(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 3.8 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixJ(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 3.8
                        ? 0.0
                        : ((double) os[6] > 3.8
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 164.21 goes on to slot6Threshold5Point3. Above it gives 1.0, and null
     * gives 0.0.
     */
    public double scoreSlotNineE(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 164.21
                        ? slot6Threshold5Point3(os)
                        : ((double) os[9] > 164.21
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 3 at or below 2.4 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotThreeB(Object[] os) {
        return os[3] != null
                ? ((double) os[3] <= 2.4
                        ? 0.0
                        : ((double) os[3] > 2.4
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 at or below 495.25 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTenC(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 495.25
                        ? 1.0
                        : ((double) os[10] > 495.25
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only slot 0 above 96.0 descends, into slot8Threshold288Point116. Otherwise, and for null,
     * the node gives 0.0.
     */
    public double scoreSlotZeroD(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 96.0
                        ? 0.0
                        : ((double) os[0] > 96.0
                                ? slot8Threshold288Point116(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 4.3 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoF(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 4.3
                        ? 1.0
                        : ((double) os[2] > 4.3
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 511.027 split on slot 7 descend further. A null slot gives 0.0.
     */
    public double scoreSlotSevenE(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 511.027
                        ? scoreFeature7At443_24(os)
                        : ((double) os[7] > 511.027
                                ? splitF7At617_2(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is the only node whose null default is 2.0. A missing slot 9 therefore scores 2.0,
     * while a value above 71.85 scores 0.0.
     */
    public double scoreSlotNineF(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 71.85
                        ? splitF6At12_8(os)
                        : ((double) os[9] > 71.85
                                ? 0.0
                                : Double.NaN))
                : 2.0;
    }

    /**
     * Slot 7 splits at 162.09 into two deeper nodes. A null slot 7 gives 0.0.
     */
    public double scoreSlotSevenF(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 162.09
                        ? splitFeature6At10_6(os)
                        : ((double) os[7] > 162.09
                                ? scoreFeature11At699_528(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 5 above 15.1 descends into splitFeature8At256_462. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotFiveC(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 15.1
                        ? 0.0
                        : ((double) os[5] > 15.1
                                ? splitFeature8At256_462(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * A slot 10 value above 135.56 gives the leaf 2.0, and at or below it gives 0.0. A null slot
     * gives 0.0.
     */
    public double scoreSlotTenD(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 135.56
                        ? 0.0
                        : ((double) os[10] > 135.56
                                ? 2.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 2 split at 8.45 descend. Null returns 1.0.
     */
    public double scoreSlotTwoG(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 8.45
                        ? splitOnF2At7p65(os)
                        : ((double) os[2] > 8.45
                                ? splitFeature10At207_56(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 33.0 descends into branchFeature2At1_95. Above it gives 1.0, and null
     * gives 0.0.
     */
    public double scoreSlotZeroF(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 33.0
                        ? branchFeature2At1_95(os)
                        : ((double) os[0] > 33.0
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 68.56 on slot 8 this hands off to scoreSlotTwoL. For example, os[8]=70.0 with
     * os[2]=4.0 gives 1.0, and with os[2] null gives 0.0. Slot 8 at or below 68.56, or null, gives
     * 0.0.
     */
    public double scoreSlotEightA(Object[] os) {
        return os[8] != null
                ? ((double) os[8] <= 68.56
                        ? 0.0
                        : ((double) os[8] > 68.56
                                ? scoreSlotTwoL(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 16.55 descends into splitF0At1p0C. Above it, and for null, the node gives
     * 0.0.
     */
    public double scoreSlotTwoH(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 16.55
                        ? splitF0At1p0C(os)
                        : ((double) os[2] > 16.55
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This node is reached from scoreSlotElevenH. Slot 7 at or below 54.86 gives 1.0, above it
     * gives 0.0, and null gives 1.0.
     */
    public double scoreSlotSevenG(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 54.86
                        ? 1.0
                        : ((double) os[7] > 54.86
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only a slot 0 value of 0.0 or less, negatives included, descends into
     * scoreFeature8Split107_849. A positive value or null gives 0.0.
     */
    public double scoreSlotZeroH(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 0.0
                        ? scoreFeature8Split107_849(os)
                        : ((double) os[0] > 0.0
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 11 above 110.69 gives 1.0. At or below it the node descends into splitFeature6At1_9,
     * and null gives 0.0.
     */
    public double scoreSlotElevenI(Object[] os) {
        return os[11] != null
                ? ((double) os[11] <= 110.69
                        ? splitFeature6At1_9(os)
                        : ((double) os[11] > 110.69
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 0 splits at 4.0 into two deeper nodes. A null slot gives 0.0.
     */
    public double scoreSlotZeroG(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 4.0
                        ? splitFeature0At33_0(os)
                        : ((double) os[0] > 4.0
                                ? scoreSlotZeroAbove4(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 7.0 on slot 5 this delegates to scoreSlotTenH. For example, os[5]=8.0 with
     * os[10]=300.0 gives 0.0. A null slot 5 gives 0.0.
     */
    public double scoreSlotFiveD(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 7.0
                        ? splitOnF7At174Point527(os)
                        : ((double) os[5] > 7.0
                                ? scoreSlotTenH(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * At or below 1.8 on slot 3 this delegates to scoreSlotNineA. For example, os[3]=1.0 with
     * os[9]=70.0 gives 0.0. A null slot 3 gives 0.0.
     */
    public double scoreSlotThreeC(Object[] os) {
        return os[3] != null
                ? ((double) os[3] <= 1.8
                        ? scoreSlotNineA(os)
                        : ((double) os[3] > 1.8
                                ? splitOnF4At4(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 above 106.6 descends into scoreSlotNineAbove106p6. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotNineG(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 106.6
                        ? 0.0
                        : ((double) os[9] > 106.6
                                ? scoreSlotNineAbove106p6(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 188.64 descends into scoreSlotTenAbove188p64. Otherwise, and for null, the
     * node gives 0.0.
     */
    public double scoreSlotTenE(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 188.64
                        ? 0.0
                        : ((double) os[10] > 188.64
                                ? scoreSlotTenAbove188p64(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only a slot 5 value of 0.0 or less descends. A positive value gives 0.0, and null gives 1.0.
     */
    public double scoreSlotFiveE(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 0.0
                        ? scoreSlotFiveUpToZero(os)
                        : ((double) os[5] > 0.0
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 splits at 6.5 into two deeper nodes. A null slot gives 1.0.
     */
    public double scoreSlotSixK(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 6.5
                        ? splitFeature11At144_26(os)
                        : ((double) os[6] > 6.5
                                ? splitF10At217_64(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 2 splits at 3.35 into two deeper nodes. A null slot gives 0.0.
     */
    public double scoreSlotTwoI(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 3.35
                        ? splitF11At21_7875(os)
                        : ((double) os[2] > 3.35
                                ? scoreFeature7At42_54(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 values of 0.0 or less, and positive values, reach different deeper nodes. A null slot
     * gives 0.0.
     */
    public double scoreSlotFourF(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 0.0
                        ? splitFeature7At71_5(os)
                        : ((double) os[4] > 0.0
                                ? scoreFeature3At0_8(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 53.16 descends into splitF9At31_85. Above it gives 0.0, and null gives
     * 1.0.
     */
    public double scoreSlotNineH(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 53.16
                        ? splitF9At31_85(os)
                        : ((double) os[9] > 53.16
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 2 at or below 6.7 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoJ(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 6.7
                        ? 1.0
                        : ((double) os[2] > 6.7
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 5 at or below 5.3 descends into slot9Threshold437Point64. Above it gives 0.0, and null
     * gives 1.0.
     */
    public double scoreSlotFiveF(Object[] os) {
        return os[5] != null
                ? ((double) os[5] <= 5.3
                        ? slot9Threshold437Point64(os)
                        : ((double) os[5] > 5.3
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 3 at or below 1.2 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotThreeD(Object[] os) {
        return os[3] != null
                ? ((double) os[3] <= 1.2
                        ? 0.0
                        : ((double) os[3] > 1.2
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 78.29 descends into branchFeature6At3_2. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotTenF(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 78.29
                        ? 0.0
                        : ((double) os[10] > 78.29
                                ? branchFeature6At3_2(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 192.76 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotNineI(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 192.76
                        ? 1.0
                        : ((double) os[9] > 192.76
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the slot 6 split at 11.7 descend further. A null slot gives 0.0.
     */
    public double scoreSlotSixL(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 11.7
                        ? scoreSlotSixUpTo11p7(os)
                        : ((double) os[6] > 11.7
                                ? splitF4At8_1(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 above 35.36 descends into scoreSlotNineAbove35p36. Otherwise, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotNineJ(Object[] os) {
        return os[9] != null
                ? ((double) os[9] <= 35.36
                        ? 1.0
                        : ((double) os[9] > 35.36
                                ? scoreSlotNineAbove35p36(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 4 above 17.8 descends into splitFeature8At241_982. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotFourG(Object[] os) {
        return os[4] != null
                ? ((double) os[4] <= 17.8
                        ? 0.0
                        : ((double) os[4] > 17.8
                                ? splitFeature8At241_982(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 values of 0.0 or less go to branchFeature11At958_46, and positive values go to
     * splitF6At2_8. A null slot gives 1.0.
     */
    public double scoreSlotTwoK(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 0.0
                        ? branchFeature11At958_46(os)
                        : ((double) os[2] > 0.0
                                ? splitF6At2_8(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 1.0 descends into splitFeature10At167_49. Above it gives 0.0, and null
     * gives 0.0.
     */
    public double scoreSlotZeroI(Object[] os) {
        return os[0] != null
                ? ((double) os[0] <= 1.0
                        ? splitFeature10At167_49(os)
                        : ((double) os[0] > 1.0
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 8 at or below 78.2933 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotEightB(Object[] os) {
        return os[8] != null
                ? ((double) os[8] <= 78.2933
                        ? 1.0
                        : ((double) os[8] > 78.2933
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * This node is reached from scoreSlotEightA. Slot 2 at or below 3.35 gives 0.0, above it gives
     * 1.0, and null gives 0.0.
     */
    public double scoreSlotTwoL(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 3.35
                        ? 0.0
                        : ((double) os[2] > 3.35
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 8 above 82.8 descends into splitOnF8At84Point6667. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotEightC(Object[] os) {
        return os[8] != null
                ? ((double) os[8] <= 82.8
                        ? 0.0
                        : ((double) os[8] > 82.8
                                ? splitOnF8At84Point6667(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 at or below 8.04 gives 1.0, and null also gives 1.0. Above it the node descends into
     * splitFeature5At1_5.
     */
    public double scoreSlotTenG(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 8.04
                        ? 1.0
                        : ((double) os[10] > 8.04
                                ? splitFeature5At1_5(os)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * This node is reached from scoreSlotFiveD. Slot 10 above 322.96 descends into splitOnF5At8,
     * and at or below it the node gives 0.0, as does null.
     */
    public double scoreSlotTenH(Object[] os) {
        return os[10] != null
                ? ((double) os[10] <= 322.96
                        ? 0.0
                        : ((double) os[10] > 322.96
                                ? splitOnF5At8(os)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 3.5 descends into splitFeature2At1_55. Above it, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotTwoM(Object[] os) {
        return os[2] != null
                ? ((double) os[2] <= 3.5
                        ? splitFeature2At1_55(os)
                        : ((double) os[2] > 3.5
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 7 at or below 35.01 descends into splitFeature2At1_95. Above it, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotSevenH(Object[] os) {
        return os[7] != null
                ? ((double) os[7] <= 35.01
                        ? splitFeature2At1_95(os)
                        : ((double) os[7] > 35.01
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only slot 6 at or below 0.15 descends, into splitF6At0Alt. A larger value gives 0.0, and
     * null gives 1.0.
     */
    public double scoreSlotSixM(Object[] os) {
        return os[6] != null
                ? ((double) os[6] <= 0.15
                        ? splitF6At0Alt(os)
                        : ((double) os[6] > 0.15
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

}
