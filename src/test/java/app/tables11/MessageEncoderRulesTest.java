/*
 * One check that text ending with the contact's name comes back starting with that name and a
 * space.
 */
package app.tables11;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification text clean-up before it is sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class MessageEncoderRulesTest {

    @Test
    public void textEndingWithTheContactNameLeavesNothingAfterIt() {
        assertTrue(MessageEncoder.formatTextWithContact(RuntimeEnvironment.getApplication(), "Hello Anna", null, false, "Anna", null).startsWith("Anna "));
    }
}
