/*
 * Value holder for an index range plus four optional Integer settings, with equality and hashing
 * over all six fields. The two indexes are final, while the Integer fields stay mutable through
 * public access or setters and may be null. A second constructor takes a bit mask that forces
 * chosen Integer settings to null before delegating to the main constructor.
 */
package app.tables31;

import collection.util.EqualityUtils;
import sensor.records.ConstructorMarker;

public final class ActivityRecord {
    public final int startIndex;
    public final int endIndex;

	/**
	 * Any of these four may be null; equals and hashCode both handle null here.
	 */
	public Integer minValue;
	public Integer maxValue;
	public Integer stepValue;
	public Integer defaultValue;

	public final void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}

	public final void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	public final void setStepValue(Integer stepValue) {
		this.stepValue = stepValue;
	}

	public final void setDefaultValue(Integer defaultValue) {
		this.defaultValue = defaultValue;
	}

    public ActivityRecord(int startIndex, int endIndex, Integer minValue, Integer maxValue, Integer stepValue, Integer defaultValue) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepValue = stepValue;
		this.defaultValue = defaultValue;
    }

	@Override
    public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof ActivityRecord) {
				ActivityRecord other = (ActivityRecord) o;
				EqualityUtils.Equality equality = EqualityUtils.instance;
				// The indexes compare as ints, and the boxed fields go through
				// EqualityUtils.instance.areEqual instead of ==, which would compare Integer
				// identity.
				if (this.startIndex == other.startIndex && this.endIndex == other.endIndex && equality.areEqual(this.minValue, other.minValue) && equality.areEqual(this.maxValue, other.maxValue) && equality.areEqual(this.stepValue, other.stepValue) && equality.areEqual(this.defaultValue, other.defaultValue)) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return true;
		}
    }

	@Override
	public int hashCode() {
		// A null field contributes 0. For example, startIndex 1, endIndex 2 and all four nulls
		// give 33, then 1023, 31713, 983103 and finally 30476193.
		int result = this.startIndex;
		result = 31 * result + this.endIndex;
		result = 31 * result + (this.minValue != null ? this.minValue.hashCode() : 0);
		result = 31 * result + (this.maxValue != null ? this.maxValue.hashCode() : 0);
		result = 31 * result + (this.stepValue != null ? this.stepValue.hashCode() : 0);
		result = 31 * result + (this.defaultValue != null ? this.defaultValue.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Returns Object's default text of class name and identity hash, not the field values.
		return super.toString();
	}

	/**
	 * Mask bits 4, 8, 16 and 32 null out minValue, maxValue, stepValue and defaultValue
	 * respectively, and other bits and the marker are ignored. For example, mask 12 keeps
	 * stepValue and defaultValue but nulls min and max.
	 */
	public ActivityRecord(int startIndex, int endIndex, Integer minValue, Integer maxValue, Integer stepValue, Integer defaultValue, int mask, ConstructorMarker marker) {
		this(startIndex, endIndex, (mask & 4) != 0 ? null : minValue, (mask & 8) != 0 ? null : maxValue,
				(mask & 16) != 0 ? null : stepValue, (mask & 32) != 0 ? null : defaultValue);
	}
}
