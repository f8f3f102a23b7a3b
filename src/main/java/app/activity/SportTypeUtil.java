/*
 * Remaps code 2 to 4 when the sport type equals the jump-rope code, and to 0 otherwise; every
 * other code is returned unchanged, so (5, any) gives 5.
 */
package app.activity;

import app.tables31.SportType;

public final class SportTypeUtil {
    public static final int mapSportCode(int code, int sportType) {
        return code != 2 ? code : sportType == SportType.SPORT_TYPE_JUMP_ROPE.getCode() ? 4 : 0;
    }

    public static final int resolveSportCode(int code, int sportType) {
        return mapSportCode(code, sportType);
    }
}
