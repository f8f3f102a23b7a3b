/*
 * getValueSafely returns 0 when getValue throws any Exception, so a failure and a real 0 look
 * alike.
 */
package app.tables36;

public abstract class LongProvider {
    public long getValueSafely() {
        try {
            return getValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public abstract long getValue();
}
