package com.mc.miband1.keys;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * Elliptic-curve Diffie-Hellman over the binary curve sect163r2, with numbers written as 24-byte
 * little-endian values (six 32-bit words) and points as x followed by y.
 */
public class Ecdh {
    public static final int SIZE = 24;

    private final ECCurve curve = SECNamedCurves.getByName("sect163r2").getCurve();

    /**
     * Multiplies the public point (48 bytes) by the private key (24 bytes) and returns the result
     * point in the same 48-byte form. The point at infinity, as from a zero key, comes back as all
     * zeros. A public key that is not a point of the curve throws IllegalArgumentException.
     */
    public byte[] computeSharedSecret(byte[] privateKey, byte[] publicKey) {
        ECPoint point = curve.validatePoint(fromLittleEndian(publicKey, 0), fromLittleEndian(publicKey, SIZE));
        ECPoint shared = point.multiply(fromLittleEndian(privateKey, 0)).normalize();
        byte[] out = new byte[2 * SIZE];
        if (!shared.isInfinity()) {
            toLittleEndian(shared.getAffineXCoord().toBigInteger(), out, 0);
            toLittleEndian(shared.getAffineYCoord().toBigInteger(), out, SIZE);
        }
        return out;
    }

    private static BigInteger fromLittleEndian(byte[] data, int offset) {
        byte[] bigEndian = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            bigEndian[SIZE - 1 - i] = data[offset + i];
        }
        return new BigInteger(1, bigEndian);
    }

    private static void toLittleEndian(BigInteger value, byte[] out, int offset) {
        byte[] bigEndian = value.toByteArray();
        for (int i = 0; i < SIZE && i < bigEndian.length; i++) {
            out[offset + i] = bigEndian[bigEndian.length - 1 - i];
        }
    }
}
