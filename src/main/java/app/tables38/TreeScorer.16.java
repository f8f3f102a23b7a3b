/*
 * Scores an Object array by walking a tree of node methods. Each node reads one slot of f, casts
 * it to Double and compares it with a fixed threshold, then either returns a leaf constant (0.0,
 * 1.0 or 2.0 among the shown nodes) or calls the next node and returns its result unchanged. A
 * score is therefore the leaf at the end of one call chain, and no node keeps or changes state, so
 * nodes may be called in any order and f is only read. Slots 0 through 11 are indexed, so a node
 * reading a slot past the end of a shorter array throws ArrayIndexOutOfBoundsException. Nodes come
 * in three shapes that differ in which inputs share the null leaf, as noted on the first example
 * of each.
 */
package app.tables38;

/**
 * Decision-tree nodes over a feature array. Each node tests one feature against a threshold and
 * either returns a leaf value or descends into another node; a missing (null) feature takes the
 * node's default leaf, and a value that is neither below nor above the threshold (NaN) yields NaN.
 */
public class TreeScorer implements ArrayTask {

    /**
     * Null-first shape: a null slot returns the default leaf before any cast happens. A value
     * equal to the threshold goes to the low branch because the first test is <=, and the final
     * Double.NaN arm is reached only when both comparisons fail. Example: f[2] = 5.05 calls
     * scoreFeature2Split4_75, f[2] = 5.06 calls splitOnF3At8Point53333, and f[2] = null returns
     * 1.0.
     */
    public double branchFeature2At5_05(Object[] f) { return f[2] == null ? 1.0 : ((Double) f[2]).doubleValue() <= 5.05 ? scoreFeature2Split4_75(f) : ((Double) f[2]).doubleValue() > 5.05 ? splitOnF3At8Point53333(f) : Double.NaN; }

    /**
     * Slot 11 must hold a Double or null; any other boxed type, such as an Integer, makes the cast
     * throw ClassCastException instead of reaching a leaf.
     */
    public double branchFeature11At123_01(Object[] f) { return f[11] == null ? 0.0 : ((Double) f[11]).doubleValue() <= 123.01 ? splitOnF3At1Alt(f) : ((Double) f[11]).doubleValue() > 123.01 ? splitFeature4AtZeroB(f) : Double.NaN; }

    public double branchFeature4At19_1(Object[] f) { return f[4] == null ? 1.0 : ((Double) f[4]).doubleValue() <= 19.1 ? gateFeature6At38(f) : ((Double) f[4]).doubleValue() > 19.1 ? 0.0 : Double.NaN; }

    public double branchFeature3At0_133333(Object[] f) { return f[3] == null ? 1.0 : ((Double) f[3]).doubleValue() <= 0.133333 ? splitF2At1_15(f) : ((Double) f[3]).doubleValue() > 0.133333 ? 0.0 : Double.NaN; }

    public double branchFeature2At2_2(Object[] f) { return f[2] == null ? 1.0 : ((Double) f[2]).doubleValue() <= 2.2 ? splitFeature0At4_0(f) : ((Double) f[2]).doubleValue() > 2.2 ? 0.0 : Double.NaN; }

    /**
     * Guarded shape: the default leaf 1.0 answers both a null slot and any value at or below 0.95,
     * since only a non-null value that fails <= enters the inner test. NaN also fails <=, so it
     * enters and then fails > as well, giving NaN. For example, f[6] = 0.5 returns 1.0 and f[6] =
     * 2.0 calls splitF11At29_5.
     */
    public double branchFeature6At0_95(Object[] f) { return f[6] != null && !(((Double) f[6]).doubleValue() <= 0.95) ? (((Double) f[6]).doubleValue() > 0.95 ? splitF11At29_5(f) : Double.NaN) : 1.0; }

    /**
     * f[0] = 4.0 takes the low branch to splitFeature11At73_11, while a missing f[0] scores 0.0
     * without visiting either subtree.
     */
    public double branchFeature0At4(Object[] f) { return f[0] == null ? 0.0 : ((Double) f[0]).doubleValue() <= 4.0 ? splitFeature11At73_11(f) : ((Double) f[0]).doubleValue() > 4.0 ? splitFeature4At3_2(f) : Double.NaN; }

