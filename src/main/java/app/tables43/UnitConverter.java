/*
 * Converts kilometres to miles with the fixed factor 0.621371.
 */
package app.tables43;

public class UnitConverter {

    public static double kmToMiles(double km) {
        return km * 0.621371;
    }
}
