/*
 * Writes 0xfa, 1, then the low byte of position to new-alert, so a position of 258 sends 2.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class ParamCommand extends AuthKeyItem {
    public ParamCommand(int position) {
        super(MiBandConstants.uuidNewAlert, new byte[]{(byte)0xfa,1,(byte)position});
    }
}
