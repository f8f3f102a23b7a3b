/*
 * Holds identification values read from a band, kept under short JSON keys for Gson and passed
 * between Android components as a Parcel: a system id byte array and serial, hardware, software
 * and PnP id strings. The getters for the array and strings turn a null field into an empty value
 * and store it. Because of that, the empty checks and isSupported never see null. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo implements android.os.Parcelable {
    @SerializedName("a2")
    public byte[] systemId;
    @SerializedName("b")
    public String serialNumber;
    @SerializedName("c")
    public String hardwareRevision;
    @SerializedName("d")
    public String softwareRevision;
    @SerializedName("e")
    public String pnpId;

    /**
     * Returns byte 5 as an unsigned value from 0 to 255, so a stored -1 gives 255. An array of
     * fewer than seven bytes gives 0; bytes 4 and 6 use the same length check.
     */
    public int getSystemIdByte5() {
        if (systemId != null && systemId.length > 6)
            return (systemId[5] & 0xFF);
        else
            return 0;
    }

    public int getSystemIdByte4() {
        if (systemId != null && systemId.length > 6)
            return (systemId[4] & 0xFF);
        else
            return 0;
    }

    public String getHardwareRevision() {
        // The empty string is written back into the field, so a later writeToParcel sends an empty
        // string rather than null. The other string getters and getSystemId behave the same way.
        if (hardwareRevision == null)
            hardwareRevision = "";
        return hardwareRevision;
    }

    public String getNormalizedHardwareRevision() {
        // Example: " v1.2 " becomes " V1.2 ", then loses every V to give " 1.2 ", then is trimmed
        // to "1.2".
        return getHardwareRevision().toUpperCase().replace("V", "").trim();
    }

    public int getSystemIdByte6() {
        if (systemId != null && systemId.length > 6)
            return (systemId[6] & 0xFF);
        else
            return 0;
    }

    public String getPnpId() {
        if (pnpId == null)
            pnpId = "";
        return pnpId;
    }

    public String getSerialNumber() {
        if (serialNumber == null)
            serialNumber = "";
        return serialNumber;
    }

    public byte[] getSystemId() {
        if (systemId == null)
            systemId = new byte[0];
        return systemId;
    }

    public boolean isHardwareRevisionEmpty() {
        return getHardwareRevision().trim().isEmpty();
    }

    public boolean isPnpIdEmpty() {
        return getPnpId().trim().isEmpty();
    }

    /** The band has reported its PnP id, from which its product id and version are read. */
    public boolean isSupported() {
        return !isPnpIdEmpty();
    }

    public boolean isSystemIdEmpty() {
        return getSystemId().length == 0;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public void setPnpId(String pnpId) {
        this.pnpId = pnpId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void setSystemId(byte[] systemId) {
        this.systemId = systemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void copyFrom(DeviceInfo deviceInfo) {
        // Only references are assigned, so this object shares the source's systemId array;
        // changing its bytes changes both objects.
        systemId = deviceInfo.systemId;
        serialNumber = deviceInfo.serialNumber;
        hardwareRevision = deviceInfo.hardwareRevision;
        softwareRevision = deviceInfo.softwareRevision;
        pnpId = deviceInfo.pnpId;
    }

    @Override
    public String toString() {
        // Gives the default Object text, not the field values.
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below, which reads the fields back one
        // after another.
        dest.writeByteArray(this.systemId);
        dest.writeString(this.serialNumber);
        dest.writeString(this.hardwareRevision);
        dest.writeString(this.softwareRevision);
        dest.writeString(this.pnpId);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public DeviceInfo() {
    }

    public DeviceInfo(Parcel in) {
        this.systemId = in.createByteArray();
        this.serialNumber = in.readString();
        this.hardwareRevision = in.readString();
        this.softwareRevision = in.readString();
        this.pnpId = in.readString();
    }
}
