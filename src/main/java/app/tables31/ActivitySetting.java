/*
 * Plain holder for one activity configuration, read through getters by CommandSender.sendConfig,
 * which puts only the version and location code into the frame it writes; sportType and enabled
 * stay on the object and are not sent.
 */
package app.tables31;

public class ActivitySetting {
    public byte version = 0x01;
    public LocationType locationType;
    public int sportType;
    public boolean enabled;

    public ActivitySetting(LocationType locationType, int sportType, boolean enabled) {
        this.locationType = locationType;
        this.sportType = sportType;
        this.enabled = enabled;
    }

    public int getSportType() {
        return this.sportType;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public byte getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String toString() {
        return super.toString();
    }
}
