/*
 * Splits the low eight bits of an int into booleans, most significant first: bitSet[0] is 128 and
 * bitSet[7] is 1.
 */
package app.tables16;

public class StatusFlags {
    public int[] bitValues = {128, 64, 32, 16, 8, 4, 2, 1};
    public boolean[] bitSet = new boolean[bitValues.length];

    public StatusFlags(int value) {
        for (int i=0; i<bitValues.length; i++) {
            if ((bitValues[i] & value) == bitValues[i])
                bitSet[i] = true;
            else
                bitSet[i] = false;
        }
    }

}
