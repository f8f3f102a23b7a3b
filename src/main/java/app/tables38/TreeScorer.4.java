/*
 * Classifies one row held in an Object[] by walking a binary decision tree whose nodes are the
 * methods below. Each node reads one slot, returns its own default leaf when the slot is null, and
 * otherwise unboxes it as a Double. A value less than or equal to the threshold takes the first
 * branch and a greater value takes the second, where a branch is either a leaf (0.0, 1.0 or 2.0)
 * or a call to the next node with the same array. No state is shared between calls, and slots up
 * to 11 are read, so a row needs at least twelve elements, each either null or a Double.
 */
package app.tables38;

/**
 * Has no fields, so one instance can score any number of rows, and the result depends only on the
 * array passed in.
 */
public class TreeScorer implements ArrayTask {

    /**
     * Tests slot 11 against 22.05. A value of 22.05 goes to tierFeature2At16 because the test is
     * <=, while 22.06 returns 0.0; a null slot also returns 0.0.
     */
    public double splitFeature11At22_05(Object[] data) {
    if (data[11] == null) return 0.0;
    // The cast needs a Double, so an Integer or other Number in this slot throws
    // ClassCastException before any comparison is made.
    if (((Double)data[11]).doubleValue() <= 22.05) {
        return tierFeature2At16(data);
    } else if (((Double)data[11]).doubleValue() > 22.05) {
        return 0.0;
    }
    // Reached only when the slot holds NaN, because NaN fails both the <= and the > test; every
    // node in this class passes that NaN back to its caller in the same way.
    return Double.NaN;
}

    /**
     * A null slot 11 returns 1.0, unlike the 0.0 leaf for values above 113.887. A value of 100.0
     * is handed to splitFeature11At110, which works on the same slot again.
     */
    public double splitFeature11At113_887(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 113.887) {
        return splitFeature11At110(data);
    } else if (((Double)data[11]).doubleValue() > 113.887) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 3.0 gives 0.0 and 3.5 gives 1.0, and a null slot counts as the low
     * side.
     */
    public double splitFeature2At3_0(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.0) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 3.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 7 gives 1.0 even though values above 202.6 give 0.0; values at or below 202.6
     * continue in splitFeature6At7_45.
     */
    public double splitFeature7At202_6(Object[] data) {
    if (data[7] == null) return 1.0;
    if (((Double)data[7]).doubleValue() <= 202.6) {
        return splitFeature6At7_45(data);
    } else if (((Double)data[7]).doubleValue() > 202.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Both sides delegate, and a null slot 11 gives 1.0 without reaching either subtree. For
     * example 70.0 goes to splitOnF11At62p8475, and 90.0 goes to splitFeature5At2_3, which returns
     * 1.0 when slot 5 is at most 2.3.
     */
    public double splitFeature11At85_4275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 85.4275) {
        return splitOnF11At62p8475(data);
    } else if (((Double)data[11]).doubleValue() > 85.4275) {
        return splitFeature5At2_3(data);
    }
    return Double.NaN;
}

