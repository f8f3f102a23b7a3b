/*
 * Contract for a dated numeric value that also supplies display text through TextInfoSource.
 */
package app.battery;

public interface ValueEntry extends TextInfoSource {

	long getDateTime();
    double getValue();
}
