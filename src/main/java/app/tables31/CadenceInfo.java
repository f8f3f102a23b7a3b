/*
 * Immutable int pair with value equality. The hash is x * 31 + y, so (2, 3) hashes to 65.
 */
package app.tables31;

public final class CadenceInfo {
	public final int x;
	public final int y;
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof CadenceInfo) {
				CadenceInfo other = (CadenceInfo) o;
				return this.x == other.x && this.y == other.y;
			}
			return false;
		} else
			return true;
	}
	
	@Override
	public int hashCode() {
		return this.x * 31 + this.y;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	public CadenceInfo(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
