/*
 * Exposes two kept static string getters: one returns a fixed literal, and the other delegates to
 * StringConstants.shortText.
 */
package com.mc.miband1.license;

import androidx.annotation.Keep;

import app.text2.StringConstants;

@Keep
public class UB {

    @Keep
    public static String lS(){
        return "g";
    }

    @Keep
    public static String lC(){
        return StringConstants.shortText();
    }
}
