/*
 * Each public method reads one slot of the given Object[] as a Double and compares it with a fixed
 * threshold. It then either returns a constant score of 0.0, 1.0 or 2.0, or returns the result of
 * another scoring method, so one call walks a chain of comparisons until some method returns a
 * constant. The methods share no state, and a chain may read several slots, so the array must be
 * long enough for every slot that chain touches; a non-null slot holding anything but a Double
 * makes the cast throw ClassCastException. A null slot yields a fixed score chosen per method, a
 * value equal to the threshold always takes the "at most" side, and a NaN value fails both
 * comparisons and yields NaN in every method shown.
 */
package app.tables38;

// Slot-threshold scoring methods: each picks a score from one slot's value, or hands off to
// another scoring method of this class.
public class TreeScorer implements ArrayTask {

    /**
     * In this guarded ternary, null or a value at most 5.55 falls through to the trailing 0.0, and
     * only a value strictly above 5.55 scores 1.0; for example 5.55 gives 0.0 and 5.56 gives 1.0.
     */
    public double slot6Threshold5Point55(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 5.55) ? ((Double) os[6]).doubleValue() > 5.55 ? 1.0 : Double.NaN : 0.0;
    }

    /**
     * The null test runs before any cast, so a missing slot 5 scores 0.0 and never reaches
     * scoreSlotThreeB; 10.8 itself goes to scoreSlotThreeB, while 10.81 scores 1.0.
     */
    public double slot5Threshold10Point8(Object[] os) {
        return os[5] == null ? 0.0 : ((Double) os[5]).doubleValue() <= 10.8 ? scoreSlotThreeB(os) : ((Double) os[5]).doubleValue() > 10.8 ? 1.0 : Double.NaN;
    }

    /**
     * The mapping is inverted: null or at most 3.3 gives 1.0 and above 3.3 gives 0.0.
     * slot2Threshold3Point55 calls this when slot 2 is at most 3.55, so slot 2 = 3.0 with slot 4 =
     * 4.0 scores 0.0.
     */
    public double slot4Threshold3Point3(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 3.3) ? ((Double) os[4]).doubleValue() > 3.3 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * slot8Threshold143Point44 calls this when slot 8 is at most 143.44. Values above 159.56 go on
     * to slot4Threshold10Point1, so slot 9 = 200 with slot 4 = 12 scores 0.0, and with slot 4 = 9
     * it scores 1.0.
     */
    public double slot9Threshold159Point56(Object[] os) {
        return os[9] == null ? 0.0 : ((Double) os[9]).doubleValue() <= 159.56 ? splitOnF2At6p25(os) : ((Double) os[9]).doubleValue() > 159.56 ? slot4Threshold10Point1(os) : Double.NaN;
    }

    /**
     * This is one of the few paths that returns 2.0: any slot 0 value above 5.0, such as 5.5,
     * scores 2.0 without reading another slot.
     */
    public double slot0Threshold5(Object[] os) {
        return os[0] == null ? 0.0 : ((Double) os[0]).doubleValue() <= 5.0 ? splitF4At41(os) : ((Double) os[0]).doubleValue() > 5.0 ? 2.0 : Double.NaN;
    }

    public double slot11Threshold185Point45(Object[] os) {
        return os[11] == null ? 0.0 : ((Double) os[11]).doubleValue() <= 185.45 ? splitOnF0At4Alt(os) : ((Double) os[11]).doubleValue() > 185.45 ? 1.0 : Double.NaN;
    }

    /**
     * These "Branch" methods use an if chain, and only the at-most side delegates, here to
     * scoreFeature7At124_147; a slot value above 6.6 matches neither branch.
     */
    public double slot3Threshold6Point6Branch(Object[] os) {
        Object o = os[3];

        // This default is what both a null slot and a value above 6.6 return, so the two cases
        // cannot be told apart from the result.
        double d = 0.0;

        if (o != null) {
            if (((Double) os[3]).doubleValue() <= 6.6) {
                d = scoreFeature7At124_147(os);
            }
            else if (!(((Double) os[3]).doubleValue() > 6.6)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    /**
     * A null slot scores 1.0 here, while a value above 84.55 scores 0.0, so a missing slot 7 and a
     * slot 7 of 90 give opposite results.
     */
    public double slot7Threshold84Point55(Object[] os) {
        return os[7] == null ? 1.0 : ((Double) os[7]).doubleValue() <= 84.55 ? splitFeature10At165_09(os) : ((Double) os[7]).doubleValue() > 84.55 ? 0.0 : Double.NaN;
    }

    /**
     * Null and any value up to 32.74 score 0.0; 32.75 scores 1.0.
     */
    public double slot11Threshold32Point74(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 32.74) ? ((Double) os[11]).doubleValue() > 32.74 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot2Threshold5Point6(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 5.6) ? ((Double) os[2]).doubleValue() > 5.6 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Both sides delegate, so only a null slot 9 returns a constant (1.0); 47.41 goes to
     * scoreSlot11At50p8275 and 47.42 goes to splitFeature4At3_1.
     */
    public double slot9Threshold47Point41(Object[] os) {
        return os[9] == null ? 1.0 : ((Double) os[9]).doubleValue() <= 47.41 ? scoreSlot11At50p8275(os) : ((Double) os[9]).doubleValue() > 47.41 ? splitFeature4At3_1(os) : Double.NaN;
    }

    public double slot5Threshold13Point9(Object[] os) {
        // Null or at most 13.9 scores 0.0 without reading another slot; only values strictly above
        // 13.9 reach splitFeature4At0_0.
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 13.9) ? ((Double) os[5]).doubleValue() > 13.9 ? splitFeature4At0_0(os) : Double.NaN : 0.0;
    }

    public double slot2Threshold2Point45(Object[] os) {
        return os[2] == null ? 1.0 : ((Double) os[2]).doubleValue() <= 2.45 ? branchFeature3At1_0(os) : ((Double) os[2]).doubleValue() > 2.45 ? splitF2At2p55A(os) : Double.NaN;
    }

    public double slot6Threshold4Point4(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 4.4) ? ((Double) os[6]).doubleValue() > 4.4 ? scoreFeature4At14_8(os) : Double.NaN : 0.0;
    }

    public double slot11Threshold76Point4875(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 76.4875) ? ((Double) os[11]).doubleValue() > 76.4875 ? tierFeature7At134(os) : Double.NaN : 0.0;
    }

    /**
     * Null, 0.8 and below score 0.0; 0.81 scores 1.0.
     */
    public double slot2Threshold0Point8Test(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.8) ? ((Double) os[2]).doubleValue() > 0.8 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold42Point2(Object[] os) {
        return os[6] == null ? 0.0 : ((Double) os[6]).doubleValue() <= 42.2 ? splitFeature9At104(os) : ((Double) os[6]).doubleValue() > 42.2 ? 1.0 : Double.NaN;
    }

    public double slot11Threshold18Point9475(Object[] os) {
        return os[11] == null ? 0.0 : ((Double) os[11]).doubleValue() <= 18.9475 ? splitFeature8At106_533(os) : ((Double) os[11]).doubleValue() > 18.9475 ? splitFeature11At19_3475(os) : Double.NaN;
    }

    /**
     * The at-most side calls slot2Threshold2Point9, which rereads slot 2. So 2.0 scores 1.0, 5.0
     * reaches gateFeature7At56, and null or anything above 6.45 scores 0.0.
     */
    public double slot2Threshold6Point45Branch(Object[] os) {
        Object o = os[2];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[2]).doubleValue() <= 6.45) {
                d = slot2Threshold2Point9(os);
            }
            else if (!(((Double) os[2]).doubleValue() > 6.45)) {
                // As in the other if chains, this branch is reached only when slot 2 holds NaN.
                d = Double.NaN;
            }

        }
        return d;
    }

    /**
     * Both sides delegate here as well, so null is the only way to get the constant 1.0 directly.
     */
    public double slot7Threshold64Point06(Object[] os) {
        return os[7] == null ? 1.0 : ((Double) os[7]).doubleValue() <= 64.06 ? splitOnF6At1p15(os) : ((Double) os[7]).doubleValue() > 64.06 ? splitF6At3_6(os) : Double.NaN;
    }

    public double slot3Threshold11Point2Branch(Object[] os) {
        Object o = os[3];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[3]).doubleValue() <= 11.2) {
                d = splitOnF0At9(os);
            }
            else if (!(((Double) os[3]).doubleValue() > 11.2)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    /**
     * The non-null test comes first, so null takes the trailing 0.0. Zero and negative values go
     * to splitFeature2At0_2 and positive values go to tierFeature6At2; 0.0 itself takes the first
     * branch.
     */
    public double slot4Threshold0(Object[] os) {
        return os[4] != null ? ((Double) os[4]).doubleValue() <= 0.0 ? splitFeature2At0_2(os) : ((Double) os[4]).doubleValue() > 0.0 ? tierFeature6At2(os) : Double.NaN : 0.0;
    }

    public double slot6Threshold3Point45(Object[] os) {
        return os[6] == null ? 1.0 : ((Double) os[6]).doubleValue() <= 3.45 ? splitF2At4_15(os) : ((Double) os[6]).doubleValue() > 3.45 ? 0.0 : Double.NaN;
    }

    public double slot4Threshold8Point9(Object[] os) {
        // Null or at most 8.9 scores 1.0; only values above 8.9 reach branchFeature4At9_8.
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 8.9) ? ((Double) os[4]).doubleValue() > 8.9 ? branchFeature4At9_8(os) : Double.NaN : 1.0;
    }

    public double slot7Threshold281Point547(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 281.547) ? ((Double) os[7]).doubleValue() > 281.547 ? tierFeature2At32(os) : Double.NaN : 0.0;
    }

    public double slot5Threshold0Point2(Object[] os) {
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 0.2) ? ((Double) os[5]).doubleValue() > 0.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot3Threshold5Point2(Object[] os) {
        return os[3] != null && !(((Double) os[3]).doubleValue() <= 5.2) ? ((Double) os[3]).doubleValue() > 5.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot8Threshold288Point116(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 288.116) ? ((Double) os[8]).doubleValue() > 288.116 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * Values above 895.49 score 1.0 directly, and everything from just above null up to 895.49
     * goes to splitF11At54_71; null scores 0.0.
     */
    public double slot11Threshold895Point49(Object[] os) {
        return os[11] == null ? 0.0 : ((Double) os[11]).doubleValue() <= 895.49 ? splitF11At54_71(os) : ((Double) os[11]).doubleValue() > 895.49 ? 1.0 : Double.NaN;
    }

    public double slot4Threshold7Point5(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 7.5) ? ((Double) os[4]).doubleValue() > 7.5 ? splitFeature2At5_8(os) : Double.NaN : 1.0;
    }

    public double slot10Threshold536Point21(Object[] os) {
        return os[10] == null ? 0.0 : ((Double) os[10]).doubleValue() <= 536.21 ? splitFeature0At33_0Third(os) : ((Double) os[10]).doubleValue() > 536.21 ? splitF8At235_182(os) : Double.NaN;
    }

    public double slot10Threshold69Point69(Object[] os) {
        return os[10] == null ? 0.0 : ((Double) os[10]).doubleValue() <= 69.69 ? splitF11At64_16(os) : ((Double) os[10]).doubleValue() > 69.69 ? 1.0 : Double.NaN;
    }

    public double slot2Threshold3Point55(Object[] os) {
        // A null slot 2 scores 1.0 and a value above 3.55 scores 0.0, so slot 4 is read only when
        // slot 2 is non-null and at most 3.55.
        return os[2] == null ? 1.0 : ((Double) os[2]).doubleValue() <= 3.55 ? slot4Threshold3Point3(os) : ((Double) os[2]).doubleValue() > 3.55 ? 0.0 : Double.NaN;
    }

    public double slot10Threshold42Point24(Object[] os) {
        return os[10] == null ? 0.0 : ((Double) os[10]).doubleValue() <= 42.24 ? scoreSlot3At4p2(os) : ((Double) os[10]).doubleValue() > 42.24 ? splitF2At2p55B(os) : Double.NaN;
    }

    public double slot6Threshold15Point95(Object[] os) {
        // A null slot 6 scores 2.0 here; every non-null, non-NaN value delegates instead of
        // returning a constant.
        return os[6] == null ? 2.0 : ((Double) os[6]).doubleValue() <= 15.95 ? scoreSlotTenD(os) : ((Double) os[6]).doubleValue() > 15.95 ? splitOnF6At21p4(os) : Double.NaN;
    }

    public double slot2Threshold10Point35(Object[] os) {
        // A slot 2 value above 10.35, such as 11, scores 2.0 without reading another slot.
        return os[2] == null ? 0.0 : ((Double) os[2]).doubleValue() <= 10.35 ? splitF3At8_93333(os) : ((Double) os[2]).doubleValue() > 10.35 ? 2.0 : Double.NaN;
    }

    /**
     * This if chain delegates only for values up to 10.8, including 10.8 itself; null or anything
     * above scores 0.0.
     */
    public double slot4Threshold10Point8Branch(Object[] os) {
        Object o = os[4];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[4]).doubleValue() <= 10.8) {
                d = scoreSlot4At10p7(os);
            }
            else if (!(((Double) os[4]).doubleValue() > 10.8)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    public double slot4Threshold6Point1(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 6.1) ? ((Double) os[4]).doubleValue() > 6.1 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold5Point15(Object[] os) {
        return os[2] == null ? 0.0 : ((Double) os[2]).doubleValue() <= 5.15 ? splitF7At59p1475(os) : ((Double) os[2]).doubleValue() > 5.15 ? 1.0 : Double.NaN;
    }

    /**
     * This mirrors slot2Threshold0Point8Test, applying the same test to slot 2 with the two scores
     * swapped, so for any non-NaN input, null included, the pair returns 1.0 and 0.0 in opposite
     * order.
     */
    public double slot2Threshold0Point8Flag(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.8) ? ((Double) os[2]).doubleValue() > 0.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot6Threshold6Point85(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 6.85) ? ((Double) os[6]).doubleValue() > 6.85 ? branchFeature11At202_688(os) : Double.NaN : 0.0;
    }

    public double slot3Threshold5Point86667(Object[] os) {
        return os[3] == null ? 0.0 : ((Double) os[3]).doubleValue() <= 5.86667 ? gateFeature6At0(os) : ((Double) os[3]).doubleValue() > 5.86667 ? scoreSlot6At3p2(os) : Double.NaN;
    }

    public double slot8Threshold179Point04(Object[] os) {
        return os[8] == null ? 0.0 : ((Double) os[8]).doubleValue() <= 179.04 ? branchFeature0At1_0(os) : ((Double) os[8]).doubleValue() > 179.04 ? scoreFeature4At119(os) : Double.NaN;
    }

    public double slot0Threshold1(Object[] os) {
        // The non-null test comes first, so a null slot 0 takes the trailing 1.0, whereas the
        // other slot 0 splits at 1.0 return 0.0 for null.
        return os[0] != null ? ((Double) os[0]).doubleValue() <= 1.0 ? splitOnF10At46Point4(os) : ((Double) os[0]).doubleValue() > 1.0 ? splitFeature0At4_0Nonnull(os) : Double.NaN : 1.0;
    }

    public double slot7Threshold42Point89(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 42.89) ? ((Double) os[7]).doubleValue() > 42.89 ? splitOnF7At50Point8275(os) : Double.NaN : 1.0;
    }

    public double slot0Threshold1Split(Object[] os) {
        // Above 1.0 it calls slot11Threshold1Point85, so slot 0 = 2 with slot 11 = 3 scores 0.0,
        // and with slot 11 null or at most 1.85 it scores 1.0.
        return os[0] == null ? 0.0 : ((Double) os[0]).doubleValue() <= 1.0 ? splitFeature11At108_728(os) : ((Double) os[0]).doubleValue() > 1.0 ? slot11Threshold1Point85(os) : Double.NaN;
    }

    public double slot2Threshold0Point25Branch(Object[] os) {
        // Unlike slot2Threshold0Point25Flag on the same slot and threshold, the at-most side here
        // delegates and a null slot scores 1.0.
        return os[2] == null ? 1.0 : ((Double) os[2]).doubleValue() <= 0.25 ? splitOnF2At0Point2Alt(os) : ((Double) os[2]).doubleValue() > 0.25 ? 0.0 : Double.NaN;
    }

    public double slot2Threshold0Point25Flag(Object[] os) {
        // Null or at most 0.25 scores 0.0; above it scores 1.0.
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.25) ? ((Double) os[2]).doubleValue() > 0.25 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold5Point3(Object[] os) {
        return os[6] == null ? 0.0 : ((Double) os[6]).doubleValue() <= 5.3 ? splitFeature4At12_5(os) : ((Double) os[6]).doubleValue() > 5.3 ? 1.0 : Double.NaN;
    }

    public double slot0Threshold1Test(Object[] os) {
        return os[0] == null ? 0.0 : ((Double) os[0]).doubleValue() <= 1.0 ? scoreFeature11At45_3275(os) : ((Double) os[0]).doubleValue() > 1.0 ? splitFeature6At3_8(os) : Double.NaN;
    }

    public double slot0Threshold1Flag(Object[] os) {
        return os[0] == null ? 0.0 : ((Double) os[0]).doubleValue() <= 1.0 ? splitF6At4_45(os) : ((Double) os[0]).doubleValue() > 1.0 ? scoreFeature10Split179_24(os) : Double.NaN;
    }

    public double slot4Threshold1Point9(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 1.9) ? ((Double) os[4]).doubleValue() > 1.9 ? splitFeature8At45_8933(os) : Double.NaN : 0.0;
    }

    /**
     * This if chain delegates only for slot 0 at most 6.0; a value such as 7 leaves d at its 0.0
     * default, the same as null.
     */
    public double slot0Threshold6Branch(Object[] os) {
        Object o = os[0];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[0]).doubleValue() <= 6.0) {
                d = slot0AtMost6Subtree(os);
            }
            else if (!(((Double) os[0]).doubleValue() > 6.0)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    public double slot2Threshold7Point05(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 7.05) ? ((Double) os[2]).doubleValue() > 7.05 ? splitFeature9At174_84(os) : Double.NaN : 0.0;
    }

    public double slot9Threshold437Point64(Object[] os) {
        // Null or at most 437.64 scores 1.0; above it scores 0.0.
        return os[9] != null && !(((Double) os[9]).doubleValue() <= 437.64) ? ((Double) os[9]).doubleValue() > 437.64 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot7Threshold207Point89(Object[] os) {
        return os[7] == null ? 1.0 : ((Double) os[7]).doubleValue() <= 207.89 ? scoreFeature7At116147(os) : ((Double) os[7]).doubleValue() > 207.89 ? 0.0 : Double.NaN;
    }

    public double slot6Threshold2Point4(Object[] os) {
        return os[6] == null ? 0.0 : ((Double) os[6]).doubleValue() <= 2.4 ? splitF6At0(os) : ((Double) os[6]).doubleValue() > 2.4 ? splitF11At14p2475(os) : Double.NaN;
    }

    public double slot5Threshold1Point9(Object[] os) {
        // Null or at most 1.9 scores 1.0 without reading further; only values above 1.9 reach
        // scoreSlotFourF.
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 1.9) ? ((Double) os[5]).doubleValue() > 1.9 ? scoreSlotFourF(os) : Double.NaN : 1.0;
    }

    public double slot10Threshold62Point6(Object[] os) {
        // This is also reached from slot11Threshold113Point728 when slot 11 exceeds 113.728;
        // there, slot 10 = 70 scores 0.0 and slot 10 = 60 scores 1.0.
        return os[10] != null && !(((Double) os[10]).doubleValue() <= 62.6) ? ((Double) os[10]).doubleValue() > 62.6 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold11Point05(Object[] os) {
        return os[2] == null ? 0.0 : ((Double) os[2]).doubleValue() <= 11.05 ? branchFeature10At90_05(os) : ((Double) os[2]).doubleValue() > 11.05 ? 1.0 : Double.NaN;
    }

    public double slot11Threshold73Point36(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 73.36) ? ((Double) os[11]).doubleValue() > 73.36 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold14Point5(Object[] os) {
        return os[2] == null ? 1.0 : ((Double) os[2]).doubleValue() <= 14.5 ? slot2AtMost14Point5Subtree(os) : ((Double) os[2]).doubleValue() > 14.5 ? 0.0 : Double.NaN;
    }

    /**
     * This if chain sends slot 4 values up to 7.9 to scoreSlot10At70p05; null or values above 7.9
     * return 0.0.
     */
    public double slot4Threshold7Point9Branch(Object[] os) {
        Object o = os[4];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[4]).doubleValue() <= 7.9) {
                d = scoreSlot10At70p05(os);
            }
            else if (!(((Double) os[4]).doubleValue() > 7.9)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    public double slot7Threshold35Point8275(Object[] os) {
        return os[7] != null && !(((Double) os[7]).doubleValue() <= 35.8275) ? ((Double) os[7]).doubleValue() > 35.8275 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot5Threshold9Point7(Object[] os) {
        // A null slot or a value up to 9.7 scores 2.0, and a value above 9.7 scores 1.0; 9.7
        // itself gives 2.0.
        return os[5] != null && !(((Double) os[5]).doubleValue() <= 9.7) ? ((Double) os[5]).doubleValue() > 9.7 ? 1.0 : Double.NaN : 2.0;
    }

    public double slot4Threshold0Point2(Object[] os) {
        // A null slot 4 scores 1.0, a value above 0.2 scores 0.0, and only 0.2 or below reaches
        // scoreSlot0At4p0Alt.
        return os[4] == null ? 1.0 : ((Double) os[4]).doubleValue() <= 0.2 ? scoreSlot0At4p0Alt(os) : ((Double) os[4]).doubleValue() > 0.2 ? 0.0 : Double.NaN;
    }

    public double slot4Threshold29Point8(Object[] os) {
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 29.8) ? ((Double) os[4]).doubleValue() > 29.8 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot7Threshold117Point8(Object[] os) {
        return os[7] == null ? 1.0 : ((Double) os[7]).doubleValue() <= 117.8 ? scoreSlotSixI(os) : ((Double) os[7]).doubleValue() > 117.8 ? 0.0 : Double.NaN;
    }

    public double slot2Threshold0Point3(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 0.3) ? ((Double) os[2]).doubleValue() > 0.3 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot6Threshold1Point05(Object[] os) {
        // Both non-null sides delegate; null is the only case that scores 1.0 directly.
        return os[6] == null ? 1.0 : ((Double) os[6]).doubleValue() <= 1.05 ? slot6AtMost1Point05Subtree(os) : ((Double) os[6]).doubleValue() > 1.05 ? scoreFeature2At665(os) : Double.NaN;
    }

    public double slot8Threshold87Point36(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 87.36) ? ((Double) os[8]).doubleValue() > 87.36 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot8Threshold103Point422(Object[] os) {
        // Above 103.422 this calls slot8Threshold143Point44, which rereads slot 8, so the scores
        // form ranges: 100 or null gives 0.0, 120 reaches slot9Threshold159Point56, and 150
        // reaches scoreFeature5Split8_3.
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 103.422) ? ((Double) os[8]).doubleValue() > 103.422 ? slot8Threshold143Point44(os) : Double.NaN : 0.0;
    }

    public double slot0Threshold6Flag(Object[] os) {
        return os[0] == null ? 1.0 : ((Double) os[0]).doubleValue() <= 6.0 ? branchFeature9At129_6(os) : ((Double) os[0]).doubleValue() > 6.0 ? 0.0 : Double.NaN;
    }

    public double slot8Threshold143Point44(Object[] os) {
        // Reached from slot8Threshold103Point422, slot 8 is already non-null and above 103.422, so
        // its null branch fires only on a direct call.
        return os[8] == null ? 0.0 : ((Double) os[8]).doubleValue() <= 143.44 ? slot9Threshold159Point56(os) : ((Double) os[8]).doubleValue() > 143.44 ? scoreFeature5Split8_3(os) : Double.NaN;
    }

    public double slot7Threshold130Point488(Object[] os) {
        return os[7] == null ? 0.0 : ((Double) os[7]).doubleValue() <= 130.488 ? splitF9At111p96(os) : ((Double) os[7]).doubleValue() > 130.488 ? 1.0 : Double.NaN;
    }

    public double slot6Threshold4Point15(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 4.15) ? ((Double) os[6]).doubleValue() > 4.15 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot11Threshold113Point728(Object[] os) {
        // Above 113.728 it calls slot10Threshold62Point6, so slot 11 = 200 with slot 10 = 70
        // scores 0.0.
        return os[11] == null ? 1.0 : ((Double) os[11]).doubleValue() <= 113.728 ? splitFeature5At10_1(os) : ((Double) os[11]).doubleValue() > 113.728 ? slot10Threshold62Point6(os) : Double.NaN;
    }

    public double slot2Threshold2Point9(Object[] os) {
        // This is called from slot2Threshold6Point45Branch for slot 2 values up to 6.45, so from
        // that path gateFeature7At56 sees only slot 2 values in (2.9, 6.45].
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 2.9) ? ((Double) os[2]).doubleValue() > 2.9 ? gateFeature7At56(os) : Double.NaN : 1.0;
    }

    public double slot8Threshold64Point6667(Object[] os) {
        return os[8] != null && !(((Double) os[8]).doubleValue() <= 64.6667) ? ((Double) os[8]).doubleValue() > 64.6667 ? branchFeature5At60_2(os) : Double.NaN : 0.0;
    }

    public double slot11Threshold79Point09(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 79.09) ? ((Double) os[11]).doubleValue() > 79.09 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot6Threshold0Branch(Object[] os) {
        // Despite the name, this uses the ternary form: null, zero or negative values score 1.0,
        // and only positive values reach slot6Above0Subtree.
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 0.0) ? ((Double) os[6]).doubleValue() > 0.0 ? slot6Above0Subtree(os) : Double.NaN : 1.0;
    }

    public double slot5Threshold9Point0(Object[] os) {
        return os[5] == null ? 1.0 : ((Double) os[5]).doubleValue() <= 9.0 ? splitFeature5At19_3(os) : ((Double) os[5]).doubleValue() > 9.0 ? splitF10At836_04Guarded(os) : Double.NaN;
    }

    public double slot11Threshold1Point85(Object[] os) {
        return os[11] != null && !(((Double) os[11]).doubleValue() <= 1.85) ? ((Double) os[11]).doubleValue() > 1.85 ? 0.0 : Double.NaN : 1.0;
    }

    public double slot2Threshold5Point1(Object[] os) {
        return os[2] != null && !(((Double) os[2]).doubleValue() <= 5.1) ? ((Double) os[2]).doubleValue() > 5.1 ? 0.0 : Double.NaN : 1.0;
    }

    /**
     * In this if chain, slot 8 values up to 31.9733 go to splitFeature4AtPoint1B; null or larger
     * values return the 0.0 default.
     */
    public double slot8Threshold31Point9733(Object[] os) {
        Object o = os[8];

        double d = 0.0;

        if (o != null) {
            if (((Double) os[8]).doubleValue() <= 31.9733) {
                d = splitFeature4AtPoint1B(os);
            }
            else if (!(((Double) os[8]).doubleValue() > 31.9733)) {
                d = Double.NaN;
            }

        }
        return d;
    }

    public double slot6Threshold5Point8(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 5.8) ? ((Double) os[6]).doubleValue() > 5.8 ? slot6Above5Point8Subtree(os) : Double.NaN : 0.0;
    }

    public double slot7Threshold38Point6875(Object[] os) {
        // Both non-null sides delegate on slot 7, and 38.6875 itself goes to
        // splitOnF3At2Point93333.
        return os[7] == null ? 0.0 : ((Double) os[7]).doubleValue() <= 38.6875 ? splitOnF3At2Point93333(os) : ((Double) os[7]).doubleValue() > 38.6875 ? branchFeature0At4(os) : Double.NaN;
    }

    public double slot6Threshold6Point25(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 6.25) ? ((Double) os[6]).doubleValue() > 6.25 ? slot6Above6Point25Subtree(os) : Double.NaN : 0.0;
    }

    public double slot6Threshold0Point2(Object[] os) {
        return os[6] != null && !(((Double) os[6]).doubleValue() <= 0.2) ? ((Double) os[6]).doubleValue() > 0.2 ? 1.0 : Double.NaN : 0.0;
    }

    public double slot4Threshold10Point1(Object[] os) {
        // This ends the chain from slot9Threshold159Point56: null or at most 10.1 scores 1.0, and
        // 10.2 scores 0.0.
        return os[4] != null && !(((Double) os[4]).doubleValue() <= 10.1) ? ((Double) os[4]).doubleValue() > 10.1 ? 0.0 : Double.NaN : 1.0;
    }
}
