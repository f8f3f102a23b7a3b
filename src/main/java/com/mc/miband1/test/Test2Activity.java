/*
 * Screen whose second button runs Ecdh.computeSharedSecret on a fixed 24-byte key and a fixed
 * 48-byte input. It then builds text from the output and compares it byte for byte with a fixed
 * 48-byte expected array. Any exception from that work is caught and its stack trace printed, so a
 * click never ends the activity.
 */
package com.mc.miband1.test;

import android.os.Bundle;
import android.view.View;

import com.mc.miband1.keys.Ecdh;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class Test2Activity extends AppCompatActivity {

    /**
     * Simple name of this class, handed out by getTag.
     */
    public static final String tag = Test2Activity.class.getSimpleName();
    public static String getTag() {
        return tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener throws NullPointerException.
        setContentView(R.layout.activity_test2);

        // The three arrays are final so the anonymous click listener can capture them; every click
        // reuses the same instances.
        final byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        final byte[] input = {20, 10, -11, 116, 28, 22, -110, -105, 106, -6, 56, -127, -81, -5, 67, -13, -1, 45, -126, -31, 1, 0, 0, 0, 115, -14, -13, 100, 91, -95, 102, 22, -59, -10, 7, -40, 79, -120, 39, 94, -68, -81, -16, -100, 2, 0, 0, 0};
        final byte[] result = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new Ecdh();
                    byte[] result2 = new Ecdh().computeSharedSecret(key, input);
                    getTag();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("result2.ecdh = ");
                    stringBuilder.append(java.util.Arrays.toString(result2));
                    getTag();
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("result2 ");
                    // Arrays.equals is true only when both arrays have the same length and equal
                    // bytes at every index, and it gives false instead of throwing when result2 is
                    // null.
                    stringBuilder2.append(java.util.Arrays.equals(result2, result));
                } catch (Exception localException) {
                    // Catching Exception takes in checked and runtime failures alike, so a failing
                    // computation only prints a trace.
                    localException.printStackTrace();
                }
            }
        });

        findViewById(R.id.buttonPrivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
