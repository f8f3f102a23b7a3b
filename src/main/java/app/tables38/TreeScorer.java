/*
 * Scores a record held in an Object array by walking a chain of threshold tests, one per method.
 * Each test reads a single slot as a Double and either returns a fixed leaf value or hands the
 * same array to the next test. Every method sends values at or below its threshold to the left
 * side and larger values to the right, so a value equal to the threshold always goes left. A null
 * slot ends the walk at that method, which then returns its own fixed default instead of going
 * further. The array is only read, never written, so the methods share no state, can be called in
 * any order, and an entry call yields the leaf reached at the end of its path.
 */
package app.tables38;

/**
 * Declares no fields, so every result depends only on the array passed in, and one instance can
 * score any number of arrays.
 */
public class TreeScorer implements ArrayTask {
    /**
     * Returns 0.0 for a null slot 7 or any value up to 464.06, and 1.0 above it; for example,
     * 464.06 gives 0.0 and 500.0 gives 1.0.
     */
    public double scoreFeature7At46406(Object[] features) {
        // The null check must come before the comparison, because comparing the cast value unboxes
        // it, and unboxing a null Double throws NullPointerException.
        if (features[7] == null) return 0.0000;
        // If slot 7 holds NaN, both comparisons are false and the method returns Double.NaN. A
        // slot holding a non-Double object throws ClassCastException at the cast.
        return (((Double) features[7]) <= 464.0600) ? 0.0000 : (((Double) features[7]) > 464.0600) ? 1.0000 : Double.NaN;
    }

    /**
     * Has the opposite orientation of the previous leaf test: 1.0 for null or values up to 40.41,
     * and 0.0 above, so 40.0 gives 1.0 and 41.0 gives 0.0.
     */
    public double scoreFeature11At4041(Object[] features) {
        if (features[11] == null) return 1.0000;
        return (((Double) features[11]) <= 40.4100) ? 1.0000 : (((Double) features[11]) > 40.4100) ? 0.0000 : Double.NaN;
    }

    /**
     * Slot 2 at or below 6.65 continues to scoreFeature7At4114, which tests slot 7 and may then
     * call scoreFeature10At9141. A slot 2 of exactly 6.65 takes the left side because the test is
     * <=.
     */
    public double scoreFeature2At665(Object[] features) {
        if (features[2] == null) return 1.0000;
        return (((Double) features[2]) <= 6.6500) ? scoreFeature7At4114(features) :
                (((Double) features[2]) > 6.6500) ? scoreSlot10At69p09(features) : Double.NaN;
    }

    /**
     * Reached from scoreFeature11At124647 once slot 11 exceeds 124.647. On that path, slot 11 lies
     * in (124.647, 303.96] when it goes to scoreSlotSixG, and above 303.96 when 0.0 comes back.
     */
    public double scoreFeature11At30396(Object[] features) {
        if (features[11] == null) return 1.0000;
        return (((Double) features[11]) <= 303.9600) ? scoreSlotSixG(features) : (((Double) features[11]) > 303.9600) ? 0.0000 : Double.NaN;
    }

    /**
     * When entered from here, splitFeature11At84_6275 sees slot 11 above 72.1475, because
     * everything at or below that value has already returned 0.0.
     */
    public double splitFeature11At72_1475(Object[] features) {
        if (features[11] == null) return 0.0000;
        return (((Double) features[11]) <= 72.1475) ? 0.0000 : (((Double) features[11]) > 72.1475) ? splitFeature11At84_6275(features) : Double.NaN;
    }

    /**
     * Both sides go deeper, but a null slot 0 short-circuits to 1.0 and skips both. A slot 0 of
     * 96.0 continues in splitF0At6Alt2, and 96.5 continues in splitOnF2At0Point1Alt.
     */
    public double scoreFeature0At960(Object[] features) {
        if (features[0] == null) return 1.0000;
        return (((Double) features[0]) <= 96.0000) ? splitF0At6Alt2(features) : (((Double) features[0]) > 96.0000) ? splitOnF2At0Point1Alt(features) : Double.NaN;
    }

