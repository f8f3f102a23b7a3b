/*
 * Maps a locale to a fixed rectangle given as a southwest and a northeast LatLng. The two default
 * getters look up the device's default locale, and both lookup methods test the same locales in
 * the same order, so their corners pair up. Any locale outside the list yields null from both, so
 * callers must handle a missing box.
 */
package geo;

import java.util.Locale;

/**
 * Southwest and northeast corners of the region of some common locales.
 */
public class CountryCenters {
    public static final LatLng US_SOUTHWEST = new LatLng(16.132785, -168.37276);
    public static final LatLng US_NORTHEAST = new LatLng(72.344643, -47.598995);

    public static final LatLng UK_SOUTHWEST = new LatLng(49.495463, -8.392245);
    public static final LatLng UK_NORTHEAST = new LatLng(59.409006, 2.652597);

    public static final LatLng FRANCE_SOUTHWEST = new LatLng(42.278589, -5.631326);
    public static final LatLng FRANCE_NORTHEAST = new LatLng(51.419246, 9.419559);

    public static final LatLng ITALY_SOUTHWEST = new LatLng(36.072602, 6.344287);
    public static final LatLng ITALY_NORTHEAST = new LatLng(47.2555, 19.209133);

    public static final LatLng GERMANY_SOUTHWEST = new LatLng(47.10388, 5.556203);
    public static final LatLng GERMANY_NORTHEAST = new LatLng(55.20432, 15.453816);

    /**
     * GERMAN is the language-only locale "de"; Locale.equals compares language, country and
     * variant, so de_DE matches only GERMANY and a locale such as de_AT matches neither.
     */
    public static final LatLng GERMAN_SOUTHWEST = new LatLng(45.875834, 6.235783);
    public static final LatLng GERMAN_NORTHEAST = new LatLng(55.130976, 16.922589);

    public static final LatLng AR_AE_SOUTHWEST = new LatLng(22.523123, 51.513718);
    public static final LatLng AR_AE_NORTHEAST = new LatLng(26.188523, 56.568692);

    public static final LatLng EN_IN_SOUTHWEST = new LatLng(5.44564, 67.487799);
    public static final LatLng EN_IN_NORTHEAST = new LatLng(37.691225, 90.413055);

    public static final LatLng ES_ES_SOUTHWEST = new LatLng(26.525467, -18.910366);
    public static final LatLng ES_ES_NORTHEAST = new LatLng(43.906271, 5.394197);

    /**
     * The default locale is read on each call, and the two getters read it separately.
     */
    public static LatLng getSouthwestCorner() {
        return findSouthwestCorner(Locale.getDefault());
    }

    public static LatLng getNortheastCorner() {
        return findNortheastCorner(Locale.getDefault());
    }

    /**
     * The locale must not be null: the equals tests pass null through, but toString then throws.
     * Locale constants match only exactly, so plain "en" falls through to null. The last three
     * cases compare toString ignoring case, e.g. new Locale("ar", "AE") prints "ar_AE", which
     * matches "ar_ae", while a locale with a variant or script prints a longer string and does not
     * match.
     */
    public static LatLng findSouthwestCorner(final Locale locale) {
        if (Locale.US.equals(locale)) {
            return US_SOUTHWEST;
        } else if (Locale.UK.equals(locale)) {
            return UK_SOUTHWEST;
        } else if (Locale.FRANCE.equals(locale)) {
            return FRANCE_SOUTHWEST;
        } else if (Locale.ITALY.equals(locale)) {
            return ITALY_SOUTHWEST;
        } else if (Locale.GERMANY.equals(locale)) {
            return GERMANY_SOUTHWEST;
        } else if (Locale.GERMAN.equals(locale)) {
            return GERMAN_SOUTHWEST;
        } else if (locale.toString().equalsIgnoreCase("ar_ae")) {
            return AR_AE_SOUTHWEST;
        } else if (locale.toString().equalsIgnoreCase("en_in")) {
            return EN_IN_SOUTHWEST;
        } else if (locale.toString().equalsIgnoreCase("es_es")) {
            return ES_ES_SOUTHWEST;
        } else {
            return null;
        }
    }

    /**
     * Keep these checks in the same order and with the same keys as findSouthwestCorner so that
     * each locale gets a matching pair of corners.
     */
    public static LatLng findNortheastCorner(final Locale locale) {
        if (Locale.US.equals(locale)) {
            return US_NORTHEAST;
        } else if (Locale.UK.equals(locale)) {
            return UK_NORTHEAST;
        } else if (Locale.FRANCE.equals(locale)) {
            return FRANCE_NORTHEAST;
        } else if (Locale.ITALY.equals(locale)) {
            return ITALY_NORTHEAST;
        } else if (Locale.GERMANY.equals(locale)) {
            return GERMANY_NORTHEAST;
        } else if (Locale.GERMAN.equals(locale)) {
            return GERMAN_NORTHEAST;
        } else if (locale.toString().equalsIgnoreCase("ar_ae")) {
            return AR_AE_NORTHEAST;
        } else if (locale.toString().equalsIgnoreCase("en_in")) {
            return EN_IN_NORTHEAST;
        } else if (locale.toString().equalsIgnoreCase("es_es")) {
            return ES_ES_NORTHEAST;
        } else {
            return null;
        }
    }
}
