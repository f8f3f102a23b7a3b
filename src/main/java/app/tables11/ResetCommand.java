/*
 * Fixed command: an empty payload on the new-alert characteristic.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class ResetCommand extends AuthKeyItem {

    public ResetCommand() {
        super(MiBandConstants.uuidNewAlert, new byte[]{});
    }
}
