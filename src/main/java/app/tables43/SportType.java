/*
 * Lists sport codes with name and icon resource ids and checks raw codes against ranges. The
 * checks cover membership among the listed codes, the vendor band from 1001 to 1999, and codes
 * from 2001 upward.
 */
package app.tables43;

import com.mc.mibandlite1.R;

/**
 * The constructor keeps only the code; the name and icon values are not kept anywhere.
 */
public enum SportType {

    OUTDOOR(1, R.string.fit_running, R.drawable.f_running),
    STRIDES(6, R.string.fit_walking, R.drawable.f_walking),
    BIKE(9, R.string.fit_biking, R.drawable.f_biking),
    SWIM_INDOOR(14, R.string.fit_swimming, R.drawable.f_swimming),
    SWIM_OPEN(15, R.string.fit_swimming, R.drawable.f_swimming),
    INDOOR(8, R.string.fit_treadmill, R.drawable.f_treadmill),
    BIKE_INDOOR_RIDE(10, R.string.fit_biking_stationary, R.drawable.f_stationary_biking),
    ELLIPTICAL_TRAINER(12, R.string.fit_elliptical, R.drawable.f_eliptica),
    HIKING(22, R.string.fit_hiking, R.drawable.f_hiking),
    MOUNTAINEERING(13, R.string.fit_mountaineering, R.drawable.f_mountaineering),
    CROSSCOUNTRY(7, R.string.fit_cross_country, R.drawable.f_crosscountry),
    TRIATHLON(2001, R.string.fit_triathlon, R.drawable.f_triathlon),
    SKIING(11, R.string.fit_skiing, R.drawable.f_skiing),
    TENNIS(17, R.string.fit_tennis, R.drawable.f_tennis),
    SOCCER(18, R.string.fit_soccer, R.drawable.f_soccer),
    MULTISPORT(2002, R.string.fit_hiit, R.drawable.f_hiit),
    ROPE_SKIPPING(21, R.string.fit_jumpingrope, R.drawable.f_jumpingrope),
    ROWING(23, R.string.fit_rowing, R.drawable.f_rowing),
    INDOOR_FITNESS(24, R.string.fit_gymnastics, R.drawable.f_gymnastics);

    /**
     * Codes are unique across the constants but are not in declaration order; 2001 and 2002 are
     * the only ones above 1000.
     */
    private final int code;

    SportType(int code, int nameRes, int iconRes) {
        this.code = code;
    }

    /** True when code is the code of one of these types. */
    public static boolean isSupported(int code) {
        // Linear scan; vendor codes such as 1008 return false because no constant carries them.
        for (SportType type : values()) {
            if (type.code == code) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVendorCode(int code) {
        // Both bounds are exclusive, so 1000 and 2000 return false.
        return code > 1000 && code < 2000;
    }

    public static boolean isTriathlonCode(int code) {
        // Both TRIATHLON (2001) and MULTISPORT (2002) satisfy this, as does any larger code.
        return code >= 2001;
    }
}
