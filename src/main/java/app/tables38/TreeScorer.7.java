/*
 * Scores a feature row, an Object array indexed by feature position, through threshold nodes. Each
 * node reads one slot, casts it to Double, and then either returns a leaf value (0.0, 1.0 or 2.0)
 * or passes the same row to another node. Nodes chain by direct calls, so scoring a subtree is a
 * walk down the call chain with the row passed unchanged and no state kept on the object. Any node
 * can be entered directly to score from that point, and the result depends only on the slots read
 * along the path taken.
 */
package app.tables38;

/**
 * Decision-tree nodes over a feature row. Each node tests one feature against a
 * threshold: a missing feature yields the node's default, a NaN feature yields NaN.
 */
public class TreeScorer implements ArrayTask {

    /**
     * The cut is 110.41, not the 110 in the name. A value of exactly 110.41 goes to
     * belowFeature10At110_41 because the test is <=, while 110.42 returns the leaf 0.0.
     */
    public double splitFeature10At110(Object[] r) {
        Object o10 = r[10];
        // The null check has to come before the cast, because unboxing a null Double would throw
        // NullPointerException instead of returning the node's default.
        if (o10 == null) return 0.0;
        // The slot must hold a Double. An Integer or String there throws ClassCastException rather
        // than being compared, and a row too short for the index throws
        // ArrayIndexOutOfBoundsException.
        double v10 = (Double) r[10];
        if (v10 <= 110.41) { return belowFeature10At110_41(r); }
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
    public double splitFeature7At135_24(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 135.24) { return belowFeature7At135_24(r); }
        if (v7 > 135.24) { return 1.0; }
        return Double.NaN;
    }

