/*
 * Maps integer formula type codes to Formula implementations. It also converts between those codes
 * and positions in two label lists: a primary list of six fat formulas and a secondary list of
 * five. The index and type conversion methods must stay aligned with the array order in
 * getPrimaryNames and getSecondaryNames. A position chosen from either array is turned into a type
 * code and then handed to createFormula.
 */
package app.calc;

import app.tables5.AgeSplitBodyFatFormula;
import app.tables5.BodyFatFormulaB;
import app.tables5.InverseBmiFatFormula;
import app.tables5.LinearBmiFatFormula;
import app.tables5.LogarithmicFatFormula;
import app.tables5.ReciprocalBmiFatFormula;

import app.tables7.FemaleLeanMassFormula;
import app.tables7.LeanWeightFormula;
import app.tables7.MaleLeanMassFormula;

import app.tables10.BodyFatRateFormula;
import app.tables10.LeanMassFormula;
import app.tables10.MuscleRateFormula;
import app.tables10.VisceralFatFormula;
import app.tables10.WaterRateFormula;

import com.mc.miband1.model2.Weight;

import app.model2.MetricsSource;

public class FormulaFactory {

    /**
     * Codes 1 to 14 each select one class. Any other code, such as 0 or a negative, gets an
     * anonymous Formula that always returns 0 instead of null.
     */
    public static Formula createFormula(int type){
        switch (type){
            case 1: return new BodyFatFormulaB();
            case 2: return new LinearBmiFatFormula();
            case 3: return new ReciprocalBmiFatFormula();
            case 4: return new InverseBmiFatFormula();
            case 5:return new MaleLeanMassFormula();
            case 6:return new FemaleLeanMassFormula();
            case 7:return new LeanWeightFormula();
            case 8:return new WaterRateFormula();
            case 9:return new LeanMassFormula();
            case 10:return new VisceralFatFormula();
            case 11:return new BodyFatRateFormula();
            case 12:return new AgeSplitBodyFatFormula();
            case 13:return new LogarithmicFatFormula();
            case 14:return new MuscleRateFormula();
        }
        return new Formula() {
            @Override
            public float compute(MetricsSource metrics, Weight weight) {
                return 0;
            }
        };
    }

    /**
     * The array order defines the primary indices: 0 is type 13, 1 is type 12, then indices 2 to 5
     * are types 1 to 4. A new instance of each class is built only to read its label.
     */
    public static String[] getPrimaryNames(){
        return new String[]{
                new LogarithmicFatFormula().buildLabelString(),
                new AgeSplitBodyFatFormula().buildLabelString(),
                new BodyFatFormulaB().buildLabelString(),
                new LinearBmiFatFormula().buildLabelString(),
                new ReciprocalBmiFatFormula().buildLabelString(),
                new InverseBmiFatFormula().buildLabelString()
        };
    }

    /**
     * The array order defines the secondary indices 0 to 4, which match types 8, 9, 10, 11 and 14.
     */
    public static String[] getSecondaryNames(){
        return new String[]{
                new WaterRateFormula().buildLabel(),
                new LeanMassFormula().buildLabel(),
                new VisceralFatFormula().buildLabel(),
                new BodyFatRateFormula().buildLabel(),
                new MuscleRateFormula().buildLabel()

        };
    }

    public static int indexToType(int idx){
        if(idx==0) return 13;//Logarithmic
        if(idx==1) return 12;//AgeSplit
        if(idx==2) return 1;
        if(idx==3) return 2;
        if(idx==4) return 3;
        if(idx==5) return 4;
        // Any other index falls back to type 1. Because type 1 sits at index 2,
        // typeToIndex(indexToType(9)) gives 2, not 9.
        return 1;
    }

    public static int typeToIndex(int type){
        if(type ==13)  return 0;

        if(type ==12)  return 1;
        if(type ==1) return 2;
        if(type ==2) return 3;
        if(type ==3) return 4;
        if(type ==4) return 5;
        // Unknown types map to index 0. For example, type 5 gives 0, but indexToType(0) gives 13,
        // so the value does not round-trip.
        return 0;
    }


    public static int indexToSecondaryType(int idx){
        if(idx==0) return 8;
        if(idx==1) return 9;
        if(idx==2) return 10;
        if(idx==3) return 11;
        if(idx==4) return 14;//Muscle Rate
        // Any other index falls back to type 11, which is secondary index 3.
        return 11;
    }

    public static int secondaryTypeToIndex(int type){
        if(type==8) return 0;
        if(type==9) return 1;
        if(type==10) return 2;
        if(type==11) return 3;
        if(type==14) return 4;//Muscle Rate
        // Unknown types give index 0, which maps back to type 8 rather than to the input.
        return 0;
    }
}
