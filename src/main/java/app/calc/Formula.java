/*
 * Declares one calculation from a metrics source and a weight to a float.
 */
package app.calc;

import com.mc.miband1.model2.Weight;

import app.model2.MetricsSource;

public interface Formula {
    float compute(MetricsSource source, Weight weight);
}