    /**
     * Null and every value up to 98.0267 share the leaf 0.0; only larger values reach
     * splitFeature7At202_6.
     */
    public double branchFeature8At98_0267(Object[] f) { return f[8] != null && !(((Double) f[8]).doubleValue() <= 98.0267) ? (((Double) f[8]).doubleValue() > 98.0267 ? splitFeature7At202_6(f) : Double.NaN) : 0.0; }

    public double branchFeature10At75_61(Object[] f) { return f[10] == null ? 0.0 : ((Double) f[10]).doubleValue() <= 75.61 ? splitF4At0p1B(f) : ((Double) f[10]).doubleValue() > 75.61 ? splitFeature0At1_0(f) : Double.NaN; }

    public double branchFeature2At2_65(Object[] f) { return f[2] == null ? 0.0 : ((Double) f[2]).doubleValue() <= 2.65 ? splitFeature0At5_0(f) : ((Double) f[2]).doubleValue() > 2.65 ? 1.0 : Double.NaN; }

    public double branchFeature4At0_1(Object[] f) { return f[4] != null && !(((Double) f[4]).doubleValue() <= 0.1) ? (((Double) f[4]).doubleValue() > 0.1 ? subtreeFeature4Above0_1(f) : Double.NaN) : 0.0; }

    public double branchFeature6At2_9(Object[] f) { return f[6] == null ? 1.0 : ((Double) f[6]).doubleValue() <= 2.9 ? splitFeature7At3_5875(f) : ((Double) f[6]).doubleValue() > 2.9 ? 0.0 : Double.NaN; }

