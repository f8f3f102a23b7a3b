/*
 * Rebuilds one message from numbered frames by appending each frame's payload to the inherited
 * buffer. parseFrame reads a five-byte header and accepts a frame only if its sequence byte equals
 * nextSequence, so frames must arrive as 0, 1, 2 and so on. Frame 0 also carries a source id and a
 * channel id. getBuffer then returns the joined payload, or null if nothing was added.
 */
package app.tables8;

import java.io.IOException;


public class FrameAssembler extends OutputBuffer {

    public int channelId;
    public int sourceId;
    public int packetId;
    public boolean flagSet;
    public int nextSequence = 0;

    public void appendBytes(byte[] bytesReceived) {
        try {
            buffer.write(bytesReceived);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseFrame(int dataLength, byte[] buffer) {

        // Byte 4 is the sequence index, and sequence 0 needs the 11-byte header, so shorter first
        // frames are ignored.
        if (buffer == null || dataLength < 5 || (buffer[4] == 0x00 && dataLength < 11)) {
            return;
        }

        ByteReader byteReader = new ByteReader(buffer);
        byteReader.readUInt8(0);
        byte flags = (byte) byteReader.readUInt8(0); // flags
        byteReader.readUInt8(0);
        packetId = byteReader.readUInt8(0); // packetId
        int sequence = byteReader.readUInt8(0); // frame sequence index
        // An out-of-order or repeated frame is dropped, and nextSequence stays the same.
        if(sequence != nextSequence) {
            return;
        }
        nextSequence++;
        flagSet = (flags & 2) == 2;

        byte[] finalData;
        // Example: dataLength 20 with sequence 0 copies bytes 11 to 19 (9 bytes); with sequence 1
        // it copies bytes 5 to 19.
        if (buffer[4] == 0x00) {
            sourceId = byteReader.readLittleEndianInt(0, 4);
            channelId = byteReader.readLittleEndianInt(0, 2);
            finalData = new byte[dataLength - 11];
            System.arraycopy(buffer, 11, finalData, 0, dataLength - 11);
        }
        else {
            finalData = new byte[dataLength - 5];
            System.arraycopy(buffer, 5, finalData, 0, dataLength - 5);
        }

        try {
            // The parameter named buffer shadows the inherited field, so this.buffer is needed
            // here.
            this.buffer.write(finalData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] getBuffer(){
        byte[] bytes = buffer.toByteArray();
        if(bytes.length == 0)
            return null;
        return bytes;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getPacketId() {
        return packetId;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
