/*
 * Immutable set of four ints named left, top, right and bottom, with field-wise equality and a
 * 31-based hash. Only left and top have getters. A no-argument constructor gives all zeros.
 */
package app.tables31;

public final class HeartRateData {
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;
	
	public final int getLeft() {
		return this.left;
	}
	
	public final int getTop() {
		return this.top;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof HeartRateData) {
				HeartRateData other = (HeartRateData) o;
				return this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom;
			}
			return false;
		} else
			return true;
	}
	
	@Override
	public int hashCode() {
		return ((this.left * 31 + this.top) * 31 + right) * 31 + bottom;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Arguments x, y, w and h land in left, top, right and bottom, in that order; no conversion
	 * from width to right edge happens.
	 */
	public HeartRateData(int x, int y, int w, int h) {
		left = x;
		top = y;
		right = w;
		bottom = h;
	}
	
	public HeartRateData() {
		this(0, 0, 0, 0);
	}
}
