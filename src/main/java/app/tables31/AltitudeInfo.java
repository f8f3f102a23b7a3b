/*
 * Immutable value of two ints and three floats, with field-wise equality and a hash consistent
 * with it. Floats compare with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ, and
 * the hash uses Float.floatToIntBits, which draws the same distinctions.
 */
package app.tables31;

public final class AltitudeInfo {
	public final int id;
	public final int rank;
	public final float weight;
	public final float bias;
	public final float offset;
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof AltitudeInfo) {
				AltitudeInfo other = (AltitudeInfo) o;
				return this.id == other.id && this.rank == other.rank && Float.compare(this.weight, other.weight) == 0 && Float.compare(this.bias, other.bias) == 0 && Float.compare(this.offset, other.offset) == 0;
			}
			return false;
		} else
			return true;
	}
	
	@Override
	public int hashCode() {
		return (((this.id * 31 + this.rank) * 31 + Float.floatToIntBits(this.weight)) * 31 + Float.floatToIntBits(this.bias)) * 31 + Float.floatToIntBits(this.offset);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	public AltitudeInfo(int id, int rank, float weight, float bias, float offset) {
		this.id = id;
		this.rank = rank;
		this.weight = weight;
		this.bias = bias;
		this.offset = offset;
	}
}