    /**
     * Only values above 79.05 in slot 10 reach splitFeature7At32_11; null and low values both give
     * 0.0.
     */
    public double splitFeature10At79_05(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 79.05) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 79.05) {
        return splitFeature7At32_11(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 at or below 1.6 continues in splitFeature6At6_15, so negative values go there as
     * well; above 1.6 or null gives 0.0.
     */
    public double splitFeature3At1_6(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 1.6) {
        return splitFeature6At6_15(data);
    } else if (((Double)data[3]).doubleValue() > 1.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A slot 2 value of 8.7 gives 0.0, while 8.71 continues in splitFeature7At670_948.
     */
    public double splitFeature2At8_7(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 8.7) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 8.7) {
        return splitFeature7At670_948(data);
    }
    return Double.NaN;
}

    /**
     * The comparison uses 4.85, so an input of 4.852 counts as high and returns 1.0; 4.85 and
     * below go to lowFeature6At4_85Branch, and null gives 0.0.
     */
    public double splitFeature6At4_852(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 4.85) {
        return lowFeature6At4_85Branch(data);
    } else if (((Double)data[6]).doubleValue() > 4.85) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 5: 19.3 or null gives 1.0 and 19.31 gives 0.0.
     */
    public double splitFeature5At19_3(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 19.3) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 19.3) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Both sides of the slot 9 test at 42.49 delegate, and a null slot settles on 0.0 without
     * descending.
     */
    public double splitFeature9At42_49(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 42.49) {
        return splitF9At41_89(data);
    } else if (((Double)data[9]).doubleValue() > 42.49) {
        return splitF4At8p1(data);
    }
    return Double.NaN;
}

    /**
     * Values above 20.3 descend through splitFeature6At36_55 and then splitFeature11At753_648. For
     * example slot 2 = 25.0, slot 6 = 10.0 and slot 11 = 800.0 give 1.0, and slot 11 = 500.0 gives
     * 0.0.
     */
    public double splitFeature2At20_3(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 20.3) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 20.3) {
        return splitFeature6At36_55(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 picks between two subtrees at 167.49; null stops here with 0.0.
     */
    public double splitFeature10At167_49(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 167.49) {
        return splitF4At4p2(data);
    } else if (((Double)data[10]).doubleValue() > 167.49) {
        return splitOnF4At2p7(data);
    }
    return Double.NaN;
}

    /**
     * Only slot 10 values at or below 9.05 reach splitFeature4AtZeroC; anything larger, or null,
     * gives 0.0.
     */
    public double splitFeature10At9_05(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 9.05) {
        return splitFeature4AtZeroC(data);
    } else if (((Double)data[10]).doubleValue() > 9.05) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A slot 2 value of 5.6 or null gives 1.0, while 5.7 continues in splitFeature3At6_4.
     */
    public double splitFeature2At5_6(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 5.6) {
        return 1.0;
    } else if (((Double)data[2]).doubleValue() > 5.6) {
        return splitFeature3At6_4(data);
    }
    return Double.NaN;
}

    /**
     * Slot 0 at or below 5.0, or null, gives 1.0; a value of 6.0 goes to splitOnF2At0p7.
     */
    public double splitFeature0At5_0(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 5.0) {
        return 1.0;
    } else if (((Double)data[0]).doubleValue() > 5.0) {
        return splitOnF2At0p7(data);
    }
    return Double.NaN;
}

    /**
     * One of the few nodes that yield leaf 2.0, which it returns when slot 9 exceeds 69.69; 69.69
     * itself continues in splitFeature4At10_0, and null gives 0.0.
     */
    public double splitFeature9At69_69(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 69.69) {
        return splitFeature4At10_0(data);
    } else if (((Double)data[9]).doubleValue() > 69.69) {
        return 2.0;
    }
    return Double.NaN;
}

    /**
     * A slot 6 value of 1.45 continues in splitF2At3_2Guarded, 1.5 gives 1.0, and null gives 0.0.
     */
    public double splitFeature6At1_45(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 1.45) {
        return splitF2At3_2Guarded(data);
    } else if (((Double)data[6]).doubleValue() > 1.45) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 must exceed 18.9275 to reach splitF4At1_9; otherwise, and on null, the result is
     * 0.0.
     */
    public double splitFeature11At18_9275(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 18.9275) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 18.9275) {
        return splitF4At1_9(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 at or below 36.49, or null, gives 1.0; 40.0 continues in splitFeature11At73_94.
     */
    public double splitFeature10At36_49(Object[] data) {
    if (data[10] == null) return 1.0;
    if (((Double)data[10]).doubleValue() <= 36.49) {
        return 1.0;
    } else if (((Double)data[10]).doubleValue() > 36.49) {
        return splitFeature11At73_94(data);
    }
    return Double.NaN;
}

    /**
     * Final leaf test reached from splitFeature6At36_55: 753.648 gives 0.0 and 753.649 gives 1.0,
     * and null gives 0.0.
     */
    public double splitFeature11At753_648(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 753.648) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 753.648) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Both sides delegate. A slot 0 value of exactly 1.0 goes to scoreFeature2Split13_7 and 1.5
     * goes to scoreFeature8Split190_329, while null gives 1.0.
     */
    public double splitFeature0At1_0Nested(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return scoreFeature2Split13_7(data);
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return scoreFeature8Split190_329(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 2.05 or null gives 0.0 and 2.1 gives 1.0.
     */
    public double splitFeature2At2_05(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 2.05) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 2.05) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 4 selects between splitF8At43_0489 and gateFeature2At1 at 2.2; null gives 0.0.
     */
    public double splitFeature4At2_2(Object[] data) {
    if (data[4] == null) return 0.0;
    if (((Double)data[4]).doubleValue() <= 2.2) {
        return splitF8At43_0489(data);
    } else if (((Double)data[4]).doubleValue() > 2.2) {
        return gateFeature2At1(data);
    }
    return Double.NaN;
}

    /**
     * Slot 7 selects between splitF2At1p8 and scoreSlot6At5p25 at 26.76; null gives 0.0.
     */
    public double splitFeature7At26_76(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 26.76) {
        return splitF2At1p8(data);
    } else if (((Double)data[7]).doubleValue() > 26.76) {
        return scoreSlot6At5p25(data);
    }
    return Double.NaN;
}

    /**
     * Slot 8 selects between scoreSlotFourD and scoreFeature5Split1_5 at 105.867; null gives 1.0.
     */
    public double splitFeature8At105_867(Object[] data) {
    if (data[8] == null) return 1.0;
    if (((Double)data[8]).doubleValue() <= 105.867) {
        return scoreSlotFourD(data);
    } else if (((Double)data[8]).doubleValue() > 105.867) {
        return scoreFeature5Split1_5(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 selects between scoreSlotZeroC and splitFeature6At11_75 at 5.7; null gives 1.0.
     */
    public double splitFeature2At5_7(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 5.7) {
        return scoreSlotZeroC(data);
    } else if (((Double)data[2]).doubleValue() > 5.7) {
        return splitFeature6At11_75(data);
    }
    return Double.NaN;
}

    /**
     * Zero and negative slot 2 values fall on the splitFeature4At0_1 side along with values up to
     * 0.2; null gives 0.0.
     */
    public double splitFeature2At0_2(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 0.2) {
        return splitFeature4At0_1(data);
    } else if (((Double)data[2]).doubleValue() > 0.2) {
        return tierFeature3At1(data);
    }
    return Double.NaN;
}

    /**
     * Returns 1.0 only when slot 0 is strictly above 1.0, and 0.0 for 1.0, lower values or null; a
     * NaN slot yields NaN rather than 0.0.
     */
    public double feature0Above1_0Flag(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 4 at or below 1.9, or null, gives 1.0; 2.0 continues in splitF3At5_86667.
     */
    public double splitFeature4At1_9(Object[] data) {
    if (data[4] == null) return 1.0;
    if (((Double)data[4]).doubleValue() <= 1.9) {
        return 1.0;
    } else if (((Double)data[4]).doubleValue() > 1.9) {
        return splitF3At5_86667(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 11 gives 1.0 even though values above 97.2275 give 0.0; 90.0 continues in
     * splitFeature2At2_5.
     */
    public double splitFeature11At97_2275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 97.2275) {
        return splitFeature2At2_5(data);
    } else if (((Double)data[11]).doubleValue() > 97.2275) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 selects between scoreFeature7At135_747 and scoreFeature6At50 at 2.9; null gives 0.0.
     */
    public double splitFeature6At2_9(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 2.9) {
        return scoreFeature7At135_747(data);
    } else if (((Double)data[6]).doubleValue() > 2.9) {
        return scoreFeature6At50(data);
    }
    return Double.NaN;
}

    /**
     * Slot 8 must exceed 55.9289 to reach splitOnF2At3p55; otherwise the result is 0.0.
     */
    public double splitFeature8At55_9289(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 55.9289) {
        return 0.0;
    } else if (((Double)data[8]).doubleValue() > 55.9289) {
        return splitOnF2At3p55(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 selects between branchFeature2At2_65Mirror and highFeature3At2_8Branch at 2.8; null
     * gives 0.0.
     */
    public double splitFeature3At2_8(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 2.8) {
        return branchFeature2At2_65Mirror(data);
    } else if (((Double)data[3]).doubleValue() > 2.8) {
        return highFeature3At2_8Branch(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 11 gives 1.0 without reading slot 6. A value of 30.0 continues in
     * splitFeature6At2_4, which tests slot 6 at 2.4, and 41.0 gives 1.0.
     */
    public double splitFeature11At40_9475(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 40.9475) {
        return splitFeature6At2_4(data);
    } else if (((Double)data[11]).doubleValue() > 40.9475) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * The only null default of 2.0 on slot 7; values up to 466.36 continue in scoreFeature2At50
     * and larger ones give 0.0.
     */
    public double splitFeature7At466_36(Object[] data) {
    if (data[7] == null) return 2.0;
    if (((Double)data[7]).doubleValue() <= 466.36) {
        return scoreFeature2At50(data);
    } else if (((Double)data[7]).doubleValue() > 466.36) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 8 must exceed 106.533 to reach splitFeature2At5_72; otherwise the result is 0.0.
     */
    public double splitFeature8At106_533(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 106.533) {
        return 0.0;
    } else if (((Double)data[8]).doubleValue() > 106.533) {
        return splitFeature2At5_72(data);
    }
    return Double.NaN;
}

    /**
     * The comparison uses 33.0, so 33.0 gives 0.0 and 33.01 gives 1.0; null gives 0.0.
     */
    public double splitFeature0At33_02(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 33.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 33.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Zero, negative values and -0.0 (since -0.0 <= 0.0 holds for primitive doubles) go to
     * slot4Threshold29Point8, and any positive slot 0 value gives 1.0.
     */
    public double splitFeature0At0_0(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 0.0) {
        return slot4Threshold29Point8(data);
    } else if (((Double)data[0]).doubleValue() > 0.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 must exceed 174.84 to reach splitF8At160_133; otherwise the result is 0.0.
     */
    public double splitFeature9At174_84(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 174.84) {
        return 0.0;
    } else if (((Double)data[9]).doubleValue() > 174.84) {
        return splitF8At160_133(data);
    }
    return Double.NaN;
}

    /**
     * Slot 11 selects between tierFeature2At18 and scoreSlotElevenF at 244.99; null gives 0.0.
     */
    public double splitFeature11At244_99(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 244.99) {
        return tierFeature2At18(data);
    } else if (((Double)data[11]).doubleValue() > 244.99) {
        return scoreSlotElevenF(data);
    }
    return Double.NaN;
}

    /**
     * Reached from splitFeature8At242_933. Slot 5 at or below 5.4 continues in splitOnF0At112,
     * while 6.0 or null gives 0.0.
     */
    public double splitFeature5At5_4(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 5.4) {
        return splitOnF0At112(data);
    } else if (((Double)data[5]).doubleValue() > 5.4) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 above 8.81 gives 1.0; values up to 8.81 continue in splitF2At7p7, and null gives 0.0.
     */
    public double splitFeature9At8_81(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 8.81) {
        return splitF2At7p7(data);
    } else if (((Double)data[9]).doubleValue() > 8.81) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Reached from splitFeature11At40_9475. Slot 6 selects between splitFeature0At33_0Alt and
     * scoreSlot6At2p6 at 2.4, and null gives 1.0.
     */
    public double splitFeature6At2_4(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 2.4) {
        return splitFeature0At33_0Alt(data);
    } else if (((Double)data[6]).doubleValue() > 2.4) {
        return scoreSlot6At2p6(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 54.55 gives 1.0; values up to it continue in slot2Threshold11Point05, and null
     * gives 0.0.
     */
    public double splitFeature6At54_55(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 54.55) {
        return slot2Threshold11Point05(data);
    } else if (((Double)data[6]).doubleValue() > 54.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 7 must exceed 71.5 to reach splitFeature2At5_85; otherwise the result is 0.0.
     */
    public double splitFeature7At71_5(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 71.5) {
        return 0.0;
    } else if (((Double)data[7]).doubleValue() > 71.5) {
        return splitFeature2At5_85(data);
    }
    return Double.NaN;
}

    /**
     * Slot 10 must exceed 202.04 to reach highFeature10At202_04Branch; otherwise the result is
     * 0.0.
     */
    public double splitFeature10At202_04(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 202.04) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 202.04) {
        return highFeature10At202_04Branch(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 at or below 4.85 continues in splitF11At40_56; above it, or null, gives 0.0.
     */
    public double splitFeature2At4_85(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 4.85) {
        return splitF11At40_56(data);
    } else if (((Double)data[2]).doubleValue() > 4.85) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 9 must exceed 57.29 to reach splitFeature5At2_6; otherwise the result is 0.0.
     */
    public double splitFeature9At57_29(Object[] data) {
    if (data[9] == null) return 0.0;
    if (((Double)data[9]).doubleValue() <= 57.29) {
        return 0.0;
    } else if (((Double)data[9]).doubleValue() > 57.29) {
        return splitFeature5At2_6(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 1.55 or null gives 0.0 and 1.6 gives 1.0.
     */
    public double splitFeature2At1_55(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 1.55) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 1.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 11 returns 2.0 here, while both numeric sides delegate, to splitF4At9p7 and to
     * splitF5At17_7.
     */
    public double splitFeature11At67_85(Object[] data) {
    if (data[11] == null) return 2.0;
    if (((Double)data[11]).doubleValue() <= 67.85) {
        return splitF4At9p7(data);
    } else if (((Double)data[11]).doubleValue() > 67.85) {
        return splitF5At17_7(data);
    }
    return Double.NaN;
}

    /**
     * Slot 7 at or below 184.227 continues in splitFeature2At5_85Alt; above it, or null, gives
     * 0.0.
     */
    public double splitFeature7At184_227(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 184.227) {
        return splitFeature2At5_85Alt(data);
    } else if (((Double)data[7]).doubleValue() > 184.227) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 5.15 gives 1.0; values up to it continue in splitF10At41_69, and null gives
     * 0.0.
     */
    public double splitFeature6At5_15(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 5.15) {
        return splitF10At41_69(data);
    } else if (((Double)data[6]).doubleValue() > 5.15) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 2.6 or null gives 0.0 and 2.7 gives 1.0.
     */
    public double splitFeature2At2_6(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 2.6) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 2.6) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 5: 5.7 or null gives 1.0 and 5.8 gives 0.0.
     */
    public double splitFeature5At5_7(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 5.7) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 5.7) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 4.5 to reach scoreFeature2Split5_1; otherwise the result is 0.0.
     */
    public double splitFeature2At4_5(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 4.5) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 4.5) {
        return scoreFeature2Split5_1(data);
    }
    return Double.NaN;
}

    /**
     * The threshold is the decimal literal 5.13333, so 5.13333 or null gives 1.0 and 5.133334
     * gives 0.0.
     */
    public double splitFeature3At5_13333(Object[] data) {
    if (data[3] == null) return 1.0;
    if (((Double)data[3]).doubleValue() <= 5.13333) {
        return 1.0;
    } else if (((Double)data[3]).doubleValue() > 5.13333) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 7 gives 1.0 while values above 494.45 give 0.0; lower values continue in
     * scoreSlotFiveC.
     */
    public double splitFeature7At494_45(Object[] data) {
    if (data[7] == null) return 1.0;
    if (((Double)data[7]).doubleValue() <= 494.45) {
        return scoreSlotFiveC(data);
    } else if (((Double)data[7]).doubleValue() > 494.45) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 6 at or below 3.3, or null, gives 1.0; 3.4 continues in branchFeature4At0_2.
     */
    public double splitFeature6At3_3(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 3.3) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 3.3) {
        return branchFeature4At0_2(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 7: 170.14 or null gives 0.0 and 170.15 gives 1.0.
     */
    public double splitFeature7At170_14(Object[] data) {
    if (data[7] == null) return 0.0;
    if (((Double)data[7]).doubleValue() <= 170.14) {
        return 0.0;
    } else if (((Double)data[7]).doubleValue() > 170.14) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 10 must exceed 21.64 to reach scoreSlot0At33p0; otherwise the result is 0.0.
     */
    public double splitFeature10At21_64(Object[] data) {
    if (data[10] == null) return 0.0;
    if (((Double)data[10]).doubleValue() <= 21.64) {
        return 0.0;
    } else if (((Double)data[10]).doubleValue() > 21.64) {
        return scoreSlot0At33p0(data);
    }
    return Double.NaN;
}

    /**
     * Reached from the high side of splitFeature11At85_4275. Slot 5 at or below 2.3, or null,
     * gives 1.0, and 3.0 continues in scoreSlot10At34p24.
     */
    public double splitFeature5At2_3(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 2.3) {
        return 1.0;
    } else if (((Double)data[5]).doubleValue() > 2.3) {
        return scoreSlot10At34p24(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 above 36.55 gives 1.0; values up to it fall to the slot 11 leaf test in
     * splitFeature11At753_648, and null gives 0.0.
     */
    public double splitFeature6At36_55(Object[] data) {
    if (data[6] == null) return 0.0;
    if (((Double)data[6]).doubleValue() <= 36.55) {
        return splitFeature11At753_648(data);
    } else if (((Double)data[6]).doubleValue() > 36.55) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 11: 48.35 or null gives 0.0 and 48.36 gives 1.0.
     */
    public double splitFeature11At48_35(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 48.35) {
        return 0.0;
    } else if (((Double)data[11]).doubleValue() > 48.35) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 3 must exceed 7.86667 to reach splitFeature7At184_55; otherwise the result is 0.0.
     */
    public double splitFeature3At7_86667(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 7.86667) {
        return 0.0;
    } else if (((Double)data[3]).doubleValue() > 7.86667) {
        return splitFeature7At184_55(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 6.2 or null gives 0.0 and 6.3 gives 1.0.
     */
    public double splitFeature2At6_2(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 6.2) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 6.2) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 6: 0.3 or null gives 1.0 and 0.31 gives 0.0.
     */
    public double splitFeature6At0_3(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 0.3) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 0.3) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 0: 96.0 or null gives 0.0 and 96.5 gives 1.0.
     */
    public double splitFeature0At96_0(Object[] data) {
    if (data[0] == null) return 0.0;
    if (((Double)data[0]).doubleValue() <= 96.0) {
        return 0.0;
    } else if (((Double)data[0]).doubleValue() > 96.0) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * A null slot 5 gives 1.0 while values above 4.1 give 0.0; values up to 4.1 continue in
     * scoreFeature11At47_91.
     */
    public double splitFeature5At4_1(Object[] data) {
    if (data[5] == null) return 1.0;
    if (((Double)data[5]).doubleValue() <= 4.1) {
        return scoreFeature11At47_91(data);
    } else if (((Double)data[5]).doubleValue() > 4.1) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 above 3.45 gives 1.0; values up to it continue in splitFeature3At4_33333, and null
     * gives 0.0.
     */
    public double splitFeature2At3_45(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.45) {
        return splitFeature3At4_33333(data);
    } else if (((Double)data[2]).doubleValue() > 3.45) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 1.85 to reach scoreSlot7At48p59; otherwise the result is 0.0.
     */
    public double splitFeature2At1_85(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 1.85) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 1.85) {
        return scoreSlot7At48p59(data);
    }
    return Double.NaN;
}

    /**
     * Slot 5 must exceed 1.8 to reach slot5Threshold1Point9; otherwise the result is 0.0.
     */
    public double splitFeature5At1_8(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 1.8) {
        return 0.0;
    } else if (((Double)data[5]).doubleValue() > 1.8) {
        return slot5Threshold1Point9(data);
    }
    return Double.NaN;
}

    /**
     * A null slot 4 gives 1.0 while values above 10.1 give 0.0; values up to 10.1 continue in
     * splitF3At4_2.
     */
    public double splitFeature4At10_1(Object[] data) {
    if (data[4] == null) return 1.0;
    if (((Double)data[4]).doubleValue() <= 10.1) {
        return splitF3At4_2(data);
    } else if (((Double)data[4]).doubleValue() > 10.1) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 8: 83.6 or null gives 1.0 and 83.7 gives 0.0.
     */
    public double splitFeature8At83_6(Object[] data) {
    if (data[8] == null) return 1.0;
    if (((Double)data[8]).doubleValue() <= 83.6) {
        return 1.0;
    } else if (((Double)data[8]).doubleValue() > 83.6) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 0 at or below 1.0, or null, gives 1.0; 2.0 continues in scoreFeature7At7621.
     */
    public double splitFeature0At1_0Upper(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return 1.0;
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return scoreFeature7At7621(data);
    }
    return Double.NaN;
}

    /**
     * Slot 11 at or below 51.9275, or null, gives 1.0; 60.0 continues in scoreFeature6Split6_15.
     */
    public double splitFeature11At51_9275(Object[] data) {
    if (data[11] == null) return 1.0;
    if (((Double)data[11]).doubleValue() <= 51.9275) {
        return 1.0;
    } else if (((Double)data[11]).doubleValue() > 51.9275) {
        return scoreFeature6Split6_15(data);
    }
    return Double.NaN;
}

    /**
     * Leaf-only node on slot 2: 8.5 or null gives 0.0 and 8.6 gives 1.0.
     */
    public double splitFeature2At8_5(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 8.5) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 8.5) {
        return 1.0;
    }
    return Double.NaN;
}

    /**
     * Inverted leaf pair on slot 2: 2.8 or null gives 1.0 and 2.9 gives 0.0.
     */
    public double splitFeature2At2_8(Object[] data) {
    if (data[2] == null) return 1.0;
    if (((Double)data[2]).doubleValue() <= 2.8) {
        return 1.0;
    } else if (((Double)data[2]).doubleValue() > 2.8) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 selects between splitFeature0At33_04 and scoreSlot5At4p9 at 129.727; null gives 0.0.
     */
    public double splitFeature11At129_727(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 129.727) {
        return splitFeature0At33_04(data);
    } else if (((Double)data[11]).doubleValue() > 129.727) {
        return scoreSlot5At4p9(data);
    }
    return Double.NaN;
}

    /**
     * Slot 5 at or below 5.5 continues in lowFeature5At5_5Branch; above it, or null, gives 0.0.
     */
    public double splitFeature5At5_5(Object[] data) {
    if (data[5] == null) return 0.0;
    if (((Double)data[5]).doubleValue() <= 5.5) {
        return lowFeature5At5_5Branch(data);
    } else if (((Double)data[5]).doubleValue() > 5.5) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * The comparison uses 0.0, so slot 6 = 0.01 already goes to branchFeature2At1_95Mirror, while
     * 0.0, negative values and null give 1.0.
     */
    public double splitFeature6At0_02(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 0.0) {
        return 1.0;
    } else if (((Double)data[6]).doubleValue() > 0.0) {
        return branchFeature2At1_95Mirror(data);
    }
    return Double.NaN;
}

    /**
     * For example slot 8 = 200.0 with slot 5 = 6.0 passes to splitFeature5At5_4 and ends at 0.0;
     * slot 8 values above 242.933 go to branchFeature8At243_84, and null gives 0.0.
     */
    public double splitFeature8At242_933(Object[] data) {
    if (data[8] == null) return 0.0;
    if (((Double)data[8]).doubleValue() <= 242.933) {
        return splitFeature5At5_4(data);
    } else if (((Double)data[8]).doubleValue() > 242.933) {
        return branchFeature8At243_84(data);
    }
    return Double.NaN;
}

    /**
     * Slot 0 selects between splitFeature6At3_45 and splitOnF2At7Point65 at 1.0; null gives 1.0.
     */
    public double splitFeature0At1_0Grouped(Object[] data) {
    if (data[0] == null) return 1.0;
    if (((Double)data[0]).doubleValue() <= 1.0) {
        return splitFeature6At3_45(data);
    } else if (((Double)data[0]).doubleValue() > 1.0) {
        return splitOnF2At7Point65(data);
    }
    return Double.NaN;
}

    /**
     * Slot 3 at or below 0.2 continues in splitFeature11At397_047; above it, or null, gives 0.0.
     */
    public double splitFeature3At0_2(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 0.2) {
        return splitFeature11At397_047(data);
    } else if (((Double)data[3]).doubleValue() > 0.2) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 11 at or below 84.4275 continues in splitOnF9At109Point85; above it, or null, gives
     * 0.0.
     */
    public double splitFeature11At84_4275(Object[] data) {
    if (data[11] == null) return 0.0;
    if (((Double)data[11]).doubleValue() <= 84.4275) {
        return splitOnF9At109Point85(data);
    } else if (((Double)data[11]).doubleValue() > 84.4275) {
        return 0.0;
    }
    return Double.NaN;
}

    /**
     * Slot 3 selects between slot4Threshold1Point9 and scoreSlot3At3p6 at 3.2; null gives 0.0.
     */
    public double splitFeature3At3_2(Object[] data) {
    if (data[3] == null) return 0.0;
    if (((Double)data[3]).doubleValue() <= 3.2) {
        return slot4Threshold1Point9(data);
    } else if (((Double)data[3]).doubleValue() > 3.2) {
        return scoreSlot3At3p6(data);
    }
    return Double.NaN;
}

    /**
     * Slot 4 must exceed 3.8 to reach scoreFeature9Split181_0; otherwise the result is 0.0.
     */
    public double splitFeature4At3_8(Object[] data) {
    if (data[4] == null) return 0.0;
    if (((Double)data[4]).doubleValue() <= 3.8) {
        return 0.0;
    } else if (((Double)data[4]).doubleValue() > 3.8) {
        return scoreFeature9Split181_0(data);
    }
    return Double.NaN;
}

    /**
     * Slot 6 selects between lowFeature6At4_6Branch and slot5Threshold0Point2 at 4.6; null gives
     * 1.0.
     */
    public double splitFeature6At4_6(Object[] data) {
    if (data[6] == null) return 1.0;
    if (((Double)data[6]).doubleValue() <= 4.6) {
        return lowFeature6At4_6Branch(data);
    } else if (((Double)data[6]).doubleValue() > 4.6) {
        return slot5Threshold0Point2(data);
    }
    return Double.NaN;
}

    /**
     * Slot 2 must exceed 3.7 to reach highFeature2At3_7Branch; 3.7, lower values and null give
     * 0.0.
     */
    public double splitFeature2At3_7(Object[] data) {
    if (data[2] == null) return 0.0;
    if (((Double)data[2]).doubleValue() <= 3.7) {
        return 0.0;
    } else if (((Double)data[2]).doubleValue() > 3.7) {
        return highFeature2At3_7Branch(data);
    }
    return Double.NaN;
}
}
