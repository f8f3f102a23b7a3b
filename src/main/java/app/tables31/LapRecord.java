/*
 * Immutable width and height pair with value equality. The hash is 31 * width + height, so 4 by 5
 * gives 129.
 */
package app.tables31;

public final class LapRecord {
	public final int width;
	public final int height;
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof LapRecord) {
				LapRecord other = (LapRecord) o;
				return this.width == other.width && this.height == other.height;
			} else
				return false;
		} else
			return true;
	}
	
	@Override
	public int hashCode() {
		return 31 * width + height;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	public LapRecord(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
