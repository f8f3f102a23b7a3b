// Stand-in for Fotoapparat's PhotoResult (not the real library).
package io.fotoapparat.result;

/** The outcome of taking a photo; without a camera in this build no photo is ever taken. */
public class PhotoResult {

    private final BitmapPhoto photo;

    public PhotoResult(BitmapPhoto photo) {
        this.photo = photo;
    }

    /** The photo as a bitmap; the result is null when no photo was taken. */
    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(photo);
    }
}
