/*
 * Builds custom watch face files. A device-specific encoder turns a picked image into pixel data,
 * and that data is spliced into a decoded template file. The result is re-encoded for some
 * devices, saved to the cache directory and shared through a content URI. decodeData and
 * encodeData mirror each other: each splits data into 4096-byte blocks run through ChunkCodec,
 * passes any shorter tail through unchanged, and keeps a 40-byte prefix as is when the data starts
 * with HEADER. getModelKey names a per-device resource in the files directory, which
 * downloadThenRun fetches on a worker thread when needsDownload reports it absent.
 */
package app.tables20;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import app.file.BackupStorage;
import app.text.StringTable;

/**
 * All members are static, so callers use the class directly without an instance.
 */
public abstract class WatchfaceUtils {
    /**
     * Data starting with these five bytes has a 40-byte prefix that encodeData and decodeData copy
     * unchanged, working only on the bytes after it.
     */
    public static final byte[] HEADER = {0x55, 0x49, 0x48, 0x48, 2};

    /**
     * Delegates to getModelKey, so the download file name and the URL suffix in downloadThenRun
     * come from the same key, and the key can be null.
     */
    public static String getKey(Context context) {
        return getModelKey(context);
    }

    /**
     * The first matching preference flag decides the renderer, so the branch order matters when
     * several flags are true for one device. The downloaded flag is passed unchanged to the chosen
     * renderer. Returns null when no flag matches, so callers must handle a missing renderer.
     */
    public static ImageRenderer createHandler(UserPreferences userPreferences, boolean downloaded) {
        if (userPreferences.isMiliCincoFamily()) {
            return new NotificationBmpEncoder(downloaded);
        } else if (userPreferences.isPanguBand6()) {
            return new PixelWatchfaceHandler(downloaded);
        } else if (userPreferences.isKongmingFamilyBand()) {
            return new NotificationEncoder(downloaded);
        } else if ((userPreferences.isTonlesapBand() || userPreferences.isMiliDthDevice() || userPreferences.isMiliPeytoDevice() || userPreferences.isPeytoBandSource())) {
            return new PaletteBmpEncoder(downloaded);
        } else if (userPreferences.isGtr2NonEBand() || userPreferences.isHamburgBand() || userPreferences.isMiliVolgaBand()) {
            return new GtrFileBitmapRenderer(downloaded);
        } else if (userPreferences.isMiliNewtonBand() || userPreferences.isMiliBonnBand()) {
            return new Gts2ImageEncoder(downloaded);
        } else if (userPreferences.isMiliNessBand()) {
            return new Gts2MiniImageEncoder(downloaded);
        } else if (userPreferences.isMiliHawkBand()) {
            return new GtrBmpEncoderRenderer(downloaded);
        } else if (userPreferences.isMiliFalconBand()) {
            return new Gtr47BmpEncoderRenderer(downloaded);
        } else if (userPreferences.isMiliBandFamily()) {
            return new BmpImageEncoder(downloaded);
        } else if (userPreferences.isVergeDevice()) {
            return new BmpImageEncoder2(downloaded);
        } else if (userPreferences.isMiliBlancFamily()) {
            return new GMapsVergeImageEncoder(downloaded);
        } else if (userPreferences.isMiliVultureBand()) {
            return new WatchfaceHandlerP(downloaded);
        } else if (userPreferences.isMiliOnyxBand()) {
            return new ZeppCircleRenderer(downloaded);
        } else if (userPreferences.isMiliCorsicaBand()) {
            return new ZeppSquareRenderer(downloaded);
        } else if (userPreferences.isMiliOspreyBand()) {
            return new ZeppLargeRenderer(downloaded);
        } else if (userPreferences.isComoBand()) {
            return new Rgb565Encoder(downloaded);
        } else if (userPreferences.isVeniceBand()) {
            return new GMapsRgb565ImageEncoder(downloaded);
        }

        return null;
    }

