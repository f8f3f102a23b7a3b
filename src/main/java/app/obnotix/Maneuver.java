/*
 * Catalogs the turn-by-turn maneuvers a navigation notification can show. Each one is tied to a
 * numeric code, a drawable icon, two title strings, three text symbols and optional extra icons.
 * match turns a notification's maneuver bitmap into one of these constants. It scales the bitmap
 * to 70x70 and compares it first with the previous input, then with a static cache of earlier
 * results, and finally with every constant's icons, keeping the most similar. The cache and the
 * last-match pair are static and persist between calls, so a repeated picture skips decoding all
 * icons.
 */
package app.obnotix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mc.mibandlite1.R;

import app.tables14.ImageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each row's code equals its position in the declaration, from 0 for BLANK to 38 for UTURN_RIGHT.
 * Rows with one symbol reach the first constructor, where trailing ints become altIconRes. Rows
 * with three symbols reach the second.
 */
public enum Maneuver {
    BLANK                               (0,  R.drawable.gmap_empty, R.string.empty, R.string.empty, ""),
    ARRIVE_LEFT                         (1,  R.drawable.gmap_arrive_left,  R.string.maps_arrive_left, R.string.local_maps_arrive_left, "╕◎", "⊷", "⊷"),
    ARRIVE_RIGHT                        (2,  R.drawable.gmap_arrive_right, R.string.maps_arrive_right,  R.string.local_maps_arrive_right, "◎╒", "⊶", "⊶"),
    ARRIVE                              (3,  R.drawable.gmap_arrive,       R.string.maps_arrive, R.string.local_maps_arrive, "◎", "☉", "☉"),
    DEPART                              (4,  R.drawable.gmap_depart,       R.string.maps_depart, R.string.local_maps_depart, "▲", R.drawable.gmap_depart2),
    FORK_LEFT                           (5,  R.drawable.gmap_fork_left,    R.string.maps_fork_left, R.string.local_maps_fork_left, "↖"),
    FORK_RIGHT                          (6,  R.drawable.gmap_fork_right,   R.string.maps_fork_right, R.string.local_maps_fork_right, "↗"),
    MERGE                               (7,  R.drawable.gmap_generic_merge,R.string.maps_merge, R.string.local_maps_merge, "∧", "⋀", "⋀", R.drawable.gmap_merge2),
    GENERIC_ROUNDABOUT_LEFT             (8,  R.drawable.gmap_generic_roundabout_left, R.string.maps_round_about_left, R.string.local_maps_round_about_left, "╰"),
    GENERIC_ROUNDABOUT_RIGHT            (9,  R.drawable.gmap_generic_roundabout_right, R.string.maps_round_about_right, R.string.local_maps_round_about_right, "╯", R.drawable.gmap_generic_roundabout_right2),
    LEFT                                (10, R.drawable.gmap_left,         R.string.maps_left, R.string.local_maps_left, "┓", "↰", "←", R.drawable.gmap_left2, R.drawable.gmap_merge_left, R.drawable.gmap_left3, R.drawable.gmap_left4),
    RAMP_LEFT                           (11, R.drawable.gmap_ramp_left,    R.string.maps_ramp_left, R.string.local_maps_ramp_left, "┓", "↰", "←"),
    RAMP_RIGHT                          (12, R.drawable.gmap_ramp_right,   R.string.maps_ramp_right, R.string.local_maps_ramp_right, "┏", "↱", "→"),
    RIGHT                               (13, R.drawable.gmap_right,        R.string.maps_right, R.string.local_maps_right, "┏", "↱", "→", R.drawable.gmap_right2, R.drawable.gmap_merge_right, R.drawable.gmap_right3, R.drawable.gmap_right4),
    ROUNDABOUT_1_LEFT                   (14, R.drawable.gmap_roundabout_1_left,R.string.maps_round_about_1_left, R.string.local_maps_round_about_1_left, "↙O"),
    ROUNDABOUT_1_RIGHT                  (15, R.drawable.gmap_roundabout_1_right, R.string.maps_round_about_1_right, R.string.local_maps_round_about_1_right, "O↘", R.drawable.gmap_roundabout_1_right2),
    ROUNDABOUT_2_LEFT                   (16, R.drawable.gmap_roundabout_2_left,R.string.maps_round_about_2_left, R.string.local_maps_round_about_2_left, "←O"),
    ROUNDABOUT_2_RIGHT                  (17, R.drawable.gmap_roundabout_2_right, R.string.maps_round_about_2_right, R.string.local_maps_round_about_2_right,  "O→", R.drawable.gmap_roundabout_2_right2),
    ROUNDABOUT_3_LEFT                   (18, R.drawable.gmap_roundabout_3_left,R.string.maps_round_about_3_left, R.string.local_maps_round_about_3_left, "↖O"),
    ROUNDABOUT_3_RIGHT                  (19, R.drawable.gmap_roundabout_3_right, R.string.maps_round_about_3_right, R.string.local_maps_round_about_3_right, "O↗", R.drawable.gmap_roundabout_3_right2),
    ROUNDABOUT_4_LEFT                   (20, R.drawable.gmap_roundabout_4_left,R.string.maps_round_about_4_left, R.string.local_maps_round_about_4_left, "↑O"),
    ROUNDABOUT_4_RIGHT                  (21, R.drawable.gmap_roundabout_4_right, R.string.maps_round_about_4_right, R.string.local_maps_round_about_4_right, "O↑", R.drawable.gmap_roundabout_4_right2),
    ROUNDABOUT_5_LEFT                   (22, R.drawable.gmap_roundabout_5_left,R.string.maps_round_about_5_left, R.string.local_maps_round_about_5_left, "O↗"),
    ROUNDABOUT_5_RIGHT                  (23, R.drawable.gmap_roundabout_5_right, R.string.maps_round_about_5_right, R.string.local_maps_round_about_5_right, "↖O", R.drawable.gmap_roundabout_5_right2),
    ROUNDABOUT_6_LEFT                   (24, R.drawable.gmap_roundabout_6_left,R.string.maps_round_about_6_left, R.string.local_maps_round_about_6_left, "O→"),
    ROUNDABOUT_6_RIGHT                  (25, R.drawable.gmap_roundabout_6_right, R.string.maps_round_about_6_right, R.string.local_maps_round_about_6_right, "←O", R.drawable.gmap_roundabout_6_right2),
    ROUNDABOUT_7_LEFT                   (26, R.drawable.gmap_roundabout_7_left,R.string.maps_round_about_7_left, R.string.local_maps_round_about_7_left, "O↘"),
    ROUNDABOUT_7_RIGHT                  (27, R.drawable.gmap_roundabout_7_right, R.string.maps_round_about_7_right, R.string.local_maps_round_about_7_right, "↙O", R.drawable.gmap_roundabout_7_right2),
    ROUNDABOUT_8_LEFT                   (28, R.drawable.gmap_roundabout_8_left,R.string.maps_round_about_8_left, R.string.local_maps_round_about_8_left, "O↓"),
    ROUNDABOUT_8_RIGHT                  (29, R.drawable.gmap_roundabout_8_right, R.string.maps_round_about_8_right, R.string.local_maps_round_about_8_right, "↓O", R.drawable.gmap_roundabout_8_right2),
    ROUNDABOUT_EXIT_LEFT                (30, R.drawable.gmap_roundabout_exit_left, R.string.maps_round_about_exit_left, R.string.local_maps_round_about_exit_left, "↑"),
    ROUNDABOUT_EXIT_RIGHT               (31, R.drawable.gmap_roundabout_exit_right, R.string.maps_round_about_exit_right, R.string.local_maps_round_about_exit_right, "↑", R.drawable.gmap_roundabout_exit_right2),
    SHARP_LEFT                          (32, R.drawable.gmap_sharp_left,   R.string.maps_sharp_left, R.string.local_maps_sharp_left, "◤", "↰", null),
    SHARP_RIGHT                         (33, R.drawable.gmap_sharp_right,  R.string.maps_sharp_right, R.string.local_maps_sharp_right, "◥", "↱", null, R.drawable.gmap_sharp_right2, R.drawable.gmap_sharp_right3, R.drawable.gmap_sharp_right4),
    SLIGHT_LEFT                         (34, R.drawable.gmap_slight_left,  R.string.maps_slight_left, R.string.local_maps_slight_left, "◤"),
    SLIGHT_RIGHT                        (35, R.drawable.gmap_slight_right, R.string.maps_slight_right, R.string.local_maps_slight_right, "◥", R.drawable.gmap_merge_slight_right, R.drawable.gmap_slight_right2, R.drawable.gmap_slight_right3, R.drawable.gmap_slight_right4),
    STRAIGHT                            (36, R.drawable.gmap_straight,     R.string.maps_straight, R.string.local_maps_straight, "▲", R.drawable.gmap_straight2, R.drawable.gmap_straight3, R.drawable.gmap_straight4),
    UTURN_LEFT                          (37, R.drawable.gmap_uturn_left,   R.string.maps_uturn_left, R.string.local_maps_uturn_left, "∩↓", "↷", "↷", R.drawable.gmap_uturn_left2, R.drawable.gmap_uturn_left3),
    UTURN_RIGHT                         (38, R.drawable.gmap_uturn_right,  R.string.maps_uturn_right, R.string.local_maps_uturn_right, "↓∩", "↶", "↶", R.drawable.gmap_uturn_right2);

