/*
 * Scores a row held as an Object[] by chaining node methods on the same array until one returns a
 * leaf value of 0.0, 1.0 or 2.0. Each node shown reads one column between index 0 and 11, casts it
 * to Double and compares it with <=, so a value exactly equal to the threshold always takes the
 * low side. A row that reaches a node on column 11 needs at least twelve slots, and every column
 * read must hold null or a Double, or the cast throws ClassCastException. The class has no fields,
 * so a node's result depends only on the row passed in.
 */
package app.tables38;

/**
 * Each method is one node of a decision tree: it compares one feature of the
 * row against a threshold and returns either a leaf value or the result of
 * the next node.
 */
public class TreeScorer implements ArrayTask {

    /**
     * Null in column 5 stops the walk with 0.0 instead of following either branch, and a non-null
     * value picks one of two child nodes. The final NaN arm is reached only when the value is NaN,
     * because NaN fails both <= and >, so a NaN column becomes the score rather than being routed.
     */
    public double splitF5At0_3(java.lang.Object[] r) {
        return r[5] == null ? 0.0 : ((((Double) r[5]) <= 0.3) ? splitOnF0At115(r) : ((((Double) r[5]) > 0.3) ? splitFeature3At8_66667(r) : Double.NaN));
    }

    /**
     * Null is grouped with the low side here, and the short-circuit || keeps the cast from ever
     * being applied to it. Example: 0.2 gives 1.0 because the test is inclusive, 0.25 gives 0.0,
     * null gives 1.0 and NaN gives NaN.
     */
    public double splitF5At0_2(java.lang.Object[] r) {
        return (r[5] == null || ((Double) r[5]) <= 0.2) ? 1.0 : ((((Double) r[5]) > 0.2) ? 0.0 : Double.NaN);
    }

    /**
     * A missing column 10 ends scoring here with 1.0, while both value branches descend further.
     */
    public double splitF10At16_41(java.lang.Object[] r) {
        return r[10] == null ? 1.0 : ((((Double) r[10]) <= 16.41) ? splitF11At6p49(r) : ((((Double) r[10]) > 16.41) ? gateFeature0At4(r) : Double.NaN));
    }

