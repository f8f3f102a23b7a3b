/*
 * Enumerates sport types, each tied to one integer code, and converts raw codes back to constants.
 * fromCode matches against the current codes, while fromLegacyCode maps a separate older numbering
 * onto the same constants, so the same number can land on different sports depending on which
 * method is called.
 */
package app.tables31;

public enum SportType {

    SPORT_TYPE_ODRUN(0x1),

    SPORT_TYPE_IDRUN(0x2),

    SPORT_TYPE_WALKING(0x3),

    SPORT_TYPE_RIDING(0x4),

    SPORT_TYPE_EXERCISE(0x5),

    SPORT_TYPE_POOL_SWIM(0x6),

    SPORT_TYPE_OPEN_WATER_SWIM(0x7),

    SPORT_TYPE_IDRIDING(0x8),

    SPORT_TYPE_ELLIPTICAL(0x9),

    SPORT_TYPE_CLIMB(0xA),

    SPORT_TYPE_CROSS_COUNTRY_RUN(0xB),

    SPORT_TYPE_SKIING(0xC),

    SPORT_TYPE_ANY(0xD),

    SPORT_TYPE_ANY_WITH_GPS(0xE),

    SPORT_TYPE_ODTREKKING(0x0F),

    SPORT_TYPE_TENNIS(0x11),

    SPORT_TYPE_JUMP_ROPE(0x15),

    SPORT_TYPE_ROWING(0x17),

    SPORT_TYPE_YOGA(0x3C),

    SPORT_TYPE_SKATING_INDOOR(0x2D),

    SPORT_TYPE_ZUMBA_DANCE(0x4D),
    SPORT_TYPE_STREET_DANCE(0x4A),
    SPORT_TYPE_DANCE(0x4C),

    SPORT_TYPE_FREE_SPARRING(0x68),

    SPORT_TYPE_BOXING(0x61),

    SPORT_TYPE_BOWLING(0x50),

    SPORT_TYPE_CRICKET_BALL(0x4E),

    SPORT_TYPE_BADMINTON(0x5C),

    SPORT_TYPE_PINGPONG(0x59),

    SPORT_TYPE_VOLLEYBALL(0x58),

    SPORT_TYPE_BASKETBALL(0x55),

    SPORT_TYPE_PILATES(0x3D),

    SPORT_TYPE_STEPPER(0x3A),

    SPORT_TYPE_STRETCH_TRAINING(0X35),

    SPORT_TYPE_CORE_TRAINING(0x32),

    SPORT_TYPE_HIIT(0x31),

    SPORT_TYPE_GYMNASTICS(0x3B),

    SPORT_TYPE_FITNESS_INDOOR(0x18),

    SPORT_TYPE_TRAINING(0x10),

    SPORT_TYPE_NONE(0x0);


    /**
     * Codes are unique across the constants, so fromCode has at most one match for any input.
     */
    public final int code;

    SportType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the input;
     * unknown codes fall back to SPORT_TYPE_NONE rather than null. Example: 0x6 gives
     * SPORT_TYPE_POOL_SWIM, while 0x12 matches nothing and gives SPORT_TYPE_NONE.
     */
    public static SportType fromCode(int code) {
        for (SportType sportType : SportType.values()) {
            if (sportType.getCode() == code) {
                return sportType;
            }
        }

        return SportType.SPORT_TYPE_NONE;
    }

    /**
     * Chained comparisons map each listed older code to a current constant, and several codes may
     * share one target. Example: 0x31 gives SPORT_TYPE_ELLIPTICAL here but SPORT_TYPE_HIIT through
     * fromCode, and 12, 96 and 11 all give SPORT_TYPE_RIDING.
     */
    public static SportType fromLegacyCode(int code) {
        if (code == 4 || code == 81) {
            return SportType.SPORT_TYPE_ODRUN;
        } else if (code == 0x31) {
            return SportType.SPORT_TYPE_ELLIPTICAL;
        } else if (code == 0x37) {
            return SportType.SPORT_TYPE_IDRUN;
        } else if (code == 0x38) {
            return SportType.SPORT_TYPE_IDRIDING;
        } else if (code == 12 || code == 96 || code == 11) {
            return SportType.SPORT_TYPE_RIDING;
        } else if (code == 0x2C) {
            return SportType.SPORT_TYPE_POOL_SWIM;
        } else if (code == 0xF) {
            return SportType.SPORT_TYPE_EXERCISE;
        } else if (code == 0x66) {
            return SportType.SPORT_TYPE_CROSS_COUNTRY_RUN;
        } else if (code == 0x42) {
            return SportType.SPORT_TYPE_SKIING;
        } else if (code == 0x11) {
            return SportType.SPORT_TYPE_ODTREKKING;
        } else if (code == 0x21) {
            return SportType.SPORT_TYPE_TENNIS;
        } else if (code == 0x1B) {
            return SportType.SPORT_TYPE_JUMP_ROPE;
        } else if (code == 0x2D) {
            return SportType.SPORT_TYPE_ROWING;
        } else if (code == 0x26) {
            return SportType.SPORT_TYPE_YOGA;
        } else {
            // Any unlisted code, including 0 and negatives, falls through to walking, never to
            // SPORT_TYPE_NONE.
            return SportType.SPORT_TYPE_WALKING;
        }
    }

}