    /**
     * This is the key into the per-maneuver custom icon settings used by NavNotification. It is
     * separate from ordinal(), which is what the parcel form stores, though both run 0 to 38 here.
     */
    public final int code;
    public final int iconRes;
    public final int titleRes;
    public final int localTitleRes;
    public final String symbol;
    public final String altSymbol;
    public final String fallbackSymbol;
    /**
     * These are extra drawables that also count as this maneuver in match. When a row lists none,
     * varargs makes this an empty array rather than null.
     */
    public final Integer[] altIconRes;

    /**
     * The single symbol doubles as the alternative and fallback symbol; for example, FORK_LEFT
     * uses "↖" for all three.
     */
    Maneuver(int code, int iconRes, int titleRes, int localTitleRes, String symbol, Integer... altIconRes) {
        this(code, iconRes, titleRes, localTitleRes, symbol,
                symbol, symbol, altIconRes);
    }

    Maneuver(int code, int iconRes, int titleRes, int localTitleRes, String symbol, String altSymbol, String fallbackSymbol, Integer... altIconRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.localTitleRes = localTitleRes;
        this.symbol = symbol;
        // A null is replaced by the primary symbol, so SHARP_RIGHT's null fallback becomes "◥".
        this.altSymbol = altSymbol == null ? symbol : altSymbol;
        this.fallbackSymbol = fallbackSymbol == null ? symbol : fallbackSymbol;
        this.altIconRes = altIconRes;
    }

