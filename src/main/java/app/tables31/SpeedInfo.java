/*
 * Immutable pair of ints with value equality and a 31-based hash. Both extra constructors end in
 * the pair (0, 0).
 */
package app.tables31;

import sensor.records.ConstructorMarker;

public final class SpeedInfo {
	public final int first;
	public final int second;
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof SpeedInfo) {
				SpeedInfo other = (SpeedInfo) o;
				return this.first == other.first && this.second == other.second;
			}
			return false;
		} else
			return true;
	}
	
	@Override
	public int hashCode() {
		return this.first * 31 + this.second;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	public SpeedInfo(int first, int second) {
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Every argument is ignored, including the mask and marker; the result is always (0, 0).
	 */
	public SpeedInfo(int first, int second, int mask, ConstructorMarker marker) {
		this(0, 0);
	}
	
	public SpeedInfo() {
		// Passes mask 3 and a null marker, which the four-argument constructor discards.
		this(0, 0, 3, (ConstructorMarker) null);
	}
}
