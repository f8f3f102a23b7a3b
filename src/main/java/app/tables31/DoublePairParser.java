package app.tables31;

import java.util.BitSet;
import java.util.HashMap;

/**
 * geohash encoding and decoding
 */
public class DoublePairParser {

	static final public char[] BASE32_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u',
		'v', 'w', 'x', 'y', 'z'};

	/**
	 * A decoded character with no entry here unboxes null and throws NullPointerException.
	 */
	static final public HashMap<Character, Integer> DIGIT_INDEX = new HashMap<>();

	static {
		for (int i = 0; i < BASE32_DIGITS.length; i++) {
			DIGIT_INDEX.put(BASE32_DIGITS[i], i);
		}
	}

	/**
	 * encode builds 2*PRECISION binary digits for Long.parseLong. Above 31 the string can exceed a
	 * long, and parseLong then throws NumberFormatException.
	 */
	static public int PRECISION = 30;

	/**
	 * decodes the specified string
	 *
	 * @param value the value to be decoded
	 * @return decoded value
	 */
	static public double[] decode(String value) {

		StringBuilder bits = new StringBuilder();
		for (char c : value.toCharArray()) {

			// Adding 32 forces a six-digit binary string, and dropping its leading 1 leaves
			// exactly five bits with leading zeros. Index 10 gives 42, which is "101010", then
			// "01010".
			String string = Integer.toString(DIGIT_INDEX.get(c) + BASE32_DIGITS.length, 2);
			bits.append(string.substring(1));

		}

		BitSet lat = new BitSet();
		BitSet lng = new BitSet();

		// even bits hold the longitude, odd bits the latitude
		for (int count = 0, index = 0; count < PRECISION * 2; count += 2, index++) {
			// Bits past the end of the input read as 0; bits beyond 2*PRECISION are ignored.
			lng.set(index, (count < bits.length()) && bits.charAt(count) == '1');
		}

		for (int count = 1, index = 0; count < PRECISION * 2; count += 2, index++) {
			lat.set(index, (count < bits.length()) && bits.charAt(count) == '1');
		}

		double west = decodeCoordinate(lng, -180d, 180d);
		double south = decodeCoordinate(lat, -90d, 90d);

		// Latitude comes first in the result, although longitude holds the even bit positions.
		return new double[]{south, west};
	}

	/**
	 * encodes the specified latitude and longitude to a string
	 *
	 * @param south the latitude
	 * @param west  the longitude
	 * @return encoded value
	 */
	static public String encode(double south, double west) {

		BitSet lat = encodeCoordinate(south, -90d, 90d);
		BitSet lng = encodeCoordinate(west, -180d, 180d);

		StringBuilder value = new StringBuilder();
		// Interleaves longitude then latitude, giving 60 digits at PRECISION 30.
		for (int count = 0; count < PRECISION; count++) {
			value.append(lng.get(count) ? '1' : '0');
			value.append(lat.get(count) ? '1' : '0');
		}

		return toBase32(Long.parseLong(value.toString(), 2));
	}

	static public String toBase32(long value) {
		// 65 chars hold any long in base 2 plus a sign, far more than base 32 needs.
		char[] buf = new char[65];
		int charIndex = 64;
		boolean negative = (value < 0);
		// The value is worked in the negative range because negating Long.MIN_VALUE would
		// overflow. A negative remainder negated gives an index from 0 to 31.
		if (!negative) {
			value = -value;
		}
		while (value <= -32) {
			buf[charIndex--] = BASE32_DIGITS[(int) -(value % 32)];
			value /= 32;
		}
		buf[charIndex] = BASE32_DIGITS[(int) -value];

		if (negative) {
			buf[--charIndex] = '-';
		}
		// Leading zero digits are never written; 0 encodes as "0".
		return new String(buf, charIndex, (65 - charIndex));
	}

	/**
	 * Decodes the bits of one coordinate by halving the given range.
	 *
	 * @param coordinateBits the bits of the coordinate
	 * @param min_init       initial lower bound
	 * @param max_init       initial upper bound
	 * @return the coordinate value, 0 when there are no bits
	 */
	static public double decodeCoordinate(BitSet coordinateBits, double min_init, double max_init) {
		double value = 0d;
		double min = min_init;
		double max = max_init;
		// BitSet.length() stops after the highest set bit, so trailing zero bits never narrow the
		// range. The result is the last midpoint, not the centre of the final cell. Longitude bits
		// {0, 1} give 0 then -90, returning -90. A set with no bits returns 0.
		for (int i = 0; i < coordinateBits.length(); i++) {
			value = (max + min) / 2;
			if (coordinateBits.get(i)) {
				min = value;
			} else {
				max = value;
			}
		}
		return value;
	}

	/**
	 * Encodes a coordinate to PRECISION bits.
	 *
	 * @param value    the latitude or longitude value to encode
	 * @param loBand   the beginning value
	 * @param highBand ending value
	 * @return BitSet of value
	 */
	static public BitSet encodeCoordinate(double value, double loBand, double highBand) {
		BitSet coordinate = new BitSet(PRECISION);
		double min = loBand;
		double max = highBand;
		for (int i = 0; i < PRECISION; i++) {
			double middleVal = (max + min) / 2;
			// A value equal to the midpoint sets the bit. Latitude 45 gives 1 (45 >= 0), 1 (45 >=
			// 45), then 0 (45 < 67.5). Values outside the band clamp to all ones or all zeros.
			if (value >= middleVal) {
				coordinate.set(i);
				min = middleVal;
			} else {
				max = middleVal;
			}
		}
		return coordinate;
	}

}
