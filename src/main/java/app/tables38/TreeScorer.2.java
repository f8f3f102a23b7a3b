/*
 * Computes a class score for one row of boxed Double features, reading slots 0 through 11, by
 * walking through threshold nodes. Each public method reads one array slot and compares it to a
 * fixed constant with an inclusive less-or-equal test. It then either returns a leaf value of 0.0,
 * 1.0 or 2.0 or passes the same array to another node method, so control flows down a chain of
 * calls. The array is the only shared state and is only read, never written. No node keeps fields
 * or depends on call order, so any node can be entered directly, and its result depends only on
 * the slots visited along its path.
 */
package app.tables38;

// Each method is one decision-tree node: it compares a single feature against a threshold and
// either returns a class score or descends into the next node. A missing feature takes the
// node's default result; a NaN feature yields NaN.
public class TreeScorer implements ArrayTask {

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
			((Double)features[4] <= 3.4 ? splitOnF6At1p95(features) :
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
				((Double)features[9] > 5.69 ? splitOnF6At46Point65(features) : Double.NaN)) : 0.0;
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
				((Double)features[7] > 22.7875 ? splitOnF9At36Point04(features) : Double.NaN)) : 0.0;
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
}