    /**
     * The high side tests slot 10 again in branchFeature10At675_76, so that node sees only values
     * above 64.56 on this path. For example, f[10] = 50 gives 0.0, 300 reaches
     * subtreeFeature10UpTo675_76 and 700 gives 2.0. A null slot already returns 0.0 here, so the
     * inner node's null leaf is not used on this path.
     */
    public double branchFeature10At64_56(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 64.56) ? (((Double) f[10]).doubleValue() > 64.56 ? branchFeature10At675_76(f) : Double.NaN) : 0.0; }

    public double branchFeature7At103_65(Object[] f) { return f[7] == null ? 0.0 : ((Double) f[7]).doubleValue() <= 103.65 ? splitFeature11At118_147(f) : ((Double) f[7]).doubleValue() > 103.65 ? 1.0 : Double.NaN; }

    /**
     * Returns 1.0 for null or f[2] <= 2.05 and 0.0 above; stumpFeature2At2_05 uses the same split
     * with the leaves swapped.
     */
    public double branchFeature2At2_05(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 2.05) ? (((Double) f[2]).doubleValue() > 2.05 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature2At1_95(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 1.95) ? (((Double) f[2]).doubleValue() > 1.95 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature3At3_53333(Object[] f) { return f[3] != null && !(((Double) f[3]).doubleValue() <= 3.53333) ? (((Double) f[3]).doubleValue() > 3.53333 ? splitF10At261_21(f) : Double.NaN) : 0.0; }

    /**
     * Only values above 0.0666667 score 1.0; zero and negative values give 0.0, the same as null.
     */
    public double branchFeature3At0_0666667(Object[] f) { return f[3] != null && !(((Double) f[3]).doubleValue() <= 0.0666667) ? (((Double) f[3]).doubleValue() > 0.0666667 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * When called directly, a null slot 10 gives 0.0, and anything above 675.76 returns the leaf
     * 2.0 without further tests.
     */
    public double branchFeature10At675_76(Object[] f) { return f[10] == null ? 0.0 : ((Double) f[10]).doubleValue() <= 675.76 ? subtreeFeature10UpTo675_76(f) : ((Double) f[10]).doubleValue() > 675.76 ? 2.0 : Double.NaN; }

    public double branchFeature2At7_35(Object[] f) { return f[2] == null ? 0.0 : ((Double) f[2]).doubleValue() <= 7.35 ? splitFeature8At127(f) : ((Double) f[2]).doubleValue() > 7.35 ? splitOnF2At7Point45(f) : Double.NaN; }

    public double branchFeature0At6(Object[] f) { return f[0] != null && !(((Double) f[0]).doubleValue() <= 6.0) ? (((Double) f[0]).doubleValue() > 6.0 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature11At98_01(Object[] f) { return f[11] == null ? 1.0 : ((Double) f[11]).doubleValue() <= 98.01 ? scoreFeature4At01(f) : ((Double) f[11]).doubleValue() > 98.01 ? subtreeFeature11Above98_01(f) : Double.NaN; }

    public double branchFeature10At187_65(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 187.65) ? (((Double) f[10]).doubleValue() > 187.65 ? scoreFeature2Split45_7(f) : Double.NaN) : 1.0; }

    public double branchFeature9At46_8(Object[] f) { return f[9] != null && !(((Double) f[9]).doubleValue() <= 46.8) ? (((Double) f[9]).doubleValue() > 46.8 ? scoreFeature9At4705(f) : Double.NaN) : 0.0; }

    /**
     * Unlike branchFeature2At2_65, which subdivides the low side and sends null to 0.0, this node
     * is a single test: null or at most 2.65 gives 1.0, and anything above gives 0.0.
     */
    public double stumpFeature2At2_65(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 2.65) ? (((Double) f[2]).doubleValue() > 2.65 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature9At114_16(Object[] f) { return f[9] != null && !(((Double) f[9]).doubleValue() <= 114.16) ? (((Double) f[9]).doubleValue() > 114.16 ? scoreFeature9At125_84(f) : Double.NaN) : 0.0; }

    /**
     * Third shape: the null check wraps the whole comparison, so null and values above 82.19 both
     * end at 0.0, and only f[11] <= 82.19 reaches scoreSlotTwoI. NaN still falls through to
     * Double.NaN.
     */
    public double branchFeature11At82_19(Object[] f) { return f[11] != null ? (((Double) f[11]).doubleValue() <= 82.19 ? scoreSlotTwoI(f) : ((Double) f[11]).doubleValue() > 82.19 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature2At3_05(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 3.05) ? (((Double) f[2]).doubleValue() > 3.05 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature10At61_89(Object[] f) { return f[10] == null ? 0.0 : ((Double) f[10]).doubleValue() <= 61.89 ? scoreFeature5At1_0(f) : ((Double) f[10]).doubleValue() > 61.89 ? 1.0 : Double.NaN; }

    public double branchFeature9At129_6(Object[] f) { return f[9] != null && !(((Double) f[9]).doubleValue() <= 129.6) ? (((Double) f[9]).doubleValue() > 129.6 ? scoreFeature10At5505(f) : Double.NaN) : 1.0; }

    public double branchFeature2At3_95(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 3.95) ? (((Double) f[2]).doubleValue() > 3.95 ? splitF9At58_49(f) : Double.NaN) : 1.0; }

    public double branchFeature8At26_3733(Object[] f) { return f[8] != null && !(((Double) f[8]).doubleValue() <= 26.3733) ? (((Double) f[8]).doubleValue() > 26.3733 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature4At1_4(Object[] f) { return f[4] == null ? 1.0 : ((Double) f[4]).doubleValue() <= 1.4 ? splitFeature9At8_81(f) : ((Double) f[4]).doubleValue() > 1.4 ? splitFeature8At103_849(f) : Double.NaN; }

    public double branchFeature7At117_45(Object[] f) { return f[7] == null ? 0.0 : ((Double) f[7]).doubleValue() <= 117.45 ? scoreSlotSixM(f) : ((Double) f[7]).doubleValue() > 117.45 ? 1.0 : Double.NaN; }

    public double branchFeature2At2_7(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 2.7) ? (((Double) f[2]).doubleValue() > 2.7 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature2At3_3(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 3.3) ? (((Double) f[2]).doubleValue() > 3.3 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature4At1_2(Object[] f) { return f[4] == null ? 0.0 : ((Double) f[4]).doubleValue() <= 1.2 ? scoreFeature9At5_69(f) : ((Double) f[4]).doubleValue() > 1.2 ? splitOnF7At6p49(f) : Double.NaN; }

    public double branchFeature5At4_8(Object[] f) { return f[5] == null ? 1.0 : ((Double) f[5]).doubleValue() <= 4.8 ? scoreFeature6At61(f) : ((Double) f[5]).doubleValue() > 4.8 ? splitOnF3At1Point26667(f) : Double.NaN; }

    public double branchFeature11At441_84(Object[] f) { return f[11] != null && !(((Double) f[11]).doubleValue() <= 441.84) ? (((Double) f[11]).doubleValue() > 441.84 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature6At3_2(Object[] f) { return f[6] != null && !(((Double) f[6]).doubleValue() <= 3.2) ? (((Double) f[6]).doubleValue() > 3.2 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature4At9_8(Object[] f) { return f[4] != null && !(((Double) f[4]).doubleValue() <= 9.8) ? (((Double) f[4]).doubleValue() > 9.8 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * Only values up to 1036.25 descend further; null gives 1.0 and larger values give 0.0.
     */
    public double branchFeature9At1036_25(Object[] f) { return f[9] == null ? 1.0 : ((Double) f[9]).doubleValue() <= 1036.25 ? subtreeFeature9UpTo1036_25(f) : ((Double) f[9]).doubleValue() > 1036.25 ? 0.0 : Double.NaN; }

    public double branchFeature5At13_1(Object[] f) { return f[5] == null ? 0.0 : ((Double) f[5]).doubleValue() <= 13.1 ? splitFeature3At7_8(f) : ((Double) f[5]).doubleValue() > 13.1 ? scoreSlotSevenF(f) : Double.NaN; }

    /**
     * Slot 2 values above 0.9 hand over to slot 3 through branchFeature3At1_4; null or at most 0.9
     * stops at 0.0.
     */
    public double branchFeature2At0_9(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 0.9) ? (((Double) f[2]).doubleValue() > 0.9 ? branchFeature3At1_4(f) : Double.NaN) : 0.0; }

    public double branchFeature11At958_46(Object[] f) { return f[11] == null ? 1.0 : ((Double) f[11]).doubleValue() <= 958.46 ? splitFeature11At253_15(f) : ((Double) f[11]).doubleValue() > 958.46 ? 0.0 : Double.NaN; }

    /**
     * Same split as branchFeature0At6, except that the high leaf is 2.0: f[0] = 7 scores 2.0 here
     * and 1.0 there, and null or at most 6.0 gives 0.0 in both.
     */
    public double stumpFeature0At6(Object[] f) { return f[0] != null && !(((Double) f[0]).doubleValue() <= 6.0) ? (((Double) f[0]).doubleValue() > 6.0 ? 2.0 : Double.NaN) : 0.0; }

    /**
     * Leaves are the reverse of branchFeature2At2_05: null or f[2] <= 2.05 gives 0.0 and larger
     * values give 1.0, so f[2] = 2.0 scores 0.0 here and 1.0 there.
     */
    public double stumpFeature2At2_05(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 2.05) ? (((Double) f[2]).doubleValue() > 2.05 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature11At202_688(Object[] f) { return f[11] != null && !(((Double) f[11]).doubleValue() <= 202.688) ? (((Double) f[11]).doubleValue() > 202.688 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature5At1_4(Object[] f) { return f[5] != null && !(((Double) f[5]).doubleValue() <= 1.4) ? (((Double) f[5]).doubleValue() > 1.4 ? scoreSlotElevenA(f) : Double.NaN) : 1.0; }

    public double branchFeature4At1_8(Object[] f) { return f[4] == null ? 1.0 : ((Double) f[4]).doubleValue() <= 1.8 ? scoreSlotElevenD(f) : ((Double) f[4]).doubleValue() > 1.8 ? 0.0 : Double.NaN; }

    public double branchFeature10At3_21(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 3.21) ? (((Double) f[10]).doubleValue() > 3.21 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature5At3_0(Object[] f) { return f[5] == null ? 0.0 : ((Double) f[5]).doubleValue() <= 3.0 ? slot10Threshold42Point24(f) : ((Double) f[5]).doubleValue() > 3.0 ? scoreFeature6At395(f) : Double.NaN; }

    public double branchFeature0At33_0(Object[] f) { return f[0] != null && !(((Double) f[0]).doubleValue() <= 33.0) ? (((Double) f[0]).doubleValue() > 33.0 ? 1.0 : Double.NaN) : 0.0; }

    public double branchFeature10At90_05(Object[] f) { return f[10] == null ? 1.0 : ((Double) f[10]).doubleValue() <= 90.05 ? subtreeFeature10UpTo90_05(f) : ((Double) f[10]).doubleValue() > 90.05 ? splitF7At187_928(f) : Double.NaN; }

    public double branchFeature8At366_427(Object[] f) { return f[8] != null && !(((Double) f[8]).doubleValue() <= 366.427) ? (((Double) f[8]).doubleValue() > 366.427 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * Null and values above 11.0 both give 0.0; only f[6] <= 11.0 continues to gateFeature6At10.
     */
    public double branchFeature6At11_0(Object[] f) { return f[6] != null ? (((Double) f[6]).doubleValue() <= 11.0 ? gateFeature6At10(f) : ((Double) f[6]).doubleValue() > 11.0 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature5Above4_8(Object[] f) { return f[5] != null && !(((Double) f[5]).doubleValue() <= 4.8) ? (((Double) f[5]).doubleValue() > 4.8 ? splitFeature0At0_0(f) : Double.NaN) : 1.0; }

    public double branchFeature0At1_0(Object[] f) { return f[0] == null ? 0.0 : ((Double) f[0]).doubleValue() <= 1.0 ? slot8Threshold103Point422(f) : ((Double) f[0]).doubleValue() > 1.0 ? subtreeFeature0Above1_0(f) : Double.NaN; }

    public double branchFeature10At35_61(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 35.61) ? (((Double) f[10]).doubleValue() > 35.61 ? subtreeFeature10Above35_61(f) : Double.NaN) : 0.0; }

    public double branchFeature6At1_7(Object[] f) { return f[6] != null && !(((Double) f[6]).doubleValue() <= 1.7) ? (((Double) f[6]).doubleValue() > 1.7 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * Null and values above 0.9 share the leaf 1.0; only f[6] <= 0.9 calls splitFeature2At5_25.
     */
    public double branchFeature6At0_9(Object[] f) { return f[6] != null ? (((Double) f[6]).doubleValue() <= 0.9 ? splitFeature2At5_25(f) : ((Double) f[6]).doubleValue() > 0.9 ? 1.0 : Double.NaN) : 1.0; }

    /**
     * Reverse of branchFeature2At1_95: null or at most 1.95 gives 0.0 here and 1.0 there, and
     * larger values give 1.0 here.
     */
    public double stumpFeature2At1_95(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 1.95) ? (((Double) f[2]).doubleValue() > 1.95 ? 1.0 : Double.NaN) : 0.0; }

    /**
     * Reached from branchFeature2At0_9. Null or f[3] <= 1.4 gives 1.0, and only higher values call
     * splitFeature2At1_1.
     */
    public double branchFeature3At1_4(Object[] f) { return f[3] != null && !(((Double) f[3]).doubleValue() <= 1.4) ? (((Double) f[3]).doubleValue() > 1.4 ? splitFeature2At1_1(f) : Double.NaN) : 1.0; }

    public double branchFeature8At243_84(Object[] f) { return f[8] != null && !(((Double) f[8]).doubleValue() <= 243.84) ? (((Double) f[8]).doubleValue() > 243.84 ? splitF8At418p729(f) : Double.NaN) : 1.0; }

    /**
     * Example chain: f[6] = 3 and f[10] = 200 pass into branchFeature10At129_45, whose high leaf
     * gives 1.0; f[6] = 6 returns 0.0 without reading slot 10.
     */
    public double branchFeature6At5_4(Object[] f) { return f[6] == null ? 1.0 : ((Double) f[6]).doubleValue() <= 5.4 ? branchFeature10At129_45(f) : ((Double) f[6]).doubleValue() > 5.4 ? 0.0 : Double.NaN; }

    public double branchFeature5At9_2(Object[] f) { return f[5] == null ? 1.0 : ((Double) f[5]).doubleValue() <= 9.2 ? tierFeature6At5(f) : ((Double) f[5]).doubleValue() > 9.2 ? 0.0 : Double.NaN; }

    public double branchFeature8At877_849(Object[] f) { return f[8] == null ? 0.0 : ((Double) f[8]).doubleValue() <= 877.849 ? splitOnF6At29p1(f) : ((Double) f[8]).doubleValue() > 877.849 ? slot0Threshold5(f) : Double.NaN; }

    /**
     * Null and values above 129.45 share the leaf 1.0; only f[10] <= 129.45 descends to
     * splitF5At2_2.
     */
    public double branchFeature10At129_45(Object[] f) { return f[10] != null ? (((Double) f[10]).doubleValue() <= 129.45 ? splitF5At2_2(f) : ((Double) f[10]).doubleValue() > 129.45 ? 1.0 : Double.NaN) : 1.0; }

    public double branchFeature9At69_65(Object[] f) { return f[9] != null && !(((Double) f[9]).doubleValue() <= 69.65) ? (((Double) f[9]).doubleValue() > 69.65 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature11At67_9275(Object[] f) { return f[11] == null ? 1.0 : ((Double) f[11]).doubleValue() <= 67.9275 ? splitFeature10At87_81(f) : ((Double) f[11]).doubleValue() > 67.9275 ? splitFeature2At3_95(f) : Double.NaN; }

    public double branchFeature10At89_29(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 89.29) ? (((Double) f[10]).doubleValue() > 89.29 ? splitFeature5At5_7(f) : Double.NaN) : 0.0; }

    /**
     * Null and values above 60.2 both give 1.0; only f[5] <= 60.2 reaches tierFeature11At1096.
     */
    public double branchFeature5At60_2(Object[] f) { return f[5] != null ? (((Double) f[5]).doubleValue() <= 60.2 ? tierFeature11At1096(f) : ((Double) f[5]).doubleValue() > 60.2 ? 1.0 : Double.NaN) : 1.0; }

    /**
     * Gives the same result as branchFeature2At3_3 for every input: 1.0 for null or at most 3.3,
     * 0.0 above, and NaN for NaN.
     */
    public double stumpFeature2At3_3(Object[] f) { return f[2] != null && !(((Double) f[2]).doubleValue() <= 3.3) ? (((Double) f[2]).doubleValue() > 3.3 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature7At89_3(Object[] f) { return f[7] == null ? 1.0 : ((Double) f[7]).doubleValue() <= 89.3 ? scoreFeature6Split0_05(f) : ((Double) f[7]).doubleValue() > 89.3 ? scoreSlot9At158p76(f) : Double.NaN; }

    public double branchFeature8At39_9733(Object[] f) { return f[8] == null ? 0.0 : ((Double) f[8]).doubleValue() <= 39.9733 ? subtreeFeature8UpTo39_9733(f) : ((Double) f[8]).doubleValue() > 39.9733 ? 1.0 : Double.NaN; }

    public double branchFeature4At0_2(Object[] f) { return f[4] != null && !(((Double) f[4]).doubleValue() <= 0.2) ? (((Double) f[4]).doubleValue() > 0.2 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature6At3_4(Object[] f) { return f[6] == null ? 1.0 : ((Double) f[6]).doubleValue() <= 3.4 ? splitFeature6At6_15(f) : ((Double) f[6]).doubleValue() > 3.4 ? 0.0 : Double.NaN; }

    public double branchFeature5At0_3(Object[] f) { return f[5] == null ? 1.0 : ((Double) f[5]).doubleValue() <= 0.3 ? splitF6At0_2(f) : ((Double) f[5]).doubleValue() > 0.3 ? 0.0 : Double.NaN; }

    /**
     * Works with branchFeature2At0_9 and branchFeature3At1_4. With f[3] = 1.2 and f[2] = 0.5, the
     * path goes high here and low at slot 2, giving 0.0. With f[2] = 2.0 instead, it reaches
     * branchFeature3At1_4, where 1.2 <= 1.4 gives 1.0.
     */
    public double branchFeature3At1_0(Object[] f) { return f[3] != null ? (((Double) f[3]).doubleValue() <= 1.0 ? gateFeature2At18(f) : ((Double) f[3]).doubleValue() > 1.0 ? branchFeature2At0_9(f) : Double.NaN) : 1.0; }

    /**
     * The threshold is negative, so null or f[0] <= -116.0 returns 2.0 directly. Any larger value,
     * such as 0, goes to branchFeature10At86_69, which gives 0.0 for f[10] = 100 and 1.0 for a
     * null f[10].
     */
    public double branchFeature0AtNeg116_0(Object[] f) { return f[0] != null && !(((Double) f[0]).doubleValue() <= -116.0) ? (((Double) f[0]).doubleValue() > -116.0 ? branchFeature10At86_69(f) : Double.NaN) : 2.0; }

    /**
     * Both sides of 107.89 lead to further nodes; only a null slot 10 ends here, at 0.0.
     */
    public double branchFeature10At107_89(Object[] f) { return f[10] == null ? 0.0 : ((Double) f[10]).doubleValue() <= 107.89 ? subtreeFeature10UpTo107_89(f) : ((Double) f[10]).doubleValue() > 107.89 ? subtreeFeature10Above107_89(f) : Double.NaN; }

    /**
     * Values above 67.5 score 2.0; null or anything up to 67.5 gives 0.0.
     */
    public double branchFeature4At67_5(Object[] f) { return f[4] != null && !(((Double) f[4]).doubleValue() <= 67.5) ? (((Double) f[4]).doubleValue() > 67.5 ? 2.0 : Double.NaN) : 0.0; }

    public double branchFeature10At86_69(Object[] f) { return f[10] != null && !(((Double) f[10]).doubleValue() <= 86.69) ? (((Double) f[10]).doubleValue() > 86.69 ? 0.0 : Double.NaN) : 1.0; }

    public double branchFeature6At4_8(Object[] f) { return f[6] == null ? 1.0 : ((Double) f[6]).doubleValue() <= 4.8 ? scoreFeature2Split0_95(f) : ((Double) f[6]).doubleValue() > 4.8 ? 0.0 : Double.NaN; }

    /**
     * Null and values above 652.86 both give 0.0; only f[7] <= 652.86 reaches
     * splitFeature11At22_05.
     */
    public double branchFeature7At652_86(Object[] f) { return f[7] != null ? (((Double) f[7]).doubleValue() <= 652.86 ? splitFeature11At22_05(f) : ((Double) f[7]).doubleValue() > 652.86 ? 0.0 : Double.NaN) : 0.0; }

    public double branchFeature6At5_25(Object[] f) { return f[6] != null ? (((Double) f[6]).doubleValue() <= 5.25 ? slot11Threshold79Point09(f) : ((Double) f[6]).doubleValue() > 5.25 ? 1.0 : Double.NaN) : 1.0; }

    public double branchFeature3At2_2(Object[] f) { return f[3] == null ? 0.0 : ((Double) f[3]).doubleValue() <= 2.2 ? splitFeature10At15_24(f) : ((Double) f[3]).doubleValue() > 2.2 ? 1.0 : Double.NaN; }

    /**
     * Both sides of 1.25 continue to other nodes, so the null leaf 0.0 is the only constant this
     * node returns besides NaN.
     */
    public double branchFeature6At1_25(Object[] f) { return f[6] == null ? 0.0 : ((Double) f[6]).doubleValue() <= 1.25 ? scoreFeature0At120(f) : ((Double) f[6]).doubleValue() > 1.25 ? scoreSlotSixK(f) : Double.NaN; }

    public double branchFeature5At2_9(Object[] f) { return f[5] != null && !(((Double) f[5]).doubleValue() <= 2.9) ? (((Double) f[5]).doubleValue() > 2.9 ? 0.0 : Double.NaN) : 1.0; }

    /**
     * f[3] = 2.0 exactly scores 0.0, because equality falls on the <= side that shares the null
     * leaf; 2.01 scores 1.0.
     */
    public double branchFeature3At2_0(Object[] f) { return f[3] != null && !(((Double) f[3]).doubleValue() <= 2.0) ? (((Double) f[3]).doubleValue() > 2.0 ? 1.0 : Double.NaN) : 0.0; }

}
