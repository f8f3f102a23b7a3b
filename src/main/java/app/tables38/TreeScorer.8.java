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
package app.tables38;

/**
 * Decision-tree nodes: each method tests one feature of the input array against a threshold
 * and returns a leaf value or the result of the next node. A missing feature takes the
 * node's default value.
 */
public class TreeScorer implements ArrayTask {

	/**
	 * The preset value of a covers two cases: slot 7 being null, and slot 7 exceeding 66.16. So
	 * the missing case and the high side share the leaf 0.0. For example, 70.0 skips both inner
	 * branches and returns 0.0, while 66.16 itself reaches splitFeature7At66_16Low.
	 */
	public double splitFeature7At66_16(Object [] x) {
		// o is used only for the null test. The comparisons re-read x[7] and cast it to Double, so
		// a non-null element of any other type throws ClassCastException, and an array shorter
		// than eight entries throws ArrayIndexOutOfBoundsException.
		Object o = x[7];
		double a = 0.0;
		if(o!=null){
			// The else-if that follows can only be true for NaN. Any other Double is either <= or
			// > the threshold, but NaN fails both comparisons, so NaN overwrites the default
			// instead of falling through to it.
			if((Double) x[7] <= 66.16) {
		a = splitFeature7At66_16Low(x);
		} else if(!((Double) x[7] > 66.16)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * Same shape as the slot-7 node but with default 1.0, so a null slot 10 and a value above
	 * 165.09, such as 200.0, both score 1.0.
	 */
	public double splitFeature10At165_09(Object [] x) {
		Object o = x[10];
		double a = 1.0;
		if(o!=null){
			if((Double) x[10] <= 165.09) {
		a = splitFeature10At165_09Low(x);
		} else if(!((Double) x[10] > 165.09)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The conditional chain tests null first, then <= 5.25, then > 5.25. The final arm yields NaN
	 * only for a NaN input, because every other Double satisfies one of the two comparisons. For
	 * example, 5.25 goes to splitFeature2At5_25Low and 5.26 goes to splitFeature2At5_25High.
	 */
	public double splitFeature2At5_25(Object [] x) {
		return x[2] == null ? 0.0
				: ( (Double) x[2] <= 5.25 ? splitFeature2At5_25Low(x)
						: ( (Double) x[2] > 5.25 ? splitFeature2At5_25High(x) : Double.NaN ));
	}

	/**
	 * Slot 3 at or below 12.2667 continues in splitFeature3At12_2667Low, and above it the node
	 * returns the leaf 0.0. A null slot scores 2.0, which differs from the leaf on the high side.
	 */
	public double splitFeature3At12_2667(Object [] x) {
		return x[3] == null ? 2.0
				: ( (Double) x[3] <= 12.2667 ? splitFeature3At12_2667Low(x)
						: ( (Double) x[3] > 12.2667 ? 0.0 : Double.NaN ));
	}

	/**
	 * Only values above 2.0 descend further. The value 2.0 itself and null both give 1.0.
	 */
	public double splitFeature6At2_0(Object [] x) {
		return x[6] == null ? 1.0
				: ( (Double) x[6] <= 2.0 ? 1.0
						: ( (Double) x[6] > 2.0 ? splitFeature6At2_0High(x) : Double.NaN ));
	}

	/**
	 * A pure leaf node with no further calls: null or 170.24 and below give 1.0, and anything
	 * larger gives 0.0.
	 */
	public double splitFeature8At170_24(Object [] x) {
		return x[8] == null ? 1.0
				: ( (Double) x[8] <= 170.24 ? 1.0
						: ( (Double) x[8] > 170.24 ? 0.0 : Double.NaN ));
	}

	public double splitFeature0At10_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 10.0 ? splitFeature0At10_0Low(x)
						: ( (Double) x[0] > 10.0 ? splitFeature0At10_0High(x) : Double.NaN ));
	}

	public double splitFeature2At0_15(Object [] x) {
		Object o = x[2];
		double a = 0.0;
		if(o!=null){
			if((Double) x[2] <= 0.15) {
		a = splitFeature2At0_15Low(x);
		} else if(!((Double) x[2] > 0.15)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature6At11_75(Object [] x) {
		return x[6] == null ? 0.0
				: ( (Double) x[6] <= 11.75 ? 0.0
						: ( (Double) x[6] > 11.75 ? 1.0 : Double.NaN ));
	}

	public double splitFeature7At49_29(Object [] x) {
		return x[7] == null ? 0.0
				: ( (Double) x[7] <= 49.29 ? splitFeature7At49_29Low(x)
						: ( (Double) x[7] > 49.29 ? splitFeature7At49_29High(x) : Double.NaN ));
	}

	public double splitFeature8At47_0489(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 47.0489 ? splitFeature8At47_0489Low(x)
						: ( (Double) x[8] > 47.0489 ? splitFeature8At47_0489High(x) : Double.NaN ));
	}

	/**
	 * Slot 9 at 34.04 or below and a null slot both give 2.0. Only larger values reach
	 * splitFeature9At34_04High.
	 */
	public double splitFeature9At34_04(Object [] x) {
		return x[9] == null ? 2.0
				: ( (Double) x[9] <= 34.04 ? 2.0
						: ( (Double) x[9] > 34.04 ? splitFeature9At34_04High(x) : Double.NaN ));
	}

	public double splitFeature7At32_11(Object [] x) {
		return x[7] == null ? 0.0
				: ( (Double) x[7] <= 32.11 ? 0.0
						: ( (Double) x[7] > 32.11 ? splitFeature7At32_11High(x) : Double.NaN ));
	}

	public double splitFeature11At36_7475(Object [] x) {
		return x[11] == null ? 1.0
				: ( (Double) x[11] <= 36.7475 ? 1.0
						: ( (Double) x[11] > 36.7475 ? splitFeature11At36_7475High(x) : Double.NaN ));
	}

	/**
	 * The low side delegates to scoreSlotNineE even though this node tests slot 5. A value of 0.2
	 * takes that path, 0.21 returns 0.0, and null returns 1.0.
	 */
	public double splitFeature5At0_2(Object [] x) {
		return x[5] == null ? 1.0
				: ( (Double) x[5] <= 0.2 ? scoreSlotNineE(x)
						: ( (Double) x[5] > 0.2 ? 0.0 : Double.NaN ));
	}

	public double splitFeature10At35_76(Object [] x) {
		return x[10] == null ? 1.0
				: ( (Double) x[10] <= 35.76 ? 1.0
						: ( (Double) x[10] > 35.76 ? 0.0 : Double.NaN ));
	}

	public double splitFeature11At45_5275(Object [] x) {
		Object o = x[11];
		double a = 1.0;
		if(o!=null){
			if((Double) x[11] <= 45.5275) {
		a = splitFeature11At45_5275Low(x);
		} else if(!((Double) x[11] > 45.5275)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature11At253_15(Object [] x) {
		Object o = x[11];
		double a = 1.0;
		if(o!=null){
			if((Double) x[11] <= 253.15) {
		a = splitFeature11At253_15Low(x);
		} else if(!((Double) x[11] > 253.15)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * Values at or below 10.7 continue in splitFeature2At9_0, values above 10.7 return 0.0, and
	 * null gives 1.0.
	 */
	public double splitFeature2At10_7(Object [] x) {
		return x[2] == null ? 1.0
				: ( (Double) x[2] <= 10.7 ? splitFeature2At9_0(x)
						: ( (Double) x[2] > 10.7 ? 0.0 : Double.NaN ));
	}

	/**
	 * Class 2.0 appears here only above 43.84. Null and smaller values give 0.0.
	 */
	public double splitFeature9At43_84(Object [] x) {
		return x[9] == null ? 0.0
				: ( (Double) x[9] <= 43.84 ? 0.0
						: ( (Double) x[9] > 43.84 ? 2.0 : Double.NaN ));
	}

	/**
	 * The comparison is against 115.0. So 115.01 takes the high side and keeps the default 0.0,
	 * while 115.0 continues in splitFeature11At75_85.
	 */
	public double splitFeature0At115_02(Object [] x) {
		Object o = x[0];
		double a = 0.0;
		if(o!=null){
			if((Double) x[0] <= 115.0) {
		a = splitFeature11At75_85(x);
		} else if(!((Double) x[0] > 115.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature8At20_24(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 20.24 ? splitFeature8At20_24Low(x)
						: ( (Double) x[8] > 20.24 ? splitFeature8At20_24High(x) : Double.NaN ));
	}

	public double splitFeature4At0_3(Object [] x) {
		return x[4] == null ? 1.0
				: ( (Double) x[4] <= 0.3 ? splitFeature4At0_3Low(x)
						: ( (Double) x[4] > 0.3 ? splitFeature4At0_3High(x) : Double.NaN ));
	}

	public double splitFeature0At1_0(Object [] x) {
		return x[0] == null ? 1.0
				: ( (Double) x[0] <= 1.0 ? 1.0
						: ( (Double) x[0] > 1.0 ? splitFeature0At1_0High(x) : Double.NaN ));
	}

	public double splitFeature0At33_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 33.0 ? 0.0
						: ( (Double) x[0] > 33.0 ? 1.0 : Double.NaN ));
	}

	public double splitFeature6At0_05(Object [] x) {
		return x[6] == null ? 1.0
				: ( (Double) x[6] <= 0.05 ? 1.0
						: ( (Double) x[6] > 0.05 ? 0.0 : Double.NaN ));
	}

	public double splitFeature4At26_1(Object [] x) {
		Object o = x[4];
		double a = 0.0;
		if(o!=null){
			if((Double) x[4] <= 26.1) {
		a = splitFeature4At26_1Low(x);
		} else if(!((Double) x[4] > 26.1)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * Both sides of this slot-0 split at 1.0 delegate. The node itself therefore returns only 0.0
	 * for null or NaN for NaN.
	 */
	public double branchFeature0At1_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 1.0 ? branchFeature0At1_0Low(x)
						: ( (Double) x[0] > 1.0 ? branchFeature0At1_0High(x) : Double.NaN ));
	}

	public double splitFeature9At26_25(Object [] x) {
		return x[9] == null ? 0.0
				: ( (Double) x[9] <= 26.25 ? 0.0
						: ( (Double) x[9] > 26.25 ? splitFeature9At26_25High(x) : Double.NaN ));
	}

	/**
	 * With a threshold of 0.0, only zero or negative values reach splitFeature4At0_0Low. -0.0 also
	 * satisfies <= 0.0, and any positive value, however small, returns 1.0.
	 */
	public double splitFeature4At0_0(Object [] x) {
		return x[4] == null ? 0.0
				: ( (Double) x[4] <= 0.0 ? splitFeature4At0_0Low(x)
						: ( (Double) x[4] > 0.0 ? 1.0 : Double.NaN ));
	}

	/**
	 * Slot 3 up to 1.73333 and a missing value both give 1.0. Only larger values continue in
	 * splitFeature3At1_73333High.
	 */
	public double splitFeature3At1_73333(Object [] x) {
		return x[3] == null ? 1.0
				: ( (Double) x[3] <= 1.73333 ? 1.0
						: ( (Double) x[3] > 1.73333 ? splitFeature3At1_73333High(x) : Double.NaN ));
	}

	public double splitFeature3At2_0(Object [] x) {
		return x[3] == null ? 1.0
				: ( (Double) x[3] <= 2.0 ? splitFeature3At2_0Low(x)
						: ( (Double) x[3] > 2.0 ? 0.0 : Double.NaN ));
	}

	public double splitFeature5At1_7(Object [] x) {
		return x[5] == null ? 0.0
				: ( (Double) x[5] <= 1.7 ? splitFeature5At1_7Low(x)
						: ( (Double) x[5] > 1.7 ? splitFeature5At1_7High(x) : Double.NaN ));
	}

	public double branchFeature0At33_0(Object [] x) {
		return x[0] == null ? 1.0
				: ( (Double) x[0] <= 33.0 ? branchFeature0At33_0Low(x)
						: ( (Double) x[0] > 33.0 ? branchFeature0At33_0High(x) : Double.NaN ));
	}

	public double splitFeature6At1_0(Object [] x) {
		return x[6] == null ? 1.0
				: ( (Double) x[6] <= 1.0 ? splitFeature6At1_0Low(x)
						: ( (Double) x[6] > 1.0 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At84_5156(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 84.5156 ? 0.0
						: ( (Double) x[8] > 84.5156 ? splitFeature8At84_5156High(x) : Double.NaN ));
	}

	/**
	 * An if-block node whose high side keeps the default 0.0: for example, 200.0 returns 0.0, and
	 * 118.147 continues in splitFeature11At118_147Low.
	 */
	public double splitFeature11At118_147(Object [] x) {
		Object o = x[11];
		double a = 0.0;
		if(o!=null){
			if((Double) x[11] <= 118.147) {
		a = splitFeature11At118_147Low(x);
		} else if(!((Double) x[11] > 118.147)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The low side re-enters branchFeature0At1_0, so a slot-6 value at or below 23.45 is next
	 * decided by slot 0 against 1.0. For example, x[6]=10.0 with x[0]=0.5 goes on to
	 * branchFeature0At1_0Low.
	 */
	public double splitFeature6At23_45(Object [] x) {
		return x[6] == null ? 0.0
				: ( (Double) x[6] <= 23.45 ? branchFeature0At1_0(x)
						: ( (Double) x[6] > 23.45 ? splitFeature6At23_45High(x) : Double.NaN ));
	}

	public double splitFeature3At8_66667(Object [] x) {
		return x[3] == null ? 0.0
				: ( (Double) x[3] <= 8.66667 ? splitFeature3At8_66667Low(x)
						: ( (Double) x[3] > 8.66667 ? splitFeature3At8_66667High(x) : Double.NaN ));
	}

	public double splitFeature11At84_6275(Object [] x) {
		return x[11] == null ? 1.0
				: ( (Double) x[11] <= 84.6275 ? splitFeature11At84_6275Low(x)
						: ( (Double) x[11] > 84.6275 ? 0.0 : Double.NaN ));
	}

	public double splitFeature2At1_55(Object [] x) {
		return x[2] == null ? 1.0
				: ( (Double) x[2] <= 1.55 ? 1.0
						: ( (Double) x[2] > 1.55 ? 0.0 : Double.NaN ));
	}

	/**
	 * Slot 10 at or below 88.64 continues in splitFeature10At88_64Low. Null and larger values keep
	 * the default 0.0.
	 */
	public double splitFeature10At88_64(Object [] x) {
		Object o = x[10];
		double a = 0.0;
		if(o!=null){
			if((Double) x[10] <= 88.64) {
		a = splitFeature10At88_64Low(x);
		} else if(!((Double) x[10] > 88.64)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature10At10_89(Object [] x) {
		return x[10] == null ? 0.0
				: ( (Double) x[10] <= 10.89 ? splitFeature10At10_89Low(x)
						: ( (Double) x[10] > 10.89 ? 1.0 : Double.NaN ));
	}

	public double splitFeature3At18_2(Object [] x) {
		return x[3] == null ? 0.0
				: ( (Double) x[3] <= 18.2 ? 0.0
						: ( (Double) x[3] > 18.2 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At0_64(Object [] x) {
		return x[9] == null ? 0.0
				: ( (Double) x[9] <= 0.64 ? 0.0
						: ( (Double) x[9] > 0.64 ? splitFeature9At0_64High(x) : Double.NaN ));
	}

	public double splitFeature11At152_74(Object [] x) {
		return x[11] == null ? 0.0
				: ( (Double) x[11] <= 152.74 ? splitFeature11At152_74Low(x)
						: ( (Double) x[11] > 152.74 ? splitFeature11At152_74High(x) : Double.NaN ));
	}

	public double splitFeature2At4_65(Object [] x) {
		return x[2] == null ? 0.0
				: ( (Double) x[2] <= 4.65 ? 0.0
						: ( (Double) x[2] > 4.65 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At456_05(Object [] x) {
		return x[9] == null ? 0.0
				: ( (Double) x[9] <= 456.05 ? splitFeature9At456_05Low(x)
						: ( (Double) x[9] > 456.05 ? splitFeature9At456_05High(x) : Double.NaN ));
	}

	public double splitFeature5At0_6(Object [] x) {
		return x[5] == null ? 1.0
				: ( (Double) x[5] <= 0.6 ? 1.0
						: ( (Double) x[5] > 0.6 ? splitFeature5At0_6High(x) : Double.NaN ));
	}

	/**
	 * A leaf node with a wide threshold: only slot 11 above 471.547 returns 1.0, and everything
	 * else that is not NaN returns 0.0.
	 */
	public double splitFeature11At471_547(Object [] x) {
		return x[11] == null ? 0.0
				: ( (Double) x[11] <= 471.547 ? 0.0
						: ( (Double) x[11] > 471.547 ? 1.0 : Double.NaN ));
	}

	/**
	 * Here 2.0 is both the missing-value default and the low leaf, so null and 6.15 give 2.0 while
	 * 6.2 gives 0.0.
	 */
	public double splitFeature6At6_15(Object [] x) {
		return x[6] == null ? 2.0
				: ( (Double) x[6] <= 6.15 ? 2.0
						: ( (Double) x[6] > 6.15 ? 0.0 : Double.NaN ));
	}

	public double splitFeature3At8_8(Object [] x) {
		return x[3] == null ? 1.0
				: ( (Double) x[3] <= 8.8 ? 1.0
						: ( (Double) x[3] > 8.8 ? splitFeature3At8_8High(x) : Double.NaN ));
	}

	public double splitFeature8At111_849(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 111.849 ? splitFeature8At111_849Low(x)
						: ( (Double) x[8] > 111.849 ? splitFeature8At111_849High(x) : Double.NaN ));
	}

	public double splitFeature2At5_7(Object [] x) {
		return x[2] == null ? 1.0
				: ( (Double) x[2] <= 5.7 ? 1.0
						: ( (Double) x[2] > 5.7 ? 0.0 : Double.NaN ));
	}

	/**
	 * Performs the same comparisons as splitFeature0At1_0, but values above 1.0 continue in
	 * gateFeature0At1_0High.
	 */
	public double gateFeature0At1_0(Object [] x) {
		return x[0] == null ? 1.0
				: ( (Double) x[0] <= 1.0 ? 1.0
						: ( (Double) x[0] > 1.0 ? gateFeature0At1_0High(x) : Double.NaN ));
	}

	/**
	 * Slot 4 at or below 3.0 continues in splitFeature4At3_0Low. Null and values above 3.0 return
	 * the default 0.0.
	 */
	public double splitFeature4At3_0(Object [] x) {
		Object o = x[4];
		double a = 0.0;
		if(o!=null){
			if((Double) x[4] <= 3.0) {
		a = splitFeature4At3_0Low(x);
		} else if(!((Double) x[4] > 3.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature10At43_64(Object [] x) {
		return x[10] == null ? 1.0
				: ( (Double) x[10] <= 43.64 ? splitFeature10At43_64Low(x)
						: ( (Double) x[10] > 43.64 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At80_24(Object [] x) {
		return x[8] == null ? 1.0
				: ( (Double) x[8] <= 80.24 ? splitFeature8At80_24Low(x)
						: ( (Double) x[8] > 80.24 ? splitFeature8At80_24High(x) : Double.NaN ));
	}

	/**
	 * Returns the same leaves as splitFeature0At33_0 for every input: null and values up to 33.0
	 * give 0.0, and larger values give 1.0.
	 */
	public double gateFeature0At33_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 33.0 ? 0.0
						: ( (Double) x[0] > 33.0 ? 1.0 : Double.NaN ));
	}

	public double splitFeature11At73_94(Object [] x) {
		return x[11] == null ? 1.0
				: ( (Double) x[11] <= 73.94 ? 1.0
						: ( (Double) x[11] > 73.94 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At4_05(Object [] x) {
		return x[6] == null ? 0.0
				: ( (Double) x[6] <= 4.05 ? 0.0
						: ( (Double) x[6] > 4.05 ? 1.0 : Double.NaN ));
	}

	public double splitFeature10At65_29(Object [] x) {
		return x[10] == null ? 0.0
				: ( (Double) x[10] <= 65.29 ? 0.0
						: ( (Double) x[10] > 65.29 ? splitFeature10At65_29High(x) : Double.NaN ));
	}

	/**
	 * Values above 7.7 chain into splitFeature0At115_02, so the score then depends on slot 0 as
	 * well. For example, x[5]=8.0 with x[0]=200.0 gives 0.0, and x[5]=7.7 returns 0.0 without
	 * reading slot 0.
	 */
	public double splitFeature5At7_7(Object [] x) {
		return x[5] == null ? 0.0
				: ( (Double) x[5] <= 7.7 ? 0.0
						: ( (Double) x[5] > 7.7 ? splitFeature0At115_02(x) : Double.NaN ));
	}

	public double splitFeature8At116_196(Object [] x) {
		return x[8] == null ? 1.0
				: ( (Double) x[8] <= 116.196 ? 1.0
						: ( (Double) x[8] > 116.196 ? splitFeature8At116_196High(x) : Double.NaN ));
	}

	/**
	 * Above 368.916 this node returns the leaf 1.0 directly. Smaller values continue in
	 * splitFeature8At368_916Low, and null gives 0.0.
	 */
	public double splitFeature8At368_916(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 368.916 ? splitFeature8At368_916Low(x)
						: ( (Double) x[8] > 368.916 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At8_89(Object [] x) {
		return x[9] == null ? 1.0
				: ( (Double) x[9] <= 8.89 ? splitFeature9At8_89Low(x)
						: ( (Double) x[9] > 8.89 ? 0.0 : Double.NaN ));
	}

	/**
	 * The default 0.0 is returned for null and for slot 0 above 6.0. Values of 6.0 and below
	 * continue in splitFeature0At6_0Low.
	 */
	public double splitFeature0At6_0(Object [] x) {
		Object o = x[0];
		double a = 0.0;
		if(o!=null){
			if((Double) x[0] <= 6.0) {
		a = splitFeature0At6_0Low(x);
		} else if(!((Double) x[0] > 6.0)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The test is on slot 4, but the low side calls splitFeature2At2_6. Values above 2.0 keep the
	 * default 0.0.
	 */
	public double splitFeature4At2_0(Object [] x) {
		Object o = x[4];
		double a = 0.0;
		if(o!=null){
			if((Double) x[4] <= 2.0) {
		a = splitFeature2At2_6(x);
		} else if(!((Double) x[4] > 2.0)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature4At3_4(Object [] x) {
		return x[4] == null ? 0.0
				: ( (Double) x[4] <= 3.4 ? splitFeature4At3_4Low(x)
						: ( (Double) x[4] > 3.4 ? splitFeature4At3_4High(x) : Double.NaN ));
	}

	public double splitFeature2At4_1(Object [] x) {
		return x[2] == null ? 1.0
				: ( (Double) x[2] <= 4.1 ? 1.0
						: ( (Double) x[2] > 4.1 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At1_65(Object [] x) {
		return x[6] == null ? 1.0
				: ( (Double) x[6] <= 1.65 ? 1.0
						: ( (Double) x[6] > 1.65 ? 0.0 : Double.NaN ));
	}

	public double splitFeature6At2_35(Object [] x) {
		return x[6] == null ? 1.0
				: ( (Double) x[6] <= 2.35 ? 1.0
						: ( (Double) x[6] > 2.35 ? 0.0 : Double.NaN ));
	}

	/**
	 * The default 0.0 covers null and values above 33.0. Values of 33.0 and below continue in
	 * scoreFeature0At33_0Low.
	 */
	public double scoreFeature0At33_0(Object [] x) {
		Object o = x[0];
		double a = 0.0;
		if(o!=null){
			if((Double) x[0] <= 33.0) {
		a = scoreFeature0At33_0Low(x);
		} else if(!((Double) x[0] > 33.0)) a = Double.NaN;
		}
		return a;
	}

	/**
	 * The default here is 1.0, so null or slot 8 above 256.462 gives 1.0. Values at or below the
	 * threshold go to splitF2At24_35.
	 */
	public double splitFeature8At256_462(Object [] x) {
		Object o = x[8];
		double a = 1.0;
		if(o!=null){
			if((Double) x[8] <= 256.462) {
		a = splitF2At24_35(x);
		} else if(!((Double) x[8] > 256.462)) a = Double.NaN;
		}
		return a;
	}

	public double splitFeature5At5_8(Object [] x) {
		return x[5] == null ? 0.0
				: ( (Double) x[5] <= 5.8 ? 0.0
						: ( (Double) x[5] > 5.8 ? 1.0 : Double.NaN ));
	}

	public double splitFeature9At5_69(Object [] x) {
		return x[9] == null ? 0.0
				: ( (Double) x[9] <= 5.69 ? 0.0
						: ( (Double) x[9] > 5.69 ? splitFeature9At5_69High(x) : Double.NaN ));
	}

	public double splitFeature0At3_0(Object [] x) {
		return x[0] == null ? 1.0
				: ( (Double) x[0] <= 3.0 ? 1.0
						: ( (Double) x[0] > 3.0 ? splitFeature0At3_0High(x) : Double.NaN ));
	}

	public double splitFeature8At45_8933(Object [] x) {
		return x[8] == null ? 1.0
				: ( (Double) x[8] <= 45.8933 ? 1.0
						: ( (Double) x[8] > 45.8933 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At112_56(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 112.56 ? 0.0
						: ( (Double) x[8] > 112.56 ? splitFeature8At112_56High(x) : Double.NaN ));
	}

	/**
	 * Slot 11 up to 572.75 continues in splitFeature11At572_75Low. Larger values return 0.0, and
	 * null returns 1.0.
	 */
	public double splitFeature11At572_75(Object [] x) {
		return x[11] == null ? 1.0
				: ( (Double) x[11] <= 572.75 ? splitFeature11At572_75Low(x)
						: ( (Double) x[11] > 572.75 ? 0.0 : Double.NaN ));
	}

	public double splitFeature11At68_64(Object [] x) {
		return x[11] == null ? 0.0
				: ( (Double) x[11] <= 68.64 ? splitFeature11At68_64Low(x)
						: ( (Double) x[11] > 68.64 ? splitFeature11At68_64High(x) : Double.NaN ));
	}

	public double splitFeature5At2_6(Object [] x) {
		return x[5] == null ? 0.0
				: ( (Double) x[5] <= 2.6 ? 0.0
						: ( (Double) x[5] > 2.6 ? 1.0 : Double.NaN ));
	}

	public double splitFeature4At4_5(Object [] x) {
		return x[4] == null ? 0.0
				: ( (Double) x[4] <= 4.5 ? splitFeature4At4_5Low(x)
						: ( (Double) x[4] > 4.5 ? splitFeature4At4_5High(x) : Double.NaN ));
	}

	/**
	 * Slot 0 up to 10.0 returns the leaf 0.0. Only larger values reach branchFeature0At10_0High.
	 */
	public double branchFeature0At10_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 10.0 ? 0.0
						: ( (Double) x[0] > 10.0 ? branchFeature0At10_0High(x) : Double.NaN ));
	}

	public double splitFeature2At0_05(Object [] x) {
		return x[2] == null ? 1.0
				: ( (Double) x[2] <= 0.05 ? 1.0
						: ( (Double) x[2] > 0.05 ? 0.0 : Double.NaN ));
	}

	public double splitFeature8At67_04(Object [] x) {
		return x[8] == null ? 0.0
				: ( (Double) x[8] <= 67.04 ? 0.0
						: ( (Double) x[8] > 67.04 ? 1.0 : Double.NaN ));
	}

	/**
	 * Slot 0 above 11.0 returns 2.0, for example 12.0, while 11.0 itself returns 0.0, as does
	 * null.
	 */
	public double splitFeature0At11_0(Object [] x) {
		return x[0] == null ? 0.0
				: ( (Double) x[0] <= 11.0 ? 0.0
						: ( (Double) x[0] > 11.0 ? 2.0 : Double.NaN ));
	}

	public double splitFeature5At9_1(Object [] x) {
		return x[5] == null ? 0.0
				: ( (Double) x[5] <= 9.1 ? 0.0
						: ( (Double) x[5] > 9.1 ? 1.0 : Double.NaN ));
	}

	/**
	 * Slot 7 above 27.26 gives 1.0, while null and values of 27.26 and below give 0.0.
	 */
	public double splitFeature7At27_26(Object [] x) {
		return x[7] == null ? 0.0
				: ( (Double) x[7] <= 27.26 ? 0.0
						: ( (Double) x[7] > 27.26 ? 1.0 : Double.NaN ));
	}
}
