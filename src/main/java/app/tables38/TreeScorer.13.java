/*
 * Scores a row of boxed features by walking a binary decision tree written as one method per node.
 * Each node reads one slot of the Object array and compares it with a fixed threshold. It then
 * either returns a leaf value of 0, 1 or 2, or calls the child node's method and returns that
 * result unchanged. The nodes hold no fields, so a score depends only on the row passed in, and
 * the same array is handed down the whole path. Several nodes here feed one another, for example
 * splitF0At1p0C into splitF0At33p0D and splitF3At16p9333 into splitF10At30p09.
 */
package app.tables38;

// Decision-tree nodes: each one tests a single feature of the row against a threshold and
// returns a class score, or hands the row on to a deeper node. A missing feature takes the
// node's default branch; a NaN feature yields NaN.
public class TreeScorer implements ArrayTask {
    /**
     * Every node uses the same three-way test. A null slot returns the constant before any cast. A
     * value at or below the threshold takes the first branch and a value above it takes the
     * second. NaN fails both comparisons and falls through to Double.NaN. The literal 0 is an int
     * that the ternary promotes to 0.0. For example, t[2]=7.15 goes to scoreFeature9At143_2
     * because ties go left, 7.2 returns 1.0, and null returns 0.0 without descending.
     */
    public double splitF2At7p15(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 7.15 ? scoreFeature9At143_2(t) : (double) t[2] > 7.15 ? 1.000000 : Double.NaN; }
    /**
     * The (double) cast unboxes through Double, so a slot holding an Integer or a String throws
     * ClassCastException rather than being converted, and callers must box features as Double.
     * Here t[0]=4.0 scores 2.0, 4.5 scores 1.0, and a missing value scores 2.0, the same as the
     * low side.
     */
    public double splitF0At4p0(Object[] t) { return t[0] == null ? 2.000000 : (double) t[0] <= 4.0 ? 2.000000 : (double) t[0] > 4.0 ? 1.000000 : Double.NaN; }
    /**
     * A missing feature returns a constant and never calls a child, so a null at t[3] stops at 2.0
     * even though the high side would descend into splitFeature2At10_7.
     */
    public double splitF3At11p1333(Object[] t) { return t[3] == null ? 2.000000 : (double) t[3] <= 11.1333 ? 2.000000 : (double) t[3] > 11.1333 ? splitFeature2At10_7(t) : Double.NaN; }
    public double splitF11At14p2475(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 14.2475 ? 0.000000 : (double) t[11] > 14.2475 ? branchFeature2At3_3Mirror(t) : Double.NaN; }
    public double splitF8At101p662(Object[] t) { return t[8] == null ? 1.000000 : (double) t[8] <= 101.662 ? 1.000000 : (double) t[8] > 101.662 ? 0.000000 : Double.NaN; }
    /**
     * Both branches descend, but null returns 0.0 without consulting either, so a row missing t[6]
     * never reaches the feature tests below this node.
     */
    public double splitF6At13p85(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 13.85 ? scoreFeature3Split0_0(t) : (double) t[6] > 13.85 ? splitFeature6At16_3(t) : Double.NaN; }
    public double splitF2At13p1(Object[] t) { return t[2] == null ? 2.000000 : (double) t[2] <= 13.1 ? 2.000000 : (double) t[2] > 13.1 ? 0.000000 : Double.NaN; }
    /**
     * A NaN returned by a child passes straight up, because each node returns its child's result
     * as is, so a NaN anywhere along the path makes the whole score NaN.
     */
    public double splitF10At0p44(Object[] t) { return t[10] == null ? 0 : (double) t[10] <= 0.44 ? scoreFeature11At01275(t) : (double) t[10] > 0.44 ? scoreFeature0Split6_0(t) : Double.NaN; }
    public double splitF8At761p022(Object[] t) { return t[8] == null ? 0 : (double) t[8] <= 761.022 ? scoreFeature10At7_56(t) : (double) t[8] > 761.022 ? scoreFeature2Split26_7(t) : Double.NaN; }
    /**
     * Null returns 1.0 here although both sides are subtrees, so the missing-value constant cannot
     * be read off either child's leaves.
     */
    public double splitF7At141p947(Object[] t) { return t[7] == null ? 1.000000 : (double) t[7] <= 141.947 ? scoreFeature4At02Alt(t) : (double) t[7] > 141.947 ? splitOnF10At44p89(t) : Double.NaN; }
    public double splitF2At7p55(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 7.55 ? 0.000000 : (double) t[2] > 7.55 ? splitFeature9Split104_56(t) : Double.NaN; }
    /**
     * Slots are read only on the path actually taken, so a row with fewer than twelve entries
     * fails with ArrayIndexOutOfBoundsException only when a node on its path reads a slot past its
     * end.
     */
    public double splitF0At115p0(Object[] t) { return t[0] == null ? 0 : (double) t[0] <= 115.0 ? splitF2At2_9(t) : (double) t[0] > 115.0 ? 0.000000 : Double.NaN; }
    public double splitF4At0p1(Object[] t) { return t[4] == null ? 1.000000 : (double) t[4] <= 0.1 ? gateFeature0At33Alt(t) : (double) t[4] > 0.1 ? 0.000000 : Double.NaN; }
    public double splitF11At84p7275(Object[] t) { return t[11] == null ? 1.000000 : (double) t[11] <= 84.7275 ? 1.000000 : (double) t[11] > 84.7275 ? splitFeature0At33_0B(t) : Double.NaN; }
    public double splitF11At154p21(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 154.21 ? splitFeature7At87_56(t) : (double) t[11] > 154.21 ? slot0Threshold6Flag(t) : Double.NaN; }
    public double splitF2At2p4(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 2.4 ? splitFeature7At35_89(t) : (double) t[2] > 2.4 ? 1.000000 : Double.NaN; }
    public double splitF7At69p56(Object[] t) { return t[7] == null ? 0 : (double) t[7] <= 69.56 ? 0.000000 : (double) t[7] > 69.56 ? splitFeature2At4_85(t) : Double.NaN; }
    public double splitF6At0p7(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 0.7 ? 0.000000 : (double) t[6] > 0.7 ? scoreFeature6At1_0Alt(t) : Double.NaN; }
    public double splitF11At161p49(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 161.49 ? 0.000000 : (double) t[11] > 161.49 ? gateFeature10At277(t) : Double.NaN; }
    public double splitF0At1p0(Object[] t) { return t[0] == null ? 0 : (double) t[0] <= 1.0 ? 0.000000 : (double) t[0] > 1.0 ? splitFeature11At51_9275(t) : Double.NaN; }
    public double splitF9At4p36(Object[] t) { return t[9] == null ? 0 : (double) t[9] <= 4.36 ? splitF3At2_33333(t) : (double) t[9] > 4.36 ? splitFeature11At38_75(t) : Double.NaN; }
    public double splitF2At42p45(Object[] t) { return t[2] == null ? 1.000000 : (double) t[2] <= 42.45 ? 1.000000 : (double) t[2] > 42.45 ? splitOnF4At63p6(t) : Double.NaN; }
    public double splitF2At5p35(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 5.35 ? splitFeature9At9Mirror(t) : (double) t[2] > 5.35 ? 0.000000 : Double.NaN; }
    public double splitF11At37p5475(Object[] t) { return t[11] == null ? 1.000000 : (double) t[11] <= 37.5475 ? 1.000000 : (double) t[11] > 37.5475 ? 0.000000 : Double.NaN; }
    public double splitF11At104p448(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 104.448 ? 0.000000 : (double) t[11] > 104.448 ? splitF4At3_8(t) : Double.NaN; }
    /**
     * The A, B, C and D variants all split t[0] at 33.0 but differ in their null constant and
     * children, so they are separate nodes. A returns 0.0 for a missing value or one at or below
     * 33, and otherwise calls splitOnF5At4p3.
     */
    public double splitF0At33p0A(Object[] t) { return t[0] == null ? 0 : (double) t[0] <= 33.0 ? 0.000000 : (double) t[0] > 33.0 ? splitOnF5At4p3(t) : Double.NaN; }
    public double splitF8At634p693(Object[] t) { return t[8] == null ? 0 : (double) t[8] <= 634.693 ? 0.000000 : (double) t[8] > 634.693 ? scoreFeature9At93265(t) : Double.NaN; }
    public double splitF5At21p2(Object[] t) { return t[5] == null ? 2.000000 : (double) t[5] <= 21.2 ? 2.000000 : (double) t[5] > 21.2 ? 0.000000 : Double.NaN; }
    public double splitF10At35p84(Object[] t) { return t[10] == null ? 0 : (double) t[10] <= 35.84 ? 0.000000 : (double) t[10] > 35.84 ? splitF2At4_55(t) : Double.NaN; }
    public double splitF2At16p0(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 16.0 ? scoreFeature9At5136(t) : (double) t[2] > 16.0 ? splitOnF11At191Point247(t) : Double.NaN; }
    /**
     * Feeds splitF5At16p3 on its high side: a row with t[0]=40.0 and t[5]=20.0 passes 33.0, then
     * exceeds 16.3 and scores 1.0.
     */
    public double splitF0At33p0B(Object[] t) { return t[0] == null ? 1.000000 : (double) t[0] <= 33.0 ? 1.000000 : (double) t[0] > 33.0 ? splitF5At16p3(t) : Double.NaN; }
    public double splitF10At40p56(Object[] t) { return t[10] == null ? 0 : (double) t[10] <= 40.56 ? splitFeature10At16_41(t) : (double) t[10] > 40.56 ? splitF11At57_0275(t) : Double.NaN; }
    /**
     * Feeds splitF11At41p8475 on its high side, so t[4]=0.5 with t[11] missing scores 0.0 from
     * that child's null constant, while a missing t[4] here scores 1.0.
     */
    public double splitF4At0p4(Object[] t) { return t[4] == null ? 1.000000 : (double) t[4] <= 0.4 ? scoreSlot6At0p95(t) : (double) t[4] > 0.4 ? splitF11At41p8475(t) : Double.NaN; }
    public double splitF0At121p0(Object[] t) { return t[0] == null ? 0 : (double) t[0] <= 121.0 ? splitFeature2At6_95(t) : (double) t[0] > 121.0 ? 0.000000 : Double.NaN; }
    public double splitF7At337p848(Object[] t) { return t[7] == null ? 0 : (double) t[7] <= 337.848 ? scoreFeature5Split2_1(t) : (double) t[7] > 337.848 ? splitOnF2At25p3(t) : Double.NaN; }
    public double splitF6At41p4(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 41.4 ? 0.000000 : (double) t[6] > 41.4 ? 1.000000 : Double.NaN; }
    public double splitF2At1p55(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 1.55 ? 0.000000 : (double) t[2] > 1.55 ? 1.000000 : Double.NaN; }
    public double splitF0At33p0C(Object[] t) { return t[0] == null ? 1.000000 : (double) t[0] <= 33.0 ? 1.000000 : (double) t[0] > 33.0 ? 0.000000 : Double.NaN; }
    public double splitF8At418p729(Object[] t) { return t[8] == null ? 0 : (double) t[8] <= 418.729 ? scoreSlot5At2p8(t) : (double) t[8] > 418.729 ? 1.000000 : Double.NaN; }
    public double splitF4At4p2(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 4.2 ? splitFeature4At3_4(t) : (double) t[4] > 4.2 ? 0.000000 : Double.NaN; }
    public double splitF5At1p6(Object[] t) { return t[5] == null ? 0 : (double) t[5] <= 1.6 ? 0.000000 : (double) t[5] > 1.6 ? scoreSlot3At1p86667(t) : Double.NaN; }
    public double splitF9At111p96(Object[] t) { return t[9] == null ? 1.000000 : (double) t[9] <= 111.96 ? 1.000000 : (double) t[9] > 111.96 ? 0.000000 : Double.NaN; }
    public double splitF2At1p8(Object[] t) { return t[2] == null ? 1.000000 : (double) t[2] <= 1.8 ? 1.000000 : (double) t[2] > 1.8 ? 0.000000 : Double.NaN; }
    public double splitF11At41p8475(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 41.8475 ? splitFeature3At553333(t) : (double) t[11] > 41.8475 ? splitFeature6At2_75(t) : Double.NaN; }
    public double splitF7At45p06(Object[] t) { return t[7] == null ? 1.000000 : (double) t[7] <= 45.06 ? 1.000000 : (double) t[7] > 45.06 ? gateFeature6At4(t) : Double.NaN; }
    /**
     * With t[5] exactly 16.3 the tie goes left to splitFeature5At0_2, and only values strictly
     * above return 1.0.
     */
    public double splitF5At16p3(Object[] t) { return t[5] == null ? 0 : (double) t[5] <= 16.3 ? splitFeature5At0_2(t) : (double) t[5] > 16.3 ? 1.000000 : Double.NaN; }
    /**
     * Reached from splitF0At1p0C when t[0] exceeds 1.0, so it tests the same slot again. Values in
     * the range (1, 33] score 0.0, and only values above 33 reach branchF0Above33.
     */
    public double splitF0At33p0D(Object[] t) { return t[0] == null ? 0 : (double) t[0] <= 33.0 ? 0.000000 : (double) t[0] > 33.0 ? branchF0Above33(t) : Double.NaN; }
    public double splitF5At1p1(Object[] t) { return t[5] == null ? 1.000000 : (double) t[5] <= 1.1 ? 1.000000 : (double) t[5] > 1.1 ? splitF8At18_2489(t) : Double.NaN; }
    public double splitF11At6p49(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 6.49 ? splitFeature10At9_05(t) : (double) t[11] > 6.49 ? 1.000000 : Double.NaN; }
    public double splitF2At2p55A(Object[] t) { return t[2] == null ? 1.000000 : (double) t[2] <= 2.55 ? 1.000000 : (double) t[2] > 2.55 ? 0.000000 : Double.NaN; }
    public double splitF8At0p328889(Object[] t) { return t[8] == null ? 0 : (double) t[8] <= 0.328889 ? 0.000000 : (double) t[8] > 0.328889 ? 1.000000 : Double.NaN; }
    public double splitF5At2p8(Object[] t) { return t[5] == null ? 1.000000 : (double) t[5] <= 2.8 ? 1.000000 : (double) t[5] > 2.8 ? 0.000000 : Double.NaN; }
    public double splitF5At0p1(Object[] t) { return t[5] == null ? 0 : (double) t[5] <= 0.1 ? branchFeature7At89_3(t) : (double) t[5] > 0.1 ? splitOnF2At4p4(t) : Double.NaN; }
    public double splitF3At3p26667(Object[] t) { return t[3] == null ? 0 : (double) t[3] <= 3.26667 ? splitFeature6At0_05(t) : (double) t[3] > 3.26667 ? 0.000000 : Double.NaN; }
    /**
     * Leads into splitF2At16p45: t[10]=40.0 with t[2]=20.0 passes 32.56 and then 16.45, scoring
     * 2.0, while a missing t[2] at that child scores 0.0.
     */
    public double splitF10At32p56(Object[] t) { return t[10] == null ? 2.000000 : (double) t[10] <= 32.56 ? 2.000000 : (double) t[10] > 32.56 ? splitF2At16p45(t) : Double.NaN; }
    public double splitF4At0p1B(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 0.1 ? splitFeature2At3_0(t) : (double) t[4] > 0.1 ? 0.000000 : Double.NaN; }
    public double splitF4At8p1(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 8.1 ? slot7Threshold38Point6875(t) : (double) t[4] > 8.1 ? 0.000000 : Double.NaN; }
    public double splitF11At43p0(Object[] t) { return t[11] == null ? 1.000000 : (double) t[11] <= 43.0 ? 1.000000 : (double) t[11] > 43.0 ? 0.000000 : Double.NaN; }
    public double splitF2At2p7(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 2.7 ? 0.000000 : (double) t[2] > 2.7 ? splitFeature4At4_5(t) : Double.NaN; }
    public double splitF5At7p9(Object[] t) { return t[5] == null ? 1.000000 : (double) t[5] <= 7.9 ? 1.000000 : (double) t[5] > 7.9 ? 0.000000 : Double.NaN; }
    public double splitF10At4p04(Object[] t) { return t[10] == null ? 0 : (double) t[10] <= 4.04 ? splitFeature7At49_29(t) : (double) t[10] > 4.04 ? scoreSlot5At6p1(t) : Double.NaN; }
    /**
     * Leads into splitF10At30p09 on its low side, so t[3]=10.0 with t[10]=25.0 scores 2.0, while
     * t[3]=17.0 scores 2.0 directly without reading t[10].
     */
    public double splitF3At16p9333(Object[] t) { return t[3] == null ? 0 : (double) t[3] <= 16.9333 ? splitF10At30p09(t) : (double) t[3] > 16.9333 ? 2.000000 : Double.NaN; }
    public double splitF10At30p09(Object[] t) { return t[10] == null ? 2.000000 : (double) t[10] <= 30.09 ? 2.000000 : (double) t[10] > 30.09 ? scoreFeature3Split9_73333(t) : Double.NaN; }
    public double splitF4At53p7(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 53.7 ? 0.000000 : (double) t[4] > 53.7 ? scoreSlotNineI(t) : Double.NaN; }
    public double splitF4At29p3(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 29.3 ? splitFeature10At232_64(t) : (double) t[4] > 29.3 ? splitOnF0At33D(t) : Double.NaN; }
    public double splitF7At479p328(Object[] t) { return t[7] == null ? 0 : (double) t[7] <= 479.328 ? 0.000000 : (double) t[7] > 479.328 ? 1.000000 : Double.NaN; }
    public double splitF5At4p8(Object[] t) { return t[5] == null ? 0 : (double) t[5] <= 4.8 ? splitFeature10At88_64(t) : (double) t[5] > 4.8 ? tierFeature0At4(t) : Double.NaN; }
    /**
     * The high side calls splitF8At101p662: t[6]=6.0 with t[8]=150.0 scores 0.0, and with
     * t[8]=50.0 scores 1.0. A t[6] of exactly 5.65 scores 0.0.
     */
    public double splitF6At5p65(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 5.65 ? 0.000000 : (double) t[6] > 5.65 ? splitF8At101p662(t) : Double.NaN; }
    public double splitF7At65p4275(Object[] t) { return t[7] == null ? 1.000000 : (double) t[7] <= 65.4275 ? 1.000000 : (double) t[7] > 65.4275 ? 0.000000 : Double.NaN; }
    public double splitF4At5p0(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 5.0 ? branchF4AtMost5(t) : (double) t[4] > 5.0 ? splitOnF9At63Point05(t) : Double.NaN; }
    public double splitF7At33p0475(Object[] t) { return t[7] == null ? 0 : (double) t[7] <= 33.0475 ? scoreFeature2At2_2(t) : (double) t[7] > 33.0475 ? slot7Threshold42Point89(t) : Double.NaN; }
    public double splitF11At19p06(Object[] t) { return t[11] == null ? 1.000000 : (double) t[11] <= 19.06 ? splitFeature2At2_9Mirror(t) : (double) t[11] > 19.06 ? 0.000000 : Double.NaN; }
    public double splitF2At16p45(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 16.45 ? splitFeature7At35_89Mirror(t) : (double) t[2] > 16.45 ? 2.000000 : Double.NaN; }
    public double splitF3At2p4(Object[] t) { return t[3] == null ? 0 : (double) t[3] <= 2.4 ? slot6Threshold0Point2(t) : (double) t[3] > 2.4 ? 0.000000 : Double.NaN; }
    public double splitF6At0p15(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 0.15 ? 0.000000 : (double) t[6] > 0.15 ? scoreSlot6At0p7(t) : Double.NaN; }
    public double splitF3At6p4(Object[] t) { return t[3] == null ? 1.000000 : (double) t[3] <= 6.4 ? 1.000000 : (double) t[3] > 6.4 ? 0.000000 : Double.NaN; }
    /**
     * The low side calls splitF8At761p022, which tests t[8] and descends again on both sides, so a
     * row with t[7] up to 651.888 must pass a t[8] test before reaching any leaf.
     */
    public double splitF7At651p888(Object[] t) { return t[7] == null ? 0 : (double) t[7] <= 651.888 ? splitF8At761p022(t) : (double) t[7] > 651.888 ? scoreFeature6Split6_85(t) : Double.NaN; }
    public double splitF8At68p7556(Object[] t) { return t[8] == null ? 0 : (double) t[8] <= 68.7556 ? scoreSlot5At11p7(t) : (double) t[8] > 68.7556 ? 0.000000 : Double.NaN; }
    public double splitF4At9p7(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 9.7 ? 0.000000 : (double) t[4] > 9.7 ? 2.000000 : Double.NaN; }
    public double splitF2At2p55B(Object[] t) { return t[2] == null ? 1.000000 : (double) t[2] <= 2.55 ? 1.000000 : (double) t[2] > 2.55 ? splitFeature9At7245(t) : Double.NaN; }
    public double splitF2At7p7(Object[] t) { return t[2] == null ? 0 : (double) t[2] <= 7.7 ? 0.000000 : (double) t[2] > 7.7 ? 1.000000 : Double.NaN; }
    public double splitF4At7p0(Object[] t) { return t[4] == null ? 1.000000 : (double) t[4] <= 7.0 ? 1.000000 : (double) t[4] > 7.0 ? 0.000000 : Double.NaN; }
    public double splitF11At83p56(Object[] t) { return t[11] == null ? 1.000000 : (double) t[11] <= 83.56 ? 1.000000 : (double) t[11] > 83.56 ? 0.000000 : Double.NaN; }
    public double splitF10At42p49(Object[] t) { return t[10] == null ? 0 : (double) t[10] <= 42.49 ? scoreFeature3At553333(t) : (double) t[10] > 42.49 ? 0.000000 : Double.NaN; }
    public double splitF4At80p4(Object[] t) { return t[4] == null ? 0 : (double) t[4] <= 80.4 ? 0.000000 : (double) t[4] > 80.4 ? scoreFeature11At659_64(t) : Double.NaN; }
    /**
     * The low side calls splitF2At13p1: t[11]=100.0 with t[2]=14.0 scores 0.0, and with t[2]=13.1
     * scores 2.0. A t[11] above 467.328 returns 2.0 without reading t[2].
     */
    public double splitF11At467p328(Object[] t) { return t[11] == null ? 0 : (double) t[11] <= 467.328 ? splitF2At13p1(t) : (double) t[11] > 467.328 ? 2.000000 : Double.NaN; }
    public double splitF0At1p0B(Object[] t) { return t[0] == null ? 1.000000 : (double) t[0] <= 1.0 ? scoreFeature8Split55_4667(t) : (double) t[0] > 1.0 ? splitF11At5_81(t) : Double.NaN; }
    /**
     * t[0]=1.0 goes to branchF0AtMost1, while t[0]=2.0 continues to splitF0At33p0D and scores 0.0
     * there because it does not exceed 33.
     */
    public double splitF0At1p0C(Object[] t) { return t[0] == null ? 1.000000 : (double) t[0] <= 1.0 ? branchF0AtMost1(t) : (double) t[0] > 1.0 ? splitF0At33p0D(t) : Double.NaN; }
    public double splitF7At59p1475(Object[] t) { return t[7] == null ? 1.000000 : (double) t[7] <= 59.1475 ? splitF4At1_5(t) : (double) t[7] > 59.1475 ? scoreSlot7At70p2475(t) : Double.NaN; }
    /**
     * This node has only leaves: t[6]=4.6 scores 0.0 and 4.7 scores 1.0. A missing value and a
     * value at or below the threshold both give 0.0, so the score does not tell them apart.
     */
    public double splitF6At4p6(Object[] t) { return t[6] == null ? 0 : (double) t[6] <= 4.6 ? 0.000000 : (double) t[6] > 4.6 ? 1.000000 : Double.NaN; }
}
