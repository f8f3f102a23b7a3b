/*
 * Captures a UserPreferences object's device, firmware, companion-app, user-profile and assorted
 * text and integer settings so they can later be written back into the same or another
 * UserPreferences. The constructor reads everything in one pass. Some values come through public
 * getters. Others come by reflecting on declared fields whose names are rebuilt at run time by the
 * key methods at the bottom. applyTo replays the values through setters and the same reflective
 * writers, using the same key for each read and its write. The reflective helpers swallow every
 * exception, so a missing or mistyped field becomes an empty string or zero on read and a silent
 * no-op on write. The snapshot keeps no reference to the UserPreferences object itself, but arrays
 * and objects returned by its getters are held as returned, without copying here.
 */
package app.prefs;

import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;

import java.lang.reflect.Field;

import app.model2.DeviceInfo;
import app.tables17.DeviceRecord;

/**
 * Device and firmware fields are final and fixed at construction. Every other field stays public
 * and writable, so a caller may adjust values between construction and applyTo.
 */
public class PreferencesSnapshot {

    /**
     * Read reflectively from the fields named by keyPrimaryText, keySecondaryText and
     * keyTertiaryText. Each holds "" rather than null when the field is missing or does not hold a
     * String.
     */
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;

    /**
     * Copied from the matching getters. Being final, these are written back by applyTo exactly as
     * captured, whatever else a caller changes.
     */
    public final int deviceProductId;
    public final int deviceProductVersion;
    public final int deviceAppearance;
    public final int deviceFeature;
    public final int bandSource;

    public final String firmwareVersion;
    public final DeviceRecord firmwareOtherVersion;
    public final String firmwareGpsVersion;

    /**
     * Companion-app install state. applyTo writes miFitAppForce first, then passes
     * miFitInstalledForce to updateMiFitInstalled, then the last status.
     */
    public int miFitInstalledForce;
    public boolean miFitAppForce;
    public int lastMiFitInstalledStatus;

    /**
     * The array reference returned by getUserInfo is stored without copying in this class, so
     * changes made to that array after construction are also what applyTo writes back.
     */
    public byte[] userInfo;
    public long miBandUserId;

    /**
     * Profile values. weightUnit is read through getCountD but written through setWeightUnit, and
     * weight through getWeight2 and setWeight.
     */
    public boolean gender;
    public int birthdayYear;
    public byte birthdayMonth;
    public byte birthdayDay;
    public int heightValue;
    public int heightUnit;
    public int weight;
    public int weightUnit;
    public int weightProfileUnit;

    /**
     * Each is read from the field named by the key method with the same letter, except
     * encodedBlockN, which uses the name from keyEncodedBlockQ. encodedBlockE and encodedBlockL
     * are ints that default to 0. The rest are strings that default to "".
     */
    public String encodedBlockA;
    public String encodedBlockB;
    public String encodedBlockC;
    public String encodedBlockD;
    public int encodedBlockE;
    public String encodedBlockF;
    public String encodedBlockG;
    public String encodedBlockH;
    public String encodedBlockI;
    public String encodedBlockJ;
    public String encodedBlockK;
    public int encodedBlockL;
    public String encodedBlockM;
    public String encodedBlockN;

    /**
     * bandInfo is held as returned by getBandInfo. extraText may be null here; getExtraText
     * normalises it on first read.
     */
    public DeviceInfo bandInfo;
    public String extraText;

