/*
 * Two speed units: miles per hour and kilometres per hour.
 */
package app.obnotix;

public enum SpeedUnit {
    MPH,
    KPH;

    private SpeedUnit() {
    }

}
