/*
 * Estimates lean mass as a linear combination of the weight value and metrics.getMaxValue(),
 * picking one of two coefficient sets depending on whether metrics is ready.
 */
package app.tables7;

import com.mc.miband1.model2.Weight;

import app.model2.MetricsSource;

import app.calc.Formula;

public class MaleLeanMassFormula implements Formula {

    @Override
    public float compute(MetricsSource metrics, Weight w) {

        double lean = 0d;

        if (!metrics.isReady()) {
            lean = 0.3281f * w.getValue() + 0.33929F * metrics.getMaxValue() - 29.5336f;
        } else {
            lean = 0.29569f * w.getValue() + 0.41813f * metrics.getMaxValue() - 43.2933f;
        }

        return (float) lean;
    }
}