    /**
     * A null mPref does not fail on the first three reflective reads, which catch the
     * NullPointerException from getClass and return "". It fails at the first getter call, so no
     * snapshot is built. Any exception from a getter likewise propagates out of the constructor.
     */
    public PreferencesSnapshot(UserPreferences mPref) {
        primaryText = getStringField(mPref, keyPrimaryText());
        secondaryText = getStringField(mPref, keySecondaryText());
        tertiaryText = getStringField(mPref, keyTertiaryText());

        miFitInstalledForce = mPref.getMiFitInstalledForce();
        miFitAppForce = mPref.isMiFitAppForce();
        lastMiFitInstalledStatus = mPref.getLastMiFitInstalledStatus();

        userInfo = mPref.getUserInfo();
        miBandUserId = mPref.getMiBandUserID();

        gender = mPref.getGender();
        birthdayYear = mPref.getBirthdayYear();
        birthdayMonth = mPref.getBirthdayMonth();
        birthdayDay = mPref.getBirthdayDay();
        heightValue = mPref.getHeightValue();
        heightUnit = mPref.getHeightUnit();
        weight = mPref.getWeight2();
        weightUnit = mPref.getCountD();
        weightProfileUnit = mPref.getWeightProfileUnit();

        // Each key method rebuilds its field name on every call, so these fourteen reads derive
        // fourteen names afresh. The same names are derived again in applyTo.
        encodedBlockA = getStringField(mPref, keyEncodedBlockA());
        encodedBlockB = getStringField(mPref, keyEncodedBlockB());
        encodedBlockC = getStringField(mPref, keyEncodedBlockC());
        encodedBlockD = getStringField(mPref, keyEncodedBlockD());
        // Read as an int with fallback 0. A missing field, a null value, or a field of a type
        // other than int or Integer all give 0.
        encodedBlockE = getIntField(mPref, keyEncodedBlockE(), 0);
        encodedBlockF = getStringField(mPref, keyEncodedBlockF());
        encodedBlockG = getStringField(mPref, keyEncodedBlockG());
        encodedBlockH = getStringField(mPref, keyEncodedBlockH());
        encodedBlockI = getStringField(mPref, keyEncodedBlockI());
        encodedBlockJ = getStringField(mPref, keyEncodedBlockJ());
        encodedBlockK = getStringField(mPref, keyEncodedBlockK());
        encodedBlockL = getIntField(mPref, keyEncodedBlockL(), 0);
        encodedBlockM = getStringField(mPref, keyEncodedBlockM());
        // encodedBlockN is filled from the field named by keyEncodedBlockQ. applyTo writes it back
        // under that same name, so a round trip lands in the same field.
        encodedBlockN = getStringField(mPref, keyEncodedBlockQ());

        extraText = mPref.getDeviceInfo();
        bandInfo = mPref.getBandInfo();

        // Java requires each final field to be assigned exactly once before the constructor ends;
        // these eight are assigned only here.
        deviceProductId = mPref.getDeviceProductID();
        deviceProductVersion = mPref.getDeviceProductVersion();
        firmwareVersion = mPref.getFirmwareVersion();
        firmwareOtherVersion = mPref.getFirmwareOtherVersion();
        firmwareGpsVersion = mPref.getFirmwareGpsVersion();
        deviceAppearance = mPref.getDeviceAppearance();
        deviceFeature = mPref.getDeviceFeature();
        bandSource = mPref.getBandSource();
    }

    /**
     * Replaces a null extraText with "" and stores it, so the result is never null. Later direct
     * reads of the public field also see "" once this has run.
     */
    public String getExtraText() {
        if (extraText == null) {
            extraText = "";
        }
        return extraText;
    }