    /**
     * Only whole 4096-byte blocks are encoded, and each block's output is appended in order. For
     * example, 10000 input bytes give two encoded blocks covering 8192 bytes, followed by the last
     * 1808 bytes copied raw. decodeChunks relies on this layout.
     */
    public static byte[] encodeWithHeader(byte[] originalData, byte[] header) {
        ByteArrayOutputStream newOutputStream = new ByteArrayOutputStream();
        int currentIndexToEncode = 0;
        for (int i = 0; i < originalData.length / 4096; i++) {
            byte[] chunk = new byte[4096];
            System.arraycopy(originalData, i * 4096, chunk, 0, 4096);
            byte[] encodedData = ChunkCodec.encodeChunk(chunk, 3);
            newOutputStream.write(encodedData, 0, encodedData.length);
            currentIndexToEncode += 4096;
        }
        if (currentIndexToEncode < originalData.length) {
            newOutputStream.write(originalData, currentIndexToEncode, originalData.length - currentIndexToEncode);
        }
        byte[] uncompressedData = newOutputStream.toByteArray();

        // A non-null header is written first and the encoded body after it, so the header stays
        // readable without decoding. A null header returns the body alone.
        if (header != null) {
            newOutputStream.reset();
            for (byte headerByte : header) {
                newOutputStream.write(headerByte);
            }
            try {
                newOutputStream.write(uncompressedData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            uncompressedData = newOutputStream.toByteArray();
        }

        return uncompressedData;
    }

    /**
     * Any exception while encoding the body of a headered file makes this return null rather than
     * a partial file.
     */
    public static byte[] encodeData(byte[] data) {
        if (ByteArrays.startsWith(data, HEADER)) {
            // the first 40 bytes are kept as they are, only the rest is encoded
            byte[] header = Arrays.copyOfRange(data, 0, 40);
            byte[] image = Arrays.copyOfRange(data, 40, data.length);
            ByteArrayOutputStream newOutputStream = new ByteArrayOutputStream();
            try {
                newOutputStream.write(header);
                // The recursive call re-checks the body for HEADER. A body without it goes to
                // encodeWithHeader with no header.
                newOutputStream.write(encodeData(image));
            } catch (Exception e) {
                return null;
            }
            return newOutputStream.toByteArray();
        } else {
            return encodeWithHeader(data, null);
        }
    }

    /**
     * Returns null on every failure: unreadable input, no matching encoder, a failed encode, a
     * layout check that rejects the splice, or any exception along the way. On success it returns
     * the encoder's EncodedImage with its uri pointing at the written file.
     */
    public static EncodedImage buildWatchfaceFile(Context context, Uri inputUri, Uri pickedImage) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(inputUri);
            // The read is capped at 4 MiB (1024 * 1024 * 4 bytes) to bound the memory used for the
            // template.
            byte[] inputData = FileUtils.readStreamBytes(inputStream, 1024L * 1024 * 4);

            // The template is decoded before the splice because wfFile.dataSize is an offset into
            // the decoded bytes, not the stored chunked form. For headered input this yields null
            // on a bad chunk, which the check below rejects.
            byte[] originalData = decodeData(inputData);
            ImageEncoder handler = null;

            // This chain selects the encoder for the template, with the first true flag winning.
            // Its order differs from createHandler, so a device that matches several flags may get
            // different classes from the two methods.
            if (userPreferences.isPanguBand6()) {
                handler = new PixelWatchfaceHandler();
            } else if (userPreferences.isKongmingFamilyBand()) {
                handler = new NotificationEncoder();
            } else if (userPreferences.isMiliCincoFamily()) {
                handler = new NotificationBmpEncoder();
            } else if (userPreferences.isGtr2NonEBand() || userPreferences.isHamburgBand() || userPreferences.isMiliVolgaBand()) {
                handler = new GtrFileBitmapRenderer();
            } else if (userPreferences.isMiliNewtonBand() || userPreferences.isMiliBonnBand()) {
                handler = new Gts2ImageEncoder(false);
            } else if (userPreferences.isMiliNessBand()) {
                handler = new Gts2MiniImageEncoder(false);
            } else if (userPreferences.isMiliOnyxBand()) {
                handler = new ZeppCircleRenderer();
            } else if (userPreferences.isMiliCorsicaBand()) {
                handler = new ZeppSquareRenderer();
            } else if (userPreferences.isMiliOspreyBand()) {
                handler = new ZeppLargeRenderer();
            } else if (userPreferences.isVeniceBand()) {
                handler = new GMapsRgb565ImageEncoder();
            } else if (userPreferences.isComoBand()) {
                handler = new Rgb565Encoder();
            } else if (userPreferences.isMiliBandFamily()) {
                handler = new BmpImageEncoder();
            } else if (userPreferences.isMiliHawkBand()) {
                handler = new GtrBmpEncoderRenderer();
            } else if (userPreferences.isMiliFalconBand()) {
                handler = new Gtr47BmpEncoderRenderer();
            } else if (userPreferences.isMiliBlancFamily()) {
                handler = new GMapsVergeImageEncoder();
            } else if (userPreferences.isMiliVultureBand()) {
                handler = new WatchfaceHandlerP();
            } else if (userPreferences.isTonlesapBand() || userPreferences.isPeytoBandSource() || userPreferences.isMiliPeytoDevice() || userPreferences.isMiliDthDevice()) {
                handler = new PaletteBmpEncoder();
            }

            if (handler == null) {
                return null;
            }

            // The picked image is decoded and fitted to the encoder's target before encoding. The
            // temporary bitmap is recycled right after encode, so the encoder must not keep using
            // it.
            Bitmap scaledBitmap = handler.decodeFitted(context, pickedImage);
            EncodedImage wfFile = handler.encode(originalData, scaledBitmap);
            if (scaledBitmap != null) {
                scaledBitmap.recycle();
            }

            if (wfFile == null) {
                return null;
            }

            if (originalData == null || wfFile.data == null) {
                return null;
            }

            // Because && binds tighter than ||, this reads as: the new data would run past the end
            // of the template, or it ends before the template's end and the next byte is not 'B'.
            // Only then do the bit-depth checks below run. Other depths continue to the copy.
            if (originalData.length < wfFile.data.length + wfFile.dataSize
                    || originalData.length != wfFile.data.length + wfFile.dataSize
                    && originalData[wfFile.data.length + wfFile.dataSize] != 'B') {

                // With 16-bit output, any layout that fails the check above is rejected outright.
                if (wfFile.bitDepth == 16) {
                    return null;
                }

                if (wfFile.bitDepth == 8) {
                    // With 8-bit output, the template is searched for this four-byte pattern from
                    // dataSize + 4 to the last byte the new data would overwrite. A match inside
                    // that span rejects the splice.
                    int index = AppUtils.indexOfBytesInRange(new byte[]{66, 77, 100, 0}, originalData, wfFile.dataSize + 4, wfFile.dataSize + wfFile.data.length - 1);
                    if (index > -1) {
                        return null;
                    }
                }

            }

            // Overwrites the template in place at offset dataSize. The bytes before and after the
            // region keep their decoded values.
            System.arraycopy(wfFile.data, 0, originalData, wfFile.dataSize, wfFile.data.length);

            // Only these devices get their file chunk-encoded again. The others receive the
            // decoded bytes as they are, even though decodeData ran for every device.
            boolean needsEncode = userPreferences.isGtr2NonEBand()
                    || userPreferences.isHamburgBand()
                    || userPreferences.isMiliVolgaBand()
                    || userPreferences.isMiliNewtonBand()
                    || userPreferences.isMiliBonnBand()
                    || userPreferences.isMiliOnyxBand()
                    || userPreferences.isMiliCorsicaBand()
                    || userPreferences.isMiliOspreyBand()
                    || userPreferences.isMiliBandFamily()
                    || userPreferences.isVeniceBand()
                    || userPreferences.isMiliBlancFamily();

            if (needsEncode) {
                originalData = encodeData(originalData);
            }

            // The output name is fixed, so each call replaces the previous cache file. A URI
            // returned earlier then points at the newest content.
            File outputFile = BackupStorage.getChildFile(context.getCacheDir(), "wfCustom.bin");
            FileUtils.writeBytesToFile(outputFile, originalData);

            wfFile.uri = GenericFileProvider.getUriForFile(context, outputFile);
            return wfFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each chunk is read as a little-endian 16-bit total length at offset +1 and a 16-bit decoded
     * byte count at offset +5. Only a count of exactly 4096 marks an encoded chunk, matching the
     * full blocks that encodeWithHeader writes. For example, a chunk whose length field is 1200 is
     * decoded and the scan moves 1200 bytes ahead.
     */
    public static byte[] decodeChunks(byte[] originalData) {
        int startIndex = 0;
        int currentIndex = 0;
        ByteArrayOutputStream newOutputStream = new ByteArrayOutputStream();
        // Each chunk starts with at least 9 header bytes. A shorter remainder ends the loop and is
        // copied as it is after the loop.
        while (originalData.length > currentIndex && originalData.length >= currentIndex + 9) {
            int chunkSize = AppUtils.readShortLE(originalData, startIndex + 1);
            int nrOfBytes = AppUtils.readShortLE(originalData, startIndex + 5);
            if (nrOfBytes == 4096) {
                // A length of zero or less would stall the loop, and one longer than what remains
                // would read past the array. Both throw, and decodeData or the caller's catch
                // turns the exception into null.
                if (chunkSize <= 0 || chunkSize > originalData.length - startIndex) {
                    throw new IllegalArgumentException("Invalid chunk size " + chunkSize + " at offset " + startIndex);
                }
                byte[] chunk = new byte[chunkSize];
                System.arraycopy(originalData, startIndex, chunk, 0, chunkSize);
                byte[] decodedData = ChunkCodec.decodeChunk(chunk);

                try {
                    newOutputStream.write(decodedData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // startIndex and currentIndex always advance together, so either one marks the
                // start of the next chunk.
                startIndex += chunkSize;
                currentIndex += chunkSize;
            } else {
                // the remaining bytes are not chunked and are copied as they are
                newOutputStream.write(originalData, startIndex, originalData.length - currentIndex);
                // Ends the loop once the raw tail has been copied, so no further headers are
                // parsed from it.
                currentIndex = originalData.length;
            }
        }
        // Handles a remainder shorter than a 9-byte chunk header, which the loop condition never
        // enters.
        if (currentIndex < originalData.length) {
            newOutputStream.write(originalData, currentIndex, originalData.length - currentIndex);
        }
        return newOutputStream.toByteArray();
    }

    /**
     * Returns null only for headered input whose body fails to decode. Without HEADER,
     * decodeChunks is called directly and any exception reaches the caller.
     */
    public static byte[] decodeData(byte[] originalData) {
        if (ByteArrays.startsWith(originalData, HEADER)) {
            byte[] header = Arrays.copyOfRange(originalData, 0, 40);
            byte[] image = Arrays.copyOfRange(originalData, 40, originalData.length);
            ByteArrayOutputStream newOutputStream = new ByteArrayOutputStream();
            try {
                newOutputStream.write(header);
                newOutputStream.write(decodeChunks(image));
            } catch (Exception e) {
                return null;
            }
            return newOutputStream.toByteArray();
        } else {
            return decodeChunks(originalData);
        }
    }

    /**
     * Returns null for every device not listed here. needsDownload treats null as nothing to
     * fetch, so downloadThenRun runs the action at once for those devices.
     */
    public static String getModelKey(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        String wfKey = null;
        if (userPreferences.isMiliOnyxBand()) {
            wfKey = "4627a8f4-21be-4f2b-ad35-3db5b97684b3";
        } else if (userPreferences.isMiliCorsicaBand()) {
            wfKey = "59123205-e593-4b9c-a0e1-b212863c9301";
        } else if (userPreferences.isMiliOspreyBand()) {
            wfKey = "66fefa95-1408-4d2b-97a2-1f8a4a84a4c2";
        } else if (userPreferences.isGtr2NonEBand() || userPreferences.isHamburgBand() || userPreferences.isMiliVolgaBand()) {
            wfKey = "543c2333-77ae-44bb-9726-bca35dc8af5c";
        } else if (userPreferences.isMiliNewtonBand() || userPreferences.isMiliBonnBand()) {
            wfKey = "530fb91f-6b1d-4725-9198-77e438258eb8";
        } else if (userPreferences.isMiliNessBand()) {
            wfKey = "e612531a-2566-43fc-a91f-792e0f874216";
        } else if (userPreferences.isComoBand()) {
            wfKey = "a7b1f11f-cfe6-4a6a-8e5c-793c89736805";
        } else if (userPreferences.isVeniceBand()) {
            wfKey = "3bb31a2d-6e9b-4932-9018-ef931e83a1a0";
        } else if (userPreferences.isMiliBlancFamily()) {
            wfKey = "04f8fa70-0f51-443c-96e6-2d034d5fccde";
        }
        return wfKey;
    }

    /**
     * With a null context the action is silently skipped. When the resource is already present,
     * the runnable runs synchronously on the calling thread. Otherwise it runs later on the main
     * looper, and only if the download succeeds.
     */
    public static void downloadThenRun(final Context context, Runnable runnable) {
        if(context == null){
            return;
        }
        if (!needsDownload(context)) {
            runnable.run();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.loading));
            progressDialog.setMessage(context.getString(R.string.main_deleting_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so the user waits until one of the two posted
            // runnables dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Bound to the main looper so that both dismissing the dialog and running the action
            // happen on the UI thread, away from the worker thread below.
            final Handler handler = new Handler(context.getMainLooper());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String wfKey = getKey(context);
                    try {
                        // The file is named after the model key, which is the name that
                        // needsDownload checks afterwards.
                        File file = BackupStorage.getChildFile(context.getFilesDir(), wfKey);
                        // The final URL is this base followed by the model key, so each device
                        // fetches its own resource.
                        String baseUrl = StringTable.decodeFourth() + AppUtils.decodeBase64Segment("YWE5ZTZiMGUtM2E1OS00OTljLWI2MjctZGE5MTQ3NDRmMTZmXy9hc3NldHMv");
                        final okhttp3.Request request = new okhttp3.Request.Builder()
                                .url(baseUrl + wfKey).build();
                        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                            // A non-2xx status throws before the file is opened, so no empty or
                            // partial file is left behind.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                                sink.writeAll(response.body().source());
                            } catch (IOException e) {
                                // A partly written file is removed so that needsDownload reports
                                // it missing and a retry downloads it again.
                                file.delete();
                                throw e;
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                runnable.run();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the action is not run; the user only sees a toast asking
                        // them to retry.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, "Failed, retry", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public static boolean needsDownload(Context context) {
        String wfKey = getModelKey(context);

        if (wfKey == null) {
            return false;
        }

        File file = BackupStorage.getChildFile(context.getFilesDir(), wfKey);
        // A file shorter than 2 bytes, such as an empty one, counts as missing and is downloaded
        // again.
        return !file.exists() || file.length() < 2;
    }

    /**
     * Fits the source to the destination width, keeps its aspect ratio and centres it vertically
     * on a fill of backgroundColor. For example, a 200x100 source in a 400x400 target gets scale 2
     * and a drawn height of 200, so yTranslation is (400 - 200) / 2 = 100. A source taller than
     * the target gets a negative offset and loses equal parts at the top and bottom. The input
     * bitmap is recycled, so callers must not use it afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int backgroundColor, int destWidth, int destHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        scaledBitmap.eraseColor(backgroundColor);

        float originalWidth = (float) bitmap.getWidth();
        float originalHeight = (float) bitmap.getHeight();

        Canvas canvas = new Canvas(scaledBitmap);

        float scale = (float) destWidth / originalWidth;

        float xTranslation = 0.0f;
        float yTranslation = (destHeight - originalHeight * scale) / 2.0f;

        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        // Because preScale is applied before the earlier postTranslate, points are scaled first
        // and then shifted. The offset is therefore in destination pixels.
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, transformation, paint);
        bitmap.recycle();

        return scaledBitmap;
    }

    /**
     * Reports whether any of these preference flags holds. The list of flags is kept separately
     * from the chains in createHandler and buildWatchfaceFile.
     */
    public static boolean isSupportedDevice(UserPreferences userPreferences) {
        return userPreferences.isPanguBand6()
                || userPreferences.isKongmingFamilyBand()
                || userPreferences.isMiliCincoFamily()
                || userPreferences.isMiliNewtonBand()
                || userPreferences.isMiliBonnBand()
                || userPreferences.isMiliNessBand()
                || userPreferences.isGtr2NonEBand()
                || userPreferences.isHamburgBand()
                || userPreferences.isMiliVolgaBand()
                || userPreferences.isMiliOnyxBand()
                || userPreferences.isMiliCorsicaBand()
                || userPreferences.isMiliOspreyBand()
                || userPreferences.isTonlesapBand()
                || userPreferences.isPeytoBandSource()
                || userPreferences.isMiliPeytoDevice()
                || userPreferences.isMiliDthDevice()
                || userPreferences.isMiliBandFamily()
                || userPreferences.isMiliHawkBand()
                || userPreferences.isMiliFalconBand()
                || userPreferences.isMiliVultureBand()
                || userPreferences.isVeniceBand()
                || userPreferences.isMiliBlancFamily()
                || userPreferences.isComoBand();
    }

    /**
     * Finds the first and last columns and rows that contain a pixel not exactly equal to
     * backgroundColor, comparing full ARGB ints, and crops to that box. When isRound is true the
     * start edges stay at 0, so only the right and bottom are trimmed. If every pixel matches the
     * background, both ends stay 0 and the result is the 1x1 pixel at the top-left corner.
     */
    public static CropResult cropBorders(Bitmap bitmap, int backgroundColor, boolean isRound) {
        // For the end edges, a value of 0 doubles as "edge not found yet".
        int startX = 0;
        int endX = 0;
        int startY = 0;
        int endY = 0;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        if (!isRound) {
            boolean foundX = false;
            for (int w = 0; w < width; w++) {
                if (foundX) {
                    break;
                }
                for (int h = 0; h < height; h++) {
                    int pixel = bitmap.getPixel(w, h);
                    if (pixel != backgroundColor) {
                        startX = w;
                        foundX = true;
                        break;
                    }
                }
            }
        }

        // Scans from the right edge column by column. The outer check stops at the first column
        // holding content.
        for (int w = width - 1; w >= 0; w--) {
            if (endX != 0) {
                break;
            }
            for (int h = 0; h < height; h++) {
                int pixel = bitmap.getPixel(w, h);
                if (pixel != backgroundColor) {
                    endX = w;
                    break;
                }
            }
        }

        if (!isRound) {
            boolean foundY = false;
            for (int h = 0; h < height; h++) {
                if (foundY) {
                    break;
                }
                for (int w = 0; w < width; w++) {
                    int pixel = bitmap.getPixel(w, h);
                    if (pixel != backgroundColor) {
                        startY = h;
                        foundY = true;
                        break;
                    }
                }
            }
        }

        // Scans rows upward from the bottom in the same way to find the last row holding content.
        for (int h = height - 1; h >= 0; h--) {
            if (endY != 0) {
                break;
            }
            for (int w = 0; w < width; w++) {
                int pixel = bitmap.getPixel(w, h);
                if (pixel != backgroundColor) {
                    endY = h;
                    break;
                }
            }
        }

        CropResult cropResult = new CropResult();
        // endX and endY are the last non-background column and row, so the width endX - startX + 1
        // keeps that final column and row. For example, content spanning columns 10 to 99
        // gives a width of 90.
        cropResult.bitmap = Bitmap.createBitmap(bitmap, startX, startY, endX - startX + 1, endY - startY + 1);
        // left and top give the crop's offset in the source, so a caller can place the cropped
        // bitmap back at its original position.
        cropResult.left = startX;
        cropResult.top = startY;
        return cropResult;
    }

    /**
     * Holds the cropped bitmap together with its top-left offset in the source bitmap.
     */
    public static class CropResult {
        public Bitmap bitmap;
        public int top;
        public int left;

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