    /**
     * Returns null for a null bitmap. Otherwise it falls back to BLANK when nothing scores. Only
     * the bitmap returned by ImageUtils.scaleBitmap is kept, as lastBitmap and as a cache key.
     */
    public static Maneuver match(Context context, Bitmap maneuverBitmap) {
        System.currentTimeMillis();
        Maneuver out = null;
        if (maneuverBitmap != null) {
            // Every comparison uses this scaled bitmap, so cache keys and lastBitmap share one
            // size and sameAs, which needs equal dimensions and pixels, can succeed.
            Bitmap bitmap = ImageUtils.scaleBitmap(maneuverBitmap, 70, 70);
            Maneuver bitmapResult = null;
            // On this fast path, a picture equal to the previous call's reuses lastMatch without
            // scanning the cache.
            if (lastBitmap != null && bitmap.sameAs(lastBitmap)) {
                bitmapResult = lastMatch;
            }
            if (bitmapResult == null) {
                // Keys are compared with sameAs, so a different Bitmap object with the same pixels
                // still hits. There is no break, so if several cached keys match, the one visited
                // last wins.
                for (Map.Entry<Bitmap, Maneuver> entry : bitmapCache.entrySet()) {
                    Bitmap key = entry.getKey();
                    Maneuver value = entry.getValue();
                    if (value != null && bitmap.sameAs(key)) {
                        bitmapResult = value;
                        lastMatch = value;
                        lastBitmap = bitmap;
                    }
                }
                if (bitmapResult == null) {
                    // pick the maneuver whose icon (or alternative icon) is most similar
                    double matchPercent = Double.MIN_VALUE;
                    for (Maneuver t : Maneuver.values()) {

                        // Because the comparison is strictly greater-than, a tie keeps the earlier
                        // candidate. For example, if LEFT's main icon scores 80 and gmap_left2
                        // scores 92, LEFT holds 92, and a later RIGHT icon must exceed 92 to
                        // replace it.
                        Bitmap candidateBitmap = BitmapFactory.decodeResource(context.getResources(), t.getIconRes());
                        Double ve = ImageUtils.similarityPercent(bitmap, candidateBitmap);
                        if (ve > matchPercent) {
                            matchPercent = ve;
                            bitmapResult = t;
                        }
                        // Only the winning constant is kept, so each decoded candidate is recycled
                        // right after scoring.
                        candidateBitmap.recycle();
                        if (t.altIconRes != null) {
                            for (int altIconRes : t.altIconRes) {
                                Bitmap altBitmap = BitmapFactory.decodeResource(context.getResources(), altIconRes);
                                Double altVe = ImageUtils.similarityPercent(bitmap, altBitmap);
                                if (altVe > matchPercent) {
                                    matchPercent = altVe;
                                    bitmapResult = t;
                                }
                                altBitmap.recycle();
                            }
                        }
                    }
                    // Only a positive-scoring result is cached, keyed by the scaled bitmap.
                    // Nothing here removes entries, so the cache grows by one for each distinct
                    // picture that misses.
                    if (bitmapResult != null) bitmapCache.put(bitmap, bitmapResult);
                }
            }
            // These fields are also set on the fast and cache paths, so the next call always
            // compares against this input.
            if (bitmapResult == null) bitmapResult = Maneuver.BLANK;
            lastMatch = bitmapResult;
            lastBitmap = bitmap;
            out = bitmapResult;
        }
        return out;
    }

    /**
     * This process-wide map holds scaled bitmaps already resolved by a full scan, and only match
     * fills it.
     */
    public static ConcurrentHashMap<Bitmap, Maneuver> bitmapCache = new ConcurrentHashMap<>();
    /**
     * Together with lastBitmap, this holds the most recent scaled input and its result, which the
     * fast path in match reads.
     */
    public static Maneuver lastMatch;
    public static Bitmap lastBitmap;

    public int getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getLocalTitleRes() {
        return localTitleRes;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getAltSymbol() {
        return altSymbol;
    }

    public String getFallbackSymbol() {
        return fallbackSymbol;
    }
}