    /**
     * Primary and secondary text are skipped when null or empty, so an empty capture leaves what
     * mPref already holds. Tertiary text and every encoded block are written unconditionally, so
     * an empty capture overwrites the target with "". A failed reflective write is ignored, but an
     * exception from a setter stops the remaining writes and leaves mPref partly updated.
     */
    public void applyTo(UserPreferences mPref) {
        if (!TextUtils.isEmpty(primaryText)) {
            setStringField(mPref, keyPrimaryText(), primaryText);
        }

        if (!TextUtils.isEmpty(secondaryText)) {
            // Lower-cased with the default locale before writing. For example, "AbC" is stored as
            // "abc", so a snapshot taken from mPref afterwards holds the lower-case form.
            setStringField(mPref, keySecondaryText(), secondaryText.toLowerCase());
        }

        // Written even when tertiaryText is "", which happens whenever its field could not be read
        // at construction.
        setStringField(mPref, keyTertiaryText(), tertiaryText);

        mPref.setBandInfo(bandInfo);
        mPref.setDeviceProductID(deviceProductId);
        mPref.setDeviceProductVersion(deviceProductVersion);
        mPref.storeFirmwareVersion(firmwareVersion);
        mPref.setFirmwareOtherVersion(firmwareOtherVersion);
        mPref.setFirmwareGpsVersion(firmwareGpsVersion);
        mPref.setDeviceAppearance(deviceAppearance);
        mPref.setDeviceFeature(deviceFeature);
        mPref.setBandSource(bandSource);

        // The first argument to updateMiFitInstalled is null. Only the captured force value is
        // supplied with it.
        mPref.setMiFitAppForce(miFitAppForce);
        mPref.updateMiFitInstalled(null, miFitInstalledForce);
        mPref.setLastMiFitInstalledStatus(lastMiFitInstalledStatus);

        // Passes the same array reference the constructor stored, not a fresh copy.
        mPref.setUserInfo(userInfo);
        mPref.setMiBandUserID(miBandUserId);

        mPref.setGender(gender);
        mPref.setBirthdayYear(birthdayYear);
        mPref.setBirthdayMonth(birthdayMonth);
        mPref.setBirthdayDay(birthdayDay);
        // Height is read through getHeightValue but written through setHeight.
        mPref.setHeight(heightValue);
        mPref.setHeightUnit(heightUnit);
        mPref.setWeight(weight);
        mPref.setWeightUnit(weightUnit);
        mPref.setWeightProfileUnit(weightProfileUnit);

        // Each block is written under the same derived name it was read from. A block that was ""
        // because its field was missing targets that same missing field, and the write is dropped
        // by the swallowed exception.
        setStringField(mPref, keyEncodedBlockA(), encodedBlockA);
        setStringField(mPref, keyEncodedBlockB(), encodedBlockB);
        setStringField(mPref, keyEncodedBlockC(), encodedBlockC);
        setStringField(mPref, keyEncodedBlockD(), encodedBlockD);
        // setIntField boxes the value as an Integer. Reflection unboxes it again for a primitive
        // int field.
        setIntField(mPref, keyEncodedBlockE(), encodedBlockE);
        setStringField(mPref, keyEncodedBlockF(), encodedBlockF);
        setStringField(mPref, keyEncodedBlockG(), encodedBlockG);
        setStringField(mPref, keyEncodedBlockH(), encodedBlockH);
        setStringField(mPref, keyEncodedBlockI(), encodedBlockI);
        setStringField(mPref, keyEncodedBlockJ(), encodedBlockJ);
        setStringField(mPref, keyEncodedBlockK(), encodedBlockK);
        setIntField(mPref, keyEncodedBlockL(), encodedBlockL);
        setStringField(mPref, keyEncodedBlockM(), encodedBlockM);
        setStringField(mPref, keyEncodedBlockQ(), encodedBlockN);
    }

    // Reads a declared field of the target by reflection; any failure yields the fallback.
    public final int getIntField(Object target, String fieldName, int fallback) {
        try {
            // getDeclaredField searches only target's runtime class, not its superclasses. A field
            // inherited from a parent class is not found, and the fallback is returned.
            Field field = target.getClass().getDeclaredField(fieldName);
            // Needed so private fields can be read. Without it, field.get throws
            // IllegalAccessException, which would be swallowed and give the fallback every time.
            field.setAccessible(true);
            Object value = field.get(target);
            // A primitive int field comes back boxed as an Integer and is unboxed. A field of
            // another type fails the cast, and the ClassCastException is caught below. For
            // example, a field holding 7 gives 7, while a String field gives the fallback.
            return value == null ? fallback : (Integer) value;
        } catch (Exception ignored) {
        }
        return fallback;
    }

