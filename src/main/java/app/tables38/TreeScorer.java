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
public class TreeScorer implements ArrayTask,
        TreeModel {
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
        return (((Double) features[0]) <= 96.0000) ? splitF0At6Alt2(features) : (((Double) features[0]) > 96.0000) ? splitF2At0_1(features) : Double.NaN;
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
        return (((Double) features[9]) <= 51.3600) ? splitF4At9p8(features) : (((Double) features[9]) > 51.3600) ? splitFeature9At456_05(features) : Double.NaN;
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
        return (((Double) features[6]) <= 31.3500) ? splitF11At77_7475(features) : (((Double) features[6]) > 31.3500) ? scoreFeature2At47_75(features) : Double.NaN;
    }

    public double scoreFeature11At813875(Object[] features) {
        if (features[11] == null) return 0.0000;
        return (((Double) features[11]) <= 81.3875) ? splitF10At82p29(features) : (((Double) features[11]) > 81.3875) ? splitFeature4At3_0(features) : Double.NaN;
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
        return (((Double) features[0]) <= 4.0000) ? splitF0At1Alt(features) : (((Double) features[0]) > 4.0000) ? branchFeature10At61_89(features) : Double.NaN;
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
        return (((Double) features[6]) <= 1.3500) ? splitFeature6At1_15(features) : (((Double) features[6]) > 1.3500) ? splitF11At19_1475(features) : Double.NaN;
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
        return (((Double) features[5]) <= 3.4000) ? scoreSlot10At95p05(features) : (((Double) features[5]) > 3.4000) ? splitFeature11At530_628(features) : Double.NaN;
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
        return (((Double) features[11]) <= 120.6100) ? splitF4At3_7(features) : (((Double) features[11]) > 120.6100) ? 0.0 : Double.NaN;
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
        return (((Double) features[7]) <= 65.3000) ? stumpFeature2At2_05(features) : (((Double) features[7]) > 65.3000) ? 0.0000 : Double.NaN;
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
        return (((Double) features[5]) <= 8.5000) ? splitFeature9At42_49(features) : (((Double) features[5]) > 8.5000) ? splitF0At3(features) : Double.NaN;
    }

    public double scoreFeature4At02Alt(Object[] features) {
        if (features[4] == null) return 1.0;
        return (((Double) features[4]) <= 0.2000) ? branchFeature5At4_8(features) : (((Double) features[4]) > 0.2000) ? splitF10At175p56(features) : Double.NaN;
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
        return (((Double) features[0]) <= 1.0000) ? splitFeature6At19_8(features) : (((Double) features[0]) > 1.0000) ? splitF0At33E(features) : Double.NaN;
    }

    /**
     * Slot 9 above 932.65 returns 0.0; at or below it, gateFeature3At40 decides the result. A null
     * slot 9 gives 1.0.
     */
    public double scoreFeature9At93265(Object[] features) {
        if (features[9] == null) return 1.0;
        return (((Double) features[9]) <= 932.6500) ? splitFeature3At40_8667(features) : (((Double) features[9]) > 932.6500) ? 0.0 : Double.NaN;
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
        return (((Double) features[9]) <= 54.2400) ? splitF6At2_35(features) : (((Double) features[9]) > 54.2400) ? splitFeature7At36_5875(features) : Double.NaN;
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
/*
 * Computes a class score for one row of boxed Double features, reading slots 0 through 11, by
 * walking through threshold nodes. Each public method reads one array slot and compares it to a
 * fixed constant with an inclusive less-or-equal test. It then either returns a leaf value of 0.0,
 * 1.0 or 2.0 or passes the same array to another node method, so control flows down a chain of
 * calls. The array is the only shared state and is only read, never written. No node keeps fields
 * or depends on call order, so any node can be entered directly, and its result depends only on
 * the slots visited along its path.
 */
// Each method is one decision-tree node: it compares a single feature against a threshold and
// either returns a class score or descends into the next node. A missing feature takes the
// node's default result; a NaN feature yields NaN.

	/**
	 * A value exactly equal to 545.74 passes the inclusive test and yields 0.0, while 545.75 goes
	 * to aboveFeature7At545_74. The array must have at least eight elements, or reading slot 7
	 * throws ArrayIndexOutOfBoundsException before the null test runs.
	 */
	public double scoreFeature7At545_74(final Object[] features) {
		// The null test runs before the (Double) cast, so a missing slot never reaches unboxing. A
		// non-null element of another boxed type, such as Integer, makes the cast throw
		// ClassCastException instead of taking any branch. NaN makes both comparisons false, so
		// only the final else arm is left for it.
		return features[7] != null ?
			((Double)features[7] <= 545.74 ? 0.0 :
				((Double)features[7] > 545.74 ? aboveFeature7At545_74(features) : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 4 returns 0.0 even though neither direct outcome of this node is 0.0. At
	 * 3.4 or less control moves to splitOnF6At1p95, and above 3.4 the answer is 1.0.
	 */
	public double scoreFeature4At3_4(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 3.4 ? splitF6At1p95(features) :
				((Double)features[4] > 3.4 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Returns 1.0 both when feature 4 is missing and when it is at most 4.9. Only values above
	 * 4.9, such as 5.0, reach aboveFeature4At4_9.
	 */
	public double scoreFeature4At4_9(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 4.9 ? 1.0 :
				((Double)features[4] > 4.9 ? aboveFeature4At4_9(features) : Double.NaN)) : 1.0;
	}

	/**
	 * Both present-value branches descend, so this node returns a value of its own only for a
	 * missing feature 4 (0.0) or NaN. A value of 16.6 goes below and 16.61 goes above.
	 */
	public double scoreFeature4At16_6(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 16.6 ? belowFeature4At16_6(features) :
				((Double)features[4] > 16.6 ? aboveFeature4At16_6(features) : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 11 gives 1.0 while any value over 659.64 gives 0.0, so absent and large
	 * values score differently.
	 */
	public double scoreFeature11At659_64(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 659.64 ? belowFeature11At659_64(features) :
				((Double)features[11] > 659.64 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * Feature 4 above 14.8, for example 15.0, is one of the few paths that return class 2.0
	 * directly.
	 */
	public double scoreFeature4At14_8(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 14.8 ? belowFeature4At14_8(features) :
				((Double)features[4] > 14.8 ? 2.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature6At8_75(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 8.75 ? belowFeature6At8_75(features) :
				((Double)features[6] > 8.75 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 8 and a value over 82.96 both end at 0.0. Only values up to 82.96 consult
	 * belowFeature8At82_96.
	 */
	public double scoreFeature8At82_96(final Object[] features) {
		return features[8] != null ?
			((Double)features[8] <= 82.96 ? belowFeature8At82_96(features) :
				((Double)features[8] > 82.96 ? 0.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Java's primitive comparison treats -0.0 <= 0.0 as true, so negative zero follows
	 * splitF5At1p1 just as 0.0 does. Any positive value, however small, goes to
	 * aboveFeature4At0_0.
	 */
	public double scoreFeature4At0_0(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 0.0 ? splitF5At1p1(features) :
				((Double)features[4] > 0.0 ? aboveFeature4At0_0(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature6At2_1(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 2.1 ? belowFeature6At2_1(features) :
				((Double)features[6] > 2.1 ? aboveFeature6At2_1(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature2At34_45(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 34.45 ? belowFeature2At34_45(features) :
				((Double)features[2] > 34.45 ? aboveFeature2At34_45(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature2At47_75(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 47.75 ? belowFeature2At47_75(features) :
				((Double)features[2] > 47.75 ? splitF4At80p4(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Uses the same pattern as scoreFeature4At14_8 with the cut raised to 17.5. A feature 4 of
	 * 16.0 therefore gets 2.0 there but descends here.
	 */
	public double scoreFeature4At17_5(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 17.5 ? belowFeature4At17_5(features) :
				((Double)features[4] > 17.5 ? 2.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature2At5_0(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 5.0 ? splitF4At13_2Guarded(features) :
				((Double)features[2] > 5.0 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 10 scores 1.0, but a present value over 82.01 scores 0.0. At or under
	 * 82.01 the decision passes to splitF2At2.
	 */
	public double scoreFeature10At82_01(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 82.01 ? splitF2At2(features) :
				((Double)features[10] > 82.01 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * A pure leaf node that calls nothing, so feature 10 alone fixes the result: 81.04 gives 0.0
	 * and 81.05 gives 1.0.
	 */
	public double scoreFeature10At81_04(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 81.04 ? 0.0 :
				((Double)features[10] > 81.04 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Returns 1.0 both when feature 7 is missing and when it is at most 56.74. Only larger values
	 * descend.
	 */
	public double scoreFeature7At56_74(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 56.74 ? 1.0 :
				((Double)features[7] > 56.74 ? aboveFeature7At56_74(features) : Double.NaN)) : 1.0;
	}

	/**
	 * A leaf-only node on feature 6: 4.8 or less, or missing, gives 0.0, and above 4.8 gives 1.0.
	 */
	public double scoreFeature6At4_8(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 4.8 ? 0.0 :
				((Double)features[6] > 4.8 ? 1.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At85_1(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 85.1 ? 0.0 :
				((Double)features[7] > 85.1 ? aboveFeature7At85_1(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At44_96(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 44.96 ? 0.0 :
				((Double)features[7] > 44.96 ? splitF7At45p06(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At44_26(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 44.26 ? belowFeature7At44_26(features) :
				((Double)features[7] > 44.26 ? aboveFeature7At44_26(features) : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 5 is treated like a small one: both return 1.0. Only values above 7.4,
	 * such as 8.0, descend.
	 */
	public double scoreFeature5At7_4(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 7.4 ? 1.0 :
				((Double)features[5] > 7.4 ? aboveFeature5At7_4(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature5At4_6(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 4.6 ? belowFeature5At4_6(features) :
				((Double)features[5] > 4.6 ? aboveFeature5At4_6(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Has the same shape as scoreFeature10At81_04 with the cut moved to 81.56. A feature 10 of
	 * 81.3 scores 1.0 there but 0.0 here.
	 */
	public double scoreFeature10At81_56(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 81.56 ? 0.0 :
				((Double)features[10] > 81.56 ? 1.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature2At6_4(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 6.4 ? 1.0 :
				((Double)features[2] > 6.4 ? aboveFeature2At6_4(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature2At3_0(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 3.0 ? belowFeature2At3_0(features) :
				((Double)features[2] > 3.0 ? 0.0 : Double.NaN)) : 1.0;
	}

	public double scoreFeature6At7_6(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 7.6 ? belowFeature6At7_6(features) :
				((Double)features[6] > 7.6 ? aboveFeature6At7_6(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Both present-value branches descend on feature 0. A missing value is the only way this node
	 * returns a leaf itself, and that leaf is 1.0.
	 */
	public double scoreFeature0At96_0(final Object[] features) {
		return features[0] != null ?
			((Double)features[0] <= 96.0 ? belowFeature0At96_0(features) :
				((Double)features[0] > 96.0 ? aboveFeature0At96_0(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature10At5_04(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 5.04 ? 0.0 :
				((Double)features[10] > 5.04 ? aboveFeature10At5_04(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Values at or below 124.147 descend. Above that the leaf is 0.0, while a missing feature 7
	 * gives 1.0.
	 */
	public double scoreFeature7At124_147(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 124.147 ? belowFeature7At124_147(features) :
				((Double)features[7] > 124.147 ? 0.0 : Double.NaN)) : 1.0;
	}

	public double scoreFeature3At1_66667(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 1.66667 ? 0.0 :
				((Double)features[3] > 1.66667 ? aboveFeature3At1_66667(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Both sides of 5.69 lead to further nodes, so a call here always reads at least one more slot
	 * unless feature 9 is missing or NaN.
	 */
	public double scoreFeature9At5_69(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 5.69 ? belowFeature9At5_69(features) :
				((Double)features[9] > 5.69 ? splitF6At46_65(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature5At10_3(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 10.3 ? 0.0 :
				((Double)features[5] > 10.3 ? 1.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature11At47_91(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 47.91 ? 0.0 :
				((Double)features[11] > 47.91 ? aboveFeature11At47_91(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Small values here score high: a missing feature 5 and any value of at most 0.1 both give
	 * 1.0. Anything larger, such as 0.2, gives 0.0.
	 */
	public double scoreFeature5At0_1(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 0.1 ? 1.0 :
				((Double)features[5] > 0.1 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * Follows the same high-below, low-above pattern on feature 3: 1.4 or less, or missing, gives
	 * 1.0, and 1.5 gives 0.0.
	 */
	public double scoreFeature3At1_4(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 1.4 ? 1.0 :
				((Double)features[3] > 1.4 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * When reached from scoreFeature11At45_3275, feature 11 is already non-null and above 45.3275.
	 * On that path only the band up to 78.61 reaches scoreSlot7At23p69, and the 1.0 missing
	 * default cannot occur.
	 */
	public double scoreFeature11At78_61(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 78.61 ? scoreSlot7At23p69(features) :
				((Double)features[11] > 78.61 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * At or under 5.4 the score comes from scoreFeature8At58_0267, so a call here reads feature 5
	 * and then feature 8. For example, feature 5 = 3.0 with feature 8 = 60.0 yields 0.0, and with
	 * feature 8 missing it yields 1.0.
	 */
	public double scoreFeature5At5_4(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 5.4 ? scoreFeature8At58_0267(features) :
				((Double)features[5] > 5.4 ? 1.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature4At0_8(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 0.8 ? belowFeature4At0_8(features) :
				((Double)features[4] > 0.8 ? aboveFeature4At0_8(features) : Double.NaN)) : 0.0;
	}

	/**
	 * This node and scoreFeature0At1_0Alt both split feature 0 at 1.0 but have opposite defaults.
	 * Here a value of 1.0 or less, or a missing one, gives 0.0; there the same inputs give 1.0.
	 */
	public double scoreFeature0At1_0(final Object[] features) {
		return features[0] != null ?
			((Double)features[0] <= 1.0 ? 0.0 :
				((Double)features[0] > 1.0 ? aboveFeature0At1_0(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature5At1_0(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 1.0 ? 1.0 :
				((Double)features[5] > 1.0 ? aboveFeature5At1_0(features) : Double.NaN)) : 1.0;
	}

	/**
	 * Any value of 1.0 or below, including negatives, returns 1.0 without consulting another node.
	 */
	public double scoreFeature0At1_0Alt(final Object[] features) {
		return features[0] != null ?
			((Double)features[0] <= 1.0 ? 1.0 :
				((Double)features[0] > 1.0 ? aboveFeature0At1_0Alt(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature5At1_5(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 1.5 ? 1.0 :
				((Double)features[5] > 1.5 ? aboveFeature5At1_5(features) : Double.NaN)) : 1.0;
	}

	/**
	 * This leaf node is also reached from scoreFeature5At5_4. On that path feature 8 is read only
	 * after feature 5 has passed its test.
	 */
	public double scoreFeature8At58_0267(final Object[] features) {
		return features[8] != null ?
			((Double)features[8] <= 58.0267 ? 1.0 :
				((Double)features[8] > 58.0267 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * Reached from scoreFeature2At5_45 when feature 2 exceeds 5.45. In that case a missing feature
	 * 0 makes the whole result 1.0, and so does any value above 4.0.
	 */
	public double scoreFeature0At4_0(final Object[] features) {
		return features[0] != null ?
			((Double)features[0] <= 4.0 ? belowFeature0At4_0(features) :
				((Double)features[0] > 4.0 ? 1.0 : Double.NaN)) : 1.0;
	}

	public double scoreFeature7At12_4875(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 12.4875 ? belowFeature7At12_4875(features) :
				((Double)features[7] > 12.4875 ? aboveFeature7At12_4875(features) : Double.NaN)) : 0.0;
	}

	/**
	 * As with scoreFeature4At0_0, -0.0 satisfies <= 0.0 and goes below. A missing feature 5 here
	 * gives 1.0 rather than 0.0.
	 */
	public double scoreFeature5At0_0(final Object[] features) {
		return features[5] != null ?
			((Double)features[5] <= 0.0 ? belowFeature5At0_0(features) :
				((Double)features[5] > 0.0 ? aboveFeature5At0_0(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature7At42_54(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 42.54 ? 1.0 :
				((Double)features[7] > 42.54 ? aboveFeature7At42_54(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature9At64_4(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 64.4 ? belowFeature9At64_4(features) :
				((Double)features[9] > 64.4 ? aboveFeature9At64_4(features) : Double.NaN)) : 1.0;
	}

	/**
	 * Returns 2.0 for a missing feature 9 and for values up to 73.8, so class 2 is this node's
	 * default instead of 0 or 1.
	 */
	public double scoreFeature9At73_8(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 73.8 ? 2.0 :
				((Double)features[9] > 73.8 ? aboveFeature9At73_8(features) : Double.NaN)) : 2.0;
	}

	public double scoreFeature7At40_56(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 40.56 ? 0.0 :
				((Double)features[7] > 40.56 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Feature 7 is tested first, and only values of at most 135.747 continue to
	 * scoreFeature9Split32_09. Larger values and a missing slot both give 0.0.
	 */
	public double scoreFeature7At135_747(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 135.747 ? scoreFeature9Split32_09(features) :
				((Double)features[7] > 135.747 ? 0.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature9At125_84(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 125.84 ? 1.0 :
				((Double)features[9] > 125.84 ? aboveFeature9At125_84(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature4At6_7(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 6.7 ? belowFeature4At6_7(features) :
				((Double)features[4] > 6.7 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Shares the 6.7 cut on feature 4 with scoreFeature4At6_7 but leads to different subtrees.
	 * Above 6.7 that node returns 1.0 directly, while this one descends to aboveFeature4At6_7Alt.
	 */
	public double scoreFeature4At6_7Alt(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 6.7 ? belowFeature4At6_7Alt(features) :
				((Double)features[4] > 6.7 ? aboveFeature4At6_7Alt(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At22_7875(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 22.7875 ? 0.0 :
				((Double)features[7] > 22.7875 ? splitF9At36_04(features) : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 11 gives 1.0. Present values descend on both sides of 132.55.
	 */
	public double scoreFeature11At132_55(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 132.55 ? belowFeature11At132_55(features) :
				((Double)features[11] > 132.55 ? aboveFeature11At132_55(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature8At67_0933(final Object[] features) {
		return features[8] != null ?
			((Double)features[8] <= 67.0933 ? belowFeature8At67_0933(features) :
				((Double)features[8] > 67.0933 ? 0.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature6At9_2(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 9.2 ? belowFeature6At9_2(features) :
				((Double)features[6] > 9.2 ? aboveFeature6At9_2(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature11At12_6(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 12.6 ? 0.0 :
				((Double)features[11] > 12.6 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * Chains into scoreFeature11At78_61 on the same slot, which splits feature 11 into three
	 * bands. Up to 45.3275 gives 0.0 and over 78.61 gives 0.0, while a middle value such as 60.0
	 * goes to scoreSlot7At23p69.
	 */
	public double scoreFeature11At45_3275(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 45.3275 ? 0.0 :
				((Double)features[11] > 45.3275 ? scoreFeature11At78_61(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature4At17_8(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 17.8 ? 0.0 :
				((Double)features[4] > 17.8 ? aboveFeature4At17_8(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Feature 9 at or under 229.81 is tested again by scoreFeature9At215_89, so 220.0 ends in
	 * aboveFeature9At215_89 and 200.0 in belowFeature9At215_89. The inner node's missing default
	 * is never used from here, because the slot is already known to be non-null.
	 */
	public double scoreFeature9At229_81(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 229.81 ? scoreFeature9At215_89(features) :
				((Double)features[9] > 229.81 ? aboveFeature9At229_81(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature10At38_16(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 38.16 ? belowFeature10At38_16(features) :
				((Double)features[10] > 38.16 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * A leaf-only node: feature 11 at most 83.89, or missing, gives 1.0, and anything larger gives
	 * 0.0.
	 */
	public double scoreFeature11At83_89(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 83.89 ? 1.0 :
				((Double)features[11] > 83.89 ? 0.0 : Double.NaN)) : 1.0;
	}

	public double scoreFeature6At5_7(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 5.7 ? belowFeature6At5_7(features) :
				((Double)features[6] > 5.7 ? aboveFeature6At5_7(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At66_29(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 66.29 ? 0.0 :
				((Double)features[7] > 66.29 ? aboveFeature7At66_29(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At34_1275(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 34.1275 ? 1.0 :
				((Double)features[7] > 34.1275 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * In this leaf-only node, positive infinity counts as greater than 165.79 and scores 0.0,
	 * whereas NaN fails both tests.
	 */
	public double scoreFeature7At165_79(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 165.79 ? 1.0 :
				((Double)features[7] > 165.79 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * Also entered from scoreFeature9At229_81, which limits feature 9 to at most 229.81 before
	 * this node divides it again at 215.89.
	 */
	public double scoreFeature9At215_89(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 215.89 ? belowFeature9At215_89(features) :
				((Double)features[9] > 215.89 ? aboveFeature9At215_89(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature11At699_528(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 699.528 ? belowFeature11At699_528(features) :
				((Double)features[11] > 699.528 ? aboveFeature11At699_528(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature7At443_24(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 443.24 ? belowFeature7At443_24(features) :
				((Double)features[7] > 443.24 ? 0.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature9At143_2(final Object[] features) {
		return features[9] != null ?
			((Double)features[9] <= 143.2 ? belowFeature9At143_2(features) :
				((Double)features[9] > 143.2 ? aboveFeature9At143_2(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature8At43_76(final Object[] features) {
		return features[8] != null ?
			((Double)features[8] <= 43.76 ? belowFeature8At43_76(features) :
				((Double)features[8] > 43.76 ? aboveFeature8At43_76(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature2At8_4(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 8.4 ? belowFeature2At8_4(features) :
				((Double)features[2] > 8.4 ? 0.0 : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 2 defaults to 2.0, although both present-value branches descend to further
	 * nodes.
	 */
	public double scoreFeature2At19_1(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 19.1 ? belowFeature2At19_1(features) :
				((Double)features[2] > 19.1 ? aboveFeature2At19_1(features) : Double.NaN)) : 2.0;
	}

	/**
	 * Only feature 10 values above 7.56 descend. A missing value and anything up to 7.56 return
	 * 1.0.
	 */
	public double scoreFeature10At7_56(final Object[] features) {
		return features[10] != null ?
			((Double)features[10] <= 7.56 ? 1.0 :
				((Double)features[10] > 7.56 ? aboveFeature10At7_56(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature11At37_2275(final Object[] features) {
		return features[11] != null ?
			((Double)features[11] <= 37.2275 ? belowFeature11At37_2275(features) :
				((Double)features[11] > 37.2275 ? 1.0 : Double.NaN)) : 0.0;
	}

	public double scoreFeature6At1_0(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 1.0 ? belowFeature6At1_0(features) :
				((Double)features[6] > 1.0 ? aboveFeature6At1_0(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature4At9_3(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 9.3 ? 0.0 :
				((Double)features[4] > 9.3 ? aboveFeature4At9_3(features) : Double.NaN)) : 0.0;
	}

	/**
	 * Returns 1.0 unless feature 4 exceeds 22.9, in which case aboveFeature4At22_9 decides.
	 */
	public double scoreFeature4At22_9(final Object[] features) {
		return features[4] != null ?
			((Double)features[4] <= 22.9 ? 1.0 :
				((Double)features[4] > 22.9 ? aboveFeature4At22_9(features) : Double.NaN)) : 1.0;
	}

	public double scoreFeature2At0_2(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 0.2 ? belowFeature2At0_2(features) :
				((Double)features[2] > 0.2 ? aboveFeature2At0_2(features) : Double.NaN)) : 0.0;
	}

	public double scoreFeature3At3_2(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 3.2 ? 0.0 :
				((Double)features[3] > 3.2 ? aboveFeature3At3_2(features) : Double.NaN)) : 0.0;
	}

	/**
	 * A leaf-only node that returns 2.0 for feature 3 up to 9.53333 or missing, and 1.0 above
	 * that.
	 */
	public double scoreFeature3At9_53333(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 9.53333 ? 2.0 :
				((Double)features[3] > 9.53333 ? 1.0 : Double.NaN)) : 2.0;
	}

	public double scoreFeature7At72_5275(final Object[] features) {
		return features[7] != null ?
			((Double)features[7] <= 72.5275 ? belowFeature7At72_5275(features) :
				((Double)features[7] > 72.5275 ? 0.0 : Double.NaN)) : 1.0;
	}

	public double scoreFeature3At4_06667(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 4.06667 ? belowFeature3At4_06667(features) :
				((Double)features[3] > 4.06667 ? 0.0 : Double.NaN)) : 0.0;
	}

	/**
	 * A feature 3 of exactly 0.8 scores 0.0 because the cut is inclusive, while 0.81 scores 1.0.
	 */
	public double scoreFeature3At0_8(final Object[] features) {
		return features[3] != null ?
			((Double)features[3] <= 0.8 ? 0.0 :
				((Double)features[3] > 0.8 ? 1.0 : Double.NaN)) : 0.0;
	}

	/**
	 * A missing feature 2 gives 1.0 but a value over 2.2 gives 0.0. Only values of at most 2.2
	 * descend.
	 */
	public double scoreFeature2At2_2(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 2.2 ? belowFeature2At2_2(features) :
				((Double)features[2] > 2.2 ? 0.0 : Double.NaN)) : 1.0;
	}

	/**
	 * Above 5.45 the call continues to scoreFeature0At4_0 on feature 0. For example, feature 2 =
	 * 6.0 with feature 0 = 5.0 returns 1.0.
	 */
	public double scoreFeature2At5_45(final Object[] features) {
		return features[2] != null ?
			((Double)features[2] <= 5.45 ? belowFeature2At5_45(features) :
				((Double)features[2] > 5.45 ? scoreFeature0At4_0(features) : Double.NaN)) : 0.0;
	}

	/**
	 * At most 5.45 descends to belowFeature6At5_45, above 5.45 gives 0.0, and a missing feature 6
	 * gives 1.0.
	 */
	public double scoreFeature6At5_45(final Object[] features) {
		return features[6] != null ?
			((Double)features[6] <= 5.45 ? belowFeature6At5_45(features) :
				((Double)features[6] > 5.45 ? 0.0 : Double.NaN)) : 1.0;
	}
/*
 * Scores one row of boxed numbers by walking a binary decision tree in which every public method
 * is one internal node that tests a single column of features, indices 0 through 11. A node either
 * returns a leaf constant of 0.0, 1.0 or 2.0 or passes the same unchanged array to a child node,
 * so control flows downward through method calls and never back up. The class has no fields, and
 * the array is only read, so a result depends on features alone and nodes need no call order. Any node
 * can be called directly and yields the score of the subtree below it.
 */
// Each method reads one feature of the input array, compares it against a fixed threshold and
// returns either a constant or the result of a further node. A missing feature yields the node's
// default value; a NaN feature yields NaN.

  /**
   * Null and every value up to and including 15.24 give 0.0, so a missing feature 10 scores the
   * same as a low one. Only a value strictly above 15.24, such as 15.25, descends to
   * splitFeature10At15_24High.
   */
  public double splitFeature10At15_24(Object[] features) {
    // features must have at least 11 elements: reading index 10 of a shorter array throws
    // ArrayIndexOutOfBoundsException before any default can apply.
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 15.24) {
      return 0.0;
    } else if (((Double) features[10]) > 15.24) {
      return splitFeature10At15_24High(features);
    }
    // Reached only when features[10] is NaN. Both NaN <= 15.24 and NaN > 15.24 are false, so neither
    // branch is taken and the NaN passes through to the caller.
    return Double.NaN;
  }

  /**
   * Both null and exactly 33.0 give 1.0, while 33.5 goes on to splitFeature0At33_0High.
   */
  public double splitFeature0At33_0(Object[] features) {
    if (features[0] == null) {
      return 1.0;
    } else if (((Double) features[0]) <= 33.0) {
      return 1.0;
    } else if (((Double) features[0]) > 33.0) {
      return splitFeature0At33_0High(features);
    }
    return Double.NaN;
  }

  /**
   * Here the deeper branch is on the low side. A value of 24.14 or less goes to
   * splitFeature11At24_14Low, while null and anything above, such as 30.0, stop at 1.0.
   */
  public double splitFeature11At24_14(Object[] features) {
    if (features[11] == null) {
      return 1.0;
    } else if (((Double) features[11]) <= 24.14) {
      return splitFeature11At24_14Low(features);
    } else if (((Double) features[11]) > 24.14) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Feature 6 is tested by many nodes at different thresholds (0.0, 0.4, 1.1, 1.15, 2.05 up to
   * 19.8). Each node applies only its own cut: 3.5 is high here but low in splitFeature6At3_95.
   */
  public double splitFeature6At3_45(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 3.45) {
      return 0.0;
    } else if (((Double) features[6]) > 3.45) {
      return splitFeature6At3_45High(features);
    }
    return Double.NaN;
  }

  /**
   * Null joins the low side at 1.0, so only a present value above 3.95, e.g. 4.0, reaches
   * splitFeature6At3_95High.
   */
  public double splitFeature6At3_95(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 3.95) {
      return 1.0;
    } else if (((Double) features[6]) > 3.95) {
      return splitFeature6At3_95High(features);
    }
    return Double.NaN;
  }

  /**
   * Null returns the same 0.0 as the high side, so a missing feature 6 is treated here like a
   * value above 5.25. This is the opposite of splitFeature6At3_45, where null matches the low
   * leaf.
   */
  public double splitFeature6At5_25(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 5.25) {
      return splitFeature6At5_25Low(features);
    } else if (((Double) features[6]) > 5.25) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A value of 2.6 goes to splitFeature5At2_6Low and 2.61 returns 1.0. Null gives 0.0, which
   * matches neither direct leaf of this node.
   */
  public double splitFeature5At2_6(Object[] features) {
    if (features[5] == null) {
      return 0.0;
    } else if (((Double) features[5]) <= 2.6) {
      return splitFeature5At2_6Low(features);
    } else if (((Double) features[5]) > 2.6) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both numeric branches descend into child nodes, so null is the only input that ends at this
   * node, with 0.0.
   */
  public double splitFeature6At19_8(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 19.8) {
      return splitFeature6At19_8Low(features);
    } else if (((Double) features[6]) > 19.8) {
      return splitFeature6At19_8High(features);
    }
    return Double.NaN;
  }

  /**
   * Null and values up to 4.89 give 1.0; 4.9 descends to splitFeature9At4_89High.
   */
  public double splitFeature9At4_89(Object[] features) {
    if (features[9] == null) {
      return 1.0;
    } else if (((Double) features[9]) <= 4.89) {
      return 1.0;
    } else if (((Double) features[9]) > 4.89) {
      return splitFeature9At4_89High(features);
    }
    return Double.NaN;
  }

  /**
   * A pure leaf pair with no child node: 122.667 gives 0.0, 122.668 gives 1.0 and null gives 0.0.
   */
  public double splitFeature8At122_667(Object[] features) {
    if (features[8] == null) {
      return 0.0;
    } else if (((Double) features[8]) <= 122.667) {
      return 0.0;
    } else if (((Double) features[8]) > 122.667) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At207_56(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 207.56) {
      return 0.0;
    } else if (((Double) features[10]) > 207.56) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature6At2_75(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 2.75) {
      return 1.0;
    } else if (((Double) features[6]) > 2.75) {
      return splitFeature6At2_75High(features);
    }
    return Double.NaN;
  }

  /**
   * Both branches delegate: 1.1 goes low and 1.2 goes high. Null returns 1.0 without consulting
   * either child.
   */
  public double splitFeature6At1_1(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 1.1) {
      return splitFeature6At1_1Low(features);
    } else if (((Double) features[6]) > 1.1) {
      return splitFeature6At1_1High(features);
    }
    return Double.NaN;
  }

  /**
   * This node makes the same comparison on features[0] as splitFeature0At4_0 but has a different shape.
   * Here 4.0 or less is a 0.0 leaf, while splitFeature0At4_0 sends both sides to children, so the
   * two are not interchangeable.
   */
  public double splitFeature0At4_0Nonnull(Object[] features) {
    if (features[0] == null) {
      return 0.0;
    } else if (((Double) features[0]) <= 4.0) {
      return 0.0;
    } else if (((Double) features[0]) > 4.0) {
      return splitFeature0At4_0NonnullHigh(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At4_85(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 4.85) {
      return 1.0;
    } else if (((Double) features[6]) > 4.85) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair on feature 10: 34.05 and null give 0.0, and 34.06 gives 1.0.
   */
  public double splitFeature10At34_05(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 34.05) {
      return 0.0;
    } else if (((Double) features[10]) > 34.05) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * The low side delegates and the high side is a 0.0 leaf, so 173.573 goes deeper and 173.6
   * returns 0.0. Null also returns 0.0.
   */
  public double splitFeature8At173_573(Object[] features) {
    if (features[8] == null) {
      return 0.0;
    } else if (((Double) features[8]) <= 173.573) {
      return splitFeature8At173_573Low(features);
    } else if (((Double) features[8]) > 173.573) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Null gives 1.0 even though the only direct leaf here is 0.0, for values above 0.4. A value of
   * 0.4 itself goes to splitFeature6At0_4Low.
   */
  public double splitFeature6At0_4(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 0.4) {
      return splitFeature6At0_4Low(features);
    } else if (((Double) features[6]) > 0.4) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * The high side continues into another node of this class that reads features[4]. With features[7] = 80.0,
   * features[4] = 2.0 gives 0.0, and so does features[4] = null. With features[4] = 3.0, the result comes from
   * splitFeature4At2_3High.
   */
  public double splitFeature7At78_71(Object[] features) {
    if (features[7] == null) {
      return 1.0;
    } else if (((Double) features[7]) <= 78.71) {
      return splitFeature7At78_71Low(features);
    } else if (((Double) features[7]) > 78.71) {
      return splitFeature4At2_3(features);
    }
    return Double.NaN;
  }

  /**
   * The zero threshold is inclusive, so 0.0, negative values and -0.0 go low, since -0.0 <= 0.0 is
   * true for primitive doubles. Any positive value, even 1e-9, goes high.
   */
  public double splitFeature5At0_0(Object[] features) {
    if (features[5] == null) {
      return 0.0;
    } else if (((Double) features[5]) <= 0.0) {
      return splitFeature5At0_0Low(features);
    } else if (((Double) features[5]) > 0.0) {
      return splitFeature5At0_0High(features);
    }
    return Double.NaN;
  }

  /**
   * 2.0/3 (0.6666…) is below 0.666667 and goes low; 0.67 goes high. Null gives 1.0 without
   * descending.
   */
  public double splitFeature3At0_666667(Object[] features) {
    if (features[3] == null) {
      return 1.0;
    } else if (((Double) features[3]) <= 0.666667) {
      return splitFeature3At0_666667Low(features);
    } else if (((Double) features[3]) > 0.666667) {
      return splitFeature3At0_666667High(features);
    }
    return Double.NaN;
  }

    /**
     * A null gives 1.0, values above 115.0 give 0.0, and the rest descend.
     */
    public double splitFeature0At115_0(Object[] features) {
        return features[0] == null ? 1.0
                : ((Double) features[0]).doubleValue() <= 115.0 ? nodeBelowFeature0At115_0(features)
                : ((Double) features[0]).doubleValue() > 115.0 ? 0.0 : Double.NaN;
    }

  public double splitFeature9At186_96(Object[] features) {
    if (features[9] == null) {
      return 1.0;
    } else if (((Double) features[9]) <= 186.96) {
      return 1.0;
    } else if (((Double) features[9]) > 186.96) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Also reached from the high side of splitFeature11At75_85. Values of 11.45 or less descend,
   * while null and larger values give 0.0.
   */
  public double splitFeature2At11_45(Object[] features) {
    if (features[2] == null) {
      return 0.0;
    } else if (((Double) features[2]) <= 11.45) {
      return splitFeature2At11_45Low(features);
    } else if (((Double) features[2]) > 11.45) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At76_49(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 76.49) {
      return 0.0;
    } else if (((Double) features[10]) > 76.49) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Entered directly or from splitFeature7At78_71 when features[7] exceeds 78.71. Values of 2.3 or less
   * and null give 0.0; 2.4 descends.
   */
  public double splitFeature4At2_3(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 2.3) {
      return 0.0;
    } else if (((Double) features[4]) > 2.3) {
      return splitFeature4At2_3High(features);
    }
    return Double.NaN;
  }

  /**
   * Above 108.728 returns 1.0; 108.728 or less descends; null gives 0.0.
   */
  public double splitFeature11At108_728(Object[] features) {
    if (features[11] == null) {
      return 0.0;
    } else if (((Double) features[11]) <= 108.728) {
      return splitFeature11At108_728Low(features);
    } else if (((Double) features[11]) > 108.728) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature6At1_15(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 1.15) {
      return splitFeature6At1_15Low(features);
    } else if (((Double) features[6]) > 1.15) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Above 77.89, control switches to feature 0 through routeFeature0At6_0. For example, features[11] =
   * 80.0 with features[0] = null ends at 0.0, while features[11] = 70.0 stops here at 1.0.
   */
  public double splitFeature11At77_89(Object[] features) {
    if (features[11] == null) {
      return 1.0;
    } else if (((Double) features[11]) <= 77.89) {
      return 1.0;
    } else if (((Double) features[11]) > 77.89) {
      return routeFeature0At6_0(features);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 232.64, and null is the only input that ends here, at 0.0.
   */
  public double splitFeature10At232_64(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 232.64) {
      return splitFeature10At232_64Low(features);
    } else if (((Double) features[10]) > 232.64) {
      return splitFeature10At232_64High(features);
    }
    return Double.NaN;
  }

  /**
   * The high side and null both give 0.0; only 229.582 or less reaches a child.
   */
  public double splitFeature8At229_582(Object[] features) {
    if (features[8] == null) {
      return 0.0;
    } else if (((Double) features[8]) <= 229.582) {
      return splitFeature8At229_582Low(features);
    } else if (((Double) features[8]) > 229.582) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature2At2_4(Object[] features) {
    if (features[2] == null) {
      return 0.0;
    } else if (((Double) features[2]) <= 2.4) {
      return 0.0;
    } else if (((Double) features[2]) > 2.4) {
      return splitFeature2At2_4High(features);
    }
    return Double.NaN;
  }

  public double splitFeature10At20_16(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 20.16) {
      return 0.0;
    } else if (((Double) features[10]) > 20.16) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * 170.29 descends to the low child; 170.3 gives 1.0; null gives 0.0.
   */
  public double splitFeature9At170_29(Object[] features) {
    if (features[9] == null) {
      return 0.0;
    } else if (((Double) features[9]) <= 170.29) {
      return splitFeature9At170_29Low(features);
    } else if (((Double) features[9]) > 170.29) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 42.6275, and a missing feature 7 ends at 0.0.
   */
  public double splitFeature7At42_6275(Object[] features) {
    if (features[7] == null) {
      return 0.0;
    } else if (((Double) features[7]) <= 42.6275) {
      return splitFeature7At42_6275Low(features);
    } else if (((Double) features[7]) > 42.6275) {
      return splitFeature7At42_6275High(features);
    }
    return Double.NaN;
  }

  public double splitFeature2At2_0(Object[] features) {
    if (features[2] == null) {
      return 0.0;
    } else if (((Double) features[2]) <= 2.0) {
      return 0.0;
    } else if (((Double) features[2]) > 2.0) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Values of 3.8 or less descend, while values above give 0.0. Null gives 1.0, unlike the high
   * leaf.
   */
  public double splitFeature6At3_8(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 3.8) {
      return splitFeature6At3_8Low(features);
    } else if (((Double) features[6]) > 3.8) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * One of the nodes producing the leaf 2.0, so scores are not limited to 0 and 1. Null and values
   * up to 241.982 give 2.0, and larger values give 0.0.
   */
  public double splitFeature8At241_982(Object[] features) {
    if (features[8] == null) {
      return 2.0;
    } else if (((Double) features[8]) <= 241.982) {
      return 2.0;
    } else if (((Double) features[8]) > 241.982) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At12_5(Object[] features) {
    if (features[4] == null) {
      return 1.0;
    } else if (((Double) features[4]) <= 12.5) {
      return 1.0;
    } else if (((Double) features[4]) > 12.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 19.3475; null gives 0.0.
   */
  public double splitFeature11At19_3475(Object[] features) {
    if (features[11] == null) {
      return 0.0;
    } else if (((Double) features[11]) <= 19.3475) {
      return splitFeature11At19_3475Low(features);
    } else if (((Double) features[11]) > 19.3475) {
      return splitFeature11At19_3475High(features);
    }
    return Double.NaN;
  }

  public double splitFeature2At1_75(Object[] features) {
    if (features[2] == null) {
      return 1.0;
    } else if (((Double) features[2]) <= 1.75) {
      return 1.0;
    } else if (((Double) features[2]) > 1.75) {
      return splitFeature2At1_75High(features);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.35; null gives 1.0.
   */
  public double splitFeature2At0_35(Object[] features) {
    if (features[2] == null) {
      return 1.0;
    } else if (((Double) features[2]) <= 0.35) {
      return splitFeature2At0_35Low(features);
    } else if (((Double) features[2]) > 0.35) {
      return splitFeature2At0_35High(features);
    }
    return Double.NaN;
  }

  public double splitFeature10At82_96(Object[] features) {
    if (features[10] == null) {
      return 1.0;
    } else if (((Double) features[10]) <= 82.96) {
      return 1.0;
    } else if (((Double) features[10]) > 82.96) {
      return splitFeature10At82_96High(features);
    }
    return Double.NaN;
  }

  /**
   * Null gives 2.0. Above 75.85, control moves to splitFeature2At11_45: with features[11] = 80.0,
   * features[2] = 12.0 or null gives 0.0, and features[2] = 5.0 continues to splitFeature2At11_45Low.
   */
  public double splitFeature11At75_85(Object[] features) {
    if (features[11] == null) {
      return 2.0;
    } else if (((Double) features[11]) <= 75.85) {
      return splitFeature11At75_85Low(features);
    } else if (((Double) features[11]) > 75.85) {
      return splitFeature2At11_45(features);
    }
    return Double.NaN;
  }

  /**
   * One of three nodes testing features[0] at 6.0, alongside routeFeature0At6_0 and
   * routeFeature0At6_0Alt. This one alone returns a 1.0 leaf for null and low values, so the node
   * chosen by the caller decides the result.
   */
  public double splitFeature0At6_0Nonnull(Object[] features) {
    if (features[0] == null) {
      return 1.0;
    } else if (((Double) features[0]) <= 6.0) {
      return 1.0;
    } else if (((Double) features[0]) > 6.0) {
      return splitFeature0At6_0NonnullHigh(features);
    }
    return Double.NaN;
  }

  /**
   * 3.53333 or less descends; above gives 1.0; null gives 1.0.
   */
  public double splitFeature3At3_53333(Object[] features) {
    if (features[3] == null) {
      return 1.0;
    } else if (((Double) features[3]) <= 3.53333) {
      return splitFeature3At3_53333Low(features);
    } else if (((Double) features[3]) > 3.53333) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At25_5(Object[] features) {
    if (features[4] == null) {
      return 1.0;
    } else if (((Double) features[4]) <= 25.5) {
      return 1.0;
    } else if (((Double) features[4]) > 25.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A value of 1.0 is inclusive and goes low, 1.5 goes high, and null gives 1.0.
   */
  public double splitFeature0At1_0(Object[] features) {
    if (features[0] == null) {
      return 1.0;
    } else if (((Double) features[0]) <= 1.0) {
      return splitFeature0At1_0Low(features);
    } else if (((Double) features[0]) > 1.0) {
      return splitFeature0At1_0High(features);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.1; null gives 0.0.
   */
  public double splitFeature4At0_1(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 0.1) {
      return splitFeature4At0_1Low(features);
    } else if (((Double) features[4]) > 0.1) {
      return splitFeature4At0_1High(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At16_3(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 16.3) {
      return splitFeature6At16_3Low(features);
    } else if (((Double) features[6]) > 16.3) {
      return splitFeature6At16_3High(features);
    }
    return Double.NaN;
  }

    public double splitFeature2At1_0(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 1.0 ? nodeBelowFeature2At1_0(features)
                : ((Double) features[2]).doubleValue() > 1.0 ? nodeAboveFeature2At1_0(features) : Double.NaN;
    }

  /**
   * Both sides delegate around 10.0, so 10.0 goes low and 10.5 goes high; null gives 0.0.
   */
  public double splitFeature0At10_0(Object[] features) {
    if (features[0] == null) {
      return 0.0;
    } else if (((Double) features[0]) <= 10.0) {
      return splitFeature0At10_0Low(features);
    } else if (((Double) features[0]) > 10.0) {
      return splitFeature0At10_0High(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At3_25(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 3.25) {
      return 0.0;
    } else if (((Double) features[6]) > 3.25) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 157.41 and null give 0.0, and 157.42 gives 1.0.
   */
  public double splitFeature10At157_41(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 157.41) {
      return 0.0;
    } else if (((Double) features[10]) > 157.41) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At4_4(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 4.4) {
      return splitFeature4At4_4Low(features);
    } else if (((Double) features[4]) > 4.4) {
      return splitFeature4At4_4High(features);
    }
    return Double.NaN;
  }

  public double splitFeature5At3_4(Object[] features) {
    if (features[5] == null) {
      return 0.0;
    } else if (((Double) features[5]) <= 3.4) {
      return splitFeature5At3_4Low(features);
    } else if (((Double) features[5]) > 3.4) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Also entered from splitFeature4At10_6 when features[4] exceeds 10.6. Above 130.29 or null gives
   * 0.0.
   */
  public double splitFeature11At130_29(Object[] features) {
    if (features[11] == null) {
      return 0.0;
    } else if (((Double) features[11]) <= 130.29) {
      return splitFeature11At130_29Low(features);
    } else if (((Double) features[11]) > 130.29) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature8At103_849(Object[] features) {
    if (features[8] == null) {
      return 0.0;
    } else if (((Double) features[8]) <= 103.849) {
      return 0.0;
    } else if (((Double) features[8]) > 103.849) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Null and values up to 24.49 give the 2.0 leaf; only 24.5 or more descends.
   */
  public double splitFeature11At24_49(Object[] features) {
    if (features[11] == null) {
      return 2.0;
    } else if (((Double) features[11]) <= 24.49) {
      return 2.0;
    } else if (((Double) features[11]) > 24.49) {
      return splitFeature11At24_49High(features);
    }
    return Double.NaN;
  }

  public double splitFeature4At15_4(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 15.4) {
      return splitFeature4At15_4Low(features);
    } else if (((Double) features[4]) > 15.4) {
      return splitFeature4At15_4High(features);
    }
    return Double.NaN;
  }

  /**
   * Entered from splitFeature11At77_89. Null gives 0.0 here, whereas splitFeature0At6_0Nonnull
   * gives 1.0 for the same missing feature.
   */
  public double routeFeature0At6_0(Object[] features) {
    if (features[0] == null) {
      return 0.0;
    } else if (((Double) features[0]) <= 6.0) {
      return routeFeature0At6_0Low(features);
    } else if (((Double) features[0]) > 6.0) {
      return routeFeature0At6_0High(features);
    }
    return Double.NaN;
  }

  /**
   * Above 670.948 gives 0.0; null gives 1.0; 670.948 or less descends.
   */
  public double splitFeature7At670_948(Object[] features) {
    if (features[7] == null) {
      return 1.0;
    } else if (((Double) features[7]) <= 670.948) {
      return splitFeature7At670_948Low(features);
    } else if (((Double) features[7]) > 670.948) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At3_1(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 3.1) {
      return 0.0;
    } else if (((Double) features[4]) > 3.1) {
      return splitFeature4At3_1High(features);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 1.5; null gives 0.0.
   */
  public double splitFeature5At1_5(Object[] features) {
    if (features[5] == null) {
      return 0.0;
    } else if (((Double) features[5]) <= 1.5) {
      return splitFeature5At1_5Low(features);
    } else if (((Double) features[5]) > 1.5) {
      return splitFeature5At1_5High(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At3_1(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 3.1) {
      return 0.0;
    } else if (((Double) features[6]) > 3.1) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At16_41(Object[] features) {
    if (features[10] == null) {
      return 0.0;
    } else if (((Double) features[10]) <= 16.41) {
      return 0.0;
    } else if (((Double) features[10]) > 16.41) {
      return splitFeature10At16_41High(features);
    }
    return Double.NaN;
  }

  public double splitFeature2At5_85(Object[] features) {
    if (features[2] == null) {
      return 1.0;
    } else if (((Double) features[2]) <= 5.85) {
      return 1.0;
    } else if (((Double) features[2]) > 5.85) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 27.2622 and null give 0.0, and 27.27 gives 1.0.
   */
  public double splitFeature8At27_2622(Object[] features) {
    if (features[8] == null) {
      return 0.0;
    } else if (((Double) features[8]) <= 27.2622) {
      return 0.0;
    } else if (((Double) features[8]) > 27.2622) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Same test and null default as routeFeature0At6_0, but with its own pair of children, so the
   * two can return different scores for the same features[0].
   */
  public double routeFeature0At6_0Alt(Object[] features) {
    if (features[0] == null) {
      return 0.0;
    } else if (((Double) features[0]) <= 6.0) {
      return routeFeature0At6_0AltLow(features);
    } else if (((Double) features[0]) > 6.0) {
      return routeFeature0At6_0AltHigh(features);
    }
    return Double.NaN;
  }

  public double splitFeature5At10_1(Object[] features) {
    if (features[5] == null) {
      return 1.0;
    } else if (((Double) features[5]) <= 10.1) {
      return splitFeature5At10_1Low(features);
    } else if (((Double) features[5]) > 10.1) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Unlike splitFeature0At4_0Nonnull, both sides here go to children: 4.0 goes low and 4.5 goes
   * high.
   */
  public double splitFeature0At4_0(Object[] features) {
    if (features[0] == null) {
      return 0.0;
    } else if (((Double) features[0]) <= 4.0) {
      return splitFeature0At4_0Low(features);
    } else if (((Double) features[0]) > 4.0) {
      return splitFeature0At4_0High(features);
    }
    return Double.NaN;
  }

  public double splitFeature4At18_6(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 18.6) {
      return 0.0;
    } else if (((Double) features[4]) > 18.6) {
      return splitFeature4At18_6High(features);
    }
    return Double.NaN;
  }

  public double splitFeature4At0_5(Object[] features) {
    if (features[4] == null) {
      return 1.0;
    } else if (((Double) features[4]) <= 0.5) {
      return splitFeature4At0_5Low(features);
    } else if (((Double) features[4]) > 0.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Above 10.6, control moves to splitFeature11At130_29. With features[4] = 11.0, features[11] = 200.0 or
   * null gives 0.0, and features[11] = 100.0 continues to splitFeature11At130_29Low.
   */
  public double splitFeature4At10_6(Object[] features) {
    if (features[4] == null) {
      return 0.0;
    } else if (((Double) features[4]) <= 10.6) {
      return 0.0;
    } else if (((Double) features[4]) > 10.6) {
      return splitFeature11At130_29(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At7_45(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 7.45) {
      return 1.0;
    } else if (((Double) features[6]) > 7.45) {
      return splitFeature6At7_45High(features);
    }
    return Double.NaN;
  }

  public double splitFeature11At73_11(Object[] features) {
    if (features[11] == null) {
      return 0.0;
    } else if (((Double) features[11]) <= 73.11) {
      return 0.0;
    } else if (((Double) features[11]) > 73.11) {
      return splitFeature11At73_11High(features);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.1; null gives 0.0.
   */
  public double splitFeature5At0_1(Object[] features) {
    if (features[5] == null) {
      return 0.0;
    } else if (((Double) features[5]) <= 0.1) {
      return splitFeature5At0_1Low(features);
    } else if (((Double) features[5]) > 0.1) {
      return splitFeature5At0_1High(features);
    }
    return Double.NaN;
  }

  public double splitFeature9At97_21(Object[] features) {
    if (features[9] == null) {
      return 0.0;
    } else if (((Double) features[9]) <= 97.21) {
      return 0.0;
    } else if (((Double) features[9]) > 97.21) {
      return splitFeature9At97_21High(features);
    }
    return Double.NaN;
  }

  public double splitFeature6At2_05(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 2.05) {
      return 0.0;
    } else if (((Double) features[6]) > 2.05) {
      return splitFeature6At2_05High(features);
    }
    return Double.NaN;
  }

  /**
   * Above 397.047 or null gives 0.0; only 397.047 or less descends.
   */
  public double splitFeature11At397_047(Object[] features) {
    if (features[11] == null) {
      return 0.0;
    } else if (((Double) features[11]) <= 397.047) {
      return splitFeature11At397_047Low(features);
    } else if (((Double) features[11]) > 397.047) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Only a strictly positive feature 6 gives 0.0. Zero, -0.0, negative values and null all give
   * 1.0.
   */
  public double splitFeature6At0_0(Object[] features) {
    if (features[6] == null) {
      return 1.0;
    } else if (((Double) features[6]) <= 0.0) {
      return 1.0;
    } else if (((Double) features[6]) > 0.0) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature7At3_5875(Object[] features) {
    if (features[7] == null) {
      return 0.0;
    } else if (((Double) features[7]) <= 3.5875) {
      return 0.0;
    } else if (((Double) features[7]) > 3.5875) {
      return splitFeature7At3_5875High(features);
    }
    return Double.NaN;
  }

  public double splitFeature7At36_5875(Object[] features) {
    if (features[7] == null) {
      return 1.0;
    } else if (((Double) features[7]) <= 36.5875) {
      return 1.0;
    } else if (((Double) features[7]) > 36.5875) {
      return splitFeature7At36_5875High(features);
    }
    return Double.NaN;
  }

  /**
   * 3.6 or less descends; above 3.6 and null give 0.0.
   */
  public double splitFeature6At3_6(Object[] features) {
    if (features[6] == null) {
      return 0.0;
    } else if (((Double) features[6]) <= 3.6) {
      return splitFeature6At3_6Low(features);
    } else if (((Double) features[6]) > 3.6) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature11At38_75(Object[] features) {
    if (features[11] == null) {
      return 1.0;
    } else if (((Double) features[11]) <= 38.75) {
      return 1.0;
    } else if (((Double) features[11]) > 38.75) {
      return splitFeature11At38_75High(features);
    }
    return Double.NaN;
  }

  public double splitFeature7At151_827(Object[] features) {
    if (features[7] == null) {
      return 0.0;
    } else if (((Double) features[7]) <= 151.827) {
      return splitFeature7At151_827Low(features);
    } else if (((Double) features[7]) > 151.827) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 86.5333; null gives 1.0.
   */
  public double splitFeature8At86_5333(Object[] features) {
    if (features[8] == null) {
      return 1.0;
    } else if (((Double) features[8]) <= 86.5333) {
      return splitFeature8At86_5333Low(features);
    } else if (((Double) features[8]) > 86.5333) {
      return splitFeature8At86_5333High(features);
    }
    return Double.NaN;
  }

  /**
   * Same shape as splitFeature6At0_0 but on feature 4: only a positive value gives 0.0.
   */
  public double splitFeature4At0_0(Object[] features) {
    if (features[4] == null) {
      return 1.0;
    } else if (((Double) features[4]) <= 0.0) {
      return 1.0;
    } else if (((Double) features[4]) > 0.0) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature2At1_1(Object[] features) {
    if (features[2] == null) {
      return 0.0;
    } else if (((Double) features[2]) <= 1.1) {
      return 0.0;
    } else if (((Double) features[2]) > 1.1) {
      return splitFeature2At1_1High(features);
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 87.81 and null give 1.0, and 87.82 gives 0.0.
   */
  public double splitFeature10At87_81(Object[] features) {
    if (features[10] == null) {
      return 1.0;
    } else if (((Double) features[10]) <= 87.81) {
      return 1.0;
    } else if (((Double) features[10]) > 87.81) {
      return 0.0;
    }
    return Double.NaN;
  }
/*
 * Classifies one row held in an Object[] by walking a binary decision tree whose nodes are the
 * methods below. Each node reads one slot, returns its own default leaf when the slot is null, and
 * otherwise unboxes it as a Double. A value less than or equal to the threshold takes the first
 * branch and a greater value takes the second, where a branch is either a leaf (0.0, 1.0 or 2.0)
 * or a call to the next node with the same array. No state is shared between calls, and slots up
 * to 11 are read, so a row needs at least twelve elements, each either null or a Double.
 */
/**
 * Has no fields, so one instance can score any number of rows, and the result depends only on the
 * array passed in.
 */

    /**
     * Tests slot 11 against 22.05. A value of 22.05 goes to tierFeature2At16 because the test is
     * <=, while 22.06 returns 0.0; a null slot also returns 0.0.
     */
    public double splitFeature11At22_05(Object[] data) {
    if (data[11] == null) return 0.0;
    // The cast needs a Double, so an Integer or other Number in this slot throws
    // ClassCastException before any comparison is made.
    if (((Double)data[11]).doubleValue() <= 22.05) {
        return splitFeature2At16_05(data);
    } else if (((Double)data[11]).doubleValue() > 22.05) {
        return 0.0;
    }
    // Reached only when the slot holds NaN, because NaN fails both the <= and the > test; every
    // node in this class passes that NaN back to its caller in the same way.
    return Double.NaN;
}

    /**
     * A null slot 11 returns 1.0, unlike the 0.0 leaf for values above 113.887. A value of 100.0
     * is handed to splitFeature11At110, which works on the same slot again.
     */
    public double splitFeature11At113_887(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 113.887) {
        return splitFeature11At110(data);
    } else if (((Double)data[11]).doubleValue() > 113.887) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 3.0 gives 0.0 and 3.5 gives 1.0, and a null slot counts as the low
     * side.
     */
    public double splitFeature2At3_0(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.0) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 3.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 7 gives 1.0 even though values above 202.6 give 0.0; values at or below 202.6
     * continue in splitFeature6At7_45.
     */
    public double splitFeature7At202_6(Object[] data) {
    if (data[7] == null) return 1.0;
    if (((Double)data[7]).doubleValue() <= 202.6) {
        return splitFeature6At7_45(data);
    } else if (((Double)data[7]).doubleValue() > 202.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Both sides delegate, and a null slot 11 gives 1.0 without reaching either subtree. For
     * example 70.0 goes to splitOnF11At62p8475, and 90.0 goes to splitFeature5At2_3, which returns
     * 1.0 when slot 5 is at most 2.3.
     */
    public double splitFeature11At85_4275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 85.4275) {
        return splitF11At62p8475(data);
    } else if (((Double)data[11]).doubleValue() > 85.4275) {
        return splitFeature5At2_3(data);
    }
    return Double.NaN;
}

    /**
     * Only values above 79.05 in slot 10 reach splitFeature7At32_11; null and low values both give
     * 0.0.
     */
    public double splitFeature10At79_05(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 79.05) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 79.05) {
        return splitFeature7At32_11(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 at or below 1.6 continues in splitFeature6At6_15, so negative values go there as
     * well; above 1.6 or null gives 0.0.
     */
    public double splitFeature3At1_6(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 1.6) {
        return splitFeature6At6_15(data);
    } else if (((Double)data[3]).doubleValue() > 1.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A slot 2 value of 8.7 gives 0.0, while 8.71 continues in splitFeature7At670_948.
     */
    public double splitFeature2At8_7(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 8.7) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 8.7) {
        return splitFeature7At670_948(data);
    }
    return Double.NaN;
}

    /**
     * The comparison uses 4.85, so an input of 4.852 counts as high and returns 1.0; 4.85 and
     * below go to lowFeature6At4_85Branch, and null gives 0.0.
     */
    public double splitFeature6At4_852(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 4.85) {
        return lowFeature6At4_85Branch(data);
    } else if (((Double)data[6]).doubleValue() > 4.85) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 5: 19.3 or null gives 1.0 and 19.31 gives 0.0.
     */
    public double splitFeature5At19_3(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 19.3) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 19.3) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Both sides of the slot 9 test at 42.49 delegate, and a null slot settles on 0.0 without
     * descending.
     */
    public double splitFeature9At42_49(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 42.49) {
        return splitF9At41_89(data);
    } else if (((Double)data[9]).doubleValue() > 42.49) {
        return splitF4At8p1(data);
    }
    return Double.NaN;
}

    /**
     * Values above 20.3 descend through splitFeature6At36_55 and then splitFeature11At753_648. For
     * example slot 2 = 25.0, slot 6 = 10.0 and slot 11 = 800.0 give 1.0, and slot 11 = 500.0 gives
     * 0.0.
     */
    public double splitFeature2At20_3(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 20.3) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 20.3) {
        return splitFeature6At36_55(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 picks between two subtrees at 167.49; null stops here with 0.0.
     */
    public double splitFeature10At167_49(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 167.49) {
        return splitF4At4p2(data);
    } else if (((Double)data[10]).doubleValue() > 167.49) {
        return splitF4At2p7(data);
    }
    return Double.NaN;
}

    /**
     * Only slot 10 values at or below 9.05 reach splitFeature4AtZeroC; anything larger, or null,
     * gives 0.0.
     */
    public double splitFeature10At9_05(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 9.05) {
        return splitFeature4At0_0C(data);
    } else if (((Double)data[10]).doubleValue() > 9.05) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A slot 2 value of 5.6 or null gives 1.0, while 5.7 continues in splitFeature3At6_4.
     */
    public double splitFeature2At5_6(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 5.6) {
        return 1.0;
    } else if (((Double)data[2]).doubleValue() > 5.6) {
        return splitFeature3At6_4(data);
    }
    return Double.NaN;
}

    /**
     * Slot 0 at or below 5.0, or null, gives 1.0; a value of 6.0 goes to splitOnF2At0p7.
     */
    public double splitFeature0At5_0(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 5.0) {
        return 1.0;
    } else if (((Double)data[0]).doubleValue() > 5.0) {
        return splitF2At0p7(data);
    }
    return Double.NaN;
}

    /**
     * One of the few nodes that yield leaf 2.0, which it returns when slot 9 exceeds 69.69; 69.69
     * itself continues in splitFeature4At10_0, and null gives 0.0.
     */
    public double splitFeature9At69_69(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 69.69) {
        return splitFeature4At10_0(data);
    } else if (((Double)data[9]).doubleValue() > 69.69) {
        return 2.0;
    }
    return Double.NaN;
}

    /**
     * A slot 6 value of 1.45 continues in splitF2At3_2Guarded, 1.5 gives 1.0, and null gives 0.0.
     */
    public double splitFeature6At1_45(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 1.45) {
        return splitF2At3_2Guarded(data);
    } else if (((Double)data[6]).doubleValue() > 1.45) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 must exceed 18.9275 to reach splitF4At1_9; otherwise, and on null, the result is
     * 0.0.
     */
    public double splitFeature11At18_9275(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 18.9275) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 18.9275) {
        return splitF4At1_9(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 at or below 36.49, or null, gives 1.0; 40.0 continues in splitFeature11At73_94.
     */
    public double splitFeature10At36_49(Object[] data) {
    if (data[10] == null) return 1.0;
    if (((Double)data[10]).doubleValue() <= 36.49) {
        return 1.0;
    } else if (((Double)data[10]).doubleValue() > 36.49) {
        return splitFeature11At73_94(data);
    }
    return Double.NaN;
}

    /**
     * Final leaf test reached from splitFeature6At36_55: 753.648 gives 0.0 and 753.649 gives 1.0,
     * and null gives 0.0.
     */
    public double splitFeature11At753_648(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 753.648) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 753.648) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Both sides delegate. A slot 0 value of exactly 1.0 goes to scoreFeature2Split13_7 and 1.5
     * goes to scoreFeature8Split190_329, while null gives 1.0.
     */
    public double splitFeature0At1_0Nested(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return scoreFeature2Split13_7(data);
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return scoreFeature8Split190_329(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 2.05 or null gives 0.0 and 2.1 gives 1.0.
     */
    public double splitFeature2At2_05(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 2.05) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 2.05) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 4 selects between splitF8At43_0489 and gateFeature2At1 at 2.2; null gives 0.0.
     */
    public double splitFeature4At2_2(Object[] data) {
    if (data[4] == null) return 0.0;
    if (((Double)data[4]).doubleValue() <= 2.2) {
        return splitF8At43_0489(data);
    } else if (((Double)data[4]).doubleValue() > 2.2) {
        return gateFeature2At1(data);
    }
    return Double.NaN;
}

    /**
     * Slot 7 selects between splitF2At1p8 and scoreSlot6At5p25 at 26.76; null gives 0.0.
     */
    public double splitFeature7At26_76(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 26.76) {
        return splitF2At1p8(data);
    } else if (((Double)data[7]).doubleValue() > 26.76) {
        return scoreSlot6At5p25(data);
    }
    return Double.NaN;
}

    /**
     * Slot 8 selects between scoreSlotFourD and scoreFeature5Split1_5 at 105.867; null gives 1.0.
     */
    public double splitFeature8At105_867(Object[] data) {
    if (data[8] == null) return 1.0;
    if (((Double)data[8]).doubleValue() <= 105.867) {
        return scoreSlotFourD(data);
    } else if (((Double)data[8]).doubleValue() > 105.867) {
        return scoreFeature5Split1_5(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 selects between scoreSlotZeroC and splitFeature6At11_75 at 5.7; null gives 1.0.
     */
    public double splitFeature2At5_7(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 5.7) {
        return scoreSlotZeroC(data);
    } else if (((Double)data[2]).doubleValue() > 5.7) {
        return splitFeature6At11_75(data);
    }
    return Double.NaN;
}

    /**
     * Zero and negative slot 2 values fall on the splitFeature4At0_1 side along with values up to
     * 0.2; null gives 0.0.
     */
    public double splitFeature2At0_2(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 0.2) {
        return splitFeature4At0_1(data);
    } else if (((Double)data[2]).doubleValue() > 0.2) {
        return tierFeature3At1(data);
    }
    return Double.NaN;
}

    /**
     * Returns 1.0 only when slot 0 is strictly above 1.0, and 0.0 for 1.0, lower values or null; a
     * NaN slot yields NaN rather than 0.0.
     */
    public double feature0Above1_0Flag(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 4 at or below 1.9, or null, gives 1.0; 2.0 continues in splitF3At5_86667.
     */
    public double splitFeature4At1_9(Object[] data) {
    if (data[4] == null) return 1.0;
    if (((Double)data[4]).doubleValue() <= 1.9) {
        return 1.0;
    } else if (((Double)data[4]).doubleValue() > 1.9) {
        return splitF3At5_86667(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 11 gives 1.0 even though values above 97.2275 give 0.0; 90.0 continues in
     * splitFeature2At2_5.
     */
    public double splitFeature11At97_2275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 97.2275) {
        return splitFeature2At2_5(data);
    } else if (((Double)data[11]).doubleValue() > 97.2275) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 selects between scoreFeature7At135_747 and scoreFeature6At50 at 2.9; null gives 0.0.
     */
    public double splitFeature6At2_9(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 2.9) {
        return scoreFeature7At135_747(data);
    } else if (((Double)data[6]).doubleValue() > 2.9) {
        return scoreFeature6At50(data);
    }
    return Double.NaN;
}

    /**
     * Slot 8 must exceed 55.9289 to reach splitOnF2At3p55; otherwise the result is 0.0.
     */
    public double splitFeature8At55_9289(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 55.9289) {
        return 0.0;
    } else if (((Double)data[8]).doubleValue() > 55.9289) {
        return splitF2At3p55(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 selects between branchFeature2At2_65Mirror and highFeature3At2_8Branch at 2.8; null
     * gives 0.0.
     */
    public double splitFeature3At2_8(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 2.8) {
        return stumpFeature2At2_65(data);
    } else if (((Double)data[3]).doubleValue() > 2.8) {
        return highFeature3At2_8Branch(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 11 gives 1.0 without reading slot 6. A value of 30.0 continues in
     * splitFeature6At2_4, which tests slot 6 at 2.4, and 41.0 gives 1.0.
     */
    public double splitFeature11At40_9475(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 40.9475) {
        return splitFeature6At2_4(data);
    } else if (((Double)data[11]).doubleValue() > 40.9475) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * The only null default of 2.0 on slot 7; values up to 466.36 continue in scoreFeature2At50
     * and larger ones give 0.0.
     */
    public double splitFeature7At466_36(Object[] data) {
    if (data[7] == null) return 2.0;
    if (((Double)data[7]).doubleValue() <= 466.36) {
        return scoreFeature2At50(data);
    } else if (((Double)data[7]).doubleValue() > 466.36) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 8 must exceed 106.533 to reach splitFeature2At5_72; otherwise the result is 0.0.
     */
    public double splitFeature8At106_533(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 106.533) {
        return 0.0;
    } else if (((Double)data[8]).doubleValue() > 106.533) {
        return splitFeature2At5_72(data);
    }
    return Double.NaN;
}

    /**
     * The comparison uses 33.0, so 33.0 gives 0.0 and 33.01 gives 1.0; null gives 0.0.
     */
    public double splitFeature0At33_02(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 33.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 33.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Zero, negative values and -0.0 (since -0.0 <= 0.0 holds for primitive doubles) go to
     * slot4Threshold29Point8, and any positive slot 0 value gives 1.0.
     */
    public double splitFeature0At0_0(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 0.0) {
        return slot4Threshold29Point8(data);
    } else if (((Double)data[0]).doubleValue() > 0.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 must exceed 174.84 to reach splitF8At160_133; otherwise the result is 0.0.
     */
    public double splitFeature9At174_84(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 174.84) {
        return 0.0;
    } else if (((Double)data[9]).doubleValue() > 174.84) {
        return splitF8At160_133(data);
    }
    return Double.NaN;
}

    /**
     * Slot 11 selects between tierFeature2At18 and scoreSlotElevenF at 244.99; null gives 0.0.
     */
    public double splitFeature11At244_99(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 244.99) {
        return tierFeature2At18(data);
    } else if (((Double)data[11]).doubleValue() > 244.99) {
        return scoreSlotElevenF(data);
    }
    return Double.NaN;
}

    /**
     * Reached from splitFeature8At242_933. Slot 5 at or below 5.4 continues in splitOnF0At112,
     * while 6.0 or null gives 0.0.
     */
    public double splitFeature5At5_4(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 5.4) {
        return splitF0At112(data);
    } else if (((Double)data[5]).doubleValue() > 5.4) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 above 8.81 gives 1.0; values up to 8.81 continue in splitF2At7p7, and null gives 0.0.
     */
    public double splitFeature9At8_81(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 8.81) {
        return splitF2At7p7(data);
    } else if (((Double)data[9]).doubleValue() > 8.81) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Reached from splitFeature11At40_9475. Slot 6 selects between splitFeature0At33_0Alt and
     * scoreSlot6At2p6 at 2.4, and null gives 1.0.
     */
    public double splitFeature6At2_4(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 2.4) {
        return splitFeature0At33_0Alt(data);
    } else if (((Double)data[6]).doubleValue() > 2.4) {
        return scoreSlot6At2p6(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 54.55 gives 1.0; values up to it continue in slot2Threshold11Point05, and null
     * gives 0.0.
     */
    public double splitFeature6At54_55(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 54.55) {
        return slot2Threshold11Point05(data);
    } else if (((Double)data[6]).doubleValue() > 54.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 7 must exceed 71.5 to reach splitFeature2At5_85; otherwise the result is 0.0.
     */
    public double splitFeature7At71_5(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 71.5) {
        return 0.0;
    } else if (((Double)data[7]).doubleValue() > 71.5) {
        return splitFeature2At5_85(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 must exceed 202.04 to reach highFeature10At202_04Branch; otherwise the result is
     * 0.0.
     */
    public double splitFeature10At202_04(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 202.04) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 202.04) {
        return highFeature10At202_04Branch(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 at or below 4.85 continues in splitF11At40_56; above it, or null, gives 0.0.
     */
    public double splitFeature2At4_85(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 4.85) {
        return splitF11At40_56(data);
    } else if (((Double)data[2]).doubleValue() > 4.85) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 must exceed 57.29 to reach splitFeature5At2_6; otherwise the result is 0.0.
     */
    public double splitFeature9At57_29(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 57.29) {
        return 0.0;
    } else if (((Double)data[9]).doubleValue() > 57.29) {
        return splitFeature5At2_6(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 1.55 or null gives 0.0 and 1.6 gives 1.0.
     */
    public double splitFeature2At1_55(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 1.55) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 1.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 11 returns 2.0 here, while both numeric sides delegate, to splitF4At9p7 and to
     * splitF5At17_7.
     */
    public double splitFeature11At67_85(Object[] data) {
    if (data[11] == null) return 2.0;
    if (((Double)data[11]).doubleValue() <= 67.85) {
        return splitF4At9p7(data);
    } else if (((Double)data[11]).doubleValue() > 67.85) {
        return splitF5At17_7(data);
    }
    return Double.NaN;
}

    /**
     * Slot 7 at or below 184.227 continues in splitFeature2At5_85Alt; above it, or null, gives
     * 0.0.
     */
    public double splitFeature7At184_227(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 184.227) {
        return splitFeature2At5_85Alt(data);
    } else if (((Double)data[7]).doubleValue() > 184.227) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 5.15 gives 1.0; values up to it continue in splitF10At41_69, and null gives
     * 0.0.
     */
    public double splitFeature6At5_15(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 5.15) {
        return splitF10At41_69(data);
    } else if (((Double)data[6]).doubleValue() > 5.15) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 2.6 or null gives 0.0 and 2.7 gives 1.0.
     */
    public double splitFeature2At2_6(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 2.6) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 2.6) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 5: 5.7 or null gives 1.0 and 5.8 gives 0.0.
     */
    public double splitFeature5At5_7(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 5.7) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 5.7) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 4.5 to reach scoreFeature2Split5_1; otherwise the result is 0.0.
     */
    public double splitFeature2At4_5(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 4.5) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 4.5) {
        return scoreFeature2Split5_1(data);
    }
    return Double.NaN;
}

    /**
     * The threshold is the decimal literal 5.13333, so 5.13333 or null gives 1.0 and 5.133334
     * gives 0.0.
     */
    public double splitFeature3At5_13333(Object[] data) {
    if (data[3] == null) return 1.0;
    if (((Double)data[3]).doubleValue() <= 5.13333) {
        return 1.0;
    } else if (((Double)data[3]).doubleValue() > 5.13333) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 7 gives 1.0 while values above 494.45 give 0.0; lower values continue in
     * scoreSlotFiveC.
     */
    public double splitFeature7At494_45(Object[] data) {
    if (data[7] == null) return 1.0;
    if (((Double)data[7]).doubleValue() <= 494.45) {
        return scoreSlotFiveC(data);
    } else if (((Double)data[7]).doubleValue() > 494.45) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 at or below 3.3, or null, gives 1.0; 3.4 continues in branchFeature4At0_2.
     */
    public double splitFeature6At3_3(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 3.3) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 3.3) {
        return branchFeature4At0_2(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 7: 170.14 or null gives 0.0 and 170.15 gives 1.0.
     */
    public double splitFeature7At170_14(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 170.14) {
        return 0.0;
    } else if (((Double)data[7]).doubleValue() > 170.14) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 10 must exceed 21.64 to reach scoreSlot0At33p0; otherwise the result is 0.0.
     */
    public double splitFeature10At21_64(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 21.64) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 21.64) {
        return scoreSlot0At33p0(data);
    }
    return Double.NaN;
}

    /**
     * Reached from the high side of splitFeature11At85_4275. Slot 5 at or below 2.3, or null,
     * gives 1.0, and 3.0 continues in scoreSlot10At34p24.
     */
    public double splitFeature5At2_3(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 2.3) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 2.3) {
        return scoreSlot10At34p24(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 36.55 gives 1.0; values up to it fall to the slot 11 leaf test in
     * splitFeature11At753_648, and null gives 0.0.
     */
    public double splitFeature6At36_55(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 36.55) {
        return splitFeature11At753_648(data);
    } else if (((Double)data[6]).doubleValue() > 36.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 11: 48.35 or null gives 0.0 and 48.36 gives 1.0.
     */
    public double splitFeature11At48_35(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 48.35) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 48.35) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 3 must exceed 7.86667 to reach splitFeature7At184_55; otherwise the result is 0.0.
     */
    public double splitFeature3At7_86667(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 7.86667) {
        return 0.0;
    } else if (((Double)data[3]).doubleValue() > 7.86667) {
        return splitFeature7At184_55(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 6.2 or null gives 0.0 and 6.3 gives 1.0.
     */
    public double splitFeature2At6_2(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 6.2) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 6.2) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 6: 0.3 or null gives 1.0 and 0.31 gives 0.0.
     */
    public double splitFeature6At0_3(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 0.3) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 0.3) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 0: 96.0 or null gives 0.0 and 96.5 gives 1.0.
     */
    public double splitFeature0At96_0(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 96.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 96.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 5 gives 1.0 while values above 4.1 give 0.0; values up to 4.1 continue in
     * scoreFeature11At47_91.
     */
    public double splitFeature5At4_1(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 4.1) {
        return scoreFeature11At47_91(data);
    } else if (((Double)data[5]).doubleValue() > 4.1) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 above 3.45 gives 1.0; values up to it continue in splitFeature3At4_33333, and null
     * gives 0.0.
     */
    public double splitFeature2At3_45(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.45) {
        return splitF3At4_33333(data);
    } else if (((Double)data[2]).doubleValue() > 3.45) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 1.85 to reach scoreSlot7At48p59; otherwise the result is 0.0.
     */
    public double splitFeature2At1_85(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 1.85) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 1.85) {
        return scoreSlot7At48p59(data);
    }
    return Double.NaN;
}

    /**
     * Slot 5 must exceed 1.8 to reach slot5Threshold1Point9; otherwise the result is 0.0.
     */
    public double splitFeature5At1_8(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 1.8) {
        return 0.0;
    } else if (((Double)data[5]).doubleValue() > 1.8) {
        return slot5Threshold1Point9(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 4 gives 1.0 while values above 10.1 give 0.0; values up to 10.1 continue in
     * splitF3At4_2.
     */
    public double splitFeature4At10_1(Object[] data) {
    if (data[4] == null) return 1.0;
    if (((Double)data[4]).doubleValue() <= 10.1) {
        return splitF3At4_2(data);
    } else if (((Double)data[4]).doubleValue() > 10.1) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 8: 83.6 or null gives 1.0 and 83.7 gives 0.0.
     */
    public double splitFeature8At83_6(Object[] data) {
    if (data[8] == null) return 1.0;
    if (((Double)data[8]).doubleValue() <= 83.6) {
        return 1.0;
    } else if (((Double)data[8]).doubleValue() > 83.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 0 at or below 1.0, or null, gives 1.0; 2.0 continues in scoreFeature7At7621.
     */
    public double splitFeature0At1_0Upper(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return 1.0;
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return scoreFeature7At7621(data);
    }
    return Double.NaN;
}

    /**
     * Slot 11 at or below 51.9275, or null, gives 1.0; 60.0 continues in scoreFeature6Split6_15.
     */
    public double splitFeature11At51_9275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 51.9275) {
        return 1.0;
    } else if (((Double)data[11]).doubleValue() > 51.9275) {
        return scoreFeature6Split6_15(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 8.5 or null gives 0.0 and 8.6 gives 1.0.
     */
    public double splitFeature2At8_5(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 8.5) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 8.5) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 2: 2.8 or null gives 1.0 and 2.9 gives 0.0.
     */
    public double splitFeature2At2_8(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 2.8) {
        return 1.0;
    } else if (((Double)data[2]).doubleValue() > 2.8) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 selects between splitFeature0At33_04 and scoreSlot5At4p9 at 129.727; null gives 0.0.
     */
    public double splitFeature11At129_727(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 129.727) {
        return splitFeature0At33_04(data);
    } else if (((Double)data[11]).doubleValue() > 129.727) {
        return scoreSlot5At4p9(data);
    }
    return Double.NaN;
}

    /**
     * Slot 5 at or below 5.5 continues in lowFeature5At5_5Branch; above it, or null, gives 0.0.
     */
    public double splitFeature5At5_5(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 5.5) {
        return lowFeature5At5_5Branch(data);
    } else if (((Double)data[5]).doubleValue() > 5.5) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * The comparison uses 0.0, so slot 6 = 0.01 already goes to branchFeature2At1_95Mirror, while
     * 0.0, negative values and null give 1.0.
     */
    public double splitFeature6At0_02(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 0.0) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 0.0) {
        return stumpFeature2At1_95(data);
    }
    return Double.NaN;
}

    /**
     * For example slot 8 = 200.0 with slot 5 = 6.0 passes to splitFeature5At5_4 and ends at 0.0;
     * slot 8 values above 242.933 go to branchFeature8At243_84, and null gives 0.0.
     */
    public double splitFeature8At242_933(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 242.933) {
        return splitFeature5At5_4(data);
    } else if (((Double)data[8]).doubleValue() > 242.933) {
        return branchFeature8At243_84(data);
    }
    return Double.NaN;
}

    /**
     * Slot 0 selects between splitFeature6At3_45 and splitOnF2At7Point65 at 1.0; null gives 1.0.
     */
    public double splitFeature0At1_0Grouped(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return splitFeature6At3_45(data);
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return splitF2At7_65(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 at or below 0.2 continues in splitFeature11At397_047; above it, or null, gives 0.0.
     */
    public double splitFeature3At0_2(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 0.2) {
        return splitFeature11At397_047(data);
    } else if (((Double)data[3]).doubleValue() > 0.2) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 at or below 84.4275 continues in splitOnF9At109Point85; above it, or null, gives
     * 0.0.
     */
    public double splitFeature11At84_4275(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 84.4275) {
        return splitF9At109_85(data);
    } else if (((Double)data[11]).doubleValue() > 84.4275) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 3 selects between slot4Threshold1Point9 and scoreSlot3At3p6 at 3.2; null gives 0.0.
     */
    public double splitFeature3At3_2(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 3.2) {
        return slot4Threshold1Point9(data);
    } else if (((Double)data[3]).doubleValue() > 3.2) {
        return scoreSlot3At3p6(data);
    }
    return Double.NaN;
}

    /**
     * Slot 4 must exceed 3.8 to reach scoreFeature9Split181_0; otherwise the result is 0.0.
     */
    public double splitFeature4At3_8(Object[] data) {
    if (data[4] == null) return 0.0;
    if (((Double)data[4]).doubleValue() <= 3.8) {
        return 0.0;
    } else if (((Double)data[4]).doubleValue() > 3.8) {
        return scoreFeature9Split181_0(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 selects between lowFeature6At4_6Branch and slot5Threshold0Point2 at 4.6; null gives
     * 1.0.
     */
    public double splitFeature6At4_6(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 4.6) {
        return lowFeature6At4_6Branch(data);
    } else if (((Double)data[6]).doubleValue() > 4.6) {
        return slot5Threshold0Point2(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 3.7 to reach highFeature2At3_7Branch; 3.7, lower values and null give
     * 0.0.
     */
    public double splitFeature2At3_7(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.7) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 3.7) {
        return highFeature2At3_7Branch(data);
    }
    return Double.NaN;
}
/*
 * Scores a row held as an Object[] by chaining node methods on the same array until one returns a
 * leaf value of 0.0, 1.0 or 2.0. Each node shown reads one column between index 0 and 11, casts it
 * to Double and compares it with <=, so a value exactly equal to the threshold always takes the
 * low side. A row that reaches a node on column 11 needs at least twelve slots, and every column
 * read must hold null or a Double, or the cast throws ClassCastException. The class has no fields,
 * so a node's result depends only on the row passed in.
 */
/**
 * Each method is one node of a decision tree: it compares one feature of the
 * row against a threshold and returns either a leaf value or the result of
 * the next node.
 */

    /**
     * Null in column 5 stops the walk with 0.0 instead of following either branch, and a non-null
     * value picks one of two child nodes. The final NaN arm is reached only when the value is NaN,
     * because NaN fails both <= and >, so a NaN column becomes the score rather than being routed.
     */
    public double splitF5At0_3(java.lang.Object[] features) {
        return features[5] == null ? 0.0 : ((((Double) features[5]) <= 0.3) ? splitF0At115(features) : ((((Double) features[5]) > 0.3) ? splitFeature3At8_66667(features) : Double.NaN));
    }

    /**
     * Null is grouped with the low side here, and the short-circuit || keeps the cast from ever
     * being applied to it. Example: 0.2 gives 1.0 because the test is inclusive, 0.25 gives 0.0,
     * null gives 1.0 and NaN gives NaN.
     */
    public double splitF5At0_2(java.lang.Object[] features) {
        return (features[5] == null || ((Double) features[5]) <= 0.2) ? 1.0 : ((((Double) features[5]) > 0.2) ? 0.0 : Double.NaN);
    }

    /**
     * A missing column 10 ends scoring here with 1.0, while both value branches descend further.
     */
    public double splitF10At16_41(java.lang.Object[] features) {
        return features[10] == null ? 1.0 : ((((Double) features[10]) <= 16.41) ? splitF11At6p49(features) : ((((Double) features[10]) > 16.41) ? gateFeature0At4(features) : Double.NaN));
    }

    /**
     * Scores are not limited to 0 and 1. Here features[2] = 3.25 gives 2.0 and 3.26 gives 0.0.
     */
    public double splitF2At3_25(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 3.25) ? 2.0 : ((((Double) features[2]) > 3.25) ? 0.0 : Double.NaN);
    }

    public double splitF2At0_8(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 0.8) ? 1.0 : ((((Double) features[2]) > 0.8) ? 0.0 : Double.NaN);
    }

    /**
     * A null column 4, or one up to 4.3, returns 1.0 at once, so from this node splitF10At9_8 is
     * reached only when column 4 is above 4.3.
     */
    public double splitF4At4_3(java.lang.Object[] features) {
        return (features[4] == null || ((Double) features[4]) <= 4.3) ? 1.0 : ((((Double) features[4]) > 4.3) ? splitF10At9_8(features) : Double.NaN);
    }

    public double splitF9At25_05(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 25.05) ? splitFeature6At1_85(features) : ((((Double) features[9]) > 25.05) ? 1.0 : Double.NaN));
    }

    public double splitF7At38_19(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 38.19) ? splitF2At1p55(features) : ((((Double) features[7]) > 38.19) ? branchFeature7At117_45(features) : Double.NaN));
    }

    /**
     * Each side calls a different child, so both subtrees can read further columns of the same
     * row, and the array must be long enough for all of them.
     */
    public double splitF11At94_95(java.lang.Object[] features) {
        return features[11] == null ? 0.0 : ((((Double) features[11]) <= 94.95) ? splitF10At51_76(features) : ((((Double) features[11]) > 94.95) ? scoreSlotSixL(features) : Double.NaN));
    }

    public double splitF11At57_0275(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 57.0275) ? 1.0 : ((((Double) features[11]) > 57.0275) ? 0.0 : Double.NaN);
    }

    public double splitF2At3_4(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 3.4) ? 0.0 : ((((Double) features[2]) > 3.4) ? splitF8At65_1289(features) : Double.NaN);
    }

    public double splitF9At28_65(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 28.65) ? splitF7At100_56(features) : ((((Double) features[9]) > 28.65) ? splitFeature7At114_61(features) : Double.NaN));
        }

    public double splitF5At0_7(java.lang.Object[] features) {
        return (features[5] == null || ((Double) features[5]) <= 0.7) ? 0.0 : ((((Double) features[5]) > 0.7) ? splitF9At82_09(features) : Double.NaN);
    }

    public double splitF3At6_13333(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 6.13333) ? 1.0 : ((((Double) features[3]) > 6.13333) ? 0.0 : Double.NaN);
    }

    /**
     * The null case and values above 160.09 both give 1.0. Only values at or below 160.09 reach
     * scoreSlotTwoA.
     */
    public double splitF10At160_09Guarded(java.lang.Object[] features) {
        return features[10] == null ? 1.0 : ((((Double) features[10]) <= 160.09) ? scoreSlotTwoA(features) : ((((Double) features[10]) > 160.09) ? 1.0 : Double.NaN));
    }

    /**
     * Null and values above 364.0 return 0.0, and values up to 364.0 continue to splitF2At0_15Alt.
     * Example: features[10] = 100 with features[2] = 0.1 calls slot6Threshold6Point25, with features[2] = 0.5 gives
     * 0.0, and with features[2] null gives 1.0.
     */
    public double splitF10At364_0Guarded(java.lang.Object[] features) {
        return features[10] == null ? 0.0 : ((((Double) features[10]) <= 364.0) ? splitF2At0_15Alt(features) : ((((Double) features[10]) > 364.0) ? 0.0 : Double.NaN));
    }

    public double splitF9At95_4(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 95.4) ? branchFeature4At19_1(features) : ((((Double) features[9]) > 95.4) ? branchFeature10At187_65(features) : Double.NaN));
    }

    public double splitF11At90_39(java.lang.Object[] features) {
        return features[11] == null ? 0.0 : ((((Double) features[11]) <= 90.39) ? scoreFeature5Split10_9(features) : ((((Double) features[11]) > 90.39) ? slot6Threshold5Point55(features) : Double.NaN));
    }

    public double splitF6At0_05Guarded(java.lang.Object[] features) {
        return features[6] == null ? 1.0 : ((((Double) features[6]) <= 0.05) ? scoreSlotZeroG(features) : ((((Double) features[6]) > 0.05) ? 1.0 : Double.NaN));
    }

    /**
     * With a threshold of 0.0, zero, negative values and -0.0 go to scoreFeature10Split304_41.
     * Only strictly positive values go to scoreFeature0Split1_0.
     */
    public double splitF4At0_0(java.lang.Object[] features) {
        return features[4] == null ? 1.0 : ((((Double) features[4]) <= 0.0) ? scoreFeature10Split304_41(features) : ((((Double) features[4]) > 0.0) ? scoreFeature0Split1_0(features) : Double.NaN));
    }

    public double splitF9At247_04(java.lang.Object[] features) {
        return features[9] == null ? 1.0 : ((((Double) features[9]) <= 247.04) ? slot8Threshold64Point6667(features) : ((((Double) features[9]) > 247.04) ? scoreFeature2At34_45(features) : Double.NaN));
    }

    public double splitF3At12_8(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 12.8) ? 0.0 : ((((Double) features[3]) > 12.8) ? 1.0 : Double.NaN);
    }

    /**
     * Example: features[11] = 40 goes to splitF7At38_19, which calls splitF2At1p55 when features[7] = 20 and
     * returns 1.0 when features[7] is null. If features[11] = 60, the row goes to scoreFeature3At20 and column 7
     * is not read here.
     */
    public double splitF11At52_66(java.lang.Object[] features) {
        return features[11] == null ? 1.0 : ((((Double) features[11]) <= 52.66) ? splitF7At38_19(features) : ((((Double) features[11]) > 52.66) ? scoreFeature3At20(features) : Double.NaN));
    }

    /**
     * Only a column 11 above 275.84 scores 2.0; everything else, null included, scores 0.0.
     */
    public double splitF11At275_84(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 275.84) ? 0.0 : ((((Double) features[11]) > 275.84) ? 2.0 : Double.NaN);
    }

    public double splitF11At152_928(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 152.928) ? 0.0 : ((((Double) features[11]) > 152.928) ? 1.0 : Double.NaN);
    }

    /**
     * Null and values at or below 33.0 give 0.0. Only values above 33.0 delegate to
     * slot11Threshold73Point36.
     */
    public double splitF0At33_0(java.lang.Object[] features) {
        return (features[0] == null || ((Double) features[0]) <= 33.0) ? 0.0 : ((((Double) features[0]) > 33.0) ? slot11Threshold73Point36(features) : Double.NaN);
    }

    public double splitF6At2_8(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 2.8) ? 0.0 : ((((Double) features[6]) > 2.8) ? scoreFeature7Split5_39(features) : Double.NaN);
    }

    public double splitF10At217_64(java.lang.Object[] features) {
        return features[10] == null ? 1.0 : ((((Double) features[10]) <= 217.64) ? scoreFeature5At34(features) : ((((Double) features[10]) > 217.64) ? splitF11At175_928(features) : Double.NaN));
    }

    public double splitF11At21_7875(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 21.7875) ? 1.0 : ((((Double) features[11]) > 21.7875) ? scoreSlot7At48p35(features) : Double.NaN);
    }

    public double splitF7At187_928(java.lang.Object[] features) {
        return features[7] == null ? 0.0 : ((((Double) features[7]) <= 187.928) ? splitFeature10At110(features) : ((((Double) features[7]) > 187.928) ? splitF7At224_11(features) : Double.NaN));
    }

    public double splitF10At261_21(java.lang.Object[] features) {
        return features[10] == null ? 1.0 : ((((Double) features[10]) <= 261.21) ? splitFeature2At3_0(features) : ((((Double) features[10]) > 261.21) ? 0.0 : Double.NaN));
    }

    public double splitF2At0_85(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 0.85) ? 0.0 : ((((Double) features[2]) > 0.85) ? splitFeature0At33_03(features) : Double.NaN);
    }

    /**
     * Null scores 1.0 here, while the value branches both call further nodes, so a row with no
     * column 2 never reaches either child.
     */
    public double splitF2At0_2(java.lang.Object[] features) {
        return features[2] == null ? 1.0 : ((((Double) features[2]) <= 0.2) ? scoreSlotElevenB(features) : ((((Double) features[2]) > 0.2) ? scoreFeature7At12_4875(features) : Double.NaN));
    }

    public double splitF4At11_0(java.lang.Object[] features) {
        return (features[4] == null || ((Double) features[4]) <= 11.0) ? 0.0 : ((((Double) features[4]) > 11.0) ? 1.0 : Double.NaN);
    }

    public double splitF7At32_6275(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 32.6275) ? splitF7At1_14(features) : ((((Double) features[7]) > 32.6275) ? splitFeature2At2_4(features) : Double.NaN));
    }

    /**
     * Example: features[4] = 10 with features[2] = 25 passes through splitF2At20_7 and returns 0.0. With features[4] =
     * 10 and features[2] null, that node returns 2.0. With features[4] = 50 the result is 2.0 and column 2 is
     * not read, and a null features[4] gives 0.0.
     */
    public double splitF4At43_0(java.lang.Object[] features) {
        return features[4] == null ? 0.0 : ((((Double) features[4]) <= 43.0) ? splitF2At20_7(features) : ((((Double) features[4]) > 43.0) ? 2.0 : Double.NaN));
    }

    public double splitF11At40_56(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 40.56) ? 0.0 : ((((Double) features[11]) > 40.56) ? splitF4At6p8(features) : Double.NaN);
    }

    public double splitF6At69_85(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 69.85) ? 1.0 : ((((Double) features[6]) > 69.85) ? 0.0 : Double.NaN);
    }

    /**
     * The low side moves to slot 4 through splitF4At0. For example, features[3] = 2.0 with a null features[4]
     * scores 1.0 there, and features[3] = 3.0 scores 0.0 without reading slot 4.
     */
    public double splitF3At2_66667(Object[] features) {
        return features[3] == null ? 1.0
                : ((Double) features[3]).doubleValue() <= 2.66667 ? splitF4At0(features)
                : ((Double) features[3]).doubleValue() > 2.66667 ? 0.0 : Double.NaN;
    }

    /**
     * Example: features[4] = 5 goes to splitF9At68_0, which returns 1.0 for a null features[9] and calls
     * scoreSlotSevenA for features[9] = 70. Setting features[4] = 9 instead goes to scoreSlot7At246p827.
     */
    public double splitF4At8_1(java.lang.Object[] features) {
        return features[4] == null ? 0.0 : ((((Double) features[4]) <= 8.1) ? splitF9At68_0(features) : ((((Double) features[4]) > 8.1) ? scoreSlot7At246p827(features) : Double.NaN));
    }

    public double splitF0At1_0(java.lang.Object[] features) {
        return features[0] == null ? 0.0 : ((((Double) features[0]) <= 1.0) ? scoreFeature6Split8_0(features) : ((((Double) features[0]) > 1.0) ? slot11Threshold185Point45(features) : Double.NaN));
    }

    public double splitF6At11_2(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 11.2) ? 2.0 : ((((Double) features[6]) > 11.2) ? 0.0 : Double.NaN);
    }

    public double splitF2At20_7(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 20.7) ? 2.0 : ((((Double) features[2]) > 20.7) ? 0.0 : Double.NaN);
    }

    /**
     * Null has its own result, 0.0, instead of sharing the low branch. Values up to 1.0 delegate
     * to splitFeature2At0_05, and larger values give 1.0.
     */
    public double splitF2At1_0Guarded(java.lang.Object[] features) {
        return features[2] == null ? 0.0 : ((((Double) features[2]) <= 1.0) ? splitFeature2At0_05(features) : ((((Double) features[2]) > 1.0) ? 1.0 : Double.NaN));
    }

    public double splitF7At113_76(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 113.76) ? scoreFeature4At3_4(features) : ((((Double) features[7]) > 113.76) ? 0.0 : Double.NaN));
    }

    public double splitF3At4_93333(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 4.93333) ? 0.0 : ((((Double) features[3]) > 4.93333) ? 1.0 : Double.NaN);
    }

    public double splitF9At68_0(java.lang.Object[] features) {
        return features[9] == null ? 1.0 : ((((Double) features[9]) <= 68.0) ? scoreFeature3At9_53333(features) : ((((Double) features[9]) > 68.0) ? scoreSlotSevenA(features) : Double.NaN));
    }

    public double splitF3At1_2(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 1.2) ? 0.0 : ((((Double) features[3]) > 1.2) ? scoreSlotSevenH(features) : Double.NaN);
    }

    public double splitF6At3_65(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 3.65) ? 0.0 : ((((Double) features[6]) > 3.65) ? 2.0 : Double.NaN);
    }

    public double splitF2At0_15(java.lang.Object[] features) {
        return features[2] == null ? 1.0 : ((((Double) features[2]) <= 0.15) ? scoreFeature0At40(features) : ((((Double) features[2]) > 0.15) ? slot2Threshold0Point25Branch(features) : Double.NaN));
    }

    public double splitF5At2_0(java.lang.Object[] features) {
        return (features[5] == null || ((Double) features[5]) <= 2.0) ? 0.0 : ((((Double) features[5]) > 2.0) ? 1.0 : Double.NaN);
    }

    public double splitF2At3_2Guarded(java.lang.Object[] features) {
        return features[2] == null ? 0.0 : ((((Double) features[2]) <= 3.2) ? branchFeature0At33_0(features) : ((((Double) features[2]) > 3.2) ? 0.0 : Double.NaN));
    }

    /**
     * This node routes null and small values differently from splitF6At0_05Guarded on the same
     * test. Null or at most 0.05 gives 1.0 here, and only larger values call gateFeature7At117.
     */
    public double splitF6At0_05(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 0.05) ? 1.0 : ((((Double) features[6]) > 0.05) ? splitFeature7At117_56(features) : Double.NaN);
    }

    public double splitF7At357_547(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 357.547) ? splitOnF4At0(features) : ((((Double) features[7]) > 357.547) ? splitFeature2At8_7(features) : Double.NaN));
    }

    public double splitF8At119_6(java.lang.Object[] features) {
        return (features[8] == null || ((Double) features[8]) <= 119.6) ? 0.0 : ((((Double) features[8]) > 119.6) ? 1.0 : Double.NaN);
    }

    public double splitF6At0_4(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 0.4) ? 0.0 : ((((Double) features[6]) > 0.4) ? 1.0 : Double.NaN);
    }

    public double splitF2At4_15(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 4.15) ? 0.0 : ((((Double) features[2]) > 4.15) ? 1.0 : Double.NaN);
    }

    public double splitF9At31_85(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 31.85) ? splitFeature9At8_89(features) : ((((Double) features[9]) > 31.85) ? scoreSlotNineJ(features) : Double.NaN));
    }

    public double splitF3At8_93333(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 8.93333) ? 2.0 : ((((Double) features[3]) > 8.93333) ? 0.0 : Double.NaN);
    }

    public double splitF7At39_3475Guarded(java.lang.Object[] features) {
        return features[7] == null ? 0.0 : ((((Double) features[7]) <= 39.3475) ? scoreSlotFourE(features) : ((((Double) features[7]) > 39.3475) ? 0.0 : Double.NaN));
    }

    public double splitF4At5_7(java.lang.Object[] features) {
        return (features[4] == null || ((Double) features[4]) <= 5.7) ? 0.0 : ((((Double) features[4]) > 5.7) ? splitFeature3At5_13333(features) : Double.NaN);
    }

    public double splitF4At13_2Guarded(java.lang.Object[] features) {
        return features[4] == null ? 0.0 : ((((Double) features[4]) <= 13.2) ? splitFeature10At373_44(features) : ((((Double) features[4]) > 13.2) ? 0.0 : Double.NaN));
    }

    /**
     * Example: features[4] = 1.0 with features[3] = 2.0 reaches splitF3At2_66667, which calls
     * splitFeature6At1_1. With features[3] = 3.0 the result is 1.0, and with features[3] null it is 0.0. If features[4]
     * = 2.0, the row goes to splitOnF5At0p1 instead.
     */
    public double splitF4At1_9(java.lang.Object[] features) {
        return features[4] == null ? 0.0 : ((((Double) features[4]) <= 1.9) ? splitF3At2_66667(features) : ((((Double) features[4]) > 1.9) ? splitF5At0_1(features) : Double.NaN));
    }

    public double splitF11At64_16(java.lang.Object[] features) {
        return features[11] == null ? 0.0 : ((((Double) features[11]) <= 64.16) ? scoreFeature5At30(features) : ((((Double) features[11]) > 64.16) ? 1.0 : Double.NaN));
    }

    public double splitF6At4_45(java.lang.Object[] features) {
        return features[6] == null ? 0.0 : ((((Double) features[6]) <= 4.45) ? splitFeature10At133_09(features) : ((((Double) features[6]) > 4.45) ? scoreFeature6At5_7(features) : Double.NaN));
    }

    public double splitF8At62_9956(java.lang.Object[] features) {
        return (features[8] == null || ((Double) features[8]) <= 62.9956) ? 0.0 : ((((Double) features[8]) > 62.9956) ? scoreSlot5At12p4(features) : Double.NaN);
    }

    public double splitF3At21_0(java.lang.Object[] features) {
        return (features[3] == null || ((Double) features[3]) <= 21.0) ? 2.0 : ((((Double) features[3]) > 21.0) ? 0.0 : Double.NaN);
    }

    /**
     * This node uses the same column and threshold as splitF2At0_15 but gives different outcomes:
     * values above 0.15 end at 0.0 here instead of calling another node.
     */
    public double splitF2At0_15Alt(java.lang.Object[] features) {
        return features[2] == null ? 1.0 : ((((Double) features[2]) <= 0.15) ? slot6Threshold6Point25(features) : ((((Double) features[2]) > 0.15) ? 0.0 : Double.NaN));
    }

    public double splitF4At3_8(java.lang.Object[] features) {
        return (features[4] == null || ((Double) features[4]) <= 3.8) ? 0.0 : ((((Double) features[4]) > 3.8) ? 1.0 : Double.NaN);
    }

    /**
     * The test on column 0 matches splitF0At33_0, but here null and values up to 33.0 give the
     * leaf 2.0 instead of 0.0, and values above 33.0 end at 0.0.
     */
    public double splitF0At33_0Alt(java.lang.Object[] features) {
        return (features[0] == null || ((Double) features[0]) <= 33.0) ? 2.0 : ((((Double) features[0]) > 33.0) ? 0.0 : Double.NaN);
    }

    public double splitF11At33_39(java.lang.Object[] features) {
        return (features[11] == null || ((Double) features[11]) <= 33.39) ? 0.0 : ((((Double) features[11]) > 33.39) ? splitF9At4p36(features) : Double.NaN);
    }

    public double splitF6At5_05(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 5.05) ? 1.0 : ((((Double) features[6]) > 5.05) ? 0.0 : Double.NaN);
    }

    /**
     * The null case and values above 396.34 both give 0.0. Only values at or below 396.34 continue
     * to scoreFeature10Split407_36.
     */
    public double splitF11At396_34Guarded(java.lang.Object[] features) {
        return features[11] == null ? 0.0 : ((((Double) features[11]) <= 396.34) ? scoreFeature10Split407_36(features) : ((((Double) features[11]) > 396.34) ? 0.0 : Double.NaN));
    }

    public double splitF0At4_0Guarded(java.lang.Object[] features) {
        return features[0] == null ? 0.0 : ((((Double) features[0]) <= 4.0) ? splitFeature2At8_4(features) : ((((Double) features[0]) > 4.0) ? 0.0 : Double.NaN));
    }

    public double splitF0At1_0Guarded(java.lang.Object[] features) {
        return features[0] == null ? 0.0 : ((((Double) features[0]) <= 1.0) ? branchFeature4At1_8(features) : ((((Double) features[0]) > 1.0) ? 0.0 : Double.NaN));
    }

    public double splitF5At17_7(java.lang.Object[] features) {
        return (features[5] == null || ((Double) features[5]) <= 17.7) ? 0.0 : ((((Double) features[5]) > 17.7) ? scoreFeature4At16_6(features) : Double.NaN);
    }

    public double splitF9At38_64Guarded(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 38.64) ? splitF4At2_5(features) : ((((Double) features[9]) > 38.64) ? 0.0 : Double.NaN));
    }

    /**
     * Both value branches call further nodes, and a missing column 7 gives 0.0 without reading
     * anything else.
     */
    public double splitF7At617_2(java.lang.Object[] features) {
        return features[7] == null ? 0.0 : ((((Double) features[7]) <= 617.2) ? splitFeature11At379_19(features) : ((((Double) features[7]) > 617.2) ? scoreFeature4At22_9(features) : Double.NaN));
    }

    public double splitF8At18_2489(java.lang.Object[] features) {
        return features[8] == null ? 0.0 : ((((Double) features[8]) <= 18.2489) ? scoreFeature0Split33_0Second(features) : ((((Double) features[8]) > 18.2489) ? 1.0 : Double.NaN));
    }

    /**
     * Values above 49.56 go to splitF11At33_39, which returns 0.0 for a null column 11 or one at
     * most 33.39 and otherwise calls splitF9At4p36. Example: features[7] = 60 with features[11] = 30 gives 0.0,
     * and features[7] null gives 1.0.
     */
    public double splitF7At49_56(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 49.56) ? splitFeature0At1_03(features) : ((((Double) features[7]) > 49.56) ? splitF11At33_39(features) : Double.NaN));
    }

    /**
     * Large thresholds such as 492.56 are compared as plain doubles, so very large, infinite or
     * negative values simply fall on the side their comparison picks. Positive infinity goes to
     * splitF7At651p888.
     */
    public double splitF9At492_56(java.lang.Object[] features) {
        return features[9] == null ? 0.0 : ((((Double) features[9]) <= 492.56) ? splitF4At29p3(features) : ((((Double) features[9]) > 492.56) ? splitF7At651p888(features) : Double.NaN));
    }

    public double splitF7At22_41(java.lang.Object[] features) {
        return features[7] == null ? 1.0 : ((((Double) features[7]) <= 22.41) ? splitFeature11At40_9475(features) : ((((Double) features[7]) > 22.41) ? branchFeature3At0_133333(features) : Double.NaN));
    }

    public double splitF2At6_8(java.lang.Object[] features) {
        return (features[2] == null || ((Double) features[2]) <= 6.8) ? 1.0 : ((((Double) features[2]) > 6.8) ? 0.0 : Double.NaN);
    }

    /**
     * The same pattern appears in many leaf-only nodes: null joins the low side. Example: 9.4
     * gives 1.0, 9.41 gives 0.0, and NaN gives NaN.
     */
    public double splitF5At9_4(java.lang.Object[] features) {
        return (features[5] == null || ((Double) features[5]) <= 9.4) ? 1.0 : ((((Double) features[5]) > 9.4) ? 0.0 : Double.NaN);
    }

    public double splitF6At3_25(java.lang.Object[] features) {
        return features[6] == null ? 0.0 : ((((Double) features[6]) <= 3.25) ? splitFeature6At0_4(features) : ((((Double) features[6]) > 3.25) ? scoreFeature9At229_81(features) : Double.NaN));
    }

    public double splitF6At8_85(java.lang.Object[] features) {
        return features[6] == null ? 0.0 : ((((Double) features[6]) <= 8.85) ? splitF10At32p56(features) : ((((Double) features[6]) > 8.85) ? scoreFeature6At1755(features) : Double.NaN));
    }

    /**
     * Null or at most 1.15 ends at 0.0, and only values above 1.15 call scoreFeature4At11.
     */
    public double splitF6At1_15(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 1.15) ? 0.0 : ((((Double) features[6]) > 1.15) ? scoreFeature4At11(features) : Double.NaN);
    }

    public double splitF6At1_95(java.lang.Object[] features) {
        return (features[6] == null || ((Double) features[6]) <= 1.95) ? 0.0 : ((((Double) features[6]) > 1.95) ? 1.0 : Double.NaN);
    }

    /**
     * Null and values above 836.04 both give 0.0. Only values up to 836.04 delegate to
     * splitFeature6At23_45, so a NaN here still returns NaN rather than 0.0.
     */
    public double splitF10At836_04Guarded(java.lang.Object[] features) {
        return features[10] == null ? 0.0 : ((((Double) features[10]) <= 836.04) ? splitFeature6At23_45(features) : ((((Double) features[10]) > 836.04) ? 0.0 : Double.NaN));
    }
/*
 * Each public method reads one slot of the given Object[] as a Double and compares it with a fixed
 * threshold. It then either returns a constant score of 0.0, 1.0 or 2.0, or returns the result of
 * another scoring method, so one call walks a chain of comparisons until some method returns a
 * constant. The methods share no state, and a chain may read several slots, so the array must be
 * long enough for every slot that chain touches; a non-null slot holding anything but a Double
 * makes the cast throw ClassCastException. A null slot yields a fixed score chosen per method, a
 * value equal to the threshold always takes the "at most" side, and a NaN value fails both
 * comparisons and yields NaN in every method shown.
 */
// Slot-threshold scoring methods: each picks a score from one slot's value, or hands off to
// another scoring method of this class.

    /**
     * In this guarded ternary, null or a value at most 5.55 falls through to the trailing 0.0, and
     * only a value strictly above 5.55 scores 1.0; for example 5.55 gives 0.0 and 5.56 gives 1.0.
     */
    public double slot6Threshold5Point55(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 5.55) ? ((Double) features[6]).doubleValue() > 5.55 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The null test runs before any cast, so a missing slot 5 scores 0.0 and never reaches
     * scoreSlotThreeB; 10.8 itself goes to scoreSlotThreeB, while 10.81 scores 1.0.
     */
    public double slot5Threshold10Point8(Object[] features) {
        return features[5] == null ? 0.0 : ((Double) features[5]).doubleValue() <= 10.8 ? scoreSlotThreeB(features) : ((Double) features[5]).doubleValue() > 10.8 ? 1.0 : Double.NaN;
    }

    /**
     * The mapping is inverted: null or at most 3.3 gives 1.0 and above 3.3 gives 0.0.
     * slot2Threshold3Point55 calls this when slot 2 is at most 3.55, so slot 2 = 3.0 with slot 4 =
     * 4.0 scores 0.0.
     */
    public double slot4Threshold3Point3(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 3.3) ? ((Double) features[4]).doubleValue() > 3.3 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * slot8Threshold143Point44 calls this when slot 8 is at most 143.44. Values above 159.56 go on
     * to slot4Threshold10Point1, so slot 9 = 200 with slot 4 = 12 scores 0.0, and with slot 4 = 9
     * it scores 1.0.
     */
    public double slot9Threshold159Point56(Object[] features) {
        return features[9] == null ? 0.0 : ((Double) features[9]).doubleValue() <= 159.56 ? splitF2At6p25(features) : ((Double) features[9]).doubleValue() > 159.56 ? slot4Threshold10Point1(features) : Double.NaN;
    }

    /**
     * This is one of the few paths that returns 2.0: any slot 0 value above 5.0, such as 5.5,
     * scores 2.0 without reading another slot.
     */
    public double slot0Threshold5(Object[] features) {
        return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 5.0 ? splitF4At41(features) : ((Double) features[0]).doubleValue() > 5.0 ? 2.0 : Double.NaN;
    }

    public double slot11Threshold185Point45(Object[] features) {
        return features[11] == null ? 0.0 : ((Double) features[11]).doubleValue() <= 185.45 ? splitF0At4Second(features) : ((Double) features[11]).doubleValue() > 185.45 ? 1.0 : Double.NaN;
    }

    /**
     * These "Branch" methods use an if chain, and only the at-most side delegates, here to
     * scoreFeature7At124_147; a slot value above 6.6 matches neither branch.
     */
    public double slot3Threshold6Point6Branch(Object[] features) {
        Object slot = features[3];

        // This default is what both a null slot and a value above 6.6 return, so the two cases
        // cannot be told apart from the result.
        double result = 0.0;

        if (slot != null) {
            if (((Double) features[3]).doubleValue() <= 6.6) {
                result = scoreFeature7At124_147(features);
            }
            else if (!(((Double) features[3]).doubleValue() > 6.6)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    /**
     * A null slot scores 1.0 here, while a value above 84.55 scores 0.0, so a missing slot 7 and a
     * slot 7 of 90 give opposite results.
     */
    public double slot7Threshold84Point55(Object[] features) {
        return features[7] == null ? 1.0 : ((Double) features[7]).doubleValue() <= 84.55 ? splitFeature10At165_09(features) : ((Double) features[7]).doubleValue() > 84.55 ? 0.0 : Double.NaN;
    }

    /**
     * Null and any value up to 32.74 score 0.0; 32.75 scores 1.0.
     */
    public double slot11Threshold32Point74(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 32.74) ? ((Double) features[11]).doubleValue() > 32.74 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot2Threshold5Point6(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 5.6) ? ((Double) features[2]).doubleValue() > 5.6 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Both sides delegate, so only a null slot 9 returns a constant (1.0); 47.41 goes to
     * scoreSlot11At50p8275 and 47.42 goes to splitFeature4At3_1.
     */
    public double slot9Threshold47Point41(Object[] features) {
        return features[9] == null ? 1.0 : ((Double) features[9]).doubleValue() <= 47.41 ? scoreSlot11At50p8275(features) : ((Double) features[9]).doubleValue() > 47.41 ? splitFeature4At3_1(features) : Double.NaN;
    }

    public double slot5Threshold13Point9(Object[] features) {
        // Null or at most 13.9 scores 0.0 without reading another slot; only values strictly above
        // 13.9 reach splitFeature4At0_0.
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 13.9) ? ((Double) features[5]).doubleValue() > 13.9 ? splitFeature4At0_0(features) : Double.NaN : 0.0;
    }

    public double slot2Threshold2Point45(Object[] features) {
        return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 2.45 ? branchFeature3At1_0(features) : ((Double) features[2]).doubleValue() > 2.45 ? splitF2At2p55A(features) : Double.NaN;
    }

    public double slot6Threshold4Point4(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 4.4) ? ((Double) features[6]).doubleValue() > 4.4 ? scoreFeature4At14_8(features) : Double.NaN : 0.0;
    }

    public double slot11Threshold76Point4875(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 76.4875) ? ((Double) features[11]).doubleValue() > 76.4875 ? splitFeature7At134_89(features) : Double.NaN : 0.0;
    }

    /**
     * Null, 0.8 and below score 0.0; 0.81 scores 1.0.
     */
    public double slot2Threshold0Point8Test(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.8) ? ((Double) features[2]).doubleValue() > 0.8 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold42Point2(Object[] features) {
        return features[6] == null ? 0.0 : ((Double) features[6]).doubleValue() <= 42.2 ? splitFeature9At1_04(features) : ((Double) features[6]).doubleValue() > 42.2 ? 1.0 : Double.NaN;
    }

    public double slot11Threshold18Point9475(Object[] features) {
        return features[11] == null ? 0.0 : ((Double) features[11]).doubleValue() <= 18.9475 ? splitFeature8At106_533(features) : ((Double) features[11]).doubleValue() > 18.9475 ? splitFeature11At19_3475(features) : Double.NaN;
    }

    /**
     * The at-most side calls slot2Threshold2Point9, which rereads slot 2. So 2.0 scores 1.0, 5.0
     * reaches gateFeature7At56, and null or anything above 6.45 scores 0.0.
     */
    public double slot2Threshold6Point45Branch(Object[] features) {
        Object slot = features[2];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[2]).doubleValue() <= 6.45) {
                result = slot2Threshold2Point9(features);
            }
            else if (!(((Double) features[2]).doubleValue() > 6.45)) {
                // As in the other if chains, this branch is reached only when slot 2 holds NaN.
                result = Double.NaN;
            }

        }
        return result;
    }

    /**
     * Both sides delegate here as well, so null is the only way to get the constant 1.0 directly.
     */
    public double slot7Threshold64Point06(Object[] features) {
        return features[7] == null ? 1.0 : ((Double) features[7]).doubleValue() <= 64.06 ? splitF6At1p15(features) : ((Double) features[7]).doubleValue() > 64.06 ? splitF6At3_6(features) : Double.NaN;
    }

    public double slot3Threshold11Point2Branch(Object[] features) {
        Object slot = features[3];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[3]).doubleValue() <= 11.2) {
                result = splitF0At9(features);
            }
            else if (!(((Double) features[3]).doubleValue() > 11.2)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    /**
     * The non-null test comes first, so null takes the trailing 0.0. Zero and negative values go
     * to splitFeature2At0_2 and positive values go to tierFeature6At2; 0.0 itself takes the first
     * branch.
     */
    public double slot4Threshold0(Object[] features) {
        return features[4] != null ? ((Double) features[4]).doubleValue() <= 0.0 ? splitFeature2At0_2(features) : ((Double) features[4]).doubleValue() > 0.0 ? tierFeature6At2(features) : Double.NaN : 0.0;
    }

    public double slot6Threshold3Point45(Object[] features) {
        return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 3.45 ? splitF2At4_15(features) : ((Double) features[6]).doubleValue() > 3.45 ? 0.0 : Double.NaN;
    }

    public double slot4Threshold8Point9(Object[] features) {
        // Null or at most 8.9 scores 1.0; only values above 8.9 reach branchFeature4At9_8.
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 8.9) ? ((Double) features[4]).doubleValue() > 8.9 ? branchFeature4At9_8(features) : Double.NaN : 1.0;
    }

    public double slot7Threshold281Point547(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 281.547) ? ((Double) features[7]).doubleValue() > 281.547 ? splitFeature2At32_95(features) : Double.NaN : 0.0;
    }

    public double slot5Threshold0Point2(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 0.2) ? ((Double) features[5]).doubleValue() > 0.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot3Threshold5Point2(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 5.2) ? ((Double) features[3]).doubleValue() > 5.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot8Threshold288Point116(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 288.116) ? ((Double) features[8]).doubleValue() > 288.116 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Values above 895.49 score 1.0 directly, and everything from just above null up to 895.49
     * goes to splitF11At54_71; null scores 0.0.
     */
    public double slot11Threshold895Point49(Object[] features) {
        return features[11] == null ? 0.0 : ((Double) features[11]).doubleValue() <= 895.49 ? splitF11At54_71(features) : ((Double) features[11]).doubleValue() > 895.49 ? 1.0 : Double.NaN;
    }

    public double slot4Threshold7Point5(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 7.5) ? ((Double) features[4]).doubleValue() > 7.5 ? splitFeature2At5_8(features) : Double.NaN : 1.0;
    }

    public double slot10Threshold536Point21(Object[] features) {
        return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 536.21 ? splitFeature0At33_0Third(features) : ((Double) features[10]).doubleValue() > 536.21 ? splitF8At235_182(features) : Double.NaN;
    }

    public double slot10Threshold69Point69(Object[] features) {
        return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 69.69 ? splitF11At64_16(features) : ((Double) features[10]).doubleValue() > 69.69 ? 1.0 : Double.NaN;
    }

    public double slot2Threshold3Point55(Object[] features) {
        // A null slot 2 scores 1.0 and a value above 3.55 scores 0.0, so slot 4 is read only when
        // slot 2 is non-null and at most 3.55.
        return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 3.55 ? slot4Threshold3Point3(features) : ((Double) features[2]).doubleValue() > 3.55 ? 0.0 : Double.NaN;
    }

    public double slot10Threshold42Point24(Object[] features) {
        return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 42.24 ? scoreSlot3At4p2(features) : ((Double) features[10]).doubleValue() > 42.24 ? splitF2At2p55B(features) : Double.NaN;
    }

    public double slot6Threshold15Point95(Object[] features) {
        // A null slot 6 scores 2.0 here; every non-null, non-NaN value delegates instead of
        // returning a constant.
        return features[6] == null ? 2.0 : ((Double) features[6]).doubleValue() <= 15.95 ? scoreSlotTenD(features) : ((Double) features[6]).doubleValue() > 15.95 ? splitF6At21p4(features) : Double.NaN;
    }

    public double slot2Threshold10Point35(Object[] features) {
        // A slot 2 value above 10.35, such as 11, scores 2.0 without reading another slot.
        return features[2] == null ? 0.0 : ((Double) features[2]).doubleValue() <= 10.35 ? splitF3At8_93333(features) : ((Double) features[2]).doubleValue() > 10.35 ? 2.0 : Double.NaN;
    }

    /**
     * This if chain delegates only for values up to 10.8, including 10.8 itself; null or anything
     * above scores 0.0.
     */
    public double slot4Threshold10Point8Branch(Object[] features) {
        Object slot = features[4];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[4]).doubleValue() <= 10.8) {
                result = scoreSlot4At10p7(features);
            }
            else if (!(((Double) features[4]).doubleValue() > 10.8)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    public double slot4Threshold6Point1(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 6.1) ? ((Double) features[4]).doubleValue() > 6.1 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold5Point15(Object[] features) {
        return features[2] == null ? 0.0 : ((Double) features[2]).doubleValue() <= 5.15 ? splitF7At59p1475(features) : ((Double) features[2]).doubleValue() > 5.15 ? 1.0 : Double.NaN;
    }

    /**
     * This mirrors slot2Threshold0Point8Test, applying the same test to slot 2 with the two scores
     * swapped, so for any non-NaN input, null included, the pair returns 1.0 and 0.0 in opposite
     * order.
     */
    public double slot2Threshold0Point8Flag(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.8) ? ((Double) features[2]).doubleValue() > 0.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot6Threshold6Point85(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 6.85) ? ((Double) features[6]).doubleValue() > 6.85 ? branchFeature11At202_688(features) : Double.NaN : 0.0;
    }

    public double slot3Threshold5Point86667(Object[] features) {
        return features[3] == null ? 0.0 : ((Double) features[3]).doubleValue() <= 5.86667 ? gateFeature6At0(features) : ((Double) features[3]).doubleValue() > 5.86667 ? scoreSlot6At3p2(features) : Double.NaN;
    }

    public double slot8Threshold179Point04(Object[] features) {
        return features[8] == null ? 0.0 : ((Double) features[8]).doubleValue() <= 179.04 ? branchFeature0At1_0(features) : ((Double) features[8]).doubleValue() > 179.04 ? scoreFeature4At119(features) : Double.NaN;
    }

    public double slot0Threshold1(Object[] features) {
        // The non-null test comes first, so a null slot 0 takes the trailing 1.0, whereas the
        // other slot 0 splits at 1.0 return 0.0 for null.
        return features[0] != null ? ((Double) features[0]).doubleValue() <= 1.0 ? splitF10At46_4(features) : ((Double) features[0]).doubleValue() > 1.0 ? splitFeature0At4_0Nonnull(features) : Double.NaN : 1.0;
    }

    public double slot7Threshold42Point89(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 42.89) ? ((Double) features[7]).doubleValue() > 42.89 ? splitF7At50_8275(features) : Double.NaN : 1.0;
    }

    public double slot0Threshold1Split(Object[] features) {
        // Above 1.0 it calls slot11Threshold1Point85, so slot 0 = 2 with slot 11 = 3 scores 0.0,
        // and with slot 11 null or at most 1.85 it scores 1.0.
        return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 1.0 ? splitFeature11At108_728(features) : ((Double) features[0]).doubleValue() > 1.0 ? slot11Threshold1Point85(features) : Double.NaN;
    }

    public double slot2Threshold0Point25Branch(Object[] features) {
        // Unlike slot2Threshold0Point25Flag on the same slot and threshold, the at-most side here
        // delegates and a null slot scores 1.0.
        return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 0.25 ? splitF2At0_2(features) : ((Double) features[2]).doubleValue() > 0.25 ? 0.0 : Double.NaN;
    }

    public double slot2Threshold0Point25Flag(Object[] features) {
        // Null or at most 0.25 scores 0.0; above it scores 1.0.
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.25) ? ((Double) features[2]).doubleValue() > 0.25 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold5Point3(Object[] features) {
        return features[6] == null ? 0.0 : ((Double) features[6]).doubleValue() <= 5.3 ? splitFeature4At12_5(features) : ((Double) features[6]).doubleValue() > 5.3 ? 1.0 : Double.NaN;
    }

    public double slot0Threshold1Test(Object[] features) {
        return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 1.0 ? scoreFeature11At45_3275(features) : ((Double) features[0]).doubleValue() > 1.0 ? splitFeature6At3_8(features) : Double.NaN;
    }

    public double slot0Threshold1Flag(Object[] features) {
        return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 1.0 ? splitF6At4_45(features) : ((Double) features[0]).doubleValue() > 1.0 ? scoreFeature10Split179_24(features) : Double.NaN;
    }

    public double slot4Threshold1Point9(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 1.9) ? ((Double) features[4]).doubleValue() > 1.9 ? splitFeature8At45_8933(features) : Double.NaN : 0.0;
    }

    /**
     * This if chain delegates only for slot 0 at most 6.0; a value such as 7 leaves result at its 0.0
     * default, the same as null.
     */
    public double slot0Threshold6Branch(Object[] features) {
        Object slot = features[0];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[0]).doubleValue() <= 6.0) {
                result = slot0AtMost6Subtree(features);
            }
            else if (!(((Double) features[0]).doubleValue() > 6.0)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    public double slot2Threshold7Point05(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 7.05) ? ((Double) features[2]).doubleValue() > 7.05 ? splitFeature9At174_84(features) : Double.NaN : 0.0;
    }

    public double slot9Threshold437Point64(Object[] features) {
        // Null or at most 437.64 scores 1.0; above it scores 0.0.
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 437.64) ? ((Double) features[9]).doubleValue() > 437.64 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot7Threshold207Point89(Object[] features) {
        return features[7] == null ? 1.0 : ((Double) features[7]).doubleValue() <= 207.89 ? scoreFeature7At116147(features) : ((Double) features[7]).doubleValue() > 207.89 ? 0.0 : Double.NaN;
    }

    public double slot6Threshold2Point4(Object[] features) {
        return features[6] == null ? 0.0 : ((Double) features[6]).doubleValue() <= 2.4 ? splitF6At0(features) : ((Double) features[6]).doubleValue() > 2.4 ? splitF11At14p2475(features) : Double.NaN;
    }

    public double slot5Threshold1Point9(Object[] features) {
        // Null or at most 1.9 scores 1.0 without reading further; only values above 1.9 reach
        // scoreSlotFourF.
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 1.9) ? ((Double) features[5]).doubleValue() > 1.9 ? scoreSlotFourF(features) : Double.NaN : 1.0;
    }

    public double slot10Threshold62Point6(Object[] features) {
        // This is also reached from slot11Threshold113Point728 when slot 11 exceeds 113.728;
        // there, slot 10 = 70 scores 0.0 and slot 10 = 60 scores 1.0.
        return features[10] != null && !(((Double) features[10]).doubleValue() <= 62.6) ? ((Double) features[10]).doubleValue() > 62.6 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold11Point05(Object[] features) {
        return features[2] == null ? 0.0 : ((Double) features[2]).doubleValue() <= 11.05 ? branchFeature10At90_05(features) : ((Double) features[2]).doubleValue() > 11.05 ? 1.0 : Double.NaN;
    }

    public double slot11Threshold73Point36(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 73.36) ? ((Double) features[11]).doubleValue() > 73.36 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold14Point5(Object[] features) {
        return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 14.5 ? slot2AtMost14Point5Subtree(features) : ((Double) features[2]).doubleValue() > 14.5 ? 0.0 : Double.NaN;
    }

    /**
     * This if chain sends slot 4 values up to 7.9 to scoreSlot10At70p05; null or values above 7.9
     * return 0.0.
     */
    public double slot4Threshold7Point9Branch(Object[] features) {
        Object slot = features[4];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[4]).doubleValue() <= 7.9) {
                result = scoreSlot10At70p05(features);
            }
            else if (!(((Double) features[4]).doubleValue() > 7.9)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    public double slot7Threshold35Point8275(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 35.8275) ? ((Double) features[7]).doubleValue() > 35.8275 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot5Threshold9Point7(Object[] features) {
        // A null slot or a value up to 9.7 scores 2.0, and a value above 9.7 scores 1.0; 9.7
        // itself gives 2.0.
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 9.7) ? ((Double) features[5]).doubleValue() > 9.7 ? 1.0 : Double.NaN : 2.0;
    }

    public double slot4Threshold0Point2(Object[] features) {
        // A null slot 4 scores 1.0, a value above 0.2 scores 0.0, and only 0.2 or below reaches
        // scoreSlot0At4p0Alt.
        return features[4] == null ? 1.0 : ((Double) features[4]).doubleValue() <= 0.2 ? scoreSlot0At4p0Alt(features) : ((Double) features[4]).doubleValue() > 0.2 ? 0.0 : Double.NaN;
    }

    public double slot4Threshold29Point8(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 29.8) ? ((Double) features[4]).doubleValue() > 29.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot7Threshold117Point8(Object[] features) {
        return features[7] == null ? 1.0 : ((Double) features[7]).doubleValue() <= 117.8 ? scoreSlotSixI(features) : ((Double) features[7]).doubleValue() > 117.8 ? 0.0 : Double.NaN;
    }

    public double slot2Threshold0Point3(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.3) ? ((Double) features[2]).doubleValue() > 0.3 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold1Point05(Object[] features) {
        // Both non-null sides delegate; null is the only case that scores 1.0 directly.
        return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 1.05 ? slot6AtMost1Point05Subtree(features) : ((Double) features[6]).doubleValue() > 1.05 ? scoreFeature2At665(features) : Double.NaN;
    }

    public double slot8Threshold87Point36(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 87.36) ? ((Double) features[8]).doubleValue() > 87.36 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot8Threshold103Point422(Object[] features) {
        // Above 103.422 this calls slot8Threshold143Point44, which rereads slot 8, so the scores
        // form ranges: 100 or null gives 0.0, 120 reaches slot9Threshold159Point56, and 150
        // reaches scoreFeature5Split8_3.
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 103.422) ? ((Double) features[8]).doubleValue() > 103.422 ? slot8Threshold143Point44(features) : Double.NaN : 0.0;
    }

    public double slot0Threshold6Flag(Object[] features) {
        return features[0] == null ? 1.0 : ((Double) features[0]).doubleValue() <= 6.0 ? branchFeature9At129_6(features) : ((Double) features[0]).doubleValue() > 6.0 ? 0.0 : Double.NaN;
    }

    public double slot8Threshold143Point44(Object[] features) {
        // Reached from slot8Threshold103Point422, slot 8 is already non-null and above 103.422, so
        // its null branch fires only on a direct call.
        return features[8] == null ? 0.0 : ((Double) features[8]).doubleValue() <= 143.44 ? slot9Threshold159Point56(features) : ((Double) features[8]).doubleValue() > 143.44 ? scoreFeature5Split8_3(features) : Double.NaN;
    }

    public double slot7Threshold130Point488(Object[] features) {
        return features[7] == null ? 0.0 : ((Double) features[7]).doubleValue() <= 130.488 ? splitF9At111p96(features) : ((Double) features[7]).doubleValue() > 130.488 ? 1.0 : Double.NaN;
    }

    public double slot6Threshold4Point15(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 4.15) ? ((Double) features[6]).doubleValue() > 4.15 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot11Threshold113Point728(Object[] features) {
        // Above 113.728 it calls slot10Threshold62Point6, so slot 11 = 200 with slot 10 = 70
        // scores 0.0.
        return features[11] == null ? 1.0 : ((Double) features[11]).doubleValue() <= 113.728 ? splitFeature5At10_1(features) : ((Double) features[11]).doubleValue() > 113.728 ? slot10Threshold62Point6(features) : Double.NaN;
    }

    public double slot2Threshold2Point9(Object[] features) {
        // This is called from slot2Threshold6Point45Branch for slot 2 values up to 6.45, so from
        // that path gateFeature7At56 sees only slot 2 values in (2.9, 6.45].
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.9) ? ((Double) features[2]).doubleValue() > 2.9 ? splitFeature7At56_56(features) : Double.NaN : 1.0;
    }

    public double slot8Threshold64Point6667(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 64.6667) ? ((Double) features[8]).doubleValue() > 64.6667 ? branchFeature5At60_2(features) : Double.NaN : 0.0;
    }

    public double slot11Threshold79Point09(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 79.09) ? ((Double) features[11]).doubleValue() > 79.09 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot6Threshold0Branch(Object[] features) {
        // Despite the name, this uses the ternary form: null, zero or negative values score 1.0,
        // and only positive values reach slot6Above0Subtree.
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 0.0) ? ((Double) features[6]).doubleValue() > 0.0 ? slot6Above0Subtree(features) : Double.NaN : 1.0;
    }

    public double slot5Threshold9Point0(Object[] features) {
        return features[5] == null ? 1.0 : ((Double) features[5]).doubleValue() <= 9.0 ? splitFeature5At19_3(features) : ((Double) features[5]).doubleValue() > 9.0 ? splitF10At836_04Guarded(features) : Double.NaN;
    }

    public double slot11Threshold1Point85(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 1.85) ? ((Double) features[11]).doubleValue() > 1.85 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold5Point1(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 5.1) ? ((Double) features[2]).doubleValue() > 5.1 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * In this if chain, slot 8 values up to 31.9733 go to splitFeature4AtPoint1B; null or larger
     * values return the 0.0 default.
     */
    public double slot8Threshold31Point9733(Object[] features) {
        Object slot = features[8];

        double result = 0.0;

        if (slot != null) {
            if (((Double) features[8]).doubleValue() <= 31.9733) {
                result = splitFeature4AtPoint1B(features);
            }
            else if (!(((Double) features[8]).doubleValue() > 31.9733)) {
                result = Double.NaN;
            }

        }
        return result;
    }

    public double slot6Threshold5Point8(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 5.8) ? ((Double) features[6]).doubleValue() > 5.8 ? slot6Above5Point8Subtree(features) : Double.NaN : 0.0;
    }

    public double slot7Threshold38Point6875(Object[] features) {
        // Both non-null sides delegate on slot 7, and 38.6875 itself goes to
        // splitOnF3At2Point93333.
        return features[7] == null ? 0.0 : ((Double) features[7]).doubleValue() <= 38.6875 ? splitF3At2_93333(features) : ((Double) features[7]).doubleValue() > 38.6875 ? branchFeature0At4(features) : Double.NaN;
    }

    public double slot6Threshold6Point25(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 6.25) ? ((Double) features[6]).doubleValue() > 6.25 ? slot6Above6Point25Subtree(features) : Double.NaN : 0.0;
    }

    public double slot6Threshold0Point2(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 0.2) ? ((Double) features[6]).doubleValue() > 0.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot4Threshold10Point1(Object[] features) {
        // This ends the chain from slot9Threshold159Point56: null or at most 10.1 scores 1.0, and
        // 10.2 scores 0.0.
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 10.1) ? ((Double) features[4]).doubleValue() > 10.1 ? 0.0 : Double.NaN : 1.0;
    }
/*
 * Scores a feature row, an Object array indexed by feature position, through threshold nodes. Each
 * node reads one slot, casts it to Double, and then either returns a leaf value (0.0, 1.0 or 2.0)
 * or passes the same row to another node. Nodes chain by direct calls, so scoring a subtree is a
 * walk down the call chain with the row passed unchanged and no state kept on the object. Any node
 * can be entered directly to score from that point, and the result depends only on the slots read
 * along the path taken.
 */
/**
 * Decision-tree nodes over a feature row. Each node tests one feature against a
 * threshold: a missing feature yields the node's default, a NaN feature yields NaN.
 */

    /**
     * The cut is 110.41, not the 110 in the name. A value of exactly 110.41 goes to
     * belowFeature10At110_41 because the test is <=, while 110.42 returns the leaf 0.0.
     */
    public double splitFeature10At110(Object[] features) {
        Object o10 = features[10];
        // The null check has to come before the cast, because unboxing a null Double would throw
        // NullPointerException instead of returning the node's default.
        if (o10 == null) return 0.0;
        // The slot must hold a Double. An Integer or String there throws ClassCastException rather
        // than being compared, and a row too short for the index throws
        // ArrayIndexOutOfBoundsException.
        double v10 = (Double) features[10];
        if (v10 <= 110.41) { return belowFeature10At110_41(features); }
        // This is a second test rather than an else so that NaN, for which both comparisons are
        // false, skips both branches. With a plain else, NaN would return 0.0 here instead of
        // reaching the NaN return below.
        if (v10 > 110.41) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Worked cases on slot 7: 135.24 goes to belowFeature7At135_24, 135.25 returns 1.0, and a null
     * slot returns 0.0, so a missing value and a large value get different leaves.
     */
    public double splitFeature7At135_24(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 135.24) { return belowFeature7At135_24(features); }
        if (v7 > 135.24) { return 1.0; }
        return Double.NaN;
    }

    /**
     * The cut is 110.427 despite the name. A missing slot 11 scores 1.0, the same leaf as values
     * above the cut, so only present values at most 110.427 reach belowFeature11At110_427.
     */
    public double splitFeature11At110(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 110.427) { return belowFeature11At110_427(features); }
        if (v11 > 110.427) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate, so this node returns a value of its own only when slot 11 is null (0.0)
     * or NaN.
     */
    public double splitFeature11At48_21(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 48.21) { return belowFeature11At48_21(features); }
        if (v11 > 48.21) { return aboveFeature11At48_21(features); }
        return Double.NaN;
    }

    /**
     * The cut is 55.36 despite the name. A missing slot and values up to 55.36 both return 1.0,
     * and only larger values go on to aboveFeature8At55_36. splitFeature4At5_9 enters here when
     * slot 4 is at most 5.9.
     */
    public double splitFeature8At55(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) features[8];
        if (v8 <= 55.36) { return 1.0; }
        if (v8 > 55.36) { return aboveFeature8At55_36(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 and values at most 139.387 share the leaf 1.0. For example, 139.4 goes to
     * aboveFeature11At139_387, while 139.387 stops here with 1.0.
     */
    public double splitFeature11At139_387(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 139.387) { return 1.0; }
        if (v11 > 139.387) { return aboveFeature11At139_387(features); }
        return Double.NaN;
    }

    /**
     * The cut is 2.1, not 2. For example, 2.1 goes to belowFeature4At2_1, while 2.2 and a missing
     * slot both return 0.0.
     */
    public double splitFeature4At2(Object[] features) {
        Object o4 = features[4];
        if (o4 == null) return 0.0;
        double v4 = (Double) features[4];
        if (v4 <= 2.1) { return belowFeature4At2_1(features); }
        if (v4 > 2.1) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A pure leaf node: slot 6 at most 34.4 or missing gives 0.0, and above gives 1.0.
     * splitFeature11At1096_33 sends rows here when slot 11 exceeds 1096.33.
     */
    public double splitFeature6At34_4(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 34.4) { return 0.0; }
        if (v6 > 34.4) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 2 and values up to 1.65 both return 0.0. Only values strictly above 1.65,
     * such as 1.66, reach aboveFeature2At1_65.
     */
    public double splitFeature2At1_65(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 1.65) { return 0.0; }
        if (v2 > 1.65) { return aboveFeature2At1_65(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7, so only a null slot (0.0) or NaN ends the walk at this node.
     */
    public double splitFeature7At845_347(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 845.347) { return belowFeature7At845_347(features); }
        if (v7 > 845.347) { return aboveFeature7At845_347(features); }
        return Double.NaN;
    }

    /**
     * Above 1096.33 the row is re-tested on slot 6 by splitFeature6At34_4. For example, slot 11 =
     * 2000 with slot 6 = 40 returns 1.0, and with slot 6 null it returns 0.0. A missing slot 11
     * returns 1.0 without reading slot 6.
     */
    public double splitFeature11At1096_33(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 1096.33) { return belowFeature11At1096_33(features); }
        if (v11 > 1096.33) { return splitFeature6At34_4(features); }
        return Double.NaN;
    }

    /**
     * The cut is 36.8. Values at or below it continue to splitFeature6At1_7, which reads slot 6;
     * values above it and a missing slot return 1.0 without reading slot 6.
     */
    public double splitFeature9At36(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 1.0;
        double v9 = (Double) features[9];
        if (v9 <= 36.8) { return splitFeature6At1_7(features); }
        if (v9 > 36.8) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 0. For any non-NaN value or null, its result is 1.0 minus that of
     * flagFeature0Above33. For example, 33 gives 1.0 here and 0.0 there, 34 gives 0.0 here and 1.0
     * there, and null gives 1.0 here and 0.0 there.
     */
    public double flagFeature0AtMost33(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) features[0];
        if (v0 <= 33.0) { return 1.0; }
        if (v0 > 33.0) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values above 104.04 and a missing slot 9 both give 0.0. Only present values at most 104.04
     * continue to belowFeature9At104_04.
     */
    public double splitFeature9At104_04(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 104.04) { return belowFeature9At104_04(features); }
        if (v9 > 104.04) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. The test is strict, so 0.05 itself gives 0.0 and 0.06 gives 1.0.
     */
    public double splitFeature2At0_05(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 0.05) { return 0.0; }
        if (v2 > 0.05) { return 1.0; }
        return Double.NaN;
    }

    /**
     * The cut is 172.64 despite the name. A value of 172.64 returns 0.0, and 172.65 goes to
     * aboveFeature9At172_64.
     */
    public double splitFeature9At172(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 172.64) { return 0.0; }
        if (v9 > 172.64) { return aboveFeature9At172_64(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 11 strictly above 88.31 reach aboveFeature11At88_31; a missing slot
     * scores 0.0 like the low side.
     */
    public double splitFeature11At88_31(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 88.31) { return 0.0; }
        if (v11 > 88.31) { return aboveFeature11At88_31(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 6 scores 1.0, while any present value above 4.9 scores 0.0, so null and large
     * values do not share a leaf here.
     */
    public double splitFeature6At4_9(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) features[6];
        if (v6 <= 4.9) { return belowFeature6At4_9(features); }
        if (v6 > 4.9) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 3 at 2.86667; only null (0.0) and NaN end here.
     */
    public double splitFeature3At2_86667(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) features[3];
        if (v3 <= 2.86667) { return belowFeature3At2_86667(features); }
        if (v3 > 2.86667) { return aboveFeature3At2_86667(features); }
        return Double.NaN;
    }

    /**
     * Shares its null result and below-side result of 1.0 with flagFeature0AtMost33. It differs
     * only in sending values above 33 to aboveFeature0At33 instead of returning 0.0.
     */
    public double splitFeature0At33(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) features[0];
        if (v0 <= 33.0) { return 1.0; }
        if (v0 > 33.0) { return aboveFeature0At33(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 2 above 26.8 go further; for example, 26.8 itself returns 0.0.
     */
    public double splitFeature2At26_8(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 26.8) { return 0.0; }
        if (v2 > 26.8) { return aboveFeature2At26_8(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. Compare splitFeature11At96_1275, whose leaves are the other way
     * round: there, at most the cut gives 1.0.
     */
    public double splitFeature11At97_1475(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 97.1475) { return 0.0; }
        if (v11 > 97.1475) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Reached from splitFeature8At106_222 only when slot 8 exceeds 106.222. On that path the slot
     * is present, so this node's null default of 1.0 does not apply there, and values in (106.222,
     * 157.262] go to belowFeature8At157_262.
     */
    public double splitFeature8At157_262(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) features[8];
        if (v8 <= 157.262) { return belowFeature8At157_262(features); }
        if (v8 > 157.262) { return aboveFeature8At157_262(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 3 at 1.33333. A missing slot returns 1.0 directly.
     */
    public double splitFeature3At1_33333(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) features[3];
        if (v3 <= 1.33333) { return belowFeature3At1_33333(features); }
        if (v3 > 1.33333) { return aboveFeature3At1_33333(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 scores 1.0, but a present value above 72.95 scores 0.0.
     */
    public double splitFeature11At72_95(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 72.95) { return belowFeature11At72_95(features); }
        if (v11 > 72.95) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Entered from splitFeature9At36 when slot 9 is at most 36.8. A slot 6 value at most 1.7 then
     * goes to belowFeature6At1_7, and anything larger gives 0.0.
     */
    public double splitFeature6At1_7(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) features[6];
        if (v6 <= 1.7) { return belowFeature6At1_7(features); }
        if (v6 > 1.7) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 5; a missing slot returns 0.0.
     */
    public double splitFeature5At17_2(Object[] features) {
        Object o5 = features[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) features[5];
        if (v5 <= 17.2) { return belowFeature5At17_2(features); }
        if (v5 > 17.2) { return aboveFeature5At17_2(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 11 at 123.49; a missing slot returns 1.0.
     */
    public double splitFeature11At123_49(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 123.49) { return belowFeature11At123_49(features); }
        if (v11 > 123.49) { return aboveFeature11At123_49(features); }
        return Double.NaN;
    }

    /**
     * A missing slot and values up to 22.26 share the leaf 1.0. For example, 22.27 goes to
     * aboveFeature11At22_26.
     */
    public double splitFeature11At22_26(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 22.26) { return 1.0; }
        if (v11 > 22.26) { return aboveFeature11At22_26(features); }
        return Double.NaN;
    }

    /**
     * The cut is 3.9, not 3. For example, 3.9 goes to belowFeature6At3_9 and 3.95 to
     * aboveFeature6At3_9; a missing slot returns 0.0.
     */
    public double splitFeature6At3(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 3.9) { return belowFeature6At3_9(features); }
        if (v6 > 3.9) { return aboveFeature6At3_9(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 8 at 17.7333; a missing slot returns 0.0.
     */
    public double splitFeature8At17_7333(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) features[8];
        if (v8 <= 17.7333) { return belowFeature8At17_7333(features); }
        if (v8 > 17.7333) { return aboveFeature8At17_7333(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 returns 1.0, and values above 18.3 return 0.0. Only present values at most
     * 18.3 go to belowFeature2At18_3.
     */
    public double splitFeature2At18_3(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) features[2];
        if (v2 <= 18.3) { return belowFeature2At18_3(features); }
        if (v2 > 18.3) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 11 at 100.96; a missing slot returns 1.0.
     */
    public double splitFeature11At100_96(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 100.96) { return belowFeature11At100_96(features); }
        if (v11 > 100.96) { return aboveFeature11At100_96(features); }
        return Double.NaN;
    }

    /**
     * The cut is zero, so 0.0, -0.0 and negative values return 0.0. Only strictly positive values,
     * such as 0.001, reach aboveFeature3At0.
     */
    public double splitFeature3At0(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) features[3];
        if (v3 <= 0.0) { return 0.0; }
        if (v3 > 0.0) { return aboveFeature3At0(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 7 strictly above 56.56 go further; a missing slot returns 0.0.
     */
    public double splitFeature7At56_56(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 56.56) { return 0.0; }
        if (v7 > 56.56) { return aboveFeature7At56_56(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 3. When reached from splitFeature3At0_6, slot 3 is present and at most
     * 0.6. On that path, values in (0.266667, 0.6] give 1.0 and the rest give 0.0.
     */
    public double splitFeature3At0_266667(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) features[3];
        if (v3 <= 0.266667) { return 0.0; }
        if (v3 > 0.266667) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 557.747; a missing slot returns 0.0.
     */
    public double splitFeature7At557_747(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 557.747) { return belowFeature7At557_747(features); }
        if (v7 > 557.747) { return aboveFeature7At557_747(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. For example, 1.25 gives 0.0 and 1.3 gives 1.0.
     */
    public double splitFeature2At1_25(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 1.25) { return 0.0; }
        if (v2 > 1.25) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 2 above 18.05 reach aboveFeature2At18_05.
     */
    public double splitFeature2At18_05(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 18.05) { return 0.0; }
        if (v2 > 18.05) { return aboveFeature2At18_05(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 6 above 4.35 reach aboveFeature6At4_35; a missing slot or 4.35 itself
     * gives 0.0.
     */
    public double splitFeature6At4_35(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 4.35) { return 0.0; }
        if (v6 > 4.35) { return aboveFeature6At4_35(features); }
        return Double.NaN;
    }

    /**
     * Above 106.222 the row passes to splitFeature8At157_262, which reads slot 8 again with a
     * second cut. For example, 130 reaches belowFeature8At157_262, and 200 reaches
     * aboveFeature8At157_262.
     */
    public double splitFeature8At106_222(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) features[8];
        if (v8 <= 106.222) { return belowFeature8At106_222(features); }
        if (v8 > 106.222) { return splitFeature8At157_262(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 11 above 100.1 go further; compare splitFeature11At100_96, which has a
     * nearby cut and the opposite null default.
     */
    public double splitFeature11At100_1(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 100.1) { return 0.0; }
        if (v11 > 100.1) { return aboveFeature11At100_1(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 5 above 36.6 reach aboveFeature5At36_6.
     */
    public double splitFeature5At36_6(Object[] features) {
        Object o5 = features[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) features[5];
        if (v5 <= 36.6) { return 0.0; }
        if (v5 > 36.6) { return aboveFeature5At36_6(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 scores 1.0, while values above 32.95 score 0.0.
     */
    public double splitFeature2At32_95(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) features[2];
        if (v2 <= 32.95) { return belowFeature2At32_95(features); }
        if (v2 > 32.95) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. For example, 160.527 gives 0.0 and 161 gives 1.0.
     */
    public double splitFeature11At160_527(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 160.527) { return 0.0; }
        if (v11 > 160.527) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Above 164.527 the decision moves to slot 0 via splitFeature0At3. For example, slot 11 = 200
     * with slot 0 null returns 0.0 from that node's null default.
     */
    public double splitFeature11At164_527(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) features[11];
        if (v11 <= 164.527) { return belowFeature11At164_527(features); }
        if (v11 > 164.527) { return splitFeature0At3(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 7 above 71.86 go further; a missing slot returns 0.0.
     */
    public double splitFeature7At71_86(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 71.86) { return 0.0; }
        if (v7 > 71.86) { return aboveFeature7At71_86(features); }
        return Double.NaN;
    }

    /**
     * Only values of slot 10 above 100.05 reach aboveFeature10At100_05.
     */
    public double splitFeature10At100_05(Object[] features) {
        Object o10 = features[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) features[10];
        if (v10 <= 100.05) { return 0.0; }
        if (v10 > 100.05) { return aboveFeature10At100_05(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 7 scores 1.0, while values above 134.89 score 0.0.
     */
    public double splitFeature7At134_89(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 1.0;
        double v7 = (Double) features[7];
        if (v7 <= 134.89) { return belowFeature7At134_89(features); }
        if (v7 > 134.89) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 3. A missing slot and values up to 40.8667 give 1.0.
     */
    public double splitFeature3At40_8667(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) features[3];
        if (v3 <= 40.8667) { return 1.0; }
        if (v3 > 40.8667) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 3 scores 1.0, and values above 1.13333 score 0.0.
     */
    public double splitFeature3At1_13333(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) features[3];
        if (v3 <= 1.13333) { return belowFeature3At1_13333(features); }
        if (v3 > 1.13333) { return 0.0; }
        return Double.NaN;
    }

    /**
     * At most 0.6, the row goes to splitFeature3At0_266667, which reads the same slot again with a
     * lower cut. For example, 0.4 yields 1.0 and 0.2 yields 0.0, while 0.7 goes to
     * aboveFeature3At0_6.
     */
    public double splitFeature3At0_6(Object[] features) {
        Object o3 = features[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) features[3];
        if (v3 <= 0.6) { return splitFeature3At0_266667(features); }
        if (v3 > 0.6) { return aboveFeature3At0_6(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 6 scores 1.0, while values above 2.8 score 0.0.
     */
    public double splitFeature6At2_8(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) features[6];
        if (v6 <= 2.8) { return belowFeature6At2_8(features); }
        if (v6 > 2.8) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 10 above 133.09 reach aboveFeature10At133_09.
     */
    public double splitFeature10At133_09(Object[] features) {
        Object o10 = features[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) features[10];
        if (v10 <= 133.09) { return 0.0; }
        if (v10 > 133.09) { return aboveFeature10At133_09(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 129.727; a missing slot returns 0.0.
     */
    public double splitFeature7At129_727(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 129.727) { return belowFeature7At129_727(features); }
        if (v7 > 129.727) { return aboveFeature7At129_727(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. For example, 96.1275 gives 1.0 and 96.2 gives 0.0.
     */
    public double splitFeature11At96_1275(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 96.1275) { return 1.0; }
        if (v11 > 96.1275) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 7. A missing slot and values up to 117.56 give 1.0.
     */
    public double splitFeature7At117_56(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 1.0;
        double v7 = (Double) features[7];
        if (v7 <= 117.56) { return 1.0; }
        if (v7 > 117.56) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. A missing slot and values up to 11.65 give 1.0.
     */
    public double splitFeature2At11_65(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) features[2];
        if (v2 <= 11.65) { return 1.0; }
        if (v2 > 11.65) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 6 and values up to 2.0 share the leaf 1.0. For example, 2.01 goes to
     * aboveFeature6At2.
     */
    public double splitFeature6At2(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) features[6];
        if (v6 <= 2.0) { return 1.0; }
        if (v6 > 2.0) { return aboveFeature6At2(features); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 9 at 35.76; a missing slot returns 0.0.
     */
    public double splitFeature9At35_76(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 35.76) { return belowFeature9At35_76(features); }
        if (v9 > 35.76) { return aboveFeature9At35_76(features); }
        return Double.NaN;
    }

    /**
     * Values of slot 6 above 5.85 give 1.0, but a missing slot gives 0.0.
     */
    public double splitFeature6At5_85(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 5.85) { return belowFeature6At5_85(features); }
        if (v6 > 5.85) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 9 above 63.05 reach aboveFeature9At63_05.
     */
    public double splitFeature9At63_05(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 63.05) { return 0.0; }
        if (v9 > 63.05) { return aboveFeature9At63_05(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 5 and values up to 1.7 give 1.0.
     */
    public double splitFeature5At1_7(Object[] features) {
        Object o5 = features[5];
        if (o5 == null) return 1.0;
        double v5 = (Double) features[5];
        if (v5 <= 1.7) { return 1.0; }
        if (v5 > 1.7) { return aboveFeature5At1_7(features); }
        return Double.NaN;
    }

    /**
     * Uses the same slot and cut as splitFeature0At4, but differs from it. Here a missing slot and
     * values at most 4 give 0.0, and values above 4 go to gatedAboveFeature0At4 rather than
     * aboveFeature0At4.
     */
    public double splitFeature0Above4(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) features[0];
        if (v0 <= 4.0) { return 0.0; }
        if (v0 > 4.0) { return gatedAboveFeature0At4(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. A missing slot and values up to 277.2 give 1.0.
     */
    public double splitFeature10At277_2(Object[] features) {
        Object o10 = features[10];
        if (o10 == null) return 1.0;
        double v10 = (Double) features[10];
        if (v10 <= 277.2) { return 1.0; }
        if (v10 > 277.2) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 114.61; a missing slot returns 0.0.
     */
    public double splitFeature7At114_61(Object[] features) {
        Object o7 = features[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) features[7];
        if (v7 <= 114.61) { return belowFeature7At114_61(features); }
        if (v7 > 114.61) { return aboveFeature7At114_61(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 and values up to 2.0 give 1.0.
     */
    public double splitFeature2At2(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) features[2];
        if (v2 <= 2.0) { return 1.0; }
        if (v2 > 2.0) { return aboveFeature2At2(features); }
        return Double.NaN;
    }

    /**
     * A leaf node, the complement of flagFeature0AtMost33 for null and every number. Both nodes
     * return NaN for NaN.
     */
    public double flagFeature0Above33(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) features[0];
        if (v0 <= 33.0) { return 0.0; }
        if (v0 > 33.0) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. For example, 479.84 gives 0.0 and 480 gives 1.0.
     */
    public double splitFeature10At479_84(Object[] features) {
        Object o10 = features[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) features[10];
        if (v10 <= 479.84) { return 0.0; }
        if (v10 > 479.84) { return 1.0; }
        return Double.NaN;
    }

    /**
     * One of two nodes with a 2.0 leaf, so results are not limited to 0 and 1. A missing slot 4 or
     * a value at most 7.5 gives 2.0, and a value above 7.5 gives 0.0.
     */
    public double splitFeature4At7_5(Object[] features) {
        Object o4 = features[4];
        if (o4 == null) return 2.0;
        double v4 = (Double) features[4];
        if (v4 <= 7.5) { return 2.0; }
        if (v4 > 7.5) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2 at zero. Only strictly positive values give 1.0; 0.0 and -0.0 give
     * 0.0.
     */
    public double splitFeature2At0(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) features[2];
        if (v2 <= 0.0) { return 0.0; }
        if (v2 > 0.0) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 6 above 1.8 reach aboveFeature6At1_8.
     */
    public double splitFeature6At1_8(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 1.8) { return 0.0; }
        if (v6 > 1.8) { return aboveFeature6At1_8(features); }
        return Double.NaN;
    }

    /**
     * At most 5.9 on slot 4, the row moves to splitFeature8At55 on slot 8. For example, slot 4 = 5
     * with slot 8 = 50 gives 1.0.
     */
    public double splitFeature4At5_9(Object[] features) {
        Object o4 = features[4];
        if (o4 == null) return 0.0;
        double v4 = (Double) features[4];
        if (v4 <= 5.9) { return splitFeature8At55(features); }
        if (v4 > 5.9) { return aboveFeature4At5_9(features); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 scores 1.0, while values above 530.628 score 0.0.
     */
    public double splitFeature11At530_628(Object[] features) {
        Object o11 = features[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) features[11];
        if (v11 <= 530.628) { return belowFeature11At530_628(features); }
        if (v11 > 530.628) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate, and a missing slot 0 gives 1.0. Compare splitFeature0Above4, whose null
     * and below results differ.
     */
    public double splitFeature0At4(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) features[0];
        if (v0 <= 4.0) { return belowFeature0At4(features); }
        if (v0 > 4.0) { return aboveFeature0At4(features); }
        return Double.NaN;
    }

    /**
     * Values of slot 9 above 35.56 and a missing slot both give 0.0.
     */
    public double splitFeature9At35_56(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 35.56) { return belowFeature9At35_56(features); }
        if (v9 > 35.56) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values of slot 5 above 3.0 and a missing slot both give 0.0.
     */
    public double splitFeature5At3(Object[] features) {
        Object o5 = features[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) features[5];
        if (v5 <= 3.0) { return belowFeature5At3(features); }
        if (v5 > 3.0) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values of slot 8 above 127.316 and a missing slot both give 0.0.
     */
    public double splitFeature8At127_316(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) features[8];
        if (v8 <= 127.316) { return belowFeature8At127_316(features); }
        if (v8 > 127.316) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6. A missing slot and values up to 38.5 give 1.0.
     */
    public double splitFeature6At38_5(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) features[6];
        if (v6 <= 38.5) { return 1.0; }
        if (v6 > 38.5) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6 that gives 0.0 or 2.0 but never 1.0. For example, 10.25 gives 0.0 and
     * 10.3 gives 2.0.
     */
    public double splitFeature6At10_25(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 10.25) { return 0.0; }
        if (v6 > 10.25) { return 2.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 2 at 16.05; a missing slot returns 1.0.
     */
    public double splitFeature2At16_05(Object[] features) {
        Object o2 = features[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) features[2];
        if (v2 <= 16.05) { return belowFeature2At16_05(features); }
        if (v2 > 16.05) { return aboveFeature2At16_05(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 9. For example, 1.05 gives 0.0 and 1.1 gives 1.0.
     */
    public double splitFeature9At1_05(Object[] features) {
        Object o9 = features[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) features[9];
        if (v9 <= 1.05) { return 0.0; }
        if (v9 > 1.05) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 8 scores 1.0, while values above 42.0889 score 0.0.
     */
    public double splitFeature8At42_0889(Object[] features) {
        Object o8 = features[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) features[8];
        if (v8 <= 42.0889) { return belowFeature8At42_0889(features); }
        if (v8 > 42.0889) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Entered from splitFeature11At164_527 when slot 11 exceeds 164.527. Here the row is split on
     * slot 0 at 3.0, and a missing slot returns 0.0.
     */
    public double splitFeature0At3(Object[] features) {
        Object o0 = features[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) features[0];
        if (v0 <= 3.0) { return belowFeature0At3(features); }
        if (v0 > 3.0) { return aboveFeature0At3(features); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. A missing slot and values up to 78.09 give 1.0.
     */
    public double splitFeature10At78_09(Object[] features) {
        Object o10 = features[10];
        if (o10 == null) return 1.0;
        double v10 = (Double) features[10];
        if (v10 <= 78.09) { return 1.0; }
        if (v10 > 78.09) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6. For example, 1.95 gives 0.0 and 2.0 gives 1.0.
     */
    public double splitFeature6At1_95(Object[] features) {
        Object o6 = features[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) features[6];
        if (v6 <= 1.95) { return 0.0; }
        if (v6 > 1.95) { return 1.0; }
        return Double.NaN;
    }
/*
 * Scores an Object array by walking a decision tree in which each public method is one node. A
 * node reads a single slot, compares it as a Double against a fixed threshold, and either returns
 * a leaf of 0.0, 1.0 or 2.0 or hands the same array to another node method. Control only moves
 * downward through these calls, and no fields or other state are shared, so the score is simply
 * the leaf at the end of the chain of comparisons. Nodes come in two shapes, an if-block with a
 * preset default and a nested conditional expression. Both shapes return NaN when the tested value
 * is NaN. Every slot a path reads must hold a Double or null, and the array must be long enough
 * for the highest index that path reaches.
 */
/**
 * Decision-tree nodes: each method tests one feature of the input array against a threshold
 * and returns a leaf value or the result of the next node. A missing feature takes the
 * node's default value.
 */

	/**
	 * The preset value of a covers two cases: slot 7 being null, and slot 7 exceeding 66.16. So
	 * the missing case and the high side share the leaf 0.0. For example, 70.0 skips both inner
	 * branches and returns 0.0, while 66.16 itself reaches splitFeature7At66_16Low.
	 */
	public double splitFeature7At66_16(Object [] features) {
		// o is used only for the null test. The comparisons re-read features[7] and cast it to Double, so
		// a non-null element of any other type throws ClassCastException, and an array shorter
		// than eight entries throws ArrayIndexOutOfBoundsException.
		Object o = features[7];
		double a = 0.0;
		if(o!=null){
			// The else-if that follows can only be true for NaN. Any other Double is either <= or
			// > the threshold, but NaN fails both comparisons, so NaN overwrites the default
			// instead of falling through to it.
			if((Double) features[7] <= 66.16) {
		a = splitFeature7At66_16Low(features);
		} else if(!((Double) features[7] > 66.16)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * Same shape as the slot-7 node but with default 1.0, so a null slot 10 and a value above
	 * 165.09, such as 200.0, both score 1.0.
	 */
	public double splitFeature10At165_09(Object [] features) {
		Object o = features[10];
		double a = 1.0;
		if(o!=null){
			if((Double) features[10] <= 165.09) {
		a = splitFeature10At165_09Low(features);
		} else if(!((Double) features[10] > 165.09)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The conditional chain tests null first, then <= 5.25, then > 5.25. The final arm yields NaN
	 * only for a NaN input, because every other Double satisfies one of the two comparisons. For
	 * example, 5.25 goes to splitFeature2At5_25Low and 5.26 goes to splitFeature2At5_25High.
	 */
	public double splitFeature2At5_25(Object [] features) {
		return features[2] == null ? 0.0
				: ( (Double) features[2] <= 5.25 ? splitFeature2At5_25Low(features)
						: ( (Double) features[2] > 5.25 ? splitFeature2At5_25High(features) : Double.NaN ));
	}

	/**
	 * Slot 3 at or below 12.2667 continues in splitFeature3At12_2667Low, and above it the node
	 * returns the leaf 0.0. A null slot scores 2.0, which differs from the leaf on the high side.
	 */
	public double splitFeature3At12_2667(Object [] features) {
		return features[3] == null ? 2.0
				: ( (Double) features[3] <= 12.2667 ? splitFeature3At12_2667Low(features)
						: ( (Double) features[3] > 12.2667 ? 0.0 : Double.NaN ));
	}

	/**
	 * Only values above 2.0 descend further. The value 2.0 itself and null both give 1.0.
	 */
	public double splitFeature6At2_0(Object [] features) {
		return features[6] == null ? 1.0
				: ( (Double) features[6] <= 2.0 ? 1.0
						: ( (Double) features[6] > 2.0 ? splitFeature6At2_0High(features) : Double.NaN ));
	}

	/**
	 * A pure leaf node with no further calls: null or 170.24 and below give 1.0, and anything
	 * larger gives 0.0.
	 */
	public double splitFeature8At170_24(Object [] features) {
		return features[8] == null ? 1.0
				: ( (Double) features[8] <= 170.24 ? 1.0
						: ( (Double) features[8] > 170.24 ? 0.0 : Double.NaN ));
	}

	public double splitFeature2At0_15(Object [] features) {
		Object o = features[2];
		double a = 0.0;
		if(o!=null){
			if((Double) features[2] <= 0.15) {
		a = splitFeature2At0_15Low(features);
		} else if(!((Double) features[2] > 0.15)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature6At11_75(Object [] features) {
		return features[6] == null ? 0.0
				: ( (Double) features[6] <= 11.75 ? 0.0
						: ( (Double) features[6] > 11.75 ? 1.0 : Double.NaN ));
	}

	public double splitFeature7At49_29(Object [] features) {
		return features[7] == null ? 0.0
				: ( (Double) features[7] <= 49.29 ? splitFeature7At49_29Low(features)
						: ( (Double) features[7] > 49.29 ? splitFeature7At49_29High(features) : Double.NaN ));
	}

	public double splitFeature8At47_0489(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 47.0489 ? splitFeature8At47_0489Low(features)
						: ( (Double) features[8] > 47.0489 ? splitFeature8At47_0489High(features) : Double.NaN ));
	}

	/**
	 * Slot 9 at 34.04 or below and a null slot both give 2.0. Only larger values reach
	 * splitFeature9At34_04High.
	 */
	public double splitFeature9At34_04(Object [] features) {
		return features[9] == null ? 2.0
				: ( (Double) features[9] <= 34.04 ? 2.0
						: ( (Double) features[9] > 34.04 ? splitFeature9At34_04High(features) : Double.NaN ));
	}

	public double splitFeature7At32_11(Object [] features) {
		return features[7] == null ? 0.0
				: ( (Double) features[7] <= 32.11 ? 0.0
						: ( (Double) features[7] > 32.11 ? splitFeature7At32_11High(features) : Double.NaN ));
	}

	public double splitFeature11At36_7475(Object [] features) {
		return features[11] == null ? 1.0
				: ( (Double) features[11] <= 36.7475 ? 1.0
						: ( (Double) features[11] > 36.7475 ? splitFeature11At36_7475High(features) : Double.NaN ));
	}

	/**
	 * The low side delegates to scoreSlotNineE even though this node tests slot 5. A value of 0.2
	 * takes that path, 0.21 returns 0.0, and null returns 1.0.
	 */
	public double splitFeature5At0_2(Object [] features) {
		return features[5] == null ? 1.0
				: ( (Double) features[5] <= 0.2 ? scoreSlotNineE(features)
						: ( (Double) features[5] > 0.2 ? 0.0 : Double.NaN ));
	}

	public double splitFeature10At35_76(Object [] features) {
		return features[10] == null ? 1.0
				: ( (Double) features[10] <= 35.76 ? 1.0
						: ( (Double) features[10] > 35.76 ? 0.0 : Double.NaN ));
	}

	public double splitFeature11At45_5275(Object [] features) {
		Object o = features[11];
		double a = 1.0;
		if(o!=null){
			if((Double) features[11] <= 45.5275) {
		a = splitFeature11At45_5275Low(features);
		} else if(!((Double) features[11] > 45.5275)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature11At253_15(Object [] features) {
		Object o = features[11];
		double a = 1.0;
		if(o!=null){
			if((Double) features[11] <= 253.15) {
		a = splitFeature11At253_15Low(features);
		} else if(!((Double) features[11] > 253.15)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * Values at or below 10.7 continue in splitFeature2At9_0, values above 10.7 return 0.0, and
	 * null gives 1.0.
	 */
	public double splitFeature2At10_7(Object [] features) {
		return features[2] == null ? 1.0
				: ( (Double) features[2] <= 10.7 ? splitFeature2At9_0(features)
						: ( (Double) features[2] > 10.7 ? 0.0 : Double.NaN ));
	}

	/**
	 * Class 2.0 appears here only above 43.84. Null and smaller values give 0.0.
	 */
	public double splitFeature9At43_84(Object [] features) {
		return features[9] == null ? 0.0
				: ( (Double) features[9] <= 43.84 ? 0.0
						: ( (Double) features[9] > 43.84 ? 2.0 : Double.NaN ));
	}

	/**
	 * The comparison is against 115.0. So 115.01 takes the high side and keeps the default 0.0,
	 * while 115.0 continues in splitFeature11At75_85.
	 */
	public double splitFeature0At115_02(Object [] features) {
		Object o = features[0];
		double a = 0.0;
		if(o!=null){
			if((Double) features[0] <= 115.0) {
		a = splitFeature11At75_85(features);
		} else if(!((Double) features[0] > 115.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature8At20_24(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 20.24 ? splitFeature8At20_24Low(features)
						: ( (Double) features[8] > 20.24 ? splitFeature8At20_24High(features) : Double.NaN ));
	}

	public double splitFeature4At0_3(Object [] features) {
		return features[4] == null ? 1.0
				: ( (Double) features[4] <= 0.3 ? splitFeature4At0_3Low(features)
						: ( (Double) features[4] > 0.3 ? splitFeature4At0_3High(features) : Double.NaN ));
	}

	public double splitFeature6At0_05(Object [] features) {
		return features[6] == null ? 1.0
				: ( (Double) features[6] <= 0.05 ? 1.0
						: ( (Double) features[6] > 0.05 ? 0.0 : Double.NaN ));
	}

	public double splitFeature4At26_1(Object [] features) {
		Object o = features[4];
		double a = 0.0;
		if(o!=null){
			if((Double) features[4] <= 26.1) {
		a = splitFeature4At26_1Low(features);
		} else if(!((Double) features[4] > 26.1)) a = Double.NaN;
		}
		return a;
	}

    public double branchFeature0At1_0(Object[] features) { return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 1.0 ? slot8Threshold103Point422(features) : ((Double) features[0]).doubleValue() > 1.0 ? subtreeFeature0Above1_0(features) : Double.NaN; }

	public double splitFeature9At26_25(Object [] features) {
		return features[9] == null ? 0.0
				: ( (Double) features[9] <= 26.25 ? 0.0
						: ( (Double) features[9] > 26.25 ? splitFeature9At26_25High(features) : Double.NaN ));
	}

	/**
	 * Slot 3 up to 1.73333 and a missing value both give 1.0. Only larger values continue in
	 * splitFeature3At1_73333High.
	 */
	public double splitFeature3At1_73333(Object [] features) {
		return features[3] == null ? 1.0
				: ( (Double) features[3] <= 1.73333 ? 1.0
						: ( (Double) features[3] > 1.73333 ? splitFeature3At1_73333High(features) : Double.NaN ));
	}

	public double splitFeature3At2_0(Object [] features) {
		return features[3] == null ? 1.0
				: ( (Double) features[3] <= 2.0 ? splitFeature3At2_0Low(features)
						: ( (Double) features[3] > 2.0 ? 0.0 : Double.NaN ));
	}

	public double branchFeature0At33_0(Object [] features) {
		return features[0] == null ? 1.0
				: ( (Double) features[0] <= 33.0 ? branchFeature0At33_0Low(features)
						: ( (Double) features[0] > 33.0 ? branchFeature0At33_0High(features) : Double.NaN ));
	}

	public double splitFeature6At1_0(Object [] features) {
		return features[6] == null ? 1.0
				: ( (Double) features[6] <= 1.0 ? splitFeature6At1_0Low(features)
						: ( (Double) features[6] > 1.0 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At84_5156(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 84.5156 ? 0.0
						: ( (Double) features[8] > 84.5156 ? splitFeature8At84_5156High(features) : Double.NaN ));
	}

	/**
	 * An if-block node whose high side keeps the default 0.0: for example, 200.0 returns 0.0, and
	 * 118.147 continues in splitFeature11At118_147Low.
	 */
	public double splitFeature11At118_147(Object [] features) {
		Object o = features[11];
		double a = 0.0;
		if(o!=null){
			if((Double) features[11] <= 118.147) {
		a = splitFeature11At118_147Low(features);
		} else if(!((Double) features[11] > 118.147)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The low side re-enters branchFeature0At1_0, so a slot-6 value at or below 23.45 is next
	 * decided by slot 0 against 1.0. For example, features[6]=10.0 with features[0]=0.5 goes on to
	 * branchFeature0At1_0Low.
	 */
	public double splitFeature6At23_45(Object [] features) {
		return features[6] == null ? 0.0
				: ( (Double) features[6] <= 23.45 ? branchFeature0At1_0(features)
						: ( (Double) features[6] > 23.45 ? splitFeature6At23_45High(features) : Double.NaN ));
	}

	public double splitFeature3At8_66667(Object [] features) {
		return features[3] == null ? 0.0
				: ( (Double) features[3] <= 8.66667 ? splitFeature3At8_66667Low(features)
						: ( (Double) features[3] > 8.66667 ? splitFeature3At8_66667High(features) : Double.NaN ));
	}

	public double splitFeature11At84_6275(Object [] features) {
		return features[11] == null ? 1.0
				: ( (Double) features[11] <= 84.6275 ? splitFeature11At84_6275Low(features)
						: ( (Double) features[11] > 84.6275 ? 0.0 : Double.NaN ));
	}

	/**
	 * Slot 10 at or below 88.64 continues in splitFeature10At88_64Low. Null and larger values keep
	 * the default 0.0.
	 */
	public double splitFeature10At88_64(Object [] features) {
		Object o = features[10];
		double a = 0.0;
		if(o!=null){
			if((Double) features[10] <= 88.64) {
		a = splitFeature10At88_64Low(features);
		} else if(!((Double) features[10] > 88.64)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature10At10_89(Object [] features) {
		return features[10] == null ? 0.0
				: ( (Double) features[10] <= 10.89 ? splitFeature10At10_89Low(features)
						: ( (Double) features[10] > 10.89 ? 1.0 : Double.NaN ));
	}

	public double splitFeature3At18_2(Object [] features) {
		return features[3] == null ? 0.0
				: ( (Double) features[3] <= 18.2 ? 0.0
						: ( (Double) features[3] > 18.2 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At0_64(Object [] features) {
		return features[9] == null ? 0.0
				: ( (Double) features[9] <= 0.64 ? 0.0
						: ( (Double) features[9] > 0.64 ? splitFeature9At0_64High(features) : Double.NaN ));
	}

	public double splitFeature11At152_74(Object [] features) {
		return features[11] == null ? 0.0
				: ( (Double) features[11] <= 152.74 ? splitFeature11At152_74Low(features)
						: ( (Double) features[11] > 152.74 ? splitFeature11At152_74High(features) : Double.NaN ));
	}

	public double splitFeature2At4_65(Object [] features) {
		return features[2] == null ? 0.0
				: ( (Double) features[2] <= 4.65 ? 0.0
						: ( (Double) features[2] > 4.65 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At456_05(Object [] features) {
		return features[9] == null ? 0.0
				: ( (Double) features[9] <= 456.05 ? splitFeature9At456_05Low(features)
						: ( (Double) features[9] > 456.05 ? splitFeature9At456_05High(features) : Double.NaN ));
	}

	public double splitFeature5At0_6(Object [] features) {
		return features[5] == null ? 1.0
				: ( (Double) features[5] <= 0.6 ? 1.0
						: ( (Double) features[5] > 0.6 ? splitFeature5At0_6High(features) : Double.NaN ));
	}

	/**
	 * A leaf node with a wide threshold: only slot 11 above 471.547 returns 1.0, and everything
	 * else that is not NaN returns 0.0.
	 */
	public double splitFeature11At471_547(Object [] features) {
		return features[11] == null ? 0.0
				: ( (Double) features[11] <= 471.547 ? 0.0
						: ( (Double) features[11] > 471.547 ? 1.0 : Double.NaN ));
	}

	/**
	 * Here 2.0 is both the missing-value default and the low leaf, so null and 6.15 give 2.0 while
	 * 6.2 gives 0.0.
	 */
	public double splitFeature6At6_15(Object [] features) {
		return features[6] == null ? 2.0
				: ( (Double) features[6] <= 6.15 ? 2.0
						: ( (Double) features[6] > 6.15 ? 0.0 : Double.NaN ));
	}

	public double splitFeature3At8_8(Object [] features) {
		return features[3] == null ? 1.0
				: ( (Double) features[3] <= 8.8 ? 1.0
						: ( (Double) features[3] > 8.8 ? splitFeature3At8_8High(features) : Double.NaN ));
	}

	public double splitFeature8At111_849(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 111.849 ? splitFeature8At111_849Low(features)
						: ( (Double) features[8] > 111.849 ? splitFeature8At111_849High(features) : Double.NaN ));
	}

	/**
	 * Performs the same comparisons as splitFeature0At1_0, but values above 1.0 continue in
	 * gateFeature0At1_0High.
	 */
	public double gateFeature0At1_0(Object [] features) {
		return features[0] == null ? 1.0
				: ( (Double) features[0] <= 1.0 ? 1.0
						: ( (Double) features[0] > 1.0 ? gateFeature0At1_0High(features) : Double.NaN ));
	}

	/**
	 * Slot 4 at or below 3.0 continues in splitFeature4At3_0Low. Null and values above 3.0 return
	 * the default 0.0.
	 */
	public double splitFeature4At3_0(Object [] features) {
		Object o = features[4];
		double a = 0.0;
		if(o!=null){
			if((Double) features[4] <= 3.0) {
		a = splitFeature4At3_0Low(features);
		} else if(!((Double) features[4] > 3.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature10At43_64(Object [] features) {
		return features[10] == null ? 1.0
				: ( (Double) features[10] <= 43.64 ? splitFeature10At43_64Low(features)
						: ( (Double) features[10] > 43.64 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At80_24(Object [] features) {
		return features[8] == null ? 1.0
				: ( (Double) features[8] <= 80.24 ? splitFeature8At80_24Low(features)
						: ( (Double) features[8] > 80.24 ? splitFeature8At80_24High(features) : Double.NaN ));
	}

	/**
	 * Returns the same leaves as splitFeature0At33_0 for every input: null and values up to 33.0
	 * give 0.0, and larger values give 1.0.
	 */
	public double gateFeature0At33_0(Object [] features) {
		return features[0] == null ? 0.0
				: ( (Double) features[0] <= 33.0 ? 0.0
						: ( (Double) features[0] > 33.0 ? 1.0 : Double.NaN ));
	}

	public double splitFeature11At73_94(Object [] features) {
		return features[11] == null ? 1.0
				: ( (Double) features[11] <= 73.94 ? 1.0
						: ( (Double) features[11] > 73.94 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At4_05(Object [] features) {
		return features[6] == null ? 0.0
				: ( (Double) features[6] <= 4.05 ? 0.0
						: ( (Double) features[6] > 4.05 ? 1.0 : Double.NaN ));
	}

	public double splitFeature10At65_29(Object [] features) {
		return features[10] == null ? 0.0
				: ( (Double) features[10] <= 65.29 ? 0.0
						: ( (Double) features[10] > 65.29 ? splitFeature10At65_29High(features) : Double.NaN ));
	}

	/**
	 * Values above 7.7 chain into splitFeature0At115_02, so the score then depends on slot 0 as
	 * well. For example, features[5]=8.0 with features[0]=200.0 gives 0.0, and features[5]=7.7 returns 0.0 without
	 * reading slot 0.
	 */
	public double splitFeature5At7_7(Object [] features) {
		return features[5] == null ? 0.0
				: ( (Double) features[5] <= 7.7 ? 0.0
						: ( (Double) features[5] > 7.7 ? splitFeature0At115_02(features) : Double.NaN ));
	}

	public double splitFeature8At116_196(Object [] features) {
		return features[8] == null ? 1.0
				: ( (Double) features[8] <= 116.196 ? 1.0
						: ( (Double) features[8] > 116.196 ? splitFeature8At116_196High(features) : Double.NaN ));
	}

	/**
	 * Above 368.916 this node returns the leaf 1.0 directly. Smaller values continue in
	 * splitFeature8At368_916Low, and null gives 0.0.
	 */
	public double splitFeature8At368_916(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 368.916 ? splitFeature8At368_916Low(features)
						: ( (Double) features[8] > 368.916 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At8_89(Object [] features) {
		return features[9] == null ? 1.0
				: ( (Double) features[9] <= 8.89 ? splitFeature9At8_89Low(features)
						: ( (Double) features[9] > 8.89 ? 0.0 : Double.NaN ));
	}

	/**
	 * The default 0.0 is returned for null and for slot 0 above 6.0. Values of 6.0 and below
	 * continue in splitFeature0At6_0Low.
	 */
	public double splitFeature0At6_0(Object [] features) {
		Object o = features[0];
		double a = 0.0;
		if(o!=null){
			if((Double) features[0] <= 6.0) {
		a = splitFeature0At6_0Low(features);
		} else if(!((Double) features[0] > 6.0)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The test is on slot 4, but the low side calls splitFeature2At2_6. Values above 2.0 keep the
	 * default 0.0.
	 */
	public double splitFeature4At2_0(Object [] features) {
		Object o = features[4];
		double a = 0.0;
		if(o!=null){
			if((Double) features[4] <= 2.0) {
		a = splitFeature2At2_6(features);
		} else if(!((Double) features[4] > 2.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature4At3_4(Object [] features) {
		return features[4] == null ? 0.0
				: ( (Double) features[4] <= 3.4 ? splitFeature4At3_4Low(features)
						: ( (Double) features[4] > 3.4 ? splitFeature4At3_4High(features) : Double.NaN ));
	}

	public double splitFeature2At4_1(Object [] features) {
		return features[2] == null ? 1.0
				: ( (Double) features[2] <= 4.1 ? 1.0
						: ( (Double) features[2] > 4.1 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At1_65(Object [] features) {
		return features[6] == null ? 1.0
				: ( (Double) features[6] <= 1.65 ? 1.0
						: ( (Double) features[6] > 1.65 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At2_35(Object [] features) {
		return features[6] == null ? 1.0
				: ( (Double) features[6] <= 2.35 ? 1.0
						: ( (Double) features[6] > 2.35 ? 0.0 : Double.NaN ));
	}

	/**
	 * The default 0.0 covers null and values above 33.0. Values of 33.0 and below continue in
	 * scoreFeature0At33_0Low.
	 */
	public double scoreFeature0At33_0(Object [] features) {
		Object o = features[0];
		double a = 0.0;
		if(o!=null){
			if((Double) features[0] <= 33.0) {
		a = scoreFeature0At33_0Low(features);
		} else if(!((Double) features[0] > 33.0)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The default here is 1.0, so null or slot 8 above 256.462 gives 1.0. Values at or below the
	 * threshold go to splitF2At24_35.
	 */
	public double splitFeature8At256_462(Object [] features) {
		Object o = features[8];
		double a = 1.0;
		if(o!=null){
			if((Double) features[8] <= 256.462) {
		a = splitF2At24_35(features);
		} else if(!((Double) features[8] > 256.462)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature5At5_8(Object [] features) {
		return features[5] == null ? 0.0
				: ( (Double) features[5] <= 5.8 ? 0.0
						: ( (Double) features[5] > 5.8 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At5_69(Object [] features) {
		return features[9] == null ? 0.0
				: ( (Double) features[9] <= 5.69 ? 0.0
						: ( (Double) features[9] > 5.69 ? splitFeature9At5_69High(features) : Double.NaN ));
	}

	public double splitFeature0At3_0(Object [] features) {
		return features[0] == null ? 1.0
				: ( (Double) features[0] <= 3.0 ? 1.0
						: ( (Double) features[0] > 3.0 ? splitFeature0At3_0High(features) : Double.NaN ));
	}

	public double splitFeature8At45_8933(Object [] features) {
		return features[8] == null ? 1.0
				: ( (Double) features[8] <= 45.8933 ? 1.0
						: ( (Double) features[8] > 45.8933 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At112_56(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 112.56 ? 0.0
						: ( (Double) features[8] > 112.56 ? splitFeature8At112_56High(features) : Double.NaN ));
	}

	/**
	 * Slot 11 up to 572.75 continues in splitFeature11At572_75Low. Larger values return 0.0, and
	 * null returns 1.0.
	 */
	public double splitFeature11At572_75(Object [] features) {
		return features[11] == null ? 1.0
				: ( (Double) features[11] <= 572.75 ? splitFeature11At572_75Low(features)
						: ( (Double) features[11] > 572.75 ? 0.0 : Double.NaN ));
	}

	public double splitFeature11At68_64(Object [] features) {
		return features[11] == null ? 0.0
				: ( (Double) features[11] <= 68.64 ? splitFeature11At68_64Low(features)
						: ( (Double) features[11] > 68.64 ? splitFeature11At68_64High(features) : Double.NaN ));
	}

	public double splitFeature4At4_5(Object [] features) {
		return features[4] == null ? 0.0
				: ( (Double) features[4] <= 4.5 ? splitFeature4At4_5Low(features)
						: ( (Double) features[4] > 4.5 ? splitFeature4At4_5High(features) : Double.NaN ));
	}

	/**
	 * Slot 0 up to 10.0 returns the leaf 0.0. Only larger values reach branchFeature0At10_0High.
	 */
	public double branchFeature0At10_0(Object [] features) {
		return features[0] == null ? 0.0
				: ( (Double) features[0] <= 10.0 ? 0.0
						: ( (Double) features[0] > 10.0 ? branchFeature0At10_0High(features) : Double.NaN ));
	}

	public double splitFeature8At67_04(Object [] features) {
		return features[8] == null ? 0.0
				: ( (Double) features[8] <= 67.04 ? 0.0
						: ( (Double) features[8] > 67.04 ? 1.0 : Double.NaN ));
	}

	/**
	 * Slot 0 above 11.0 returns 2.0, for example 12.0, while 11.0 itself returns 0.0, as does
	 * null.
	 */
	public double splitFeature0At11_0(Object [] features) {
		return features[0] == null ? 0.0
				: ( (Double) features[0] <= 11.0 ? 0.0
						: ( (Double) features[0] > 11.0 ? 2.0 : Double.NaN ));
	}

	public double splitFeature5At9_1(Object [] features) {
		return features[5] == null ? 0.0
				: ( (Double) features[5] <= 9.1 ? 0.0
						: ( (Double) features[5] > 9.1 ? 1.0 : Double.NaN ));
	}

	/**
	 * Slot 7 above 27.26 gives 1.0, while null and values of 27.26 and below give 0.0.
	 */
	public double splitFeature7At27_26(Object [] features) {
		return features[7] == null ? 0.0
				: ( (Double) features[7] <= 27.26 ? 0.0
						: ( (Double) features[7] > 27.26 ? 1.0 : Double.NaN ));
	}
/*
 * Scores one row of features by walking a decision tree. The row is an Object array whose slots 0
 * to 11 hold boxed Doubles or nulls. Each node is a public method that reads exactly one slot and
 * either returns a leaf value of 0.0, 1.0 or 2.0 or passes the same array to another node. Nothing
 * is stored between calls and the class has no fields, so nodes can run in any order and share
 * only the array they read. classify is the ArrayTask entry point: it takes the root score from
 * evaluateTree and turns it into an integer class. In every node a value equal to the threshold
 * takes the lower branch.
 */
/**
 * Decision tree nodes over a feature array. Each node tests one feature against a
 * threshold and either returns a class value or defers to a child node; a missing
 * feature takes a fixed default and a value that compares neither way yields NaN.
 */

    /**
     * The null check short-circuits the && before the cast, so a missing features[2] never unboxes and
     * shares the 0.0 branch with values at or below 2.5. For example, 2.5 gives 0.0 and 2.6 gives
     * 1.0. A NaN in the slot passes the negated test, fails the > test and returns NaN.
     */
    public double splitFeature2At2_5(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.5)
                ? ((Double) features[2]).doubleValue() > 2.5 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A missing features[4] returns 1.0 without descending. Zero and any negative value go to the below
     * child; any positive value goes to the above child. As in every node, an element that is not
     * a Double throws ClassCastException at the cast.
     */
    public double splitFeature4At0_0A(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0A(features)
                : ((Double) features[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0A(features) : Double.NaN;
    }

    /**
     * Uses the same short-circuit form as splitFeature2At2_5, applied to slot 7: null or at most
     * 14.56 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature7At14_56(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 14.56)
                ? ((Double) features[7]).doubleValue() > 14.56 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Null and values at or below 170.947 give 1.0, and larger values give 0.0. When it is called
     * from splitFeature7At184_55, the two nodes split slot 7 into three bands.
     */
    public double splitFeature7At170_947(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 170.947)
                ? ((Double) features[7]).doubleValue() > 170.947 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * The leaves are the reverse of most short-circuit nodes: null or at most 8.25 gives 1.0, and
     * above gives 0.0.
     */
    public double splitFeature6At8_25(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 8.25)
                ? ((Double) features[6]).doubleValue() > 8.25 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Tests slot 7 twice in a row, with splitFeature7At170_947 as the lower child. Traced: 100.0
     * gives 1.0, 175.0 gives 0.0 and 200.0 gives 1.0. A null stops here with 0.0 and never reaches
     * the inner node's null default of 1.0.
     */
    public double splitFeature7At184_55(Object[] features) {
        return features[7] == null ? 0.0
                : ((Double) features[7]).doubleValue() <= 184.55 ? splitFeature7At170_947(features)
                : ((Double) features[7]).doubleValue() > 184.55 ? 1.0 : Double.NaN;
    }

    /**
     * A null gives 0.0 while values above 62.1275 give 1.0, so a missing slot 7 is not scored like
     * a large value.
     */
    public double splitFeature7At62_1275(Object[] features) {
        return features[7] == null ? 0.0
                : ((Double) features[7]).doubleValue() <= 62.1275 ? nodeBelowFeature7At62_1275(features)
                : ((Double) features[7]).doubleValue() > 62.1275 ? 1.0 : Double.NaN;
    }

    /**
     * Both sides of the slot 11 test descend further, and only a null stops here, with 0.0. Any
     * path that reads features[11] needs an array of at least 12 elements, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public double splitFeature11At289_328(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 289.328 ? nodeBelowFeature11At289_328(features)
                : ((Double) features[11]).doubleValue() > 289.328 ? nodeAboveFeature11At289_328(features) : Double.NaN;
    }

    /**
     * A null features[7] defaults to 1.0. A value of exactly 49.1875 goes to the below child.
     */
    public double splitFeature7At49_1875(Object[] features) {
        return features[7] == null ? 1.0
                : ((Double) features[7]).doubleValue() <= 49.1875 ? nodeBelowFeature7At49_1875(features)
                : ((Double) features[7]).doubleValue() > 49.1875 ? nodeAboveFeature7At49_1875(features) : Double.NaN;
    }

    /**
     * A null defaults to 1.0, while values above 7.8 end at 0.0, so here a missing slot is not
     * treated like a large value.
     */
    public double splitFeature3At7_8(Object[] features) {
        return features[3] == null ? 1.0
                : ((Double) features[3]).doubleValue() <= 7.8 ? nodeBelowFeature3At7_8(features)
                : ((Double) features[3]).doubleValue() > 7.8 ? 0.0 : Double.NaN;
    }

    /**
     * A null or a value up to 31.94 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature7At31_94(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 31.94)
                ? ((Double) features[7]).doubleValue() > 31.94 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * One of the few nodes with a 2.0 leaf: values above 536.35 return 2.0 directly, a null
     * returns 0.0, and the rest descend.
     */
    public double splitFeature11At536_35(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 536.35 ? nodeBelowFeature11At536_35(features)
                : ((Double) features[11]).doubleValue() > 536.35 ? 2.0 : Double.NaN;
    }

    /**
     * Statement form of a node: result starts with the value shared by the missing-slot case and the
     * above-threshold case, so only the below and NaN cases reassign it.
     */
    public double splitFeature7At73_0475(Object[] features) {
        Object slot = features[7];
        double result = 1.0;
        // A null features[7] skips both tests and keeps 1.0, the same result as a value above 73.0475.
        if (slot != null) {
            // The cast auto-unboxes for the comparison. Values at or below 73.0475 defer to
            // splitFeature4At0_0A, which switches to testing slot 4.
            if ((Double) features[7] <= 73.0475) {
                result = splitFeature4At0_0A(features);
            } else if (!((Double) features[7] > 73.0475)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * A null gives 0.0, and both sides of 3.2 on slot 4 descend to further nodes.
     */
    public double splitFeature4At3_2(Object[] features) {
        return features[4] == null ? 0.0
                : ((Double) features[4]).doubleValue() <= 3.2 ? nodeBelowFeature4At3_2(features)
                : ((Double) features[4]).doubleValue() > 3.2 ? nodeAboveFeature4At3_2(features) : Double.NaN;
    }

    /**
     * A null or a value up to 3.35 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature6At3_35(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.35)
                ? ((Double) features[6]).doubleValue() > 3.35 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Has the same threshold as splitFeature6At3_35 but reads slot 2, so the two nodes cannot
     * stand in for each other.
     */
    public double splitFeature2At3_35(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.35)
                ? ((Double) features[2]).doubleValue() > 3.35 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * result starts at 0.0, which covers both a null slot and values above 10.6. Only values at or
     * below 10.6 descend.
     */
    public double splitFeature6At10_6(Object[] features) {
        Object slot = features[6];
        double result = 0.0;
        if (slot != null) {
            if ((Double) features[6] <= 10.6) {
                result = nodeBelowFeature6At10_6(features);
            } else if (!((Double) features[6] > 10.6)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * A null gives 0.0, values above 3.95 give 1.0, and the rest descend.
     */
    public double splitFeature2At3_95(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 3.95 ? nodeBelowFeature2At3_95(features)
                : ((Double) features[2]).doubleValue() > 3.95 ? 1.0 : Double.NaN;
    }

    /**
     * A null gives 1.0 and values above 9.0 give 0.0, the reverse pairing of splitFeature2At3_95.
     */
    public double splitFeature0At9_0(Object[] features) {
        return features[0] == null ? 1.0
                : ((Double) features[0]).doubleValue() <= 9.0 ? nodeBelowFeature0At9_0(features)
                : ((Double) features[0]).doubleValue() > 9.0 ? 0.0 : Double.NaN;
    }

    /**
     * A null or a value at most 3.6 gives 2.0, and larger values give 0.0, so a missing slot 5
     * scores like a small one.
     */
    public double splitFeature5At3_6(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 3.6)
                ? ((Double) features[5]).doubleValue() > 3.6 ? 0.0 : Double.NaN : 2.0;
    }

    /**
     * A null gives 0.0, values above 94.4622 give 1.0, and the rest descend.
     */
    public double splitFeature8At94_4622(Object[] features) {
        return features[8] == null ? 0.0
                : ((Double) features[8]).doubleValue() <= 94.4622 ? nodeBelowFeature8At94_4622(features)
                : ((Double) features[8]).doubleValue() > 94.4622 ? 1.0 : Double.NaN;
    }

    /**
     * Values above 1.6 chain to splitFeature3At1_26667, which itself descends only above 1.26667.
     * For example, features[4] = 2.0 with features[3] = 1.0 ends at 0.0.
     */
    public double splitFeature4At1_6(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 1.6)
                ? ((Double) features[4]).doubleValue() > 1.6 ? splitFeature3At1_26667(features) : Double.NaN : 0.0;
    }

    /**
     * A null or a value up to 5.65 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature6At5_65(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 5.65)
                ? ((Double) features[6]).doubleValue() > 5.65 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Only values above 10.0 descend; everything else, including a null, gives 0.0.
     */
    public double splitFeature4At10_0(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 10.0)
                ? ((Double) features[4]).doubleValue() > 10.0 ? nodeAboveFeature4At10_0(features) : Double.NaN : 0.0;
    }

    /**
     * A null gives 1.0, and both sides of 127.44 descend.
     */
    public double splitFeature7At127_44(Object[] features) {
        return features[7] == null ? 1.0
                : ((Double) features[7]).doubleValue() <= 127.44 ? nodeBelowFeature7At127_44(features)
                : ((Double) features[7]).doubleValue() > 127.44 ? nodeAboveFeature7At127_44(features) : Double.NaN;
    }

    /**
     * Only values above 1.6 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature2At1_6(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 1.6)
                ? ((Double) features[2]).doubleValue() > 1.6 ? nodeAboveFeature2At1_6(features) : Double.NaN : 1.0;
    }

    /**
     * result starts at 1.0, shared by a null and by values above 143.01. Only values at or below 143.01
     * descend.
     */
    public double splitFeature10At143_01(Object[] features) {
        Object slot = features[10];
        double result = 1.0;
        if (slot != null) {
            if ((Double) features[10] <= 143.01) {
                result = nodeBelowFeature10At143_01(features);
            } else if (!((Double) features[10] > 143.01)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * A null gives 1.0, and both sides of 373.44 descend.
     */
    public double splitFeature10At373_44(Object[] features) {
        return features[10] == null ? 1.0
                : ((Double) features[10]).doubleValue() <= 373.44 ? nodeBelowFeature10At373_44(features)
                : ((Double) features[10]).doubleValue() > 373.44 ? nodeAboveFeature10At373_44(features) : Double.NaN;
    }

    /**
     * Only values above 93.96 descend, otherwise 0.0. splitFeature7At93_84 is a separate node on
     * the same slot with a nearly equal threshold, and the two return different things.
     */
    public double splitFeature7At93_96(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 93.96)
                ? ((Double) features[7]).doubleValue() > 93.96 ? nodeAboveFeature7At93_96(features) : Double.NaN : 0.0;
    }

    /**
     * Values above 1.9 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature6At1_9(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.9)
                ? ((Double) features[6]).doubleValue() > 1.9 ? nodeAboveFeature6At1_9(features) : Double.NaN : 1.0;
    }

    /**
     * Values above 4.8 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature2At4_8(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 4.8)
                ? ((Double) features[2]).doubleValue() > 4.8 ? nodeAboveFeature2At4_8(features) : Double.NaN : 0.0;
    }

    /**
     * splitFeature4At0_1B uses the same slot and threshold. The A and B suffixes separate nodes
     * with different children, not different comparisons.
     */
    public double splitFeature4At0_1A(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.1 ? nodeBelowFeature4At0_1A(features)
                : ((Double) features[4]).doubleValue() > 0.1 ? nodeAboveFeature4At0_1A(features) : Double.NaN;
    }

    /**
     * Values above 2.95 chain to splitFeature8At6_77333, which returns 1.0 when features[8] is null.
     */
    public double splitFeature2At2_95(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 2.95 ? nodeBelowFeature2At2_95(features)
                : ((Double) features[2]).doubleValue() > 2.95 ? splitFeature8At6_77333(features) : Double.NaN;
    }

    // Maps the root score to a class: [1, 2) gives 2, [2, 3) gives 3, anything else 1.
    @Override
    public int classify(Object[] features) throws Exception {
        // The tree score is the only input. Traced: 0.0 fails the first test and gives 1, 1.0
        // gives 2, and 2.0 gives 3.
        double score = evaluateTree(features);
        // 3.0 survives only when score lies in [2, 3), because the else-if assigns 1.0 to everything
        // the first test did not catch.
        double classValue = 3.0;
        if (score >= 1.0 && score < 2.0) {
            classValue = 2.0;
        } else if (!(score >= 2.0) || !(score < 3.0)) {
            classValue = 1.0;
        }
        // The cast is exact because classValue only ever holds 1.0, 2.0 or 3.0.
        return (int) classValue;
    }

    /**
     * Only values above 1.26667 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature3At1_26667(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 1.26667)
                ? ((Double) features[3]).doubleValue() > 1.26667 ? nodeAboveFeature3At1_26667(features) : Double.NaN : 0.0;
    }

    /**
     * Compares exactly like splitFeature4At0_0A but leads to different children.
     */
    public double splitFeature4At0_0B(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0B(features)
                : ((Double) features[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0B(features) : Double.NaN;
    }

    /**
     * Values above 5.8 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature2At5_8(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 5.8)
                ? ((Double) features[2]).doubleValue() > 5.8 ? nodeAboveFeature2At5_8(features) : Double.NaN : 0.0;
    }

    /**
     * A missing slot 11 returns 2.0 here rather than 0.0 or 1.0, and both sides of 379.19 descend.
     */
    public double splitFeature11At379_19(Object[] features) {
        return features[11] == null ? 2.0
                : ((Double) features[11]).doubleValue() <= 379.19 ? nodeBelowFeature11At379_19(features)
                : ((Double) features[11]).doubleValue() > 379.19 ? nodeAboveFeature11At379_19(features) : Double.NaN;
    }

    /**
     * Reached from splitFeature0At1_0. A null or a value up to 58.24 gives 0.0, and anything
     * greater gives 1.0.
     */
    public double splitFeature10At58_24(Object[] features) {
        return features[10] != null && !(((Double) features[10]).doubleValue() <= 58.24)
                ? ((Double) features[10]).doubleValue() > 58.24 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 280.027 gives 1.0, and larger values give
     * 0.0.
     */
    public double splitFeature8At280_027(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 280.027)
                ? ((Double) features[8]).doubleValue() > 280.027 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 6.95 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature2At6_95(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 6.95)
                ? ((Double) features[2]).doubleValue() > 6.95 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * A null or a value at most 10.3 gives 2.0, and larger values give 0.0.
     */
    public double splitFeature4At10_3(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 10.3)
                ? ((Double) features[4]).doubleValue() > 10.3 ? 0.0 : Double.NaN : 2.0;
    }

    public double splitFeature2At8_4(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 8.4)
                ? ((Double) features[2]).doubleValue() > 8.4 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Values above 24.8475 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature11At24_8475(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 24.8475)
                ? ((Double) features[11]).doubleValue() > 24.8475 ? nodeAboveFeature11At24_8475(features) : Double.NaN : 1.0;
    }

    /**
     * Values above 33.0 descend. splitFeature0At33_0B makes the same comparison but ends in 0.0 or
     * 1.0 leaves.
     */
    public double splitFeature0At33_0A(Object[] features) {
        return features[0] != null && !(((Double) features[0]).doubleValue() <= 33.0)
                ? ((Double) features[0]).doubleValue() > 33.0 ? nodeAboveFeature0At33_0A(features) : Double.NaN : 1.0;
    }

    /**
     * A null gives 1.0, and both sides of 144.26 descend.
     */
    public double splitFeature11At144_26(Object[] features) {
        return features[11] == null ? 1.0
                : ((Double) features[11]).doubleValue() <= 144.26 ? nodeBelowFeature11At144_26(features)
                : ((Double) features[11]).doubleValue() > 144.26 ? nodeAboveFeature11At144_26(features) : Double.NaN;
    }

    public double splitFeature6At3_4(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.4)
                ? ((Double) features[6]).doubleValue() > 3.4 ? nodeAboveFeature6At3_4(features) : Double.NaN : 1.0;
    }

    /**
     * A null gives 0.0, and both sides of 2.85 descend.
     */
    public double splitFeature2At2_85(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 2.85 ? nodeBelowFeature2At2_85(features)
                : ((Double) features[2]).doubleValue() > 2.85 ? nodeAboveFeature2At2_85(features) : Double.NaN;
    }

    /**
     * A null gives 0.0, and both sides of 1.04 descend.
     */
    public double splitFeature9At1_04(Object[] features) {
        return features[9] == null ? 0.0
                : ((Double) features[9]).doubleValue() <= 1.04 ? nodeBelowFeature9At1_04(features)
                : ((Double) features[9]).doubleValue() > 1.04 ? nodeAboveFeature9At1_04(features) : Double.NaN;
    }

    public double splitFeature11At43_46(Object[] features) {
        return features[11] == null ? 1.0
                : ((Double) features[11]).doubleValue() <= 43.46 ? nodeBelowFeature11At43_46(features)
                : ((Double) features[11]).doubleValue() > 43.46 ? nodeAboveFeature11At43_46(features) : Double.NaN;
    }

    /**
     * A null gives 1.0, and both sides of 6.77333 descend.
     */
    public double splitFeature8At6_77333(Object[] features) {
        return features[8] == null ? 1.0
                : ((Double) features[8]).doubleValue() <= 6.77333 ? nodeBelowFeature8At6_77333(features)
                : ((Double) features[8]).doubleValue() > 6.77333 ? nodeAboveFeature8At6_77333(features) : Double.NaN;
    }

    /**
     * result starts at 0.0 for both a null and values above 4.05. Only values at or below 4.05 descend.
     */
    public double splitFeature2At4_05(Object[] features) {
        Object slot = features[2];
        double result = 0.0;
        if (slot != null) {
            if ((Double) features[2] <= 4.05) {
                result = nodeBelowFeature2At4_05(features);
            } else if (!((Double) features[2] > 4.05)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    public double splitFeature9At27_24(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 27.24)
                ? ((Double) features[9]).doubleValue() > 27.24 ? nodeAboveFeature9At27_24(features) : Double.NaN : 1.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 4.75 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature6At4_75(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 4.75)
                ? ((Double) features[6]).doubleValue() > 4.75 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitFeature8At161_182(Object[] features) {
        return features[8] == null ? 0.0
                : ((Double) features[8]).doubleValue() <= 161.182 ? nodeBelowFeature8At161_182(features)
                : ((Double) features[8]).doubleValue() > 161.182 ? nodeAboveFeature8At161_182(features) : Double.NaN;
    }

    public double splitFeature8At28_4622(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 28.4622)
                ? ((Double) features[8]).doubleValue() > 28.4622 ? nodeAboveFeature8At28_4622(features) : Double.NaN : 1.0;
    }

    /**
     * A null gives 0.0, values above 1.2 give 1.0, and the rest descend.
     */
    public double splitFeature5At1_2(Object[] features) {
        return features[5] == null ? 0.0
                : ((Double) features[5]).doubleValue() <= 1.2 ? nodeBelowFeature5At1_2(features)
                : ((Double) features[5]).doubleValue() > 1.2 ? 1.0 : Double.NaN;
    }

    public double splitFeature2At3_2(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.2)
                ? ((Double) features[2]).doubleValue() > 3.2 ? nodeAboveFeature2At3_2(features) : Double.NaN : 1.0;
    }

    /**
     * A null gives 1.0, and both sides of 106.49 descend.
     */
    public double splitFeature7At106_49(Object[] features) {
        return features[7] == null ? 1.0
                : ((Double) features[7]).doubleValue() <= 106.49 ? nodeBelowFeature7At106_49(features)
                : ((Double) features[7]).doubleValue() > 106.49 ? nodeAboveFeature7At106_49(features) : Double.NaN;
    }

    /**
     * Ends in 0.0 or 1.0 leaves rather than descending above 33.0 as splitFeature0At33_0A does.
     */
    public double splitFeature0At33_0B(Object[] features) {
        return features[0] != null && !(((Double) features[0]).doubleValue() <= 33.0)
                ? ((Double) features[0]).doubleValue() > 33.0 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitFeature5At48_7(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 48.7)
                ? ((Double) features[5]).doubleValue() > 48.7 ? nodeAboveFeature5At48_7(features) : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0, and both sides of 2.25 descend.
     */
    public double splitFeature6At2_25(Object[] features) {
        return features[6] == null ? 0.0
                : ((Double) features[6]).doubleValue() <= 2.25 ? nodeBelowFeature6At2_25(features)
                : ((Double) features[6]).doubleValue() > 2.25 ? nodeAboveFeature6At2_25(features) : Double.NaN;
    }

    /**
     * result starts at 1.0 for both a null and values above 2.2. Only values at or below 2.2 descend.
     */
    public double splitFeature3At2_2(Object[] features) {
        Object slot = features[3];
        double result = 1.0;
        if (slot != null) {
            if ((Double) features[3] <= 2.2) {
                result = nodeBelowFeature3At2_2(features);
            } else if (!((Double) features[3] > 2.2)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    public double splitFeature2At3_5(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 3.5 ? nodeBelowFeature2At3_5(features)
                : ((Double) features[2]).doubleValue() > 3.5 ? nodeAboveFeature2At3_5(features) : Double.NaN;
    }

    /**
     * A null gives 0.0, values above 6.2 give 1.0, and the rest descend.
     */
    public double splitFeature6At6_2(Object[] features) {
        return features[6] == null ? 0.0
                : ((Double) features[6]).doubleValue() <= 6.2 ? nodeBelowFeature6At6_2(features)
                : ((Double) features[6]).doubleValue() > 6.2 ? 1.0 : Double.NaN;
    }

    /**
     * Differs from splitFeature7At93_96: values above 93.84 give 1.0 directly instead of
     * descending.
     */
    public double splitFeature7At93_84(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 93.84)
                ? ((Double) features[7]).doubleValue() > 93.84 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * result starts at 0.0 for both a null and values above 0.466667. Only values at or below 0.466667
     * descend.
     */
    public double splitFeature3At0_466667(Object[] features) {
        Object slot = features[3];
        double result = 0.0;
        if (slot != null) {
            if ((Double) features[3] <= 0.466667) {
                result = nodeBelowFeature3At0_466667(features);
            } else if (!((Double) features[3] > 0.466667)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * A null gives 1.0 and values above 1.95 give 0.0.
     */
    public double splitFeature2At1_95(Object[] features) {
        return features[2] == null ? 1.0
                : ((Double) features[2]).doubleValue() <= 1.95 ? nodeBelowFeature2At1_95(features)
                : ((Double) features[2]).doubleValue() > 1.95 ? 0.0 : Double.NaN;
    }

    public double splitFeature7At35_89(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 35.89)
                ? ((Double) features[7]).doubleValue() > 35.89 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Shaped like splitFeature0At0_0: the null is tested alone and defaults to 0.0, whereas
     * splitFeature4At0_0A and splitFeature4At0_0B default to 1.0.
     */
    public double splitFeature4At0_0C(Object[] features) {
        return features[4] != null
                ? ((Double) features[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0C(features)
                : ((Double) features[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0C(features) : Double.NaN : 0.0;
    }

    public double splitFeature3At6_4(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 6.4)
                ? ((Double) features[3]).doubleValue() > 6.4 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitFeature9At68_65(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 68.65)
                ? ((Double) features[9]).doubleValue() > 68.65 ? nodeAboveFeature9At68_65(features) : Double.NaN : 1.0;
    }

    public double splitFeature6At3_5(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.5)
                ? ((Double) features[6]).doubleValue() > 3.5 ? nodeAboveFeature6At3_5(features) : Double.NaN : 1.0;
    }

    public double splitFeature6At3_15(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.15)
                ? ((Double) features[6]).doubleValue() > 3.15 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0, values above 87.56 give 1.0, and the rest descend.
     */
    public double splitFeature7At87_56(Object[] features) {
        return features[7] == null ? 0.0
                : ((Double) features[7]).doubleValue() <= 87.56 ? nodeBelowFeature7At87_56(features)
                : ((Double) features[7]).doubleValue() > 87.56 ? 1.0 : Double.NaN;
    }

    /**
     * Same threshold as splitFeature4At0_1A, but values above 0.1 end at 0.0 instead of
     * descending.
     */
    public double splitFeature4At0_1B(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.1 ? nodeBelowFeature4At0_1B(features)
                : ((Double) features[4]).doubleValue() > 0.1 ? 0.0 : Double.NaN;
    }

    public double splitFeature10At59_01(Object[] features) {
        return features[10] != null && !(((Double) features[10]).doubleValue() <= 59.01)
                ? ((Double) features[10]).doubleValue() > 59.01 ? nodeAboveFeature10At59_01(features) : Double.NaN : 1.0;
    }

    public double splitFeature2At9_0(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 9.0)
                ? ((Double) features[2]).doubleValue() > 9.0 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 1.85 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature6At1_85(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.85)
                ? ((Double) features[6]).doubleValue() > 1.85 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitFeature5At7_3(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 7.3)
                ? ((Double) features[5]).doubleValue() > 7.3 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Values above 14.01 descend; a null or a smaller value gives 0.0. Reading features[11] requires an
     * array of at least 12 elements.
     */
    public double splitFeature11At14_01(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 14.01)
                ? ((Double) features[11]).doubleValue() > 14.01 ? nodeAboveFeature11At14_01(features) : Double.NaN : 0.0;
    }
/*
 * Scores a row of features held in an Object array by walking a decision tree whose nodes are the
 * public methods here. Each node reads one slot, unboxes it as a Double and compares it with a
 * fixed threshold. Values at or below the threshold take one child and larger values take the
 * other, where a child is either a constant class value (0, 1 or 2) or a call to another node. The
 * only state is the array, which is passed down unchanged, so any node can serve as the root of a
 * subtree. Every slot a node reads must hold a Double or null, since any other type raises
 * ClassCastException. A NaN value fails both comparisons and yields Double.NaN.
 */
/**
 * Decision-tree nodes: each method splits on one feature slot and either returns a class
 * value or delegates to the next node. A missing feature takes the node's default value.
 */

    /**
     * Slot 9 equal to 184.04 takes the lower branch because the test is <=, so 184.05 is the first
     * value sent to slot10Threshold536Point21. A null slot 9 yields 0 without consulting either
     * child.
     */
    public double scoreSlot9At184p04(Object[] features) {
        // The null test must come before the cast, because unboxing a null Double would throw
        // NullPointerException; every node keeps this order.
        if (features[9] == null)
            return 0;
        else if (((Double) features[9]).doubleValue() <= 184.04)
            return splitFeature11At84_4275(features);
        else if (((Double) features[9]).doubleValue() > 184.04)
            return slot10Threshold536Point21(features);
        else
            return Double.NaN;
    }

    /**
     * Only a slot 6 value at or below 6.05 reaches scoreFeature7At44_96, while a null slot or any
     * larger value such as 6.06 ends at class 0.
     */
    public double scoreSlot6At6p05(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 6.05)
            return scoreFeature7At44_96(features);
        else if (((Double) features[6]).doubleValue() > 6.05)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 values of 1.0 or less, including 0 and negatives, defer to splitF11At21_55, while 1.5
     * or a null slot returns 0.
     */
    public double scoreSlot5At1p0(Object[] features) {
        if (features[5] == null)
            return 0;
        else if (((Double) features[5]).doubleValue() <= 1.0)
            return splitF11At21_55(features);
        else if (((Double) features[5]).doubleValue() > 1.0)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both outcomes delegate: slot 7 of 23.69 goes to tierFeature3At1Point13 and 23.70 goes to
     * splitFeature2At1_6, while a null slot stops here at 0.
     */
    public double scoreSlot7At23p69(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 23.6900)
            return tierFeature3At1Point13(features);
        else if (((Double) features[7]).doubleValue() > 23.6900)
            return splitFeature2At1_6(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 of 12.35 follows splitFeature9At34_04 and 12.36 follows scoreFeature0At10Alt; null
     * short-circuits to 0.
     */
    public double scoreSlot6At12p35(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 12.35)
            return splitFeature9At34_04(features);
        else if (((Double) features[6]).doubleValue() > 12.35)
            return scoreFeature0At10Alt(features);
        else
            return Double.NaN;
    }

    /**
     * Null defaults to 1 here, matching the above-threshold leaf, so a missing slot 2 scores like
     * a value of 2.0. Only values at or below 1.0 reach splitOnF11At79Point26.
     */
    public double scoreSlot2At1p0(Object[] features) {
        if (features[2] == null)
            return 1;
        else if (((Double) features[2]).doubleValue() <= 1.0)
            return splitF11At79_26(features);
        else if (((Double) features[2]).doubleValue() > 1.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 0 of 4.0 or null gives 0, and 4.5 gives 1.
     */
    public double scoreSlot0At4p0(Object[] features) {
        if (features[0] == null)
            return 0;
        else if (((Double) features[0]).doubleValue() <= 4.0)
            return 0;
        else if (((Double) features[0]).doubleValue() > 4.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 at exactly 246.827 goes to scoreFeature2At8_4 and anything larger goes to
     * splitF3At11p1333; null returns 0.
     */
    public double scoreSlot7At246p827(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 246.827)
            return scoreFeature2At8_4(features);
        else if (((Double) features[7]).doubleValue() > 246.827)
            return splitF3At11p1333(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 4.9 ends at 1 at once. At or below, for example 3.0, the call continues in
     * splitFeature6At3_95, while null gives 0 rather than the high leaf.
     */
    public double scoreSlot5At4p9(Object[] features) {
        if (features[5] == null)
            return 0;
        else if (((Double) features[5]).doubleValue() <= 4.9)
            return splitFeature6At3_95(features);
        else if (((Double) features[5]).doubleValue() > 4.9)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * A missing slot 7 scores 1, the same as a small value like 40.0; only values beyond 52.16
     * pass control to scoreFeature0Split33_0.
     */
    public double scoreSlot7At52p16(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 52.16)
            return 1;
        else if (((Double) features[7]).doubleValue() > 52.16)
            return scoreFeature0Split33_0(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 must exceed 95.26 to reach slot7Threshold207Point89; null, 95.26 itself and anything
     * lower all produce 0.
     */
    public double scoreSlot7At95p26(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 95.26)
            return 0;
        else if (((Double) features[7]).doubleValue() > 95.26)
            return slot7Threshold207Point89(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 6: null and 0.95 give 1 while 0.96 gives 0, so the default
     * sides with low values.
     */
    public double scoreSlot6At0p95(Object[] features) {
        if (features[6] == null)
            return 1;
        else if (((Double) features[6]).doubleValue() <= 0.95)
            return 1;
        else if (((Double) features[6]).doubleValue() > 0.95)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 11: 67.59 or null gives 0, and 67.60 gives 1.
     */
    public double scoreSlot11At67p59(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 67.5900)
            return 0;
        else if (((Double) features[11]).doubleValue() > 67.5900)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 5.26667 continues to slot4Threshold8Point9; at 5.26667 or below, or when null,
     * the score is 0.
     */
    public double scoreSlot3At5p26667(Object[] features) {
        if (features[3] == null)
            return 0;
        else if (((Double) features[3]).doubleValue() <= 5.26667)
            return 0;
        else if (((Double) features[3]).doubleValue() > 5.26667)
            return slot4Threshold8Point9(features);
        else
            return Double.NaN;
    }

    /**
     * Returns 1 only when slot 6 is present and above 1.25; 1.25 and null both return 0.
     */
    public double scoreSlot6At1p25(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 1.25)
            return 0;
        else if (((Double) features[6]).doubleValue() > 1.25)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Null returns 1 without descending, even though both threshold outcomes delegate: 1.4 goes to
     * splitF4At3_7Alt and 1.5 goes to splitF0At1p0.
     */
    public double scoreSlot5At1p4(Object[] features) {
        if (features[5] == null)
            return 1;
        else if (((Double) features[5]).doubleValue() <= 1.4)
            return splitF4At3_7Alt(features);
        else if (((Double) features[5]).doubleValue() > 1.4)
            return splitF0At1p0(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 up to 5.2 and a null slot both give 1, while larger values such as 5.3 continue in
     * splitOnF4At6.
     */
    public double scoreSlot4At5p2(Object[] features) {
        if (features[4] == null)
            return 1;
        else if (((Double) features[4]).doubleValue() <= 5.2)
            return 1;
        else if (((Double) features[4]).doubleValue() > 5.2)
            return splitF4At6(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 6 of 3.2 or null gives 1, and 3.3 gives 0.
     */
    public double scoreSlot6At3p2(Object[] features) {
        if (features[6] == null)
            return 1;
        else if (((Double) features[6]).doubleValue() <= 3.2)
            return 1;
        else if (((Double) features[6]).doubleValue() > 3.2)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 33.0 ends at 1, while 33.0 and below pass to splitFeature0At6_0; null gives 0.
     */
    public double scoreSlot0At33p0(Object[] features) {
        if (features[0] == null)
            return 0;
        else if (((Double) features[0]).doubleValue() <= 33.0)
            return splitFeature0At6_0(features);
        else if (((Double) features[0]).doubleValue() > 33.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * A null or low slot 6 (0.7 or less) yields 1; from 0.71 upward the result comes from
     * splitFeature11At45_5275.
     */
    public double scoreSlot6At0p7(Object[] features) {
        if (features[6] == null)
            return 1;
        else if (((Double) features[6]).doubleValue() <= 0.7)
            return 1;
        else if (((Double) features[6]).doubleValue() > 0.7)
            return splitFeature11At45_5275(features);
        else
            return Double.NaN;
    }

    /**
     * Same slot and cut as scoreSlot0At33p0 but with different children and default: null gives 1,
     * 33.0 goes to splitF3At6p4 and 34.0 goes to splitF3At4_93333.
     */
    public double scoreSlot0At33p0Alt(Object[] features) {
        if (features[0] == null)
            return 1;
        else if (((Double) features[0]).doubleValue() <= 33.0)
            return splitF3At6p4(features);
        else if (((Double) features[0]).doubleValue() > 33.0)
            return splitF3At4_93333(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 10: null or 190.76 gives 1, and 190.77 gives 0.
     */
    public double scoreSlot10At190p76(Object[] features) {
        if (features[10] == null)
            return 1;
        else if (((Double) features[10]).doubleValue() <= 190.76)
            return 1;
        else if (((Double) features[10]).doubleValue() > 190.76)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 at or under 1.8 returns 1, as does null, while 1.9 continues in
     * splitFeature4AtPoint1A.
     */
    public double scoreSlot5At1p8(Object[] features) {
        if (features[5] == null)
            return 1;
        else if (((Double) features[5]).doubleValue() <= 1.8)
            return 1;
        else if (((Double) features[5]).doubleValue() > 1.8)
            return splitFeature4AtPoint1A(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 must be present and above 49.71 to reach splitFeature2At3_2; otherwise the result is
     * 0.
     */
    public double scoreSlot7At49p71(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 49.71)
            return 0;
        else if (((Double) features[7]).doubleValue() > 49.71)
            return splitFeature2At3_2(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 9 above 158.76 gives 1, while 158.76, lower values and null
     * give 0.
     */
    public double scoreSlot9At158p76(Object[] features) {
        if (features[9] == null)
            return 0;
        else if (((Double) features[9]).doubleValue() <= 158.76)
            return 0;
        else if (((Double) features[9]).doubleValue() > 158.76)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves on slot 3 with a cut at 1.6: 1.7 gives 1, and 1.6 or null gives 0.
     */
    public double scoreSlot3At1p6(Object[] features) {
        if (features[3] == null)
            return 0;
        else if (((Double) features[3]).doubleValue() <= 1.6)
            return 0;
        else if (((Double) features[3]).doubleValue() > 1.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 48.59, anything below it, or null gives 1, and 48.60
     * gives 0.
     */
    public double scoreSlot7At48p59(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 48.59)
            return 1;
        else if (((Double) features[7]).doubleValue() > 48.59)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 up to 3.6 and null both give 1, while 3.7 is passed to splitOnF11At109Point24.
     */
    public double scoreSlot3At3p6(Object[] features) {
        if (features[3] == null)
            return 1;
        else if (((Double) features[3]).doubleValue() <= 3.6)
            return 1;
        else if (((Double) features[3]).doubleValue() > 3.6)
            return splitF11At109_24(features);
        else
            return Double.NaN;
    }

    /**
     * Reached from scoreSlot8At91p9822 when slot 8 exceeds 91.9822. Slot 11 at or below 202.688
     * continues in splitFeature8At229_582, while a larger value or null gives 0.
     */
    public double scoreSlot11At202p688(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 202.688)
            return splitFeature8At229_582(features);
        else if (((Double) features[11]).doubleValue() > 202.688)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both sides delegate: slot 6 of 0.25 goes to splitF4At0p1 and 0.26 to splitF10At4p04, while
     * null returns 1. Also reached from scoreSlot11At100p69 when slot 11 is at or below 100.69.
     */
    public double scoreSlot6At0p25(Object[] features) {
        if (features[6] == null)
            return 1;
        else if (((Double) features[6]).doubleValue() <= 0.25)
            return splitF4At0p1(features);
        else if (((Double) features[6]).doubleValue() > 0.25)
            return splitF10At4p04(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 12.0 follows splitOnF3At1p53333 and 13.0 follows scoreFeature2At0_2; null gives 1.
     */
    public double scoreSlot0At12p0(Object[] features) {
        if (features[0] == null)
            return 1;
        else if (((Double) features[0]).doubleValue() <= 12.0)
            return splitF3At1p53333(features);
        else if (((Double) features[0]).doubleValue() > 12.0)
            return scoreFeature2At0_2(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 of 6.1 routes to splitFeature2At1_02 and 6.2 to scoreAboveSlot5At6p1; null gives 0.
     */
    public double scoreSlot5At6p1(Object[] features) {
        if (features[5] == null)
            return 0;
        else if (((Double) features[5]).doubleValue() <= 6.1)
            return splitFeature2At1_02(features);
        else if (((Double) features[5]).doubleValue() > 6.1)
            return scoreAboveSlot5At6p1(features);
        else
            return Double.NaN;
    }

    /**
     * Above 91.9822 the walk continues on slot 11 through scoreSlot11At202p688, so slot 8 = 100
     * with slot 11 = 300 ends at 0. At or below the cut scoreBelowSlot8At91p9822 decides, and null
     * gives 0.
     */
    public double scoreSlot8At91p9822(Object[] features) {
        if (features[8] == null)
            return 0;
        else if (((Double) features[8]).doubleValue() <= 91.9822)
            return scoreBelowSlot8At91p9822(features);
        else if (((Double) features[8]).doubleValue() > 91.9822)
            return scoreSlot11At202p688(features);
        else
            return Double.NaN;
    }

    /**
     * One of the nodes that can yield class 2: null or slot 7 up to 60.91 gives 2, and 61.0 gives
     * 1.
     */
    public double scoreSlot7At60p91(Object[] features) {
        if (features[7] == null)
            return 2;
        else if (((Double) features[7]).doubleValue() <= 60.91)
            return 2;
        else if (((Double) features[7]).doubleValue() > 60.91)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 11 above 50.8275 gives 1, and 50.8275 or null gives 0.
     */
    public double scoreSlot11At50p8275(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 50.8275)
            return 0;
        else if (((Double) features[11]).doubleValue() > 50.8275)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 of 139.29 goes to splitOnF2At0 and 139.30 to splitF5At5_6; null returns 1.
     */
    public double scoreSlot10At139p29(Object[] features) {
        if (features[10] == null)
            return 1;
        else if (((Double) features[10]).doubleValue() <= 139.29)
            return splitOnF2At0(features);
        else if (((Double) features[10]).doubleValue() > 139.29)
            return splitF5At5_6(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 117.45, or null, ends at 0, while 117.45 or less continues in
     * gateFeature11At97.
     */
    public double scoreSlot11At117p45(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 117.45)
            return gateFeature11At97(features);
        else if (((Double) features[11]).doubleValue() > 117.45)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Tests slot 10 twice by calling scoreSlot10At159p64. A value of 63.65 or null gives 0, 100.0
     * gives 1 and 200.0 gives 0, so only the band above 63.65 and up to 159.64 scores 1.
     */
    public double scoreSlot10At63p65(Object[] features) {
        if (features[10] == null)
            return 0;
        else if (((Double) features[10]).doubleValue() <= 63.65)
            return 0;
        else if (((Double) features[10]).doubleValue() > 63.65)
            return scoreSlot10At159p64(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 up to 8.3 gives 1, as does null, while 8.4 continues in branchFeature2At5_05.
     */
    public double scoreSlot4At8p3(Object[] features) {
        if (features[4] == null)
            return 1;
        else if (((Double) features[4]).doubleValue() <= 8.3)
            return 1;
        else if (((Double) features[4]).doubleValue() > 8.3)
            return branchFeature2At5_05(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 107.06 ends at 0, while 107.06 or below goes to branchFeature6At2_9; null
     * returns 1 without visiting it.
     */
    public double scoreSlot7At107p06(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 107.06)
            return branchFeature6At2_9(features);
        else if (((Double) features[7]).doubleValue() > 107.06)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, repeating the 33.0 cut on slot 0: 34.0 gives 1, and 33.0 or null
     * gives 0.
     */
    public double scoreSlot0At33p0Alt2(Object[] features) {
        if (features[0] == null)
            return 0;
        else if (((Double) features[0]).doubleValue() <= 33.0)
            return 0;
        else if (((Double) features[0]).doubleValue() > 33.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 2.8 gives 0, while 2.8 or below is scored by scoreSlotZeroD; null gives 1.
     */
    public double scoreSlot5At2p8(Object[] features) {
        if (features[5] == null)
            return 1;
        else if (((Double) features[5]).doubleValue() <= 2.8)
            return scoreSlotZeroD(features);
        else if (((Double) features[5]).doubleValue() > 2.8)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 above 95.05 ends at class 2, while 95.05 or below continues in scoreFeature5At27.
     * Null gives 1, which matches neither branch outright.
     */
    public double scoreSlot10At95p05(Object[] features) {
        if (features[10] == null)
            return 1;
        else if (((Double) features[10]).doubleValue() <= 95.05)
            return scoreFeature5At27(features);
        else if (((Double) features[10]).doubleValue() > 95.05)
            return 2;
        else
            return Double.NaN;
    }

    /**
     * Slot 6 above 4.6 gives 0, while 4.6 or below goes to splitF5At0_2; null gives 1.
     */
    public double scoreSlot6At4p6(Object[] features) {
        if (features[6] == null)
            return 1;
        else if (((Double) features[6]).doubleValue() <= 4.6)
            return splitF5At0_2(features);
        else if (((Double) features[6]).doubleValue() > 4.6)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 10.0 and a null slot both give 1, while 10.0 and below, for example 7.0, defer
     * to splitFeature0At9_0.
     */
    public double scoreSlot0At10p0(Object[] features) {
        if (features[0] == null)
            return 1;
        else if (((Double) features[0]).doubleValue() <= 10.0)
            return splitFeature0At9_0(features);
        else if (((Double) features[0]).doubleValue() > 10.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 87.5475 gives 0, while a value at or below it goes to scoreFeature3At113333;
     * null gives 1.
     */
    public double scoreSlot11At87p5475(Object[] features) {
        if (features[11] == null)
            return 1;
        else if (((Double) features[11]).doubleValue() <= 87.5475)
            return scoreFeature3At113333(features);
        else if (((Double) features[11]).doubleValue() > 87.5475)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 5.0 gives 1, while 5.0 or below goes to tierFeature8At42; null gives 0.
     */
    public double scoreSlot2At5p0(Object[] features) {
        if (features[2] == null)
            return 0;
        else if (((Double) features[2]).doubleValue() <= 5.0)
            return splitFeature8At42_0889(features);
        else if (((Double) features[2]).doubleValue() > 5.0)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 must exceed 69.09 to reach scoreFeature5At55; 69.09, smaller values and null give 0.
     */
    public double scoreSlot10At69p09(Object[] features) {
        if (features[10] == null)
            return 0;
        else if (((Double) features[10]).doubleValue() <= 69.09)
            return 0;
        else if (((Double) features[10]).doubleValue() > 69.09)
            return scoreFeature5At55(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 11.7, or null, gives 0, while 11.7 and below go to slot5Threshold10Point8.
     */
    public double scoreSlot5At11p7(Object[] features) {
        if (features[5] == null)
            return 0;
        else if (((Double) features[5]).doubleValue() <= 11.7)
            return slot5Threshold10Point8(features);
        else if (((Double) features[5]).doubleValue() > 11.7)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Null or slot 4 up to 13.9 gives class 2, while 14.0 continues in splitFeature9At43_84.
     */
    public double scoreSlot4At13p9(Object[] features) {
        if (features[4] == null)
            return 2;
        else if (((Double) features[4]).doubleValue() <= 13.9)
            return 2;
        else if (((Double) features[4]).doubleValue() > 13.9)
            return splitFeature9At43_84(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 4 of 7.3 or null gives 1, and 7.4 gives 0.
     */
    public double scoreSlot4At7p3(Object[] features) {
        if (features[4] == null)
            return 1;
        else if (((Double) features[4]).doubleValue() <= 7.3)
            return 1;
        else if (((Double) features[4]).doubleValue() > 7.3)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 87.1 continues in splitF0At33_0Alt, while 87.1, lower values and null give 0.
     */
    public double scoreSlot7At87p1(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 87.1)
            return 0;
        else if (((Double) features[7]).doubleValue() > 87.1)
            return splitF0At33_0Alt(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 10.0 goes to splitFeature2At6_2 and 11.0 to splitFeature8At86_5333; null gives 0.
     */
    public double scoreSlot0At10p0Alt(Object[] features) {
        if (features[0] == null)
            return 0;
        else if (((Double) features[0]).doubleValue() <= 10.0)
            return splitFeature2At6_2(features);
        else if (((Double) features[0]).doubleValue() > 10.0)
            return splitFeature8At86_5333(features);
        else
            return Double.NaN;
    }

    /**
     * Reached from scoreSlot5At12p4 when slot 5 exceeds 12.4. Slot 11 up to 100.327, or null,
     * gives 1, and larger values go to scoreFeature7At72_5275.
     */
    public double scoreSlot11At100p327(Object[] features) {
        if (features[11] == null)
            return 1;
        else if (((Double) features[11]).doubleValue() <= 100.327)
            return 1;
        else if (((Double) features[11]).doubleValue() > 100.327)
            return scoreFeature7At72_5275(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, and the node also serves as the low branch of scoreSlot0At4p0Alt.
     * Slot 3 at or below 3.66667, or null, gives 1, and 3.7 gives 0.
     */
    public double scoreSlot3At3p66667(Object[] features) {
        if (features[3] == null)
            return 1;
        else if (((Double) features[3]).doubleValue() <= 3.66667)
            return 1;
        else if (((Double) features[3]).doubleValue() > 3.66667)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 of 11.95 goes to splitOnF8At427p529 and 12.0 to scoreSlotFiveE; null gives 0.
     */
    public double scoreSlot2At11p95(Object[] features) {
        if (features[2] == null)
            return 0;
        else if (((Double) features[2]).doubleValue() <= 11.95)
            return splitF8At427p529(features);
        else if (((Double) features[2]).doubleValue() > 11.95)
            return scoreSlotFiveE(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 4.2 continues in splitFeature7At66_16, while 4.2 or below, or null, gives 0.
     */
    public double scoreSlot3At4p2(Object[] features) {
        if (features[3] == null)
            return 0;
        else if (((Double) features[3]).doubleValue() <= 4.2)
            return 0;
        else if (((Double) features[3]).doubleValue() > 4.2)
            return splitFeature7At66_16(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 85.3475 and null both give 1; only 85.3475 or less reaches slot0Threshold1.
     */
    public double scoreSlot11At85p3475(Object[] features) {
        if (features[11] == null)
            return 1;
        else if (((Double) features[11]).doubleValue() <= 85.3475)
            return slot0Threshold1(features);
        else if (((Double) features[11]).doubleValue() > 85.3475)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 34.54 gives 1, while 34.54 or below goes to slot2Threshold0Point3; null gives
     * 0.
     */
    public double scoreSlot11At34p54(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 34.54)
            return slot2Threshold0Point3(features);
        else if (((Double) features[11]).doubleValue() > 34.54)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 284.81 gives 1, while a value at or below it defers to splitFeature9At97_21;
     * null gives 0.
     */
    public double scoreSlot11At284p81(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 284.81)
            return splitFeature9At97_21(features);
        else if (((Double) features[11]).doubleValue() > 284.81)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 96.41 gives 1, while a value at or below it goes to splitFeature9At35; null
     * gives 0.
     */
    public double scoreSlot7At96p41(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 96.41)
            return splitFeature9At35(features);
        else if (((Double) features[7]).doubleValue() > 96.41)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 2.4 gives 0, while 2.4 or below goes to splitF2At1_0Guarded; null gives 1.
     */
    public double scoreSlot3At2p4(Object[] features) {
        if (features[3] == null)
            return 1;
        else if (((Double) features[3]).doubleValue() <= 2.4)
            return splitF2At1_0Guarded(features);
        else if (((Double) features[3]).doubleValue() > 2.4)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 8 of 35.6622 goes to splitF9At38_64Guarded and 35.7 to splitFeature7At27_26; null gives
     * 0.
     */
    public double scoreSlot8At35p6622(Object[] features) {
        if (features[8] == null)
            return 0;
        else if (((Double) features[8]).doubleValue() <= 35.6622)
            return splitF9At38_64Guarded(features);
        else if (((Double) features[8]).doubleValue() > 35.6622)
            return splitFeature7At27_26(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, choosing between classes 2 and 1: slot 5 up to 13.1, or null,
     * gives 2, and 13.2 gives 1.
     */
    public double scoreSlot5At13p1(Object[] features) {
        if (features[5] == null)
            return 2;
        else if (((Double) features[5]).doubleValue() <= 13.1)
            return 2;
        else if (((Double) features[5]).doubleValue() > 13.1)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 of 9.0 goes to scoreFeature3At506667 and 10.0 to splitFeature0At10_0Alt; null gives
     * 1.
     */
    public double scoreSlot0At9p0(Object[] features) {
        if (features[0] == null)
            return 1;
        else if (((Double) features[0]).doubleValue() <= 9.0)
            return scoreFeature3At506667(features);
        else if (((Double) features[0]).doubleValue() > 9.0)
            return branchFeature0At10_0(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 48.35 reaches splitF9At62_44; everything else, including null, gives 0.
     */
    public double scoreSlot7At48p35(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 48.35)
            return 0;
        else if (((Double) features[7]).doubleValue() > 48.35)
            return splitF9At62_44(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 11 of 100.69 or less hands off to scoreSlot6At0p25, whose null default of 1 can still
     * apply even though a null slot 11 gives 0 here. Values above 100.69 go to splitF7At141p947.
     */
    public double scoreSlot11At100p69(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 100.69)
            return scoreSlot6At0p25(features);
        else if (((Double) features[11]).doubleValue() > 100.69)
            return splitF7At141p947(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 3.45 continues in slot4Threshold0Point2, while 3.45 or below, or null, gives 0.
     */
    public double scoreSlot2At3p45(Object[] features) {
        if (features[2] == null)
            return 0;
        else if (((Double) features[2]).doubleValue() <= 3.45)
            return 0;
        else if (((Double) features[2]).doubleValue() > 3.45)
            return slot4Threshold0Point2(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 of 5.25 goes to splitFeature6At5_15 and 5.3 to scoreSlotTenE; null gives 0.
     */
    public double scoreSlot6At5p25(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 5.25)
            return splitFeature6At5_15(features);
        else if (((Double) features[6]).doubleValue() > 5.25)
            return scoreSlotTenE(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 4 above 10.7 gives 1, while 10.7 or below goes to branchFeature6At3_4; null gives 0.
     */
    public double scoreSlot4At10p7(Object[] features) {
        if (features[4] == null)
            return 0;
        else if (((Double) features[4]).doubleValue() <= 10.7)
            return branchFeature6At3_4(features);
        else if (((Double) features[4]).doubleValue() > 10.7)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 1.86667 gives 0, while a value at or below it goes to scoreFeature2At20; null
     * gives 1.
     */
    public double scoreSlot3At1p86667(Object[] features) {
        if (features[3] == null)
            return 1;
        else if (((Double) features[3]).doubleValue() <= 1.86667)
            return scoreFeature2At20(features);
        else if (((Double) features[3]).doubleValue() > 1.86667)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 6 above 2.6 gives 1, and 2.6 or null gives 0.
     */
    public double scoreSlot6At2p6(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 2.6)
            return 0;
        else if (((Double) features[6]).doubleValue() > 2.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 10 above 70.05 gives 0, while 70.05 or below goes to splitFeature7At170_14; null gives
     * 1.
     */
    public double scoreSlot10At70p05(Object[] features) {
        if (features[10] == null)
            return 1;
        else if (((Double) features[10]).doubleValue() <= 70.05)
            return splitFeature7At170_14(features);
        else if (((Double) features[10]).doubleValue() > 70.05)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 7 above 70.9275 continues in slot4Threshold7Point5; every other case, including null,
     * gives 0.
     */
    public double scoreSlot7At70p9275(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 70.9275)
            return 0;
        else if (((Double) features[7]).doubleValue() > 70.9275)
            return slot4Threshold7Point5(features);
        else
            return Double.NaN;
    }

    /**
     * Close to the cut of scoreSlot7At70p9275 but at 70.2475, with the high side going to
     * splitFeature8At83_6. So 70.5 continues, while 70.2475 or null gives 0.
     */
    public double scoreSlot7At70p2475(Object[] features) {
        if (features[7] == null)
            return 0;
        else if (((Double) features[7]).doubleValue() <= 70.2475)
            return 0;
        else if (((Double) features[7]).doubleValue() > 70.2475)
            return splitFeature8At83_6(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 101.89 or null gives 1, and 101.9 gives 0.
     */
    public double scoreSlot7At101p89(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 101.89)
            return 1;
        else if (((Double) features[7]).doubleValue() > 101.89)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 2 above 0.7 continues in scoreAboveSlot2At0p7, while 0.7, 0 and null give 0.
     */
    public double scoreSlot2At0p7(Object[] features) {
        if (features[2] == null)
            return 0;
        else if (((Double) features[2]).doubleValue() <= 0.7)
            return 0;
        else if (((Double) features[2]).doubleValue() > 0.7)
            return scoreAboveSlot2At0p7(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 43.3275 or null gives 1, and 43.33 gives 0.
     */
    public double scoreSlot7At43p3275(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 43.3275)
            return 1;
        else if (((Double) features[7]).doubleValue() > 43.3275)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 9 of 781.84 goes to splitF2At16p0 and 782.0 to splitOnF0Above1; null gives 0.
     */
    public double scoreSlot9At781p84(Object[] features) {
        if (features[9] == null)
            return 0;
        else if (((Double) features[9]).doubleValue() <= 781.84)
            return splitF2At16p0(features);
        else if (((Double) features[9]).doubleValue() > 781.84)
            return splitOnF0Above1(features);
        else
            return Double.NaN;
    }

    /**
     * Slot 6 above 0.35 gives 1, while 0.35 or below goes to branchFeature10At3_21; null gives 0.
     */
    public double scoreSlot6At0p35(Object[] features) {
        if (features[6] == null)
            return 0;
        else if (((Double) features[6]).doubleValue() <= 0.35)
            return branchFeature10At3_21(features);
        else if (((Double) features[6]).doubleValue() > 0.35)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 10 above 34.24 gives 1, and 34.24 or null gives 0.
     */
    public double scoreSlot10At34p24(Object[] features) {
        if (features[10] == null)
            return 0;
        else if (((Double) features[10]).doubleValue() <= 34.24)
            return 0;
        else if (((Double) features[10]).doubleValue() > 34.24)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Slot 11 above 290.288 gives 0, while a value at or below it goes to splitF0At4p0; null gives
     * 1.
     */
    public double scoreSlot11At290p288(Object[] features) {
        if (features[11] == null)
            return 1;
        else if (((Double) features[11]).doubleValue() <= 290.288)
            return splitF0At4p0(features);
        else if (((Double) features[11]).doubleValue() > 290.288)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 5 above 12.4 continues on slot 11 through scoreSlot11At100p327, so slot 5 = 13 with
     * slot 11 = 90 gives 1. Slot 5 of 12.4 or below goes to splitFeature10At140_05, and null gives
     * 0.
     */
    public double scoreSlot5At12p4(Object[] features) {
        if (features[5] == null)
            return 0;
        else if (((Double) features[5]).doubleValue() <= 12.4)
            return splitF10At140_05(features);
        else if (((Double) features[5]).doubleValue() > 12.4)
            return scoreSlot11At100p327(features);
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 7 of 35.74 or null gives 1, and 35.75 gives 0.
     */
    public double scoreSlot7At35p74(Object[] features) {
        if (features[7] == null)
            return 1;
        else if (((Double) features[7]).doubleValue() <= 35.74)
            return 1;
        else if (((Double) features[7]).doubleValue() > 35.74)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves, and the node also serves as the high branch of scoreSlot10At63p65.
     * Slot 10 of 159.64 or null gives 1, and 159.65 gives 0.
     */
    public double scoreSlot10At159p64(Object[] features) {
        if (features[10] == null)
            return 1;
        else if (((Double) features[10]).doubleValue() <= 159.64)
            return 1;
        else if (((Double) features[10]).doubleValue() > 159.64)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 3 above 0.133333 gives 1, while a value at or below it, including 0, goes to
     * scoreBelowSlot3At0p133333; null gives 0.
     */
    public double scoreSlot3At0p133333(Object[] features) {
        if (features[3] == null)
            return 0;
        else if (((Double) features[3]).doubleValue() <= 0.133333)
            return scoreBelowSlot3At0p133333(features);
        else if (((Double) features[3]).doubleValue() > 0.133333)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 2 above 3.6 gives 1, and 3.6 or null gives 0.
     */
    public double scoreSlot2At3p6(Object[] features) {
        if (features[2] == null)
            return 0;
        else if (((Double) features[2]).doubleValue() <= 3.6)
            return 0;
        else if (((Double) features[2]).doubleValue() > 3.6)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Both children are leaves: slot 11 above 52.11 gives 1, and 52.11 or null gives 0.
     */
    public double scoreSlot11At52p11(Object[] features) {
        if (features[11] == null)
            return 0;
        else if (((Double) features[11]).doubleValue() <= 52.11)
            return 0;
        else if (((Double) features[11]).doubleValue() > 52.11)
            return 1;
        else
            return Double.NaN;
    }

    /**
     * Same slot and cut as scoreSlot2At3p6 with the leaves swapped: slot 2 of 3.6 or null gives 1,
     * and 3.7 gives 0.
     */
    public double scoreSlot2At3p6Alt(Object[] features) {
        if (features[2] == null)
            return 1;
        else if (((Double) features[2]).doubleValue() <= 3.6)
            return 1;
        else if (((Double) features[2]).doubleValue() > 3.6)
            return 0;
        else
            return Double.NaN;
    }

    /**
     * Slot 0 above 4.0 gives 1, while 4.0 or below is split again on slot 3 through
     * scoreSlot3At3p66667. So slot 0 = 2 with slot 3 = 5 gives 0, and a null slot 0 also gives 0.
     */
    public double scoreSlot0At4p0Alt(Object[] features) {
        if (features[0] == null)
            return 0;
        else if (((Double) features[0]).doubleValue() <= 4.0)
            return scoreSlot3At3p66667(features);
        else if (((Double) features[0]).doubleValue() > 4.0)
            return 1;
        else
            return Double.NaN;
    }
/*
 * Scores one row of feature slots by walking a binary decision tree whose nodes are the public
 * methods here, each reading one slot of the same features array. A node casts its slot to Double
 * and compares it with a fixed threshold: <= picks the left side and > picks the right side. Each
 * side either returns a constant leaf or passes the same array to the next node, so a score is one
 * chain of calls ending at a leaf. Nodes hold no fields and never write to the array, so the
 * result depends only on the slot values. The array must have at least 12 entries, because slot 11
 * is read, and each slot that is read must be null or a Double.
 */
/**
 * Decision-tree nodes: each method tests one feature slot against a threshold and either
 * returns a leaf value or delegates to the next node. A missing feature takes the default leaf.
 */

  /**
   * Root-style split on slot 4 at zero: 0.0, -0.0 and any negative value go to
   * branchFeature6At5_25, while any positive value, even 1e-9, goes to splitFeature0At1_0Bq.
   */
  public double scoreFeature4Split0_0(Object[] features) {
    // The final Double.NaN arm is reached only when the slot holds NaN, since NaN fails both <=
    // and >; a NaN input therefore yields a NaN score instead of a leaf, in every node that uses
    // this pattern.
    return features[4] == null ? 1.0 :
        ((Double) features[4]).doubleValue() <= 0.0 ? branchFeature6At5_25(features) :
        ((Double) features[4]).doubleValue() > 0.0 ? splitFeature0At1_0Bq(features) : Double.NaN;
  }

  /**
   * A missing slot 2 scores 0.0 while values above 4.75 score 1.0, so null is not treated like a
   * large value; 4.75 itself takes the <= side into gateFeature6At1Point95.
   */
  public double scoreFeature2Split4_75(Object[] features) {
    return features[2] == null ? 0.0 :
        ((Double) features[2]).doubleValue() <= 4.75 ? splitFeature6At1_95(features) :
        ((Double) features[2]).doubleValue() > 4.75 ? 1.0 : Double.NaN;
  }

  /**
   * Null is folded into the <= test by a short-circuit ||, so the cast and unboxing never run on
   * null; a missing slot 8 and a value of exactly 107.849 both return 1.0.
   */
  public double scoreFeature8Split107_849(Object[] features) {
    // Only values strictly above 107.849, for example 107.85, reach scoreFeature3At52.
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 107.849
        ? 1.0 :
        ((Double) features[8]).doubleValue() > 107.849 ? scoreFeature3At52(features) : Double.NaN;
  }

  /**
   * Slot 0 at exactly 6.0 goes to splitF0At4, and 6.01 goes to splitF2At1_05; a missing value
   * skips both subtrees and returns 1.0.
   */
  public double scoreFeature0Split6_0(Object[] features) {
    return features[0] == null ? 1.0 :
        ((Double) features[0]).doubleValue() <= 6.0 ? splitF0At4(features) :
        ((Double) features[0]).doubleValue() > 6.0 ? splitF2At1_05(features) : Double.NaN;
  }

  /**
   * Both sides of slot 10 delegate further, so only a null slot ends here, with 0.0; 122.49 itself
   * goes to branchFeature4At1_2.
   */
  public double scoreFeature10Split122_49(Object[] features) {
    return features[10] == null ? 0.0 :
        ((Double) features[10]).doubleValue() <= 122.49 ? branchFeature4At1_2(features) :
        ((Double) features[10]).doubleValue() > 122.49 ? splitF2At0_35(features) : Double.NaN;
  }

  /**
   * Leaf-only node whose leaves are 2.0 and 0.0, which shows that scores are not limited to 0 and
   * 1; null and values up to 43.7 share the 2.0 leaf.
   */
  public double scoreFeature6Split43_7(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 43.7
        ? 2.0 :
        ((Double) features[6]).doubleValue() > 43.7 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 10 up to 54.44 continues into splitFeature0At33_0Second, above it returns 1.0, and null
   * returns 0.0.
   */
  public double scoreFeature10Split54_44(Object[] features) {
    return features[10] == null ? 0.0 :
        ((Double) features[10]).doubleValue() <= 54.44 ? splitFeature0At33_0Second(features) :
        ((Double) features[10]).doubleValue() > 54.44 ? 1.0 : Double.NaN;
  }

  /**
   * A missing or small slot 5, at most 8.3, gives 0.0; only values such as 8.31 go on to
   * splitFeature9At186_96.
   */
  public double scoreFeature5Split8_3(Object[] features) {
    return features[5] == null ||
        ((Double) features[5]).doubleValue() <= 8.3
        ? 0.0 :
        ((Double) features[5]).doubleValue() > 8.3 ? splitFeature9At186_96(features) : Double.NaN;
  }

  /**
   * Same zero threshold as the slot 4 root, applied to slot 3: non-positive values go to
   * splitFeature5At9_1 and positive ones go to branchFeature11At98_01.
   */
  public double scoreFeature3Split0_0(Object[] features) {
    return features[3] == null ? 1.0 :
        ((Double) features[3]).doubleValue() <= 0.0 ? splitFeature5At9_1(features) :
        ((Double) features[3]).doubleValue() > 0.0 ? branchFeature11At98_01(features) : Double.NaN;
  }

  /**
   * Both null and values above 113.19 return 0.0, so only slot 7 values up to 113.19 can reach
   * splitOnF2At5p5 and produce another leaf.
   */
  public double scoreFeature7Split113_19(Object[] features) {
    return features[7] == null ? 0.0 :
        ((Double) features[7]).doubleValue() <= 113.19 ? splitF2At5p5(features) :
        ((Double) features[7]).doubleValue() > 113.19 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 2 at 5.7 goes to splitF6At5p65, 5.71 goes to scoreSlotTwoH, and null stops with 0.0.
   */
  public double scoreFeature2Split5_7(Object[] features) {
    return features[2] == null ? 0.0 :
        ((Double) features[2]).doubleValue() <= 5.7 ? splitF6At5p65(features) :
        ((Double) features[2]).doubleValue() > 5.7 ? scoreSlotTwoH(features) : Double.NaN;
  }

  /**
   * Slot 0 compared at 33.0; the cast requires a Double, so an Integer 33 in the slot would throw
   * ClassCastException rather than take the left side.
   */
  public double scoreFeature0Split33_0(Object[] features) {
    return features[0] == null ? 0.0 :
        ((Double) features[0]).doubleValue() <= 33.0 ? splitF2At3_4(features) :
        ((Double) features[0]).doubleValue() > 33.0 ? splitF4At7p0(features) : Double.NaN;
  }

  /**
   * A value of exactly 6.15 scores 0.0 together with null; scoreSlot4At7p3 is consulted only above
   * it.
   */
  public double scoreFeature6Split6_15(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 6.15
        ? 0.0 :
        ((Double) features[6]).doubleValue() > 6.15 ? scoreSlot4At7p3(features) : Double.NaN;
  }

  /**
   * Null and values above 8.3 both give 1.0, so only slot 5 values up to 8.3 reach
   * splitFeature3At7_86667.
   */
  public double scoreFeature5Split8_3Second(Object[] features) {
    return features[5] == null ? 1.0 :
        ((Double) features[5]).doubleValue() <= 8.3 ? splitFeature3At7_86667(features) :
        ((Double) features[5]).doubleValue() > 8.3 ? 1.0 : Double.NaN;
  }

  /**
   * Slot 7 up to 34.5475 continues to splitF7At22_41; null and larger values end at 1.0.
   */
  public double scoreFeature7Split34_5475(Object[] features) {
    return features[7] == null ? 1.0 :
        ((Double) features[7]).doubleValue() <= 34.5475 ? splitF7At22_41(features) :
        ((Double) features[7]).doubleValue() > 34.5475 ? 1.0 : Double.NaN;
  }

  /**
   * Slot 6 at 1.0 goes left to splitF10At16_41, and 1.01 goes to slot6Threshold1Point05.
   */
  public double scoreFeature6Split1_0(Object[] features) {
    return features[6] == null ? 0.0 :
        ((Double) features[6]).doubleValue() <= 1.0 ? splitF10At16_41(features) :
        ((Double) features[6]).doubleValue() > 1.0 ? slot6Threshold1Point05(features) : Double.NaN;
  }

  public double scoreFeature9Split32_09(Object[] features) {
    return features[9] == null ? 1.0 :
        ((Double) features[9]).doubleValue() <= 32.09 ? scoreSlotFourC(features) :
        ((Double) features[9]).doubleValue() > 32.09 ? splitFeature7At42_6275(features) : Double.NaN;
  }

  /**
   * Slot 5 above 1.5 ends at 0.0, null ends at 1.0, and values up to 1.5 continue to splitF5At0_7.
   */
  public double scoreFeature5Split1_5(Object[] features) {
    return features[5] == null ? 1.0 :
        ((Double) features[5]).doubleValue() <= 1.5 ? splitF5At0_7(features) :
        ((Double) features[5]).doubleValue() > 1.5 ? 0.0 : Double.NaN;
  }

  /**
   * A missing slot 7 and values up to 5.39 give 1.0; 5.4 and above go to scoreFeature0At1_0Alt.
   */
  public double scoreFeature7Split5_39(Object[] features) {
    return features[7] == null ||
        ((Double) features[7]).doubleValue() <= 5.39
        ? 1.0 :
        ((Double) features[7]).doubleValue() > 5.39 ? scoreFeature0At1_0Alt(features) : Double.NaN;
  }

  /**
   * Pure leaf split: slot 6 at 4.2 or null gives 0.0, and 4.21 gives 1.0.
   */
  public double scoreFeature6Split4_2(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 4.2
        ? 0.0 :
        ((Double) features[6]).doubleValue() > 4.2 ? 1.0 : Double.NaN;
  }

  public double scoreFeature8Split24_8267(Object[] features) {
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 24.8267
        ? 0.0 :
        ((Double) features[8]).doubleValue() > 24.8267 ? splitF6At1_2(features) : Double.NaN;
  }

  /**
   * Pure leaf split on slot 8: 31.2889 or null gives 0.0, and 31.29 gives 1.0.
   */
  public double scoreFeature8Split31_2889(Object[] features) {
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 31.2889
        ? 0.0 :
        ((Double) features[8]).doubleValue() > 31.2889 ? 1.0 : Double.NaN;
  }

  /**
   * Null gives 1.0 while large values above 473.81 give 0.0, so the two ends of slot 10 disagree.
   */
  public double scoreFeature10Split473_81(Object[] features) {
    return features[10] == null ? 1.0 :
        ((Double) features[10]).doubleValue() <= 473.81 ? splitFeature7At494_45(features) :
        ((Double) features[10]).doubleValue() > 473.81 ? 0.0 : Double.NaN;
  }

  public double scoreFeature6Split2_4(Object[] features) {
    return features[6] == null ? 0.0 :
        ((Double) features[6]).doubleValue() <= 2.4 ? splitFeature7At93_84(features) :
        ((Double) features[6]).doubleValue() > 2.4 ? splitF5At5p7(features) : Double.NaN;
  }

  /**
   * Traced with slot 0 = 3.0 and slot 9 null: 3.0 <= 6.0 calls scoreFeature9Split81_29, which
   * returns 0.0 for the null slot 9, so the score is 0.0.
   */
  public double scoreFeature0Split6_0Second(Object[] features) {
    return features[0] == null ? 1.0 :
        ((Double) features[0]).doubleValue() <= 6.0 ? scoreFeature9Split81_29(features) :
        ((Double) features[0]).doubleValue() > 6.0 ? splitFeature0At10_03(features) : Double.NaN;
  }

  public double scoreFeature7Split63_5875(Object[] features) {
    return features[7] == null ? 0.0 :
        ((Double) features[7]).doubleValue() <= 63.5875 ? splitF2At3_45(features) :
        ((Double) features[7]).doubleValue() > 63.5875 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 6 at or below 0.6, or missing, gives 1.0; any larger value gives 0.0.
   */
  public double scoreFeature6Split0_6(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 0.6
        ? 1.0 :
        ((Double) features[6]).doubleValue() > 0.6 ? 0.0 : Double.NaN;
  }

  /**
   * Also the left child of scoreFeature0Split6_0Second; slot 9 at 81.29 goes to
   * scoreFeature8At82_96, and 81.3 goes to splitFeature0At1_0Nested.
   */
  public double scoreFeature9Split81_29(Object[] features) {
    return features[9] == null ? 0.0 :
        ((Double) features[9]).doubleValue() <= 81.29 ? scoreFeature8At82_96(features) :
        ((Double) features[9]).doubleValue() > 81.29 ? splitFeature0At1_0Nested(features) : Double.NaN;
  }

  public double scoreFeature5Split0_7(Object[] features) {
    return features[5] == null ||
        ((Double) features[5]).doubleValue() <= 0.7
        ? 0.0 :
        ((Double) features[5]).doubleValue() > 0.7 ? scoreSlot5At1p0(features) : Double.NaN;
  }

  /**
   * Slot 3 of 3.06 gives 1.0 and 3.07 gives 0.0; null is grouped with the small values.
   */
  public double scoreFeature3Split3_06667(Object[] features) {
    return features[3] == null ||
        ((Double) features[3]).doubleValue() <= 3.06667
        ? 1.0 :
        ((Double) features[3]).doubleValue() > 3.06667 ? 0.0 : Double.NaN;
  }

  /**
   * Traced with slot 8 = 20.0: this passes 18.9956 and calls scoreFeature11Split77_61, where slot
   * 11 = 50.0 returns 0.0 and slot 11 = 80.0 continues to splitOnF10At176Point41.
   */
  public double scoreFeature8Split18_9956(Object[] features) {
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 18.9956
        ? 0.0 :
        ((Double) features[8]).doubleValue() > 18.9956 ? scoreFeature11Split77_61(features) : Double.NaN;
  }

  public double scoreFeature2Split26_7(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 26.7
        ? 1.0 :
        ((Double) features[2]).doubleValue() > 26.7 ? 0.0 : Double.NaN;
  }

  public double scoreFeature8Split55_4667(Object[] features) {
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 55.4667
        ? 0.0 :
        ((Double) features[8]).doubleValue() > 55.4667 ? 1.0 : Double.NaN;
  }

  public double scoreFeature6Split0_25(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 0.25
        ? 0.0 :
        ((Double) features[6]).doubleValue() > 0.25 ? splitF6At0p35(features) : Double.NaN;
  }

  /**
   * Slot 2 up to 45.7 continues to splitFeature2At20_3, which tests the same slot again at a lower
   * threshold; above 45.7 gives 0.0.
   */
  public double scoreFeature2Split45_7(Object[] features) {
    return features[2] == null ? 1.0 :
        ((Double) features[2]).doubleValue() <= 45.7 ? splitFeature2At20_3(features) :
        ((Double) features[2]).doubleValue() > 45.7 ? 0.0 : Double.NaN;
  }

  /**
   * Both sides of slot 11 delegate, to splitOnF9At475p56 at or below 42.69 and to
   * branchFeature9At1036_25 above it, so only null ends here.
   */
  public double scoreFeature11Split42_69(Object[] features) {
    return features[11] == null ? 0.0 :
        ((Double) features[11]).doubleValue() <= 42.69 ? splitF9At475p56(features) :
        ((Double) features[11]).doubleValue() > 42.69 ? branchFeature9At1036_25(features) : Double.NaN;
  }

  public double scoreFeature7Split48_19(Object[] features) {
    return features[7] == null ||
        ((Double) features[7]).doubleValue() <= 48.19
        ? 1.0 :
        ((Double) features[7]).doubleValue() > 48.19 ? 0.0 : Double.NaN;
  }

  /**
   * Reached from scoreFeature3Split2_33333; slot 7 above 60.6275 gives 1.0, and anything else,
   * including null, gives 0.0.
   */
  public double scoreFeature7Split60_6275(Object[] features) {
    return features[7] == null ||
        ((Double) features[7]).doubleValue() <= 60.6275
        ? 0.0 :
        ((Double) features[7]).doubleValue() > 60.6275 ? 1.0 : Double.NaN;
  }

  public double scoreFeature10Split126_56(Object[] features) {
    return features[10] == null ? 0.0 :
        ((Double) features[10]).doubleValue() <= 126.56 ? scoreSlot0At10p0Alt(features) :
        ((Double) features[10]).doubleValue() > 126.56 ? 0.0 : Double.NaN;
  }

  public double scoreFeature2Split5_1(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 5.1
        ? 1.0 :
        ((Double) features[2]).doubleValue() > 5.1 ? 0.0 : Double.NaN;
  }

  /**
   * With slot 3 = 2.0 and slot 7 = 70.0 the chain returns 1.0, with slot 7 missing it returns 0.0,
   * and slot 3 = 3.0 returns 0.0 without reading slot 7; a missing slot 3 gives 1.0.
   */
  public double scoreFeature3Split2_33333(Object[] features) {
    return features[3] == null ? 1.0 :
        ((Double) features[3]).doubleValue() <= 2.33333 ? scoreFeature7Split60_6275(features) :
        ((Double) features[3]).doubleValue() > 2.33333 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 5 decides between slot4Threshold6Point1 for values up to 6.2 and splitFeature10At202_04
   * for larger values.
   */
  public double scoreFeature5Split6_2(Object[] features) {
    return features[5] == null ? 0.0 :
        ((Double) features[5]).doubleValue() <= 6.2 ? slot4Threshold6Point1(features) :
        ((Double) features[5]).doubleValue() > 6.2 ? splitFeature10At202_04(features) : Double.NaN;
  }

  public double scoreFeature4Split3_7(Object[] features) {
    return features[4] == null ||
        ((Double) features[4]).doubleValue() <= 3.7
        ? 1.0 :
        ((Double) features[4]).doubleValue() > 3.7 ? 0.0 : Double.NaN;
  }

  public double scoreFeature11Split73_15(Object[] features) {
    return features[11] == null ||
        ((Double) features[11]).doubleValue() <= 73.15
        ? 0.0 :
        ((Double) features[11]).doubleValue() > 73.15 ? slot5Threshold9Point7(features) : Double.NaN;
  }

  /**
   * Slot 10 up to 304.41 continues to splitF10At160_09Guarded, which tests slot 10 again; above
   * 304.41 gives 0.0.
   */
  public double scoreFeature10Split304_41(Object[] features) {
    return features[10] == null ? 1.0 :
        ((Double) features[10]).doubleValue() <= 304.41 ? splitF10At160_09Guarded(features) :
        ((Double) features[10]).doubleValue() > 304.41 ? 0.0 : Double.NaN;
  }

  /**
   * A value of exactly 0.05 compares equal to the literal, so it goes to scoreSlot7At52p16; 0.06
   * goes to splitOnF7At73Point1275.
   */
  public double scoreFeature6Split0_05(Object[] features) {
    return features[6] == null ? 1.0 :
        ((Double) features[6]).doubleValue() <= 0.05 ? scoreSlot7At52p16(features) :
        ((Double) features[6]).doubleValue() > 0.05 ? splitF7At73_1275(features) : Double.NaN;
  }

  public double scoreFeature0Split6_0Third(Object[] features) {
    return features[0] == null ||
        ((Double) features[0]).doubleValue() <= 6.0
        ? 1.0 :
        ((Double) features[0]).doubleValue() > 6.0 ? 0.0 : Double.NaN;
  }

  public double scoreFeature0Split33_0Second(Object[] features) {
    return features[0] == null ||
        ((Double) features[0]).doubleValue() <= 33.0
        ? 0.0 :
        ((Double) features[0]).doubleValue() > 33.0 ? splitF2At0_8(features) : Double.NaN;
  }

  /**
   * Also used by scoreFeature8Split18_9956; null and values up to 77.61 give 0.0.
   */
  public double scoreFeature11Split77_61(Object[] features) {
    return features[11] == null ||
        ((Double) features[11]).doubleValue() <= 77.61
        ? 0.0 :
        ((Double) features[11]).doubleValue() > 77.61 ? splitF10At176_41(features) : Double.NaN;
  }

  public double scoreFeature0Split1_0(Object[] features) {
    return features[0] == null ||
        ((Double) features[0]).doubleValue() <= 1.0
        ? 1.0 :
        ((Double) features[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN;
  }

  /**
   * Null and slot 0 values up to 6.0 return the same 2.0 leaf, so gateFeature9At172 is reached
   * only for values above 6.0.
   */
  public double scoreFeature0Split6_0Fourth(Object[] features) {
    return features[0] == null ? 2.0 :
        ((Double) features[0]).doubleValue() <= 6.0 ? 2.0 :
        ((Double) features[0]).doubleValue() > 6.0 ? splitFeature9At172(features) : Double.NaN;
  }

  public double scoreFeature9Split134_61(Object[] features) {
    return features[9] == null ||
        ((Double) features[9]).doubleValue() <= 134.61
        ? 1.0 :
        ((Double) features[9]).doubleValue() > 134.61 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 9 above 181.0 and null both give 0.0; values up to 181.0 continue to
   * splitFeature10At202_04Alt.
   */
  public double scoreFeature9Split181_0(Object[] features) {
    return features[9] == null ? 0.0 :
        ((Double) features[9]).doubleValue() <= 181.0 ? splitFeature10At202_04Alt(features) :
        ((Double) features[9]).doubleValue() > 181.0 ? 0.0 : Double.NaN;
  }

  /**
   * Null gives 2.0 here, values above 1.0 give 0.0, and values up to 1.0 go to
   * scoreFeature0AtMost1_0.
   */
  public double scoreFeature0Split1_0Second(Object[] features) {
    return features[0] == null ? 2.0 :
        ((Double) features[0]).doubleValue() <= 1.0 ? scoreFeature0AtMost1_0(features) :
        ((Double) features[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN;
  }

  public double scoreFeature10Split179_24(Object[] features) {
    return features[10] == null ? 0.0 :
        ((Double) features[10]).doubleValue() <= 179.24 ? splitFeature5At0_6(features) :
        ((Double) features[10]).doubleValue() > 179.24 ? 1.0 : Double.NaN;
  }

  public double scoreFeature9Split111_05(Object[] features) {
    return features[9] == null ? 1.0 :
        ((Double) features[9]).doubleValue() <= 111.05 ? slot5Threshold9Point7Alt(features) :
        ((Double) features[9]).doubleValue() > 111.05 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 5 up to 10.9 continues to scoreSlot11At87p5475; larger values and null give 0.0.
   */
  public double scoreFeature5Split10_9(Object[] features) {
    return features[5] == null ? 0.0 :
        ((Double) features[5]).doubleValue() <= 10.9 ? scoreSlot11At87p5475(features) :
        ((Double) features[5]).doubleValue() > 10.9 ? 0.0 : Double.NaN;
  }

  public double scoreFeature9Split8_96(Object[] features) {
    return features[9] == null ||
        ((Double) features[9]).doubleValue() <= 8.96
        ? 0.0 :
        ((Double) features[9]).doubleValue() > 8.96 ? splitFeature3At0_666667(features) : Double.NaN;
  }

  public double scoreFeature6Split3_9(Object[] features) {
    return features[6] == null ? 0.0 :
        ((Double) features[6]).doubleValue() <= 3.9 ? splitF11At93p2475(features) :
        ((Double) features[6]).doubleValue() > 3.9 ? 1.0 : Double.NaN;
  }

  /**
   * Slot 11 of 1.14 goes to splitF6At0_05Guarded, and 1.15 goes to splitFeature0At10_0; a missing
   * slot gives 1.0.
   */
  public double scoreFeature11Split1_14(Object[] features) {
    return features[11] == null ? 1.0 :
        ((Double) features[11]).doubleValue() <= 1.14 ? splitF6At0_05Guarded(features) :
        ((Double) features[11]).doubleValue() > 1.14 ? splitFeature0At10_0(features) : Double.NaN;
  }

  public double scoreFeature7Split64_66(Object[] features) {
    return features[7] == null ||
        ((Double) features[7]).doubleValue() <= 64.66
        ? 0.0 :
        ((Double) features[7]).doubleValue() > 64.66 ? slot11Threshold895Point49(features) : Double.NaN;
  }

  /**
   * Each side of slot 0 continues further: up to 9.0 to scoreFeature3At773333, and above it to
   * splitFeature8At242_933.
   */
  public double scoreFeature0Split9_0(Object[] features) {
    return features[0] == null ? 0.0 :
        ((Double) features[0]).doubleValue() <= 9.0 ? scoreFeature3At773333(features) :
        ((Double) features[0]).doubleValue() > 9.0 ? splitFeature8At242_933(features) : Double.NaN;
  }

  public double scoreFeature8Split190_329(Object[] features) {
    return features[8] == null ? 0.0 :
        ((Double) features[8]).doubleValue() <= 190.329 ? splitFeature6At2_9(features) :
        ((Double) features[8]).doubleValue() > 190.329 ? 1.0 : Double.NaN;
  }

  public double scoreFeature10Split407_36(Object[] features) {
    return features[10] == null ? 0.0 :
        ((Double) features[10]).doubleValue() <= 407.36 ? splitFeature4At10_6(features) :
        ((Double) features[10]).doubleValue() > 407.36 ? splitFeature3At12_2667(features) : Double.NaN;
  }

  public double scoreFeature2Split0_95(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 0.95
        ? 0.0 :
        ((Double) features[2]).doubleValue() > 0.95 ? branchFeature11At67_9275(features) : Double.NaN;
  }

  /**
   * Same shape as scoreFeature0Split6_0Fourth, except that values above 6.0 go to
   * splitOnF2At11Point35.
   */
  public double scoreFeature0Split6_0Fifth(Object[] features) {
    return features[0] == null ? 2.0 :
        ((Double) features[0]).doubleValue() <= 6.0 ? 2.0 :
        ((Double) features[0]).doubleValue() > 6.0 ? splitF2At11_35(features) : Double.NaN;
  }

  public double scoreFeature8Split475_44(Object[] features) {
    return features[8] == null ||
        ((Double) features[8]).doubleValue() <= 475.44
        ? 0.0 :
        ((Double) features[8]).doubleValue() > 475.44 ? 1.0 : Double.NaN;
  }

  public double scoreFeature2Split0_55(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 0.55
        ? 1.0 :
        ((Double) features[2]).doubleValue() > 0.55 ? 0.0 : Double.NaN;
  }

  public double scoreFeature2Split19_6(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 19.6
        ? 0.0 :
        ((Double) features[2]).doubleValue() > 19.6 ? 1.0 : Double.NaN;
  }

  public double scoreFeature2Split8_05(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 8.05
        ? 0.0 :
        ((Double) features[2]).doubleValue() > 8.05 ? splitFeature2At11_65(features) : Double.NaN;
  }

  /**
   * A missing slot 3 gives 2.0, values above 9.73333 give 0.0, and values up to it go to
   * splitOnF4At10Point5.
   */
  public double scoreFeature3Split9_73333(Object[] features) {
    return features[3] == null ? 2.0 :
        ((Double) features[3]).doubleValue() <= 9.73333 ? splitF4At10_5(features) :
        ((Double) features[3]).doubleValue() > 9.73333 ? 0.0 : Double.NaN;
  }

  public double scoreFeature9Split16_65(Object[] features) {
    return features[9] == null ||
        ((Double) features[9]).doubleValue() <= 16.65
        ? 0.0 :
        ((Double) features[9]).doubleValue() > 16.65 ? scoreFeature2At245(features) : Double.NaN;
  }

  public double scoreFeature7Split0_26(Object[] features) {
    return features[7] == null ||
        ((Double) features[7]).doubleValue() <= 0.26
        ? 0.0 :
        ((Double) features[7]).doubleValue() > 0.26 ? 1.0 : Double.NaN;
  }

  /**
   * Null and slot 11 values above 80.29 both give 1.0; only values up to 80.29 reach
   * splitOnF11At73p5275.
   */
  public double scoreFeature11Split80_29(Object[] features) {
    return features[11] == null ? 1.0 :
        ((Double) features[11]).doubleValue() <= 80.29 ? splitF11At73p5275(features) :
        ((Double) features[11]).doubleValue() > 80.29 ? 1.0 : Double.NaN;
  }

  public double scoreFeature6Split9_95(Object[] features) {
    return features[6] == null ? 0.0 :
        ((Double) features[6]).doubleValue() <= 9.95 ? splitF11At404_848(features) :
        ((Double) features[6]).doubleValue() > 9.95 ? scoreSlot9At184p04(features) : Double.NaN;
  }

  /**
   * Slot 5 up to 2.2, or missing, gives 2.0; any larger value gives 0.0.
   */
  public double scoreFeature5Split2_2(Object[] features) {
    return features[5] == null ||
        ((Double) features[5]).doubleValue() <= 2.2
        ? 2.0 :
        ((Double) features[5]).doubleValue() > 2.2 ? 0.0 : Double.NaN;
  }

  public double scoreFeature10Split47_41(Object[] features) {
    return features[10] == null ||
        ((Double) features[10]).doubleValue() <= 47.41
        ? 0.0 :
        ((Double) features[10]).doubleValue() > 47.41 ? 1.0 : Double.NaN;
  }

  public double scoreFeature3Split36_4(Object[] features) {
    return features[3] == null ? 0.0 :
        ((Double) features[3]).doubleValue() <= 36.4 ? splitFeature2At26_8(features) :
        ((Double) features[3]).doubleValue() > 36.4 ? 0.0 : Double.NaN;
  }

  public double scoreFeature2Split4_0(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 4.0
        ? 0.0 :
        ((Double) features[2]).doubleValue() > 4.0 ? splitFeature7At78_71(features) : Double.NaN;
  }

  public double scoreFeature2Split0_5(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 0.5
        ? 2.0 :
        ((Double) features[2]).doubleValue() > 0.5 ? 0.0 : Double.NaN;
  }

  public double scoreFeature11Split211_11(Object[] features) {
    return features[11] == null ||
        ((Double) features[11]).doubleValue() <= 211.11
        ? 0.0 :
        ((Double) features[11]).doubleValue() > 211.11 ? 1.0 : Double.NaN;
  }

  /**
   * Slot 9 at 104.56 goes to branchFeature10At64_56, and 104.57 goes to splitF3At9_33333.
   */
  public double scoreFeature9Split104_56(Object[] features) {
    return features[9] == null ? 0.0 :
        ((Double) features[9]).doubleValue() <= 104.56 ? branchFeature10At64_56(features) :
        ((Double) features[9]).doubleValue() > 104.56 ? splitF3At9_33333(features) : Double.NaN;
  }

  public double scoreFeature5Split2_1(Object[] features) {
    return features[5] == null ||
        ((Double) features[5]).doubleValue() <= 2.1
        ? 1.0 :
        ((Double) features[5]).doubleValue() > 2.1 ? splitFeature0At33_02(features) : Double.NaN;
  }

  /**
   * Zero split on slot 3 again: 0.0 and below go to scoreSlotFiveA, positive values go to
   * splitF0At121p0, and null gives 1.0.
   */
  public double scoreFeature3Split0_0Second(Object[] features) {
    return features[3] == null ? 1.0 :
        ((Double) features[3]).doubleValue() <= 0.0 ? scoreSlotFiveA(features) :
        ((Double) features[3]).doubleValue() > 0.0 ? splitF0At121p0(features) : Double.NaN;
  }

  public double scoreFeature2Split13_7(Object[] features) {
    return features[2] == null ||
        ((Double) features[2]).doubleValue() <= 13.7
        ? 1.0 :
        ((Double) features[2]).doubleValue() > 13.7 ? 0.0 : Double.NaN;
  }

  public double scoreFeature6Split2_4Second(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 2.4
        ? 0.0 :
        ((Double) features[6]).doubleValue() > 2.4 ? 1.0 : Double.NaN;
  }

  public double scoreFeature6Split1_1(Object[] features) {
    return features[6] == null ? 1.0 :
        ((Double) features[6]).doubleValue() <= 1.1 ? scoreFeature3At66(features) :
        ((Double) features[6]).doubleValue() > 1.1 ? 0.0 : Double.NaN;
  }

  /**
   * Slot 4 above 13.3 gives 2.0, null gives 0.0, and values up to 13.3 go to
   * branchFeature0At6Mirror.
   */
  public double scoreFeature4Split13_3(Object[] features) {
    return features[4] == null ? 0.0 :
        ((Double) features[4]).doubleValue() <= 13.3 ? stumpFeature0At6(features) :
        ((Double) features[4]).doubleValue() > 13.3 ? 2.0 : Double.NaN;
  }

  /**
   * Slot 6 up to 8.0 goes to slot4Threshold6Point1Alt; null and larger values give 0.0.
   */
  public double scoreFeature6Split8_0(Object[] features) {
    return features[6] == null ? 0.0 :
        ((Double) features[6]).doubleValue() <= 8.0 ? slot4Threshold6Point1Alt(features) :
        ((Double) features[6]).doubleValue() > 8.0 ? 0.0 : Double.NaN;
  }

  /**
   * A value of exactly 6.85 scores 0.0 along with null; 6.86 and above go to splitFeature5At3_6.
   */
  public double scoreFeature6Split6_85(Object[] features) {
    return features[6] == null ||
        ((Double) features[6]).doubleValue() <= 6.85
        ? 0.0 :
        ((Double) features[6]).doubleValue() > 6.85 ? splitFeature5At3_6(features) : Double.NaN;
  }
/*
 * Scores an Object[] row by walking a binary decision tree whose nodes are the public methods
 * here, each reading one slot of the array as a Double. A node either returns a fixed leaf value
 * (0.0, 1.0 or 2.0) or passes the same array to another node, so a score comes from a chain of
 * calls that ends at a leaf. The nodes here keep no state of their own and never write to the
 * array, so they can be called in any order and the same row always gives the same result. Each
 * slot that is read must be null or a Double, and a NaN in a tested slot makes that node return
 * NaN.
 */
/**
 * Decision tree nodes. Each node tests one feature of the input array against a threshold:
 * a missing (null) feature yields the node's default, otherwise the value at or below the
 * threshold takes the low branch and a value above it the high branch.
 */

    /**
     * A null slot returns 0.0 before any cast or unboxing happens; a value equal to 174.527 takes
     * the low node because the test is <=. A NaN value fails both comparisons and falls through to
     * the final Double.NaN.
     */
    public double splitF7At174_527(Object[] features) {
        // The null test must come first: calling doubleValue on a null slot would throw
        // NullPointerException. A non-Double element throws ClassCastException from the cast.
        return features[7] == null ? 0.0
                : ((Double) features[7]).doubleValue() <= 174.527 ? splitF7At174_527Low(features)
                : ((Double) features[7]).doubleValue() > 174.527 ? splitF7At174_527High(features) : Double.NaN;
    }

    /**
     * The condition is true only for a non-null value that is not <= 175.928, so a missing slot
     * and a low value share the leaf 2.0. For example, 150.0 gives 2.0 and 200.0 goes to
     * splitF11At175_928High. For NaN, !(NaN <= t) is true, then NaN > t is false, so it returns
     * NaN.
     */
    public double splitF11At175_928(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 175.928)
                ? ((Double) features[11]).doubleValue() > 175.928 ? splitF11At175_928High(features) : Double.NaN : 2.0;
    }

    /**
     * A missing features[3] scores 0.0; 1.26667 itself goes to the low node.
     */
    public double splitF3At1_26667(Object[] features) {
        return features[3] == null ? 0.0
                : ((Double) features[3]).doubleValue() <= 1.26667 ? splitF3At1_26667Low(features)
                : ((Double) features[3]).doubleValue() > 1.26667 ? splitF3At1_26667High(features) : Double.NaN;
    }

    /**
     * Same layout as splitF7At174_527 on slot 11, with 0.0 as the default for a missing value.
     */
    public double splitF11At191_247(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 191.247 ? splitF11At191_247Low(features)
                : ((Double) features[11]).doubleValue() > 191.247 ? splitF11At191_247High(features) : Double.NaN;
    }

    /**
     * Only the low side goes deeper; features[10] = 180.0 ends at the leaf 0.0 and a null slot ends at
     * 1.0.
     */
    public double splitF10At176_41(Object[] features) {
        return features[10] == null ? 1.0
                : ((Double) features[10]).doubleValue() <= 176.41 ? splitF10At176_41Low(features)
                : ((Double) features[10]).doubleValue() > 176.41 ? 0.0 : Double.NaN;
    }

    /**
     * Both sides go deeper; only a missing features[11] is settled here, with 1.0.
     */
    public double splitF11At28_3(Object[] features) {
        return features[11] == null ? 1.0
                : ((Double) features[11]).doubleValue() <= 28.3 ? splitF11At28_3Low(features)
                : ((Double) features[11]).doubleValue() > 28.3 ? splitF11At28_3High(features) : Double.NaN;
    }

    /**
     * Every outcome is a leaf: above 84.6667 gives 0.0, while null, 84.6667 itself or anything
     * lower gives 1.0.
     */
    public double splitF8At84_6667(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 84.6667)
                ? ((Double) features[8]).doubleValue() > 84.6667 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Above 82.09 gives 1.0; null or 82.09 and below gives 0.0.
     */
    public double splitF9At82_09(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 82.09)
                ? ((Double) features[9]).doubleValue() > 82.09 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF7At73_1275(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 73.1275)
                ? ((Double) features[7]).doubleValue() > 73.1275 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Zero and negative values share the default 1.0 with a missing slot; only strictly positive
     * features[2] reaches splitF2At0High.
     */
    public double splitF2At0(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.0)
                ? ((Double) features[2]).doubleValue() > 0.0 ? splitF2At0High(features) : Double.NaN : 1.0;
    }

    public double splitF7At128_327(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 128.327)
                ? ((Double) features[7]).doubleValue() > 128.327 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * With the threshold at 0.5, a value of 0.5 scores 0.0 and 0.6 scores 1.0.
     */
    public double splitF2At0_5(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.5)
                ? ((Double) features[2]).doubleValue() > 0.5 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF11At79_26(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 79.26)
                ? ((Double) features[11]).doubleValue() > 79.26 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF11At81_94(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 81.94)
                ? ((Double) features[11]).doubleValue() > 81.94 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * A null slot or a value at or below 66.5067 gives 1.0 without going deeper.
     */
    public double splitF8At66_5067(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 66.5067)
                ? ((Double) features[8]).doubleValue() > 66.5067 ? splitF8At66_5067High(features) : Double.NaN : 1.0;
    }

    /**
     * A null slot or a value at or below 8.53333 gives 0.0; only higher values go deeper.
     */
    public double splitF3At8_53333(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 8.53333)
                ? ((Double) features[3]).doubleValue() > 8.53333 ? splitF3At8_53333High(features) : Double.NaN : 0.0;
    }

	public double splitF0At1(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 1.0;
		} else if ((Double) values[0] <= 1.0) {
			out = splitF0At1Low(values);
		} else if ((Double) values[0] > 1.0) {
			out = splitF0At1High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

    /**
     * A value above 80.14 ends at 0.0, a missing one at 1.0.
     */
    public double splitF11At80_14(Object[] features) {
        return features[11] == null ? 1.0
                : ((Double) features[11]).doubleValue() <= 80.14 ? splitF11At80_14Low(features)
                : ((Double) features[11]).doubleValue() > 80.14 ? 0.0 : Double.NaN;
    }

    /**
     * This is a leaf test that splitF0At33 reaches on its high side: 2.0 gives 0.0, and 1.75 or
     * less, or a missing slot, gives 1.0.
     */
    public double splitF6At1_75(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.75)
                ? ((Double) features[6]).doubleValue() > 1.75 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * In this statement form, result starts at 0.0 and is only replaced by the low node or NaN, so a
     * null slot and any value above 2.93333 both return 0.0.
     */
    public double splitF3At2_93333(Object[] features) {
        Object slot = features[3];
        double result = 0.0;
        if (slot != null) {
            // The cast followed by <= unboxes the Double; a non-Double element throws
            // ClassCastException here.
            if ((Double) features[3] <= 2.93333) {
                result = splitF3At2_93333Low(features);
            } else if (!((Double) features[3] > 2.93333)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * This chains into splitF6At1_75. For example, features[0] = 40.0 with features[6] = 2.0 gives 0.0, and
     * with features[6] = 1.0 gives 1.0. With features[0] = 20.0 the result is 1.0, and features[6] is never read.
     */
    public double splitF0At33(Object[] features) {
        return features[0] != null && !(((Double) features[0]).doubleValue() <= 33.0)
                ? ((Double) features[0]).doubleValue() > 33.0 ? splitF6At1_75(features) : Double.NaN : 1.0;
    }

    /**
     * A value above 129.29 ends at 1.0, a missing value at 0.0.
     */
    public double splitF10At129_29(Object[] features) {
        return features[10] == null ? 0.0
                : ((Double) features[10]).doubleValue() <= 129.29 ? splitF10At129_29Low(features)
                : ((Double) features[10]).doubleValue() > 129.29 ? 1.0 : Double.NaN;
    }

    /**
     * The low side starts a three-node chain: features[0] <= 1.0 leads to splitF8At55_8667, and then
     * features[8] <= 55.8667 leads to splitF11At45_1475. For example, features[0] = 0.5, features[8] = 50.0 and
     * features[11] = 60.0 score 1.0, while a null features[8] scores 1.0 at the middle node.
     */
    public double splitF0At1ThenF8(Object[] features) {
        return features[0] != null
                ? ((Double) features[0]).doubleValue() <= 1.0 ? splitF8At55_8667(features)
                : ((Double) features[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Unlike splitF0At1, a missing value or one at or below 1.0 gives 0.0, and only values above
     * 1.0 go deeper.
     */
    public double splitF0At1DefaultZero(Object[] features) {
        return features[0] != null && !(((Double) features[0]).doubleValue() <= 1.0)
                ? ((Double) features[0]).doubleValue() > 1.0 ? splitF0At1DefaultZeroHigh(features) : Double.NaN : 0.0;
    }

    /**
     * A value above 7.65 ends at 1.0, a missing value at 0.0.
     */
    public double splitF2At7_65(Object[] features) {
        return features[2] == null ? 0.0
                : ((Double) features[2]).doubleValue() <= 7.65 ? splitF2At7_65Low(features)
                : ((Double) features[2]).doubleValue() > 7.65 ? 1.0 : Double.NaN;
    }

    /**
     * A null slot or a value at or below 50.8275 gives 0.0; only higher values go deeper.
     */
    public double splitF7At50_8275(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 50.8275)
                ? ((Double) features[7]).doubleValue() > 50.8275 ? splitF7At50_8275High(features) : Double.NaN : 0.0;
    }

    public double splitF2At1_2(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 1.2)
                ? ((Double) features[2]).doubleValue() > 1.2 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF10At51_76(Object[] features) {
        // The shared default here is 2.0, covering both a null slot and a value at or below 51.76.
        return features[10] != null && !(((Double) features[10]).doubleValue() <= 51.76)
                ? ((Double) features[10]).doubleValue() > 51.76 ? splitF10At51_76High(features) : Double.NaN : 2.0;
    }

    /**
     * The same test and leaves as splitF0At1 on slot 0; only the low node differs.
     */
    public double splitF0At1Second(Object[] features) {
        return features[0] != null
                ? ((Double) features[0]).doubleValue() <= 1.0 ? splitF0At1SecondLow(features)
                : ((Double) features[0]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF6At3_15(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.15)
                ? ((Double) features[6]).doubleValue() > 3.15 ? splitF6At3_15High(features) : Double.NaN : 0.0;
    }

    /**
     * Both sides go deeper; a value of 0.2 counts as low.
     */
    public double splitF4At0_2(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.2 ? splitF4At0_2Low(features)
                : ((Double) features[4]).doubleValue() > 0.2 ? splitF4At0_2High(features) : Double.NaN;
    }

	public double splitF0At4(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 1.0;
		} else if ((Double) values[0] <= 4.0) {
			out = 1.0;
		} else if ((Double) values[0] > 4.0) {
			out = splitF0At4High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

    public double splitF10At65_01(Object[] features) {
        return features[10] == null ? 0.0
                : ((Double) features[10]).doubleValue() <= 65.01 ? splitF10At65_01Low(features)
                : ((Double) features[10]).doubleValue() > 65.01 ? splitF10At65_01High(features) : Double.NaN;
    }

    /**
     * Exactly 76.0 gives 0.0; 76.5 gives 1.0.
     */
    public double splitF8At76(Object[] features) {
        return features[8] != null && !(((Double) features[8]).doubleValue() <= 76.0)
                ? ((Double) features[8]).doubleValue() > 76.0 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF6At46_65(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 46.65)
                ? ((Double) features[6]).doubleValue() > 46.65 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF3At3_66667(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 3.66667)
                ? ((Double) features[3]).doubleValue() > 3.66667 ? splitF3At3_66667High(features) : Double.NaN : 0.0;
    }

    public double splitF9At2_24(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 2.24)
                ? ((Double) features[9]).doubleValue() > 2.24 ? splitF9At2_24High(features) : Double.NaN : 0.0;
    }

    public double splitF11At71_06(Object[] features) {
        return features[11] == null ? 1.0
                : ((Double) features[11]).doubleValue() <= 71.06 ? splitF11At71_06Low(features)
                : ((Double) features[11]).doubleValue() > 71.06 ? splitF11At71_06High(features) : Double.NaN;
    }

    /**
     * Values of 0.35 and below share 1.0 with a missing slot.
     */
    public double splitF2At0_35(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.35)
                ? ((Double) features[2]).doubleValue() > 0.35 ? splitF2At0_35High(features) : Double.NaN : 1.0;
    }

    public double splitF9At109_85(Object[] features) {
        return features[9] == null ? 0.0
                : ((Double) features[9]).doubleValue() <= 109.85 ? splitF9At109_85Low(features)
                : ((Double) features[9]).doubleValue() > 109.85 ? splitF9At109_85High(features) : Double.NaN;
    }

    public double splitF2At7_45(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 7.45)
                ? ((Double) features[2]).doubleValue() > 7.45 ? splitF2At7_45High(features) : Double.NaN : 1.0;
    }

    public double splitF6At1_2(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.2)
                ? ((Double) features[6]).doubleValue() > 1.2 ? splitF6At1_2High(features) : Double.NaN : 1.0;
    }

    public double splitF5At3_9(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 3.9)
                ? ((Double) features[5]).doubleValue() > 3.9 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A missing features[4] gives 1.0; 4.0 itself goes to splitF4At4Low.
     */
    public double splitF4At4(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 4.0 ? splitF4At4Low(features)
                : ((Double) features[4]).doubleValue() > 4.0 ? splitF4At4High(features) : Double.NaN;
    }

    public double splitF6At4_8(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 4.8)
                ? ((Double) features[6]).doubleValue() > 4.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF9At121_45(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 121.45)
                ? ((Double) features[9]).doubleValue() > 121.45 ? splitF9At121_45High(features) : Double.NaN : 0.0;
    }

    /**
     * A value of 0.0 goes low, and so does -0.0, because -0.0 <= 0.0 is true for doubles. Only
     * strictly positive values reach splitF5At0High.
     */
    public double splitF5At0(Object[] features) {
        return features[5] != null
                ? ((Double) features[5]).doubleValue() <= 0.0 ? splitF5At0Low(features)
                : ((Double) features[5]).doubleValue() > 0.0 ? splitF5At0High(features) : Double.NaN : 0.0;
    }

    /**
     * The high side goes to splitF7At77_21, whose statement form returns 0.0 above 77.21. For
     * example, features[4] = 1.0 with features[7] = 80.0 scores 0.0, and with features[7] = 70.0 it goes to
     * splitF7At77_21Low. With features[4] = 0.5, slot 7 is not read here.
     */
    public double splitF4At0_7(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.7 ? splitF4At0_7Low(features)
                : ((Double) features[4]).doubleValue() > 0.7 ? splitF7At77_21(features) : Double.NaN;
    }

    /**
     * A value above 109.24 ends at 1.0, a missing value at 0.0.
     */
    public double splitF11At109_24(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 109.24 ? splitF11At109_24Low(features)
                : ((Double) features[11]).doubleValue() > 109.24 ? 1.0 : Double.NaN;
    }

    public double splitF10At73_496(Object[] features) {
        return features[10] != null && !(((Double) features[10]).doubleValue() <= 73.496)
                ? ((Double) features[10]).doubleValue() > 73.496 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * This has the statement form of splitF3At2_93333: result starts at 0.0, so null and any value
     * above 77.21 return 0.0. NaN is the only value that reaches the NaN branch.
     */
    public double splitF7At77_21(Object[] features) {
        Object slot = features[7];
        double result = 0.0;
        if (slot != null) {
            if ((Double) features[7] <= 77.21) {
                result = splitF7At77_21Low(features);
            } else if (!((Double) features[7] > 77.21)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    public double splitF4At6_9(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 6.9 ? splitF4At6_9Low(features)
                : ((Double) features[4]).doubleValue() > 6.9 ? splitF4At6_9High(features) : Double.NaN;
    }

    public double splitF2At3_8(Object[] features) {
        return features[2] == null ? 1.0
                : ((Double) features[2]).doubleValue() <= 3.8 ? splitF2At3_8Low(features)
                : ((Double) features[2]).doubleValue() > 3.8 ? splitF2At3_8High(features) : Double.NaN;
    }

    public double splitF7At55_44(Object[] features) {
        return features[7] == null ? 0.0
                : ((Double) features[7]).doubleValue() <= 55.44 ? splitF7At55_44Low(features)
                : ((Double) features[7]).doubleValue() > 55.44 ? splitF7At55_44High(features) : Double.NaN;
    }

    public double splitF7At120_86(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 120.86)
                ? ((Double) features[7]).doubleValue() > 120.86 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF9At70_64(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 70.64)
                ? ((Double) features[9]).doubleValue() > 70.64 ? splitF9At70_64High(features) : Double.NaN : 0.0;
    }

    /**
     * This is the middle node of the splitF0At1ThenF8 chain. A missing features[8] gives 1.0, and a
     * value above 55.8667 gives 0.0.
     */
    public double splitF8At55_8667(Object[] features) {
        return features[8] == null ? 1.0
                : ((Double) features[8]).doubleValue() <= 55.8667 ? splitF11At45_1475(features)
                : ((Double) features[8]).doubleValue() > 55.8667 ? 0.0 : Double.NaN;
    }

    /**
     * Both sides go deeper; a missing features[5] gives 1.0.
     */
    public double splitF5At0_1(Object[] features) {
        return features[5] == null ? 1.0
                : ((Double) features[5]).doubleValue() <= 0.1 ? splitF5At0_1Low(features)
                : ((Double) features[5]).doubleValue() > 0.1 ? splitF5At0_1High(features) : Double.NaN;
    }

    public double splitF2At1_8(Object[] features) {
        return features[2] == null ? 1.0
                : ((Double) features[2]).doubleValue() <= 1.8 ? splitF2At1_8Low(features)
                : ((Double) features[2]).doubleValue() > 1.8 ? splitF2At1_8High(features) : Double.NaN;
    }

    public double splitF6At1_05(Object[] features) {
        return features[6] == null ? 0.0
                : ((Double) features[6]).doubleValue() <= 1.05 ? splitF6At1_05Low(features)
                : ((Double) features[6]).doubleValue() > 1.05 ? splitF6At1_05High(features) : Double.NaN;
    }

    /**
     * Values of 100.56 and below share 0.0 with a missing slot.
     */
    public double splitF7At100_56(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 100.56)
                ? ((Double) features[7]).doubleValue() > 100.56 ? splitF7At100_56High(features) : Double.NaN : 0.0;
    }

    /**
     * The high side moves to slot 4 through splitF4At6_9. So features[9] = 60.0 with a null features[4] scores
     * 1.0, and features[9] = 50.0 takes splitF9At55_56Low.
     */
    public double splitF9At55_56(Object[] features) {
        return features[9] == null ? 0.0
                : ((Double) features[9]).doubleValue() <= 55.56 ? splitF9At55_56Low(features)
                : ((Double) features[9]).doubleValue() > 55.56 ? splitF4At6_9(features) : Double.NaN;
    }

    public double splitF11At19_1475(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 19.1475 ? splitF11At19_1475Low(features)
                : ((Double) features[11]).doubleValue() > 19.1475 ? splitF11At19_1475High(features) : Double.NaN;
    }

    /**
     * This is reached from splitF7At38_3275. A value of 4.0 goes low, and 4.5 ends at 0.0.
     */
    public double splitF3At4(Object[] features) {
        return features[3] == null ? 1.0
                : ((Double) features[3]).doubleValue() <= 4.0 ? splitF3At4Low(features)
                : ((Double) features[3]).doubleValue() > 4.0 ? 0.0 : Double.NaN;
    }

    public double splitF6At1_7(Object[] features) {
        return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.7)
                ? ((Double) features[6]).doubleValue() > 1.7 ? splitF6At1_7High(features) : Double.NaN : 0.0;
    }

    public double splitF9At63_05(Object[] features) {
        return features[9] != null && !(((Double) features[9]).doubleValue() <= 63.05)
                ? ((Double) features[9]).doubleValue() > 63.05 ? splitF9At63_05High(features) : Double.NaN : 1.0;
    }

    /**
     * Zero goes to the low node; only strictly positive values reach splitF4At0High.
     */
    public double splitF4At0(Object[] features) {
        return features[4] == null ? 1.0
                : ((Double) features[4]).doubleValue() <= 0.0 ? splitF4At0Low(features)
                : ((Double) features[4]).doubleValue() > 0.0 ? splitF4At0High(features) : Double.NaN;
    }

	public double splitF0At9(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 9.0) {
			out = 0.0;
		} else if ((Double) values[0] > 9.0) {
			out = splitF0At9High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

    public double splitF6At6_65(Object[] features) {
        return features[6] == null ? 0.0
                : ((Double) features[6]).doubleValue() <= 6.65 ? splitF6At6_65Low(features)
                : ((Double) features[6]).doubleValue() > 6.65 ? splitF6At6_65High(features) : Double.NaN;
    }

    public double splitF9At36_04(Object[] features) {
        return features[9] == null ? 0.0
                : ((Double) features[9]).doubleValue() <= 36.04 ? splitF9At36_04Low(features)
                : ((Double) features[9]).doubleValue() > 36.04 ? splitF9At36_04High(features) : Double.NaN;
    }

    /**
     * This is a leaf test: only a value above 1.0 gives 0.0, and everything else that is not NaN
     * gives 1.0.
     */
    public double splitF3At1(Object[] features) {
        return features[3] != null && !(((Double) features[3]).doubleValue() <= 1.0)
                ? ((Double) features[3]).doubleValue() > 1.0 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF7At63_29(Object[] features) {
        return features[7] == null ? 1.0
                : ((Double) features[7]).doubleValue() <= 63.29 ? splitF7At63_29Low(features)
                : ((Double) features[7]).doubleValue() > 63.29 ? 0.0 : Double.NaN;
    }

    public double splitF2At11_35(Object[] features) {
        return features[2] != null && !(((Double) features[2]).doubleValue() <= 11.35)
                ? ((Double) features[2]).doubleValue() > 11.35 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * This matches splitF0At1's inverted-null layout on slot 2, with 0.0 as the default. A value
     * of 0.0 goes to the low node.
     */
    public double splitF2At0DefaultZero(Object[] features) {
        return features[2] != null
                ? ((Double) features[2]).doubleValue() <= 0.0 ? splitF2At0DefaultZeroLow(features)
                : ((Double) features[2]).doubleValue() > 0.0 ? splitF2At0DefaultZeroHigh(features) : Double.NaN : 0.0;
    }

    public double splitF5At22_6(Object[] features) {
        return features[5] != null && !(((Double) features[5]).doubleValue() <= 22.6)
                ? ((Double) features[5]).doubleValue() > 22.6 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitF6At2_35(Object[] features) {
        return features[6] == null ? 1.0
                : ((Double) features[6]).doubleValue() <= 2.35 ? splitF6At2_35Low(features)
                : ((Double) features[6]).doubleValue() > 2.35 ? splitF6At2_35High(features) : Double.NaN;
    }

    /**
     * This is the last node of the splitF0At1ThenF8 chain: above 45.1475 gives 1.0, and null or
     * lower gives 0.0.
     */
    public double splitF11At45_1475(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 45.1475)
                ? ((Double) features[11]).doubleValue() > 45.1475 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitF10At46_4(Object[] features) {
        return features[10] == null ? 1.0
                : ((Double) features[10]).doubleValue() <= 46.4 ? splitF10At46_4Low(features)
                : ((Double) features[10]).doubleValue() > 46.4 ? splitF10At46_4High(features) : Double.NaN;
    }

    public double splitF11At79_1475(Object[] features) {
        return features[11] != null && !(((Double) features[11]).doubleValue() <= 79.1475)
                ? ((Double) features[11]).doubleValue() > 79.1475 ? splitF11At79_1475High(features) : Double.NaN : 1.0;
    }

    /**
     * The high side goes to splitF2At6_45, which returns 0.0 for features[2] above 6.45 or missing. For
     * example, features[9] = 50.0 with features[2] = 7.0 scores 0.0, and with features[2] = 6.0 it goes to
     * splitF2At6_45Low.
     */
    public double splitF9At43_76(Object[] features) {
        return features[9] == null ? 1.0
                : ((Double) features[9]).doubleValue() <= 43.76 ? splitF9At43_76Low(features)
                : ((Double) features[9]).doubleValue() > 43.76 ? splitF2At6_45(features) : Double.NaN;
    }

    public double splitF11At77_7475(Object[] features) {
        return features[11] == null ? 0.0
                : ((Double) features[11]).doubleValue() <= 77.7475 ? splitF11At77_7475Low(features)
                : ((Double) features[11]).doubleValue() > 77.7475 ? splitF11At77_7475High(features) : Double.NaN;
    }

    public double splitF0At4Second(Object[] features) {
        return features[0] != null && !(((Double) features[0]).doubleValue() <= 4.0)
                ? ((Double) features[0]).doubleValue() > 4.0 ? splitF0At4SecondHigh(features) : Double.NaN : 0.0;
    }

    /**
     * Values of 3.7 and below share 1.0 with a missing slot.
     */
    public double splitF4At3_7(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 3.7)
                ? ((Double) features[4]).doubleValue() > 3.7 ? splitF4At3_7High(features) : Double.NaN : 1.0;
    }

    public double splitF2At0_1(Object[] features) {
        return features[2] == null ? 1.0
                : ((Double) features[2]).doubleValue() <= 0.1 ? splitF2At0_1Low(features)
                : ((Double) features[2]).doubleValue() > 0.1 ? splitF2At0_1High(features) : Double.NaN;
    }

    /**
     * This uses the statement form again: starting result at 0.0 makes the high side and the missing
     * case both 0.0. Only values at or below 6.45 go to the low node, and only NaN gives NaN.
     */
    public double splitF2At6_45(Object[] features) {
        Object slot = features[2];
        double result = 0.0;
        if (slot != null) {
            if ((Double) features[2] <= 6.45) {
                result = splitF2At6_45Low(features);
            } else if (!((Double) features[2] > 6.45)) {
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * This is a leaf test with two leaves: above 142.25 gives 2.0, and null or lower gives 1.0.
     */
    public double splitF7At142_25(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 142.25)
                ? ((Double) features[7]).doubleValue() > 142.25 ? 2.0 : Double.NaN : 1.0;
    }

    public double splitF9At101_01(Object[] features) {
        return features[9] == null ? 1.0
                : ((Double) features[9]).doubleValue() <= 101.01 ? splitF9At101_01Low(features)
                : ((Double) features[9]).doubleValue() > 101.01 ? splitF9At101_01High(features) : Double.NaN;
    }

    /**
     * The high side goes to splitF3At4. So features[7] = 40.0 with features[3] = 5.0 scores 0.0, with features[3] =
     * 3.0 it goes to splitF3At4Low, and features[7] = 30.0 scores 0.0 at once.
     */
    public double splitF7At38_3275(Object[] features) {
        return features[7] != null && !(((Double) features[7]).doubleValue() <= 38.3275)
                ? ((Double) features[7]).doubleValue() > 38.3275 ? splitF3At4(features) : Double.NaN : 0.0;
    }

    /**
     * Every outcome is a leaf: null or 10.5 and below gives 2.0, and above 10.5 gives 0.0.
     */
    public double splitF4At10_5(Object[] features) {
        return features[4] != null && !(((Double) features[4]).doubleValue() <= 10.5)
                ? ((Double) features[4]).doubleValue() > 10.5 ? 0.0 : Double.NaN : 2.0;
    }
/*
 * Scores a row of boxed features by walking a binary decision tree written as one method per node.
 * Each node reads one slot of the Object array and compares it with a fixed threshold. It then
 * either returns a leaf value of 0, 1 or 2, or calls the child node's method and returns that
 * result unchanged. The nodes hold no fields, so a score depends only on the row passed in, and
 * the same array is handed down the whole path. Several nodes here feed one another, for example
 * splitF0At1p0C into splitF0At33p0D and splitF3At16p9333 into splitF10At30p09.
 */
// Decision-tree nodes: each one tests a single feature of the row against a threshold and
// returns a class score, or hands the row on to a deeper node. A missing feature takes the
// node's default branch; a NaN feature yields NaN.
    /**
     * Every node uses the same three-way test. A null slot returns the constant before any cast. A
     * value at or below the threshold takes the first branch and a value above it takes the
     * second. NaN fails both comparisons and falls through to Double.NaN. The literal 0 is an int
     * that the ternary promotes to 0.0. For example, features[2]=7.15 goes to scoreFeature9At143_2
     * because ties go left, 7.2 returns 1.0, and null returns 0.0 without descending.
     */
    public double splitF2At7p15(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 7.15 ? scoreFeature9At143_2(features) : (double) features[2] > 7.15 ? 1.000000 : Double.NaN; }
    /**
     * The (double) cast unboxes through Double, so a slot holding an Integer or a String throws
     * ClassCastException rather than being converted, and callers must box features as Double.
     * Here features[0]=4.0 scores 2.0, 4.5 scores 1.0, and a missing value scores 2.0, the same as the
     * low side.
     */
    public double splitF0At4p0(Object[] features) { return features[0] == null ? 2.000000 : (double) features[0] <= 4.0 ? 2.000000 : (double) features[0] > 4.0 ? 1.000000 : Double.NaN; }
    /**
     * A missing feature returns a constant and never calls a child, so a null at features[3] stops at 2.0
     * even though the high side would descend into splitFeature2At10_7.
     */
    public double splitF3At11p1333(Object[] features) { return features[3] == null ? 2.000000 : (double) features[3] <= 11.1333 ? 2.000000 : (double) features[3] > 11.1333 ? splitFeature2At10_7(features) : Double.NaN; }
    public double splitF11At14p2475(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 14.2475 ? 0.000000 : (double) features[11] > 14.2475 ? stumpFeature2At3_3(features) : Double.NaN; }
    public double splitF8At101p662(Object[] features) { return features[8] == null ? 1.000000 : (double) features[8] <= 101.662 ? 1.000000 : (double) features[8] > 101.662 ? 0.000000 : Double.NaN; }
    /**
     * Both branches descend, but null returns 0.0 without consulting either, so a row missing features[6]
     * never reaches the feature tests below this node.
     */
    public double splitF6At13p85(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 13.85 ? scoreFeature3Split0_0(features) : (double) features[6] > 13.85 ? splitFeature6At16_3(features) : Double.NaN; }
    public double splitF2At13p1(Object[] features) { return features[2] == null ? 2.000000 : (double) features[2] <= 13.1 ? 2.000000 : (double) features[2] > 13.1 ? 0.000000 : Double.NaN; }
    /**
     * A NaN returned by a child passes straight up, because each node returns its child's result
     * as is, so a NaN anywhere along the path makes the whole score NaN.
     */
    public double splitF10At0p44(Object[] features) { return features[10] == null ? 0 : (double) features[10] <= 0.44 ? scoreFeature11At01275(features) : (double) features[10] > 0.44 ? scoreFeature0Split6_0(features) : Double.NaN; }
    public double splitF8At761p022(Object[] features) { return features[8] == null ? 0 : (double) features[8] <= 761.022 ? scoreFeature10At7_56(features) : (double) features[8] > 761.022 ? scoreFeature2Split26_7(features) : Double.NaN; }
    /**
     * Null returns 1.0 here although both sides are subtrees, so the missing-value constant cannot
     * be read off either child's leaves.
     */
    public double splitF7At141p947(Object[] features) { return features[7] == null ? 1.000000 : (double) features[7] <= 141.947 ? scoreFeature4At02Alt(features) : (double) features[7] > 141.947 ? splitF10At44p89(features) : Double.NaN; }
    public double splitF2At7p55(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 7.55 ? 0.000000 : (double) features[2] > 7.55 ? scoreFeature9Split104_56(features) : Double.NaN; }
    /**
     * Slots are read only on the path actually taken, so a row with fewer than twelve entries
     * fails with ArrayIndexOutOfBoundsException only when a node on its path reads a slot past its
     * end.
     */
    public double splitF0At115p0(Object[] features) { return features[0] == null ? 0 : (double) features[0] <= 115.0 ? splitF2At2_9(features) : (double) features[0] > 115.0 ? 0.000000 : Double.NaN; }
    public double splitF4At0p1(Object[] features) { return features[4] == null ? 1.000000 : (double) features[4] <= 0.1 ? scoreSlot0At33p0Alt(features) : (double) features[4] > 0.1 ? 0.000000 : Double.NaN; }
    public double splitF11At84p7275(Object[] features) { return features[11] == null ? 1.000000 : (double) features[11] <= 84.7275 ? 1.000000 : (double) features[11] > 84.7275 ? splitFeature0At33_0B(features) : Double.NaN; }
    public double splitF11At154p21(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 154.21 ? splitFeature7At87_56(features) : (double) features[11] > 154.21 ? slot0Threshold6Flag(features) : Double.NaN; }
    public double splitF2At2p4(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 2.4 ? splitFeature7At35_89(features) : (double) features[2] > 2.4 ? 1.000000 : Double.NaN; }
    public double splitF7At69p56(Object[] features) { return features[7] == null ? 0 : (double) features[7] <= 69.56 ? 0.000000 : (double) features[7] > 69.56 ? splitFeature2At4_85(features) : Double.NaN; }
    public double splitF6At0p7(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 0.7 ? 0.000000 : (double) features[6] > 0.7 ? scoreFeature6At1_0Alt(features) : Double.NaN; }
    public double splitF11At161p49(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 161.49 ? 0.000000 : (double) features[11] > 161.49 ? splitFeature10At277_2(features) : Double.NaN; }
    public double splitF0At1p0(Object[] features) { return features[0] == null ? 0 : (double) features[0] <= 1.0 ? 0.000000 : (double) features[0] > 1.0 ? splitFeature11At51_9275(features) : Double.NaN; }
    public double splitF9At4p36(Object[] features) { return features[9] == null ? 0 : (double) features[9] <= 4.36 ? splitF3At2_33333(features) : (double) features[9] > 4.36 ? splitFeature11At38_75(features) : Double.NaN; }
    public double splitF2At42p45(Object[] features) { return features[2] == null ? 1.000000 : (double) features[2] <= 42.45 ? 1.000000 : (double) features[2] > 42.45 ? splitF4At63p6(features) : Double.NaN; }
    public double splitF2At5p35(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 5.35 ? splitFeature9At9Mirror(features) : (double) features[2] > 5.35 ? 0.000000 : Double.NaN; }
    public double splitF11At37p5475(Object[] features) { return features[11] == null ? 1.000000 : (double) features[11] <= 37.5475 ? 1.000000 : (double) features[11] > 37.5475 ? 0.000000 : Double.NaN; }
    public double splitF11At104p448(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 104.448 ? 0.000000 : (double) features[11] > 104.448 ? splitF4At3_8(features) : Double.NaN; }
    /**
     * The A, B, C and D variants all split features[0] at 33.0 but differ in their null constant and
     * children, so they are separate nodes. A returns 0.0 for a missing value or one at or below
     * 33, and otherwise calls splitOnF5At4p3.
     */
    public double splitF0At33p0A(Object[] features) { return features[0] == null ? 0 : (double) features[0] <= 33.0 ? 0.000000 : (double) features[0] > 33.0 ? splitF5At4p3(features) : Double.NaN; }
    public double splitF8At634p693(Object[] features) { return features[8] == null ? 0 : (double) features[8] <= 634.693 ? 0.000000 : (double) features[8] > 634.693 ? scoreFeature9At93265(features) : Double.NaN; }
    public double splitF5At21p2(Object[] features) { return features[5] == null ? 2.000000 : (double) features[5] <= 21.2 ? 2.000000 : (double) features[5] > 21.2 ? 0.000000 : Double.NaN; }
    public double splitF10At35p84(Object[] features) { return features[10] == null ? 0 : (double) features[10] <= 35.84 ? 0.000000 : (double) features[10] > 35.84 ? splitF2At4_55(features) : Double.NaN; }
    public double splitF2At16p0(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 16.0 ? scoreFeature9At5136(features) : (double) features[2] > 16.0 ? splitF11At191_247(features) : Double.NaN; }
    /**
     * Feeds splitF5At16p3 on its high side: a row with features[0]=40.0 and features[5]=20.0 passes 33.0, then
     * exceeds 16.3 and scores 1.0.
     */
    public double splitF0At33p0B(Object[] features) { return features[0] == null ? 1.000000 : (double) features[0] <= 33.0 ? 1.000000 : (double) features[0] > 33.0 ? splitF5At16p3(features) : Double.NaN; }
    public double splitF10At40p56(Object[] features) { return features[10] == null ? 0 : (double) features[10] <= 40.56 ? splitFeature10At16_41(features) : (double) features[10] > 40.56 ? splitF11At57_0275(features) : Double.NaN; }
    /**
     * Feeds splitF11At41p8475 on its high side, so features[4]=0.5 with features[11] missing scores 0.0 from
     * that child's null constant, while a missing features[4] here scores 1.0.
     */
    public double splitF4At0p4(Object[] features) { return features[4] == null ? 1.000000 : (double) features[4] <= 0.4 ? scoreSlot6At0p95(features) : (double) features[4] > 0.4 ? splitF11At41p8475(features) : Double.NaN; }
    public double splitF0At121p0(Object[] features) { return features[0] == null ? 0 : (double) features[0] <= 121.0 ? splitFeature2At6_95(features) : (double) features[0] > 121.0 ? 0.000000 : Double.NaN; }
    public double splitF7At337p848(Object[] features) { return features[7] == null ? 0 : (double) features[7] <= 337.848 ? scoreFeature5Split2_1(features) : (double) features[7] > 337.848 ? splitF2At25p3(features) : Double.NaN; }
    public double splitF6At41p4(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 41.4 ? 0.000000 : (double) features[6] > 41.4 ? 1.000000 : Double.NaN; }
    public double splitF2At1p55(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 1.55 ? 0.000000 : (double) features[2] > 1.55 ? 1.000000 : Double.NaN; }
    public double splitF0At33p0C(Object[] features) { return features[0] == null ? 1.000000 : (double) features[0] <= 33.0 ? 1.000000 : (double) features[0] > 33.0 ? 0.000000 : Double.NaN; }
    public double splitF8At418p729(Object[] features) { return features[8] == null ? 0 : (double) features[8] <= 418.729 ? scoreSlot5At2p8(features) : (double) features[8] > 418.729 ? 1.000000 : Double.NaN; }
    public double splitF4At4p2(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 4.2 ? splitFeature4At3_4(features) : (double) features[4] > 4.2 ? 0.000000 : Double.NaN; }
    public double splitF5At1p6(Object[] features) { return features[5] == null ? 0 : (double) features[5] <= 1.6 ? 0.000000 : (double) features[5] > 1.6 ? scoreSlot3At1p86667(features) : Double.NaN; }
    public double splitF9At111p96(Object[] features) { return features[9] == null ? 1.000000 : (double) features[9] <= 111.96 ? 1.000000 : (double) features[9] > 111.96 ? 0.000000 : Double.NaN; }
    public double splitF2At1p8(Object[] features) { return features[2] == null ? 1.000000 : (double) features[2] <= 1.8 ? 1.000000 : (double) features[2] > 1.8 ? 0.000000 : Double.NaN; }
    public double splitF11At41p8475(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 41.8475 ? splitFeature3At553333(features) : (double) features[11] > 41.8475 ? splitFeature6At2_75(features) : Double.NaN; }
    public double splitF7At45p06(Object[] features) { return features[7] == null ? 1.000000 : (double) features[7] <= 45.06 ? 1.000000 : (double) features[7] > 45.06 ? gateFeature6At4(features) : Double.NaN; }
    /**
     * With features[5] exactly 16.3 the tie goes left to splitFeature5At0_2, and only values strictly
     * above return 1.0.
     */
    public double splitF5At16p3(Object[] features) { return features[5] == null ? 0 : (double) features[5] <= 16.3 ? splitFeature5At0_2(features) : (double) features[5] > 16.3 ? 1.000000 : Double.NaN; }
    /**
     * Reached from splitF0At1p0C when features[0] exceeds 1.0, so it tests the same slot again. Values in
     * the range (1, 33] score 0.0, and only values above 33 reach branchF0Above33.
     */
    public double splitF0At33p0D(Object[] features) { return features[0] == null ? 0 : (double) features[0] <= 33.0 ? 0.000000 : (double) features[0] > 33.0 ? branchF0Above33(features) : Double.NaN; }
    public double splitF5At1p1(Object[] features) { return features[5] == null ? 1.000000 : (double) features[5] <= 1.1 ? 1.000000 : (double) features[5] > 1.1 ? splitF8At18_2489(features) : Double.NaN; }
    public double splitF11At6p49(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 6.49 ? splitFeature10At9_05(features) : (double) features[11] > 6.49 ? 1.000000 : Double.NaN; }
    public double splitF2At2p55A(Object[] features) { return features[2] == null ? 1.000000 : (double) features[2] <= 2.55 ? 1.000000 : (double) features[2] > 2.55 ? 0.000000 : Double.NaN; }
    public double splitF8At0p328889(Object[] features) { return features[8] == null ? 0 : (double) features[8] <= 0.328889 ? 0.000000 : (double) features[8] > 0.328889 ? 1.000000 : Double.NaN; }
    public double splitF5At2p8(Object[] features) { return features[5] == null ? 1.000000 : (double) features[5] <= 2.8 ? 1.000000 : (double) features[5] > 2.8 ? 0.000000 : Double.NaN; }

	public double splitF5At0p1(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 0.0;
		} else if ((Double) values[5] <= 0.1) {
			out = 0.0;
		} else if ((Double) values[5] > 0.1) {
			out = splitF5At0p1High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}
    public double splitF3At3p26667(Object[] features) { return features[3] == null ? 0 : (double) features[3] <= 3.26667 ? splitFeature6At0_05(features) : (double) features[3] > 3.26667 ? 0.000000 : Double.NaN; }
    /**
     * Leads into splitF2At16p45: features[10]=40.0 with features[2]=20.0 passes 32.56 and then 16.45, scoring
     * 2.0, while a missing features[2] at that child scores 0.0.
     */
    public double splitF10At32p56(Object[] features) { return features[10] == null ? 2.000000 : (double) features[10] <= 32.56 ? 2.000000 : (double) features[10] > 32.56 ? splitF2At16p45(features) : Double.NaN; }
    public double splitF4At0p1B(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 0.1 ? splitFeature2At3_0(features) : (double) features[4] > 0.1 ? 0.000000 : Double.NaN; }
    public double splitF4At8p1(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 8.1 ? slot7Threshold38Point6875(features) : (double) features[4] > 8.1 ? 0.000000 : Double.NaN; }
    public double splitF11At43p0(Object[] features) { return features[11] == null ? 1.000000 : (double) features[11] <= 43.0 ? 1.000000 : (double) features[11] > 43.0 ? 0.000000 : Double.NaN; }
    public double splitF2At2p7(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 2.7 ? 0.000000 : (double) features[2] > 2.7 ? splitFeature4At4_5(features) : Double.NaN; }
    public double splitF5At7p9(Object[] features) { return features[5] == null ? 1.000000 : (double) features[5] <= 7.9 ? 1.000000 : (double) features[5] > 7.9 ? 0.000000 : Double.NaN; }
    public double splitF10At4p04(Object[] features) { return features[10] == null ? 0 : (double) features[10] <= 4.04 ? splitFeature7At49_29(features) : (double) features[10] > 4.04 ? scoreSlot5At6p1(features) : Double.NaN; }
    /**
     * Leads into splitF10At30p09 on its low side, so features[3]=10.0 with features[10]=25.0 scores 2.0, while
     * features[3]=17.0 scores 2.0 directly without reading features[10].
     */
    public double splitF3At16p9333(Object[] features) { return features[3] == null ? 0 : (double) features[3] <= 16.9333 ? splitF10At30p09(features) : (double) features[3] > 16.9333 ? 2.000000 : Double.NaN; }
    public double splitF10At30p09(Object[] features) { return features[10] == null ? 2.000000 : (double) features[10] <= 30.09 ? 2.000000 : (double) features[10] > 30.09 ? scoreFeature3Split9_73333(features) : Double.NaN; }
    public double splitF4At53p7(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 53.7 ? 0.000000 : (double) features[4] > 53.7 ? scoreSlotNineI(features) : Double.NaN; }
    public double splitF4At29p3(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 29.3 ? splitFeature10At232_64(features) : (double) features[4] > 29.3 ? splitF0At33D(features) : Double.NaN; }
    public double splitF7At479p328(Object[] features) { return features[7] == null ? 0 : (double) features[7] <= 479.328 ? 0.000000 : (double) features[7] > 479.328 ? 1.000000 : Double.NaN; }
    public double splitF5At4p8(Object[] features) { return features[5] == null ? 0 : (double) features[5] <= 4.8 ? splitFeature10At88_64(features) : (double) features[5] > 4.8 ? tierFeature0At4(features) : Double.NaN; }
    /**
     * The high side calls splitF8At101p662: features[6]=6.0 with features[8]=150.0 scores 0.0, and with
     * features[8]=50.0 scores 1.0. A features[6] of exactly 5.65 scores 0.0.
     */
    public double splitF6At5p65(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 5.65 ? 0.000000 : (double) features[6] > 5.65 ? splitF8At101p662(features) : Double.NaN; }
    public double splitF7At65p4275(Object[] features) { return features[7] == null ? 1.000000 : (double) features[7] <= 65.4275 ? 1.000000 : (double) features[7] > 65.4275 ? 0.000000 : Double.NaN; }
    public double splitF4At5p0(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 5.0 ? branchF4AtMost5(features) : (double) features[4] > 5.0 ? splitF9At63_05(features) : Double.NaN; }
    public double splitF7At33p0475(Object[] features) { return features[7] == null ? 0 : (double) features[7] <= 33.0475 ? scoreFeature2At2_2(features) : (double) features[7] > 33.0475 ? slot7Threshold42Point89(features) : Double.NaN; }
    public double splitF11At19p06(Object[] features) { return features[11] == null ? 1.000000 : (double) features[11] <= 19.06 ? splitFeature2At2_9Mirror(features) : (double) features[11] > 19.06 ? 0.000000 : Double.NaN; }
    public double splitF2At16p45(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 16.45 ? splitFeature7At35_89Mirror(features) : (double) features[2] > 16.45 ? 2.000000 : Double.NaN; }
    public double splitF3At2p4(Object[] features) { return features[3] == null ? 0 : (double) features[3] <= 2.4 ? slot6Threshold0Point2(features) : (double) features[3] > 2.4 ? 0.000000 : Double.NaN; }
    public double splitF6At0p15(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 0.15 ? 0.000000 : (double) features[6] > 0.15 ? scoreSlot6At0p7(features) : Double.NaN; }
    public double splitF3At6p4(Object[] features) { return features[3] == null ? 1.000000 : (double) features[3] <= 6.4 ? 1.000000 : (double) features[3] > 6.4 ? 0.000000 : Double.NaN; }
    /**
     * The low side calls splitF8At761p022, which tests features[8] and descends again on both sides, so a
     * row with features[7] up to 651.888 must pass a features[8] test before reaching any leaf.
     */
    public double splitF7At651p888(Object[] features) { return features[7] == null ? 0 : (double) features[7] <= 651.888 ? splitF8At761p022(features) : (double) features[7] > 651.888 ? scoreFeature6Split6_85(features) : Double.NaN; }
    public double splitF8At68p7556(Object[] features) { return features[8] == null ? 0 : (double) features[8] <= 68.7556 ? scoreSlot5At11p7(features) : (double) features[8] > 68.7556 ? 0.000000 : Double.NaN; }
    public double splitF4At9p7(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 9.7 ? 0.000000 : (double) features[4] > 9.7 ? 2.000000 : Double.NaN; }
    public double splitF2At2p55B(Object[] features) { return features[2] == null ? 1.000000 : (double) features[2] <= 2.55 ? 1.000000 : (double) features[2] > 2.55 ? scoreFeature9At7245(features) : Double.NaN; }
    public double splitF2At7p7(Object[] features) { return features[2] == null ? 0 : (double) features[2] <= 7.7 ? 0.000000 : (double) features[2] > 7.7 ? 1.000000 : Double.NaN; }
    public double splitF4At7p0(Object[] features) { return features[4] == null ? 1.000000 : (double) features[4] <= 7.0 ? 1.000000 : (double) features[4] > 7.0 ? 0.000000 : Double.NaN; }
    public double splitF11At83p56(Object[] features) { return features[11] == null ? 1.000000 : (double) features[11] <= 83.56 ? 1.000000 : (double) features[11] > 83.56 ? 0.000000 : Double.NaN; }
    public double splitF10At42p49(Object[] features) { return features[10] == null ? 0 : (double) features[10] <= 42.49 ? scoreFeature3At553333(features) : (double) features[10] > 42.49 ? 0.000000 : Double.NaN; }
    public double splitF4At80p4(Object[] features) { return features[4] == null ? 0 : (double) features[4] <= 80.4 ? 0.000000 : (double) features[4] > 80.4 ? scoreFeature11At659_64(features) : Double.NaN; }
    /**
     * The low side calls splitF2At13p1: features[11]=100.0 with features[2]=14.0 scores 0.0, and with features[2]=13.1
     * scores 2.0. A features[11] above 467.328 returns 2.0 without reading features[2].
     */
    public double splitF11At467p328(Object[] features) { return features[11] == null ? 0 : (double) features[11] <= 467.328 ? splitF2At13p1(features) : (double) features[11] > 467.328 ? 2.000000 : Double.NaN; }
    public double splitF0At1p0B(Object[] features) { return features[0] == null ? 1.000000 : (double) features[0] <= 1.0 ? scoreFeature8Split55_4667(features) : (double) features[0] > 1.0 ? splitF11At5_81(features) : Double.NaN; }
    /**
     * features[0]=1.0 goes to branchF0AtMost1, while features[0]=2.0 continues to splitF0At33p0D and scores 0.0
     * there because it does not exceed 33.
     */
    public double splitF0At1p0C(Object[] features) { return features[0] == null ? 1.000000 : (double) features[0] <= 1.0 ? branchF0AtMost1(features) : (double) features[0] > 1.0 ? splitF0At33p0D(features) : Double.NaN; }
    public double splitF7At59p1475(Object[] features) { return features[7] == null ? 1.000000 : (double) features[7] <= 59.1475 ? splitF4At1_5(features) : (double) features[7] > 59.1475 ? scoreSlot7At70p2475(features) : Double.NaN; }
    /**
     * This node has only leaves: features[6]=4.6 scores 0.0 and 4.7 scores 1.0. A missing value and a
     * value at or below the threshold both give 0.0, so the score does not tell them apart.
     */
    public double splitF6At4p6(Object[] features) { return features[6] == null ? 0 : (double) features[6] <= 4.6 ? 0.000000 : (double) features[6] > 4.6 ? 1.000000 : Double.NaN; }
/*
 * Scores a feature array as decision-tree nodes. Each method reads one slot of features, compares it
 * with a fixed threshold, and either returns a leaf value (0.0, 1.0 or 2.0) or returns the result
 * of another node. A score is the leaf reached by descending from whichever node the caller starts
 * at. No fields are kept, so calls share no state and may run in any order. A null slot stops
 * descent at that node and returns that node's own default. A slot holding NaN fails both
 * comparisons and makes the node return NaN.
 */
/**
 * Decision-tree nodes: each tests one slot of the feature array against a
 * threshold, falls through to a leaf value or another node, and returns a
 * fixed default when the slot is missing.
 */

    /**
     * Slot 0 is split at 1.0, and a value equal to the threshold takes the <= side. For example,
     * features[0]=1.0 gives 1.0, 1.5 gives 0.0, and null gives 1.0. The array must have at least one
     * element. A non-null slot must hold a Double, because casting an Object to double unboxes
     * through Double, so an Integer there throws ClassCastException.
     */
    public double scoreSlotZeroA(Object[] features) {
        // The trailing Double.NaN arm is reached only when features[0] is NaN, because NaN <= 1.0 and
        // NaN > 1.0 are both false. The same three-way shape repeats in every node below.
        return features[0] != null
                ? ((double) features[0] <= 1.0
                        ? 1.0
                        : ((double) features[0] > 1.0
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 9 at or below 63.21 descends into tierFeature11At48. Above 63.21 it returns 0.0, and a
     * null slot also returns 0.0. The array needs at least ten elements.
     */
    public double scoreSlotNineA(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 63.21
                        ? tierFeature11At48(features)
                        : ((double) features[9] > 63.21
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the 24.1 split on slot 6 descend further, so only a null slot 6 ends here,
     * with 1.0.
     */
    public double scoreSlotSixA(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 24.1
                        ? splitF0At6(features)
                        : ((double) features[6] > 24.1
                                ? scoreFeature0Split6_0Fifth(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * A slot 2 value of 3.0 or less descends into splitF10At139_29. Above 3.0 it returns 1.0, and
     * null also returns 1.0, so a missing slot scores like a large one.
     */
    public double scoreSlotTwoA(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 3.0
                        ? splitF10At139_29(features)
                        : ((double) features[2] > 3.0
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 5 splits at 0.3 into two deeper nodes that both test slot 6 by name. A null slot 5
     * returns 1.0 without reading slot 6 at all.
     */
    public double scoreSlotFiveA(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 0.3
                        ? splitFeature6At4_6(features)
                        : ((double) features[5] > 0.3
                                ? branchFeature6At1_25(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 8.4 returns 0.0 at once, and so does a null slot. Only values above 8.4
     * read further, through scoreSlot10At63p65. scoreSlotElevenB also reaches this node, so its
     * leaves feed that node's result.
     */
    public double scoreSlotSixB(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 8.4
                        ? 0.0
                        : ((double) features[6] > 8.4
                                ? scoreSlot10At63p65(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf node on slot 11. A value of 86.39 or less gives 0.0, a larger value
     * gives 1.0, and null gives 0.0. For example, 86.39 gives 0.0 and 86.4 gives 1.0.
     */
    public double scoreSlotElevenA(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 86.39
                        ? 0.0
                        : ((double) features[11] > 86.39
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 at or below 3.6 gives 1.0 and above it gives 0.0. A null slot takes the low side's
     * value, 1.0.
     */
    public double scoreSlotFourA(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 3.6
                        ? 1.0
                        : ((double) features[4] > 3.6
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 9 above 35.76 descends into splitF0At1. At or below that threshold, and for null, the
     * node gives 0.0.
     */
    public double scoreSlotNineB(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 35.76
                        ? 0.0
                        : ((double) features[9] > 35.76
                                ? splitF0At1(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This has the same shape as scoreSlotFourA but a lower threshold of 2.7. So features[4]=3.0 gives
     * 0.0 here but 1.0 there.
     */
    public double scoreSlotFourB(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 2.7
                        ? 1.0
                        : ((double) features[4] > 2.7
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The leaves are the reverse of scoreSlotFourB: at or below 2.5 gives 0.0 and above gives 1.0.
     * A null slot gives 0.0.
     */
    public double scoreSlotFourC(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 2.5
                        ? 0.0
                        : ((double) features[4] > 2.5
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only slot 0 values strictly above 4.0 descend into scoreFeature6Split2_4Second. A value of
     * exactly 4.0, anything lower, or null gives 0.0.
     */
    public double scoreSlotZeroC(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 4.0
                        ? 0.0
                        : ((double) features[0] > 4.0
                                ? scoreFeature6Split2_4Second(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 5 at or below 6.3 gives 1.0, and null also gives 1.0. Above 6.3 the result comes from
     * branchFeature2At3_05.
     */
    public double scoreSlotFiveB(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 6.3
                        ? 1.0
                        : ((double) features[5] > 6.3
                                ? branchFeature2At3_05(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The slot 10 split at 11.64 sends small values into scoreSlotTenUpTo11p64. Large values and
     * null give 0.0.
     */
    public double scoreSlotTenA(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 11.64
                        ? scoreSlotTenUpTo11p64(features)
                        : ((double) features[10] > 11.64
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 150.99 on slot 11 this hands off to scoreSlotSixB, which reads slot 6. For example,
     * features[11]=200.0 with features[6]=5.0 gives 0.0, and with features[6] null it also gives 0.0. A slot 11
     * value at or below 150.99, or null, gives 1.0.
     */
    public double scoreSlotElevenB(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 150.99
                        ? 1.0
                        : ((double) features[11] > 150.99
                                ? scoreSlotSixB(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The threshold 25.8475 is compared in double precision, so 25.8475 itself takes the <= side
     * into scoreFeature0At00. Larger values and null give 1.0.
     */
    public double scoreSlotElevenC(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 25.8475
                        ? scoreFeature0At00(features)
                        : ((double) features[11] > 25.8475
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 11 above 34.3275 descends into splitOnF6At3p45. Otherwise, including null, the node
     * gives 1.0.
     */
    public double scoreSlotElevenD(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 34.3275
                        ? 1.0
                        : ((double) features[11] > 34.3275
                                ? splitF6At3p45(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The leaves are the reverse of scoreSlotZeroA on the same slot and threshold. Here features[0]=1.0
     * gives 0.0, 2.0 gives 1.0, and null gives 0.0.
     */
    public double scoreSlotZeroB(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 1.0
                        ? 0.0
                        : ((double) features[0] > 1.0
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 3 above 3.6 descends into splitF8At119_6. At or below 3.6, and for null, the node gives
     * 1.0.
     */
    public double scoreSlotThreeA(Object[] features) {
        return features[3] != null
                ? ((double) features[3] <= 3.6
                        ? 1.0
                        : ((double) features[3] > 3.6
                                ? splitF8At119_6(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * A slot 2 value of 0.7 or less gives 1.0, and null also gives 1.0. Above 0.7 the result comes
     * from splitOnF5At1p9.
     */
    public double scoreSlotTwoB(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 0.7
                        ? 1.0
                        : ((double) features[2] > 0.7
                                ? splitF5At1p9(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 7 needs to exceed 147.188 to reach splitF3At11_4. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotSevenA(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 147.188
                        ? 0.0
                        : ((double) features[7] > 147.188
                                ? splitF3At11_4(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf on slot 6. A value of 7.15 or less gives 1.0, a larger one gives 0.0,
     * and null gives 1.0.
     */
    public double scoreSlotSixC(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 7.15
                        ? 1.0
                        : ((double) features[6] > 7.15
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * The split at 0.1 means a slot 6 of 0.0 goes to splitFeature2At2_8, while any positive value
     * above 0.1 goes to splitOnF8At31p9733. A null slot gives 0.0.
     */
    public double scoreSlotSixD(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 0.1
                        ? splitFeature2At2_8(features)
                        : ((double) features[6] > 0.1
                                ? splitF8At31p9733(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 7 at or below 82.11 descends into scoreFeature2At23. Above it, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotSevenB(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 82.11
                        ? scoreFeature2At23(features)
                        : ((double) features[7] > 82.11
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 76.2475 split on slot 7 descend further. Only a null slot ends here, with
     * 0.0.
     */
    public double scoreSlotSevenC(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 76.2475
                        ? scoreSlot6At12p35(features)
                        : ((double) features[7] > 76.2475
                                ? splitF6At7_25(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 3.85 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoC(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 3.85
                        ? 1.0
                        : ((double) features[2] > 3.85
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 258.36 split on slot 9 lead to other nodes. A null slot 9 returns 0.0
     * directly.
     */
    public double scoreSlotNineC(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 258.36
                        ? splitF5At0(features)
                        : ((double) features[9] > 258.36
                                ? scoreFeature11Split42_69(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 11 at 298.5 or below goes to gateFeature10At78, above goes to splitF2At42p45, and null
     * returns 0.0.
     */
    public double scoreSlotElevenE(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 298.5
                        ? splitFeature10At78_09(features)
                        : ((double) features[11] > 298.5
                                ? splitF2At42p45(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only slot 6 values of 10.9 or less descend, into splitF10At364_0Guarded. Larger values and
     * null give 0.0.
     */
    public double scoreSlotSixE(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 10.9
                        ? splitF10At364_0Guarded(features)
                        : ((double) features[6] > 10.9
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 11 split at 351.85 descend. Null is the only direct outcome, giving
     * 1.0.
     */
    public double scoreSlotElevenF(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 351.85
                        ? scoreFeature10Split473_81(features)
                        : ((double) features[11] > 351.85
                                ? splitOnF0At92(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 11 at 18.99 or below gives 1.0, and null also gives 1.0. Above that the result comes
     * from splitOnF6At1Point05.
     */
    public double scoreSlotElevenG(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 18.99
                        ? 1.0
                        : ((double) features[11] > 18.99
                                ? splitF6At1_05(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 7 above 34.1475 reaches splitOnF11At32p49. Otherwise, and for null, the node gives 0.0.
     */
    public double scoreSlotSevenD(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 34.1475
                        ? 0.0
                        : ((double) features[7] > 34.1475
                                ? splitF11At32p49(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is a pure leaf on slot 2. A value of 5.8 or less gives 0.0, a larger value gives 1.0,
     * and null gives 0.0.
     */
    public double scoreSlotTwoD(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 5.8
                        ? 0.0
                        : ((double) features[2] > 5.8
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This node can return 2.0 directly, for slot 11 above 445.71. At or below that it delegates
     * to scoreSlotSevenG. For example, features[11]=100.0 with features[7]=60.0 gives 0.0, and with features[7] null
     * gives 1.0. A null slot 11 gives 0.0, which differs from the 2.0 on the high side.
     */
    public double scoreSlotElevenH(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 445.71
                        ? scoreSlotSevenG(features)
                        : ((double) features[11] > 445.71
                                ? 2.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 6 at or below 1.1 descends into gateFeature3AtZero. Above it, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotSixF(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 1.1
                        ? splitFeature3At0(features)
                        : ((double) features[6] > 1.1
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 159.89 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotNineD(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 159.89
                        ? 0.0
                        : ((double) features[9] > 159.89
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 6 at or below 12.25 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixG(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 12.25
                        ? 0.0
                        : ((double) features[6] > 12.25
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 at or below 6.7 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotFourD(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 6.7
                        ? 0.0
                        : ((double) features[4] > 6.7
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * The 0.2 split on slot 4 routes both ways into deeper nodes. A null slot 4 gives 0.0.
     */
    public double scoreSlotFourE(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 0.2
                        ? splitFeature4At10_3(features)
                        : ((double) features[4] > 0.2
                                ? scoreSlotFourAbove0p2(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 0.6 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoE(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 0.6
                        ? 1.0
                        : ((double) features[2] > 0.6
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 1.0 goes to scoreFeature2At235 and above it goes to scoreFeature6At065. A
     * null slot 0 gives 0.0.
     */
    public double scoreSlotZeroE(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 1.0
                        ? scoreFeature2At235(features)
                        : ((double) features[0] > 1.0
                                ? scoreFeature6At065(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 389.8 gives 0.0. At or below that it descends into splitFeature4At18_6, and
     * null gives 1.0.
     */
    public double scoreSlotTenB(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 389.8
                        ? splitFeature4At18_6(features)
                        : ((double) features[10] > 389.8
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 1.2 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixH(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 1.2
                        ? 0.0
                        : ((double) features[6] > 1.2
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 6 split at 0.6 descend further. A null slot returns 1.0.
     */
    public double scoreSlotSixI(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 0.6
                        ? scoreFeature11Split1_14(features)
                        : ((double) features[6] > 0.6
                                ? branchFeature6At0_95(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 at or below 3.8 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotSixJ(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 3.8
                        ? 0.0
                        : ((double) features[6] > 3.8
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 164.21 goes on to slot6Threshold5Point3. Above it gives 1.0, and null
     * gives 0.0.
     */
    public double scoreSlotNineE(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 164.21
                        ? slot6Threshold5Point3(features)
                        : ((double) features[9] > 164.21
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 3 at or below 2.4 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotThreeB(Object[] features) {
        return features[3] != null
                ? ((double) features[3] <= 2.4
                        ? 0.0
                        : ((double) features[3] > 2.4
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 at or below 495.25 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTenC(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 495.25
                        ? 1.0
                        : ((double) features[10] > 495.25
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only slot 0 above 96.0 descends, into slot8Threshold288Point116. Otherwise, and for null,
     * the node gives 0.0.
     */
    public double scoreSlotZeroD(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 96.0
                        ? 0.0
                        : ((double) features[0] > 96.0
                                ? slot8Threshold288Point116(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 4.3 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoF(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 4.3
                        ? 1.0
                        : ((double) features[2] > 4.3
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the 511.027 split on slot 7 descend further. A null slot gives 0.0.
     */
    public double scoreSlotSevenE(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 511.027
                        ? scoreFeature7At443_24(features)
                        : ((double) features[7] > 511.027
                                ? splitF7At617_2(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This is the only node whose null default is 2.0. A missing slot 9 therefore scores 2.0,
     * while a value above 71.85 scores 0.0.
     */
    public double scoreSlotNineF(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 71.85
                        ? splitF6At12_8(features)
                        : ((double) features[9] > 71.85
                                ? 0.0
                                : Double.NaN))
                : 2.0;
    }

    /**
     * Slot 7 splits at 162.09 into two deeper nodes. A null slot 7 gives 0.0.
     */
    public double scoreSlotSevenF(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 162.09
                        ? splitFeature6At10_6(features)
                        : ((double) features[7] > 162.09
                                ? scoreFeature11At699_528(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 5 above 15.1 descends into splitFeature8At256_462. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotFiveC(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 15.1
                        ? 0.0
                        : ((double) features[5] > 15.1
                                ? splitFeature8At256_462(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * A slot 10 value above 135.56 gives the leaf 2.0, and at or below it gives 0.0. A null slot
     * gives 0.0.
     */
    public double scoreSlotTenD(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 135.56
                        ? 0.0
                        : ((double) features[10] > 135.56
                                ? 2.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Both sides of the slot 2 split at 8.45 descend. Null returns 1.0.
     */
    public double scoreSlotTwoG(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 8.45
                        ? splitF2At7p65(features)
                        : ((double) features[2] > 8.45
                                ? splitFeature10At207_56(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 33.0 descends into branchFeature2At1_95. Above it gives 1.0, and null
     * gives 0.0.
     */
    public double scoreSlotZeroF(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 33.0
                        ? branchFeature2At1_95(features)
                        : ((double) features[0] > 33.0
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 68.56 on slot 8 this hands off to scoreSlotTwoL. For example, features[8]=70.0 with
     * features[2]=4.0 gives 1.0, and with features[2] null gives 0.0. Slot 8 at or below 68.56, or null, gives
     * 0.0.
     */
    public double scoreSlotEightA(Object[] features) {
        return features[8] != null
                ? ((double) features[8] <= 68.56
                        ? 0.0
                        : ((double) features[8] > 68.56
                                ? scoreSlotTwoL(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 16.55 descends into splitF0At1p0C. Above it, and for null, the node gives
     * 0.0.
     */
    public double scoreSlotTwoH(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 16.55
                        ? splitF0At1p0C(features)
                        : ((double) features[2] > 16.55
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * This node is reached from scoreSlotElevenH. Slot 7 at or below 54.86 gives 1.0, above it
     * gives 0.0, and null gives 1.0.
     */
    public double scoreSlotSevenG(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 54.86
                        ? 1.0
                        : ((double) features[7] > 54.86
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only a slot 0 value of 0.0 or less, negatives included, descends into
     * scoreFeature8Split107_849. A positive value or null gives 0.0.
     */
    public double scoreSlotZeroH(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 0.0
                        ? scoreFeature8Split107_849(features)
                        : ((double) features[0] > 0.0
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 11 above 110.69 gives 1.0. At or below it the node descends into splitFeature6At1_9,
     * and null gives 0.0.
     */
    public double scoreSlotElevenI(Object[] features) {
        return features[11] != null
                ? ((double) features[11] <= 110.69
                        ? splitFeature6At1_9(features)
                        : ((double) features[11] > 110.69
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 0 splits at 4.0 into two deeper nodes. A null slot gives 0.0.
     */
    public double scoreSlotZeroG(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 4.0
                        ? splitFeature0At33_0(features)
                        : ((double) features[0] > 4.0
                                ? scoreSlotZeroAbove4(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Above 7.0 on slot 5 this delegates to scoreSlotTenH. For example, features[5]=8.0 with
     * features[10]=300.0 gives 0.0. A null slot 5 gives 0.0.
     */
    public double scoreSlotFiveD(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 7.0
                        ? splitF7At174_527(features)
                        : ((double) features[5] > 7.0
                                ? scoreSlotTenH(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * At or below 1.8 on slot 3 this delegates to scoreSlotNineA. For example, features[3]=1.0 with
     * features[9]=70.0 gives 0.0. A null slot 3 gives 0.0.
     */
    public double scoreSlotThreeC(Object[] features) {
        return features[3] != null
                ? ((double) features[3] <= 1.8
                        ? scoreSlotNineA(features)
                        : ((double) features[3] > 1.8
                                ? splitF4At4(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 above 106.6 descends into scoreSlotNineAbove106p6. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotNineG(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 106.6
                        ? 0.0
                        : ((double) features[9] > 106.6
                                ? scoreSlotNineAbove106p6(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 188.64 descends into scoreSlotTenAbove188p64. Otherwise, and for null, the
     * node gives 0.0.
     */
    public double scoreSlotTenE(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 188.64
                        ? 0.0
                        : ((double) features[10] > 188.64
                                ? scoreSlotTenAbove188p64(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Only a slot 5 value of 0.0 or less descends. A positive value gives 0.0, and null gives 1.0.
     */
    public double scoreSlotFiveE(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 0.0
                        ? scoreSlotFiveUpToZero(features)
                        : ((double) features[5] > 0.0
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 6 splits at 6.5 into two deeper nodes. A null slot gives 1.0.
     */
    public double scoreSlotSixK(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 6.5
                        ? splitFeature11At144_26(features)
                        : ((double) features[6] > 6.5
                                ? splitF10At217_64(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 2 splits at 3.35 into two deeper nodes. A null slot gives 0.0.
     */
    public double scoreSlotTwoI(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 3.35
                        ? splitF11At21_7875(features)
                        : ((double) features[2] > 3.35
                                ? scoreFeature7At42_54(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 4 values of 0.0 or less, and positive values, reach different deeper nodes. A null slot
     * gives 0.0.
     */
    public double scoreSlotFourF(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 0.0
                        ? splitFeature7At71_5(features)
                        : ((double) features[4] > 0.0
                                ? scoreFeature3At0_8(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 53.16 descends into splitF9At31_85. Above it gives 0.0, and null gives
     * 1.0.
     */
    public double scoreSlotNineH(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 53.16
                        ? splitF9At31_85(features)
                        : ((double) features[9] > 53.16
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 2 at or below 6.7 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotTwoJ(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 6.7
                        ? 1.0
                        : ((double) features[2] > 6.7
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 5 at or below 5.3 descends into slot9Threshold437Point64. Above it gives 0.0, and null
     * gives 1.0.
     */
    public double scoreSlotFiveF(Object[] features) {
        return features[5] != null
                ? ((double) features[5] <= 5.3
                        ? slot9Threshold437Point64(features)
                        : ((double) features[5] > 5.3
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 3 at or below 1.2 gives 0.0, above it gives 1.0, and null gives 0.0.
     */
    public double scoreSlotThreeD(Object[] features) {
        return features[3] != null
                ? ((double) features[3] <= 1.2
                        ? 0.0
                        : ((double) features[3] > 1.2
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 above 78.29 descends into branchFeature6At3_2. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotTenF(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 78.29
                        ? 0.0
                        : ((double) features[10] > 78.29
                                ? branchFeature6At3_2(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 at or below 192.76 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotNineI(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 192.76
                        ? 1.0
                        : ((double) features[9] > 192.76
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Both sides of the slot 6 split at 11.7 descend further. A null slot gives 0.0.
     */
    public double scoreSlotSixL(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 11.7
                        ? scoreSlotSixUpTo11p7(features)
                        : ((double) features[6] > 11.7
                                ? splitF4At8_1(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 9 above 35.36 descends into scoreSlotNineAbove35p36. Otherwise, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotNineJ(Object[] features) {
        return features[9] != null
                ? ((double) features[9] <= 35.36
                        ? 1.0
                        : ((double) features[9] > 35.36
                                ? scoreSlotNineAbove35p36(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 4 above 17.8 descends into splitFeature8At241_982. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotFourG(Object[] features) {
        return features[4] != null
                ? ((double) features[4] <= 17.8
                        ? 0.0
                        : ((double) features[4] > 17.8
                                ? splitFeature8At241_982(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 values of 0.0 or less go to branchFeature11At958_46, and positive values go to
     * splitF6At2_8. A null slot gives 1.0.
     */
    public double scoreSlotTwoK(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 0.0
                        ? branchFeature11At958_46(features)
                        : ((double) features[2] > 0.0
                                ? splitF6At2_8(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Slot 0 at or below 1.0 descends into splitFeature10At167_49. Above it gives 0.0, and null
     * gives 0.0.
     */
    public double scoreSlotZeroI(Object[] features) {
        return features[0] != null
                ? ((double) features[0] <= 1.0
                        ? splitFeature10At167_49(features)
                        : ((double) features[0] > 1.0
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 8 at or below 78.2933 gives 1.0, above it gives 0.0, and null gives 1.0.
     */
    public double scoreSlotEightB(Object[] features) {
        return features[8] != null
                ? ((double) features[8] <= 78.2933
                        ? 1.0
                        : ((double) features[8] > 78.2933
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * This node is reached from scoreSlotEightA. Slot 2 at or below 3.35 gives 0.0, above it gives
     * 1.0, and null gives 0.0.
     */
    public double scoreSlotTwoL(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 3.35
                        ? 0.0
                        : ((double) features[2] > 3.35
                                ? 1.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 8 above 82.8 descends into splitOnF8At84Point6667. Otherwise, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotEightC(Object[] features) {
        return features[8] != null
                ? ((double) features[8] <= 82.8
                        ? 0.0
                        : ((double) features[8] > 82.8
                                ? splitF8At84_6667(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 10 at or below 8.04 gives 1.0, and null also gives 1.0. Above it the node descends into
     * splitFeature5At1_5.
     */
    public double scoreSlotTenG(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 8.04
                        ? 1.0
                        : ((double) features[10] > 8.04
                                ? splitFeature5At1_5(features)
                                : Double.NaN))
                : 1.0;
    }

    /**
     * This node is reached from scoreSlotFiveD. Slot 10 above 322.96 descends into splitOnF5At8,
     * and at or below it the node gives 0.0, as does null.
     */
    public double scoreSlotTenH(Object[] features) {
        return features[10] != null
                ? ((double) features[10] <= 322.96
                        ? 0.0
                        : ((double) features[10] > 322.96
                                ? splitF5At8(features)
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 2 at or below 3.5 descends into splitFeature2At1_55. Above it, and for null, the node
     * gives 0.0.
     */
    public double scoreSlotTwoM(Object[] features) {
        return features[2] != null
                ? ((double) features[2] <= 3.5
                        ? splitFeature2At1_55(features)
                        : ((double) features[2] > 3.5
                                ? 0.0
                                : Double.NaN))
                : 0.0;
    }

    /**
     * Slot 7 at or below 35.01 descends into splitFeature2At1_95. Above it, and for null, the node
     * gives 1.0.
     */
    public double scoreSlotSevenH(Object[] features) {
        return features[7] != null
                ? ((double) features[7] <= 35.01
                        ? splitFeature2At1_95(features)
                        : ((double) features[7] > 35.01
                                ? 1.0
                                : Double.NaN))
                : 1.0;
    }

    /**
     * Only slot 6 at or below 0.15 descends, into splitF6At0Alt. A larger value gives 0.0, and
     * null gives 1.0.
     */
    public double scoreSlotSixM(Object[] features) {
        return features[6] != null
                ? ((double) features[6] <= 0.15
                        ? splitF6At0Alt(features)
                        : ((double) features[6] > 0.15
                                ? 0.0
                                : Double.NaN))
                : 1.0;
    }
/*
 * Scores one row by walking a binary decision tree in which every method is one node, using
 * feature slots 0 to 11 of the row. Each node reads one slot as a Double and sends values at or
 * below its threshold to the first branch and larger values to the second branch. A branch either
 * returns a leaf label of 0, 1 or 2 or calls the next node with the same row. A null slot returns
 * a fixed label chosen for that node, and a NaN slot fails both comparisons, so the node returns
 * NaN. Nodes share no state.
 */
/**
 * There are no fields, so calls for different rows never affect each other, and one instance can
 * score any number of rows.
 */
    /**
     * A null features[8] returns 1 at once and skips both branches, so a missing value gets its own
     * label. If features[8] is null, this returns 1, which is neither the right-side leaf 0 nor the left
     * subtree.
     */
    public double splitF8At96(Object[] features) { return features[8]==null?1:(Double) features[8] <= 96.0622 ? splitF6At1_95(features) : (Double) features[8] > 96.0622 ? 0 : Double.NaN; }
    /**
     * Each slot must hold a boxed Double. An Integer or String in features[9] makes the cast throw
     * ClassCastException. A row shorter than ten elements throws ArrayIndexOutOfBoundsException
     * here.
     */
    public double splitF9At64(Object[] features) { return features[9]==null?0:(Double) features[9] <= 64.04 ? scoreBelowF9At64_04(features) : (Double) features[9] > 64.04 ? 0 : Double.NaN; }
    /**
     * The second comparison repeats the test with the opposite sign. It only changes the outcome
     * for NaN: NaN <= 4.2 and NaN > 4.2 are both false, so the node returns Double.NaN instead of
     * picking a branch.
     */
    public double splitF3At4_2(Object[] features) { return features[3]==null?0:(Double) features[3] <= 4.2 ? splitFeature3At2_8(features) : (Double) features[3] > 4.2 ? splitF9At55_56(features) : Double.NaN; }
    public double splitF10At9_8(Object[] features) { return features[10]==null?0:(Double) features[10] <= 9.8 ? 0 : (Double) features[10] > 9.8 ? splitOnF7At128Point327(features) : Double.NaN; }
    public double splitF7At224_11(Object[] features) { return features[7]==null?1:(Double) features[7] <= 224.11 ? splitF8At229_662(features) : (Double) features[7] > 224.11 ? splitFeature11At536_35(features) : Double.NaN; }
    public double splitF7At73_5875(Object[] features) { return features[7]==null?1:(Double) features[7] <= 73.5875 ? 1 : (Double) features[7] > 73.5875 ? scoreFeature10At81_04(features) : Double.NaN; }
    public double splitF3At4_33333(Object[] features) { return features[3]==null?1:(Double) features[3] <= 4.33333 ? splitFeature6At1_45(features) : (Double) features[3] > 4.33333 ? 0 : Double.NaN; }
    public double splitF2At2_9(Object[] features) { return features[2]==null?1:(Double) features[2] <= 2.9 ? splitF2At2p4(features) : (Double) features[2] > 2.9 ? splitFeature2At4_8(features) : Double.NaN; }
    /**
     * The threshold is inclusive on the left. If features[2] is 24.35, the result is 1, and if it is
     * 24.36, the result is 0. A null features[2] also gives 1, so a missing value is grouped with small
     * values.
     */
    public double splitF2At24_35(Object[] features) { return features[2]==null?1:(Double) features[2] <= 24.35 ? 1 : (Double) features[2] > 24.35 ? 0 : Double.NaN; }
    public double splitF3At2_33333(Object[] features) { return features[3]==null?1:(Double) features[3] <= 2.33333 ? 1 : (Double) features[3] > 2.33333 ? splitFeature10At100_05(features) : Double.NaN; }
    public double splitF6At0_55(Object[] features) { return features[6]==null?1:(Double) features[6] <= 0.55 ? splitFeature6At0_3(features) : (Double) features[6] > 0.55 ? 0 : Double.NaN; }
    public double splitF9At34_05(Object[] features) { return features[9]==null?0:(Double) features[9] <= 34.05 ? scoreFeature6Split1_1(features) : (Double) features[9] > 34.05 ? 1 : Double.NaN; }
    public double splitF2At11_05(Object[] features) { return features[2]==null?0:(Double) features[2] <= 11.05 ? 0 : (Double) features[2] > 11.05 ? splitF11At467p328(features) : Double.NaN; }
    public double splitF7At52_3475(Object[] features) { return features[7]==null?1:(Double) features[7] <= 52.3475 ? 1 : (Double) features[7] > 52.3475 ? 0 : Double.NaN; }

	/**
	 * Null gives 1.0; 6.0 itself goes to splitF0At6Low and 6.5 goes to splitF0At6High.
	 */
	public double splitF0At6(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 1.0;
		} else if ((Double) values[0] <= 6.0) {
			out = splitF0At6Low(values);
		} else if ((Double) values[0] > 6.0) {
			out = splitF0At6High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}
    public double splitF2At4_55(Object[] features) { return features[2]==null?1:(Double) features[2] <= 4.55 ? 1 : (Double) features[2] > 4.55 ? 0 : Double.NaN; }
    public double splitF11At71_1475(Object[] features) { return features[11]==null?1:(Double) features[11] <= 71.1475 ? 1 : (Double) features[11] > 71.1475 ? splitFeature10At79_05(features) : Double.NaN; }
    public double splitF2At0_65(Object[] features) { return features[2]==null?0:(Double) features[2] <= 0.65 ? scoreFeature2At045(features) : (Double) features[2] > 0.65 ? 0 : Double.NaN; }
    public double splitF9At62_44(Object[] features) { return features[9]==null?1:(Double) features[9] <= 62.44 ? 1 : (Double) features[9] > 62.44 ? splitF6At4p6(features) : Double.NaN; }
    public double splitF0At4Alt(Object[] features) { return features[0]==null?1:(Double) features[0] <= 4 ? 1 : (Double) features[0] > 4 ? splitF11At52_66(features) : Double.NaN; }
    public double splitF9At41_89(Object[] features) { return features[9]==null?0:(Double) features[9] <= 41.89 ? scoreSlotZeroI(features) : (Double) features[9] > 41.89 ? splitOnF0At1Alt(features) : Double.NaN; }
    public double splitF9At58_49(Object[] features) { return features[9]==null?1:(Double) features[9] <= 58.49 ? splitF9At43_76(features) : (Double) features[9] > 58.49 ? 1 : Double.NaN; }
    public double splitF2At1_15(Object[] features) { return features[2]==null?0:(Double) features[2] <= 1.15 ? 0 : (Double) features[2] > 1.15 ? splitF2At1_8(features) : Double.NaN; }
    public double splitF2At2(Object[] features) { return features[2]==null?1:(Double) features[2] <= 2 ? 1 : (Double) features[2] > 2 ? splitOnF10At335p44(features) : Double.NaN; }
    /**
     * splitF11At404_848 reaches this node when features[11] exceeds 404.848. If features[0] is 6.0, it goes
     * left, and if features[0] is 6.5, the result is 0.
     */
    public double splitF0At6Alt(Object[] features) { return features[0]==null?1:(Double) features[0] <= 6 ? splitF11At495p94(features) : (Double) features[0] > 6 ? 0 : Double.NaN; }
    /**
     * If features[2] is null or at most 54.65, the result is 0. Only a value of at least 54.65 plus a
     * tiny bit returns 1.
     */
    public double splitF2At54_65(Object[] features) { return features[2]==null?0:(Double) features[2] <= 54.65 ? 0 : (Double) features[2] > 54.65 ? 1 : Double.NaN; }
    public double splitF4At2_5(Object[] features) { return features[4]==null?0:(Double) features[4] <= 2.5 ? splitF0At0(features) : (Double) features[4] > 2.5 ? branchFeature8At26_3733(features) : Double.NaN; }
    public double splitF0At10(Object[] features) { return features[0]==null?1:(Double) features[0] <= 10 ? 1 : (Double) features[0] > 10 ? splitFeature3At0_6(features) : Double.NaN; }
    public double splitF11At133_247(Object[] features) { return features[11]==null?1:(Double) features[11] <= 133.247 ? 1 : (Double) features[11] > 133.247 ? 0 : Double.NaN; }
    public double splitF2At3_45(Object[] features) { return features[2]==null?0:(Double) features[2] <= 3.45 ? 0 : (Double) features[2] > 3.45 ? 1 : Double.NaN; }
    public double splitF10At41_69(Object[] features) { return features[10]==null?0:(Double) features[10] <= 41.69 ? splitFeature2At31_94Alias(features) : (Double) features[10] > 41.69 ? 0 : Double.NaN; }
    public double splitF10At139_29(Object[] features) { return features[10]==null?1:(Double) features[10] <= 139.29 ? 1 : (Double) features[10] > 139.29 ? splitFeature2At1_85(features) : Double.NaN; }
    public double splitF11At5_81(Object[] features) { return features[11]==null?0:(Double) features[11] <= 5.81 ? 0 : (Double) features[11] > 5.81 ? splitOnF7At120Point86(features) : Double.NaN; }
    /**
     * A threshold of 0 sends 0.0, -0.0 and every negative value to the left subtree. Only strictly
     * positive features[6] values give the leaf 0.
     */
    public double splitF6At0(Object[] features) { return features[6]==null?1:(Double) features[6] <= 0 ? splitTierZeroAlias(features) : (Double) features[6] > 0 ? 0 : Double.NaN; }
    public double splitF8At105_04(Object[] features) { return features[8]==null?0:(Double) features[8] <= 105.04 ? branchFeature5At3_0(features) : (Double) features[8] > 105.04 ? slot5Threshold13Point9(features) : Double.NaN; }
    public double splitF6At3_6(Object[] features) { return features[6]==null?0:(Double) features[6] <= 3.6 ? splitF0At1p0B(features) : (Double) features[6] > 3.6 ? 0 : Double.NaN; }
    public double splitF0At96(Object[] features) { return features[0]==null?1:(Double) features[0] <= 96 ? scoreSlot3At5p26667(features) : (Double) features[0] > 96 ? scoreSlot4At8p3(features) : Double.NaN; }
    public double splitF11At26_11(Object[] features) { return features[11]==null?0:(Double) features[11] <= 26.11 ? 0 : (Double) features[11] > 26.11 ? splitF11At29_5Alias(features) : Double.NaN; }
    public double splitF6At15(Object[] features) { return features[6]==null?1:(Double) features[6] <= 15 ? splitFeature5At5_5(features) : (Double) features[6] > 15 ? 0 : Double.NaN; }
    /**
     * The leaf label 2 appears only above 235.182. Rows with features[8] at or below that value go on to
     * further splits, and a null features[8] gives 0.
     */
    public double splitF8At235_182(Object[] features) { return features[8]==null?0:(Double) features[8] <= 235.182 ? splitFeature5At7_3(features) : (Double) features[8] > 235.182 ? 2 : Double.NaN; }
    /**
     * If features[4] is 41.0, the result is 0, and if it is 41.5, the result is 2. A null features[4] gives 0,
     * the same as the left leaf.
     */
    public double splitF4At41(Object[] features) { return features[4]==null?0:(Double) features[4] <= 41 ? 0 : (Double) features[4] > 41 ? 2 : Double.NaN; }
    public double splitF6At7_25(Object[] features) { return features[6]==null?0:(Double) features[6] <= 7.25 ? splitF9At492_56(features) : (Double) features[6] > 7.25 ? splitF0At21(features) : Double.NaN; }
    /**
     * The null label 2 equals the left leaf, so a missing features[4] is scored like any value of at most
     * 13. Only values above 13 give 0.
     */
    public double splitF4At13(Object[] features) { return features[4]==null?2:(Double) features[4] <= 13 ? 2 : (Double) features[4] > 13 ? 0 : Double.NaN; }
    public double splitF2At2_4(Object[] features) { return features[2]==null?0:(Double) features[2] <= 2.4 ? 0 : (Double) features[2] > 2.4 ? 1 : Double.NaN; }
    public double splitF7At1_14(Object[] features) { return features[7]==null?0:(Double) features[7] <= 1.14 ? 0 : (Double) features[7] > 1.14 ? 1 : Double.NaN; }
    public double splitF5At17_1(Object[] features) { return features[5]==null?1:(Double) features[5] <= 17.1 ? splitFeature0At115_0(features) : (Double) features[5] > 17.1 ? 0 : Double.NaN; }
    public double splitF2At3_85(Object[] features) { return features[2]==null?1:(Double) features[2] <= 3.85 ? 1 : (Double) features[2] > 3.85 ? 0 : Double.NaN; }
    public double splitF7At79_7275(Object[] features) { return features[7]==null?1:(Double) features[7] <= 79.7275 ? scoreSlotFiveB(features) : (Double) features[7] > 79.7275 ? 0 : Double.NaN; }
    public double splitF2At2_3(Object[] features) { return features[2]==null?0:(Double) features[2] <= 2.3 ? 0 : (Double) features[2] > 2.3 ? splitF11At81_94(features) : Double.NaN; }
    public double splitF0At11(Object[] features) { return features[0]==null?0:(Double) features[0] <= 11 ? splitFeature11At289_328(features) : (Double) features[0] > 11 ? splitF2At4_55Alias(features) : Double.NaN; }
    public double splitF10At92_41(Object[] features) { return features[10]==null?1:(Double) features[10] <= 92.41 ? 1 : (Double) features[10] > 92.41 ? 0 : Double.NaN; }
    /**
     * A row with features[11] above 404.848 continues to splitF0At6Alt, which then tests features[0]. A null
     * features[11] stops here with 0.
     */
    public double splitF11At404_848(Object[] features) { return features[11]==null?0:(Double) features[11] <= 404.848 ? splitFeature7At31_94(features) : (Double) features[11] > 404.848 ? splitF0At6Alt(features) : Double.NaN; }
    /**
     * If features[3] is null or at most 11.4, the result is 2. Larger values give 0.
     */
    public double splitF3At11_4(Object[] features) { return features[3]==null?2:(Double) features[3] <= 11.4 ? 2 : (Double) features[3] > 11.4 ? 0 : Double.NaN; }
    public double splitF4At3_7Alt(Object[] features) { return features[4]==null?0:(Double) features[4] <= 3.7 ? 0 : (Double) features[4] > 3.7 ? 1 : Double.NaN; }
    public double splitF8At65_1289(Object[] features) { return features[8]==null?1:(Double) features[8] <= 65.1289 ? 1 : (Double) features[8] > 65.1289 ? splitF2At3_8(features) : Double.NaN; }
    public double splitF8At24_7733(Object[] features) { return features[8]==null?1:(Double) features[8] <= 24.7733 ? splitFeature10At157_41(features) : (Double) features[8] > 24.7733 ? scoreAboveF8At24_7733(features) : Double.NaN; }
    public double splitF2At4_35(Object[] features) { return features[2]==null?1:(Double) features[2] <= 4.35 ? 1 : (Double) features[2] > 4.35 ? scoreFeature11At12061(features) : Double.NaN; }
    /**
     * If features[3] is 0.2, the result is 2, and if features[3] is null, the result is also 2. Values above
     * 0.266667 are passed on to a deeper node.
     */
    public double splitF3At0_266667(Object[] features) { return features[3]==null?2:(Double) features[3] <= 0.266667 ? 2 : (Double) features[3] > 0.266667 ? scoreFeature7At46406(features) : Double.NaN; }
    public double splitF3At5_86667(Object[] features) { return features[3]==null?0:(Double) features[3] <= 5.86667 ? 0 : (Double) features[3] > 5.86667 ? 1 : Double.NaN; }
    public double splitF6At6_15(Object[] features) { return features[6]==null?0:(Double) features[6] <= 6.15 ? scoreFeature8At248889(features) : (Double) features[6] > 6.15 ? 1 : Double.NaN; }
    /**
     * Values above 29.5 go to splitF11At93_06, which tests the same slot again. For example, features[11]
     * = 50 passes here, then 50 <= 93.06 sends it left there. A null features[11] returns 1 here, so it
     * never reaches the second test.
     */
    public double splitF11At29_5(Object[] features) { return features[11]==null?1:(Double) features[11] <= 29.5 ? splitF11At28_3(features) : (Double) features[11] > 29.5 ? splitF11At93_06(features) : Double.NaN; }
    public double splitF5At2_5(Object[] features) { return features[5]==null?1:(Double) features[5] <= 2.5 ? scoreBelowF5At2_5(features) : (Double) features[5] > 2.5 ? 0 : Double.NaN; }
    public double splitF3At9_33333(Object[] features) { return features[3]==null?0:(Double) features[3] <= 9.33333 ? 0 : (Double) features[3] > 9.33333 ? 2 : Double.NaN; }
    /**
     * If features[11] is at most 108.747, the result is 0. Larger values continue into splitF0At11, which
     * switches to slot 0.
     */
    public double splitF11At108_747(Object[] features) { return features[11]==null?0:(Double) features[11] <= 108.747 ? 0 : (Double) features[11] > 108.747 ? splitF0At11(features) : Double.NaN; }
    public double splitF3At1_13333(Object[] features) { return features[3]==null?0:(Double) features[3] <= 1.13333 ? 0 : (Double) features[3] > 1.13333 ? 1 : Double.NaN; }
    public double splitF3At9_2(Object[] features) { return features[3]==null?0:(Double) features[3] <= 9.2 ? 0 : (Double) features[3] > 9.2 ? splitF3At10p2(features) : Double.NaN; }
    /**
     * When this node is reached from splitF11At29_5, features[11] is already known to be above 29.5 and
     * non-null, so its null label 1 only matters for direct calls.
     */
    public double splitF11At93_06(Object[] features) { return features[11]==null?1:(Double) features[11] <= 93.06 ? splitFeature7At106_49(features) : (Double) features[11] > 93.06 ? splitF7At224_11Alias(features) : Double.NaN; }
    public double splitF2At1_05(Object[] features) { return features[2]==null?1:(Double) features[2] <= 1.05 ? splitOnF7At120Point86Alias(features) : (Double) features[2] > 1.05 ? 0 : Double.NaN; }
    public double splitF7At116_887(Object[] features) { return features[7]==null?0:(Double) features[7] <= 116.887 ? 0 : (Double) features[7] > 116.887 ? 1 : Double.NaN; }
    /**
     * Both branches call further nodes. The label 2 can therefore come straight from this node
     * only when features[11] is null.
     */
    public double splitF11At88_89(Object[] features) { return features[11]==null?2:(Double) features[11] <= 88.89 ? splitFeature7At49_1875(features) : (Double) features[11] > 88.89 ? scoreSlotZeroH(features) : Double.NaN; }
    /**
     * This node uses the same slot and threshold as splitF0At6Alt and splitF0At6Alt3. It returns 1
     * for a null features[0] and 0 above 6, and its left subtree is different.
     */
    public double splitF0At6Alt2(Object[] features) { return features[0]==null?1:(Double) features[0] <= 6 ? splitFeature2At0_35(features) : (Double) features[0] > 6 ? 0 : Double.NaN; }
    /**
     * Here a null features[0] gives 0, and both branches continue deeper. The result is therefore never a
     * leaf decided by this node alone, except when the value is null or NaN.
     */
    public double splitF0At6Alt3(Object[] features) { return features[0]==null?0:(Double) features[0] <= 6 ? splitFeature11At536_35Alias(features) : (Double) features[0] > 6 ? scoreAboveF0At6(features) : Double.NaN; }
    public double splitF2At9_75(Object[] features) { return features[2]==null?0:(Double) features[2] <= 9.75 ? 0 : (Double) features[2] > 9.75 ? splitFeature5At7_3Alias(features) : Double.NaN; }
    public double splitF6At0Alt(Object[] features) { return features[6]==null?1:(Double) features[6] <= 0 ? splitF2At3p8(features) : (Double) features[6] > 0 ? splitF8At76(features) : Double.NaN; }
    public double splitF4At1_5(Object[] features) { return features[4]==null?0:(Double) features[4] <= 1.5 ? 0 : (Double) features[4] > 1.5 ? 1 : Double.NaN; }
    public double splitF11At54_71(Object[] features) { return features[11]==null?1:(Double) features[11] <= 54.71 ? 1 : (Double) features[11] > 54.71 ? 0 : Double.NaN; }
    public double splitF5At5_6(Object[] features) { return features[5]==null?0:(Double) features[5] <= 5.6 ? 0 : (Double) features[5] > 5.6 ? gateFeature11At100(features) : Double.NaN; }
    public double splitF10At140_05(Object[] features) { return features[10]==null?0:(Double) features[10] <= 140.05 ? splitF10At129_29(features) : (Double) features[10] > 140.05 ? 0 : Double.NaN; }
    public double splitF8At229_662(Object[] features) { return features[8]==null?0:(Double) features[8] <= 229.662 ? scoreSlot10At190p76(features) : (Double) features[8] > 229.662 ? 1 : Double.NaN; }
    public double splitF11At21_55(Object[] features) { return features[11]==null?1:(Double) features[11] <= 21.55 ? 1 : (Double) features[11] > 21.55 ? splitOnF7At128Point327Alias(features) : Double.NaN; }
    /**
     * A null features[6] gives 2, which matches values of at most 12.8. Only features[6] above 12.8 gives 0.
     */
    public double splitF6At12_8(Object[] features) { return features[6]==null?2:(Double) features[6] <= 12.8 ? 2 : (Double) features[6] > 12.8 ? 0 : Double.NaN; }
    public double splitF11At46_7275(Object[] features) { return features[11]==null?1:(Double) features[11] <= 46.7275 ? slot11Threshold32Point74(features) : (Double) features[11] > 46.7275 ? 0 : Double.NaN; }
    public double splitF8At160_133(Object[] features) { return features[8]==null?1:(Double) features[8] <= 160.133 ? splitFeature0At96_0(features) : (Double) features[8] > 160.133 ? 0 : Double.NaN; }
    public double splitF6At0_2(Object[] features) { return features[6]==null?0:(Double) features[6] <= 0.2 ? scoreFeature7At653(features) : (Double) features[6] > 0.2 ? 1 : Double.NaN; }
    public double splitF0At1Alt(Object[] features) { return features[0]==null?0:(Double) features[0] <= 1 ? 0 : (Double) features[0] > 1 ? branchFeature6At1_7(features) : Double.NaN; }
    public double splitF8At43_0489(Object[] features) { return features[8]==null?0:(Double) features[8] <= 43.0489 ? scoreSlotFiveD(features) : (Double) features[8] > 43.0489 ? scoreFeature8At43_76(features) : Double.NaN; }
    /**
     * If features[5] is 2.0 or null, the result is 1. Values above 2.2 go to a deeper node that tests a
     * lower threshold on the same slot.
     */
    public double splitF5At2_2(Object[] features) { return features[5]==null?1:(Double) features[5] <= 2.2 ? 1 : (Double) features[5] > 2.2 ? splitF5At1p6Alias2(features) : Double.NaN; }
/*
 * Scores an Object array by walking a tree of node methods. Each node reads one slot of features, casts
 * it to Double and compares it with a fixed threshold, then either returns a leaf constant (0.0,
 * 1.0 or 2.0 among the shown nodes) or calls the next node and returns its result unchanged. A
 * score is therefore the leaf at the end of one call chain, and no node keeps or changes state, so
 * nodes may be called in any order and features is only read. Slots 0 through 11 are indexed, so a node
 * reading a slot past the end of a shorter array throws ArrayIndexOutOfBoundsException. Nodes come
 * in three shapes that differ in which inputs share the null leaf, as noted on the first example
 * of each.
 */
/**
 * Decision-tree nodes over a feature array. Each node tests one feature against a threshold and
 * either returns a leaf value or descends into another node; a missing (null) feature takes the
 * node's default leaf, and a value that is neither below nor above the threshold (NaN) yields NaN.
 */

    /**
     * Null-first shape: a null slot returns the default leaf before any cast happens. A value
     * equal to the threshold goes to the low branch because the first test is <=, and the final
     * Double.NaN arm is reached only when both comparisons fail. Example: features[2] = 5.05 calls
     * scoreFeature2Split4_75, features[2] = 5.06 calls splitOnF3At8Point53333, and features[2] = null returns
     * 1.0.
     */
    public double branchFeature2At5_05(Object[] features) { return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 5.05 ? scoreFeature2Split4_75(features) : ((Double) features[2]).doubleValue() > 5.05 ? splitF3At8_53333(features) : Double.NaN; }

    /**
     * Slot 11 must hold a Double or null; any other boxed type, such as an Integer, makes the cast
     * throw ClassCastException instead of reaching a leaf.
     */
    public double branchFeature11At123_01(Object[] features) { return features[11] == null ? 0.0 : ((Double) features[11]).doubleValue() <= 123.01 ? splitF3At1(features) : ((Double) features[11]).doubleValue() > 123.01 ? splitFeature4AtZeroB(features) : Double.NaN; }

    public double branchFeature4At19_1(Object[] features) { return features[4] == null ? 1.0 : ((Double) features[4]).doubleValue() <= 19.1 ? splitFeature6At38_5(features) : ((Double) features[4]).doubleValue() > 19.1 ? 0.0 : Double.NaN; }

    public double branchFeature3At0_133333(Object[] features) { return features[3] == null ? 1.0 : ((Double) features[3]).doubleValue() <= 0.133333 ? splitF2At1_15(features) : ((Double) features[3]).doubleValue() > 0.133333 ? 0.0 : Double.NaN; }

    public double branchFeature2At2_2(Object[] features) { return features[2] == null ? 1.0 : ((Double) features[2]).doubleValue() <= 2.2 ? splitFeature0At4_0(features) : ((Double) features[2]).doubleValue() > 2.2 ? 0.0 : Double.NaN; }

    /**
     * Guarded shape: the default leaf 1.0 answers both a null slot and any value at or below 0.95,
     * since only a non-null value that fails <= enters the inner test. NaN also fails <=, so it
     * enters and then fails > as well, giving NaN. For example, features[6] = 0.5 returns 1.0 and features[6] =
     * 2.0 calls splitF11At29_5.
     */
    public double branchFeature6At0_95(Object[] features) { return features[6] != null && !(((Double) features[6]).doubleValue() <= 0.95) ? (((Double) features[6]).doubleValue() > 0.95 ? splitF11At29_5(features) : Double.NaN) : 1.0; }

    /**
     * features[0] = 4.0 takes the low branch to splitFeature11At73_11, while a missing features[0] scores 0.0
     * without visiting either subtree.
     */
    public double branchFeature0At4(Object[] features) { return features[0] == null ? 0.0 : ((Double) features[0]).doubleValue() <= 4.0 ? splitFeature11At73_11(features) : ((Double) features[0]).doubleValue() > 4.0 ? splitFeature4At3_2(features) : Double.NaN; }

    /**
     * Null and every value up to 98.0267 share the leaf 0.0; only larger values reach
     * splitFeature7At202_6.
     */
    public double branchFeature8At98_0267(Object[] features) { return features[8] != null && !(((Double) features[8]).doubleValue() <= 98.0267) ? (((Double) features[8]).doubleValue() > 98.0267 ? splitFeature7At202_6(features) : Double.NaN) : 0.0; }

    public double branchFeature10At75_61(Object[] features) { return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 75.61 ? splitF4At0p1B(features) : ((Double) features[10]).doubleValue() > 75.61 ? splitFeature0At1_0(features) : Double.NaN; }

    public double branchFeature2At2_65(Object[] features) { return features[2] == null ? 0.0 : ((Double) features[2]).doubleValue() <= 2.65 ? splitFeature0At5_0(features) : ((Double) features[2]).doubleValue() > 2.65 ? 1.0 : Double.NaN; }

    public double branchFeature4At0_1(Object[] features) { return features[4] != null && !(((Double) features[4]).doubleValue() <= 0.1) ? (((Double) features[4]).doubleValue() > 0.1 ? subtreeFeature4Above0_1(features) : Double.NaN) : 0.0; }

    public double branchFeature6At2_9(Object[] features) { return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 2.9 ? splitFeature7At3_5875(features) : ((Double) features[6]).doubleValue() > 2.9 ? 0.0 : Double.NaN; }

    /**
     * The high side tests slot 10 again in branchFeature10At675_76, so that node sees only values
     * above 64.56 on this path. For example, features[10] = 50 gives 0.0, 300 reaches
     * subtreeFeature10UpTo675_76 and 700 gives 2.0. A null slot already returns 0.0 here, so the
     * inner node's null leaf is not used on this path.
     */
    public double branchFeature10At64_56(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 64.56) ? (((Double) features[10]).doubleValue() > 64.56 ? branchFeature10At675_76(features) : Double.NaN) : 0.0; }

    public double branchFeature7At103_65(Object[] features) { return features[7] == null ? 0.0 : ((Double) features[7]).doubleValue() <= 103.65 ? splitFeature11At118_147(features) : ((Double) features[7]).doubleValue() > 103.65 ? 1.0 : Double.NaN; }

    /**
     * Returns 1.0 for null or features[2] <= 2.05 and 0.0 above; stumpFeature2At2_05 uses the same split
     * with the leaves swapped.
     */
    public double branchFeature2At2_05(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.05) ? (((Double) features[2]).doubleValue() > 2.05 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature2At1_95(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 1.95) ? (((Double) features[2]).doubleValue() > 1.95 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature3At3_53333(Object[] features) { return features[3] != null && !(((Double) features[3]).doubleValue() <= 3.53333) ? (((Double) features[3]).doubleValue() > 3.53333 ? splitF10At261_21(features) : Double.NaN) : 0.0; }

    /**
     * Only values above 0.0666667 score 1.0; zero and negative values give 0.0, the same as null.
     */
    public double branchFeature3At0_0666667(Object[] features) { return features[3] != null && !(((Double) features[3]).doubleValue() <= 0.0666667) ? (((Double) features[3]).doubleValue() > 0.0666667 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * When called directly, a null slot 10 gives 0.0, and anything above 675.76 returns the leaf
     * 2.0 without further tests.
     */
    public double branchFeature10At675_76(Object[] features) { return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 675.76 ? subtreeFeature10UpTo675_76(features) : ((Double) features[10]).doubleValue() > 675.76 ? 2.0 : Double.NaN; }

    public double branchFeature2At7_35(Object[] features) { return features[2] == null ? 0.0 : ((Double) features[2]).doubleValue() <= 7.35 ? splitFeature8At127(features) : ((Double) features[2]).doubleValue() > 7.35 ? splitF2At7_45(features) : Double.NaN; }

    public double branchFeature0At6(Object[] features) { return features[0] != null && !(((Double) features[0]).doubleValue() <= 6.0) ? (((Double) features[0]).doubleValue() > 6.0 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature11At98_01(Object[] features) { return features[11] == null ? 1.0 : ((Double) features[11]).doubleValue() <= 98.01 ? scoreFeature4At01(features) : ((Double) features[11]).doubleValue() > 98.01 ? subtreeFeature11Above98_01(features) : Double.NaN; }

    public double branchFeature10At187_65(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 187.65) ? (((Double) features[10]).doubleValue() > 187.65 ? scoreFeature2Split45_7(features) : Double.NaN) : 1.0; }

    public double branchFeature9At46_8(Object[] features) { return features[9] != null && !(((Double) features[9]).doubleValue() <= 46.8) ? (((Double) features[9]).doubleValue() > 46.8 ? scoreFeature9At4705(features) : Double.NaN) : 0.0; }

    /**
     * Unlike branchFeature2At2_65, which subdivides the low side and sends null to 0.0, this node
     * is a single test: null or at most 2.65 gives 1.0, and anything above gives 0.0.
     */
    public double stumpFeature2At2_65(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.65) ? (((Double) features[2]).doubleValue() > 2.65 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature9At114_16(Object[] features) { return features[9] != null && !(((Double) features[9]).doubleValue() <= 114.16) ? (((Double) features[9]).doubleValue() > 114.16 ? scoreFeature9At125_84(features) : Double.NaN) : 0.0; }

    /**
     * Third shape: the null check wraps the whole comparison, so null and values above 82.19 both
     * end at 0.0, and only features[11] <= 82.19 reaches scoreSlotTwoI. NaN still falls through to
     * Double.NaN.
     */
    public double branchFeature11At82_19(Object[] features) { return features[11] != null ? (((Double) features[11]).doubleValue() <= 82.19 ? scoreSlotTwoI(features) : ((Double) features[11]).doubleValue() > 82.19 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature2At3_05(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.05) ? (((Double) features[2]).doubleValue() > 3.05 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature10At61_89(Object[] features) { return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 61.89 ? scoreFeature5At1_0(features) : ((Double) features[10]).doubleValue() > 61.89 ? 1.0 : Double.NaN; }

    public double branchFeature9At129_6(Object[] features) { return features[9] != null && !(((Double) features[9]).doubleValue() <= 129.6) ? (((Double) features[9]).doubleValue() > 129.6 ? scoreFeature10At5505(features) : Double.NaN) : 1.0; }

    public double branchFeature2At3_95(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.95) ? (((Double) features[2]).doubleValue() > 3.95 ? splitF9At58_49(features) : Double.NaN) : 1.0; }

    public double branchFeature8At26_3733(Object[] features) { return features[8] != null && !(((Double) features[8]).doubleValue() <= 26.3733) ? (((Double) features[8]).doubleValue() > 26.3733 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature4At1_4(Object[] features) { return features[4] == null ? 1.0 : ((Double) features[4]).doubleValue() <= 1.4 ? splitFeature9At8_81(features) : ((Double) features[4]).doubleValue() > 1.4 ? splitFeature8At103_849(features) : Double.NaN; }

    public double branchFeature7At117_45(Object[] features) { return features[7] == null ? 0.0 : ((Double) features[7]).doubleValue() <= 117.45 ? scoreSlotSixM(features) : ((Double) features[7]).doubleValue() > 117.45 ? 1.0 : Double.NaN; }

    public double branchFeature2At2_7(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.7) ? (((Double) features[2]).doubleValue() > 2.7 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature2At3_3(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.3) ? (((Double) features[2]).doubleValue() > 3.3 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature4At1_2(Object[] features) { return features[4] == null ? 0.0 : ((Double) features[4]).doubleValue() <= 1.2 ? scoreFeature9At5_69(features) : ((Double) features[4]).doubleValue() > 1.2 ? splitF7At6p49(features) : Double.NaN; }

    public double branchFeature5At4_8(Object[] features) { return features[5] == null ? 1.0 : ((Double) features[5]).doubleValue() <= 4.8 ? scoreFeature6At61(features) : ((Double) features[5]).doubleValue() > 4.8 ? splitF3At1_26667(features) : Double.NaN; }

    public double branchFeature11At441_84(Object[] features) { return features[11] != null && !(((Double) features[11]).doubleValue() <= 441.84) ? (((Double) features[11]).doubleValue() > 441.84 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature6At3_2(Object[] features) { return features[6] != null && !(((Double) features[6]).doubleValue() <= 3.2) ? (((Double) features[6]).doubleValue() > 3.2 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature4At9_8(Object[] features) { return features[4] != null && !(((Double) features[4]).doubleValue() <= 9.8) ? (((Double) features[4]).doubleValue() > 9.8 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * Only values up to 1036.25 descend further; null gives 1.0 and larger values give 0.0.
     */
    public double branchFeature9At1036_25(Object[] features) { return features[9] == null ? 1.0 : ((Double) features[9]).doubleValue() <= 1036.25 ? subtreeFeature9UpTo1036_25(features) : ((Double) features[9]).doubleValue() > 1036.25 ? 0.0 : Double.NaN; }

    public double branchFeature5At13_1(Object[] features) { return features[5] == null ? 0.0 : ((Double) features[5]).doubleValue() <= 13.1 ? splitFeature3At7_8(features) : ((Double) features[5]).doubleValue() > 13.1 ? scoreSlotSevenF(features) : Double.NaN; }

    /**
     * Slot 2 values above 0.9 hand over to slot 3 through branchFeature3At1_4; null or at most 0.9
     * stops at 0.0.
     */
    public double branchFeature2At0_9(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 0.9) ? (((Double) features[2]).doubleValue() > 0.9 ? branchFeature3At1_4(features) : Double.NaN) : 0.0; }

    public double branchFeature11At958_46(Object[] features) { return features[11] == null ? 1.0 : ((Double) features[11]).doubleValue() <= 958.46 ? splitFeature11At253_15(features) : ((Double) features[11]).doubleValue() > 958.46 ? 0.0 : Double.NaN; }

    /**
     * Same split as branchFeature0At6, except that the high leaf is 2.0: features[0] = 7 scores 2.0 here
     * and 1.0 there, and null or at most 6.0 gives 0.0 in both.
     */
    public double stumpFeature0At6(Object[] features) { return features[0] != null && !(((Double) features[0]).doubleValue() <= 6.0) ? (((Double) features[0]).doubleValue() > 6.0 ? 2.0 : Double.NaN) : 0.0; }

    /**
     * Leaves are the reverse of branchFeature2At2_05: null or features[2] <= 2.05 gives 0.0 and larger
     * values give 1.0, so features[2] = 2.0 scores 0.0 here and 1.0 there.
     */
    public double stumpFeature2At2_05(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 2.05) ? (((Double) features[2]).doubleValue() > 2.05 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature11At202_688(Object[] features) { return features[11] != null && !(((Double) features[11]).doubleValue() <= 202.688) ? (((Double) features[11]).doubleValue() > 202.688 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature5At1_4(Object[] features) { return features[5] != null && !(((Double) features[5]).doubleValue() <= 1.4) ? (((Double) features[5]).doubleValue() > 1.4 ? scoreSlotElevenA(features) : Double.NaN) : 1.0; }

    public double branchFeature4At1_8(Object[] features) { return features[4] == null ? 1.0 : ((Double) features[4]).doubleValue() <= 1.8 ? scoreSlotElevenD(features) : ((Double) features[4]).doubleValue() > 1.8 ? 0.0 : Double.NaN; }

    public double branchFeature10At3_21(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 3.21) ? (((Double) features[10]).doubleValue() > 3.21 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature5At3_0(Object[] features) { return features[5] == null ? 0.0 : ((Double) features[5]).doubleValue() <= 3.0 ? slot10Threshold42Point24(features) : ((Double) features[5]).doubleValue() > 3.0 ? scoreFeature6At395(features) : Double.NaN; }

    public double branchFeature10At90_05(Object[] features) { return features[10] == null ? 1.0 : ((Double) features[10]).doubleValue() <= 90.05 ? subtreeFeature10UpTo90_05(features) : ((Double) features[10]).doubleValue() > 90.05 ? splitF7At187_928(features) : Double.NaN; }

    public double branchFeature8At366_427(Object[] features) { return features[8] != null && !(((Double) features[8]).doubleValue() <= 366.427) ? (((Double) features[8]).doubleValue() > 366.427 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * Null and values above 11.0 both give 0.0; only features[6] <= 11.0 continues to gateFeature6At10.
     */
    public double branchFeature6At11_0(Object[] features) { return features[6] != null ? (((Double) features[6]).doubleValue() <= 11.0 ? splitFeature6At10_25(features) : ((Double) features[6]).doubleValue() > 11.0 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature5Above4_8(Object[] features) { return features[5] != null && !(((Double) features[5]).doubleValue() <= 4.8) ? (((Double) features[5]).doubleValue() > 4.8 ? splitFeature0At0_0(features) : Double.NaN) : 1.0; }

    public double branchFeature10At35_61(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 35.61) ? (((Double) features[10]).doubleValue() > 35.61 ? subtreeFeature10Above35_61(features) : Double.NaN) : 0.0; }

    public double branchFeature6At1_7(Object[] features) { return features[6] != null && !(((Double) features[6]).doubleValue() <= 1.7) ? (((Double) features[6]).doubleValue() > 1.7 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * Null and values above 0.9 share the leaf 1.0; only features[6] <= 0.9 calls splitFeature2At5_25.
     */
    public double branchFeature6At0_9(Object[] features) { return features[6] != null ? (((Double) features[6]).doubleValue() <= 0.9 ? splitFeature2At5_25(features) : ((Double) features[6]).doubleValue() > 0.9 ? 1.0 : Double.NaN) : 1.0; }

    /**
     * Reverse of branchFeature2At1_95: null or at most 1.95 gives 0.0 here and 1.0 there, and
     * larger values give 1.0 here.
     */
    public double stumpFeature2At1_95(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 1.95) ? (((Double) features[2]).doubleValue() > 1.95 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * Reached from branchFeature2At0_9. Null or features[3] <= 1.4 gives 1.0, and only higher values call
     * splitFeature2At1_1.
     */
    public double branchFeature3At1_4(Object[] features) { return features[3] != null && !(((Double) features[3]).doubleValue() <= 1.4) ? (((Double) features[3]).doubleValue() > 1.4 ? splitFeature2At1_1(features) : Double.NaN) : 1.0; }

    public double branchFeature8At243_84(Object[] features) { return features[8] != null && !(((Double) features[8]).doubleValue() <= 243.84) ? (((Double) features[8]).doubleValue() > 243.84 ? splitF8At418p729(features) : Double.NaN) : 1.0; }

    /**
     * Example chain: features[6] = 3 and features[10] = 200 pass into branchFeature10At129_45, whose high leaf
     * gives 1.0; features[6] = 6 returns 0.0 without reading slot 10.
     */
    public double branchFeature6At5_4(Object[] features) { return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 5.4 ? branchFeature10At129_45(features) : ((Double) features[6]).doubleValue() > 5.4 ? 0.0 : Double.NaN; }

    public double branchFeature5At9_2(Object[] features) { return features[5] == null ? 1.0 : ((Double) features[5]).doubleValue() <= 9.2 ? tierFeature6At5(features) : ((Double) features[5]).doubleValue() > 9.2 ? 0.0 : Double.NaN; }

    public double branchFeature8At877_849(Object[] features) { return features[8] == null ? 0.0 : ((Double) features[8]).doubleValue() <= 877.849 ? splitF6At29p1(features) : ((Double) features[8]).doubleValue() > 877.849 ? slot0Threshold5(features) : Double.NaN; }

    /**
     * Null and values above 129.45 share the leaf 1.0; only features[10] <= 129.45 descends to
     * splitF5At2_2.
     */
    public double branchFeature10At129_45(Object[] features) { return features[10] != null ? (((Double) features[10]).doubleValue() <= 129.45 ? splitF5At2_2(features) : ((Double) features[10]).doubleValue() > 129.45 ? 1.0 : Double.NaN) : 1.0; }

    public double branchFeature9At69_65(Object[] features) { return features[9] != null && !(((Double) features[9]).doubleValue() <= 69.65) ? (((Double) features[9]).doubleValue() > 69.65 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature11At67_9275(Object[] features) { return features[11] == null ? 1.0 : ((Double) features[11]).doubleValue() <= 67.9275 ? splitFeature10At87_81(features) : ((Double) features[11]).doubleValue() > 67.9275 ? splitFeature2At3_95(features) : Double.NaN; }

    public double branchFeature10At89_29(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 89.29) ? (((Double) features[10]).doubleValue() > 89.29 ? splitFeature5At5_7(features) : Double.NaN) : 0.0; }

    /**
     * Null and values above 60.2 both give 1.0; only features[5] <= 60.2 reaches tierFeature11At1096.
     */
    public double branchFeature5At60_2(Object[] features) { return features[5] != null ? (((Double) features[5]).doubleValue() <= 60.2 ? splitFeature11At1096_33(features) : ((Double) features[5]).doubleValue() > 60.2 ? 1.0 : Double.NaN) : 1.0; }

    /**
     * Gives the same result as branchFeature2At3_3 for every input: 1.0 for null or at most 3.3,
     * 0.0 above, and NaN for NaN.
     */
    public double stumpFeature2At3_3(Object[] features) { return features[2] != null && !(((Double) features[2]).doubleValue() <= 3.3) ? (((Double) features[2]).doubleValue() > 3.3 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature7At89_3(Object[] features) { return features[7] == null ? 1.0 : ((Double) features[7]).doubleValue() <= 89.3 ? scoreFeature6Split0_05(features) : ((Double) features[7]).doubleValue() > 89.3 ? scoreSlot9At158p76(features) : Double.NaN; }

    public double branchFeature8At39_9733(Object[] features) { return features[8] == null ? 0.0 : ((Double) features[8]).doubleValue() <= 39.9733 ? subtreeFeature8UpTo39_9733(features) : ((Double) features[8]).doubleValue() > 39.9733 ? 1.0 : Double.NaN; }

    public double branchFeature4At0_2(Object[] features) { return features[4] != null && !(((Double) features[4]).doubleValue() <= 0.2) ? (((Double) features[4]).doubleValue() > 0.2 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature6At3_4(Object[] features) { return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 3.4 ? splitFeature6At6_15(features) : ((Double) features[6]).doubleValue() > 3.4 ? 0.0 : Double.NaN; }

    public double branchFeature5At0_3(Object[] features) { return features[5] == null ? 1.0 : ((Double) features[5]).doubleValue() <= 0.3 ? splitF6At0_2(features) : ((Double) features[5]).doubleValue() > 0.3 ? 0.0 : Double.NaN; }

    /**
     * Works with branchFeature2At0_9 and branchFeature3At1_4. With features[3] = 1.2 and features[2] = 0.5, the
     * path goes high here and low at slot 2, giving 0.0. With features[2] = 2.0 instead, it reaches
     * branchFeature3At1_4, where 1.2 <= 1.4 gives 1.0.
     */
    public double branchFeature3At1_0(Object[] features) { return features[3] != null ? (((Double) features[3]).doubleValue() <= 1.0 ? gateFeature2At18(features) : ((Double) features[3]).doubleValue() > 1.0 ? branchFeature2At0_9(features) : Double.NaN) : 1.0; }

    /**
     * The threshold is negative, so null or features[0] <= -116.0 returns 2.0 directly. Any larger value,
     * such as 0, goes to branchFeature10At86_69, which gives 0.0 for features[10] = 100 and 1.0 for a
     * null features[10].
     */
    public double branchFeature0AtNeg116_0(Object[] features) { return features[0] != null && !(((Double) features[0]).doubleValue() <= -116.0) ? (((Double) features[0]).doubleValue() > -116.0 ? branchFeature10At86_69(features) : Double.NaN) : 2.0; }

    /**
     * Both sides of 107.89 lead to further nodes; only a null slot 10 ends here, at 0.0.
     */
    public double branchFeature10At107_89(Object[] features) { return features[10] == null ? 0.0 : ((Double) features[10]).doubleValue() <= 107.89 ? subtreeFeature10UpTo107_89(features) : ((Double) features[10]).doubleValue() > 107.89 ? subtreeFeature10Above107_89(features) : Double.NaN; }

    /**
     * Values above 67.5 score 2.0; null or anything up to 67.5 gives 0.0.
     */
    public double branchFeature4At67_5(Object[] features) { return features[4] != null && !(((Double) features[4]).doubleValue() <= 67.5) ? (((Double) features[4]).doubleValue() > 67.5 ? 2.0 : Double.NaN) : 0.0; }

    public double branchFeature10At86_69(Object[] features) { return features[10] != null && !(((Double) features[10]).doubleValue() <= 86.69) ? (((Double) features[10]).doubleValue() > 86.69 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature6At4_8(Object[] features) { return features[6] == null ? 1.0 : ((Double) features[6]).doubleValue() <= 4.8 ? scoreFeature2Split0_95(features) : ((Double) features[6]).doubleValue() > 4.8 ? 0.0 : Double.NaN; }

    /**
     * Null and values above 652.86 both give 0.0; only features[7] <= 652.86 reaches
     * splitFeature11At22_05.
     */
    public double branchFeature7At652_86(Object[] features) { return features[7] != null ? (((Double) features[7]).doubleValue() <= 652.86 ? splitFeature11At22_05(features) : ((Double) features[7]).doubleValue() > 652.86 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature6At5_25(Object[] features) { return features[6] != null ? (((Double) features[6]).doubleValue() <= 5.25 ? slot11Threshold79Point09(features) : ((Double) features[6]).doubleValue() > 5.25 ? 1.0 : Double.NaN) : 1.0; }

    public double branchFeature3At2_2(Object[] features) { return features[3] == null ? 0.0 : ((Double) features[3]).doubleValue() <= 2.2 ? splitFeature10At15_24(features) : ((Double) features[3]).doubleValue() > 2.2 ? 1.0 : Double.NaN; }

    /**
     * Both sides of 1.25 continue to other nodes, so the null leaf 0.0 is the only constant this
     * node returns besides NaN.
     */
    public double branchFeature6At1_25(Object[] features) { return features[6] == null ? 0.0 : ((Double) features[6]).doubleValue() <= 1.25 ? scoreFeature0At120(features) : ((Double) features[6]).doubleValue() > 1.25 ? scoreSlotSixK(features) : Double.NaN; }

    public double branchFeature5At2_9(Object[] features) { return features[5] != null && !(((Double) features[5]).doubleValue() <= 2.9) ? (((Double) features[5]).doubleValue() > 2.9 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * features[3] = 2.0 exactly scores 0.0, because equality falls on the <= side that shares the null
     * leaf; 2.01 scores 1.0.
     */
    public double branchFeature3At2_0(Object[] features) { return features[3] != null && !(((Double) features[3]).doubleValue() <= 2.0) ? (((Double) features[3]).doubleValue() > 2.0 ? 1.0 : Double.NaN) : 0.0; }
/*
 * Scores one input row, an Object[] whose used slots hold Double feature values at indexes 0 to
 * 11, by walking a decision tree in which every node is a public method. Each node takes the same
 * array and either returns a leaf or passes the array, unchanged, to exactly one child method. The
 * class holds no fields and none of these nodes writes to the array, so the nodes share nothing
 * but the row and calls do not affect one another. Every node keeps the same order of tests: null
 * first, then a cast with a <= test, then a > test, then a NaN fallback. A node reading index k
 * needs an array of length at least k + 1.
 */
/**
 * Decision-tree nodes over one input row. Each node compares one feature of the row
 * with a threshold and returns a leaf value or the result of a child node; a missing
 * feature takes the node's default leaf, and a NaN feature yields NaN.
 */

	/**
	 * The low branch delegates to splitF11At93p2475Low, while null and values above 93.2475 both
	 * end at leaf 0.0, so a missing feature scores like a large one here.
	 */
	public double splitF11At93p2475(Object[] values) {
		// Each branch assigns out exactly once and the single return hands it back; a new branch
		// that skipped the assignment would fail to compile, because out must be definitely
		// assigned.
		double out;
		// The null test has to come first: casting null to Double succeeds, but unboxing it for
		// the comparison throws NullPointerException, so moving this test down would turn a
		// missing feature into an exception instead of its default leaf.
		if (values[11] == null) {
			out = 0.0;
		} else if ((Double) values[11] <= 93.2475) {
			out = splitF11At93p2475Low(values);
		} else if ((Double) values[11] > 93.2475) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only node with no child calls. Trace: 63.6 gives 0.0, 63.61 gives 1.0, null gives 0.0
	 * and NaN gives NaN.
	 */
	public double splitF4At63p6(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 63.6) {
			out = 0.0;
		} else if ((Double) values[4] > 63.6) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Both sides delegate, so the only results decided here are the missing-feature leaf 1.0 and
	 * NaN; a row with index 7 null never reaches either child.
	 */
	public double splitF7At19p8875(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 1.0;
		} else if ((Double) values[7] <= 19.8875) {
			out = splitF7At19p8875Low(values);
		} else if ((Double) values[7] > 19.8875) {
			out = splitF7At19p8875High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * The low side calls splitF7At354p71, which reads index 7, so the result can depend on two
	 * features. Trace: index 4 = 5.0 with index 7 = 400.0 gives 1.0; index 4 = 5.0 with index 7
	 * null gives 0.0; index 4 = 12.0 goes to splitF4At9p8High instead.
	 */
	public double splitF4At9p8(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 9.8) {
			out = splitF7At354p71(values);
		} else if ((Double) values[4] > 9.8) {
			out = splitF4At9p8High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * A missing index 7 gives 1.0 here, but a value above 89.8475 gives 0.0, so in this node null
	 * and large values do not score alike.
	 */
	public double splitF7At89p8475(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 1.0;
		} else if ((Double) values[7] <= 89.8475) {
			out = splitF7At89p8475Low(values);
		} else if ((Double) values[7] > 89.8475) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Values above 82.29 end at 1.0 without reading any other feature; only values up to 82.29 go
	 * on to splitF10At82p29Low.
	 */
	public double splitF10At82p29(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 0.0;
		} else if ((Double) values[10] <= 82.29) {
			out = splitF10At82p29Low(values);
		} else if ((Double) values[10] > 82.29) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * This is one of five nodes, suffixed A to E, that split index 0 at 33.0. A, D and E send
	 * values up to 33.0 to a child, while B and C send values above it. D and E give 1.0 for null,
	 * whereas A, B and C give 0.0.
	 */
	public double splitF0At33A(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 33.0) {
			out = splitF0At33ALow(values);
		} else if ((Double) values[0] > 33.0) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF6At11p1(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 1.0;
		} else if ((Double) values[6] <= 11.1) {
			out = splitF6At11p1Low(values);
		} else if ((Double) values[6] > 11.1) {
			out = splitF6At11p1High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * With threshold 0.0, negative zero also goes low, because -0.0 <= 0.0 is true for primitive
	 * doubles; any positive value, however small, gives 1.0.
	 */
	public double splitF0At0(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 0.0) {
			out = splitF0At0Low(values);
		} else if ((Double) values[0] > 0.0) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null and values up to 2.4 share leaf 1.0, so here a missing feature behaves like a small
	 * one; 2.5 gives 0.0.
	 */
	public double splitF5At2p4(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 1.0;
		} else if ((Double) values[5] <= 2.4) {
			out = 1.0;
		} else if ((Double) values[5] > 2.4) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * The threshold is compared as written, so 0.2666670001 is above it and gives 1.0, while
	 * 0.266667 itself goes low.
	 */
	public double splitF3At0p266667(Object[] values) {
		double out;
		if (values[3] == null) {
			out = 0.0;
		} else if ((Double) values[3] <= 0.266667) {
			out = splitF3At0p266667Low(values);
		} else if ((Double) values[3] > 0.266667) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * The missing-feature leaf here is 2.0. The leaves written in this class are 0.0, 1.0 and 2.0,
	 * and 2.0 appears only here, in splitF11At98p14 and on the high side of splitF6At21p4.
	 */
	public double splitF10At71p69(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 2.0;
		} else if ((Double) values[10] <= 71.69) {
			out = splitF10At71p69Low(values);
		} else if ((Double) values[10] > 71.69) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only node: 5.81 and null give 1.0, while 5.82 gives 0.0.
	 */
	public double splitF10At5p81(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 1.0;
		} else if ((Double) values[10] <= 5.81) {
			out = 1.0;
		} else if ((Double) values[10] > 5.81) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Values up to 3.0 and null both end at 0.0; only values above 3.0 reach splitF0At3High.
	 */
	public double splitF0At3(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 3.0) {
			out = 0.0;
		} else if ((Double) values[0] > 3.0) {
			out = splitF0At3High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Both sides delegate; null gives 1.0, and 130.96 itself takes the low child.
	 */
	public double splitF7At130p96(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 1.0;
		} else if ((Double) values[7] <= 130.96) {
			out = splitF7At130p96Low(values);
		} else if ((Double) values[7] > 130.96) {
			out = splitF7At130p96High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At32p49(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 32.49) {
			out = splitF11At32p49Low(values);
		} else if ((Double) values[11] > 32.49) {
			out = splitF11At32p49High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * The high side continues in splitF11At98p14. Trace: index 5 = 20.0 with index 11 null gives
	 * 2.0, and with index 11 = 120.0 it gives 0.0; index 5 = 13.5 goes to splitF5At13p5Low
	 * instead.
	 */
	public double splitF5At13p5(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 0.0;
		} else if ((Double) values[5] <= 13.5) {
			out = splitF5At13p5Low(values);
		} else if ((Double) values[5] > 13.5) {
			out = splitF11At98p14(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Values above 112.0 and null both give 0.0; only 112.0 and below reach the child.
	 */
	public double splitF0At112(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 112.0) {
			out = splitF0At112Low(values);
		} else if ((Double) values[0] > 112.0) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF7At27p0475(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 27.0475) {
			out = splitF7At27p0475Low(values);
		} else if ((Double) values[7] > 27.0475) {
			out = splitF7At27p0475High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * This node is the low child of splitF4At9p8 and is also public. It reads only index 7, so
	 * reaching it through splitF4At9p8 adds the condition that index 4 is at most 9.8.
	 */
	public double splitF7At354p71(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 354.71) {
			out = 0.0;
		} else if ((Double) values[7] > 354.71) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At25p3(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 25.3) {
			out = splitF2At25p3Low(values);
		} else if ((Double) values[2] > 25.3) {
			out = splitF2At25p3High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF0At21(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 21.0) {
			out = splitF0At21Low(values);
		} else if ((Double) values[0] > 21.0) {
			out = splitF0At21High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only: index 7 must exceed 516.648 to score 1.0, and exactly 516.648 gives 0.0.
	 */
	public double splitF7At516p648(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 516.648) {
			out = 0.0;
		} else if ((Double) values[7] > 516.648) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF0At33B(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 33.0) {
			out = 0.0;
		} else if ((Double) values[0] > 33.0) {
			out = splitF0At33BHigh(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF4At6(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 6.0) {
			out = splitF4At6Low(values);
		} else if ((Double) values[4] > 6.0) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF7At6p49(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 6.49) {
			out = splitF7At6p49Low(values);
		} else if ((Double) values[7] > 6.49) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF7At216p548(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 216.548) {
			out = splitF7At216p548Low(values);
		} else if ((Double) values[7] > 216.548) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Same split as splitF0At33B, with identical leaves: null and values up to 33.0 give 0.0, and
	 * larger values go to the high child.
	 */
	public double splitF0At33C(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 33.0) {
			out = 0.0;
		} else if ((Double) values[0] > 33.0) {
			out = splitF0At33CHigh(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null gives 1.0 and values above 33.0 give 0.0, the reverse of splitF0At33A's high leaf.
	 */
	public double splitF0At33D(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 1.0;
		} else if ((Double) values[0] <= 33.0) {
			out = splitF0At33DLow(values);
		} else if ((Double) values[0] > 33.0) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only: null and values up to 30.3275 give 0.0, while 30.33 gives 1.0.
	 */
	public double splitF11At30p3275(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 0.0;
		} else if ((Double) values[11] <= 30.3275) {
			out = 0.0;
		} else if ((Double) values[11] > 30.3275) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null and values up to 44.89 give 1.0; only larger values reach splitF10At44p89High.
	 */
	public double splitF10At44p89(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 1.0;
		} else if ((Double) values[10] <= 44.89) {
			out = 1.0;
		} else if ((Double) values[10] > 44.89) {
			out = splitF10At44p89High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF7At2p3275(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 2.3275) {
			out = 0.0;
		} else if ((Double) values[7] > 2.3275) {
			out = splitF7At2p3275High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF0At115(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 0.0;
		} else if ((Double) values[0] <= 115.0) {
			out = splitF0At115Low(values);
		} else if ((Double) values[0] > 115.0) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null gives 1.0 and values above 223.75 give 0.0; 223.75 itself takes the low child.
	 */
	public double splitF11At223p75(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 223.75) {
			out = splitF11At223p75Low(values);
		} else if ((Double) values[11] > 223.75) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF5At3p6(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 0.0;
		} else if ((Double) values[5] <= 3.6) {
			out = splitF5At3p6Low(values);
		} else if ((Double) values[5] > 3.6) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At0p05(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 1.0;
		} else if ((Double) values[2] <= 0.05) {
			out = 1.0;
		} else if ((Double) values[2] > 0.05) {
			out = splitF2At0p05High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Same index and threshold as splitF4At0B but a different missing leaf: null gives 1.0 here
	 * and 0.0 there, while NaN gives NaN in both. As in splitF0At0, -0.0 goes low.
	 */
	public double splitF4At0A(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 1.0;
		} else if ((Double) values[4] <= 0.0) {
			out = splitF4At0ALow(values);
		} else if ((Double) values[4] > 0.0) {
			out = splitF4At0AHigh(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF6At1p15(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 0.0;
		} else if ((Double) values[6] <= 1.15) {
			out = 0.0;
		} else if ((Double) values[6] > 1.15) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF10At522p36(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 0.0;
		} else if ((Double) values[10] <= 522.36) {
			out = 0.0;
		} else if ((Double) values[10] > 522.36) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only: 88.56 and null give 1.0, while 88.57 gives 0.0.
	 */
	public double splitF9At88p56(Object[] values) {
		double out;
		if (values[9] == null) {
			out = 1.0;
		} else if ((Double) values[9] <= 88.56) {
			out = 1.0;
		} else if ((Double) values[9] > 88.56) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF3At10p2(Object[] values) {
		double out;
		if (values[3] == null) {
			out = 1.0;
		} else if ((Double) values[3] <= 10.2) {
			out = 1.0;
		} else if ((Double) values[3] > 10.2) {
			out = splitF3At10p2High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At71p2875(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 0.0;
		} else if ((Double) values[11] <= 71.2875) {
			out = 0.0;
		} else if ((Double) values[11] > 71.2875) {
			out = splitF11At71p2875High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At4p4(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 4.4) {
			out = 0.0;
		} else if ((Double) values[2] > 4.4) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Both sides delegate, so null (1.0) and NaN are the only results decided here; 1.53333 itself
	 * goes low.
	 */
	public double splitF3At1p53333(Object[] values) {
		double out;
		if (values[3] == null) {
			out = 1.0;
		} else if ((Double) values[3] <= 1.53333) {
			out = splitF3At1p53333Low(values);
		} else if ((Double) values[3] > 1.53333) {
			out = splitF3At1p53333High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At62p8475(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 62.8475) {
			out = 1.0;
		} else if ((Double) values[11] > 62.8475) {
			out = splitF11At62p8475High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At0p7(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 0.7) {
			out = 0.0;
		} else if ((Double) values[2] > 0.7) {
			out = splitF2At0p7High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At0p2(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 0.2) {
			out = 0.0;
		} else if ((Double) values[2] > 0.2) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * The low side calls splitF6At6p75, a leaf-only node on index 6. Trace: index 7 = 50.0 gives
	 * 1.0 with index 6 = 7.0, and 0.0 with index 6 = 6.75 or null. Index 7 = 80.0 gives 0.0
	 * without reading index 6.
	 */
	public double splitF7At75p1(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 1.0;
		} else if ((Double) values[7] <= 75.1) {
			out = splitF6At6p75(values);
		} else if ((Double) values[7] > 75.1) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF7At135p04(Object[] values) {
		double out;
		if (values[7] == null) {
			out = 0.0;
		} else if ((Double) values[7] <= 135.04) {
			out = splitF7At135p04Low(values);
		} else if ((Double) values[7] > 135.04) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null gives 0.0 here; splitF4At0A makes the same split with a missing leaf of 1.0.
	 */
	public double splitF4At0B(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 0.0) {
			out = splitF4At0BLow(values);
		} else if ((Double) values[4] > 0.0) {
			out = splitF4At0BHigh(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF4At2p7(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 2.7) {
			out = 0.0;
		} else if ((Double) values[4] > 2.7) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF6At29p1(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 0.0;
		} else if ((Double) values[6] <= 29.1) {
			out = 0.0;
		} else if ((Double) values[6] > 29.1) {
			out = splitF6At29p1High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF10At335p44(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 1.0;
		} else if ((Double) values[10] <= 335.44) {
			out = splitF10At335p44Low(values);
		} else if ((Double) values[10] > 335.44) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Both sides delegate: index 9 up to 475.56 goes to splitF9At475p56Low, values above it go to
	 * splitF9At475p56High, and null gives 0.0.
	 */
	public double splitF9At475p56(Object[] values) {
		double out;
		if (values[9] == null) {
			out = 0.0;
		} else if ((Double) values[9] <= 475.56) {
			out = splitF9At475p56Low(values);
		} else if ((Double) values[9] > 475.56) {
			out = splitF9At475p56High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * This node is also the high child of splitF5At13p5, where a null index 11 yields 2.0; values
	 * above 98.14 give 0.0.
	 */
	public double splitF11At98p14(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 2.0;
		} else if ((Double) values[11] <= 98.14) {
			out = splitF11At98p14Low(values);
		} else if ((Double) values[11] > 98.14) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF5At6p6(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 1.0;
		} else if ((Double) values[5] <= 6.6) {
			out = splitF5At6p6Low(values);
		} else if ((Double) values[5] > 6.6) {
			out = splitF5At6p6High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF10At344p81(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 1.0;
		} else if ((Double) values[10] <= 344.81) {
			out = 1.0;
		} else if ((Double) values[10] > 344.81) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF5At8(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 1.0;
		} else if ((Double) values[5] <= 8.0) {
			out = 1.0;
		} else if ((Double) values[5] > 8.0) {
			out = splitF5At8High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF5At4p3(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 0.0;
		} else if ((Double) values[5] <= 4.3) {
			out = 0.0;
		} else if ((Double) values[5] > 4.3) {
			out = splitF5At4p3High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At3p8(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 1.0;
		} else if ((Double) values[2] <= 3.8) {
			out = 1.0;
		} else if ((Double) values[2] > 3.8) {
			out = splitF2At3p8High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Index 8 above 31.9733 gives 1.0 directly, and null gives 0.0.
	 */
	public double splitF8At31p9733(Object[] values) {
		double out;
		if (values[8] == null) {
			out = 0.0;
		} else if ((Double) values[8] <= 31.9733) {
			out = splitF8At31p9733Low(values);
		} else if ((Double) values[8] > 31.9733) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Here a value above 21.4 produces the leaf 2.0, unlike the other 2.0 leaves in this class,
	 * which come from a missing feature; null gives 1.0.
	 */
	public double splitF6At21p4(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 1.0;
		} else if ((Double) values[6] <= 21.4) {
			out = splitF6At21p4Low(values);
		} else if ((Double) values[6] > 21.4) {
			out = 2.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF0At33E(Object[] values) {
		double out;
		if (values[0] == null) {
			out = 1.0;
		} else if ((Double) values[0] <= 33.0) {
			out = splitF0At33ELow(values);
		} else if ((Double) values[0] > 33.0) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF8At427p529(Object[] values) {
		double out;
		if (values[8] == null) {
			out = 1.0;
		} else if ((Double) values[8] <= 427.529) {
			out = 1.0;
		} else if ((Double) values[8] > 427.529) {
			out = splitF8At427p529High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At5p5(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 5.5) {
			out = splitF2At5p5Low(values);
		} else if ((Double) values[2] > 5.5) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null and values above 7.65 both give 1.0, so only values up to 7.65 can produce anything
	 * else, through splitF2At7p65Low.
	 */
	public double splitF2At7p65(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 1.0;
		} else if ((Double) values[2] <= 7.65) {
			out = splitF2At7p65Low(values);
		} else if ((Double) values[2] > 7.65) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At73p5275(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 73.5275) {
			out = splitF11At73p5275Low(values);
		} else if ((Double) values[11] > 73.5275) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF6At1p95(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 0.0;
		} else if ((Double) values[6] <= 1.95) {
			out = 0.0;
		} else if ((Double) values[6] > 1.95) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Both sides delegate, and a missing index 11 gives 0.0.
	 */
	public double splitF11At1p85(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 0.0;
		} else if ((Double) values[11] <= 1.85) {
			out = splitF11At1p85Low(values);
		} else if ((Double) values[11] > 1.85) {
			out = splitF11At1p85High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At6p25(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 6.25) {
			out = 0.0;
		} else if ((Double) values[2] > 6.25) {
			out = splitF2At6p25High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At81p09(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 0.0;
		} else if ((Double) values[11] <= 81.09) {
			out = splitF11At81p09Low(values);
		} else if ((Double) values[11] > 81.09) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Leaf-only node that is also the low child of splitF7At75p1; 6.75 gives 0.0 and 6.76 gives
	 * 1.0.
	 */
	public double splitF6At6p75(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 0.0;
		} else if ((Double) values[6] <= 6.75) {
			out = 0.0;
		} else if ((Double) values[6] > 6.75) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF3At9p4(Object[] values) {
		double out;
		if (values[3] == null) {
			out = 1.0;
		} else if ((Double) values[3] <= 9.4) {
			out = 1.0;
		} else if ((Double) values[3] > 9.4) {
			out = splitF3At9p4High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF11At166p96(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 166.96) {
			out = splitF11At166p96Low(values);
		} else if ((Double) values[11] > 166.96) {
			out = splitF11At166p96High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At3p55(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 0.0;
		} else if ((Double) values[2] <= 3.55) {
			out = splitF2At3p55Low(values);
		} else if ((Double) values[2] > 3.55) {
			out = splitF2At3p55High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null gives 1.0 and values above 1.7 give 0.0; only 1.7 and below reach splitF6At1p7Low.
	 */
	public double splitF6At1p7(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 1.0;
		} else if ((Double) values[6] <= 1.7) {
			out = splitF6At1p7Low(values);
		} else if ((Double) values[6] > 1.7) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF2At11p2(Object[] values) {
		double out;
		if (values[2] == null) {
			out = 1.0;
		} else if ((Double) values[2] <= 11.2) {
			out = splitF2At11p2Low(values);
		} else if ((Double) values[2] > 11.2) {
			out = splitF2At11p2High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF5At5p7(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 1.0;
		} else if ((Double) values[5] <= 5.7) {
			out = splitF5At5p7Low(values);
		} else if ((Double) values[5] > 5.7) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF4At6p8(Object[] values) {
		double out;
		if (values[4] == null) {
			out = 0.0;
		} else if ((Double) values[4] <= 6.8) {
			out = splitF4At6p8Low(values);
		} else if ((Double) values[4] > 6.8) {
			out = splitF4At6p8High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Index 11 above 495.94 gives 0.0, and null gives 1.0.
	 */
	public double splitF11At495p94(Object[] values) {
		double out;
		if (values[11] == null) {
			out = 1.0;
		} else if ((Double) values[11] <= 495.94) {
			out = splitF11At495p94Low(values);
		} else if ((Double) values[11] > 495.94) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF6At3p45(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 0.0;
		} else if ((Double) values[6] <= 3.45) {
			out = 0.0;
		} else if ((Double) values[6] > 3.45) {
			out = splitF6At3p45High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF10At175p56(Object[] values) {
		double out;
		if (values[10] == null) {
			out = 0.0;
		} else if ((Double) values[10] <= 175.56) {
			out = splitF10At175p56Low(values);
		} else if ((Double) values[10] > 175.56) {
			out = 1.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null and values up to 0.35 give 1.0; only larger values reach splitF6At0p35High.
	 */
	public double splitF6At0p35(Object[] values) {
		double out;
		if (values[6] == null) {
			out = 1.0;
		} else if ((Double) values[6] <= 0.35) {
			out = 1.0;
		} else if ((Double) values[6] > 0.35) {
			out = splitF6At0p35High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	public double splitF3At1p6(Object[] values) {
		double out;
		if (values[3] == null) {
			out = 1.0;
		} else if ((Double) values[3] <= 1.6) {
			out = 1.0;
		} else if ((Double) values[3] > 1.6) {
			out = splitF3At1p6High(values);
		} else {
			out = Double.NaN;
		}
		return out;
	}

	/**
	 * Null gives 1.0 while 1.9 itself goes to splitF5At1p9Low, so a missing feature and a small
	 * one can score differently; values above 1.9 give 0.0.
	 */
	public double splitF5At1p9(Object[] values) {
		double out;
		if (values[5] == null) {
			out = 1.0;
		} else if ((Double) values[5] <= 1.9) {
			out = splitF5At1p9Low(values);
		} else if ((Double) values[5] > 1.9) {
			out = 0.0;
		} else {
			out = Double.NaN;
		}
		return out;
	}
}
