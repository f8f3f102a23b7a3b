package app.obnotix;

/**
 * The trip segments parsed from a navigation notification's sub text: time left, distance left
 * (as text, value and unit) and the arrival time.
 */
public class TripEstimate {
    public String firstSegment;
    public String distanceText;
    public String distanceValue;
    public String distanceUnit;
    public String arrivalTime;
}
