/*
 * Writes an array that holds the same bounds twice into a Parcel and reads it back through the
 * class's CREATOR, checking that each element equals the one written.
 */
package app.map;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatLngBoundsRulesTest {

    @Test
    public void boundsComeBackFromAParcelAsWritten() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(new GeoPoint(45.46, 9.19)).include(new GeoPoint(41.9, 12.5)).build();
        LatLngBounds[] written = {bounds, bounds};
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedArray(written, 0);
            // Writing leaves the position at the end, so it is rewound before reading; the finally
            // block recycles the parcel even when the assertion fails.
            parcel.setDataPosition(0);
            assertArrayEquals(written, parcel.createTypedArray(LatLngBounds.CREATOR));
        } finally {
            parcel.recycle();
        }
    }
}
