package com.mc.miband1.ui.watchfaces;

/**
 * Thrown when a chosen watchface file fails the firmware validity check.
 */
public class InvalidFirmwareException extends Exception {

    public InvalidFirmwareException(String message) {
        super(message);
    }
}
