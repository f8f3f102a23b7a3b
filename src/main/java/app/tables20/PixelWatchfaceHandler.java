/*
 * Turns a navigation notification, an image URI or a bitmap into bytes for a 152x486 canvas, using
 * one of two formats chosen by the media projection quality preference: 16-bit 5-6-5 RGB for
 * quality 1, otherwise 8-bit paletted. renderNotification fills a cached layout and snapshots it,
 * while renderBitmap and renderUri pick the encoder and return null on any exception. Both
 * encoders write a fixed four-byte prefix, then a twelve-byte header that writeBmpHeader builds
 * from the public fields imageWidth through sortStart, which each encoder sets first. writeBits
 * packs bits most significant first through the shared bitBuffer and bitCount, so calls on one
 * instance must not overlap.
 */
package app.tables20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obnotix.NavNotification;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PixelWatchfaceHandler extends ImageEncoder {

    /**
     * Inflated on the first renderNotification and reused, so later calls only refill its views.
     */
    public View layoutView;
    /**
     * Header values shared between the encoders and writeBmpHeader; encode16Bit and encode8Bit
     * overwrite the ones they use just before the header is written.
     */
    public int imageWidth;
    public int imageHeight;
    public int bitsPerPixel;
    public int rowBytes;
    public int paletteSize;
    /**
     * When nonzero, buildPalette leaves palette entry 0 (the color of the first scanned pixel) out
     * of the sort; it is also the last header field.
     */
    public int sortStart;
    /**
     * Partial output byte for writeBits, with bitCount high bits filled; every caller here writes
     * 8 bits per call, so the buffer is empty again after each call.
     */
    public byte bitBuffer;
    public int bitCount = 0; // Number of bits currently in bitBuffer

    /**
     * bitMask[n - 1] keeps the top n bits of a byte: bitMask[2] is -32, which is 0xE0 (224) after
     * & 0xff.
     */
    public final byte[] bitMask = {-128, -64, -32, -16, -8, -4, -2, -1};

    /**
     * Distinct colors of the last bitmap given to buildPalette, as values from
     * BitmapQuantizer.toUnsigned; a color's position is the index written for its pixels.
     */
    public ArrayList<Long> palette = new ArrayList<>();

    /**
     * Picks a quantize target of 128 instead of 32 in encode8Bit.
     */
    public final boolean largeScale;

    public PixelWatchfaceHandler(){
        this(false);
    }

    /**
     * Sets the inherited target size; encode accepts only bitmaps of exactly 152x486.
     */
    public PixelWatchfaceHandler(boolean largeScale){
        this.largeScale = largeScale;
        targetWidth = 152;
        targetHeight = 486;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        if (layoutView == null){
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_mb6, null);
        }

        layoutView.setBackgroundColor(Color.BLACK);

        TextView textViewTime = layoutView.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView imageViewGMapsIcon = layoutView.findViewById(R.id.imageViewGMapsIcon);

        // A bitmap carried by the notification takes precedence over the default icon resource of
        // its type.
        if (navNotification.getImage() != null){
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTextTitle = layoutView.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());

        TextView textViewText1 = layoutView.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());

        TextView textViewText2 = layoutView.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());

        // Layout and the drawing-cache snapshot come after all views are filled, so the bitmap
        // shows this notification's text and icon.
        layoutToTarget(layoutView);

        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        Bitmap bitmap = layoutView.getDrawingCache();

        // squareBitmap false makes renderBitmap pass the snapshot through fitToCanvas.
        return renderBitmap(context, bitmap, false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bitmap, boolean squareBitmap, boolean cropBitmap) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        try {
            // Quality 1 selects the 16-bit encoding; every other value selects the paletted one.
            // With squareBitmap false the bitmap goes through fitToCanvas first.
            if (userPreferences.getMediaProjectionQuality() == 1){
                return encodeWithHeader(squareBitmap ? bitmap : fitToCanvas(bitmap));
            } else {
                return encodePaletted(squareBitmap ? bitmap : fitToCanvas(bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            // squareBitmap true skips fitToCanvas for the decoded bitmap.
            return renderBitmap(context, decodeFitted(context, uri), true, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public EncodedImage encode(byte[] preData, Bitmap bitmap) {
        EncodedImage encodedImage = new EncodedImage();
        // A bitmap of any other size gets an empty EncodedImage, and this early return leaves it
        // unrecycled.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight){
            return encodedImage;
        }
        try {
            ByteArrayOutputStream bmp = new ByteArrayOutputStream();
            int imgWidth = targetWidth;
            int imgHeight = targetHeight;
            int bitsPerPixel;
            int rowBytes;
            double bitsPerRow;

            // Builds the twelve bytes that start a 16-bit image: prefix 66, 77, 8, 0, then width,
            // height, row bytes and bits per pixel as little-endian 16-bit values. Here rowBytes
            // is 152 * 16 / 8 = 304.
            bmp.write(66);
            bmp.write(77);
            bmp.write(8);
            bmp.write(0);

            imgWidth = targetWidth;
            imgHeight = targetHeight;
            bitsPerPixel = 16;
            bitsPerRow = imgWidth * bitsPerPixel;
            bitsPerRow /= 8;
            rowBytes = (int) (Math.ceil(bitsPerRow));

            bmp.write(AppUtils.intToShortBytesLE(imgWidth));
            bmp.write(AppUtils.intToShortBytesLE(imgHeight));
            bmp.write(AppUtils.intToShortBytesLE(rowBytes));
            bmp.write(AppUtils.intToShortBytesLE(bitsPerPixel));

            // The signature's position in preData becomes dataSize; the test is offset > 0, so a
            // match at index 0 counts as no match.
            int offset = AppUtils.indexOfBytesInRange(preData, bmp.toByteArray(), 0, preData.length);
            if (offset > 0){
                encodedImage.bitDepth = 16;
                encodedImage.data = encode16Bit(bitmap);
                encodedImage.dataSize = offset;
            } else {
                // Retries with third prefix byte 9, and a second miss leaves the EncodedImage
                // empty. On both paths the bitmap is recycled afterwards and must not be reused.
                bmp.reset();

                bmp.write(66);
                bmp.write(77);
                bmp.write(9);
                bmp.write(0);

                imgWidth = targetWidth;
                imgHeight = targetHeight;
                bitsPerPixel = 16;
                bitsPerRow = imgWidth * bitsPerPixel;
                bitsPerRow /= 8;
                rowBytes = (int) (Math.ceil(bitsPerRow));

                bmp.write(AppUtils.intToShortBytesLE(imgWidth));
                bmp.write(AppUtils.intToShortBytesLE(imgHeight));
                bmp.write(AppUtils.intToShortBytesLE(rowBytes));
                bmp.write(AppUtils.intToShortBytesLE(bitsPerPixel));

                offset = AppUtils.indexOfBytesInRange(preData, bmp.toByteArray(), 0, preData.length);
                if (offset > 0){
                    encodedImage.bitDepth = 16;
                    encodedImage.data = encode16Bit(bitmap);
                    encodedImage.dataSize = offset;
                }
            }
            bitmap.recycle();
            return encodedImage;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Collects each distinct pixel color in scan order, top row first, then selection-sorts
     * ascending from index 0, or from index 1 when sortStart is nonzero. ArrayList.contains makes
     * the collecting cost grow with pixels times colors.
     */
    public final int buildPalette(Bitmap bitmap){
        palette.clear();
        // Build palette
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = pixels[j * width + i];
                if (!palette.contains(BitmapQuantizer.toUnsigned(color))) {
                    palette.add(BitmapQuantizer.toUnsigned(color));
                }
            }
        }

        int start;
        if (sortStart == 0){
            start = 0;
        } else {
            start = 1;
        }

        // Each pass swaps the smallest remaining value into position i.
        for (int i=start; i<palette.size()-1; i++){
            long min = palette.get(i);
            int minIndex = i;
            for (int j=i+1; j<palette.size(); j++){
                long candidate = palette.get(j);
                if (candidate < min){
                    minIndex = j;
                    min = candidate;
                }
            }
            if (minIndex != i){
                long swap = palette.get(i);
                palette.set(i, palette.get(minIndex));
                palette.set(minIndex, swap);
            }

        }

        // Calculate bitsPerPixel
        paletteSize = palette.size();
        // Bits needed to index the palette: 5 colors give ceil(log2 5) = ceil(2.32) = 3, 256 give
        // 8, one color gives 0. encode8Bit later overwrites this with 8.
        bitsPerPixel = (int) Math.ceil((Math.log(paletteSize) / Math.log(2)));

        return palette.size();
    }

    /**
     * Appends the low nBits of value, most significant first. Example: value 5 and nBits 3 with an
     * empty buffer give mask 5 << 5 = 160, which bitMask[2] = 224 keeps, so bitBuffer becomes 160
     * and bitCount 3. A byte reaches buf only once all 8 of its bits are filled.
     */
    public final void writeBits(ByteArrayOutputStream buf, int value, int nBits) {
        while (nBits > 0) {
            int freeBits = 8 - bitCount;
            int bitsToWrite = Math.min(freeBits, nBits);

            // Get the highest bits to write
            int mask = (nBits > 8) ? (value >> (nBits - 8)) : (value << (8 - nBits));
            // Keeping only the top bitsToWrite bits drops bits already written and anything above
            // bit 7 left by the shift.
            mask = (mask & (bitMask[bitsToWrite - 1] & 0xff));

            // Add bits to bitBuffer
            bitBuffer = (byte) ((bitBuffer & 0xff) | (mask >> bitCount));
            bitCount += bitsToWrite;
            nBits -= bitsToWrite;

            // If bitBuffer is full, flush to buf
            if (bitCount == 8) {
                buf.write(bitBuffer);
                bitCount = 0;
                bitBuffer = 0;
            }
        }
    }

    /**
     * Emits six little-endian 16-bit fields, 12 bytes in all, in the order width, height, row
     * bytes, bits per pixel, palette size and sortStart; write failures are only logged.
     */
    public final void writeBmpHeader(ByteArrayOutputStream bmp){
        try {
            bmp.write(AppUtils.intToShortBytesLE(imageWidth));
            bmp.write(AppUtils.intToShortBytesLE(imageHeight));
            bmp.write(AppUtils.intToShortBytesLE(rowBytes));
            bmp.write(AppUtils.intToShortBytesLE(bitsPerPixel));
            bmp.write(AppUtils.intToShortBytesLE(paletteSize));
            bmp.write(AppUtils.intToShortBytesLE(sortStart));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void writePaletteIndices(Bitmap bitmap, ByteArrayOutputStream bmp){
        // Indices are stored as bytes, so positions 128 to 255 come out negative and are restored
        // with & 0xff before writing. encode8Bit rejects palettes over 256, which keeps every
        // index within one byte.
        Map<Long, Byte> colorIndices = new HashMap<>();

        // Fill Map
        byte idx = 0;
        for (long color : palette){
            colorIndices.put(color, idx++);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = pixels[j * width + i];
                // Every pixel color must be in the map, so buildPalette has to run on this same
                // bitmap first; a missing color makes the unboxing throw.
                idx = colorIndices.get(BitmapQuantizer.toUnsigned(color));
                writeBits(bmp, idx & 0xff, bitsPerPixel);
            }
        }
    }

    /**
     * Each pixel becomes a 16-bit word with red in bits 0-4, green in 5-10 and blue in 11-15,
     * written low byte first; alpha is dropped. Pure red gives bytes 0x1F, 0x00, pure green 0xE0,
     * 0x07 and pure blue 0x00, 0xF8.
     */
    public void write16BitPixels(Bitmap transformed, ByteArrayOutputStream bmp){
        int width = transformed.getWidth();
        int height = transformed.getHeight();
        int[] pixels = new int[width * height];
        transformed.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = (pixels[j * width + i] >> 16) & 0xff;
                int g = (pixels[j * width + i] >> 8) & 0xff;
                int b = pixels[j * width + i] & 0xff;
                // After the byte casts and masks this byte is the low three of the six green bits
                // in bits 5-7, plus the five red bits.
                writeBits(bmp, (byte)((((byte) (g >> 2) << 2) & 0xff) << 3 | ((byte) ((byte) (r >> 3) << 3) >> 3 & 0x1f) & 0xff), 8); // low green bits, red
                // This byte is the five blue bits in bits 3-7, plus the high three green bits.
                writeBits(bmp, (byte)((((byte) ((byte) (b >> 3) << 3) >> 3)& 0x1f ) << 3 | (byte) (((byte) (g >> 2) << 2) >> 5 & 0x07) & 0xff), 8); // blue, high green bits
            }
        }
    }

    /**
     * Output is prefix 66, 77, 8, 0, the 12-byte header and two bytes per pixel: for 152x486 that
     * is 16 + 73872 * 2 = 147760 bytes. The header also carries whatever paletteSize and sortStart
     * hold, since this method does not set them.
     */
    public byte[] encode16Bit(Bitmap transformed) {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        bmp.write(66);
        bmp.write(77);
        bmp.write(8);
        bmp.write(0);
        imageWidth = transformed.getWidth();
        imageHeight = transformed.getHeight();
        bitsPerPixel = 16;
        double bitsPerRow = transformed.getWidth() * bitsPerPixel;
        bitsPerRow /= 8;
        rowBytes = (int) (Math.ceil(bitsPerRow));
        writeBmpHeader(bmp);
        write16BitPixels(transformed, bmp);
        return bmp.toByteArray();
    }

    /**
     * Four bytes per entry: red, green, blue, then a zero byte; the alpha part of each stored
     * value is not written.
     */
    public final void writePalette(ByteArrayOutputStream bmp){
        for (long rgba : palette){
            int red = (int) (rgba >> 16) & 0xff;
            int green = (int) (rgba >> 8) & 0xff;
            int blue = (int) rgba & 0xff;

            bmp.write((byte) red);        // Red amount
            bmp.write((byte) green);      // Green amount
            bmp.write((byte) blue);       // Blue amount
            bmp.write(0);
        }
    }

    /**
     * The header array is empty, so the result equals encode16Bit's output; the input bitmap is
     * recycled here.
     */
    public byte[] encodeWithHeader(Bitmap transformed) {
        try {
            ByteArrayOutputStream bitArrayOutputStream = new ByteArrayOutputStream();
            byte[] header = new byte[]{};
            byte[] data = encode16Bit(transformed);
            bitArrayOutputStream.write(header);
            bitArrayOutputStream.write(data);
            transformed.recycle();
            return bitArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns encoded followed by the 16-bit pixel bytes of transformed, adding no header of its
     * own.
     */
    public byte[] appendPixels(byte[] encoded, Bitmap transformed){
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        write16BitPixels(transformed, pixels);

        byte[] result = new byte[encoded.length + pixels.toByteArray().length];
        int offset = 0;
        for (int i = 0; i < encoded.length; i++){
            result[i] = encoded[i];
        }

        offset = encoded.length;
        for (int i = 0; i < pixels.toByteArray().length; i ++){
            result[offset + i] = pixels.toByteArray()[i];
        }

        return result;
    }

    /**
     * minColorCount 0 leaves only encode8Bit's 256-color cap; the input bitmap is recycled
     * afterwards, and a write failure is only logged.
     */
    public final byte[] encodePaletted(Bitmap transformed){
        ByteArrayOutputStream buildPalette = new ByteArrayOutputStream();

        try {
            byte[] header = new byte[]{};
            byte[] data = encode8Bit(transformed,0);
            buildPalette.write(header);
            buildPalette.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        transformed.recycle();
        return buildPalette.toByteArray();
    }

    /**
     * Output is prefix 66, 77, 100, 0, the 12-byte header, 4 bytes per palette entry, then one
     * index byte per pixel.
     */
    public byte[] encode8Bit(Bitmap transformed, int minColorCount) {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        bmp.write(66);
        bmp.write(77);
        bmp.write(100);
        bmp.write(0);

        // This local shadows the inherited targetWidth field.
        int targetWidth = largeScale ? 128 : 32;

        // Scale to the target size
        Bitmap cropped = BitmapQuantizer.quantize(transformed, targetWidth);

        // The header width and height come from this first quantize result; the loops below do not
        // update them.
        imageWidth = cropped.getWidth();
        imageHeight = cropped.getHeight();

        // Shrink the bitmap until its palette fits the color limit
        if (minColorCount > 0){
            // With a limit, each pass re-quantizes at 16, then 24 and so on, with no upper bound,
            // until the palette fits.
            int resolution = 8;
            while ((buildPalette(cropped) > minColorCount)){
                resolution+=8;
                cropped = BitmapQuantizer.quantize(cropped, resolution);
            }
        } else {
            // Without a limit the bitmap is re-quantized at 48, 64, 80, 96, 112 and 128, at most
            // six times, stopping once it has 256 colors or fewer.
            int resolution = 32;
            while ((buildPalette(cropped) > 256)){
                if (resolution >= 128){
                    break;
                }
                resolution+=16;
                cropped = BitmapQuantizer.quantize(cropped, resolution);
            }
        }

        // buildPalette ran in the loop condition, so palette and paletteSize describe the final
        // bitmap.
        if (paletteSize > 256){
            return null;
        }

        // Write Image Data
        bitsPerPixel = 8;
        double bitsPerRow = cropped.getWidth() * bitsPerPixel;
        bitsPerRow /= 8;
        rowBytes = (int) (Math.ceil(bitsPerRow));

        writeBmpHeader(bmp);
        writePalette(bmp);
        writePaletteIndices(cropped, bmp);
        return bmp.toByteArray();
    }

}