    /**
     * The cut is 110.427 despite the name. A missing slot 11 scores 1.0, the same leaf as values
     * above the cut, so only present values at most 110.427 reach belowFeature11At110_427.
     */
    public double splitFeature11At110(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 110.427) { return belowFeature11At110_427(r); }
        if (v11 > 110.427) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate, so this node returns a value of its own only when slot 11 is null (0.0)
     * or NaN.
     */
    public double splitFeature11At48_21(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 48.21) { return belowFeature11At48_21(r); }
        if (v11 > 48.21) { return aboveFeature11At48_21(r); }
        return Double.NaN;
    }

    /**
     * The cut is 55.36 despite the name. A missing slot and values up to 55.36 both return 1.0,
     * and only larger values go on to aboveFeature8At55_36. splitFeature4At5_9 enters here when
     * slot 4 is at most 5.9.
     */
    public double splitFeature8At55(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) r[8];
        if (v8 <= 55.36) { return 1.0; }
        if (v8 > 55.36) { return aboveFeature8At55_36(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 and values at most 139.387 share the leaf 1.0. For example, 139.4 goes to
     * aboveFeature11At139_387, while 139.387 stops here with 1.0.
     */
    public double splitFeature11At139_387(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 139.387) { return 1.0; }
        if (v11 > 139.387) { return aboveFeature11At139_387(r); }
        return Double.NaN;
    }

    /**
     * The cut is 2.1, not 2. For example, 2.1 goes to belowFeature4At2_1, while 2.2 and a missing
     * slot both return 0.0.
     */
    public double splitFeature4At2(Object[] r) {
        Object o4 = r[4];
        if (o4 == null) return 0.0;
        double v4 = (Double) r[4];
        if (v4 <= 2.1) { return belowFeature4At2_1(r); }
        if (v4 > 2.1) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A pure leaf node: slot 6 at most 34.4 or missing gives 0.0, and above gives 1.0.
     * splitFeature11At1096_33 sends rows here when slot 11 exceeds 1096.33.
     */
    public double splitFeature6At34_4(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 34.4) { return 0.0; }
        if (v6 > 34.4) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 2 and values up to 1.65 both return 0.0. Only values strictly above 1.65,
     * such as 1.66, reach aboveFeature2At1_65.
     */
    public double splitFeature2At1_65(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 1.65) { return 0.0; }
        if (v2 > 1.65) { return aboveFeature2At1_65(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7, so only a null slot (0.0) or NaN ends the walk at this node.
     */
    public double splitFeature7At845_347(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 845.347) { return belowFeature7At845_347(r); }
        if (v7 > 845.347) { return aboveFeature7At845_347(r); }
        return Double.NaN;
    }

    /**
     * Above 1096.33 the row is re-tested on slot 6 by splitFeature6At34_4. For example, slot 11 =
     * 2000 with slot 6 = 40 returns 1.0, and with slot 6 null it returns 0.0. A missing slot 11
     * returns 1.0 without reading slot 6.
     */
    public double splitFeature11At1096_33(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 1096.33) { return belowFeature11At1096_33(r); }
        if (v11 > 1096.33) { return splitFeature6At34_4(r); }
        return Double.NaN;
    }

    /**
     * The cut is 36.8. Values at or below it continue to splitFeature6At1_7, which reads slot 6;
     * values above it and a missing slot return 1.0 without reading slot 6.
     */
    public double splitFeature9At36(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 1.0;
        double v9 = (Double) r[9];
        if (v9 <= 36.8) { return splitFeature6At1_7(r); }
        if (v9 > 36.8) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 0. For any non-NaN value or null, its result is 1.0 minus that of
     * flagFeature0Above33. For example, 33 gives 1.0 here and 0.0 there, 34 gives 0.0 here and 1.0
     * there, and null gives 1.0 here and 0.0 there.
     */
    public double flagFeature0AtMost33(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) r[0];
        if (v0 <= 33.0) { return 1.0; }
        if (v0 > 33.0) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values above 104.04 and a missing slot 9 both give 0.0. Only present values at most 104.04
     * continue to belowFeature9At104_04.
     */
    public double splitFeature9At104_04(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 104.04) { return belowFeature9At104_04(r); }
        if (v9 > 104.04) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. The test is strict, so 0.05 itself gives 0.0 and 0.06 gives 1.0.
     */
    public double splitFeature2At0_05(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 0.05) { return 0.0; }
        if (v2 > 0.05) { return 1.0; }
        return Double.NaN;
    }

    /**
     * The cut is 172.64 despite the name. A value of 172.64 returns 0.0, and 172.65 goes to
     * aboveFeature9At172_64.
     */
    public double splitFeature9At172(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 172.64) { return 0.0; }
        if (v9 > 172.64) { return aboveFeature9At172_64(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 11 strictly above 88.31 reach aboveFeature11At88_31; a missing slot
     * scores 0.0 like the low side.
     */
    public double splitFeature11At88_31(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 88.31) { return 0.0; }
        if (v11 > 88.31) { return aboveFeature11At88_31(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 6 scores 1.0, while any present value above 4.9 scores 0.0, so null and large
     * values do not share a leaf here.
     */
    public double splitFeature6At4_9(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) r[6];
        if (v6 <= 4.9) { return belowFeature6At4_9(r); }
        if (v6 > 4.9) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 3 at 2.86667; only null (0.0) and NaN end here.
     */
    public double splitFeature3At2_86667(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) r[3];
        if (v3 <= 2.86667) { return belowFeature3At2_86667(r); }
        if (v3 > 2.86667) { return aboveFeature3At2_86667(r); }
        return Double.NaN;
    }

    /**
     * Shares its null result and below-side result of 1.0 with flagFeature0AtMost33. It differs
     * only in sending values above 33 to aboveFeature0At33 instead of returning 0.0.
     */
    public double splitFeature0At33(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) r[0];
        if (v0 <= 33.0) { return 1.0; }
        if (v0 > 33.0) { return aboveFeature0At33(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 2 above 26.8 go further; for example, 26.8 itself returns 0.0.
     */
    public double splitFeature2At26_8(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 26.8) { return 0.0; }
        if (v2 > 26.8) { return aboveFeature2At26_8(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 3: values at most 0.2 and a missing slot give 1.0. For example, 0.21
     * gives 0.0.
     */
    public double splitFeature3At0_2(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) r[3];
        if (v3 <= 0.2) { return 1.0; }
        if (v3 > 0.2) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. Compare splitFeature11At96_1275, whose leaves are the other way
     * round: there, at most the cut gives 1.0.
     */
    public double splitFeature11At97_1475(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 97.1475) { return 0.0; }
        if (v11 > 97.1475) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Reached from splitFeature8At106_222 only when slot 8 exceeds 106.222. On that path the slot
     * is present, so this node's null default of 1.0 does not apply there, and values in (106.222,
     * 157.262] go to belowFeature8At157_262.
     */
    public double splitFeature8At157_262(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) r[8];
        if (v8 <= 157.262) { return belowFeature8At157_262(r); }
        if (v8 > 157.262) { return aboveFeature8At157_262(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 3 at 1.33333. A missing slot returns 1.0 directly.
     */
    public double splitFeature3At1_33333(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) r[3];
        if (v3 <= 1.33333) { return belowFeature3At1_33333(r); }
        if (v3 > 1.33333) { return aboveFeature3At1_33333(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 scores 1.0, but a present value above 72.95 scores 0.0.
     */
    public double splitFeature11At72_95(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 72.95) { return belowFeature11At72_95(r); }
        if (v11 > 72.95) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Entered from splitFeature9At36 when slot 9 is at most 36.8. A slot 6 value at most 1.7 then
     * goes to belowFeature6At1_7, and anything larger gives 0.0.
     */
    public double splitFeature6At1_7(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) r[6];
        if (v6 <= 1.7) { return belowFeature6At1_7(r); }
        if (v6 > 1.7) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 5; a missing slot returns 0.0.
     */
    public double splitFeature5At17_2(Object[] r) {
        Object o5 = r[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) r[5];
        if (v5 <= 17.2) { return belowFeature5At17_2(r); }
        if (v5 > 17.2) { return aboveFeature5At17_2(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 11 at 123.49; a missing slot returns 1.0.
     */
    public double splitFeature11At123_49(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 123.49) { return belowFeature11At123_49(r); }
        if (v11 > 123.49) { return aboveFeature11At123_49(r); }
        return Double.NaN;
    }

    /**
     * A missing slot and values up to 22.26 share the leaf 1.0. For example, 22.27 goes to
     * aboveFeature11At22_26.
     */
    public double splitFeature11At22_26(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 22.26) { return 1.0; }
        if (v11 > 22.26) { return aboveFeature11At22_26(r); }
        return Double.NaN;
    }

    /**
     * The cut is 3.9, not 3. For example, 3.9 goes to belowFeature6At3_9 and 3.95 to
     * aboveFeature6At3_9; a missing slot returns 0.0.
     */
    public double splitFeature6At3(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 3.9) { return belowFeature6At3_9(r); }
        if (v6 > 3.9) { return aboveFeature6At3_9(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 8 at 17.7333; a missing slot returns 0.0.
     */
    public double splitFeature8At17_7333(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) r[8];
        if (v8 <= 17.7333) { return belowFeature8At17_7333(r); }
        if (v8 > 17.7333) { return aboveFeature8At17_7333(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 returns 1.0, and values above 18.3 return 0.0. Only present values at most
     * 18.3 go to belowFeature2At18_3.
     */
    public double splitFeature2At18_3(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 18.3) { return belowFeature2At18_3(r); }
        if (v2 > 18.3) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 11 at 100.96; a missing slot returns 1.0.
     */
    public double splitFeature11At100_96(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 100.96) { return belowFeature11At100_96(r); }
        if (v11 > 100.96) { return aboveFeature11At100_96(r); }
        return Double.NaN;
    }

    /**
     * The cut is zero, so 0.0, -0.0 and negative values return 0.0. Only strictly positive values,
     * such as 0.001, reach aboveFeature3At0.
     */
    public double splitFeature3At0(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) r[3];
        if (v3 <= 0.0) { return 0.0; }
        if (v3 > 0.0) { return aboveFeature3At0(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 7 strictly above 56.56 go further; a missing slot returns 0.0.
     */
    public double splitFeature7At56_56(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 56.56) { return 0.0; }
        if (v7 > 56.56) { return aboveFeature7At56_56(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 3. When reached from splitFeature3At0_6, slot 3 is present and at most
     * 0.6. On that path, values in (0.266667, 0.6] give 1.0 and the rest give 0.0.
     */
    public double splitFeature3At0_266667(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 0.0;
        double v3 = (Double) r[3];
        if (v3 <= 0.266667) { return 0.0; }
        if (v3 > 0.266667) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 557.747; a missing slot returns 0.0.
     */
    public double splitFeature7At557_747(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 557.747) { return belowFeature7At557_747(r); }
        if (v7 > 557.747) { return aboveFeature7At557_747(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. For example, 1.25 gives 0.0 and 1.3 gives 1.0.
     */
    public double splitFeature2At1_25(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 1.25) { return 0.0; }
        if (v2 > 1.25) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 2 above 18.05 reach aboveFeature2At18_05.
     */
    public double splitFeature2At18_05(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 18.05) { return 0.0; }
        if (v2 > 18.05) { return aboveFeature2At18_05(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 6 above 4.35 reach aboveFeature6At4_35; a missing slot or 4.35 itself
     * gives 0.0.
     */
    public double splitFeature6At4_35(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 4.35) { return 0.0; }
        if (v6 > 4.35) { return aboveFeature6At4_35(r); }
        return Double.NaN;
    }

    /**
     * Above 106.222 the row passes to splitFeature8At157_262, which reads slot 8 again with a
     * second cut. For example, 130 reaches belowFeature8At157_262, and 200 reaches
     * aboveFeature8At157_262.
     */
    public double splitFeature8At106_222(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) r[8];
        if (v8 <= 106.222) { return belowFeature8At106_222(r); }
        if (v8 > 106.222) { return splitFeature8At157_262(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 11 above 100.1 go further; compare splitFeature11At100_96, which has a
     * nearby cut and the opposite null default.
     */
    public double splitFeature11At100_1(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 100.1) { return 0.0; }
        if (v11 > 100.1) { return aboveFeature11At100_1(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 5 above 36.6 reach aboveFeature5At36_6.
     */
    public double splitFeature5At36_6(Object[] r) {
        Object o5 = r[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) r[5];
        if (v5 <= 36.6) { return 0.0; }
        if (v5 > 36.6) { return aboveFeature5At36_6(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 scores 1.0, while values above 32.95 score 0.0.
     */
    public double splitFeature2At32_95(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 32.95) { return belowFeature2At32_95(r); }
        if (v2 > 32.95) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. For example, 160.527 gives 0.0 and 161 gives 1.0.
     */
    public double splitFeature11At160_527(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 160.527) { return 0.0; }
        if (v11 > 160.527) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6. For example, 0.3 gives 0.0 and 0.31 gives 1.0.
     */
    public double splitFeature6At0_3(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 0.3) { return 0.0; }
        if (v6 > 0.3) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Above 164.527 the decision moves to slot 0 via splitFeature0At3. For example, slot 11 = 200
     * with slot 0 null returns 0.0 from that node's null default.
     */
    public double splitFeature11At164_527(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 0.0;
        double v11 = (Double) r[11];
        if (v11 <= 164.527) { return belowFeature11At164_527(r); }
        if (v11 > 164.527) { return splitFeature0At3(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 7 above 71.86 go further; a missing slot returns 0.0.
     */
    public double splitFeature7At71_86(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 71.86) { return 0.0; }
        if (v7 > 71.86) { return aboveFeature7At71_86(r); }
        return Double.NaN;
    }

    /**
     * Only values of slot 10 above 100.05 reach aboveFeature10At100_05.
     */
    public double splitFeature10At100_05(Object[] r) {
        Object o10 = r[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) r[10];
        if (v10 <= 100.05) { return 0.0; }
        if (v10 > 100.05) { return aboveFeature10At100_05(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 7 scores 1.0, while values above 134.89 score 0.0.
     */
    public double splitFeature7At134_89(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 1.0;
        double v7 = (Double) r[7];
        if (v7 <= 134.89) { return belowFeature7At134_89(r); }
        if (v7 > 134.89) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 3. A missing slot and values up to 40.8667 give 1.0.
     */
    public double splitFeature3At40_8667(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) r[3];
        if (v3 <= 40.8667) { return 1.0; }
        if (v3 > 40.8667) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 3 scores 1.0, and values above 1.13333 score 0.0.
     */
    public double splitFeature3At1_13333(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) r[3];
        if (v3 <= 1.13333) { return belowFeature3At1_13333(r); }
        if (v3 > 1.13333) { return 0.0; }
        return Double.NaN;
    }

    /**
     * At most 0.6, the row goes to splitFeature3At0_266667, which reads the same slot again with a
     * lower cut. For example, 0.4 yields 1.0 and 0.2 yields 0.0, while 0.7 goes to
     * aboveFeature3At0_6.
     */
    public double splitFeature3At0_6(Object[] r) {
        Object o3 = r[3];
        if (o3 == null) return 1.0;
        double v3 = (Double) r[3];
        if (v3 <= 0.6) { return splitFeature3At0_266667(r); }
        if (v3 > 0.6) { return aboveFeature3At0_6(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 6 scores 1.0, while values above 2.8 score 0.0.
     */
    public double splitFeature6At2_8(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) r[6];
        if (v6 <= 2.8) { return belowFeature6At2_8(r); }
        if (v6 > 2.8) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 10 above 133.09 reach aboveFeature10At133_09.
     */
    public double splitFeature10At133_09(Object[] r) {
        Object o10 = r[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) r[10];
        if (v10 <= 133.09) { return 0.0; }
        if (v10 > 133.09) { return aboveFeature10At133_09(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 129.727; a missing slot returns 0.0.
     */
    public double splitFeature7At129_727(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 129.727) { return belowFeature7At129_727(r); }
        if (v7 > 129.727) { return aboveFeature7At129_727(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 11. For example, 96.1275 gives 1.0 and 96.2 gives 0.0.
     */
    public double splitFeature11At96_1275(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 96.1275) { return 1.0; }
        if (v11 > 96.1275) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 7. A missing slot and values up to 117.56 give 1.0.
     */
    public double splitFeature7At117_56(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 1.0;
        double v7 = (Double) r[7];
        if (v7 <= 117.56) { return 1.0; }
        if (v7 > 117.56) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2. A missing slot and values up to 11.65 give 1.0.
     */
    public double splitFeature2At11_65(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 11.65) { return 1.0; }
        if (v2 > 11.65) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 6 and values up to 2.0 share the leaf 1.0. For example, 2.01 goes to
     * aboveFeature6At2.
     */
    public double splitFeature6At2(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) r[6];
        if (v6 <= 2.0) { return 1.0; }
        if (v6 > 2.0) { return aboveFeature6At2(r); }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 9 at 35.76; a missing slot returns 0.0.
     */
    public double splitFeature9At35_76(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 35.76) { return belowFeature9At35_76(r); }
        if (v9 > 35.76) { return aboveFeature9At35_76(r); }
        return Double.NaN;
    }

    /**
     * Values of slot 6 above 5.85 give 1.0, but a missing slot gives 0.0.
     */
    public double splitFeature6At5_85(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 5.85) { return belowFeature6At5_85(r); }
        if (v6 > 5.85) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 9 above 63.05 reach aboveFeature9At63_05.
     */
    public double splitFeature9At63_05(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 63.05) { return 0.0; }
        if (v9 > 63.05) { return aboveFeature9At63_05(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 5 and values up to 1.7 give 1.0.
     */
    public double splitFeature5At1_7(Object[] r) {
        Object o5 = r[5];
        if (o5 == null) return 1.0;
        double v5 = (Double) r[5];
        if (v5 <= 1.7) { return 1.0; }
        if (v5 > 1.7) { return aboveFeature5At1_7(r); }
        return Double.NaN;
    }

    /**
     * Uses the same slot and cut as splitFeature0At4, but differs from it. Here a missing slot and
     * values at most 4 give 0.0, and values above 4 go to gatedAboveFeature0At4 rather than
     * aboveFeature0At4.
     */
    public double splitFeature0Above4(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) r[0];
        if (v0 <= 4.0) { return 0.0; }
        if (v0 > 4.0) { return gatedAboveFeature0At4(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. A missing slot and values up to 277.2 give 1.0.
     */
    public double splitFeature10At277_2(Object[] r) {
        Object o10 = r[10];
        if (o10 == null) return 1.0;
        double v10 = (Double) r[10];
        if (v10 <= 277.2) { return 1.0; }
        if (v10 > 277.2) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 7 at 114.61; a missing slot returns 0.0.
     */
    public double splitFeature7At114_61(Object[] r) {
        Object o7 = r[7];
        if (o7 == null) return 0.0;
        double v7 = (Double) r[7];
        if (v7 <= 114.61) { return belowFeature7At114_61(r); }
        if (v7 > 114.61) { return aboveFeature7At114_61(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 2 and values up to 2.0 give 1.0.
     */
    public double splitFeature2At2(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 2.0) { return 1.0; }
        if (v2 > 2.0) { return aboveFeature2At2(r); }
        return Double.NaN;
    }

    /**
     * A leaf node, the complement of flagFeature0AtMost33 for null and every number. Both nodes
     * return NaN for NaN.
     */
    public double flagFeature0Above33(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) r[0];
        if (v0 <= 33.0) { return 0.0; }
        if (v0 > 33.0) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. For example, 479.84 gives 0.0 and 480 gives 1.0.
     */
    public double splitFeature10At479_84(Object[] r) {
        Object o10 = r[10];
        if (o10 == null) return 0.0;
        double v10 = (Double) r[10];
        if (v10 <= 479.84) { return 0.0; }
        if (v10 > 479.84) { return 1.0; }
        return Double.NaN;
    }

    /**
     * One of two nodes with a 2.0 leaf, so results are not limited to 0 and 1. A missing slot 4 or
     * a value at most 7.5 gives 2.0, and a value above 7.5 gives 0.0.
     */
    public double splitFeature4At7_5(Object[] r) {
        Object o4 = r[4];
        if (o4 == null) return 2.0;
        double v4 = (Double) r[4];
        if (v4 <= 7.5) { return 2.0; }
        if (v4 > 7.5) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 5 at 1.8; a missing slot returns 1.0.
     */
    public double splitFeature5At1_8(Object[] r) {
        Object o5 = r[5];
        if (o5 == null) return 1.0;
        double v5 = (Double) r[5];
        if (v5 <= 1.8) { return belowFeature5At1_8(r); }
        if (v5 > 1.8) { return aboveFeature5At1_8(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 2 at zero. Only strictly positive values give 1.0; 0.0 and -0.0 give
     * 0.0.
     */
    public double splitFeature2At0(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 0.0;
        double v2 = (Double) r[2];
        if (v2 <= 0.0) { return 0.0; }
        if (v2 > 0.0) { return 1.0; }
        return Double.NaN;
    }

    /**
     * Only values of slot 6 above 1.8 reach aboveFeature6At1_8.
     */
    public double splitFeature6At1_8(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 1.8) { return 0.0; }
        if (v6 > 1.8) { return aboveFeature6At1_8(r); }
        return Double.NaN;
    }

    /**
     * At most 5.9 on slot 4, the row moves to splitFeature8At55 on slot 8. For example, slot 4 = 5
     * with slot 8 = 50 gives 1.0.
     */
    public double splitFeature4At5_9(Object[] r) {
        Object o4 = r[4];
        if (o4 == null) return 0.0;
        double v4 = (Double) r[4];
        if (v4 <= 5.9) { return splitFeature8At55(r); }
        if (v4 > 5.9) { return aboveFeature4At5_9(r); }
        return Double.NaN;
    }

    /**
     * A missing slot 11 scores 1.0, while values above 530.628 score 0.0.
     */
    public double splitFeature11At530_628(Object[] r) {
        Object o11 = r[11];
        if (o11 == null) return 1.0;
        double v11 = (Double) r[11];
        if (v11 <= 530.628) { return belowFeature11At530_628(r); }
        if (v11 > 530.628) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate, and a missing slot 0 gives 1.0. Compare splitFeature0Above4, whose null
     * and below results differ.
     */
    public double splitFeature0At4(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 1.0;
        double v0 = (Double) r[0];
        if (v0 <= 4.0) { return belowFeature0At4(r); }
        if (v0 > 4.0) { return aboveFeature0At4(r); }
        return Double.NaN;
    }

    /**
     * Values of slot 9 above 35.56 and a missing slot both give 0.0.
     */
    public double splitFeature9At35_56(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 35.56) { return belowFeature9At35_56(r); }
        if (v9 > 35.56) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values of slot 5 above 3.0 and a missing slot both give 0.0.
     */
    public double splitFeature5At3(Object[] r) {
        Object o5 = r[5];
        if (o5 == null) return 0.0;
        double v5 = (Double) r[5];
        if (v5 <= 3.0) { return belowFeature5At3(r); }
        if (v5 > 3.0) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Values of slot 8 above 127.316 and a missing slot both give 0.0.
     */
    public double splitFeature8At127_316(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 0.0;
        double v8 = (Double) r[8];
        if (v8 <= 127.316) { return belowFeature8At127_316(r); }
        if (v8 > 127.316) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6. A missing slot and values up to 38.5 give 1.0.
     */
    public double splitFeature6At38_5(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 1.0;
        double v6 = (Double) r[6];
        if (v6 <= 38.5) { return 1.0; }
        if (v6 > 38.5) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6 that gives 0.0 or 2.0 but never 1.0. For example, 10.25 gives 0.0 and
     * 10.3 gives 2.0.
     */
    public double splitFeature6At10_25(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 10.25) { return 0.0; }
        if (v6 > 10.25) { return 2.0; }
        return Double.NaN;
    }

    /**
     * Both sides delegate on slot 2 at 16.05; a missing slot returns 1.0.
     */
    public double splitFeature2At16_05(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 16.05) { return belowFeature2At16_05(r); }
        if (v2 > 16.05) { return aboveFeature2At16_05(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 9. For example, 1.05 gives 0.0 and 1.1 gives 1.0.
     */
    public double splitFeature9At1_05(Object[] r) {
        Object o9 = r[9];
        if (o9 == null) return 0.0;
        double v9 = (Double) r[9];
        if (v9 <= 1.05) { return 0.0; }
        if (v9 > 1.05) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 8 scores 1.0, while values above 42.0889 score 0.0.
     */
    public double splitFeature8At42_0889(Object[] r) {
        Object o8 = r[8];
        if (o8 == null) return 1.0;
        double v8 = (Double) r[8];
        if (v8 <= 42.0889) { return belowFeature8At42_0889(r); }
        if (v8 > 42.0889) { return 0.0; }
        return Double.NaN;
    }

    /**
     * Entered from splitFeature11At164_527 when slot 11 exceeds 164.527. Here the row is split on
     * slot 0 at 3.0, and a missing slot returns 0.0.
     */
    public double splitFeature0At3(Object[] r) {
        Object o0 = r[0];
        if (o0 == null) return 0.0;
        double v0 = (Double) r[0];
        if (v0 <= 3.0) { return belowFeature0At3(r); }
        if (v0 > 3.0) { return aboveFeature0At3(r); }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 10. A missing slot and values up to 78.09 give 1.0.
     */
    public double splitFeature10At78_09(Object[] r) {
        Object o10 = r[10];
        if (o10 == null) return 1.0;
        double v10 = (Double) r[10];
        if (v10 <= 78.09) { return 1.0; }
        if (v10 > 78.09) { return 0.0; }
        return Double.NaN;
    }

    /**
     * A missing slot 2 and values above 2.6 both give 1.0. Only present values at most 2.6 reach
     * belowFeature2At2_6.
     */
    public double splitFeature2At2_6(Object[] r) {
        Object o2 = r[2];
        if (o2 == null) return 1.0;
        double v2 = (Double) r[2];
        if (v2 <= 2.6) { return belowFeature2At2_6(r); }
        if (v2 > 2.6) { return 1.0; }
        return Double.NaN;
    }

    /**
     * A leaf node on slot 6. For example, 1.95 gives 0.0 and 2.0 gives 1.0.
     */
    public double splitFeature6At1_95(Object[] r) {
        Object o6 = r[6];
        if (o6 == null) return 0.0;
        double v6 = (Double) r[6];
        if (v6 <= 1.95) { return 0.0; }
        if (v6 > 1.95) { return 1.0; }
        return Double.NaN;
    }
}
