/*
 * Scores one row of feature slots by walking a binary decision tree whose nodes are the public
 * methods here, each reading one slot of the same features array. A node casts its slot to Double
 * and compares it with a fixed threshold: <= picks the left side and > picks the right side. Each
 * side either returns a constant leaf or passes the same array to the next node, so a score is one
 * chain of calls ending at a leaf. Nodes hold no fields and never write to the array, so the
 * result depends only on the slot values. The array must have at least 12 entries, because slot 11
 * is read, and each slot that is read must be null or a Double.
 */
package app.tables38;

/**
 * Decision-tree nodes: each method tests one feature slot against a threshold and either
 * returns a leaf value or delegates to the next node. A missing feature takes the default leaf.
 */
public class TreeScorer implements TreeModel {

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
        ((Double) features[2]).doubleValue() <= 4.75 ? gateFeature6At1Point95(features) :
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
        ((Double) features[10]).doubleValue() > 122.49 ? splitOnF2At0Point35(features) : Double.NaN;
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
        ((Double) features[7]).doubleValue() <= 113.19 ? splitOnF2At5p5(features) :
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
        ((Double) features[8]).doubleValue() > 24.8267 ? splitOnF6At1Point2(features) : Double.NaN;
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
        ((Double) features[6]).doubleValue() > 2.4 ? splitOnF5At5p7(features) : Double.NaN;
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
        ((Double) features[6]).doubleValue() > 0.25 ? splitOnF6At0p35(features) : Double.NaN;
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
        ((Double) features[11]).doubleValue() <= 42.69 ? splitOnF9At475p56(features) :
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
        ((Double) features[6]).doubleValue() > 0.05 ? splitOnF7At73Point1275(features) : Double.NaN;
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
        ((Double) features[11]).doubleValue() > 77.61 ? splitOnF10At176Point41(features) : Double.NaN;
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
        ((Double) features[0]).doubleValue() > 6.0 ? gateFeature9At172(features) : Double.NaN;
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
        ((Double) features[6]).doubleValue() <= 3.9 ? splitOnF11At93p2475(features) :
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
        ((Double) features[0]).doubleValue() > 6.0 ? splitOnF2At11Point35(features) : Double.NaN;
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
        ((Double) features[2]).doubleValue() > 8.05 ? gateFeature2At11(features) : Double.NaN;
  }

  /**
   * A missing slot 3 gives 2.0, values above 9.73333 give 0.0, and values up to it go to
   * splitOnF4At10Point5.
   */
  public double scoreFeature3Split9_73333(Object[] features) {
    return features[3] == null ? 2.0 :
        ((Double) features[3]).doubleValue() <= 9.73333 ? splitOnF4At10Point5(features) :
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
        ((Double) features[11]).doubleValue() <= 80.29 ? splitOnF11At73p5275(features) :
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
        ((Double) features[3]).doubleValue() <= 36.4 ? gateFeature2At26(features) :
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
        ((Double) features[4]).doubleValue() <= 13.3 ? branchFeature0At6Mirror(features) :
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
}