    /**
     * Splits slot 11 close to zero: 0.1 goes to splitF5At0p1 and 0.2 goes to splitFeature2At3_5.
     */
    public double scoreFeature11At01275(Object[] features) {
        if (features[11] == null) return 1.0000;
        return (((Double) features[11]) <= 0.1275) ? splitF5At0p1(features) : (((Double) features[11]) > 0.1275) ? splitFeature2At3_5(features) : Double.NaN;
    }

    /**
     * Combines a leaf with a subtree: slot 6 up to 6.1 returns 1.0 immediately, and larger values
     * continue in scoreSlot3At2p4.
     */
    public double scoreFeature6At61(Object[] features) {
        if (features[6] == null) return 1.0;
        return (((Double) features[6]) <= 6.1000) ? 1.0 : (((Double) features[6]) > 6.1000) ? scoreSlot3At2p4(features) : Double.NaN;
    }

    /**
     * The null default of 0.0 need not match what either subtree would return, so a missing slot 0
     * can score differently from any value present there.
     */
    public double scoreFeature0At120(Object[] features) {
        if (features[0] == null) return 0.0000;
        return (((Double) features[0]) <= 12.0000) ? scoreSlotZeroE(features) : (((Double) features[0]) > 12.0000) ? splitF11At19p06(features) : Double.NaN;
    }

    /**
     * Called from scoreFeature6At1755 when slot 6 is at most 17.55. Slot 8 at 117.662 then chooses
     * between scoreFeature9At73_8 and splitF3At21_0.
     */
    public double scoreFeature8At117662(Object[] features) {
        if (features[8] == null) return 0.0000;
        return (((Double) features[8]) <= 117.6620) ? scoreFeature9At73_8(features) : (((Double) features[8]) > 117.6620) ? splitF3At21_0(features) : Double.NaN;
    }

