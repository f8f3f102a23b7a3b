/*
 * Writes a ResourceIndex holding one item through Java object streams, reads it back, and checks
 * that findItemById still finds the item by its id.
 */
package app.assets.manifest;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ResourceIndexRulesTest {

    @Test
    public void indexWithAnItemSurvivesJavaSerialization() throws Exception {
        ResourceIndex index = new ResourceIndex();
        ResourceItem item = new ResourceItem();
        item.itemId = 7;
        index.getItems().add(item);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream stream = new ObjectOutputStream(out)) {
            stream.writeObject(index);
        }
        // Reading the bytes back builds a new object, so the lookup passes only if the item list
        // itself was written out.
        ResourceIndex copy = (ResourceIndex) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals(7, copy.findItemById(7).itemId);
    }
}