    /**
     * Scores are not limited to 0 and 1. Here r[2] = 3.25 gives 2.0 and 3.26 gives 0.0.
     */
    public double splitF2At3_25(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 3.25) ? 2.0 : ((((Double) r[2]) > 3.25) ? 0.0 : Double.NaN);
    }

    public double splitF2At0_8(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 0.8) ? 1.0 : ((((Double) r[2]) > 0.8) ? 0.0 : Double.NaN);
    }

    /**
     * A null column 4, or one up to 4.3, returns 1.0 at once, so from this node splitF10At9_8 is
     * reached only when column 4 is above 4.3.
     */
    public double splitF4At4_3(java.lang.Object[] r) {
        return (r[4] == null || ((Double) r[4]) <= 4.3) ? 1.0 : ((((Double) r[4]) > 4.3) ? splitF10At9_8(r) : Double.NaN);
    }

    public double splitF9At25_05(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 25.05) ? splitFeature6At1_85(r) : ((((Double) r[9]) > 25.05) ? 1.0 : Double.NaN));
    }

    public double splitF7At38_19(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 38.19) ? splitF2At1p55(r) : ((((Double) r[7]) > 38.19) ? branchFeature7At117_45(r) : Double.NaN));
    }

    /**
     * Each side calls a different child, so both subtrees can read further columns of the same
     * row, and the array must be long enough for all of them.
     */
    public double splitF11At94_95(java.lang.Object[] r) {
        return r[11] == null ? 0.0 : ((((Double) r[11]) <= 94.95) ? splitOnF10At51Point76(r) : ((((Double) r[11]) > 94.95) ? scoreSlotSixL(r) : Double.NaN));
    }

    public double splitF11At57_0275(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 57.0275) ? 1.0 : ((((Double) r[11]) > 57.0275) ? 0.0 : Double.NaN);
    }

    public double splitF2At3_4(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 3.4) ? 0.0 : ((((Double) r[2]) > 3.4) ? splitF8At65_1289(r) : Double.NaN);
    }

    public double splitF9At28_65(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 28.65) ? splitOnF7At100Point56(r) : ((((Double) r[9]) > 28.65) ? tierFeature7At114(r) : Double.NaN));
    }

    public double splitF5At0_7(java.lang.Object[] r) {
        return (r[5] == null || ((Double) r[5]) <= 0.7) ? 0.0 : ((((Double) r[5]) > 0.7) ? splitOnF9At82Point09(r) : Double.NaN);
    }

    public double splitF3At6_13333(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 6.13333) ? 1.0 : ((((Double) r[3]) > 6.13333) ? 0.0 : Double.NaN);
    }

    /**
     * The null case and values above 160.09 both give 1.0. Only values at or below 160.09 reach
     * scoreSlotTwoA.
     */
    public double splitF10At160_09Guarded(java.lang.Object[] r) {
        return r[10] == null ? 1.0 : ((((Double) r[10]) <= 160.09) ? scoreSlotTwoA(r) : ((((Double) r[10]) > 160.09) ? 1.0 : Double.NaN));
    }

    /**
     * Null and values above 364.0 return 0.0, and values up to 364.0 continue to splitF2At0_15Alt.
     * Example: r[10] = 100 with r[2] = 0.1 calls slot6Threshold6Point25, with r[2] = 0.5 gives
     * 0.0, and with r[2] null gives 1.0.
     */
    public double splitF10At364_0Guarded(java.lang.Object[] r) {
        return r[10] == null ? 0.0 : ((((Double) r[10]) <= 364.0) ? splitF2At0_15Alt(r) : ((((Double) r[10]) > 364.0) ? 0.0 : Double.NaN));
    }

    public double splitF9At95_4(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 95.4) ? branchFeature4At19_1(r) : ((((Double) r[9]) > 95.4) ? branchFeature10At187_65(r) : Double.NaN));
    }

    public double splitF11At90_39(java.lang.Object[] r) {
        return r[11] == null ? 0.0 : ((((Double) r[11]) <= 90.39) ? scoreFeature5Split10_9(r) : ((((Double) r[11]) > 90.39) ? slot6Threshold5Point55(r) : Double.NaN));
    }

    public double splitF6At0_05Guarded(java.lang.Object[] r) {
        return r[6] == null ? 1.0 : ((((Double) r[6]) <= 0.05) ? scoreSlotZeroG(r) : ((((Double) r[6]) > 0.05) ? 1.0 : Double.NaN));
    }

    /**
     * With a threshold of 0.0, zero, negative values and -0.0 go to scoreFeature10Split304_41.
     * Only strictly positive values go to scoreFeature0Split1_0.
     */
    public double splitF4At0_0(java.lang.Object[] r) {
        return r[4] == null ? 1.0 : ((((Double) r[4]) <= 0.0) ? scoreFeature10Split304_41(r) : ((((Double) r[4]) > 0.0) ? scoreFeature0Split1_0(r) : Double.NaN));
    }

    public double splitF9At247_04(java.lang.Object[] r) {
        return r[9] == null ? 1.0 : ((((Double) r[9]) <= 247.04) ? slot8Threshold64Point6667(r) : ((((Double) r[9]) > 247.04) ? scoreFeature2At34_45(r) : Double.NaN));
    }

    public double splitF3At12_8(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 12.8) ? 0.0 : ((((Double) r[3]) > 12.8) ? 1.0 : Double.NaN);
    }

    /**
     * Example: r[11] = 40 goes to splitF7At38_19, which calls splitF2At1p55 when r[7] = 20 and
     * returns 1.0 when r[7] is null. If r[11] = 60, the row goes to scoreFeature3At20 and column 7
     * is not read here.
     */
    public double splitF11At52_66(java.lang.Object[] r) {
        return r[11] == null ? 1.0 : ((((Double) r[11]) <= 52.66) ? splitF7At38_19(r) : ((((Double) r[11]) > 52.66) ? scoreFeature3At20(r) : Double.NaN));
    }

    /**
     * Only a column 11 above 275.84 scores 2.0; everything else, null included, scores 0.0.
     */
    public double splitF11At275_84(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 275.84) ? 0.0 : ((((Double) r[11]) > 275.84) ? 2.0 : Double.NaN);
    }

    public double splitF11At152_928(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 152.928) ? 0.0 : ((((Double) r[11]) > 152.928) ? 1.0 : Double.NaN);
    }

    /**
     * Null and values at or below 33.0 give 0.0. Only values above 33.0 delegate to
     * slot11Threshold73Point36.
     */
    public double splitF0At33_0(java.lang.Object[] r) {
        return (r[0] == null || ((Double) r[0]) <= 33.0) ? 0.0 : ((((Double) r[0]) > 33.0) ? slot11Threshold73Point36(r) : Double.NaN);
    }

    public double splitF6At2_8(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 2.8) ? 0.0 : ((((Double) r[6]) > 2.8) ? scoreFeature7Split5_39(r) : Double.NaN);
    }

    public double splitF10At217_64(java.lang.Object[] r) {
        return r[10] == null ? 1.0 : ((((Double) r[10]) <= 217.64) ? scoreFeature5At34(r) : ((((Double) r[10]) > 217.64) ? splitOnF11At175Point928(r) : Double.NaN));
    }

    public double splitF11At21_7875(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 21.7875) ? 1.0 : ((((Double) r[11]) > 21.7875) ? scoreSlot7At48p35(r) : Double.NaN);
    }

    public double splitF7At187_928(java.lang.Object[] r) {
        return r[7] == null ? 0.0 : ((((Double) r[7]) <= 187.928) ? splitFeature10At110(r) : ((((Double) r[7]) > 187.928) ? splitF7At224_11(r) : Double.NaN));
    }

    public double splitF10At261_21(java.lang.Object[] r) {
        return r[10] == null ? 1.0 : ((((Double) r[10]) <= 261.21) ? splitFeature2At3_0(r) : ((((Double) r[10]) > 261.21) ? 0.0 : Double.NaN));
    }

    public double splitF2At0_85(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 0.85) ? 0.0 : ((((Double) r[2]) > 0.85) ? splitFeature0At33_03(r) : Double.NaN);
    }

    /**
     * Null scores 1.0 here, while the value branches both call further nodes, so a row with no
     * column 2 never reaches either child.
     */
    public double splitF2At0_2(java.lang.Object[] r) {
        return r[2] == null ? 1.0 : ((((Double) r[2]) <= 0.2) ? scoreSlotElevenB(r) : ((((Double) r[2]) > 0.2) ? scoreFeature7At12_4875(r) : Double.NaN));
    }

    public double splitF4At11_0(java.lang.Object[] r) {
        return (r[4] == null || ((Double) r[4]) <= 11.0) ? 0.0 : ((((Double) r[4]) > 11.0) ? 1.0 : Double.NaN);
    }

    public double splitF7At32_6275(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 32.6275) ? splitF7At1_14(r) : ((((Double) r[7]) > 32.6275) ? splitFeature2At2_4(r) : Double.NaN));
    }

    /**
     * Example: r[4] = 10 with r[2] = 25 passes through splitF2At20_7 and returns 0.0. With r[4] =
     * 10 and r[2] null, that node returns 2.0. With r[4] = 50 the result is 2.0 and column 2 is
     * not read, and a null r[4] gives 0.0.
     */
    public double splitF4At43_0(java.lang.Object[] r) {
        return r[4] == null ? 0.0 : ((((Double) r[4]) <= 43.0) ? splitF2At20_7(r) : ((((Double) r[4]) > 43.0) ? 2.0 : Double.NaN));
    }

    public double splitF11At40_56(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 40.56) ? 0.0 : ((((Double) r[11]) > 40.56) ? splitOnF4At6p8(r) : Double.NaN);
    }

    public double splitF6At69_85(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 69.85) ? 1.0 : ((((Double) r[6]) > 69.85) ? 0.0 : Double.NaN);
    }

    /**
     * From splitF4At1_9 this node is reached when column 4 is at most 1.9. A missing column 3
     * gives 0.0, but a large one gives 1.0, so null and high values score differently here.
     */
    public double splitF3At2_66667(java.lang.Object[] r) {
        return r[3] == null ? 0.0 : ((((Double) r[3]) <= 2.66667) ? splitFeature6At1_1(r) : ((((Double) r[3]) > 2.66667) ? 1.0 : Double.NaN));
    }

    /**
     * Example: r[4] = 5 goes to splitF9At68_0, which returns 1.0 for a null r[9] and calls
     * scoreSlotSevenA for r[9] = 70. Setting r[4] = 9 instead goes to scoreSlot7At246p827.
     */
    public double splitF4At8_1(java.lang.Object[] r) {
        return r[4] == null ? 0.0 : ((((Double) r[4]) <= 8.1) ? splitF9At68_0(r) : ((((Double) r[4]) > 8.1) ? scoreSlot7At246p827(r) : Double.NaN));
    }

    public double splitF0At1_0(java.lang.Object[] r) {
        return r[0] == null ? 0.0 : ((((Double) r[0]) <= 1.0) ? scoreFeature6Split8_0(r) : ((((Double) r[0]) > 1.0) ? slot11Threshold185Point45(r) : Double.NaN));
    }

    public double splitF6At11_2(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 11.2) ? 2.0 : ((((Double) r[6]) > 11.2) ? 0.0 : Double.NaN);
    }

    public double splitF2At20_7(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 20.7) ? 2.0 : ((((Double) r[2]) > 20.7) ? 0.0 : Double.NaN);
    }

    /**
     * Null has its own result, 0.0, instead of sharing the low branch. Values up to 1.0 delegate
     * to splitFeature2At0_05, and larger values give 1.0.
     */
    public double splitF2At1_0Guarded(java.lang.Object[] r) {
        return r[2] == null ? 0.0 : ((((Double) r[2]) <= 1.0) ? splitFeature2At0_05(r) : ((((Double) r[2]) > 1.0) ? 1.0 : Double.NaN));
    }

    public double splitF7At113_76(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 113.76) ? scoreFeature4At3_4(r) : ((((Double) r[7]) > 113.76) ? 0.0 : Double.NaN));
    }

    public double splitF3At4_93333(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 4.93333) ? 0.0 : ((((Double) r[3]) > 4.93333) ? 1.0 : Double.NaN);
    }

    public double splitF9At68_0(java.lang.Object[] r) {
        return r[9] == null ? 1.0 : ((((Double) r[9]) <= 68.0) ? scoreFeature3At9_53333(r) : ((((Double) r[9]) > 68.0) ? scoreSlotSevenA(r) : Double.NaN));
    }

    public double splitF3At1_2(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 1.2) ? 0.0 : ((((Double) r[3]) > 1.2) ? scoreSlotSevenH(r) : Double.NaN);
    }

    public double splitF6At3_65(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 3.65) ? 0.0 : ((((Double) r[6]) > 3.65) ? 2.0 : Double.NaN);
    }

    public double splitF2At0_15(java.lang.Object[] r) {
        return r[2] == null ? 1.0 : ((((Double) r[2]) <= 0.15) ? scoreFeature0At40(r) : ((((Double) r[2]) > 0.15) ? slot2Threshold0Point25Branch(r) : Double.NaN));
    }

    public double splitF5At2_0(java.lang.Object[] r) {
        return (r[5] == null || ((Double) r[5]) <= 2.0) ? 0.0 : ((((Double) r[5]) > 2.0) ? 1.0 : Double.NaN);
    }

    public double splitF2At3_2Guarded(java.lang.Object[] r) {
        return r[2] == null ? 0.0 : ((((Double) r[2]) <= 3.2) ? branchFeature0At33_0(r) : ((((Double) r[2]) > 3.2) ? 0.0 : Double.NaN));
    }

    /**
     * This node routes null and small values differently from splitF6At0_05Guarded on the same
     * test. Null or at most 0.05 gives 1.0 here, and only larger values call gateFeature7At117.
     */
    public double splitF6At0_05(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 0.05) ? 1.0 : ((((Double) r[6]) > 0.05) ? gateFeature7At117(r) : Double.NaN);
    }

    public double splitF7At357_547(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 357.547) ? splitOnF4At0(r) : ((((Double) r[7]) > 357.547) ? splitFeature2At8_7(r) : Double.NaN));
    }

    public double splitF8At119_6(java.lang.Object[] r) {
        return (r[8] == null || ((Double) r[8]) <= 119.6) ? 0.0 : ((((Double) r[8]) > 119.6) ? 1.0 : Double.NaN);
    }

    public double splitF6At0_4(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 0.4) ? 0.0 : ((((Double) r[6]) > 0.4) ? 1.0 : Double.NaN);
    }

    public double splitF2At4_15(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 4.15) ? 0.0 : ((((Double) r[2]) > 4.15) ? 1.0 : Double.NaN);
    }

    public double splitF9At31_85(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 31.85) ? splitFeature9At8_89(r) : ((((Double) r[9]) > 31.85) ? scoreSlotNineJ(r) : Double.NaN));
    }

    public double splitF3At8_93333(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 8.93333) ? 2.0 : ((((Double) r[3]) > 8.93333) ? 0.0 : Double.NaN);
    }

    public double splitF7At39_3475Guarded(java.lang.Object[] r) {
        return r[7] == null ? 0.0 : ((((Double) r[7]) <= 39.3475) ? scoreSlotFourE(r) : ((((Double) r[7]) > 39.3475) ? 0.0 : Double.NaN));
    }

    public double splitF4At5_7(java.lang.Object[] r) {
        return (r[4] == null || ((Double) r[4]) <= 5.7) ? 0.0 : ((((Double) r[4]) > 5.7) ? splitFeature3At5_13333(r) : Double.NaN);
    }

    public double splitF4At13_2Guarded(java.lang.Object[] r) {
        return r[4] == null ? 0.0 : ((((Double) r[4]) <= 13.2) ? splitFeature10At373_44(r) : ((((Double) r[4]) > 13.2) ? 0.0 : Double.NaN));
    }

    /**
     * Example: r[4] = 1.0 with r[3] = 2.0 reaches splitF3At2_66667, which calls
     * splitFeature6At1_1. With r[3] = 3.0 the result is 1.0, and with r[3] null it is 0.0. If r[4]
     * = 2.0, the row goes to splitOnF5At0p1 instead.
     */
    public double splitF4At1_9(java.lang.Object[] r) {
        return r[4] == null ? 0.0 : ((((Double) r[4]) <= 1.9) ? splitF3At2_66667(r) : ((((Double) r[4]) > 1.9) ? splitOnF5At0p1(r) : Double.NaN));
    }

    public double splitF11At64_16(java.lang.Object[] r) {
        return r[11] == null ? 0.0 : ((((Double) r[11]) <= 64.16) ? scoreFeature5At30(r) : ((((Double) r[11]) > 64.16) ? 1.0 : Double.NaN));
    }

    public double splitF6At4_45(java.lang.Object[] r) {
        return r[6] == null ? 0.0 : ((((Double) r[6]) <= 4.45) ? gateFeature10At133(r) : ((((Double) r[6]) > 4.45) ? scoreFeature6At5_7(r) : Double.NaN));
    }

    public double splitF8At62_9956(java.lang.Object[] r) {
        return (r[8] == null || ((Double) r[8]) <= 62.9956) ? 0.0 : ((((Double) r[8]) > 62.9956) ? scoreSlot5At12p4(r) : Double.NaN);
    }

    public double splitF3At21_0(java.lang.Object[] r) {
        return (r[3] == null || ((Double) r[3]) <= 21.0) ? 2.0 : ((((Double) r[3]) > 21.0) ? 0.0 : Double.NaN);
    }

    /**
     * This node uses the same column and threshold as splitF2At0_15 but gives different outcomes:
     * values above 0.15 end at 0.0 here instead of calling another node.
     */
    public double splitF2At0_15Alt(java.lang.Object[] r) {
        return r[2] == null ? 1.0 : ((((Double) r[2]) <= 0.15) ? slot6Threshold6Point25(r) : ((((Double) r[2]) > 0.15) ? 0.0 : Double.NaN));
    }

    public double splitF4At3_8(java.lang.Object[] r) {
        return (r[4] == null || ((Double) r[4]) <= 3.8) ? 0.0 : ((((Double) r[4]) > 3.8) ? 1.0 : Double.NaN);
    }

    /**
     * The test on column 0 matches splitF0At33_0, but here null and values up to 33.0 give the
     * leaf 2.0 instead of 0.0, and values above 33.0 end at 0.0.
     */
    public double splitF0At33_0Alt(java.lang.Object[] r) {
        return (r[0] == null || ((Double) r[0]) <= 33.0) ? 2.0 : ((((Double) r[0]) > 33.0) ? 0.0 : Double.NaN);
    }

    public double splitF11At33_39(java.lang.Object[] r) {
        return (r[11] == null || ((Double) r[11]) <= 33.39) ? 0.0 : ((((Double) r[11]) > 33.39) ? splitF9At4p36(r) : Double.NaN);
    }

    public double splitF6At5_05(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 5.05) ? 1.0 : ((((Double) r[6]) > 5.05) ? 0.0 : Double.NaN);
    }

    /**
     * The null case and values above 396.34 both give 0.0. Only values at or below 396.34 continue
     * to scoreFeature10Split407_36.
     */
    public double splitF11At396_34Guarded(java.lang.Object[] r) {
        return r[11] == null ? 0.0 : ((((Double) r[11]) <= 396.34) ? scoreFeature10Split407_36(r) : ((((Double) r[11]) > 396.34) ? 0.0 : Double.NaN));
    }

    public double splitF0At4_0Guarded(java.lang.Object[] r) {
        return r[0] == null ? 0.0 : ((((Double) r[0]) <= 4.0) ? splitFeature2At8_4(r) : ((((Double) r[0]) > 4.0) ? 0.0 : Double.NaN));
    }

    public double splitF0At1_0Guarded(java.lang.Object[] r) {
        return r[0] == null ? 0.0 : ((((Double) r[0]) <= 1.0) ? branchFeature4At1_8(r) : ((((Double) r[0]) > 1.0) ? 0.0 : Double.NaN));
    }

    public double splitF5At17_7(java.lang.Object[] r) {
        return (r[5] == null || ((Double) r[5]) <= 17.7) ? 0.0 : ((((Double) r[5]) > 17.7) ? scoreFeature4At16_6(r) : Double.NaN);
    }

    public double splitF9At38_64Guarded(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 38.64) ? splitF4At2_5(r) : ((((Double) r[9]) > 38.64) ? 0.0 : Double.NaN));
    }

    /**
     * Both value branches call further nodes, and a missing column 7 gives 0.0 without reading
     * anything else.
     */
    public double splitF7At617_2(java.lang.Object[] r) {
        return r[7] == null ? 0.0 : ((((Double) r[7]) <= 617.2) ? splitFeature11At379_19(r) : ((((Double) r[7]) > 617.2) ? scoreFeature4At22_9(r) : Double.NaN));
    }

    public double splitF8At18_2489(java.lang.Object[] r) {
        return r[8] == null ? 0.0 : ((((Double) r[8]) <= 18.2489) ? scoreFeature0Split33_0Second(r) : ((((Double) r[8]) > 18.2489) ? 1.0 : Double.NaN));
    }

    /**
     * Values above 49.56 go to splitF11At33_39, which returns 0.0 for a null column 11 or one at
     * most 33.39 and otherwise calls splitF9At4p36. Example: r[7] = 60 with r[11] = 30 gives 0.0,
     * and r[7] null gives 1.0.
     */
    public double splitF7At49_56(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 49.56) ? splitFeature0At1_03(r) : ((((Double) r[7]) > 49.56) ? splitF11At33_39(r) : Double.NaN));
    }

    /**
     * Large thresholds such as 492.56 are compared as plain doubles, so very large, infinite or
     * negative values simply fall on the side their comparison picks. Positive infinity goes to
     * splitF7At651p888.
     */
    public double splitF9At492_56(java.lang.Object[] r) {
        return r[9] == null ? 0.0 : ((((Double) r[9]) <= 492.56) ? splitF4At29p3(r) : ((((Double) r[9]) > 492.56) ? splitF7At651p888(r) : Double.NaN));
    }

    public double splitF7At22_41(java.lang.Object[] r) {
        return r[7] == null ? 1.0 : ((((Double) r[7]) <= 22.41) ? splitFeature11At40_9475(r) : ((((Double) r[7]) > 22.41) ? branchFeature3At0_133333(r) : Double.NaN));
    }

    public double splitF2At6_8(java.lang.Object[] r) {
        return (r[2] == null || ((Double) r[2]) <= 6.8) ? 1.0 : ((((Double) r[2]) > 6.8) ? 0.0 : Double.NaN);
    }

    /**
     * The same pattern appears in many leaf-only nodes: null joins the low side. Example: 9.4
     * gives 1.0, 9.41 gives 0.0, and NaN gives NaN.
     */
    public double splitF5At9_4(java.lang.Object[] r) {
        return (r[5] == null || ((Double) r[5]) <= 9.4) ? 1.0 : ((((Double) r[5]) > 9.4) ? 0.0 : Double.NaN);
    }

    public double splitF6At3_25(java.lang.Object[] r) {
        return r[6] == null ? 0.0 : ((((Double) r[6]) <= 3.25) ? splitFeature6At0_4(r) : ((((Double) r[6]) > 3.25) ? scoreFeature9At229_81(r) : Double.NaN));
    }

    public double splitF6At8_85(java.lang.Object[] r) {
        return r[6] == null ? 0.0 : ((((Double) r[6]) <= 8.85) ? splitF10At32p56(r) : ((((Double) r[6]) > 8.85) ? scoreFeature6At1755(r) : Double.NaN));
    }

    /**
     * Null or at most 1.15 ends at 0.0, and only values above 1.15 call scoreFeature4At11.
     */
    public double splitF6At1_15(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 1.15) ? 0.0 : ((((Double) r[6]) > 1.15) ? scoreFeature4At11(r) : Double.NaN);
    }

    public double splitF6At1_95(java.lang.Object[] r) {
        return (r[6] == null || ((Double) r[6]) <= 1.95) ? 0.0 : ((((Double) r[6]) > 1.95) ? 1.0 : Double.NaN);
    }

    /**
     * Null and values above 836.04 both give 0.0. Only values up to 836.04 delegate to
     * splitFeature6At23_45, so a NaN here still returns NaN rather than 0.0.
     */
    public double splitF10At836_04Guarded(java.lang.Object[] r) {
        return r[10] == null ? 0.0 : ((((Double) r[10]) <= 836.04) ? splitFeature6At23_45(r) : ((((Double) r[10]) > 836.04) ? 0.0 : Double.NaN));
    }

}
