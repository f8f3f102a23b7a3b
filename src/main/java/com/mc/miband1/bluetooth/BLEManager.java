package com.mc.miband1.bluetooth;

public class BLEManager {
}
