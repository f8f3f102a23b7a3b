/*
 * Turns a navigation app's posted Notification into a NavNotification by one of three routes:
 * inflating and reapplying its RemoteViews and reading TextViews and an icon ImageView by resource
 * entry name, reading the expanded RemoteViews' internal list by reflection, or reading the
 * standard title, text and sub-text extras plus the large icon. Each route first writes title,
 * text, sub text and bitmap into the instance fields, then calls buildResult, which reads them
 * back. There the title is searched for a distance and unit (converted by toMeters), the sub text
 * is split on '·' into a TripEstimate, and the bitmap goes to Maneuver.match. Because the fields
 * carry state between these steps and the class is used through one shared instance, a parse must
 * finish before another starts. Most failures end as a null result rather than a thrown exception.
 */
package app.tables14;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.obnotix.Maneuver;
import app.obnotix.NavNotification;
import app.obnotix.NavNotificationBuilder;
import app.obnotix.SpeedUnit;
import app.obnotix.TripEstimate;
import app.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavigationNotificationParser {
    /**
     * Single shared instance; all parse methods write into its fields, so callers share that
     * state.
     */
    public static final NavigationNotificationParser INSTANCE = new NavigationNotificationParser();

    public static NavigationNotificationParser getInstance() {
        return INSTANCE;
    }

    /**
     * Splits text with two '·' separators into three groups. Each (.*) is greedy, so extra
     * separators stay in the first group: "a·b·c·d" gives "a·b", "c" and "d".
     */
    public static final Pattern segmentPattern = Pattern.compile("(.*)·(.*)·(.*)");
    /**
     * A number, with at most one '.' or ',' decimal separator, then optional whitespace and a
     * unit. Alternatives are tried left to right, so "milles" is tried before "mil" and "mi", and
     * "km" before "m". The pattern is unanchored, so find() takes the first such pair anywhere in
     * the text: "in 0,8 km" gives "0,8" and "km".
     */
    public static final Pattern distancePattern = Pattern.compile("([0-9]+[.,][0-9]+|[0-9]+)[\\s]*(milles|mil|mi|mf|мил.|km|км|m|м|ft|fot|láb|fod|st|pd|pies|pi|pés|vt|фут.)");

    static {
        // Compiled at class load; the results are not kept.
        Pattern.compile("(.*)·[\\s]([0-9]+[,.]*[\\d]*)[\\W]*(.*?)[\\W]*·.*?([\\d]+:[\\d]+[\\s]*[\\w]*)");
        Pattern.compile("([\\d\\.]+)(.*)·(.*)·(.*)");
    }

    /**
     * Group 1 is either digits, any one character, digits, then anything up to an AM/PM marker, or
     * just the digits-character-digits part. For example " 10:45 AM" gives "10:45 AM", and "ETA
     * 14:05" gives "14:05".
     */
    public static final Pattern timePattern = Pattern.compile("((\\d+.\\d+).*(AM|am|PM|pm)|((\\d+.\\d+)))");

    /**
     * Current parse results, set through the setters and read back by buildResult; each parse
     * route resets or overwrites them before use.
     */
    public String title;
    public String text;
    public String subText;


    /**
     * Icon of the current parse; buildResult stores it on the builder and passes it to
     * Maneuver.match.
     */
    public Bitmap bitmap;

    /**
     * Maps a distance unit to the speed unit of its measuring system. The kilometre and metre
     * forms (Latin and Cyrillic) give KPH, and every listed mile or foot form gives MPH. Any other
     * string, including "公里", which toMeters accepts, returns null.
     */
    public final SpeedUnit toSpeedUnit(String speedUnitString) {
        SpeedUnit speedUnit = null;
        switch (speedUnitString) {
            case "km":
                speedUnit = SpeedUnit.KPH;
                break;
            case "mi":
                speedUnit = SpeedUnit.MPH;
                break;
            case "m":
                speedUnit = SpeedUnit.KPH;
                break;
            case "ft":
                speedUnit = SpeedUnit.MPH;
                break;
            case "mf":
                speedUnit = SpeedUnit.MPH;
                break;
            case "mil":
                speedUnit = SpeedUnit.MPH;
                break;
            case "мил.":
                speedUnit = SpeedUnit.MPH;
                break;
            case "км":
                speedUnit = SpeedUnit.KPH;
                break;
            case "м":
                speedUnit = SpeedUnit.KPH;
                break;
            case "фут.":
                speedUnit = SpeedUnit.MPH;
                break;
            case "fot":
                speedUnit = SpeedUnit.MPH;
                break;
            case "fod":
                speedUnit = SpeedUnit.MPH;
                break;
            case "láb":
                speedUnit = SpeedUnit.MPH;
                break;
            case "vt":
                speedUnit = SpeedUnit.MPH;
                break;
            case "st":
                speedUnit = SpeedUnit.MPH;
                break;
            case "pd":
                speedUnit = SpeedUnit.MPH;
                break;
            case "pies":
                speedUnit = SpeedUnit.MPH;
                break;
            case "pi":
                speedUnit = SpeedUnit.MPH;
                break;
            case "pés":
                speedUnit = SpeedUnit.MPH;
                break;
            case "milles":
                speedUnit = SpeedUnit.MPH;
                break;
        }

        return speedUnit;
    }

    /**
     * Looks only at fields declared by the object's own runtime class, not inherited ones, and
     * returns the value of the first field whose name matches. It returns null when no field
     * matches, when reading throws, or when the field itself holds null, and callers cannot tell
     * these cases apart. setAccessible runs on every field visited before the name check, and an
     * exception on any field is swallowed so the scan continues.
     */
    public final Object getFieldValue(Object object, String fieldName) {
        Object value = null;
        Field[] fields = object.getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.getName().equals(fieldName)) {
                    value = field.get(object);
                    break;
                }
            } catch (Exception e) {
                //ignored
            }
        }

        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Builds, at every call, the resource entry name that applyViewText compares against for the
     * main text view. The name comes from a fixed byte table and is turned into a String with the
     * platform default charset.
     */
    public String getTextResourceName() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[15];
                t = -1576156313;
                buf[0] = (byte) (t >>> 13);
                t = -1328566239;
                buf[1] = (byte) (t >>> 23);
                t = -1155424745;
                buf[2] = (byte) (t >>> 23);
                t = 1254502325;
                buf[3] = (byte) (t >>> 7);
                t = 1636876106;
                buf[4] = (byte) (t >>> 18);
                t = -2033539112;
                buf[5] = (byte) (t >>> 17);
                t = -101016363;
                buf[6] = (byte) (t >>> 6);
                t = -1774955884;
                buf[7] = (byte) (t >>> 20);
                t = -1264203472;
                buf[8] = (byte) (t >>> 10);
                t = 976541741;
                buf[9] = (byte) (t >>> 15);
                t = 2023501108;
                buf[10] = (byte) (t >>> 14);
                t = -558233593;
                buf[11] = (byte) (t >>> 15);
                t = -1422549294;
                buf[12] = (byte) (t >>> 1);
                t = 1278081732;
                buf[13] = (byte) (t >>> 13);
                t = -282104077;
                buf[14] = (byte) (t >>> 8);
                return new String(buf);
            }
        }.toString();
    }

    public Bitmap getBitmap2() {
        return bitmap;
    }

    public String getSubText() {
        return subText;
    }

    /**
     * Same construction as getTextResourceName, giving the entry name that applyViewText maps to
     * the sub text.
     */
    public String getSubTextResourceName() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[8];
                t = -79466066;
                buf[0] = (byte) (t >>> 11);
                t = 185543966;
                buf[1] = (byte) (t >>> 19);
                t = 1759632023;
                buf[2] = (byte) (t >>> 10);
                t = 737634289;
                buf[3] = (byte) (t >>> 21);
                t = -549824368;
                buf[4] = (byte) (t >>> 15);
                t = -77882763;
                buf[5] = (byte) (t >>> 6);
                t = -508140165;
                buf[6] = (byte) (t >>> 18);
                t = 1500594891;
                buf[7] = (byte) (t >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same construction, giving the entry name that applyViewText maps to the title.
     */
    public String getTitleResourceName() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[9];
                t = -1687154176;
                buf[0] = (byte) (t >>> 19);
                t = -1330688923;
                buf[1] = (byte) (t >>> 23);
                t = 195009937;
                buf[2] = (byte) (t >>> 6);
                t = -10592384;
                buf[3] = (byte) (t >>> 8);
                t = -146684908;
                buf[4] = (byte) (t >>> 20);
                t = -1498401608;
                buf[5] = (byte) (t >>> 7);
                t = -1394641891;
                buf[6] = (byte) (t >>> 8);
                t = -154369459;
                buf[7] = (byte) (t >>> 20);
                t = -860194388;
                buf[8] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Rebuilds the notification's view tree inside a context of the posting package, then walks it
     * to fill the fields before building the result. It returns null when no content view can be
     * inflated, when the context is null, or when anything throws along the way.
     */
    public NavNotification parseRemoteViews(Context context, String packageString, Notification notification) {
        RemoteViews remoteViews = null;
        View inflatedView = null;

        try {
            if (null == context) {
                throw new Exception("Application Context is Null");
            }

            // The layout id and view ids belong to the posting app, so inflation and resource-name
            // lookups must use that package's resources. A package that is not installed throws
            // NameNotFoundException, which ends in the outer catch.
            Context appContext = context.createPackageContext(packageString, Context.CONTEXT_IGNORE_SECURITY);
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The expanded layout is preferred. If it fails to inflate, remoteViews is cleared so
            // the collapsed contentView is tried next.
            if (notification.bigContentView != null) {
                remoteViews = notification.bigContentView;

                try {
                    inflatedView = inflater.inflate(remoteViews.getLayoutId(), null);
                } catch (Exception e) {
                    remoteViews = null;
                }
            }

            if (remoteViews == null) {
                remoteViews = notification.contentView;
            }

            if (remoteViews != null) {
                try {
                    inflatedView = inflater.inflate(remoteViews.getLayoutId(), null);
                } catch (Exception e) {
                    remoteViews = null;
                }
            }

            if (remoteViews != null) {
                try {
                    inflatedView = inflater.inflate(remoteViews.getLayoutId(), null);
                } catch (Exception e) {
                    remoteViews = null;
                }
            }

            // A non-null remoteViews here means its last inflation succeeded. reapply replays the
            // notification's recorded actions (texts, images, visibility) on the fresh view, so
            // the scan sees the posted values rather than the layout defaults.
            if (remoteViews != null) {
                if (inflatedView == null) {
                    throw new Exception("Failed to inflate RemoteView");
                }

                remoteViews.reapply(appContext, inflatedView);
                // Fields are cleared first so a view missing from this layout cannot leave a value
                // from the previous parse in the result.
                setTitle(null);
                setText(null);
                setSubText(null);
                setBitmap(context, null);
                // If the inflated root is not a ViewGroup, this cast throws and the method returns
                // null.
                scanViewTree(context, appContext, (ViewGroup) inflatedView);
            } else {
                return null;
            }

            return buildResult(context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads the strings and bitmap stored inside the expanded RemoteViews through reflection
     * instead of inflating it. The number of strings found decides which of them become the title,
     * text and sub text.
     */
    public NavNotification parseReflectedList(Context context, Notification notification) {
        // Six names are built here from fixed byte tables: the field read from the RemoteViews,
        // the field read from each list entry and compared against the two type values, and the
        // field read for a bitmap entry or a string entry.
        String fieldNameList = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[8];
                t = 1035395408;
                buf[0] = (byte) (t >>> 15);
                t = -687113719;
                buf[1] = (byte) (t >>> 3);
                t = -1788463611;
                buf[2] = (byte) (t >>> 12);
                t = 280641743;
                buf[3] = (byte) (t >>> 15);
                t = -1703087182;
                buf[4] = (byte) (t >>> 22);
                t = -1209542617;
                buf[5] = (byte) (t >>> 23);
                t = -1446171173;
                buf[6] = (byte) (t >>> 5);
                t = 20857757;
                buf[7] = (byte) (t >>> 3);
                return new String(buf);
            }
        }.toString();
        String fieldNameType = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[10];
                t = 918197787;
                buf[0] = (byte) (t >>> 23);
                t = 1875681614;
                buf[1] = (byte) (t >>> 13);
                t = 1244566167;
                buf[2] = (byte) (t >>> 13);
                t = -1319494089;
                buf[3] = (byte) (t >>> 14);
                t = 1802495244;
                buf[4] = (byte) (t >>> 16);
                t = 992431435;
                buf[5] = (byte) (t >>> 19);
                t = 354216390;
                buf[6] = (byte) (t >>> 5);
                t = 1829964821;
                buf[7] = (byte) (t >>> 11);
                t = -1852871392;
                buf[8] = (byte) (t >>> 8);
                t = 2122526430;
                buf[9] = (byte) (t >>> 11);
                return new String(buf);
            }
        }.toString();
        String typeBitmap = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[14];
                t = 2040188367;
                buf[0] = (byte) (t >>> 2);
                t = -411881820;
                buf[1] = (byte) (t >>> 11);
                t = -1461790906;
                buf[2] = (byte) (t >>> 4);
                t = 759809528;
                buf[3] = (byte) (t >>> 16);
                t = -675620187;
                buf[4] = (byte) (t >>> 9);
                t = 703992759;
                buf[5] = (byte) (t >>> 12);
                t = -1501616320;
                buf[6] = (byte) (t >>> 20);
                t = 1234613815;
                buf[7] = (byte) (t >>> 18);
                t = -565017095;
                buf[8] = (byte) (t >>> 9);
                t = 758170566;
                buf[9] = (byte) (t >>> 21);
                t = 303516064;
                buf[10] = (byte) (t >>> 12);
                t = -958422785;
                buf[11] = (byte) (t >>> 20);
                t = -1239994575;
                buf[12] = (byte) (t >>> 20);
                t = -71815073;
                buf[13] = (byte) (t >>> 15);
                return new String(buf);
            }
        }.toString();
        String fieldNameBitmap = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[6];
                t = 1714379017;
                buf[0] = (byte) (t >>> 20);
                t = -540793436;
                buf[1] = (byte) (t >>> 2);
                t = 781179180;
                buf[2] = (byte) (t >>> 21);
                t = -1091721180;
                buf[3] = (byte) (t >>> 13);
                t = 1026998877;
                buf[4] = (byte) (t >>> 9);
                t = -216940185;
                buf[5] = (byte) (t >>> 10);
                return new String(buf);
            }
        }.toString();
        String typeString = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[7];
                t = 1402616730;
                buf[0] = (byte) (t >>> 19);
                t = 1689452207;
                buf[1] = (byte) (t >>> 15);
                t = -578335573;
                buf[2] = (byte) (t >>> 12);
                t = 1129628905;
                buf[3] = (byte) (t >>> 16);
                t = 847748758;
                buf[4] = (byte) (t >>> 23);
                t = 2027709684;
                buf[5] = (byte) (t >>> 24);
                t = -2039179218;
                buf[6] = (byte) (t >>> 16);
                return new String(buf);
            }
        }.toString();
        String fieldNameString = new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[5];
                t = -980937253;
                buf[0] = (byte) (t >>> 2);
                t = 819320617;
                buf[1] = (byte) (t >>> 23);
                t = 1837314890;
                buf[2] = (byte) (t >>> 21);
                t = -1377997872;
                buf[3] = (byte) (t >>> 14);
                t = 1824074504;
                buf[4] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString();
        NavNotification maneuver;


        // Only the expanded view is read. A null notification, or one without bigContentView,
        // returns null at once.
        if (null != notification && null != notification.bigContentView) {
            Object fieldValue = getFieldValue(notification.bigContentView, fieldNameList);
            List<String> stringList = new ArrayList<>();
            // Only title and bitmap are reset here. Text and sub text are written below on every
            // path that builds a result, and the other paths return null.
            setTitle(null);
            setBitmap(context, null);


            // If the field is missing or is not an ArrayList, the result is null and the fields
            // keep whatever was reset above.
            if (fieldValue instanceof ArrayList) {
                for (Object object : (ArrayList) fieldValue) {
                    // Entries without the type field are skipped. If several bitmap entries
                    // appear, the last Bitmap read replaces earlier ones. Strings are kept in list
                    // order.
                    Object fieldType = getFieldValue(object, fieldNameType);

                    if (fieldType != null) {
                        // The type is compared through toString(), so it works whether the field
                        // holds a String or another object with that text.
                        if (fieldType.toString().equals(typeBitmap)) {
                            Object fieldBitmap = getFieldValue(object, fieldNameBitmap);
                            if (fieldBitmap instanceof Bitmap) {
                                setBitmap(context, ((Bitmap) fieldBitmap));
                            }
                        } else if (fieldType.toString().equals(typeString)) {
                            Object fieldString = getFieldValue(object, fieldNameString);
                            if (fieldString != null)
                                stringList.add(fieldString.toString());
                        }
                    }
                }

                // With fewer than two strings there is not enough to build a result. With
                // ["A","B"], text is "A", sub text is "B" and the title stays null.
                if (stringList.size() < 2) {
                    return null;
                } else if (stringList.size() == 2) {
                    setTextHtml(stringList.get(0));
                    setText(stringList.get(0));
                    setSubText(stringList.get(1));
                } else if (stringList.size() >= 4) {
                    setTitle(stringList.get(1));
                    setTextHtml(stringList.get(2));
                    setText(stringList.get(2));
                    setSubText(stringList.get(3));
                } else {
                    // Exactly three strings map in order: ["T","X","S"] gives title "T", text "X"
                    // and sub text "S".
                    setTitle(stringList.get(0));
                    setTextHtml(stringList.get(1));
                    setText(stringList.get(1));
                    setSubText(stringList.get(2));
                }

                maneuver = buildResult(context);
            } else {
                maneuver = null;
            }
        } else {
            return null;
        }

        return maneuver;
    }

    /**
     * Fills the fields from the notification's extras bundle and large icon instead of its views.
     * Missing extras become empty strings, so buildResult returns null unless some text or sub
     * text was found.
     */
    public NavNotification parseExtras(Context context, Notification notification) {
        String title = "";
        String subText = "";
        String text = "";

        if (notification.extras != null) {

            if (notification.extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            }

            if (notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null) {
                subText = notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString();
            }

            if (notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            }
        }
        // A title of the form "distance - street" is split once at the first " - ". For example,
        // "300 m - Main St" gives title "300 m" and text "Main St", and this replaces any
        // EXTRA_TEXT value.
        String[] arrayReversedTitle = title.split(" - ", 2);
        if (arrayReversedTitle.length >= 2) {
            title = arrayReversedTitle[0];
            text = arrayReversedTitle[1];
        }
        setTextHtml(text);
        setText(text);
        setSubText(subText);
        setTitle(title);
        // The bitmap is cleared before the icon lookup, so a notification without a large icon
        // yields a null image.
        setBitmap(context, null);
        // From API 23 the large icon is read as an Icon through getLargeIcon. Older releases
        // expose it only through the deprecated largeIcon Bitmap field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (notification.getLargeIcon() != null) {
                setIconBitmap(context, notification.getLargeIcon());
            }
        } else {
            if (notification.largeIcon != null) {
                setBitmap(context, notification.largeIcon);
            }
        }

        return buildResult(context);
    }

    /**
     * Splits the sub text into a first segment, a distance and an arrival time. When the input
     * does not contain two '·' separators, the TripEstimate is returned with none of its fields
     * set.
     */
    public final TripEstimate parseTripEstimate(Context context, String input) {
        TripEstimate tripEstimate = new TripEstimate();
        // The input is trimmed before matching; a null input would throw here, which is why
        // buildResult passes "" for a null sub text.
        Matcher matchSegment = segmentPattern.matcher(input.trim());

        if (matchSegment.find() && matchSegment.groupCount() == 3) {
            tripEstimate.firstSegment = TextSpacing.spaceOut(matchSegment.group(1));
            tripEstimate.distanceText = TextSpacing.spaceOut(matchSegment.group(2));
            // For example " 5.2 km " is expected to split into "5.2" and "km". When splitting on
            // spaces yields one token, a split on char 160 (the non-breaking space) is tried next.
            String[] tokensB = tripEstimate.distanceText.trim().split(" ");

            if (tokensB.length == 1) {
                tokensB = tripEstimate.distanceText.trim().split(Character.toString((char) 160));
            }

            // Distance value and unit are set only when exactly two tokens result; otherwise they
            // keep their defaults.
            if (tokensB.length == 2) {
                tripEstimate.distanceValue = tokensB[0];
                tripEstimate.distanceUnit = tokensB[1];
            }

            tripEstimate.arrivalTime = TextSpacing.spaceOut(matchSegment.group(3));
            // Narrows the time segment to the matched clock time when timePattern finds one, and
            // keeps the spaced-out segment otherwise.
            Matcher stringTime = timePattern.matcher(tripEstimate.arrivalTime);

            if (stringTime.find()) {
                tripEstimate.arrivalTime = TextSpacing.spaceOut(stringTime.group(1));
            }
            // Any "ETA" label left in the time text is removed before trimming.
            tripEstimate.arrivalTime = tripEstimate.arrivalTime.replace("ETA", "").trim();

            try {
                toMeters(tripEstimate.distanceValue, tripEstimate.distanceUnit);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return tripEstimate;
    }

    /**
     * Looks for the first number-and-unit pair in the text and, when found, writes the raw text,
     * value, unit, meters and speed unit to the builder. With no match the builder is left
     * untouched.
     */
    public final void parseDistance(Context context, NavNotificationBuilder builder, String input) {
        String unitDistanceText = "";
        String rawDistanceText = "";
        Matcher stringDistance = distancePattern.matcher(input);

        // The pattern always has two groups, so the result depends only on find(). A null input
        // throws from matcher(), which buildResult catches.
        if (stringDistance.find() && stringDistance.groupCount() == 2) {
            rawDistanceText = TextSpacing.spaceOut(stringDistance.group(1));
            unitDistanceText = TextSpacing.spaceOut(stringDistance.group(2));
            builder.directionText = input;
            builder.distanceUnit = unitDistanceText;
            builder.distanceValue = rawDistanceText;

            // For example "0.5 mi" gives 0.5 × 1609.34 = 804.67, stored as 804 meters, and
            // sideType MPH.
            builder.distance = toMeters(rawDistanceText, unitDistanceText);
            builder.sideType = toSpeedUnit(unitDistanceText);
        }
    }

    /**
     * Returns null when both text and sub text are empty, so a result always carries at least one
     * of them. Title parsing failures are caught here, and a null sub text is passed to
     * parseTripEstimate as an empty string.
     */
    public final NavNotification buildResult(Context context) {
        if (TextUtils.isEmpty(getText()) && TextUtils.isEmpty(getSubText())) {
            return null;
        }
        NavNotificationBuilder builder = new NavNotificationBuilder();
        try {
            // The title can be null here, for example after parseReflectedList with two strings.
            // matcher(null) then throws, and the catch leaves the builder's distance fields unset.
            parseDistance(context, builder, getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TripEstimate tripEstimate = parseTripEstimate(context, getSubText() == null ? "" : getSubText());
        builder.image = getBitmap2();
        // The same bitmap is stored as the image and used to pick the maneuver type.
        builder.type = Maneuver.match(context, getBitmap2());
        return new NavNotification(builder, tripEstimate, getTitle(), getText(), getSubText());
    }

    /**
     * Routes a TextView's text to the title, text or sub text field according to the view's
     * resource entry name in the posting app.
     */
    public final void applyViewText(Context appContext, TextView currentText) {
        // getResourceEntryName throws when the id has no entry, for example a view without an id.
        // That exception propagates to the caller, and in parseRemoteViews it turns the whole
        // result into null.
        String entryName = appContext.getResources().getResourceEntryName(currentText.getId());
        String currentStringText = "";

        // A view with null text counts as an empty string, so a matched view always overwrites its
        // field.
        if (currentText.getText() != null) {
            currentStringText = currentText.getText().toString();
        }

        // The three checks are independent. A view whose name matches none of them changes
        // nothing, and later matching views overwrite earlier ones.
        if (entryName.equals(getTextResourceName())) {
            setText(currentStringText);
            // Styled text is passed to setTextHtml as HTML so its spans are kept; plain text is
            // passed as is.
            if (currentText.getText() instanceof Spanned) {
                setTextHtml(Html.toHtml((Spanned) currentText.getText()));
            } else {
                setTextHtml(currentStringText);
            }

        }

        if (entryName.equals(getTitleResourceName())) {
            setTitle(currentStringText);
        }

        if (entryName.equals(getSubTextResourceName())) {
            setSubText(currentStringText);
        }
    }

    /**
     * Converts a number and unit to whole meters in two steps: the unit string picks an index, and
     * the index picks a factor. Mile forms use 1609.34, foot forms 0.3048, kilometre forms 1000,
     * and metre forms 1. Any unit not listed returns 0.
     */
    public final long toMeters(String value, String unit) {
        // A comma decimal separator is turned into a dot first, so "1,5" parses as 1.5. A
        // non-numeric value throws NumberFormatException, and a null value throws
        // NullPointerException.
        float number = Float.valueOf(value.replace(",", "."));
        double meters;
        int unitIndex;

        switch (unit) {
            case "mi":
                unitIndex = 0;
                break;
            case "milles":
                unitIndex = 1;
                break;
            case "mf":
                unitIndex = 2;
                break;
            case "mil":
                unitIndex = 3;
                break;
            case "мил.":
                unitIndex = 4;
                break;
            case "ft":
                unitIndex = 5;
                break;
            case "fot":
                unitIndex = 6;
                break;
            case "fod":
                unitIndex = 7;
                break;
            case "vt":
                unitIndex = 8;
                break;
            case "st":
                unitIndex = 9;
                break;
            case "pd":
                unitIndex = 10;
                break;
            case "pies":
                unitIndex = 11;
                break;
            case "pés":
                unitIndex = 12;
                break;
            case "фут.":
                unitIndex = 13;
                break;
            case "pi":
                unitIndex = 14;
                break;
            case "láb":
                unitIndex = 15;
                break;
            case "km":
                unitIndex = 16;
                break;
            // "公里" shares the kilometre index, so it converts like "km".
            case "公里":
                unitIndex = 16;
                break;
            case "км":
                unitIndex = 17;
                break;
            case "m":
                unitIndex = 18;
                break;
            case "м":
                unitIndex = 19;
                break;
            default:
                unitIndex = -1;
                break;
        }
        switch (unitIndex) {
            case 0:
                meters = number * 1609.34;//meters
                break;
            case 1:
                meters = number * 1609.34;//meters
                break;
            case 2:
                meters = number * 1609.34;//meters
                break;
            case 3:
                meters = number * 1609.34;//meters
                break;
            case 4:
                meters = number * 1609.34;//meters
                break;
            case 5:
                meters = number * 0.3048;//meters
                break;
            case 6:
                meters = number * 0.3048;//meters
                break;
            case 7:
                meters = number * 0.3048;//meters
                break;
            case 8:
                meters = number * 0.3048;//meters
                break;
            case 9:
                meters = number * 0.3048;//meters
                break;
            case 10:
                meters = number * 0.3048;//meters
                break;
            case 11:
                meters = number * 0.3048;//meters
                break;
            case 12:
                meters = number * 0.3048;//meters
                break;
            case 13:
                meters = number * 0.3048;//meters
                break;
            case 14:
                meters = number * 0.3048;//meters
                break;
            case 15:
                meters = number * 0.3048;//meters
                break;
            case 16:
                meters = number * 1000.0;//meters
                break;
            case 17:
                meters = number * 1000.0;//meters
                break;
            case 18:
                meters = number * 1;//meters
                break;
            case 19:
                meters = number * 1;//meters
                break;
            default:
                return 0;
        }

        // The cast truncates toward zero: "500 ft" gives 152.4 and returns 152, and "0.3 mi" gives
        // about 482.8 and returns 482.
        return (long) meters;
    }

    /**
     * Walks the view tree depth first. It takes the icon from the ImageView named
     * "nav_notification_icon", inflates any ViewStub in place, passes every TextView to
     * applyViewText, and recurses into nested groups. When a name appears more than once, the last
     * view reached in this order wins.
     */
    public final void scanViewTree(Context parentContext, Context appContext, ViewGroup viewGroup) {
        View view = null;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            try {
                view = viewGroup.getChildAt(i);

                if (view == null) {
                    continue;
                }
            } catch (Exception e) {
                // on failure the previously read child is processed again
            }

            // A failed id lookup only disables the icon check for this view. applyViewText still
            // does its own lookup for TextViews.
            String entryName = null;

            try {
                entryName = appContext.getResources().getResourceEntryName(view.getId());
            } catch (Throwable t) {
                entryName = null;
            }

            // The icon check runs before stub inflation, so an icon that is itself inside a
            // ViewStub is picked up only if the stub inflates to a group containing it.
            if (view instanceof ImageView && "nav_notification_icon".equals(entryName)) {
                Drawable drawable = ((ImageView) view).getDrawable();
                // A BitmapDrawable gives its bitmap directly. Any other drawable is converted
                // through AppUtils.toBitmapSafe.
                Bitmap iconBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : AppUtils.toBitmapSafe(drawable);
                setBitmap(parentContext, iconBitmap);
            }

            // inflate() puts the inflated layout in the stub's place, and the checks below then
            // run on that inflated view.
            if (view instanceof ViewStub) {
                view = ((ViewStub) view).inflate();
            }

            boolean isProgressBar = view instanceof ProgressBar;
            boolean isButton = view instanceof Button;
            boolean isImageButton = view instanceof ImageButton;

            // TextView is checked before ViewGroup, and Button is a TextView subclass, so button
            // labels are routed by entry name too.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();

                applyViewText(appContext, textView);
            }

            if (view instanceof ViewGroup) {
                scanViewTree(parentContext, appContext, (ViewGroup) view);
            }
        }
    }

    /**
     * Stores the bitmap as given; the context is not used.
     */
    public void setBitmap(Context context, Bitmap bm) {
        bitmap = bm;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setTextHtml(String textHtml) {

    }

    /**
     * Loads the Icon inside a context of a fixed package, so a resource-based icon resolves
     * against that app's resources. If that package is not installed, the exception is swallowed
     * and the bitmap keeps its previous value, which parseExtras has just set to null.
     */
    public void setIconBitmap(Context context, Icon icon) {
        try {
            Context callerContext = context.createPackageContext("com.google.android.apps.maps", Context.CONTEXT_IGNORE_SECURITY);
            Drawable drawable = icon.loadDrawable(callerContext);
            bitmap = AppUtils.toBitmapSafe(drawable);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }
}
