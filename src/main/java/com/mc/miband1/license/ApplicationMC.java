/*
 * Holds process-wide license state: a sparse map from an int index to a long value, read and
 * written through two short static accessors, plus a separate static last-server-check value.
 */
package com.mc.miband1.license;

import android.util.SparseLongArray;

import androidx.annotation.Keep;

@Keep
public class ApplicationMC {
    public static final SparseLongArray proLastCheck = new SparseLongArray();
    public static long lastServerLicenseCheck;

    public static void resetProLastCheck() {
        proLastCheck.clear();
    }

    @Keep
    public static long gP(int index) {
        return proLastCheck.get(index);
    }

    @Keep
    public static void sP(int index, long t) {
        proLastCheck.put(index, t);
    }

}
