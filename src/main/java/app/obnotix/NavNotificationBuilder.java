package app.obnotix;

import android.graphics.Bitmap;

/**
 * Mutable holder for the maneuver fields passed to NavNotification; the text fields default to
 * empty and timestamp defaults to -1.
 */
public class NavNotificationBuilder {
    public long timestamp = -1;

    public String roadName = "";
    public String distanceText = "";
    public String directionText = "";
    /** Distance number as shown in the notification, e.g. "1.2". */
    public String distanceValue = "";
    /** Distance unit as shown in the notification, e.g. "km". */
    public String distanceUnit = "";
    /** The distance converted to meters. */
    public long distance = 0;

    public Maneuver type = null;
    public SpeedUnit sideType = null;
    public Bitmap image = null;
}
