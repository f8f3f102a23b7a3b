/*
 * Reads and writes Android Parcel data using the framework's own Parcel value layout, but sends
 * parcelables and serializables through resolveType so that names in the app's package map to
 * known classes. readValue reads a type code and hands off to the typed readers. The container
 * readers (arrays, lists, maps, sparse arrays) call readValue again for each element, so nested
 * data is read recursively. readParcelable gets its Parcelable.Creator from readCreatorAndClass,
 * which caches creators in creatorCache under a lock on that map. The writers produce the counts,
 * -1 null markers and type-name prefixes that the readers expect, so each read must match its
 * writer field for field and in the same order.
 */
package app.tables23;

import android.os.BadParcelableException;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import app.notify.INotificationService;
import app.text2.EncodedStrings;
import app.tables34.WearNotification;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ParcelUtils {

    /**
     * Two-level cache: class loader, then binary class name, then CREATOR. readCreatorAndClass
     * holds this map's monitor for every access and adds an entry only after the creator passes
     * all checks. A null loader is a valid key because HashMap accepts null.
     */
    public static final HashMap<ClassLoader, HashMap<String, Parcelable.Creator<?>>> creatorCache = new HashMap<>();

    /**
     * Maps a class name of the app's own package to its known class and binary name;
     * an unknown name is passed to AppUtils.sendReport.
     */
    public static Object[] resolveType(String name, Class clazz) {
        // Names outside the app's package come back unchanged, together with the given clazz,
        // which may be null.
        if (name.startsWith(EncodedStrings.packageName + ".")) {
            // A class supplied by the caller wins, and the name table is used only when clazz is
            // null. For example, a name equal to EncodedStrings.wearNotificationClassName with
            // clazz null gives WearNotification.class, and the returned name becomes that class's
            // getName().
            if (clazz == null) {
                if (name.equals(EncodedStrings.wearNotificationClassName)) {
                    clazz = WearNotification.class;
                } else {
                    if (name.equals(EncodedStrings.actionDataClassName)) {
                        clazz = WearNotification.ActionData.class;
                    } else {
                        if (name.equals(EncodedStrings.styleDataClassName)) {
                            clazz = WearNotification.StyleData.class;
                        } else {
                            if (name.equals(EncodedStrings.wearExtensionClassName)) {
                                clazz = WearNotification.WearExtension.class;
                            }else {
                                if (name.equals(EncodedStrings.notificationContentClassName)) {
                                    clazz = app.tables34.NotificationContent.class;
                                } else {
                                    if (name.equals(EncodedStrings.replyInputClassName)) {
                                        clazz = app.tables34.ReplyInput.class;
                                    }else {
                                        if (name.equals(EncodedStrings.notificationPacketClassName)) {
                                            clazz = app.tables34.NotificationPacket.class;
                                        }else{
                                            if (name.equals(EncodedStrings.notificationServiceClassName)) {
                                                clazz = INotificationService.class;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The resolved class's binary name replaces the parcel name, because
            // readCreatorAndClass passes that name to Class.forName and uses it as the cache key.
            if (clazz != null) {
                name = clazz.getName();
            } else {
                // An app-package name with no match: a 16-byte prefix is assembled from fixed
                // integer constants and joined to the name with a space for the report. clazz
                // stays null, so readCreatorAndClass returns null for this name.
                String TAG = new Object() {
                    public int i;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[16];
                        i = 1982350917;
                        buf[0] = (byte) (i >>> 15);
                        i = 1770413564;
                        buf[1] = (byte) (i >>> 18);
                        i = 674347295;
                        buf[2] = (byte) (i >>> 7);
                        i = 1283260877;
                        buf[3] = (byte) (i >>> 21);
                        i = 1241785546;
                        buf[4] = (byte) (i >>> 1);
                        i = 711737360;
                        buf[5] = (byte) (i >>> 16);
                        i = -819181307;
                        buf[6] = (byte) (i >>> 3);
                        i = -137413775;
                        buf[7] = (byte) (i >>> 3);
                        i = 845175006;
                        buf[8] = (byte) (i >>> 1);
                        i = 981091489;
                        buf[9] = (byte) (i >>> 23);
                        i = 1914520605;
                        buf[10] = (byte) (i >>> 5);
                        i = -1971448222;
                        buf[11] = (byte) (i >>> 4);
                        i = 1181904369;
                        buf[12] = (byte) (i >>> 5);
                        i = 1320625797;
                        buf[13] = (byte) (i >>> 21);
                        i = -1140139096;
                        buf[14] = (byte) (i >>> 6);
                        i = 1931605567;
                        buf[15] = (byte) (i >>> 19);
                        return new String(buf);
                    }
                }.toString();
                StringBuilder sb = new StringBuilder();
                sb.append(TAG);
                sb.append(" ");
                sb.append(name);
                AppUtils.sendReport(sb.toString());
            }
        }
        // Index 0 holds the name as a String and index 1 holds the class or null; callers cast by
        // position.
        return new Object[]{name, clazz};
    }

    /**
     * Reads an element count, then that many typed values. A negative count returns null and reads
     * nothing more, and a count of 0 gives an empty array.
     */
    public static Object[] readArray(Parcel p, Object parcelable, ClassLoader loader, Class clazz) {
        int N = p.readInt();
        if (N < 0) {
            return null;
        }
        Object[] objs = new Object[N];
        readArrayElements(p, parcelable, objs, N, loader, clazz);
        return objs;
    }

    public static void readArrayElements(Parcel p, Object parcelable, Object[] objs, int N, ClassLoader loader, Class clazz) {
        for (int i = 0; i < N; i++) {
            objs[i] = readValue(p, parcelable, loader, clazz);
        }
    }

    /**
     * The count serves as the list's initial capacity; the elements come from readListElements,
     * each with its own type code.
     */
    public static ArrayList readArrayList(Parcel p, Object parcelable, ClassLoader loader, Class clazz) {
        int N = p.readInt();
        if (N < 0) {
            return null;
        }
        ArrayList list = new ArrayList(N);
        readListElements(p, parcelable, list, N, loader, clazz);
        return list;
    }

    /**
     * Both fields are read before the -1 check, so the read position stays in step with
     * writeCalendar, which always writes a zone string after the time. A time of exactly -1 ms
     * therefore also reads back as null.
     */
    public static Calendar readCalendar(Parcel p) {
        long timeInMillis = p.readLong();
        String tzId = p.readString();
        if (timeInMillis == -1) {
            return null;
        }
        // The zone comes from the stored ID, so the restored calendar uses the writer's zone
        // rather than the device default.
        Calendar resultCalendar = new GregorianCalendar(TimeZone.getTimeZone(tzId));
        resultCalendar.setTimeInMillis(timeInMillis);
        return resultCalendar;
    }

    /**
     * Reads the layout that TextUtils.writeToParcel produces.
     */
    public static CharSequence readCharSequence(Parcel p) {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p);
    }

    /**
     * A negative length gives null, and 0 gives an empty array.
     */
    public static CharSequence[] readCharSequenceArray(Parcel p) {
        CharSequence[] array = null;
        int length = p.readInt();
        if (length >= 0) {
            array = new CharSequence[length];
            for (int i = 0; i < length; i++) {
                array[i] = readCharSequence(p);
            }
        }
        return array;
    }

    /**
     * N counts key/value pairs, not single values.
     */
    public static HashMap readHashMap(Parcel p, Object parcelable, ClassLoader loader, Class clazz) {
        int N = p.readInt();
        if (N < 0) {
            return null;
        }
        HashMap map = new HashMap(N);
        readMapElements(p, parcelable, map, N, loader, clazz);
        return map;
    }

    /**
     * Appends N typed values in order; an N of 0 or less adds nothing.
     */
    public static void readListElements(Parcel p, Object parcelable, List outVal, int N, ClassLoader loader, Class clazz) {
        while (N > 0) {
            Object value = readValue(p, parcelable, loader, clazz);
            outVal.add(value);
            N--;
        }
    }

    /**
     * Each entry is two typed values, key first. A repeated key replaces the earlier value in the
     * map.
     */
    public static void readMapElements(Parcel p, Object parcelable, Map outVal, int N, ClassLoader loader, Class clazz) {
        while (N > 0) {
            Object key = readValue(p, parcelable, loader, clazz);
            Object value = readValue(p, parcelable, loader, clazz);
            outVal.put(key, value);
            N--;
        }
    }

    /**
     * The type name is read and resolved by readCreatorAndClass, then the body is read by the
     * creator. Returns null, without reading further, when no creator or class comes back.
     */
    public static <T extends Parcelable> T readParcelable(Parcel p, Object parcelable, Class clazz) {
        Object res = null;
        Object[] creatorFromType = readCreatorAndClass(p, parcelable, clazz);
        if (creatorFromType == null) {
            return null;
        }
        Parcelable.Creator creator = (Parcelable.Creator) creatorFromType[0];
        Class tmpClazz = (Class) creatorFromType[1];
        if (creator == null || tmpClazz == null) {
            return null;
        }
        // A ClassLoaderCreator receives the resolved class's own loader; a plain Creator gets
        // none.
        ClassLoader loader = tmpClazz.getClassLoader();
        if (creator instanceof Parcelable.ClassLoaderCreator) {
            res = ((Parcelable.ClassLoaderCreator) creator).createFromParcel(p, loader);
        } else {
            res = creator.createFromParcel(p);
        }
        return (T) res;
    }

    /**
     * Reads a count, then one name-prefixed parcelable per slot, in the layout
     * writeParcelableArray produces. A negative count gives null.
     */
    public static Parcelable[] readParcelableArray(Parcel p, Object parcelable, Class clazz) {
        int N = p.readInt();
        if (N < 0) {
            return null;
        }
        Parcelable[] arr = new Parcelable[N];
        for (int i = 0; i < N; i++) {
            arr[i] = readParcelable(p, parcelable, clazz);
        }
        return arr;
    }

    /**
     * Reads one string from the parcel and resolves it. Returns {creator, class}, or null when
     * resolveType yields no class.
     */
    public static Object[] readCreatorAndClass(Parcel in, Object parcelable, Class clazz) {
        final Object[] typeFromInput = resolveType(in.readString(), clazz);
        Class tmpClazz = (Class) typeFromInput[1];
        String name = (String) typeFromInput[0];
        if (name == null || tmpClazz == null) {
            return null;
        }
        ClassLoader loader = tmpClazz.getClassLoader();
        HashMap<String, Parcelable.Creator<?>> map;
        Parcelable.Creator<?> creator = null;
        // Lookup, reflection and insertion all happen under this lock, so two threads never build
        // a creator for the same key at once. The lock is also held across Class.forName.
        synchronized (creatorCache) {
            map = creatorCache.get(loader);
            if (map == null) {
                map = new HashMap();
                creatorCache.put(loader, map);
            }
            creator = map.get(name);
            if (creator == null) {
                // Every reflective failure is rethrown as BadParcelableException carrying the
                // name. Nothing is cached for a failed name, so the next read tries the lookup
                // again.
                try {
                    // A null loader (a bootstrap class) falls back to the loader of parcelable's
                    // class for the lookup, while the cache key stays null. parcelable must be
                    // non-null on this path.
                    ClassLoader classLoader = loader == null ? parcelable.getClass().getClassLoader() : loader;
                    // initialize is false, so static initializers don't run here; reading the
                    // static CREATOR field below initializes the class.
                    Class<?> parcelableClass = Class.forName(name, false, classLoader);
                    if (!Parcelable.class.isAssignableFrom(parcelableClass)) {
                        throw new BadParcelableException("Parcelable protocol requires that the class implements Parcelable");
                    }

                    // getField sees only public fields, inherited ones included, so a missing or
                    // non-public CREATOR surfaces as NoSuchFieldException.
                    Field creatorField = parcelableClass.getField("CREATOR");
                    if ((creatorField.getModifiers() & Modifier.STATIC) == 0) {
                        throw new BadParcelableException("Parcelable protocol requires the CREATOR object to be static on class " + name);
                    }
                    final Class<?> creatorType = creatorField.getType();
                    if (!Parcelable.Creator.class.isAssignableFrom(creatorType)) {
                        throw new BadParcelableException("Parcelable protocol requires a Parcelable.Creator object called CREATOR on class " + name);
                    }
                    // A null receiver is allowed because the field was checked to be static.
                    creator = (Parcelable.Creator) creatorField.get(null);
                } catch (IllegalAccessException e) {
                    new StringBuilder().append("Illegal access when unmarshalling: ").append(name);
                    throw new BadParcelableException("IllegalAccessException when unmarshalling: " + name);
                } catch (ClassNotFoundException e2) {
                    new StringBuilder().append("Class not found when unmarshalling: ").append(name);
                    throw new BadParcelableException("ClassNotFoundException when unmarshalling: " + name);
                } catch (NoSuchFieldException e3) {
                    throw new BadParcelableException("Parcelable protocol requires a Parcelable.Creator object called CREATOR on class " + name);
                }

                // A CREATOR field that holds null is rejected as well, so the cache never stores
                // null.
                if (creator == null) {
                    throw new BadParcelableException("Parcelable protocol requires a non-null Parcelable.Creator object called CREATOR on class " + name);
                }
                map.put(name, creator);
            }

            // The same creator instance serves every later read of this name with this loader.
            return new Object[]{creator, tmpClazz};
        }
    }

    /**
     * Reads a class name, then a length-prefixed byte array holding standard Java serialization
     * output, and deserializes it.
     */
    public static Serializable readSerializable(Parcel p, Object parcelable, final ClassLoader loader, Class clazz) {
        Object[] typeFromParcel = ParcelUtils.resolveType(p.readString(), clazz);
        final Class overrideClass = (Class) typeFromParcel[1];
        String name = (String) typeFromParcel[0];
        if (name == null) {
            return null;
        }
        byte[] serializedData = p.createByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(serializedData);
        // IOException and ClassNotFoundException are rethrown as unchecked RuntimeExceptions that
        // carry the name read from the parcel.
        try {
            // Classes are resolved in this order: the class from resolveType, then the caller's
            // loader, then default resolution. When resolveType produced a class, every class
            // descriptor in the stream, nested ones included, resolves to that one class.
            ObjectInputStream objectInputStream = new ObjectInputStream(bais) {
                @Override
                public Class<?> resolveClass(ObjectStreamClass osClass) throws IOException, ClassNotFoundException {
                    if (overrideClass != null) {
                        return overrideClass;
                    }
                    if (loader != null) {
                        Class<?> resultClass = Class.forName(osClass.getName(), false, loader);
                        if (resultClass != null)
                            return resultClass;
                    }
                    return super.resolveClass(osClass);
                }
            };
            return (Serializable) objectInputStream.readObject();
        } catch (IOException ioe) {
            throw new RuntimeException("Parcelable encountered IOException reading a Serializable object (name = " + name + ")", ioe);
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Parcelable encountered ClassNotFoundException reading a Serializable object (name = " + name + ")", cnfe);
        }
    }

    /**
     * A negative count gives null; otherwise N key/value entries follow.
     */
    public static SparseArray readSparseArray(Parcel p, Object parcelable, ClassLoader loader, Class clazz) {
        int N = p.readInt();
        if (N < 0) {
            return null;
        }
        SparseArray sa = new SparseArray(N);
        readSparseArrayElements(p, parcelable, sa, N, loader, clazz);
        return sa;
    }

    public static void readSparseArrayElements(Parcel p, Object parcelable, SparseArray sa, int N, ClassLoader loader, Class clazz) {
        while (N > 0) {
            // Keys are plain ints without a type code, and only the values are typed; entries are
            // appended in the order they were written.
            int key = p.readInt();
            Object value = readValue(p, parcelable, loader, clazz);
            sa.append(key, value);
            N--;
        }
    }

    /**
     * A negative length gives null; each slot is read with readString, so null strings survive.
     */
    public static String[] readStringArray(Parcel p) {
        String[] array = null;
        int length = p.readInt();
        if (length >= 0) {
            array = new String[length];
            for (int i = 0; i < length; i++) {
                array[i] = p.readString();
            }
        }
        return array;
    }

    /**
     * The type codes follow the numbering of the framework's Parcel.writeValue, which writeValue
     * below relies on for every non-typed value. Readers that take a loader get the caller's
     * loader, while parcelable readers resolve their own loader through readCreatorAndClass.
     */
    public static Object readValue(Parcel p, Object parcelable, ClassLoader loader, Class clazz) {
        Object value = null;
        int type = p.readInt();
        switch (type) {
            case -1:
                value = null;
                break;
            case 0:
                value = p.readString();
                break;
            case 1:
                value = Integer.valueOf(p.readInt());
                break;
            case 2:
                value = readHashMap(p, parcelable, loader, clazz);
                break;
            // Bundles use the caller's loader directly and bypass resolveType.
            case 3:
                value = p.readBundle(loader);
                break;
            // Code 4 is also what writeValue emits for typed parcelables, so both writers'
            // parcelables come back through readParcelable.
            case 4:
                value = readParcelable(p, parcelable, clazz);
                break;
            // Shorts travel as full ints and are narrowed here; for example, 65537 becomes 1.
            case 5:
                value = Short.valueOf((short) p.readInt());
                break;
            case 6:
                value = Long.valueOf(p.readLong());
                break;
            case 7:
                value = Float.valueOf(p.readFloat());
                break;
            case 8:
                value = Double.valueOf(p.readDouble());
                break;
            // Only exactly 1 reads as true; 0, 2 or -1 all give false.
            case 9:
                value = p.readInt() == 1;
                break;
            case 10:
                value = readCharSequence(p);
                break;
            case 11:
                value = readArrayList(p, parcelable, loader, clazz);
                break;
            case 12:
                value = readSparseArray(p, parcelable, loader, clazz);
                break;
            case 13:
                value = p.createByteArray();
                break;
            case 14:
                value = readStringArray(p);
                break;
            case 15:
                value = p.readStrongBinder();
                break;
            case 16:
                value = readParcelableArray(p, parcelable, clazz);
                break;
            case 17:
                value = readArray(p, parcelable, loader, clazz);
                break;
            case 18:
                value = p.createIntArray();
                break;
            case 19:
                value = p.createLongArray();
                break;
            case 20:
                value = Byte.valueOf(p.readByte());
                break;
            case 21:
                value = readSerializable(p, parcelable, loader, clazz);
                break;
            case 22:
                value = p.readSparseBooleanArray();
                break;
            case 23:
                value = p.createBooleanArray();
                break;
            case 24:
                value = readCharSequenceArray(p);
                break;
            case 25:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    value = p.readPersistableBundle(loader);
                    break;
                }
            case 26:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    value = p.readSize();
                    break;
                }
            case 27:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    value = p.readSizeF();
                    break;
                }
            case 28:
                value = p.createDoubleArray();
                break;
            // The reported offset points back at the type code itself: an int is 4 bytes, so a
            // code whose read ends at position 104 is reported at 100.
            default:
                int off = p.dataPosition() - 4;
                throw new RuntimeException("Parcel " + parcelable + ": Unmarshalling unknown type code " + type + " at offset " + off);
        }
        return value;
    }

    /**
     * Always writes a long and then a string, so readCalendar can read both without checking
     * first. Null is encoded as -1 followed by a null zone ID.
     */
    public static void writeCalendar(Parcel p, Calendar val) {
        if (val != null) {
            p.writeLong(val.getTimeInMillis());
            p.writeString(val.getTimeZone().getID());
        } else {
            p.writeLong(-1);
            p.writeString(null);
        }
    }

    /**
     * Writes the type name that typed reports, then the body with flags 0; a null parcelable
     * writes only a null string. writeParcelableArray and writeValue pass the same object as both
     * parcelable and typed.
     */
    public static void writeParcelable(Parcel p, Parcelable parcelable, TypedParcelable typed) {
        if (parcelable == null) {
            p.writeString(null);
        } else {
            p.writeString(typed.getTypeName());
            parcelable.writeToParcel(p, 0);
        }
    }

    /**
     * Same layout as writeParcelable, but the caller's flags go to writeToParcel.
     */
    public static void writeParcelableWithFlags(Parcel p, Parcelable parcelable, TypedParcelable typed, int parcelableFlags) {
        if (parcelable == null) {
            p.writeString(null);
        } else {
            p.writeString(typed.getTypeName());
            parcelable.writeToParcel(p, parcelableFlags);
        }
    }

    /**
     * Writes the count, then the elements, or -1 for a null array. Typed elements get this class's
     * name prefix; all others, null included, go through the framework's writeParcelable.
     */
    public static void writeParcelableArray(Parcel p, Parcelable[] value) {
        if (value != null) {
            int N = value.length;
            p.writeInt(N);
            for (int i = 0; i < N; i++) {
                if (value[i] instanceof TypedParcelable) {
                    writeParcelable(p, value[i], (TypedParcelable) value[i]);
                } else {
                    p.writeParcelable(value[i], 0);
                }
            }
            return;
        }
        p.writeInt(-1);
    }

    /**
     * Same as writeParcelableArray, but parcelableFlags reach every element on both paths.
     */
    public static void writeParcelableArrayWithFlags(Parcel p, Parcelable[] value, int parcelableFlags) {
        if (value != null) {
            int N = value.length;
            p.writeInt(N);
            for (int i = 0; i < N; i++) {
                if (value[i] instanceof TypedParcelable) {
                    writeParcelableWithFlags(p, value[i], (TypedParcelable) value[i], parcelableFlags);
                } else {
                    p.writeParcelable(value[i], parcelableFlags);
                }
            }
            return;
        }
        p.writeInt(-1);
    }

    /**
     * Only objects that are both Parcelable and TypedParcelable take the custom path: type code 4,
     * then writeParcelable. Everything else, null included, goes to the framework's writeValue,
     * whose codes readValue mirrors.
     */
    public static void writeValue(Parcel p, Object value) {
        if (!(value instanceof Parcelable) || !(value instanceof TypedParcelable)) {
            p.writeValue(value);
        } else {
            p.writeInt(4);
            writeParcelable(p, (Parcelable) value, (TypedParcelable) value);
        }
    }
}
