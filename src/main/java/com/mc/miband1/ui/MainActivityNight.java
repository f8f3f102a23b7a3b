package com.mc.miband1.ui;

/**
 * Night-icon launcher twin of {@link MainActivity}, enabled in its place when the dark theme is chosen.
 */
public class MainActivityNight extends MainActivity {
}
