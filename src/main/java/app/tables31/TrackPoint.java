/*
 * Built from flags, an index and two coordinates; stores none of them.
 */
package app.tables31;

public final class TrackPoint {

    public TrackPoint(int flags, int index, float x, float y) {

    }
}
