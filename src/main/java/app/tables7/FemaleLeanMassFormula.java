/*
 * Estimates lean mass as a linear combination of the weight value and metrics.getMaxValue(), using
 * one coefficient set when metrics is ready and another when it is not.
 */
package app.tables7;

import com.mc.miband1.model2.Weight;

import app.model2.MetricsSource;

import app.calc.Formula;

public class FemaleLeanMassFormula implements Formula {

    @Override
    public float compute(MetricsSource metrics, Weight w) {

        double lean = 0d;

        if (!metrics.isReady()) {
            lean = 0.4071f * w.getValue() + 0.267f * metrics.getMaxValue() - 19.2f;
        } else {
            lean = 0.252f * w.getValue() + 0.473f * metrics.getMaxValue() - 48.3f;
        }

        return (float) lean;
    }
}
