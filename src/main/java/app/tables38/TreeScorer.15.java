/*
 * Scores one row by walking a binary decision tree in which every method is one node, using
 * feature slots 0 to 11 of the row. Each node reads one slot as a Double and sends values at or
 * below its threshold to the first branch and larger values to the second branch. A branch either
 * returns a leaf label of 0, 1 or 2 or calls the next node with the same row. A null slot returns
 * a fixed label chosen for that node, and a NaN slot fails both comparisons, so the node returns
 * NaN. Nodes share no state.
 */
package app.tables38;

/**
 * There are no fields, so calls for different rows never affect each other, and one instance can
 * score any number of rows.
 */
public class TreeScorer implements ArrayTask {
    /**
     * A null r[8] returns 1 at once and skips both branches, so a missing value gets its own
     * label. If r[8] is null, this returns 1, which is neither the right-side leaf 0 nor the left
     * subtree.
     */
    public double splitF8At96(Object[] r) { return r[8]==null?1:(Double) r[8] <= 96.0622 ? splitF6At1_95(r) : (Double) r[8] > 96.0622 ? 0 : Double.NaN; }
    /**
     * Each slot must hold a boxed Double. An Integer or String in r[9] makes the cast throw
     * ClassCastException. A row shorter than ten elements throws ArrayIndexOutOfBoundsException
     * here.
     */
    public double splitF9At64(Object[] r) { return r[9]==null?0:(Double) r[9] <= 64.04 ? scoreBelowF9At64_04(r) : (Double) r[9] > 64.04 ? 0 : Double.NaN; }
    /**
     * The second comparison repeats the test with the opposite sign. It only changes the outcome
     * for NaN: NaN <= 4.2 and NaN > 4.2 are both false, so the node returns Double.NaN instead of
     * picking a branch.
     */
    public double splitF3At4_2(Object[] r) { return r[3]==null?0:(Double) r[3] <= 4.2 ? splitFeature3At2_8(r) : (Double) r[3] > 4.2 ? splitOnF9At55Point56(r) : Double.NaN; }
    public double splitF10At9_8(Object[] r) { return r[10]==null?0:(Double) r[10] <= 9.8 ? 0 : (Double) r[10] > 9.8 ? splitOnF7At128Point327(r) : Double.NaN; }
    public double splitF7At224_11(Object[] r) { return r[7]==null?1:(Double) r[7] <= 224.11 ? splitF8At229_662(r) : (Double) r[7] > 224.11 ? splitFeature11At536_35(r) : Double.NaN; }
    public double splitF7At73_5875(Object[] r) { return r[7]==null?1:(Double) r[7] <= 73.5875 ? 1 : (Double) r[7] > 73.5875 ? scoreFeature10At81_04(r) : Double.NaN; }
    public double splitF3At4_33333(Object[] r) { return r[3]==null?1:(Double) r[3] <= 4.33333 ? splitFeature6At1_45(r) : (Double) r[3] > 4.33333 ? 0 : Double.NaN; }
    public double splitF2At2_9(Object[] r) { return r[2]==null?1:(Double) r[2] <= 2.9 ? splitF2At2p4(r) : (Double) r[2] > 2.9 ? splitFeature2At4_8(r) : Double.NaN; }
    /**
     * The threshold is inclusive on the left. If r[2] is 24.35, the result is 1, and if it is
     * 24.36, the result is 0. A null r[2] also gives 1, so a missing value is grouped with small
     * values.
     */
    public double splitF2At24_35(Object[] r) { return r[2]==null?1:(Double) r[2] <= 24.35 ? 1 : (Double) r[2] > 24.35 ? 0 : Double.NaN; }
    public double splitF3At2_33333(Object[] r) { return r[3]==null?1:(Double) r[3] <= 2.33333 ? 1 : (Double) r[3] > 2.33333 ? gateFeature10At100(r) : Double.NaN; }
    public double splitF6At0_55(Object[] r) { return r[6]==null?1:(Double) r[6] <= 0.55 ? splitFeature6At0_3(r) : (Double) r[6] > 0.55 ? 0 : Double.NaN; }
    public double splitF9At34_05(Object[] r) { return r[9]==null?0:(Double) r[9] <= 34.05 ? scoreFeature6Split1_1(r) : (Double) r[9] > 34.05 ? 1 : Double.NaN; }
    public double splitF2At11_05(Object[] r) { return r[2]==null?0:(Double) r[2] <= 11.05 ? 0 : (Double) r[2] > 11.05 ? splitF11At467p328(r) : Double.NaN; }
    public double splitF7At52_3475(Object[] r) { return r[7]==null?1:(Double) r[7] <= 52.3475 ? 1 : (Double) r[7] > 52.3475 ? 0 : Double.NaN; }
    public double splitF0At6(Object[] r) { return r[0]==null?1:(Double) r[0] <= 6 ? splitF5At4p8(r) : (Double) r[0] > 6 ? splitF5At1p6Alias(r) : Double.NaN; }
    /**
     * Unlike splitF0At6, which uses the same slot, this node maps a null r[0] to 0. Null labels
     * are set separately for each node.
     */
    public double splitF0At4(Object[] r) { return r[0]==null?0:(Double) r[0] <= 4 ? splitFeature3At1_73333(r) : (Double) r[0] > 4 ? splitOnF9At2Point24(r) : Double.NaN; }
    public double splitF2At4_55(Object[] r) { return r[2]==null?1:(Double) r[2] <= 4.55 ? 1 : (Double) r[2] > 4.55 ? 0 : Double.NaN; }
    public double splitF11At71_1475(Object[] r) { return r[11]==null?1:(Double) r[11] <= 71.1475 ? 1 : (Double) r[11] > 71.1475 ? splitFeature10At79_05(r) : Double.NaN; }
    public double splitF2At0_65(Object[] r) { return r[2]==null?0:(Double) r[2] <= 0.65 ? scoreFeature2At045(r) : (Double) r[2] > 0.65 ? 0 : Double.NaN; }
    public double splitF9At62_44(Object[] r) { return r[9]==null?1:(Double) r[9] <= 62.44 ? 1 : (Double) r[9] > 62.44 ? splitF6At4p6(r) : Double.NaN; }
    public double splitF0At4Alt(Object[] r) { return r[0]==null?1:(Double) r[0] <= 4 ? 1 : (Double) r[0] > 4 ? splitF11At52_66(r) : Double.NaN; }
    public double splitF9At41_89(Object[] r) { return r[9]==null?0:(Double) r[9] <= 41.89 ? scoreSlotZeroI(r) : (Double) r[9] > 41.89 ? splitOnF0At1Alt(r) : Double.NaN; }
    public double splitF9At58_49(Object[] r) { return r[9]==null?1:(Double) r[9] <= 58.49 ? splitOnF9At43Point76(r) : (Double) r[9] > 58.49 ? 1 : Double.NaN; }
    public double splitF2At1_15(Object[] r) { return r[2]==null?0:(Double) r[2] <= 1.15 ? 0 : (Double) r[2] > 1.15 ? splitOnF2At1Point8(r) : Double.NaN; }
    public double splitF2At2(Object[] r) { return r[2]==null?1:(Double) r[2] <= 2 ? 1 : (Double) r[2] > 2 ? splitOnF10At335p44(r) : Double.NaN; }
    /**
     * splitF11At404_848 reaches this node when r[11] exceeds 404.848. If r[0] is 6.0, it goes
     * left, and if r[0] is 6.5, the result is 0.
     */
    public double splitF0At6Alt(Object[] r) { return r[0]==null?1:(Double) r[0] <= 6 ? splitOnF11At495p94(r) : (Double) r[0] > 6 ? 0 : Double.NaN; }
    /**
     * If r[2] is null or at most 54.65, the result is 0. Only a value of at least 54.65 plus a
     * tiny bit returns 1.
     */
    public double splitF2At54_65(Object[] r) { return r[2]==null?0:(Double) r[2] <= 54.65 ? 0 : (Double) r[2] > 54.65 ? 1 : Double.NaN; }
    public double splitF4At2_5(Object[] r) { return r[4]==null?0:(Double) r[4] <= 2.5 ? splitFeature0AtZero(r) : (Double) r[4] > 2.5 ? branchFeature8At26_3733(r) : Double.NaN; }
    public double splitF0At10(Object[] r) { return r[0]==null?1:(Double) r[0] <= 10 ? 1 : (Double) r[0] > 10 ? tierFeature3At0Point6(r) : Double.NaN; }
    public double splitF11At133_247(Object[] r) { return r[11]==null?1:(Double) r[11] <= 133.247 ? 1 : (Double) r[11] > 133.247 ? 0 : Double.NaN; }
    public double splitF2At3_45(Object[] r) { return r[2]==null?0:(Double) r[2] <= 3.45 ? 0 : (Double) r[2] > 3.45 ? 1 : Double.NaN; }
    public double splitF10At41_69(Object[] r) { return r[10]==null?0:(Double) r[10] <= 41.69 ? splitFeature2At31_94Alias(r) : (Double) r[10] > 41.69 ? 0 : Double.NaN; }
    public double splitF10At139_29(Object[] r) { return r[10]==null?1:(Double) r[10] <= 139.29 ? 1 : (Double) r[10] > 139.29 ? splitFeature2At1_85(r) : Double.NaN; }
    public double splitF11At5_81(Object[] r) { return r[11]==null?0:(Double) r[11] <= 5.81 ? 0 : (Double) r[11] > 5.81 ? splitOnF7At120Point86(r) : Double.NaN; }
    /**
     * A threshold of 0 sends 0.0, -0.0 and every negative value to the left subtree. Only strictly
     * positive r[6] values give the leaf 0.
     */
    public double splitF6At0(Object[] r) { return r[6]==null?1:(Double) r[6] <= 0 ? splitTierZeroAlias(r) : (Double) r[6] > 0 ? 0 : Double.NaN; }
    /**
     * If r[0] is 1.0, the result is 0, and if it is 1.5, the result is 1. If r[0] is null, the
     * result is 0, so missing counts like a value at or below 1.
     */
    public double splitF0At1(Object[] r) { return r[0]==null?0:(Double) r[0] <= 1 ? 0 : (Double) r[0] > 1 ? 1 : Double.NaN; }
    public double splitF8At105_04(Object[] r) { return r[8]==null?0:(Double) r[8] <= 105.04 ? branchFeature5At3_0(r) : (Double) r[8] > 105.04 ? slot5Threshold13Point9(r) : Double.NaN; }
    public double splitF6At3_6(Object[] r) { return r[6]==null?0:(Double) r[6] <= 3.6 ? splitF0At1p0B(r) : (Double) r[6] > 3.6 ? 0 : Double.NaN; }
    public double splitF0At96(Object[] r) { return r[0]==null?1:(Double) r[0] <= 96 ? scoreSlot3At5p26667(r) : (Double) r[0] > 96 ? scoreSlot4At8p3(r) : Double.NaN; }
    public double splitF4At3_7(Object[] r) { return r[4]==null?1:(Double) r[4] <= 3.7 ? 1 : (Double) r[4] > 3.7 ? scoreFeature7Split113_19(r) : Double.NaN; }
    public double splitF11At26_11(Object[] r) { return r[11]==null?0:(Double) r[11] <= 26.11 ? 0 : (Double) r[11] > 26.11 ? splitF11At29_5Alias(r) : Double.NaN; }
    public double splitF6At15(Object[] r) { return r[6]==null?1:(Double) r[6] <= 15 ? splitFeature5At5_5(r) : (Double) r[6] > 15 ? 0 : Double.NaN; }
    /**
     * The leaf label 2 appears only above 235.182. Rows with r[8] at or below that value go on to
     * further splits, and a null r[8] gives 0.
     */
    public double splitF8At235_182(Object[] r) { return r[8]==null?0:(Double) r[8] <= 235.182 ? splitFeature5At7_3(r) : (Double) r[8] > 235.182 ? 2 : Double.NaN; }
    /**
     * If r[4] is 41.0, the result is 0, and if it is 41.5, the result is 2. A null r[4] gives 0,
     * the same as the left leaf.
     */
    public double splitF4At41(Object[] r) { return r[4]==null?0:(Double) r[4] <= 41 ? 0 : (Double) r[4] > 41 ? 2 : Double.NaN; }
    public double splitF6At7_25(Object[] r) { return r[6]==null?0:(Double) r[6] <= 7.25 ? splitF9At492_56(r) : (Double) r[6] > 7.25 ? splitOnF0At21(r) : Double.NaN; }
    /**
     * The null label 2 equals the left leaf, so a missing r[4] is scored like any value of at most
     * 13. Only values above 13 give 0.
     */
    public double splitF4At13(Object[] r) { return r[4]==null?2:(Double) r[4] <= 13 ? 2 : (Double) r[4] > 13 ? 0 : Double.NaN; }
    public double splitF2At2_4(Object[] r) { return r[2]==null?0:(Double) r[2] <= 2.4 ? 0 : (Double) r[2] > 2.4 ? 1 : Double.NaN; }
    public double splitF7At1_14(Object[] r) { return r[7]==null?0:(Double) r[7] <= 1.14 ? 0 : (Double) r[7] > 1.14 ? 1 : Double.NaN; }
    public double splitF5At17_1(Object[] r) { return r[5]==null?1:(Double) r[5] <= 17.1 ? splitFeature0At115_0(r) : (Double) r[5] > 17.1 ? 0 : Double.NaN; }
    public double splitF2At3_85(Object[] r) { return r[2]==null?1:(Double) r[2] <= 3.85 ? 1 : (Double) r[2] > 3.85 ? 0 : Double.NaN; }
    public double splitF7At79_7275(Object[] r) { return r[7]==null?1:(Double) r[7] <= 79.7275 ? scoreSlotFiveB(r) : (Double) r[7] > 79.7275 ? 0 : Double.NaN; }
    public double splitF2At2_3(Object[] r) { return r[2]==null?0:(Double) r[2] <= 2.3 ? 0 : (Double) r[2] > 2.3 ? splitOnF11At81Point94(r) : Double.NaN; }
    public double splitF0At11(Object[] r) { return r[0]==null?0:(Double) r[0] <= 11 ? splitFeature11At289_328(r) : (Double) r[0] > 11 ? splitF2At4_55Alias(r) : Double.NaN; }
    public double splitF10At92_41(Object[] r) { return r[10]==null?1:(Double) r[10] <= 92.41 ? 1 : (Double) r[10] > 92.41 ? 0 : Double.NaN; }
    /**
     * A row with r[11] above 404.848 continues to splitF0At6Alt, which then tests r[0]. A null
     * r[11] stops here with 0.
     */
    public double splitF11At404_848(Object[] r) { return r[11]==null?0:(Double) r[11] <= 404.848 ? splitFeature7At31_94(r) : (Double) r[11] > 404.848 ? splitF0At6Alt(r) : Double.NaN; }
    /**
     * If r[3] is null or at most 11.4, the result is 2. Larger values give 0.
     */
    public double splitF3At11_4(Object[] r) { return r[3]==null?2:(Double) r[3] <= 11.4 ? 2 : (Double) r[3] > 11.4 ? 0 : Double.NaN; }
    public double splitF4At3_7Alt(Object[] r) { return r[4]==null?0:(Double) r[4] <= 3.7 ? 0 : (Double) r[4] > 3.7 ? 1 : Double.NaN; }
    public double splitF8At65_1289(Object[] r) { return r[8]==null?1:(Double) r[8] <= 65.1289 ? 1 : (Double) r[8] > 65.1289 ? splitOnF2At3p8(r) : Double.NaN; }
    public double splitF8At24_7733(Object[] r) { return r[8]==null?1:(Double) r[8] <= 24.7733 ? splitFeature10At157_41(r) : (Double) r[8] > 24.7733 ? scoreAboveF8At24_7733(r) : Double.NaN; }
    public double splitF2At4_35(Object[] r) { return r[2]==null?1:(Double) r[2] <= 4.35 ? 1 : (Double) r[2] > 4.35 ? scoreFeature11At12061(r) : Double.NaN; }
    /**
     * If r[3] is 0.2, the result is 2, and if r[3] is null, the result is also 2. Values above
     * 0.266667 are passed on to a deeper node.
     */
    public double splitF3At0_266667(Object[] r) { return r[3]==null?2:(Double) r[3] <= 0.266667 ? 2 : (Double) r[3] > 0.266667 ? scoreFeature7At46406(r) : Double.NaN; }
    public double splitF3At5_86667(Object[] r) { return r[3]==null?0:(Double) r[3] <= 5.86667 ? 0 : (Double) r[3] > 5.86667 ? 1 : Double.NaN; }
    public double splitF6At6_15(Object[] r) { return r[6]==null?0:(Double) r[6] <= 6.15 ? scoreFeature8At248889(r) : (Double) r[6] > 6.15 ? 1 : Double.NaN; }
    /**
     * Values above 29.5 go to splitF11At93_06, which tests the same slot again. For example, r[11]
     * = 50 passes here, then 50 <= 93.06 sends it left there. A null r[11] returns 1 here, so it
     * never reaches the second test.
     */
    public double splitF11At29_5(Object[] r) { return r[11]==null?1:(Double) r[11] <= 29.5 ? splitOnF11At28Point3(r) : (Double) r[11] > 29.5 ? splitF11At93_06(r) : Double.NaN; }
    public double splitF5At2_5(Object[] r) { return r[5]==null?1:(Double) r[5] <= 2.5 ? scoreBelowF5At2_5(r) : (Double) r[5] > 2.5 ? 0 : Double.NaN; }
    public double splitF3At9_33333(Object[] r) { return r[3]==null?0:(Double) r[3] <= 9.33333 ? 0 : (Double) r[3] > 9.33333 ? 2 : Double.NaN; }
    /**
     * If r[11] is at most 108.747, the result is 0. Larger values continue into splitF0At11, which
     * switches to slot 0.
     */
    public double splitF11At108_747(Object[] r) { return r[11]==null?0:(Double) r[11] <= 108.747 ? 0 : (Double) r[11] > 108.747 ? splitF0At11(r) : Double.NaN; }
    public double splitF3At1_13333(Object[] r) { return r[3]==null?0:(Double) r[3] <= 1.13333 ? 0 : (Double) r[3] > 1.13333 ? 1 : Double.NaN; }
    public double splitF3At9_2(Object[] r) { return r[3]==null?0:(Double) r[3] <= 9.2 ? 0 : (Double) r[3] > 9.2 ? splitOnF3At10p2(r) : Double.NaN; }
    /**
     * When this node is reached from splitF11At29_5, r[11] is already known to be above 29.5 and
     * non-null, so its null label 1 only matters for direct calls.
     */
    public double splitF11At93_06(Object[] r) { return r[11]==null?1:(Double) r[11] <= 93.06 ? splitFeature7At106_49(r) : (Double) r[11] > 93.06 ? splitF7At224_11Alias(r) : Double.NaN; }
    public double splitF2At1_05(Object[] r) { return r[2]==null?1:(Double) r[2] <= 1.05 ? splitOnF7At120Point86Alias(r) : (Double) r[2] > 1.05 ? 0 : Double.NaN; }
    public double splitF7At116_887(Object[] r) { return r[7]==null?0:(Double) r[7] <= 116.887 ? 0 : (Double) r[7] > 116.887 ? 1 : Double.NaN; }
    /**
     * Both branches call further nodes. The label 2 can therefore come straight from this node
     * only when r[11] is null.
     */
    public double splitF11At88_89(Object[] r) { return r[11]==null?2:(Double) r[11] <= 88.89 ? splitFeature7At49_1875(r) : (Double) r[11] > 88.89 ? splitFeature0AtZeroAlias(r) : Double.NaN; }
    /**
     * This node uses the same slot and threshold as splitF0At6Alt and splitF0At6Alt3. It returns 1
     * for a null r[0] and 0 above 6, and its left subtree is different.
     */
    public double splitF0At6Alt2(Object[] r) { return r[0]==null?1:(Double) r[0] <= 6 ? splitFeature2At0_35(r) : (Double) r[0] > 6 ? 0 : Double.NaN; }
    /**
     * Here a null r[0] gives 0, and both branches continue deeper. The result is therefore never a
     * leaf decided by this node alone, except when the value is null or NaN.
     */
    public double splitF0At6Alt3(Object[] r) { return r[0]==null?0:(Double) r[0] <= 6 ? splitFeature11At536_35Alias(r) : (Double) r[0] > 6 ? scoreAboveF0At6(r) : Double.NaN; }
    public double splitF2At9_75(Object[] r) { return r[2]==null?0:(Double) r[2] <= 9.75 ? 0 : (Double) r[2] > 9.75 ? splitFeature5At7_3Alias(r) : Double.NaN; }
    public double splitF6At0Alt(Object[] r) { return r[6]==null?1:(Double) r[6] <= 0 ? splitOnF2At3p8Alias(r) : (Double) r[6] > 0 ? splitOnF8At76(r) : Double.NaN; }
    public double splitF4At1_5(Object[] r) { return r[4]==null?0:(Double) r[4] <= 1.5 ? 0 : (Double) r[4] > 1.5 ? 1 : Double.NaN; }
    public double splitF11At54_71(Object[] r) { return r[11]==null?1:(Double) r[11] <= 54.71 ? 1 : (Double) r[11] > 54.71 ? 0 : Double.NaN; }
    public double splitF5At5_6(Object[] r) { return r[5]==null?0:(Double) r[5] <= 5.6 ? 0 : (Double) r[5] > 5.6 ? gateFeature11At100(r) : Double.NaN; }
    public double splitF10At140_05(Object[] r) { return r[10]==null?0:(Double) r[10] <= 140.05 ? splitOnF10At129Point29(r) : (Double) r[10] > 140.05 ? 0 : Double.NaN; }
    public double splitF8At229_662(Object[] r) { return r[8]==null?0:(Double) r[8] <= 229.662 ? scoreSlot10At190p76(r) : (Double) r[8] > 229.662 ? 1 : Double.NaN; }
    public double splitF11At21_55(Object[] r) { return r[11]==null?1:(Double) r[11] <= 21.55 ? 1 : (Double) r[11] > 21.55 ? splitOnF7At128Point327Alias(r) : Double.NaN; }
    /**
     * A null r[6] gives 2, which matches values of at most 12.8. Only r[6] above 12.8 gives 0.
     */
    public double splitF6At12_8(Object[] r) { return r[6]==null?2:(Double) r[6] <= 12.8 ? 2 : (Double) r[6] > 12.8 ? 0 : Double.NaN; }
    public double splitF11At46_7275(Object[] r) { return r[11]==null?1:(Double) r[11] <= 46.7275 ? slot11Threshold32Point74(r) : (Double) r[11] > 46.7275 ? 0 : Double.NaN; }
    public double splitF8At160_133(Object[] r) { return r[8]==null?1:(Double) r[8] <= 160.133 ? splitFeature0At96_0(r) : (Double) r[8] > 160.133 ? 0 : Double.NaN; }
    public double splitF6At0_2(Object[] r) { return r[6]==null?0:(Double) r[6] <= 0.2 ? scoreFeature7At653(r) : (Double) r[6] > 0.2 ? 1 : Double.NaN; }
    public double splitF0At1Alt(Object[] r) { return r[0]==null?0:(Double) r[0] <= 1 ? 0 : (Double) r[0] > 1 ? branchFeature6At1_7(r) : Double.NaN; }
    public double splitF8At43_0489(Object[] r) { return r[8]==null?0:(Double) r[8] <= 43.0489 ? scoreSlotFiveD(r) : (Double) r[8] > 43.0489 ? scoreFeature8At43_76(r) : Double.NaN; }
    /**
     * If r[5] is 2.0 or null, the result is 1. Values above 2.2 go to a deeper node that tests a
     * lower threshold on the same slot.
     */
    public double splitF5At2_2(Object[] r) { return r[5]==null?1:(Double) r[5] <= 2.2 ? 1 : (Double) r[5] > 2.2 ? splitF5At1p6Alias2(r) : Double.NaN; }
}
