/*
 * Event created from a timestamp and a type; it stores neither, and toString gives Object's
 * default text.
 */
package app.tables31;

public class TimedEvent {

    public TimedEvent(long timestamp, int type) {

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
