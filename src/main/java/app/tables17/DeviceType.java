/*
 * Lists device categories, each constant declared with an integer code.
 */
package app.tables17;

public enum DeviceType {
    VDevice(-1), MILI(0), SENSORHUB(2), WEIGHT(1), SHOES(3), OTHER(5), WATCH(4), TREADMILL(6), HEADSET(7);
    private DeviceType(int code) {}
}
