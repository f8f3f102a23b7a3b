// Stand-in for Fotoapparat's LensPosition (not the real library).
package io.fotoapparat.characteristic;

/** Which way a camera lens faces. */
public enum LensPosition {
    FRONT,
    BACK
}
