/*
 * Packs values into bytes most significant bit first. writeBits fills currentByte from its high
 * end and appends it to out once eight bits are in. flush writes any partly filled last byte.
 */
package app.imagecodec;

import java.io.ByteArrayOutputStream;

public class BitWriter
{
    /**
     * Entry n keeps the top n + 1 bits of a byte, so indexing by toWrite - 1 selects exactly the
     * bits that fit in the current byte.
     */
    public final byte[] bitMasks = new byte[]{-128, -64, -32, -16, -8, -4, -2, -1};

    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public byte currentByte;
    public int bitCount;

    public void writeBits(long bits, int count)
    {
        while(count > 0)
        {
            int availBits = 8 - bitCount;
            int toWrite = Math.min(availBits, count);
            // Lines up the next bits at the top of a byte. For example, writing 5 with count 3
            // into an empty byte gives 5 << 5 = 0xA0, masked by 0xE0, leaving currentByte 0xA0 and
            // bitCount 3.
            long value = count > 8 ? (bits >> (count - 8)) : bits << (8 - count);
            value &= bitMasks[toWrite - 1];
            currentByte |= (value >> bitCount);
            bitCount += toWrite;
            count -= toWrite;
            if(bitCount == 8)
            {
                out.write(currentByte);
                bitCount = 0;
                currentByte = 0;
            }
        }
    }

    public void flush()
    {
        if(bitCount > 0)
        {
            out.write(currentByte);
        }
    }

    public byte[] toByteArray()
    {
        return out.toByteArray();
    }
}
