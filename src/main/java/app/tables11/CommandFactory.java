package app.tables11;

import android.content.Context;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.bluetooth.MiBandDevice;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CommandFactory {

    public static AuthKeyItem createValueCommand(int value) {
        byte[] valueBytes = new byte[]{};
        AppUtils.writeIntLE(valueBytes, 5, value);
        return new AuthKeyItem(MiBandConstants.uuidVendor0020, valueBytes);
    }

    /**
     * Builds packets to send to select the active command
     *
     * @param context
     * @param activeCommand
     * @return list of chunked packets
     */
    public static List<ActionItem> buildCommands(Context context, byte activeCommand, boolean purge) {
        return buildCommandList(context, activeCommand, new int[]{}, false, purge);
    }

    /**
     * Builds a list of command packets
     *
     * @param commandIds command ids written as 16-bit values
     * @param full       when true, nothing is built for an empty list
     * @return list
     */
    public static List<ActionItem> buildCommandList(Context context, byte activeCommand, int[] commandIds, boolean full, boolean purge) {
        List<ActionItem> packets = new ArrayList<>();
        if (commandIds != null && (full && commandIds.length > 0 || !full)) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // the tag
                outputStream.write(0x20);

                // active command
                outputStream.write(activeCommand);

                // control byte go here
                // 0x40 = full, 0x80 = purge
                int controlByte = ((full ? 0x40 : 0x00) | (purge ? 0x80 : 0x00) | (commandIds.length + 1) / 2);
                outputStream.write((byte) controlByte);
                for (int command : commandIds) {
                    outputStream.write((byte) command);
                    outputStream.write((byte) (command >> 8));
                }
                if (commandIds.length % 2 == 1) {
                    outputStream.write(0);
                    outputStream.write(0);
                }
                packets.addAll(MiBandDevice.buildChunks(BLEManager.getInstance(), context, MiBandConstants.uuidVendor0020, 2, outputStream.toByteArray(), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packets;
    }

    /**
     * Builds the default list of command packets
     *
     * @param context
     * @return list with the 2 values 10 and 0
     */
    public static List<ActionItem> buildDefaultCommands(Context context) {
        return buildCommandList(context, (byte) 0, new int[]{10, 0}, true, false);
    }

}
