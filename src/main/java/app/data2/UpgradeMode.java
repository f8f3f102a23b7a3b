/*
 * Three upgrade modes, each carrying a fixed code from 0 to 2, exposed by getCode.
 */
package app.data2;

public enum UpgradeMode {
    BACKGROUND(0),
    CONTINUE_UPGRADE(1),
    FOREGROUND(2);

    public final int code;

    UpgradeMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

}