    // Writes a declared field of the target by reflection; failures are ignored.
    public final void setIntField(Object target, String fieldName, int value) {
        try {
            // Like the read, this looks only at fields declared on target's own class. An
            // inherited field is never written.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // An int field accepts the boxed value. A field that cannot take an int, such as a
            // String field, makes set throw IllegalArgumentException, which is swallowed, so the
            // call simply has no effect.
            field.set(target, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Delegates with "" as the fallback. Because instanceof rejects null, this never returns null.
     */
    public final String getStringField(Object target, String fieldName) {
        return getStringFieldOrDefault(target, fieldName, "");
    }

    public final String getStringFieldOrDefault(Object target, String fieldName, String fallback) {
        try {
            // A null target throws NullPointerException here, inside the try, so the fallback is
            // returned instead of the exception escaping.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            // instanceof is false for null, so a String field holding null yields the fallback. A
            // field of another type does too; for example, an int field holding 5 gives the
            // fallback, not "5".
            return value instanceof String ? (String) value : fallback;
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /**
     * Passing null clears a String field. Writing null or a String into a primitive field throws
     * IllegalArgumentException, which is swallowed.
     */
    public final void setStringField(Object target, String fieldName, String value) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the 15-byte name of the field behind encodedBlockA. The anonymous Object only scopes
     * toString; its int field value is overwritten at every step, and only the byte array matters.
     * Nothing is cached, so each call repeats the derivation.
     */
    public final String keyEncodedBlockA() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[15];
                // Each byte is the low eight bits of an unsigned right shift of a constant. For
                // example, 0x12345678 >>> 4 is 0x01234567, and the byte cast keeps 0x67. Higher
                // bits are dropped, and a result of 0x80 or above is negative as a Java byte.
                value = -929406744; out[0] = (byte) (value >>> 14);
                value = 954027416; out[1] = (byte) (value >>> 17);
                value = 241074722; out[2] = (byte) (value >>> 9);
                value = -632416768; out[3] = (byte) (value >>> 13);
                value = 1985320712; out[4] = (byte) (value >>> 4);
                value = 1344115168; out[5] = (byte) (value >>> 24);
                value = -798929220; out[6] = (byte) (value >>> 5);
                value = 432623701; out[7] = (byte) (value >>> 18);
                value = 833866241; out[8] = (byte) (value >>> 23);
                value = -1439692381; out[9] = (byte) (value >>> 2);
                value = -1406582506; out[10] = (byte) (value >>> 21);
                value = -1645810970; out[11] = (byte) (value >>> 1);
                value = 2129436710; out[12] = (byte) (value >>> 13);
                value = -1689667668; out[13] = (byte) (value >>> 16);
                value = 1067605437; out[14] = (byte) (value >>> 15);
                // new String decodes the bytes with the platform default charset. Byte sequences
                // that charset cannot decode are replaced rather than kept as-is.
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 12-byte name of the String field behind encodedBlockB, one shifted-and-truncated
     * constant per byte, as in keyEncodedBlockA.
     */
    public final String keyEncodedBlockB() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[12];
                value = -629945190; out[0] = (byte) (value >>> 22);
                value = 1865484001; out[1] = (byte) (value >>> 4);
                value = 1505771816; out[2] = (byte) (value >>> 8);
                value = 1803937528; out[3] = (byte) (value >>> 19);
                value = 96701467; out[4] = (byte) (value >>> 18);
                value = 166970608; out[5] = (byte) (value >>> 4);
                value = 876844522; out[6] = (byte) (value >>> 11);
                value = 675197473; out[7] = (byte) (value >>> 7);
                value = -2124048462; out[8] = (byte) (value >>> 10);
                value = 1913319456; out[9] = (byte) (value >>> 24);
                value = 2030342930; out[10] = (byte) (value >>> 12);
                value = -1858909164; out[11] = (byte) (value >>> 22);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 12-byte name of the String field behind encodedBlockC by the same
     * shift-and-truncate steps.
     */
    public final String keyEncodedBlockC() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[12];
                value = 347132889; out[0] = (byte) (value >>> 9);
                value = -2026510624; out[1] = (byte) (value >>> 4);
                value = -788085168; out[2] = (byte) (value >>> 18);
                value = 1813745162; out[3] = (byte) (value >>> 5);
                value = -1446903886; out[4] = (byte) (value >>> 18);
                value = -212594270; out[5] = (byte) (value >>> 16);
                value = 1852785755; out[6] = (byte) (value >>> 16);
                value = -1498203587; out[7] = (byte) (value >>> 20);
                value = -301020193; out[8] = (byte) (value >>> 9);
                value = -1703842232; out[9] = (byte) (value >>> 8);
                value = -382513041; out[10] = (byte) (value >>> 21);
                value = -1807236779; out[11] = (byte) (value >>> 20);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 10-byte name of the String field behind encodedBlockD. Each byte keeps the eight
     * bits starting at the stated shift.
     */
    public final String keyEncodedBlockD() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[10];
                value = -2002457284; out[0] = (byte) (value >>> 5);
                value = -275761426; out[1] = (byte) (value >>> 4);
                value = -1473254301; out[2] = (byte) (value >>> 21);
                value = -831098844; out[3] = (byte) (value >>> 8);
                value = -1970429056; out[4] = (byte) (value >>> 3);
                value = 1472674982; out[5] = (byte) (value >>> 1);
                value = 1835347319; out[6] = (byte) (value >>> 10);
                value = -89435942; out[7] = (byte) (value >>> 19);
                value = 1209520743; out[8] = (byte) (value >>> 6);
                value = 666584132; out[9] = (byte) (value >>> 4);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 13-byte name used with getIntField and setIntField for encodedBlockE. A named
     * field that is not an int reads as 0, and writes to it are dropped.
     */
    public final String keyEncodedBlockE() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[13];
                value = -218346178; out[0] = (byte) (value >>> 5);
                value = 28958076; out[1] = (byte) (value >>> 18);
                value = -1635522770; out[2] = (byte) (value >>> 17);
                value = -1897973708; out[3] = (byte) (value >>> 7);
                value = 846239528; out[4] = (byte) (value >>> 16);
                value = 1071629630; out[5] = (byte) (value >>> 4);
                value = -951448783; out[6] = (byte) (value >>> 20);
                value = 1752912652; out[7] = (byte) (value >>> 3);
                value = 1525204905; out[8] = (byte) (value >>> 17);
                value = 1565079121; out[9] = (byte) (value >>> 22);
                value = 1418149480; out[10] = (byte) (value >>> 12);
                value = -393660078; out[11] = (byte) (value >>> 13);
                value = 2013372963; out[12] = (byte) (value >>> 7);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 18-byte name of the String field behind encodedBlockF, built byte by byte like
     * the others.
     */
    public final String keyEncodedBlockF() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[18];
                value = -1500460045; out[0] = (byte) (value >>> 20);
                value = 1042397357; out[1] = (byte) (value >>> 10);
                value = 1494490534; out[2] = (byte) (value >>> 12);
                value = -345653053; out[3] = (byte) (value >>> 10);
                value = 445555937; out[4] = (byte) (value >>> 1);
                value = -371011797; out[5] = (byte) (value >>> 21);
                value = 462812428; out[6] = (byte) (value >>> 19);
                value = -67004859; out[7] = (byte) (value >>> 4);
                value = 148202752; out[8] = (byte) (value >>> 8);
                value = -1406699730; out[9] = (byte) (value >>> 4);
                value = -74828122; out[10] = (byte) (value >>> 1);
                value = -1582283182; out[11] = (byte) (value >>> 4);
                value = -1211036093; out[12] = (byte) (value >>> 5);
                value = 1580446628; out[13] = (byte) (value >>> 11);
                value = -1000061349; out[14] = (byte) (value >>> 4);
                value = 933518514; out[15] = (byte) (value >>> 6);
                value = -723611040; out[16] = (byte) (value >>> 9);
                value = 497167379; out[17] = (byte) (value >>> 15);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 8-byte name of the String field behind encodedBlockG. Being static, it can be
     * called without a snapshot instance, unlike most key methods here.
     */
    public static String keyEncodedBlockG() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[8];
                value = 382613247; out[0] = (byte) (value >>> 20);
                value = -193950205; out[1] = (byte) (value >>> 16);
                value = 1393730573; out[2] = (byte) (value >>> 24);
                value = 657626135; out[3] = (byte) (value >>> 15);
                value = -1585614098; out[4] = (byte) (value >>> 8);
                value = -1033512553; out[5] = (byte) (value >>> 10);
                value = 442851839; out[6] = (byte) (value >>> 16);
                value = -2050393877; out[7] = (byte) (value >>> 18);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 27-byte name of the String field behind encodedBlockH. A new array and String
     * are built on every call.
     */
    public final String keyEncodedBlockH() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[27];
                value = -1827235138; out[0] = (byte) (value >>> 12);
                value = 1612431067; out[1] = (byte) (value >>> 14);
                value = 474009668; out[2] = (byte) (value >>> 6);
                value = -418150908; out[3] = (byte) (value >>> 11);
                value = 1730033411; out[4] = (byte) (value >>> 4);
                value = 1557962816; out[5] = (byte) (value >>> 9);
                value = -1653483507; out[6] = (byte) (value >>> 22);
                value = -1550525084; out[7] = (byte) (value >>> 19);
                value = -759489257; out[8] = (byte) (value >>> 11);
                value = 380736929; out[9] = (byte) (value >>> 2);
                value = -332840309; out[10] = (byte) (value >>> 21);
                value = 438092702; out[11] = (byte) (value >>> 14);
                value = -859142659; out[12] = (byte) (value >>> 17);
                value = -1113263520; out[13] = (byte) (value >>> 15);
                value = 1098179660; out[14] = (byte) (value >>> 4);
                value = 910504711; out[15] = (byte) (value >>> 16);
                value = 384912841; out[16] = (byte) (value >>> 17);
                value = -2086438301; out[17] = (byte) (value >>> 19);
                value = -848971539; out[18] = (byte) (value >>> 16);
                value = 199113063; out[19] = (byte) (value >>> 7);
                value = -428446073; out[20] = (byte) (value >>> 8);
                value = 1815873765; out[21] = (byte) (value >>> 21);
                value = -1920462717; out[22] = (byte) (value >>> 21);
                value = 578486939; out[23] = (byte) (value >>> 3);
                value = 1618784050; out[24] = (byte) (value >>> 5);
                value = 1798771149; out[25] = (byte) (value >>> 15);
                value = -1505954506; out[26] = (byte) (value >>> 20);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 24-byte name of the String field behind encodedBlockI, using the same per-byte
     * shift and truncation.
     */
    public final String keyEncodedBlockI() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[24];
                value = -580694542; out[0] = (byte) (value >>> 11);
                value = -665045238; out[1] = (byte) (value >>> 7);
                value = 631776178; out[2] = (byte) (value >>> 13);
                value = -1312632134; out[3] = (byte) (value >>> 18);
                value = -207159155; out[4] = (byte) (value >>> 12);
                value = 1765549797; out[5] = (byte) (value >>> 18);
                value = -1189611452; out[6] = (byte) (value >>> 23);
                value = 1059499721; out[7] = (byte) (value >>> 1);
                value = -1058970346; out[8] = (byte) (value >>> 8);
                value = 239913463; out[9] = (byte) (value >>> 21);
                value = 1783367249; out[10] = (byte) (value >>> 19);
                value = 1915029280; out[11] = (byte) (value >>> 19);
                value = 975933483; out[12] = (byte) (value >>> 19);
                value = -569715593; out[13] = (byte) (value >>> 22);
                value = -802732847; out[14] = (byte) (value >>> 12);
                value = 1483393960; out[15] = (byte) (value >>> 9);
                value = 462452416; out[16] = (byte) (value >>> 19);
                value = -305944942; out[17] = (byte) (value >>> 21);
                value = -2034843052; out[18] = (byte) (value >>> 9);
                value = 117138165; out[19] = (byte) (value >>> 11);
                value = 776262878; out[20] = (byte) (value >>> 6);
                value = 957599082; out[21] = (byte) (value >>> 11);
                value = 729210234; out[22] = (byte) (value >>> 19);
                value = -168399757; out[23] = (byte) (value >>> 5);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 24-byte name of the String field behind encodedBlockJ. Only the low eight bits
     * of each shifted constant survive.
     */
    public final String keyEncodedBlockJ() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[24];
                value = -1764937003; out[0] = (byte) (value >>> 13);
                value = 463078503; out[1] = (byte) (value >>> 22);
                value = -1266482098; out[2] = (byte) (value >>> 17);
                value = -418443384; out[3] = (byte) (value >>> 20);
                value = -1677203291; out[4] = (byte) (value >>> 22);
                value = -1441177028; out[5] = (byte) (value >>> 23);
                value = -2018189763; out[6] = (byte) (value >>> 9);
                value = -1092461885; out[7] = (byte) (value >>> 6);
                value = 1620862287; out[8] = (byte) (value >>> 8);
                value = -246564462; out[9] = (byte) (value >>> 10);
                value = 1393113394; out[10] = (byte) (value >>> 13);
                value = 1754095409; out[11] = (byte) (value >>> 21);
                value = 118395228; out[12] = (byte) (value >>> 6);
                value = 1333650022; out[13] = (byte) (value >>> 10);
                value = 2074425768; out[14] = (byte) (value >>> 19);
                value = -164050413; out[15] = (byte) (value >>> 9);
                value = -339504295; out[16] = (byte) (value >>> 11);
                value = 968409692; out[17] = (byte) (value >>> 18);
                value = -1450816418; out[18] = (byte) (value >>> 18);
                value = 468904804; out[19] = (byte) (value >>> 3);
                value = 188391255; out[20] = (byte) (value >>> 11);
                value = 804764857; out[21] = (byte) (value >>> 7);
                value = -744770857; out[22] = (byte) (value >>> 14);
                value = -112432475; out[23] = (byte) (value >>> 13);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 22-byte name of the String field behind encodedBlockK, one constant and shift
     * per byte.
     */
    public final String keyEncodedBlockK() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[22];
                value = 703407456; out[0] = (byte) (value >>> 13);
                value = -710480765; out[1] = (byte) (value >>> 12);
                value = -1056495539; out[2] = (byte) (value >>> 18);
                value = 946663713; out[3] = (byte) (value >>> 23);
                value = -209561940; out[4] = (byte) (value >>> 19);
                value = 1108085402; out[5] = (byte) (value >>> 3);
                value = -1562067111; out[6] = (byte) (value >>> 12);
                value = 81570405; out[7] = (byte) (value >>> 9);
                value = -1836959159; out[8] = (byte) (value >>> 3);
                value = 571313111; out[9] = (byte) (value >>> 23);
                value = 491087870; out[10] = (byte) (value >>> 16);
                value = 1156647309; out[11] = (byte) (value >>> 17);
                value = -1135830576; out[12] = (byte) (value >>> 2);
                value = -1292983601; out[13] = (byte) (value >>> 23);
                value = 1953654350; out[14] = (byte) (value >>> 16);
                value = 1317639025; out[15] = (byte) (value >>> 3);
                value = 828478621; out[16] = (byte) (value >>> 16);
                value = 1713119448; out[17] = (byte) (value >>> 1);
                value = -945192543; out[18] = (byte) (value >>> 15);
                value = 1002964174; out[19] = (byte) (value >>> 19);
                value = -2052613245; out[20] = (byte) (value >>> 6);
                value = 1285514046; out[21] = (byte) (value >>> 8);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 25-byte name used with the int helpers for encodedBlockL. A missing field reads
     * as 0, and a write to it is ignored.
     */
    public final String keyEncodedBlockL() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[25];
                value = 1668102135; out[0] = (byte) (value >>> 13);
                value = -424204407; out[1] = (byte) (value >>> 15);
                value = -1941871994; out[2] = (byte) (value >>> 16);
                value = 1587284268; out[3] = (byte) (value >>> 14);
                value = 1630285249; out[4] = (byte) (value >>> 2);
                value = -648827950; out[5] = (byte) (value >>> 16);
                value = -2009777246; out[6] = (byte) (value >>> 3);
                value = -685323069; out[7] = (byte) (value >>> 1);
                value = 488921587; out[8] = (byte) (value >>> 22);
                value = 358444733; out[9] = (byte) (value >>> 5);
                value = -1661928300; out[10] = (byte) (value >>> 22);
                value = -23922150; out[11] = (byte) (value >>> 17);
                value = -1430373751; out[12] = (byte) (value >>> 1);
                value = 915045651; out[13] = (byte) (value >>> 17);
                value = -93523665; out[14] = (byte) (value >>> 9);
                value = 210564942; out[15] = (byte) (value >>> 4);
                value = 365600459; out[16] = (byte) (value >>> 1);
                value = 1402361905; out[17] = (byte) (value >>> 19);
                value = -1107030567; out[18] = (byte) (value >>> 5);
                value = 694725826; out[19] = (byte) (value >>> 1);
                value = 784914865; out[20] = (byte) (value >>> 2);
                value = -388797848; out[21] = (byte) (value >>> 5);
                value = -760768562; out[22] = (byte) (value >>> 12);
                value = -1300214344; out[23] = (byte) (value >>> 2);
                value = -1702029107; out[24] = (byte) (value >>> 6);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 30-byte name of the String field behind encodedBlockM, the longest name built
     * here.
     */
    public final String keyEncodedBlockM() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[30];
                value = 1771892532; out[0] = (byte) (value >>> 24);
                value = -1218790532; out[1] = (byte) (value >>> 23);
                value = -2139814158; out[2] = (byte) (value >>> 10);
                value = 235355740; out[3] = (byte) (value >>> 21);
                value = 1543693259; out[4] = (byte) (value >>> 22);
                value = -1693844909; out[5] = (byte) (value >>> 13);
                value = -1781956862; out[6] = (byte) (value >>> 18);
                value = 1678049157; out[7] = (byte) (value >>> 24);
                value = 366424732; out[8] = (byte) (value >>> 7);
                value = -1714860350; out[9] = (byte) (value >>> 18);
                value = 1967067074; out[10] = (byte) (value >>> 20);
                value = -1493807096; out[11] = (byte) (value >>> 12);
                value = 97228267; out[12] = (byte) (value >>> 11);
                value = 1857768780; out[13] = (byte) (value >>> 15);
                value = -577440198; out[14] = (byte) (value >>> 18);
                value = -220424839; out[15] = (byte) (value >>> 14);
                value = 1776372132; out[16] = (byte) (value >>> 8);
                value = -163271751; out[17] = (byte) (value >>> 16);
                value = -997496747; out[18] = (byte) (value >>> 17);
                value = 1228121840; out[19] = (byte) (value >>> 1);
                value = -1342671660; out[20] = (byte) (value >>> 8);
                value = -504584814; out[21] = (byte) (value >>> 13);
                value = 861380836; out[22] = (byte) (value >>> 1);
                value = 1282341263; out[23] = (byte) (value >>> 16);
                value = 1631331245; out[24] = (byte) (value >>> 24);
                value = 420319401; out[25] = (byte) (value >>> 13);
                value = -358110564; out[26] = (byte) (value >>> 17);
                value = 2030148850; out[27] = (byte) (value >>> 24);
                value = -1915892090; out[28] = (byte) (value >>> 13);
                value = 1470467471; out[29] = (byte) (value >>> 10);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Static, like keyEncodedBlockG. Derives the 8-byte name that both the constructor and applyTo
     * use for encodedBlockN.
     */
    public static String keyEncodedBlockQ() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[8];
                value = -1228797330; out[0] = (byte) (value >>> 20);
                value = 1896443059; out[1] = (byte) (value >>> 5);
                value = 1768594347; out[2] = (byte) (value >>> 11);
                value = 302340449; out[3] = (byte) (value >>> 6);
                value = 2005112649; out[4] = (byte) (value >>> 11);
                value = -824666773; out[5] = (byte) (value >>> 21);
                value = 1675186406; out[6] = (byte) (value >>> 14);
                value = -1667685664; out[7] = (byte) (value >>> 22);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 13-byte name of the field holding tertiaryText. applyTo writes that field even
     * when the captured value is "".
     */
    public final String keyTertiaryText() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[13];
                value = 707244908; out[0] = (byte) (value >>> 3);
                value = -1948626103; out[1] = (byte) (value >>> 14);
                value = -24076858; out[2] = (byte) (value >>> 14);
                value = 819580894; out[3] = (byte) (value >>> 23);
                value = 1625103220; out[4] = (byte) (value >>> 17);
                value = -435229539; out[5] = (byte) (value >>> 5);
                value = 2017547246; out[6] = (byte) (value >>> 16);
                value = -1219199328; out[7] = (byte) (value >>> 20);
                value = -1369311420; out[8] = (byte) (value >>> 4);
                value = 1905070178; out[9] = (byte) (value >>> 13);
                value = -171288205; out[10] = (byte) (value >>> 11);
                value = 2146219936; out[11] = (byte) (value >>> 13);
                value = -777045342; out[12] = (byte) (value >>> 13);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 9-byte name of the field holding primaryText. applyTo writes that field only
     * when the captured value is non-empty.
     */
    public final String keyPrimaryText() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[9];
                value = 1616528232; out[0] = (byte) (value >>> 3);
                value = -422420173; out[1] = (byte) (value >>> 17);
                value = 943881994; out[2] = (byte) (value >>> 16);
                value = -1303403325; out[3] = (byte) (value >>> 1);
                value = -589812265; out[4] = (byte) (value >>> 5);
                value = 1683696840; out[5] = (byte) (value >>> 1);
                value = 843225978; out[6] = (byte) (value >>> 9);
                value = 1779015041; out[7] = (byte) (value >>> 19);
                value = 1127557451; out[8] = (byte) (value >>> 24);
                return new String(out);
            }
        }.toString();
    }

    /**
     * Derives the 10-byte name of the field holding secondaryText. applyTo writes it in lower case
     * and only when the value is non-empty.
     */
    public final String keySecondaryText() {
        return new Object() {
            public int value;
            @Override
            public String toString() {
                byte[] out = new byte[10];
                value = -108499637; out[0] = (byte) (value >>> 8);
                value = 378920906; out[1] = (byte) (value >>> 20);
                value = 1426769163; out[2] = (byte) (value >>> 18);
                value = 623500040; out[3] = (byte) (value >>> 3);
                value = 1047262944; out[4] = (byte) (value >>> 4);
                value = -1399519325; out[5] = (byte) (value >>> 21);
                value = 54846302; out[6] = (byte) (value >>> 12);
                value = -1923008170; out[7] = (byte) (value >>> 16);
                value = 860415701; out[8] = (byte) (value >>> 4);
                value = 682794103; out[9] = (byte) (value >>> 15);
                return new String(out);
            }
        }.toString();
    }
}
