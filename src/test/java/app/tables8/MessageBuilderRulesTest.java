package app.tables8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** Protobuf string fields written into the notification packet sent to the watch. */
public class MessageBuilderRulesTest {

    @Test
    public void longStringFieldLengthIsAVarint() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append('a');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MessageBuilder.ProtoWriter(out).writeStringField(5, text.toString());
        byte[] bytes = out.toByteArray();
        // tag 0x2a, then 200 as the varint 0xc8 0x01, then the 200 text bytes
        assertArrayEquals(new byte[]{0x2a, (byte) 0xc8, 0x01, 'a'}, Arrays.copyOf(bytes, 4));
        assertEquals(203, bytes.length);
    }
}
