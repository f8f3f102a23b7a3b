/*
 * Scores one row of boxed numbers by walking a binary decision tree in which every public method
 * is one internal node that tests a single column of arr, indices 0 through 11. A node either
 * returns a leaf constant of 0.0, 1.0 or 2.0 or passes the same unchanged array to a child node,
 * so control flows downward through method calls and never back up. The class has no fields, and
 * the array is only read, so a result depends on arr alone and nodes need no call order. Any node
 * can be called directly and yields the score of the subtree below it.
 */
package app.tables38;

// Each method reads one feature of the input array, compares it against a fixed threshold and
// returns either a constant or the result of a further node. A missing feature yields the node's
// default value; a NaN feature yields NaN.
public class TreeScorer implements ArrayTask {

  /**
   * Null and every value up to and including 15.24 give 0.0, so a missing feature 10 scores the
   * same as a low one. Only a value strictly above 15.24, such as 15.25, descends to
   * splitFeature10At15_24High.
   */
  public double splitFeature10At15_24(Object[] arr) {
    // arr must have at least 11 elements: reading index 10 of a shorter array throws
    // ArrayIndexOutOfBoundsException before any default can apply.
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 15.24) {
      return 0.0;
    } else if (((Double) arr[10]) > 15.24) {
      return splitFeature10At15_24High(arr);
    }
    // Reached only when arr[10] is NaN. Both NaN <= 15.24 and NaN > 15.24 are false, so neither
    // branch is taken and the NaN passes through to the caller.
    return Double.NaN;
  }

  /**
   * Both null and exactly 33.0 give 1.0, while 33.5 goes on to splitFeature0At33_0High.
   */
  public double splitFeature0At33_0(Object[] arr) {
    if (arr[0] == null) {
      return 1.0;
    } else if (((Double) arr[0]) <= 33.0) {
      return 1.0;
    } else if (((Double) arr[0]) > 33.0) {
      return splitFeature0At33_0High(arr);
    }
    return Double.NaN;
  }

  /**
   * Here the deeper branch is on the low side. A value of 24.14 or less goes to
   * splitFeature11At24_14Low, while null and anything above, such as 30.0, stop at 1.0.
   */
  public double splitFeature11At24_14(Object[] arr) {
    if (arr[11] == null) {
      return 1.0;
    } else if (((Double) arr[11]) <= 24.14) {
      return splitFeature11At24_14Low(arr);
    } else if (((Double) arr[11]) > 24.14) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Feature 6 is tested by many nodes at different thresholds (0.0, 0.4, 1.1, 1.15, 2.05 up to
   * 19.8). Each node applies only its own cut: 3.5 is high here but low in splitFeature6At3_95.
   */
  public double splitFeature6At3_45(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 3.45) {
      return 0.0;
    } else if (((Double) arr[6]) > 3.45) {
      return splitFeature6At3_45High(arr);
    }
    return Double.NaN;
  }

  /**
   * Null joins the low side at 1.0, so only a present value above 3.95, e.g. 4.0, reaches
   * splitFeature6At3_95High.
   */
  public double splitFeature6At3_95(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 3.95) {
      return 1.0;
    } else if (((Double) arr[6]) > 3.95) {
      return splitFeature6At3_95High(arr);
    }
    return Double.NaN;
  }

  /**
   * Null returns the same 0.0 as the high side, so a missing feature 6 is treated here like a
   * value above 5.25. This is the opposite of splitFeature6At3_45, where null matches the low
   * leaf.
   */
  public double splitFeature6At5_25(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 5.25) {
      return splitFeature6At5_25Low(arr);
    } else if (((Double) arr[6]) > 5.25) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A value of 2.6 goes to splitFeature5At2_6Low and 2.61 returns 1.0. Null gives 0.0, which
   * matches neither direct leaf of this node.
   */
  public double splitFeature5At2_6(Object[] arr) {
    if (arr[5] == null) {
      return 0.0;
    } else if (((Double) arr[5]) <= 2.6) {
      return splitFeature5At2_6Low(arr);
    } else if (((Double) arr[5]) > 2.6) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both numeric branches descend into child nodes, so null is the only input that ends at this
   * node, with 0.0.
   */
  public double splitFeature6At19_8(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 19.8) {
      return splitFeature6At19_8Low(arr);
    } else if (((Double) arr[6]) > 19.8) {
      return splitFeature6At19_8High(arr);
    }
    return Double.NaN;
  }

  /**
   * Null and values up to 4.89 give 1.0; 4.9 descends to splitFeature9At4_89High.
   */
  public double splitFeature9At4_89(Object[] arr) {
    if (arr[9] == null) {
      return 1.0;
    } else if (((Double) arr[9]) <= 4.89) {
      return 1.0;
    } else if (((Double) arr[9]) > 4.89) {
      return splitFeature9At4_89High(arr);
    }
    return Double.NaN;
  }

  /**
   * A pure leaf pair with no child node: 122.667 gives 0.0, 122.668 gives 1.0 and null gives 0.0.
   */
  public double splitFeature8At122_667(Object[] arr) {
    if (arr[8] == null) {
      return 0.0;
    } else if (((Double) arr[8]) <= 122.667) {
      return 0.0;
    } else if (((Double) arr[8]) > 122.667) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At207_56(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 207.56) {
      return 0.0;
    } else if (((Double) arr[10]) > 207.56) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature6At2_75(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 2.75) {
      return 1.0;
    } else if (((Double) arr[6]) > 2.75) {
      return splitFeature6At2_75High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both branches delegate: 1.1 goes low and 1.2 goes high. Null returns 1.0 without consulting
   * either child.
   */
  public double splitFeature6At1_1(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 1.1) {
      return splitFeature6At1_1Low(arr);
    } else if (((Double) arr[6]) > 1.1) {
      return splitFeature6At1_1High(arr);
    }
    return Double.NaN;
  }

  /**
   * This node makes the same comparison on arr[0] as splitFeature0At4_0 but has a different shape.
   * Here 4.0 or less is a 0.0 leaf, while splitFeature0At4_0 sends both sides to children, so the
   * two are not interchangeable.
   */
  public double splitFeature0At4_0Nonnull(Object[] arr) {
    if (arr[0] == null) {
      return 0.0;
    } else if (((Double) arr[0]) <= 4.0) {
      return 0.0;
    } else if (((Double) arr[0]) > 4.0) {
      return splitFeature0At4_0NonnullHigh(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At4_85(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 4.85) {
      return 1.0;
    } else if (((Double) arr[6]) > 4.85) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair on feature 10: 34.05 and null give 0.0, and 34.06 gives 1.0.
   */
  public double splitFeature10At34_05(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 34.05) {
      return 0.0;
    } else if (((Double) arr[10]) > 34.05) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * The low side delegates and the high side is a 0.0 leaf, so 173.573 goes deeper and 173.6
   * returns 0.0. Null also returns 0.0.
   */
  public double splitFeature8At173_573(Object[] arr) {
    if (arr[8] == null) {
      return 0.0;
    } else if (((Double) arr[8]) <= 173.573) {
      return splitFeature8At173_573Low(arr);
    } else if (((Double) arr[8]) > 173.573) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Null gives 1.0 even though the only direct leaf here is 0.0, for values above 0.4. A value of
   * 0.4 itself goes to splitFeature6At0_4Low.
   */
  public double splitFeature6At0_4(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 0.4) {
      return splitFeature6At0_4Low(arr);
    } else if (((Double) arr[6]) > 0.4) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * The high side continues into another node of this class that reads arr[4]. With arr[7] = 80.0,
   * arr[4] = 2.0 gives 0.0, and so does arr[4] = null. With arr[4] = 3.0, the result comes from
   * splitFeature4At2_3High.
   */
  public double splitFeature7At78_71(Object[] arr) {
    if (arr[7] == null) {
      return 1.0;
    } else if (((Double) arr[7]) <= 78.71) {
      return splitFeature7At78_71Low(arr);
    } else if (((Double) arr[7]) > 78.71) {
      return splitFeature4At2_3(arr);
    }
    return Double.NaN;
  }

  /**
   * The zero threshold is inclusive, so 0.0, negative values and -0.0 go low, since -0.0 <= 0.0 is
   * true for primitive doubles. Any positive value, even 1e-9, goes high.
   */
  public double splitFeature5At0_0(Object[] arr) {
    if (arr[5] == null) {
      return 0.0;
    } else if (((Double) arr[5]) <= 0.0) {
      return splitFeature5At0_0Low(arr);
    } else if (((Double) arr[5]) > 0.0) {
      return splitFeature5At0_0High(arr);
    }
    return Double.NaN;
  }

  /**
   * 2.0/3 (0.6666…) is below 0.666667 and goes low; 0.67 goes high. Null gives 1.0 without
   * descending.
   */
  public double splitFeature3At0_666667(Object[] arr) {
    if (arr[3] == null) {
      return 1.0;
    } else if (((Double) arr[3]) <= 0.666667) {
      return splitFeature3At0_666667Low(arr);
    } else if (((Double) arr[3]) > 0.666667) {
      return splitFeature3At0_666667High(arr);
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 115.0 and null give 1.0, and 115.5 gives 0.0.
   */
  public double splitFeature0At115_0(Object[] arr) {
    if (arr[0] == null) {
      return 1.0;
    } else if (((Double) arr[0]) <= 115.0) {
      return 1.0;
    } else if (((Double) arr[0]) > 115.0) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature9At186_96(Object[] arr) {
    if (arr[9] == null) {
      return 1.0;
    } else if (((Double) arr[9]) <= 186.96) {
      return 1.0;
    } else if (((Double) arr[9]) > 186.96) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Also reached from the high side of splitFeature11At75_85. Values of 11.45 or less descend,
   * while null and larger values give 0.0.
   */
  public double splitFeature2At11_45(Object[] arr) {
    if (arr[2] == null) {
      return 0.0;
    } else if (((Double) arr[2]) <= 11.45) {
      return splitFeature2At11_45Low(arr);
    } else if (((Double) arr[2]) > 11.45) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At76_49(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 76.49) {
      return 0.0;
    } else if (((Double) arr[10]) > 76.49) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Entered directly or from splitFeature7At78_71 when arr[7] exceeds 78.71. Values of 2.3 or less
   * and null give 0.0; 2.4 descends.
   */
  public double splitFeature4At2_3(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 2.3) {
      return 0.0;
    } else if (((Double) arr[4]) > 2.3) {
      return splitFeature4At2_3High(arr);
    }
    return Double.NaN;
  }

  /**
   * Above 108.728 returns 1.0; 108.728 or less descends; null gives 0.0.
   */
  public double splitFeature11At108_728(Object[] arr) {
    if (arr[11] == null) {
      return 0.0;
    } else if (((Double) arr[11]) <= 108.728) {
      return splitFeature11At108_728Low(arr);
    } else if (((Double) arr[11]) > 108.728) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature6At1_15(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 1.15) {
      return splitFeature6At1_15Low(arr);
    } else if (((Double) arr[6]) > 1.15) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Above 77.89, control switches to feature 0 through routeFeature0At6_0. For example, arr[11] =
   * 80.0 with arr[0] = null ends at 0.0, while arr[11] = 70.0 stops here at 1.0.
   */
  public double splitFeature11At77_89(Object[] arr) {
    if (arr[11] == null) {
      return 1.0;
    } else if (((Double) arr[11]) <= 77.89) {
      return 1.0;
    } else if (((Double) arr[11]) > 77.89) {
      return routeFeature0At6_0(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 232.64, and null is the only input that ends here, at 0.0.
   */
  public double splitFeature10At232_64(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 232.64) {
      return splitFeature10At232_64Low(arr);
    } else if (((Double) arr[10]) > 232.64) {
      return splitFeature10At232_64High(arr);
    }
    return Double.NaN;
  }

  /**
   * The high side and null both give 0.0; only 229.582 or less reaches a child.
   */
  public double splitFeature8At229_582(Object[] arr) {
    if (arr[8] == null) {
      return 0.0;
    } else if (((Double) arr[8]) <= 229.582) {
      return splitFeature8At229_582Low(arr);
    } else if (((Double) arr[8]) > 229.582) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature2At2_4(Object[] arr) {
    if (arr[2] == null) {
      return 0.0;
    } else if (((Double) arr[2]) <= 2.4) {
      return 0.0;
    } else if (((Double) arr[2]) > 2.4) {
      return splitFeature2At2_4High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature10At20_16(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 20.16) {
      return 0.0;
    } else if (((Double) arr[10]) > 20.16) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * 170.29 descends to the low child; 170.3 gives 1.0; null gives 0.0.
   */
  public double splitFeature9At170_29(Object[] arr) {
    if (arr[9] == null) {
      return 0.0;
    } else if (((Double) arr[9]) <= 170.29) {
      return splitFeature9At170_29Low(arr);
    } else if (((Double) arr[9]) > 170.29) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 42.6275, and a missing feature 7 ends at 0.0.
   */
  public double splitFeature7At42_6275(Object[] arr) {
    if (arr[7] == null) {
      return 0.0;
    } else if (((Double) arr[7]) <= 42.6275) {
      return splitFeature7At42_6275Low(arr);
    } else if (((Double) arr[7]) > 42.6275) {
      return splitFeature7At42_6275High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature2At2_0(Object[] arr) {
    if (arr[2] == null) {
      return 0.0;
    } else if (((Double) arr[2]) <= 2.0) {
      return 0.0;
    } else if (((Double) arr[2]) > 2.0) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Values of 3.8 or less descend, while values above give 0.0. Null gives 1.0, unlike the high
   * leaf.
   */
  public double splitFeature6At3_8(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 3.8) {
      return splitFeature6At3_8Low(arr);
    } else if (((Double) arr[6]) > 3.8) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * One of the nodes producing the leaf 2.0, so scores are not limited to 0 and 1. Null and values
   * up to 241.982 give 2.0, and larger values give 0.0.
   */
  public double splitFeature8At241_982(Object[] arr) {
    if (arr[8] == null) {
      return 2.0;
    } else if (((Double) arr[8]) <= 241.982) {
      return 2.0;
    } else if (((Double) arr[8]) > 241.982) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At12_5(Object[] arr) {
    if (arr[4] == null) {
      return 1.0;
    } else if (((Double) arr[4]) <= 12.5) {
      return 1.0;
    } else if (((Double) arr[4]) > 12.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 19.3475; null gives 0.0.
   */
  public double splitFeature11At19_3475(Object[] arr) {
    if (arr[11] == null) {
      return 0.0;
    } else if (((Double) arr[11]) <= 19.3475) {
      return splitFeature11At19_3475Low(arr);
    } else if (((Double) arr[11]) > 19.3475) {
      return splitFeature11At19_3475High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature2At1_75(Object[] arr) {
    if (arr[2] == null) {
      return 1.0;
    } else if (((Double) arr[2]) <= 1.75) {
      return 1.0;
    } else if (((Double) arr[2]) > 1.75) {
      return splitFeature2At1_75High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.35; null gives 1.0.
   */
  public double splitFeature2At0_35(Object[] arr) {
    if (arr[2] == null) {
      return 1.0;
    } else if (((Double) arr[2]) <= 0.35) {
      return splitFeature2At0_35Low(arr);
    } else if (((Double) arr[2]) > 0.35) {
      return splitFeature2At0_35High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature10At82_96(Object[] arr) {
    if (arr[10] == null) {
      return 1.0;
    } else if (((Double) arr[10]) <= 82.96) {
      return 1.0;
    } else if (((Double) arr[10]) > 82.96) {
      return splitFeature10At82_96High(arr);
    }
    return Double.NaN;
  }

  /**
   * Null gives 2.0. Above 75.85, control moves to splitFeature2At11_45: with arr[11] = 80.0,
   * arr[2] = 12.0 or null gives 0.0, and arr[2] = 5.0 continues to splitFeature2At11_45Low.
   */
  public double splitFeature11At75_85(Object[] arr) {
    if (arr[11] == null) {
      return 2.0;
    } else if (((Double) arr[11]) <= 75.85) {
      return splitFeature11At75_85Low(arr);
    } else if (((Double) arr[11]) > 75.85) {
      return splitFeature2At11_45(arr);
    }
    return Double.NaN;
  }

  /**
   * One of three nodes testing arr[0] at 6.0, alongside routeFeature0At6_0 and
   * routeFeature0At6_0Alt. This one alone returns a 1.0 leaf for null and low values, so the node
   * chosen by the caller decides the result.
   */
  public double splitFeature0At6_0Nonnull(Object[] arr) {
    if (arr[0] == null) {
      return 1.0;
    } else if (((Double) arr[0]) <= 6.0) {
      return 1.0;
    } else if (((Double) arr[0]) > 6.0) {
      return splitFeature0At6_0NonnullHigh(arr);
    }
    return Double.NaN;
  }

  /**
   * 3.53333 or less descends; above gives 1.0; null gives 1.0.
   */
  public double splitFeature3At3_53333(Object[] arr) {
    if (arr[3] == null) {
      return 1.0;
    } else if (((Double) arr[3]) <= 3.53333) {
      return splitFeature3At3_53333Low(arr);
    } else if (((Double) arr[3]) > 3.53333) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At25_5(Object[] arr) {
    if (arr[4] == null) {
      return 1.0;
    } else if (((Double) arr[4]) <= 25.5) {
      return 1.0;
    } else if (((Double) arr[4]) > 25.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A value of 1.0 is inclusive and goes low, 1.5 goes high, and null gives 1.0.
   */
  public double splitFeature0At1_0(Object[] arr) {
    if (arr[0] == null) {
      return 1.0;
    } else if (((Double) arr[0]) <= 1.0) {
      return splitFeature0At1_0Low(arr);
    } else if (((Double) arr[0]) > 1.0) {
      return splitFeature0At1_0High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.1; null gives 0.0.
   */
  public double splitFeature4At0_1(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 0.1) {
      return splitFeature4At0_1Low(arr);
    } else if (((Double) arr[4]) > 0.1) {
      return splitFeature4At0_1High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At16_3(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 16.3) {
      return splitFeature6At16_3Low(arr);
    } else if (((Double) arr[6]) > 16.3) {
      return splitFeature6At16_3High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature2At1_0(Object[] arr) {
    if (arr[2] == null) {
      return 0.0;
    } else if (((Double) arr[2]) <= 1.0) {
      return 0.0;
    } else if (((Double) arr[2]) > 1.0) {
      return splitFeature2At1_0High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 10.0, so 10.0 goes low and 10.5 goes high; null gives 0.0.
   */
  public double splitFeature0At10_0(Object[] arr) {
    if (arr[0] == null) {
      return 0.0;
    } else if (((Double) arr[0]) <= 10.0) {
      return splitFeature0At10_0Low(arr);
    } else if (((Double) arr[0]) > 10.0) {
      return splitFeature0At10_0High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At3_25(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 3.25) {
      return 0.0;
    } else if (((Double) arr[6]) > 3.25) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 157.41 and null give 0.0, and 157.42 gives 1.0.
   */
  public double splitFeature10At157_41(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 157.41) {
      return 0.0;
    } else if (((Double) arr[10]) > 157.41) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At4_4(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 4.4) {
      return splitFeature4At4_4Low(arr);
    } else if (((Double) arr[4]) > 4.4) {
      return splitFeature4At4_4High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature5At3_4(Object[] arr) {
    if (arr[5] == null) {
      return 0.0;
    } else if (((Double) arr[5]) <= 3.4) {
      return splitFeature5At3_4Low(arr);
    } else if (((Double) arr[5]) > 3.4) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Also entered from splitFeature4At10_6 when arr[4] exceeds 10.6. Above 130.29 or null gives
   * 0.0.
   */
  public double splitFeature11At130_29(Object[] arr) {
    if (arr[11] == null) {
      return 0.0;
    } else if (((Double) arr[11]) <= 130.29) {
      return splitFeature11At130_29Low(arr);
    } else if (((Double) arr[11]) > 130.29) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature8At103_849(Object[] arr) {
    if (arr[8] == null) {
      return 0.0;
    } else if (((Double) arr[8]) <= 103.849) {
      return 0.0;
    } else if (((Double) arr[8]) > 103.849) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Null and values up to 24.49 give the 2.0 leaf; only 24.5 or more descends.
   */
  public double splitFeature11At24_49(Object[] arr) {
    if (arr[11] == null) {
      return 2.0;
    } else if (((Double) arr[11]) <= 24.49) {
      return 2.0;
    } else if (((Double) arr[11]) > 24.49) {
      return splitFeature11At24_49High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature4At15_4(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 15.4) {
      return splitFeature4At15_4Low(arr);
    } else if (((Double) arr[4]) > 15.4) {
      return splitFeature4At15_4High(arr);
    }
    return Double.NaN;
  }

  /**
   * Entered from splitFeature11At77_89. Null gives 0.0 here, whereas splitFeature0At6_0Nonnull
   * gives 1.0 for the same missing feature.
   */
  public double routeFeature0At6_0(Object[] arr) {
    if (arr[0] == null) {
      return 0.0;
    } else if (((Double) arr[0]) <= 6.0) {
      return routeFeature0At6_0Low(arr);
    } else if (((Double) arr[0]) > 6.0) {
      return routeFeature0At6_0High(arr);
    }
    return Double.NaN;
  }

  /**
   * Above 670.948 gives 0.0; null gives 1.0; 670.948 or less descends.
   */
  public double splitFeature7At670_948(Object[] arr) {
    if (arr[7] == null) {
      return 1.0;
    } else if (((Double) arr[7]) <= 670.948) {
      return splitFeature7At670_948Low(arr);
    } else if (((Double) arr[7]) > 670.948) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature4At3_1(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 3.1) {
      return 0.0;
    } else if (((Double) arr[4]) > 3.1) {
      return splitFeature4At3_1High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 1.5; null gives 0.0.
   */
  public double splitFeature5At1_5(Object[] arr) {
    if (arr[5] == null) {
      return 0.0;
    } else if (((Double) arr[5]) <= 1.5) {
      return splitFeature5At1_5Low(arr);
    } else if (((Double) arr[5]) > 1.5) {
      return splitFeature5At1_5High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At3_1(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 3.1) {
      return 0.0;
    } else if (((Double) arr[6]) > 3.1) {
      return 1.0;
    }
    return Double.NaN;
  }

  public double splitFeature10At16_41(Object[] arr) {
    if (arr[10] == null) {
      return 0.0;
    } else if (((Double) arr[10]) <= 16.41) {
      return 0.0;
    } else if (((Double) arr[10]) > 16.41) {
      return splitFeature10At16_41High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature2At5_85(Object[] arr) {
    if (arr[2] == null) {
      return 1.0;
    } else if (((Double) arr[2]) <= 5.85) {
      return 1.0;
    } else if (((Double) arr[2]) > 5.85) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 27.2622 and null give 0.0, and 27.27 gives 1.0.
   */
  public double splitFeature8At27_2622(Object[] arr) {
    if (arr[8] == null) {
      return 0.0;
    } else if (((Double) arr[8]) <= 27.2622) {
      return 0.0;
    } else if (((Double) arr[8]) > 27.2622) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Same test and null default as routeFeature0At6_0, but with its own pair of children, so the
   * two can return different scores for the same arr[0].
   */
  public double routeFeature0At6_0Alt(Object[] arr) {
    if (arr[0] == null) {
      return 0.0;
    } else if (((Double) arr[0]) <= 6.0) {
      return routeFeature0At6_0AltLow(arr);
    } else if (((Double) arr[0]) > 6.0) {
      return routeFeature0At6_0AltHigh(arr);
    }
    return Double.NaN;
  }

  public double splitFeature5At10_1(Object[] arr) {
    if (arr[5] == null) {
      return 1.0;
    } else if (((Double) arr[5]) <= 10.1) {
      return splitFeature5At10_1Low(arr);
    } else if (((Double) arr[5]) > 10.1) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Unlike splitFeature0At4_0Nonnull, both sides here go to children: 4.0 goes low and 4.5 goes
   * high.
   */
  public double splitFeature0At4_0(Object[] arr) {
    if (arr[0] == null) {
      return 0.0;
    } else if (((Double) arr[0]) <= 4.0) {
      return splitFeature0At4_0Low(arr);
    } else if (((Double) arr[0]) > 4.0) {
      return splitFeature0At4_0High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature4At18_6(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 18.6) {
      return 0.0;
    } else if (((Double) arr[4]) > 18.6) {
      return splitFeature4At18_6High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature4At0_5(Object[] arr) {
    if (arr[4] == null) {
      return 1.0;
    } else if (((Double) arr[4]) <= 0.5) {
      return splitFeature4At0_5Low(arr);
    } else if (((Double) arr[4]) > 0.5) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Above 10.6, control moves to splitFeature11At130_29. With arr[4] = 11.0, arr[11] = 200.0 or
   * null gives 0.0, and arr[11] = 100.0 continues to splitFeature11At130_29Low.
   */
  public double splitFeature4At10_6(Object[] arr) {
    if (arr[4] == null) {
      return 0.0;
    } else if (((Double) arr[4]) <= 10.6) {
      return 0.0;
    } else if (((Double) arr[4]) > 10.6) {
      return splitFeature11At130_29(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At7_45(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 7.45) {
      return 1.0;
    } else if (((Double) arr[6]) > 7.45) {
      return splitFeature6At7_45High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature11At73_11(Object[] arr) {
    if (arr[11] == null) {
      return 0.0;
    } else if (((Double) arr[11]) <= 73.11) {
      return 0.0;
    } else if (((Double) arr[11]) > 73.11) {
      return splitFeature11At73_11High(arr);
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 0.1; null gives 0.0.
   */
  public double splitFeature5At0_1(Object[] arr) {
    if (arr[5] == null) {
      return 0.0;
    } else if (((Double) arr[5]) <= 0.1) {
      return splitFeature5At0_1Low(arr);
    } else if (((Double) arr[5]) > 0.1) {
      return splitFeature5At0_1High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature9At97_21(Object[] arr) {
    if (arr[9] == null) {
      return 0.0;
    } else if (((Double) arr[9]) <= 97.21) {
      return 0.0;
    } else if (((Double) arr[9]) > 97.21) {
      return splitFeature9At97_21High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature6At2_05(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 2.05) {
      return 0.0;
    } else if (((Double) arr[6]) > 2.05) {
      return splitFeature6At2_05High(arr);
    }
    return Double.NaN;
  }

  /**
   * Above 397.047 or null gives 0.0; only 397.047 or less descends.
   */
  public double splitFeature11At397_047(Object[] arr) {
    if (arr[11] == null) {
      return 0.0;
    } else if (((Double) arr[11]) <= 397.047) {
      return splitFeature11At397_047Low(arr);
    } else if (((Double) arr[11]) > 397.047) {
      return 0.0;
    }
    return Double.NaN;
  }

  /**
   * Only a strictly positive feature 6 gives 0.0. Zero, -0.0, negative values and null all give
   * 1.0.
   */
  public double splitFeature6At0_0(Object[] arr) {
    if (arr[6] == null) {
      return 1.0;
    } else if (((Double) arr[6]) <= 0.0) {
      return 1.0;
    } else if (((Double) arr[6]) > 0.0) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature7At3_5875(Object[] arr) {
    if (arr[7] == null) {
      return 0.0;
    } else if (((Double) arr[7]) <= 3.5875) {
      return 0.0;
    } else if (((Double) arr[7]) > 3.5875) {
      return splitFeature7At3_5875High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature7At36_5875(Object[] arr) {
    if (arr[7] == null) {
      return 1.0;
    } else if (((Double) arr[7]) <= 36.5875) {
      return 1.0;
    } else if (((Double) arr[7]) > 36.5875) {
      return splitFeature7At36_5875High(arr);
    }
    return Double.NaN;
  }

  /**
   * 3.6 or less descends; above 3.6 and null give 0.0.
   */
  public double splitFeature6At3_6(Object[] arr) {
    if (arr[6] == null) {
      return 0.0;
    } else if (((Double) arr[6]) <= 3.6) {
      return splitFeature6At3_6Low(arr);
    } else if (((Double) arr[6]) > 3.6) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature11At38_75(Object[] arr) {
    if (arr[11] == null) {
      return 1.0;
    } else if (((Double) arr[11]) <= 38.75) {
      return 1.0;
    } else if (((Double) arr[11]) > 38.75) {
      return splitFeature11At38_75High(arr);
    }
    return Double.NaN;
  }

  public double splitFeature7At151_827(Object[] arr) {
    if (arr[7] == null) {
      return 0.0;
    } else if (((Double) arr[7]) <= 151.827) {
      return splitFeature7At151_827Low(arr);
    } else if (((Double) arr[7]) > 151.827) {
      return 1.0;
    }
    return Double.NaN;
  }

  /**
   * Both sides delegate around 86.5333; null gives 1.0.
   */
  public double splitFeature8At86_5333(Object[] arr) {
    if (arr[8] == null) {
      return 1.0;
    } else if (((Double) arr[8]) <= 86.5333) {
      return splitFeature8At86_5333Low(arr);
    } else if (((Double) arr[8]) > 86.5333) {
      return splitFeature8At86_5333High(arr);
    }
    return Double.NaN;
  }

  /**
   * Same shape as splitFeature6At0_0 but on feature 4: only a positive value gives 0.0.
   */
  public double splitFeature4At0_0(Object[] arr) {
    if (arr[4] == null) {
      return 1.0;
    } else if (((Double) arr[4]) <= 0.0) {
      return 1.0;
    } else if (((Double) arr[4]) > 0.0) {
      return 0.0;
    }
    return Double.NaN;
  }

  public double splitFeature2At1_1(Object[] arr) {
    if (arr[2] == null) {
      return 0.0;
    } else if (((Double) arr[2]) <= 1.1) {
      return 0.0;
    } else if (((Double) arr[2]) > 1.1) {
      return splitFeature2At1_1High(arr);
    }
    return Double.NaN;
  }

  /**
   * A leaf pair: 87.81 and null give 1.0, and 87.82 gives 0.0.
   */
  public double splitFeature10At87_81(Object[] arr) {
    if (arr[10] == null) {
      return 1.0;
    } else if (((Double) arr[10]) <= 87.81) {
      return 1.0;
    } else if (((Double) arr[10]) > 87.81) {
      return 0.0;
    }
    return Double.NaN;
  }
}
