// Stand-in for Fotoapparat's WhenDoneListener (not the real library).
package io.fotoapparat.result;

/** Told the result of a pending operation; null when the operation failed. */
public interface WhenDoneListener<T> {
    void onResult(T result);
}
