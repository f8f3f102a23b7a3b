/*
 * Declares readiness, an enabled flag, per-time counts, and minimum, maximum, last, average and
 * total values exposed by a metrics provider.
 */
package app.model2;

public interface MetricsSource {

    boolean isReady();

    int getCountAt(long timeMillis);

    int getMaxValue();

    int getLastValue();

    double getAverage();

    int getMinValue();

    int getTotal();

    int getCountA();

    int getCountB();

    int getCountC();

    int getCountD();

    boolean isEnabled2();

    int getCountE();

    int getCountF();
}
