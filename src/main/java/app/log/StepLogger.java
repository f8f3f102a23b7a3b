/*
 * Appends timestamped lines to a log file supplied by BackupStorage, but only while the user's
 * notification-log preference is on. Both public methods check isLoggingEnabled first. Each then
 * opens the file in append mode, writes one line and closes it, so calls are independent and
 * nothing stays buffered between them. logMessage writes caller text with an optional tag.
 * logResourceMessage turns a numeric type into a string resource name, looks that resource up by
 * name in the app's own package and logs its text. Write failures are printed and swallowed rather
 * than thrown to the caller.
 */
package app.log;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import app.file.BackupStorage;

public class StepLogger {

    /**
     * Writes one line: the timestamp and a space, then the tag and a space if a tag is given, then
     * the message and a newline. With a null tag the line holds only the timestamp and message. A
     * null message is written as the text null, because string concatenation turns null into that
     * word.
     */
    public static void logMessage(Context context, String tag, String message) {
        // The preference is read on every call, so switching logging on or off affects the very
        // next entry without any restart.
        if (!StepLogger.isLoggingEnabled(context)) {
            return;
        }
        // The file is looked up again on each call rather than cached in this class.
        File logFile = BackupStorage.getLogFile(context);
        // FileWriter with append set to true adds to the end of the file instead of truncating it.
        // try-with-resources closes the BufferedWriter, and closing flushes the buffered text to
        // the file.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
            // The timestamp is the current wall-clock time in milliseconds, formatted by AppUtils,
            // so entries show when they were written and not when the event happened.
            writer.write(AppUtils.formatTimestampDate(System.currentTimeMillis()) + " ");
            // The tag is optional; skipping it also skips its trailing space, so untagged lines
            // have no double space.
            if (tag != null) {
                writer.write(tag + " ");
            }
            writer.write(message + "\n");
            // If a write throws, the writer is still closed; the exception is printed and the entry
            // is lost instead of reaching the caller.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the text of a string resource chosen by type, which the branches below handle for the
     * values 1 through 5. Each branch builds the resource name from a fixed byte sequence each
     * time it runs, instead of holding the name as a literal. The same preference check as
     * logMessage guards the whole method, so nothing is built or looked up while logging is off.
     */
    public static void logResourceMessage(Context context, int type) {
        if (!StepLogger.isLoggingEnabled(context)) {
            return;
        }

        // Stays as set here unless one of the five branches below replaces it.
        String name = "";

        if (type == 1) {
            // Creates a throwaway anonymous object whose toString fills a 13-byte array and turns
            // it into a String. The object is used once, and only its toString result is kept.
            name = new Object() {
                // Scratch value that each step below overwrites before taking one byte from it; it
                // carries nothing from one byte to the next.
                int t;

                public String toString() {
                    // The array length fixes the length of the resulting name, one byte per entry.
                    byte[] buf = new byte[13];
                    t = -371344997;
                    // The >>> operator is an unsigned shift, so a negative constant fills from the
                    // left with zeros. The byte cast then keeps only the lowest eight bits of the
                    // shifted value.
                    buf[0] = (byte) (t >>> 7);
                    t = 606104630;
                    buf[1] = (byte) (t >>> 8);
                    t = -1445254867;
                    buf[2] = (byte) (t >>> 11);
                    t = 973189769;
                    buf[3] = (byte) (t >>> 7);
                    t = 204007875;
                    buf[4] = (byte) (t >>> 2);
                    t = 796938504;
                    buf[5] = (byte) (t >>> 23);
                    t = 1961291272;
                    buf[6] = (byte) (t >>> 17);
                    t = -1760547187;
                    buf[7] = (byte) (t >>> 5);
                    t = -1897124821;
                    buf[8] = (byte) (t >>> 13);
                    t = 1970508041;
                    buf[9] = (byte) (t >>> 11);
                    t = -342019693;
                    buf[10] = (byte) (t >>> 14);
                    t = 213707988;
                    buf[11] = (byte) (t >>> 21);
                    t = -515534801;
                    buf[12] = (byte) (t >>> 10);
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    return new String(buf);
                }
            }.toString();
        } else if (type == 2) {
            // Same construction as the first branch, producing an 11-byte name.
            name = new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[11];
                    t = 394454789;
                    buf[0] = (byte) (t >>> 9);
                    t = -683374887;
                    buf[1] = (byte) (t >>> 1);
                    t = -161741142;
                    buf[2] = (byte) (t >>> 20);
                    t = 1801802596;
                    buf[3] = (byte) (t >>> 16);
                    t = -1282030998;
                    buf[4] = (byte) (t >>> 10);
                    t = -1386561605;
                    buf[5] = (byte) (t >>> 9);
                    t = 221420309;
                    buf[6] = (byte) (t >>> 15);
                    t = 426678912;
                    buf[7] = (byte) (t >>> 16);
                    t = 186737321;
                    buf[8] = (byte) (t >>> 19);
                    t = -40484185;
                    buf[9] = (byte) (t >>> 18);
                    t = -1130575589;
                    buf[10] = (byte) (t >>> 9);
                    return new String(buf);
                }
            }.toString();
        } else if (type == 3) {
            // Same construction, producing a 19-byte name.
            name = new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[19];
                    t = 1263391663;
                    buf[0] = (byte) (t >>> 10);
                    t = 328634658;
                    buf[1] = (byte) (t >>> 19);
                    t = 294292771;
                    buf[2] = (byte) (t >>> 5);
                    t = 1109354462;
                    buf[3] = (byte) (t >>> 8);
                    t = -865651774;
                    buf[4] = (byte) (t >>> 16);
                    t = -590740821;
                    buf[5] = (byte) (t >>> 17);
                    t = 701163248;
                    buf[6] = (byte) (t >>> 18);
                    t = 1427831775;
                    buf[7] = (byte) (t >>> 11);
                    t = 1185733882;
                    buf[8] = (byte) (t >>> 9);
                    t = 1194454508;
                    buf[9] = (byte) (t >>> 5);
                    t = 141998641;
                    buf[10] = (byte) (t >>> 7);
                    t = 1935631750;
                    buf[11] = (byte) (t >>> 16);
                    t = 1060880022;
                    buf[12] = (byte) (t >>> 15);
                    t = -1738225016;
                    buf[13] = (byte) (t >>> 9);
                    t = -846880169;
                    buf[14] = (byte) (t >>> 18);
                    t = 775966488;
                    buf[15] = (byte) (t >>> 21);
                    t = 1474513049;
                    buf[16] = (byte) (t >>> 11);
                    t = 695092616;
                    buf[17] = (byte) (t >>> 16);
                    t = -750940808;
                    buf[18] = (byte) (t >>> 19);
                    return new String(buf);
                }
            }.toString();
        } else if (type == 4) {
            // Same construction, producing a 32-byte name.
            name = new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[32];
                    t = -305771582;
                    buf[0] = (byte) (t >>> 21);
                    t = -1548830755;
                    buf[1] = (byte) (t >>> 7);
                    t = -1949445898;
                    buf[2] = (byte) (t >>> 10);
                    t = 1832494392;
                    buf[3] = (byte) (t >>> 21);
                    t = 544549581;
                    buf[4] = (byte) (t >>> 1);
                    t = 1464927050;
                    buf[5] = (byte) (t >>> 3);
                    t = 1106064782;
                    buf[6] = (byte) (t >>> 2);
                    t = -882771806;
                    buf[7] = (byte) (t >>> 16);
                    t = -951868744;
                    buf[8] = (byte) (t >>> 20);
                    t = 924011754;
                    buf[9] = (byte) (t >>> 11);
                    t = 405303257;
                    buf[10] = (byte) (t >>> 8);
                    t = 1304687987;
                    buf[11] = (byte) (t >>> 21);
                    t = 200671404;
                    buf[12] = (byte) (t >>> 21);
                    t = 486351904;
                    buf[13] = (byte) (t >>> 22);
                    t = 509323256;
                    buf[14] = (byte) (t >>> 11);
                    t = -1865579071;
                    buf[15] = (byte) (t >>> 10);
                    t = 1563805981;
                    buf[16] = (byte) (t >>> 22);
                    t = -1183456652;
                    buf[17] = (byte) (t >>> 16);
                    t = -823731696;
                    buf[18] = (byte) (t >>> 17);
                    t = 805094471;
                    buf[19] = (byte) (t >>> 23);
                    t = 334513731;
                    buf[20] = (byte) (t >>> 4);
                    t = -2025837278;
                    buf[21] = (byte) (t >>> 5);
                    t = 389810953;
                    buf[22] = (byte) (t >>> 20);
                    t = 1230554339;
                    buf[23] = (byte) (t >>> 14);
                    t = -1805924455;
                    buf[24] = (byte) (t >>> 14);
                    t = -292694838;
                    buf[25] = (byte) (t >>> 13);
                    t = -975868206;
                    buf[26] = (byte) (t >>> 8);
                    t = 957715736;
                    buf[27] = (byte) (t >>> 10);
                    t = -477423458;
                    buf[28] = (byte) (t >>> 11);
                    t = 2054481906;
                    buf[29] = (byte) (t >>> 16);
                    t = 1708162523;
                    buf[30] = (byte) (t >>> 24);
                    t = -1203535470;
                    buf[31] = (byte) (t >>> 2);
                    return new String(buf);
                }
            }.toString();
        } else if (type == 5) {
            // Same construction, producing a 29-byte name.
            name = new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[29];
                    t = -843026315;
                    buf[0] = (byte) (t >>> 21);
                    t = 204967947;
                    buf[1] = (byte) (t >>> 15);
                    t = -1055058242;
                    buf[2] = (byte) (t >>> 14);
                    t = 1859379344;
                    buf[3] = (byte) (t >>> 17);
                    t = 1720134944;
                    buf[4] = (byte) (t >>> 24);
                    t = -217761369;
                    buf[5] = (byte) (t >>> 2);
                    t = 895735065;
                    buf[6] = (byte) (t >>> 16);
                    t = 781730820;
                    buf[7] = (byte) (t >>> 14);
                    t = -2025276542;
                    buf[8] = (byte) (t >>> 20);
                    t = -1102521736;
                    buf[9] = (byte) (t >>> 6);
                    t = 922487319;
                    buf[10] = (byte) (t >>> 20);
                    t = -575137761;
                    buf[11] = (byte) (t >>> 18);
                    t = 1612541118;
                    buf[12] = (byte) (t >>> 1);
                    t = -774918400;
                    buf[13] = (byte) (t >>> 18);
                    t = -1674669594;
                    buf[14] = (byte) (t >>> 13);
                    t = 349856164;
                    buf[15] = (byte) (t >>> 8);
                    t = 423812379;
                    buf[16] = (byte) (t >>> 6);
                    t = 1495060153;
                    buf[17] = (byte) (t >>> 5);
                    t = 1934161207;
                    buf[18] = (byte) (t >>> 24);
                    t = -1169608711;
                    buf[19] = (byte) (t >>> 7);
                    t = 565385428;
                    buf[20] = (byte) (t >>> 6);
                    t = -1575780725;
                    buf[21] = (byte) (t >>> 11);
                    t = -305678912;
                    buf[22] = (byte) (t >>> 21);
                    t = 730582473;
                    buf[23] = (byte) (t >>> 5);
                    t = 1739368776;
                    buf[24] = (byte) (t >>> 13);
                    t = -40960958;
                    buf[25] = (byte) (t >>> 18);
                    t = -949056839;
                    buf[26] = (byte) (t >>> 13);
                    t = 1403197792;
                    buf[27] = (byte) (t >>> 6);
                    t = 1838190883;
                    buf[28] = (byte) (t >>> 18);
                    return new String(buf);
                }
            }.toString();
        }

        // getIdentifier finds the numeric id of a string resource by its name within this app's
        // package at runtime. The built name must therefore exactly match a string resource
        // included in the app.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getString resolves the id to text using the current resource configuration, so the
        // logged text follows the device locale.
        String message = context.getString(id);
        File logFile = BackupStorage.getLogFile(context);
        // Unlike logMessage, the whole line is built first and written in a single call, and it
        // carries no tag.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
            writer.write(AppUtils.formatTimestampDate(System.currentTimeMillis()) + " " + message + "\n");
        } catch (Exception e) {
            // As in logMessage, a failed write is printed and the entry is dropped instead of
            // reaching the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no UserPreferences instance is available; otherwise the isEnableNotifyLog
     * flag decides whether either public method writes anything.
     */
    private static boolean isLoggingEnabled(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null) {
            return false;
        }
        return userPreferences.isEnableNotifyLog();
    }
}
