/*
 * Scores one row of features by walking a decision tree. The row is an Object array whose slots 0
 * to 11 hold boxed Doubles or nulls. Each node is a public method that reads exactly one slot and
 * either returns a leaf value of 0.0, 1.0 or 2.0 or passes the same array to another node. Nothing
 * is stored between calls and the class has no fields, so nodes can run in any order and share
 * only the array they read. classify is the ArrayTask entry point: it takes the root score from
 * evaluateTree and turns it into an integer class. In every node a value equal to the threshold
 * takes the lower branch.
 */
package app.tables38;

/**
 * Decision tree nodes over a feature array. Each node tests one feature against a
 * threshold and either returns a class value or defers to a child node; a missing
 * feature takes a fixed default and a value that compares neither way yields NaN.
 */
public class TreeScorer implements ArrayTask {

    /**
     * The null check short-circuits the && before the cast, so a missing os[2] never unboxes and
     * shares the 0.0 branch with values at or below 2.5. For example, 2.5 gives 0.0 and 2.6 gives
     * 1.0. A NaN in the slot passes the negated test, fails the > test and returns NaN.
     */
    public double splitFeature2At2_5(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 2.5)
                ? ((Double) os[2]).doubleValue() > 2.5 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A missing os[4] returns 1.0 without descending. Zero and any negative value go to the below
     * child; any positive value goes to the above child. As in every node, an element that is not
     * a Double throws ClassCastException at the cast.
     */
    public double splitFeature4At0_0A(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0A(os)
                : ((Double) os[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0A(os) : Double.NaN;
    }

    /**
     * Uses the same short-circuit form as splitFeature2At2_5, applied to slot 7: null or at most
     * 14.56 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature7At14_56(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 14.56)
                ? ((Double) os[7]).doubleValue() > 14.56 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Null and values at or below 170.947 give 1.0, and larger values give 0.0. When it is called
     * from splitFeature7At184_55, the two nodes split slot 7 into three bands.
     */
    public double splitFeature7At170_947(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 170.947)
                ? ((Double) os[7]).doubleValue() > 170.947 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * The leaves are the reverse of most short-circuit nodes: null or at most 8.25 gives 1.0, and
     * above gives 0.0.
     */
    public double splitFeature6At8_25(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 8.25)
                ? ((Double) os[6]).doubleValue() > 8.25 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Tests slot 7 twice in a row, with splitFeature7At170_947 as the lower child. Traced: 100.0
     * gives 1.0, 175.0 gives 0.0 and 200.0 gives 1.0. A null stops here with 0.0 and never reaches
     * the inner node's null default of 1.0.
     */
    public double splitFeature7At184_55(Object[] os) {
        return os[7] == null ? 0.0
                : ((Double) os[7]).doubleValue() <= 184.55 ? splitFeature7At170_947(os)
                : ((Double) os[7]).doubleValue() > 184.55 ? 1.0 : Double.NaN;
    }

    /**
     * Only values strictly above 2.6 reach nodeAboveFeature5At2_6. A missing os[5] and any value
     * up to 2.6 return 0.0.
     */
    public double splitFeature5At2_6(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 2.6)
                ? ((Double) os[5]).doubleValue() > 2.6 ? nodeAboveFeature5At2_6(os) : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0 while values above 62.1275 give 1.0, so a missing slot 7 is not scored like
     * a large value.
     */
    public double splitFeature7At62_1275(Object[] os) {
        return os[7] == null ? 0.0
                : ((Double) os[7]).doubleValue() <= 62.1275 ? nodeBelowFeature7At62_1275(os)
                : ((Double) os[7]).doubleValue() > 62.1275 ? 1.0 : Double.NaN;
    }

    /**
     * Both sides of the slot 11 test descend further, and only a null stops here, with 0.0. Any
     * path that reads os[11] needs an array of at least 12 elements, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public double splitFeature11At289_328(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 289.328 ? nodeBelowFeature11At289_328(os)
                : ((Double) os[11]).doubleValue() > 289.328 ? nodeAboveFeature11At289_328(os) : Double.NaN;
    }

    /**
     * A null os[7] defaults to 1.0. A value of exactly 49.1875 goes to the below child.
     */
    public double splitFeature7At49_1875(Object[] os) {
        return os[7] == null ? 1.0
                : ((Double) os[7]).doubleValue() <= 49.1875 ? nodeBelowFeature7At49_1875(os)
                : ((Double) os[7]).doubleValue() > 49.1875 ? nodeAboveFeature7At49_1875(os) : Double.NaN;
    }

    /**
     * A null defaults to 1.0, while values above 7.8 end at 0.0, so here a missing slot is not
     * treated like a large value.
     */
    public double splitFeature3At7_8(Object[] os) {
        return os[3] == null ? 1.0
                : ((Double) os[3]).doubleValue() <= 7.8 ? nodeBelowFeature3At7_8(os)
                : ((Double) os[3]).doubleValue() > 7.8 ? 0.0 : Double.NaN;
    }

    /**
     * A null or a value up to 31.94 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature7At31_94(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 31.94)
                ? ((Double) os[7]).doubleValue() > 31.94 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * One of the few nodes with a 2.0 leaf: values above 536.35 return 2.0 directly, a null
     * returns 0.0, and the rest descend.
     */
    public double splitFeature11At536_35(Object[] os) {
        return os[11] == null ? 0.0
                : ((Double) os[11]).doubleValue() <= 536.35 ? nodeBelowFeature11At536_35(os)
                : ((Double) os[11]).doubleValue() > 536.35 ? 2.0 : Double.NaN;
    }

    /**
     * Statement form of a node: d starts with the value shared by the missing-slot case and the
     * above-threshold case, so only the below and NaN cases reassign it.
     */
    public double splitFeature7At73_0475(Object[] os) {
        Object o = os[7];
        double d = 1.0;
        // A null os[7] skips both tests and keeps 1.0, the same result as a value above 73.0475.
        if (o != null) {
            // The cast auto-unboxes for the comparison. Values at or below 73.0475 defer to
            // splitFeature4At0_0A, which switches to testing slot 4.
            if ((Double) os[7] <= 73.0475) {
                d = splitFeature4At0_0A(os);
            } else if (!((Double) os[7] > 73.0475)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * A null gives 0.0, and both sides of 3.2 on slot 4 descend to further nodes.
     */
    public double splitFeature4At3_2(Object[] os) {
        return os[4] == null ? 0.0
                : ((Double) os[4]).doubleValue() <= 3.2 ? nodeBelowFeature4At3_2(os)
                : ((Double) os[4]).doubleValue() > 3.2 ? nodeAboveFeature4At3_2(os) : Double.NaN;
    }

    /**
     * A null or a value up to 3.35 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature6At3_35(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.35)
                ? ((Double) os[6]).doubleValue() > 3.35 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Has the same threshold as splitFeature6At3_35 but reads slot 2, so the two nodes cannot
     * stand in for each other.
     */
    public double splitFeature2At3_35(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 3.35)
                ? ((Double) os[2]).doubleValue() > 3.35 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * d starts at 1.0, the leaf for values above 1.0. A null overwrites it with 0.0, so here a
     * missing slot differs from a large one.
     */
    public double splitFeature0At1_0(Object[] os) {
        Object o = os[0];
        double d = 1.0;
        if (o == null) {
            d = 0.0;
        } else if ((Double) os[0] <= 1.0) {
            // Values at or below 1.0 hand off to splitFeature10At58_24. For example, os[0] = 0.5
            // with os[10] = 60.0 yields 1.0, and with os[10] null yields 0.0.
            d = splitFeature10At58_24(os);
        } else if (!((Double) os[0] > 1.0)) {
            d = Double.NaN;
        }
        return d;
    }

    /**
     * d starts at 0.0, which covers both a null slot and values above 10.6. Only values at or
     * below 10.6 descend.
     */
    public double splitFeature6At10_6(Object[] os) {
        Object o = os[6];
        double d = 0.0;
        if (o != null) {
            if ((Double) os[6] <= 10.6) {
                d = nodeBelowFeature6At10_6(os);
            } else if (!((Double) os[6] > 10.6)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * A null gives 0.0, values above 3.95 give 1.0, and the rest descend.
     */
    public double splitFeature2At3_95(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 3.95 ? nodeBelowFeature2At3_95(os)
                : ((Double) os[2]).doubleValue() > 3.95 ? 1.0 : Double.NaN;
    }

    /**
     * A null gives 1.0 and values above 9.0 give 0.0, the reverse pairing of splitFeature2At3_95.
     */
    public double splitFeature0At9_0(Object[] os) {
        return os[0] == null ? 1.0
                : ((Double) os[0]).doubleValue() <= 9.0 ? nodeBelowFeature0At9_0(os)
                : ((Double) os[0]).doubleValue() > 9.0 ? 0.0 : Double.NaN;
    }

    /**
     * A null or a value at most 3.6 gives 2.0, and larger values give 0.0, so a missing slot 5
     * scores like a small one.
     */
    public double splitFeature5At3_6(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 3.6)
                ? ((Double) os[5]).doubleValue() > 3.6 ? 0.0 : Double.NaN : 2.0;
    }

    /**
     * A null gives 0.0, values above 94.4622 give 1.0, and the rest descend.
     */
    public double splitFeature8At94_4622(Object[] os) {
        return os[8] == null ? 0.0
                : ((Double) os[8]).doubleValue() <= 94.4622 ? nodeBelowFeature8At94_4622(os)
                : ((Double) os[8]).doubleValue() > 94.4622 ? 1.0 : Double.NaN;
    }

    /**
     * Values above 1.6 chain to splitFeature3At1_26667, which itself descends only above 1.26667.
     * For example, os[4] = 2.0 with os[3] = 1.0 ends at 0.0.
     */
    public double splitFeature4At1_6(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 1.6)
                ? ((Double) os[4]).doubleValue() > 1.6 ? splitFeature3At1_26667(os) : Double.NaN : 0.0;
    }

    /**
     * A null or a value up to 5.65 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature6At5_65(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 5.65)
                ? ((Double) os[6]).doubleValue() > 5.65 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Only values above 96.0 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature0At96_0(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 96.0)
                ? ((Double) os[0]).doubleValue() > 96.0 ? nodeAboveFeature0At96_0(os) : Double.NaN : 1.0;
    }

    /**
     * Only values above 10.0 descend; everything else, including a null, gives 0.0.
     */
    public double splitFeature4At10_0(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 10.0)
                ? ((Double) os[4]).doubleValue() > 10.0 ? nodeAboveFeature4At10_0(os) : Double.NaN : 0.0;
    }

    /**
     * A null gives 1.0, and both sides of 127.44 descend.
     */
    public double splitFeature7At127_44(Object[] os) {
        return os[7] == null ? 1.0
                : ((Double) os[7]).doubleValue() <= 127.44 ? nodeBelowFeature7At127_44(os)
                : ((Double) os[7]).doubleValue() > 127.44 ? nodeAboveFeature7At127_44(os) : Double.NaN;
    }

    /**
     * Only values above 1.6 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature2At1_6(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 1.6)
                ? ((Double) os[2]).doubleValue() > 1.6 ? nodeAboveFeature2At1_6(os) : Double.NaN : 1.0;
    }

    /**
     * d starts at 1.0, shared by a null and by values above 143.01. Only values at or below 143.01
     * descend.
     */
    public double splitFeature10At143_01(Object[] os) {
        Object o = os[10];
        double d = 1.0;
        if (o != null) {
            if ((Double) os[10] <= 143.01) {
                d = nodeBelowFeature10At143_01(os);
            } else if (!((Double) os[10] > 143.01)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * A null gives 1.0, and both sides of 373.44 descend.
     */
    public double splitFeature10At373_44(Object[] os) {
        return os[10] == null ? 1.0
                : ((Double) os[10]).doubleValue() <= 373.44 ? nodeBelowFeature10At373_44(os)
                : ((Double) os[10]).doubleValue() > 373.44 ? nodeAboveFeature10At373_44(os) : Double.NaN;
    }

    /**
     * Only values above 93.96 descend, otherwise 0.0. splitFeature7At93_84 is a separate node on
     * the same slot with a nearly equal threshold, and the two return different things.
     */
    public double splitFeature7At93_96(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 93.96)
                ? ((Double) os[7]).doubleValue() > 93.96 ? nodeAboveFeature7At93_96(os) : Double.NaN : 0.0;
    }

    /**
     * A null or a value up to 3.8 gives 0.0, and anything greater gives 1.0.
     */
    public double splitFeature6At3_8(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.8)
                ? ((Double) os[6]).doubleValue() > 3.8 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Values above 1.9 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature6At1_9(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 1.9)
                ? ((Double) os[6]).doubleValue() > 1.9 ? nodeAboveFeature6At1_9(os) : Double.NaN : 1.0;
    }

    /**
     * Values above 4.8 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature2At4_8(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 4.8)
                ? ((Double) os[2]).doubleValue() > 4.8 ? nodeAboveFeature2At4_8(os) : Double.NaN : 0.0;
    }

    /**
     * splitFeature4At0_1B uses the same slot and threshold. The A and B suffixes separate nodes
     * with different children, not different comparisons.
     */
    public double splitFeature4At0_1A(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.1 ? nodeBelowFeature4At0_1A(os)
                : ((Double) os[4]).doubleValue() > 0.1 ? nodeAboveFeature4At0_1A(os) : Double.NaN;
    }

    /**
     * Values above 2.95 chain to splitFeature8At6_77333, which returns 1.0 when os[8] is null.
     */
    public double splitFeature2At2_95(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 2.95 ? nodeBelowFeature2At2_95(os)
                : ((Double) os[2]).doubleValue() > 2.95 ? splitFeature8At6_77333(os) : Double.NaN;
    }

    // Maps the root score to a class: [1, 2) gives 2, [2, 3) gives 3, anything else 1.
    @Override
    public int classify(Object[] os) throws Exception {
        // The tree score is the only input. Traced: 0.0 fails the first test and gives 1, 1.0
        // gives 2, and 2.0 gives 3.
        double d = evaluateTree(os);
        // 3.0 survives only when d lies in [2, 3), because the else-if assigns 1.0 to everything
        // the first test did not catch.
        double d1 = 3.0;
        if (d >= 1.0 && d < 2.0) {
            d1 = 2.0;
        } else if (!(d >= 2.0) || !(d < 3.0)) {
            d1 = 1.0;
        }
        // The cast is exact because d1 only ever holds 1.0, 2.0 or 3.0.
        return (int) d1;
    }

    /**
     * Only values above 1.26667 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature3At1_26667(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 1.26667)
                ? ((Double) os[3]).doubleValue() > 1.26667 ? nodeAboveFeature3At1_26667(os) : Double.NaN : 0.0;
    }

    /**
     * Compares exactly like splitFeature4At0_0A but leads to different children.
     */
    public double splitFeature4At0_0B(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0B(os)
                : ((Double) os[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0B(os) : Double.NaN;
    }

    /**
     * Values above 5.8 descend; a null or a smaller value gives 0.0.
     */
    public double splitFeature2At5_8(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 5.8)
                ? ((Double) os[2]).doubleValue() > 5.8 ? nodeAboveFeature2At5_8(os) : Double.NaN : 0.0;
    }

    /**
     * A missing slot 11 returns 2.0 here rather than 0.0 or 1.0, and both sides of 379.19 descend.
     */
    public double splitFeature11At379_19(Object[] os) {
        return os[11] == null ? 2.0
                : ((Double) os[11]).doubleValue() <= 379.19 ? nodeBelowFeature11At379_19(os)
                : ((Double) os[11]).doubleValue() > 379.19 ? nodeAboveFeature11At379_19(os) : Double.NaN;
    }

    /**
     * Reached from splitFeature0At1_0. A null or a value up to 58.24 gives 0.0, and anything
     * greater gives 1.0.
     */
    public double splitFeature10At58_24(Object[] os) {
        return os[10] != null && !(((Double) os[10]).doubleValue() <= 58.24)
                ? ((Double) os[10]).doubleValue() > 58.24 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 280.027 gives 1.0, and larger values give
     * 0.0.
     */
    public double splitFeature8At280_027(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 280.027)
                ? ((Double) os[8]).doubleValue() > 280.027 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 6.95 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature2At6_95(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 6.95)
                ? ((Double) os[2]).doubleValue() > 6.95 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * A null or a value at most 10.3 gives 2.0, and larger values give 0.0.
     */
    public double splitFeature4At10_3(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 10.3)
                ? ((Double) os[4]).doubleValue() > 10.3 ? 0.0 : Double.NaN : 2.0;
    }

    public double splitFeature2At8_4(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 8.4)
                ? ((Double) os[2]).doubleValue() > 8.4 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * Values above 24.8475 descend; a null or a smaller value gives 1.0.
     */
    public double splitFeature11At24_8475(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 24.8475)
                ? ((Double) os[11]).doubleValue() > 24.8475 ? nodeAboveFeature11At24_8475(os) : Double.NaN : 1.0;
    }

    /**
     * A null gives 1.0, and both sides of 3.3 descend.
     */
    public double splitFeature6At3_3(Object[] os) {
        return os[6] == null ? 1.0
                : ((Double) os[6]).doubleValue() <= 3.3 ? nodeBelowFeature6At3_3(os)
                : ((Double) os[6]).doubleValue() > 3.3 ? nodeAboveFeature6At3_3(os) : Double.NaN;
    }

    /**
     * Values above 33.0 descend. splitFeature0At33_0B makes the same comparison but ends in 0.0 or
     * 1.0 leaves.
     */
    public double splitFeature0At33_0A(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 33.0)
                ? ((Double) os[0]).doubleValue() > 33.0 ? nodeAboveFeature0At33_0A(os) : Double.NaN : 1.0;
    }

    /**
     * A null gives 1.0, and both sides of 144.26 descend.
     */
    public double splitFeature11At144_26(Object[] os) {
        return os[11] == null ? 1.0
                : ((Double) os[11]).doubleValue() <= 144.26 ? nodeBelowFeature11At144_26(os)
                : ((Double) os[11]).doubleValue() > 144.26 ? nodeAboveFeature11At144_26(os) : Double.NaN;
    }

    public double splitFeature6At3_4(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.4)
                ? ((Double) os[6]).doubleValue() > 3.4 ? nodeAboveFeature6At3_4(os) : Double.NaN : 1.0;
    }

    public double splitFeature0At10_0(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 10.0)
                ? ((Double) os[0]).doubleValue() > 10.0 ? nodeAboveFeature0At10_0(os) : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0, and both sides of 2.85 descend.
     */
    public double splitFeature2At2_85(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 2.85 ? nodeBelowFeature2At2_85(os)
                : ((Double) os[2]).doubleValue() > 2.85 ? nodeAboveFeature2At2_85(os) : Double.NaN;
    }

    /**
     * A null gives 0.0, and both sides of 1.04 descend.
     */
    public double splitFeature9At1_04(Object[] os) {
        return os[9] == null ? 0.0
                : ((Double) os[9]).doubleValue() <= 1.04 ? nodeBelowFeature9At1_04(os)
                : ((Double) os[9]).doubleValue() > 1.04 ? nodeAboveFeature9At1_04(os) : Double.NaN;
    }

    public double splitFeature11At43_46(Object[] os) {
        return os[11] == null ? 1.0
                : ((Double) os[11]).doubleValue() <= 43.46 ? nodeBelowFeature11At43_46(os)
                : ((Double) os[11]).doubleValue() > 43.46 ? nodeAboveFeature11At43_46(os) : Double.NaN;
    }

    /**
     * Tests the null alone first, so a missing slot reaches the trailing 0.0. Zero and negatives,
     * including -0.0, go below; positive values chain to splitFeature8At161_182, whose own null
     * default is also 0.0.
     */
    public double splitFeature0At0_0(Object[] os) {
        return os[0] != null
                ? ((Double) os[0]).doubleValue() <= 0.0 ? nodeBelowFeature0At0_0(os)
                : ((Double) os[0]).doubleValue() > 0.0 ? splitFeature8At161_182(os) : Double.NaN : 0.0;
    }

    /**
     * A null gives 1.0, and both sides of 6.77333 descend.
     */
    public double splitFeature8At6_77333(Object[] os) {
        return os[8] == null ? 1.0
                : ((Double) os[8]).doubleValue() <= 6.77333 ? nodeBelowFeature8At6_77333(os)
                : ((Double) os[8]).doubleValue() > 6.77333 ? nodeAboveFeature8At6_77333(os) : Double.NaN;
    }

    public double splitFeature2At1_0(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 1.0 ? nodeBelowFeature2At1_0(os)
                : ((Double) os[2]).doubleValue() > 1.0 ? nodeAboveFeature2At1_0(os) : Double.NaN;
    }

    /**
     * d starts at 0.0 for both a null and values above 4.05. Only values at or below 4.05 descend.
     */
    public double splitFeature2At4_05(Object[] os) {
        Object o = os[2];
        double d = 0.0;
        if (o != null) {
            if ((Double) os[2] <= 4.05) {
                d = nodeBelowFeature2At4_05(os);
            } else if (!((Double) os[2] > 4.05)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    public double splitFeature9At27_24(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 27.24)
                ? ((Double) os[9]).doubleValue() > 27.24 ? nodeAboveFeature9At27_24(os) : Double.NaN : 1.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 4.75 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature6At4_75(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 4.75)
                ? ((Double) os[6]).doubleValue() > 4.75 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitFeature8At161_182(Object[] os) {
        return os[8] == null ? 0.0
                : ((Double) os[8]).doubleValue() <= 161.182 ? nodeBelowFeature8At161_182(os)
                : ((Double) os[8]).doubleValue() > 161.182 ? nodeAboveFeature8At161_182(os) : Double.NaN;
    }

    public double splitFeature8At28_4622(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 28.4622)
                ? ((Double) os[8]).doubleValue() > 28.4622 ? nodeAboveFeature8At28_4622(os) : Double.NaN : 1.0;
    }

    /**
     * A null gives 0.0, values above 1.2 give 1.0, and the rest descend.
     */
    public double splitFeature5At1_2(Object[] os) {
        return os[5] == null ? 0.0
                : ((Double) os[5]).doubleValue() <= 1.2 ? nodeBelowFeature5At1_2(os)
                : ((Double) os[5]).doubleValue() > 1.2 ? 1.0 : Double.NaN;
    }

    public double splitFeature2At3_2(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 3.2)
                ? ((Double) os[2]).doubleValue() > 3.2 ? nodeAboveFeature2At3_2(os) : Double.NaN : 1.0;
    }

    /**
     * A null gives 1.0, and both sides of 106.49 descend.
     */
    public double splitFeature7At106_49(Object[] os) {
        return os[7] == null ? 1.0
                : ((Double) os[7]).doubleValue() <= 106.49 ? nodeBelowFeature7At106_49(os)
                : ((Double) os[7]).doubleValue() > 106.49 ? nodeAboveFeature7At106_49(os) : Double.NaN;
    }

    /**
     * Ends in 0.0 or 1.0 leaves rather than descending above 33.0 as splitFeature0At33_0A does.
     */
    public double splitFeature0At33_0B(Object[] os) {
        return os[0] != null && !(((Double) os[0]).doubleValue() <= 33.0)
                ? ((Double) os[0]).doubleValue() > 33.0 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitFeature5At48_7(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 48.7)
                ? ((Double) os[5]).doubleValue() > 48.7 ? nodeAboveFeature5At48_7(os) : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0, and both sides of 2.25 descend.
     */
    public double splitFeature6At2_25(Object[] os) {
        return os[6] == null ? 0.0
                : ((Double) os[6]).doubleValue() <= 2.25 ? nodeBelowFeature6At2_25(os)
                : ((Double) os[6]).doubleValue() > 2.25 ? nodeAboveFeature6At2_25(os) : Double.NaN;
    }

    /**
     * d starts at 1.0 for both a null and values above 2.2. Only values at or below 2.2 descend.
     */
    public double splitFeature3At2_2(Object[] os) {
        Object o = os[3];
        double d = 1.0;
        if (o != null) {
            if ((Double) os[3] <= 2.2) {
                d = nodeBelowFeature3At2_2(os);
            } else if (!((Double) os[3] > 2.2)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    public double splitFeature2At3_5(Object[] os) {
        return os[2] == null ? 0.0
                : ((Double) os[2]).doubleValue() <= 3.5 ? nodeBelowFeature2At3_5(os)
                : ((Double) os[2]).doubleValue() > 3.5 ? nodeAboveFeature2At3_5(os) : Double.NaN;
    }

    /**
     * A null gives 0.0, values above 6.2 give 1.0, and the rest descend.
     */
    public double splitFeature6At6_2(Object[] os) {
        return os[6] == null ? 0.0
                : ((Double) os[6]).doubleValue() <= 6.2 ? nodeBelowFeature6At6_2(os)
                : ((Double) os[6]).doubleValue() > 6.2 ? 1.0 : Double.NaN;
    }

    /**
     * Differs from splitFeature7At93_96: values above 93.84 give 1.0 directly instead of
     * descending.
     */
    public double splitFeature7At93_84(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 93.84)
                ? ((Double) os[7]).doubleValue() > 93.84 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * d starts at 0.0 for both a null and values above 0.466667. Only values at or below 0.466667
     * descend.
     */
    public double splitFeature3At0_466667(Object[] os) {
        Object o = os[3];
        double d = 0.0;
        if (o != null) {
            if ((Double) os[3] <= 0.466667) {
                d = nodeBelowFeature3At0_466667(os);
            } else if (!((Double) os[3] > 0.466667)) {
                d = Double.NaN;
            }
        }
        return d;
    }

    /**
     * A null gives 1.0 and values above 1.95 give 0.0.
     */
    public double splitFeature2At1_95(Object[] os) {
        return os[2] == null ? 1.0
                : ((Double) os[2]).doubleValue() <= 1.95 ? nodeBelowFeature2At1_95(os)
                : ((Double) os[2]).doubleValue() > 1.95 ? 0.0 : Double.NaN;
    }

    public double splitFeature7At35_89(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 35.89)
                ? ((Double) os[7]).doubleValue() > 35.89 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Shaped like splitFeature0At0_0: the null is tested alone and defaults to 0.0, whereas
     * splitFeature4At0_0A and splitFeature4At0_0B default to 1.0.
     */
    public double splitFeature4At0_0C(Object[] os) {
        return os[4] != null
                ? ((Double) os[4]).doubleValue() <= 0.0 ? nodeBelowFeature4At0_0C(os)
                : ((Double) os[4]).doubleValue() > 0.0 ? nodeAboveFeature4At0_0C(os) : Double.NaN : 0.0;
    }

    public double splitFeature3At6_4(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 6.4)
                ? ((Double) os[3]).doubleValue() > 6.4 ? 1.0 : Double.NaN : 0.0;
    }

    public double splitFeature9At68_65(Object[] os) {
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 68.65)
                ? ((Double) os[9]).doubleValue() > 68.65 ? nodeAboveFeature9At68_65(os) : Double.NaN : 1.0;
    }

    public double splitFeature6At3_5(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.5)
                ? ((Double) os[6]).doubleValue() > 3.5 ? nodeAboveFeature6At3_5(os) : Double.NaN : 1.0;
    }

    public double splitFeature6At3_15(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 3.15)
                ? ((Double) os[6]).doubleValue() > 3.15 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A null gives 0.0, values above 87.56 give 1.0, and the rest descend.
     */
    public double splitFeature7At87_56(Object[] os) {
        return os[7] == null ? 0.0
                : ((Double) os[7]).doubleValue() <= 87.56 ? nodeBelowFeature7At87_56(os)
                : ((Double) os[7]).doubleValue() > 87.56 ? 1.0 : Double.NaN;
    }

    /**
     * Same threshold as splitFeature4At0_1A, but values above 0.1 end at 0.0 instead of
     * descending.
     */
    public double splitFeature4At0_1B(Object[] os) {
        return os[4] == null ? 1.0
                : ((Double) os[4]).doubleValue() <= 0.1 ? nodeBelowFeature4At0_1B(os)
                : ((Double) os[4]).doubleValue() > 0.1 ? 0.0 : Double.NaN;
    }

    public double splitFeature10At59_01(Object[] os) {
        return os[10] != null && !(((Double) os[10]).doubleValue() <= 59.01)
                ? ((Double) os[10]).doubleValue() > 59.01 ? nodeAboveFeature10At59_01(os) : Double.NaN : 1.0;
    }

    public double splitFeature2At9_0(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 9.0)
                ? ((Double) os[2]).doubleValue() > 9.0 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The leaves are reversed: a null or a value up to 1.85 gives 1.0, and larger values give 0.0.
     */
    public double splitFeature6At1_85(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 1.85)
                ? ((Double) os[6]).doubleValue() > 1.85 ? 0.0 : Double.NaN : 1.0;
    }

    public double splitFeature5At7_3(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 7.3)
                ? ((Double) os[5]).doubleValue() > 7.3 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * A null gives 1.0, values above 115.0 give 0.0, and the rest descend.
     */
    public double splitFeature0At115_0(Object[] os) {
        return os[0] == null ? 1.0
                : ((Double) os[0]).doubleValue() <= 115.0 ? nodeBelowFeature0At115_0(os)
                : ((Double) os[0]).doubleValue() > 115.0 ? 0.0 : Double.NaN;
    }

    /**
     * Values above 14.01 descend; a null or a smaller value gives 0.0. Reading os[11] requires an
     * array of at least 12 elements.
     */
    public double splitFeature11At14_01(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 14.01)
                ? ((Double) os[11]).doubleValue() > 14.01 ? nodeAboveFeature11At14_01(os) : Double.NaN : 0.0;
    }
}
