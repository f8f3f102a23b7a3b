/*
 * Returns the weight minus its fat percentage. For example, 80 with fat 25 gives 80 − 20 = 60. A
 * fat value of exactly 0 returns 0, not the full weight.
 */
package app.tables7;

import com.mc.miband1.model2.Weight;

import app.model2.MetricsSource;

import app.calc.Formula;

public class LeanWeightFormula implements Formula {

    @Override
    public float compute(MetricsSource metrics, Weight w) {

        float fat = w.getFat();

        if (fat == 0) return 0;

        double diff = w.getValue() - (float)(w.getValue() * fat / 100f);

        return (float) (diff);
    }
}