    /**
     * Slot 2 above 2.35 returns 1.0 without reading any other slot; only the left side reads
     * further through splitF6At0p7.
     */
    public double scoreFeature2At235(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 2.3500) ? splitF6At0p7(features) : (((Double) features[2]) > 2.3500) ? 1.0000 : Double.NaN;
    }

    /**
     * A slot 8 of exactly 83.9733 still gives 1.0; only strictly larger values give 0.0.
     */
    public double scoreFeature8At839733(Object[] features) {
        if (features[8] == null) return 1.0000;
        return (((Double) features[8]) <= 83.9733) ? 1.0000 : (((Double) features[8]) > 83.9733) ? 0.0000 : Double.NaN;
    }

    /**
     * Slot 4 at 1.1 chooses between splitFeature2At2_85 and splitF9At28_65, and a null slot 4
     * returns 0.0 without entering either.
     */
    public double scoreFeature4At11(Object[] features) {
        if (features[4] == null) return 0.0000;
        return (((Double) features[4]) <= 1.1000) ? splitFeature2At2_85(features) : (((Double) features[4]) > 1.1000) ? splitF9At28_65(features) : Double.NaN;
    }

    /**
     * A slot 9 of 51.36 goes to splitOnF4At9p8, while 51.37 goes to splitFeature9At456_05.
     */
    public double scoreFeature9At5136(Object[] features) {
        if (features[9] == null) return 0.0000;
        return (((Double) features[9]) <= 51.3600) ? splitOnF4At9p8(features) : (((Double) features[9]) > 51.3600) ? splitFeature9At456_05(features) : Double.NaN;
    }

    public double scoreFeature8At248889(Object[] features) {
        if (features[8] == null) return 0.0000;
        return (((Double) features[8]) <= 24.8889) ? 0.0000 : (((Double) features[8]) > 24.8889) ? scoreSlot7At35p74(features) : Double.NaN;
    }

    /**
     * One of the few tests whose leaf is 2.0: null or slot 3 up to 6.6 gives 2.0, and anything
     * above gives 1.0. The only other possible result is NaN.
     */
    public double scoreFeature3At66(Object[] features) {
        if (features[3] == null) return 2.0000;
        return (((Double) features[3]) <= 6.6000) ? 2.0000 : (((Double) features[3]) > 6.6000) ? 1.0000 : Double.NaN;
    }

    /**
     * Middle link of a chain: scoreFeature7At116147 calls this when slot 7 is at most 116.147, and
     * this calls scoreFeature11At804275 when slot 6 is at most 10.35. With slot 7 = 100.0, slot 6
     * = 5.0 and slot 11 = 90.0, the chain ends in 1.0. With slot 6 = 11.0, it ends in 0.0 without
     * reading slot 11.
     */
    public double scoreFeature6At1035(Object[] features) {
        if (features[6] == null) return 1.0000;
        return (((Double) features[6]) <= 10.3500) ? scoreFeature11At804275(features) : (((Double) features[6]) > 10.3500) ? 0.0000 : Double.NaN;
    }

    public double scoreFeature3At52(Object[] features) {
        if (features[3] == null) return 0.0000;
        return (((Double) features[3]) <= 5.2000) ? 0.0000 : (((Double) features[3]) > 5.2000) ? splitF2At4_35(features) : Double.NaN;
    }

    /**
     * Also reached from scoreFeature6At065 when slot 6 exceeds 0.65; a slot 2 of 3.4 gives 0.0 and
     * 3.5 gives 1.0.
     */
    public double scoreFeature2At34(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 3.4000) ? 0.0000 : (((Double) features[2]) > 3.4000) ? 1.0000 : Double.NaN;
    }

    /**
     * Left child of scoreFeature2At665. Its right side goes to scoreFeature10At9141, so slot 2 =
     * 5.0, slot 7 = 50.0 and slot 10 = 100.0 lead on to scoreFeature6Split2_4.
     */
    public double scoreFeature7At4114(Object[] features) {
        if (features[7] == null) return 0.0000;
        return (((Double) features[7]) <= 41.1400) ? splitF7At39_3475Guarded(features) : (((Double) features[7]) > 41.1400) ? scoreFeature10At9141(features) : Double.NaN;
    }

    /**
     * The literals 1.0 and 1.0000 are the same double, so leaf values from different methods
     * compare equal however they are spelled.
     */
    public double scoreFeature5At27(Object[] features) {
        if (features[5] == null) return 1.0;
        return (((Double) features[5]) <= 2.7000) ? scoreSlotTwoB(features) : (((Double) features[5]) > 2.7000) ? 1.0 : Double.NaN;
    }

    public double scoreFeature2At295(Object[] features) {
        if (features[2] == null) return 1.0000;
        return (((Double) features[2]) <= 2.9500) ? scoreSlotFourB(features) : (((Double) features[2]) > 2.9500) ? splitFeature7At151_827(features) : Double.NaN;
    }

    public double scoreFeature6At20(Object[] features) {
        if (features[6] == null) return 1.0000;
        return (((Double) features[6]) <= 2.0000) ? splitFeature0At115_03(features) : (((Double) features[6]) > 2.0000) ? tierFeature6At3(features) : Double.NaN;
    }

    /**
     * Both sides go deeper: slot 6 up to 3.95 goes to scoreFeature6Split3_9, and larger values go
     * to slot6Threshold5Point8.
     */
    public double scoreFeature6At395(Object[] features) {
        if (features[6] == null) return 0.0000;
        return (((Double) features[6]) <= 3.9500) ? scoreFeature6Split3_9(features) : (((Double) features[6]) > 3.9500) ? slot6Threshold5Point8(features) : Double.NaN;
    }

    public double scoreFeature5At38(Object[] features) {
        if (features[5] == null) return 1.0;
        return (((Double) features[5]) <= 3.8000) ? 1.0 : (((Double) features[5]) > 3.8000) ? 0.0 : Double.NaN;
    }

    /**
     * Slot 4 above 0.2 returns 1.0 at once. Only values of 0.2 or less read further, through
     * splitF11At133_247.
     */
    public double scoreFeature4At02(Object[] features) {
        if (features[4] == null) return 0.0;
        return (((Double) features[4]) <= 0.2000) ? splitF11At133_247(features) : (((Double) features[4]) > 0.2000) ? 1.0 : Double.NaN;
    }

    public double scoreFeature8At247733(Object[] features) {
        if (features[8] == null) return 1.0;
        return (((Double) features[8]) <= 24.7733) ? 1.0 : (((Double) features[8]) > 24.7733) ? scoreSlotSevenB(features) : Double.NaN;
    }

    /**
     * Slot 7 above the large threshold 921.847 returns 1.0 outright, and anything at or below it
     * continues in splitF4At53p7.
     */
    public double scoreFeature7At921847(Object[] features) {
        if (features[7] == null) return 0.0000;
        return (((Double) features[7]) <= 921.8470) ? splitF4At53p7(features) : (((Double) features[7]) > 921.8470) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature2At23(Object[] features) {
        if (features[2] == null) return 1.0000;
        return (((Double) features[2]) <= 2.3000) ? scoreFeature8Split24_8267(features) : (((Double) features[2]) > 2.3000) ? 0.0000 : Double.NaN;
    }

    public double scoreFeature10At5505(Object[] features) {
        if (features[10] == null) return 0.0;
        return (((Double) features[10]) <= 55.0500) ? 0.0 : (((Double) features[10]) > 55.0500) ? scoreSlotFiveF(features) : Double.NaN;
    }

    public double scoreFeature5At55(Object[] features) {
        if (features[5] == null) return 1.0;
        return (((Double) features[5]) <= 5.5000) ? 1.0 : (((Double) features[5]) > 5.5000) ? 0.0 : Double.NaN;
    }

    /**
     * A slot 6 of 31.35 goes to splitOnF11At77Point7475, while 31.36 goes to scoreFeature2At47_75;
     * a null slot 6 gives 0.0.
     */
    public double scoreFeature6At3135(Object[] features) {
        if (features[6] == null) return 0.0000;
        return (((Double) features[6]) <= 31.3500) ? splitOnF11At77Point7475(features) : (((Double) features[6]) > 31.3500) ? scoreFeature2At47_75(features) : Double.NaN;
    }

    public double scoreFeature11At813875(Object[] features) {
        if (features[11] == null) return 0.0000;
        return (((Double) features[11]) <= 81.3875) ? splitOnF10At82p29(features) : (((Double) features[11]) > 81.3875) ? splitFeature4At3_0(features) : Double.NaN;
    }

    public double scoreFeature11At3625(Object[] features) {
        if (features[11] == null) return 1.0000;
        return (((Double) features[11]) <= 36.2500) ? branchFeature4At1_4(features) : (((Double) features[11]) > 36.2500) ? splitF9At25_05(features) : Double.NaN;
    }

    /**
     * First of two tests on slot 11. A value of 100.0 gives 0.0 here. A value of 200.0 passes to
     * scoreFeature11At30396 and reaches scoreSlotSixG, while 400.0 passes and then gets 0.0. A
     * null slot 11 returns 0.0 here before the second test is reached.
     */
    public double scoreFeature11At124647(Object[] features) {
        if (features[11] == null) return 0.0000;
        return (((Double) features[11]) <= 124.6470) ? 0.0000 : (((Double) features[11]) > 124.6470) ? scoreFeature11At30396(features) : Double.NaN;
    }

    public double scoreFeature5At18(Object[] features) {
        if (features[5] == null) return 1.0000;
        return (((Double) features[5]) <= 1.8000) ? 1.0000 : (((Double) features[5]) > 1.8000) ? scoreSlotSixH(features) : Double.NaN;
    }

    /**
     * Slot 6 above 3.75 returns 1.0. Otherwise the score comes from scoreFeature7At22_7875, and a
     * null slot 6 gives 0.0 without making that call.
     */
    public double scoreFeature6At375(Object[] features) {
        if (features[6] == null) return 0.0000;
        return (((Double) features[6]) <= 3.7500) ? scoreFeature7At22_7875(features) : (((Double) features[6]) > 3.7500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature0At40(Object[] features) {
        if (features[0] == null) return 1.0000;
        return (((Double) features[0]) <= 4.0000) ? splitOnF0At1Point0Alt(features) : (((Double) features[0]) > 4.0000) ? branchFeature10At61_89(features) : Double.NaN;
    }

    /**
     * Right child of scoreFeature7At4114. Its null default of 1.0 differs from its caller's 0.0,
     * so the result depends on which method meets the null first.
     */
    public double scoreFeature10At9141(Object[] features) {
        if (features[10] == null) return 1.0000;
        return (((Double) features[10]) <= 91.4100) ? splitFeature8At80_24(features) : (((Double) features[10]) > 91.4100) ? scoreFeature6Split2_4(features) : Double.NaN;
    }

    public double scoreFeature4At39(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 3.9000) ? splitFeature7At87_56(features) : (((Double) features[4]) > 3.9000) ? 0.0 : Double.NaN;
    }

    public double scoreFeature11At19549(Object[] features) {
        if (features[11] == null) return 0.0000;
        return (((Double) features[11]) <= 195.4900) ? 0.0000 : (((Double) features[11]) > 195.4900) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature6At135(Object[] features) {
        if (features[6] == null) return 1.0;
        return (((Double) features[6]) <= 1.3500) ? splitFeature6At1_15(features) : (((Double) features[6]) > 1.3500) ? splitOnF11At19Point1475(features) : Double.NaN;
    }

    /**
     * Outer end of the chain through scoreFeature6At1035 and scoreFeature11At804275. Slot 7 above
     * 116.147 returns 1.0 without reading slot 6 or slot 11.
     */
    public double scoreFeature7At116147(Object[] features) {
        if (features[7] == null) return 0.0;
        return (((Double) features[7]) <= 116.1470) ? scoreFeature6At1035(features) : (((Double) features[7]) > 116.1470) ? 1.0 : Double.NaN;
    }

    public double scoreFeature9At4705(Object[] features) {
        if (features[9] == null) return 1.0;
        return (((Double) features[9]) <= 47.0500) ? 1.0 : (((Double) features[9]) > 47.0500) ? 0.0 : Double.NaN;
    }

    /**
     * Both sides read slot 8 further or move to slot 3 logic: 86.9956 goes to
     * scoreFeature8At67_0933, and anything larger goes to slot3Threshold11Point2Branch.
     */
    public double scoreFeature8At869956(Object[] features) {
        if (features[8] == null) return 0.0;
        return (((Double) features[8]) <= 86.9956) ? scoreFeature8At67_0933(features) : (((Double) features[8]) > 86.9956) ? slot3Threshold11Point2Branch(features) : Double.NaN;
    }

    public double scoreFeature5At34(Object[] features) {
        if (features[5] == null) return 1.0;
        return (((Double) features[5]) <= 3.4000) ? scoreSlot10At95p05(features) : (((Double) features[5]) > 3.4000) ? tierFeature11At530(features) : Double.NaN;
    }

    /**
     * The threshold 5.53333 is compared against the full double value, so 5.5333 goes left to
     * scoreSlotNineB and 5.5334 returns 0.0.
     */
    public double scoreFeature3At553333(Object[] features) {
        if (features[3] == null) return 0.0;
        return (((Double) features[3]) <= 5.53333) ? scoreSlotNineB(features) : (((Double) features[3]) > 5.53333) ? 0.0 : Double.NaN;
    }

    public double scoreFeature11At12061(Object[] features) {
        if (features[11] == null) return 0.0;
        return (((Double) features[11]) <= 120.6100) ? splitOnF4At3Point7(features) : (((Double) features[11]) > 120.6100) ? 0.0 : Double.NaN;
    }

    /**
     * Slot 6 above 0.65 falls into scoreFeature2At34, so slot 6 = 1.0 with slot 2 = 4.0 yields
     * 1.0. A slot 6 of 0.5 goes to splitFeature2At1_552 instead.
     */
    public double scoreFeature6At065(Object[] features) {
        if (features[6] == null) return 1.0000;
        return (((Double) features[6]) <= 0.6500) ? splitFeature2At1_552(features) : (((Double) features[6]) > 0.6500) ? scoreFeature2At34(features) : Double.NaN;
    }

    /**
     * Leaf test used by scoreFeature6At1035: slot 11 at or below 80.4275 gives 0.0, and so does a
     * null slot 11.
     */
    public double scoreFeature11At804275(Object[] features) {
        if (features[11] == null) return 0.0;
        return (((Double) features[11]) <= 80.4275) ? 0.0 : (((Double) features[11]) > 80.4275) ? 1.0 : Double.NaN;
    }

    public double scoreFeature4At119(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 11.9000) ? scoreFeature5Split8_3Second(features) : (((Double) features[4]) > 11.9000) ? 0.0 : Double.NaN;
    }

    public double scoreFeature6At1275(Object[] features) {
        if (features[6] == null) return 0.0000;
        return (((Double) features[6]) <= 12.7500) ? 0.0000 : (((Double) features[6]) > 12.7500) ? slot2Threshold14Point5(features) : Double.NaN;
    }

    public double scoreFeature7At653(Object[] features) {
        if (features[7] == null) return 1.0000;
        return (((Double) features[7]) <= 65.3000) ? branchFeature2At2_05Mirror(features) : (((Double) features[7]) > 65.3000) ? 0.0000 : Double.NaN;
    }

    public double scoreFeature6At50(Object[] features) {
        if (features[6] == null) return 1.0;
        return (((Double) features[6]) <= 5.0000) ? 1.0 : (((Double) features[6]) > 5.0000) ? 0.0 : Double.NaN;
    }

    /**
     * Slot 10 above 23.05 returns 1.0, and values at or below it continue in splitF7At65p4275.
     */
    public double scoreFeature10At2305(Object[] features) {
        if (features[10] == null) return 0.0000;
        return (((Double) features[10]) <= 23.0500) ? splitF7At65p4275(features) : (((Double) features[10]) > 23.0500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature3At113333(Object[] features) {
        if (features[3] == null) return 0.0000;
        return (((Double) features[3]) <= 1.13333) ? 0.0000 : (((Double) features[3]) > 1.13333) ? scoreSlot11At67p59(features) : Double.NaN;
    }

    public double scoreFeature7At7621(Object[] features) {
        if (features[7] == null) return 1.0000;
        return (((Double) features[7]) <= 76.2100) ? splitFeature5At2_62(features) : (((Double) features[7]) > 76.2100) ? 0.0000 : Double.NaN;
    }

    public double scoreFeature3At26(Object[] features) {
        if (features[3] == null) return 1.0000;
        return (((Double) features[3]) <= 2.6000) ? scoreSlot0At12p0(features) : (((Double) features[3]) > 2.6000) ? scoreSlot2At3p45(features) : Double.NaN;
    }

    public double scoreFeature8At116267(Object[] features) {
        if (features[8] == null) return 1.0;
        return (((Double) features[8]) <= 11.6267) ? 1.0 : (((Double) features[8]) > 11.6267) ? 0.0 : Double.NaN;
    }

    public double scoreFeature5At23(Object[] features) {
        if (features[5] == null) return 0.0000;
        return (((Double) features[5]) <= 2.3000) ? 0.0000 : (((Double) features[5]) > 2.3000) ? 1.0000 : Double.NaN;
    }

    /**
     * Unlike scoreFeature0At40, which sends slot 0 at the same 4.0 into two subtrees, this test
     * returns 0.0 for null or values up to 4.0. It only goes deeper, to splitOnF4At0B, above 4.0.
     */
    public double scoreFeature0At40Gate(Object[] features) {
        if (features[0] == null) return 0.0;
        return (((Double) features[0]) <= 4.0000) ? 0.0 : (((Double) features[0]) > 4.0000) ? splitOnF4At0B(features) : Double.NaN;
    }

    public double scoreFeature3At20(Object[] features) {
        if (features[3] == null) return 0.0000;
        return (((Double) features[3]) <= 2.0000) ? 0.0000 : (((Double) features[3]) > 2.0000) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature2At20(Object[] features) {
        if (features[2] == null) return 1.0000;
        return (((Double) features[2]) <= 2.0000) ? 1.0000 : (((Double) features[2]) > 2.0000) ? 0.0000 : Double.NaN;
    }

    /**
     * A slot 5 of 8.5 goes to splitFeature9At42_49, while 8.6 goes to splitOnF0At3; a null slot 5
     * gives 0.0.
     */
    public double scoreFeature5At85(Object[] features) {
        if (features[5] == null) return 0.0;
        return (((Double) features[5]) <= 8.5000) ? splitFeature9At42_49(features) : (((Double) features[5]) > 8.5000) ? splitOnF0At3(features) : Double.NaN;
    }

    public double scoreFeature4At02Alt(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 0.2000) ? branchFeature5At4_8(features) : (((Double) features[4]) > 0.2000) ? splitOnF10At175p56(features) : Double.NaN;
    }

    public double scoreFeature0At10(Object[] features) {
        if (features[0] == null) return 0.0000;
        return (((Double) features[0]) <= 1.0000) ? 0.0000 : (((Double) features[0]) > 1.0000) ? splitFeature2At2_0(features) : Double.NaN;
    }

    /**
     * With a threshold of 0.0, slot 0 equal to 0.0, to -0.0 or to any negative value goes to
     * splitFeature11At24_14. Under double comparison, -0.0 <= 0.0 is true.
     */
    public double scoreFeature0At00(Object[] features) {
        if (features[0] == null) return 1.0;
        return (((Double) features[0]) <= 0.0000) ? splitFeature11At24_14(features) : (((Double) features[0]) > 0.0000) ? splitFeature0At10_02(features) : Double.NaN;
    }

    public double scoreFeature3At54(Object[] features) {
        if (features[3] == null) return 0.0000;
        return (((Double) features[3]) <= 5.4000) ? 0.0000 : (((Double) features[3]) > 5.4000) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature6At485(Object[] features) {
        if (features[6] == null) return 0.0000;
        return (((Double) features[6]) <= 4.8500) ? 0.0000 : (((Double) features[6]) > 4.8500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature2At50(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 5.0000) ? 0.0000 : (((Double) features[2]) > 5.0000) ? 1.0000 : Double.NaN;
    }

    /**
     * Returns 2.0 when slot 3 exceeds 29.6; at or below it, the score comes from
     * splitFeature11At67_85. A null slot 3 gives 0.0, not 2.0.
     */
    public double scoreFeature3At296(Object[] features) {
        if (features[3] == null) return 0.0;
        return (((Double) features[3]) <= 29.6000) ? splitFeature11At67_85(features) : (((Double) features[3]) > 29.6000) ? 2.0 : Double.NaN;
    }

    public double scoreFeature2At045(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 0.4500) ? 0.0000 : (((Double) features[2]) > 0.4500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature5At30(Object[] features) {
        if (features[5] == null) return 1.0000;
        return (((Double) features[5]) <= 3.0000) ? splitF0At10(features) : (((Double) features[5]) > 3.0000) ? splitF11At37p5475(features) : Double.NaN;
    }

    public double scoreFeature0At10Alt(Object[] features) {
        if (features[0] == null) return 0.0;
        return (((Double) features[0]) <= 1.0000) ? splitFeature6At19_8(features) : (((Double) features[0]) > 1.0000) ? splitOnF0At33E(features) : Double.NaN;
    }

    /**
     * Slot 9 above 932.65 returns 0.0; at or below it, gateFeature3At40 decides the result. A null
     * slot 9 gives 1.0.
     */
    public double scoreFeature9At93265(Object[] features) {
        if (features[9] == null) return 1.0;
        return (((Double) features[9]) <= 932.6500) ? gateFeature3At40(features) : (((Double) features[9]) > 932.6500) ? 0.0 : Double.NaN;
    }

    public double scoreFeature3At773333(Object[] features) {
        if (features[3] == null) return 0.0;
        return (((Double) features[3]) <= 7.73333) ? splitF0At6Alt3(features) : (((Double) features[3]) > 7.73333) ? scoreSlot8At91p9822(features) : Double.NaN;
    }

    public double scoreFeature9At87845(Object[] features) {
        if (features[9] == null) return 0.0;
        return (((Double) features[9]) <= 878.4500) ? splitFeature6At2_0(features) : (((Double) features[9]) > 878.4500) ? 1.0 : Double.NaN;
    }

    /**
     * Both sides go deeper on slot 9 at 54.24, to splitOnF6At2Point35 or splitFeature7At36_5875;
     * only a null slot 9 returns directly, with 1.0.
     */
    public double scoreFeature9At5424(Object[] features) {
        if (features[9] == null) return 1.0;
        return (((Double) features[9]) <= 54.2400) ? splitOnF6At2Point35(features) : (((Double) features[9]) > 54.2400) ? splitFeature7At36_5875(features) : Double.NaN;
    }

    /**
     * A null slot 6 gives 2.0, a value neither branch here returns directly. Slot 6 above 17.55
     * gives 0.0, and at or below it the method hands over to scoreFeature8At117662, whose own null
     * default is 0.0.
     */
    public double scoreFeature6At1755(Object[] features) {
        if (features[6] == null) return 2.0;
        return (((Double) features[6]) <= 17.5500) ? scoreFeature8At117662(features) : (((Double) features[6]) > 17.5500) ? 0.0 : Double.NaN;
    }

    /**
     * Slot 4 above 2.7 returns 1.0. At or below it, the path continues to scoreFeature11At3625,
     * which splits slot 11 at 36.25.
     */
    public double scoreFeature4At27(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 2.7000) ? scoreFeature11At3625(features) : (((Double) features[4]) > 2.7000) ? 1.0 : Double.NaN;
    }

    public double scoreFeature9At7245(Object[] features) {
        if (features[9] == null) return 0.0000;
        return (((Double) features[9]) <= 72.4500) ? 0.0000 : (((Double) features[9]) > 72.4500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature4At48(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 4.8000) ? 1.0 : (((Double) features[4]) > 4.8000) ? 0.0 : Double.NaN;
    }

    /**
     * A slot 3 of 5.06667 goes to splitF0At4Alt, while 5.07 goes to scoreFeature9At64_4.
     */
    public double scoreFeature3At506667(Object[] features) {
        if (features[3] == null) return 1.0000;
        return (((Double) features[3]) <= 5.06667) ? splitF0At4Alt(features) : (((Double) features[3]) > 5.06667) ? scoreFeature9At64_4(features) : Double.NaN;
    }

    public double scoreFeature11At992(Object[] features) {
        if (features[11] == null) return 1.0000;
        return (((Double) features[11]) <= 99.2000) ? 1.0000 : (((Double) features[11]) > 99.2000) ? 0.0000 : Double.NaN;
    }

    /**
     * Both sides go deeper: slot 10 of 12.29 goes to scoreFeature5Split0_7, and 12.3 goes to
     * splitFeature11At85_4275.
     */
    public double scoreFeature10At1229(Object[] features) {
        if (features[10] == null) return 0.0000;
        return (((Double) features[10]) <= 12.2900) ? scoreFeature5Split0_7(features) : (((Double) features[10]) > 12.2900) ? splitFeature11At85_4275(features) : Double.NaN;
    }

    /**
     * Slot 6 up to 9.65, or null, returns 1.0; only larger values reach splitFeature4At0_02.
     */
    public double scoreFeature6At965(Object[] features) {
        if (features[6] == null) return 1.0;
        return (((Double) features[6]) <= 9.6500) ? 1.0 : (((Double) features[6]) > 9.6500) ? splitFeature4At0_02(features) : Double.NaN;
    }

    /**
     * Uses the same threshold of 2.3 on slot 2 as scoreFeature2At23 but with the sides swapped:
     * here values up to 2.3 give 0.0 and larger values go on to splitFeature4At10_1.
     */
    public double scoreFeature2At23Alt(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 2.3000) ? 0.0000 : (((Double) features[2]) > 2.3000) ? splitFeature4At10_1(features) : Double.NaN;
    }

    public double scoreFeature7At6235(Object[] features) {
        if (features[7] == null) return 0.0000;
        return (((Double) features[7]) <= 62.3500) ? 0.0000 : (((Double) features[7]) > 62.3500) ? 1.0000 : Double.NaN;
    }

    public double scoreFeature2At245(Object[] features) {
        if (features[2] == null) return 0.0000;
        return (((Double) features[2]) <= 2.4500) ? 0.0000 : (((Double) features[2]) > 2.4500) ? 1.0000 : Double.NaN;
    }

    /**
     * Slot 4 above 0.1 returns 1.0 and a null slot 4 returns 0.0. Values of 0.1 or less, including
     * 0.1 itself, continue in splitF11At90_39.
     */
    public double scoreFeature4At01(Object[] features) {
        if (features[4] == null) return 0.0;
        return (((Double) features[4]) <= 0.1000) ? splitF11At90_39(features) : (((Double) features[4]) > 0.1000) ? 1.0 : Double.NaN;
    }
}
