/*
 * Checks that the ConnectionService proxy reads a TimedMessage back from a Binder's reply and
 * copies it into the caller's object.
 */
package miroto.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceRulesTest {

    /** The watch service (another app) answers receiveMessage with a message after a nonzero flag. */
    @Test
    public void receivedMessageFillsTheCallersMessage() throws Exception {
        Binder watchService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                TimedMessage answer = new TimedMessage();
                answer.message = "Call from Anna";
                answer.timestamp = 1700000000000L;
                // The reply holds the no-exception header, then a nonzero int marking a present
                // value, then the parcelled message.
                reply.writeNoException();
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        TimedMessage message = new TimedMessage();
        // receiveMessage returns nothing; the assertions below pass only if it fills the passed
        // object in place from the reply.
        IConnectionService.ConnectionServiceStub.asInterface(watchService).receiveMessage(message);
        assertEquals("Call from Anna", message.message);
        assertEquals(1700000000000L, message.timestamp);
    }
}
