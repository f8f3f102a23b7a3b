/*
 * Scores one input row, an Object[] whose used slots hold Double feature values at indexes 0 to
 * 11, by walking a decision tree in which every node is a public method. Each node takes the same
 * array and either returns a leaf or passes the array, unchanged, to exactly one child method. The
 * class holds no fields and none of these nodes writes to the array, so the nodes share nothing
 * but the row and calls do not affect one another. Every node keeps the same order of tests: null
 * first, then a cast with a <= test, then a > test, then a NaN fallback. A node reading index k
 * needs an array of length at least k + 1.
 */
package app.tables38;

/**
 * Decision-tree nodes over one input row. Each node compares one feature of the row
 * with a threshold and returns a leaf value or the result of a child node; a missing
 * feature takes the node's default leaf, and a NaN feature yields NaN.
 */
public class TreeScorer implements ArrayTask {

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
