/*
 * Turns a navigation notification, a bitmap or an image at a Uri into a byte array sized for a
 * fixed 126x294 target. renderNotification fills an inflated layout, captures its drawing cache
 * and hands the bitmap to renderBitmap. renderBitmap picks 16-bit 5-6-5 pixels or 8-bit palette
 * indices from a user preference, each behind a fixed container prefix. Both paths write a 'BM'
 * block whose six little-endian header shorts come from instance fields that the palette and bit
 * writers also read and change, so calls on one instance must not overlap. encode instead searches
 * existing data for those header bytes to choose the depth and palette size.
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

import app.util.AppUtils;
import app.obnotix.NavNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationEncoder extends ImageEncoder {
    /**
     * Inflated on the first render and then reused, so each later call overwrites the texts and
     * icon of the same view.
     */
    public View notificationView;

    /**
     * Together with the five fields below, these are written by writeHeader in declaration order;
     * toBmp16 and encodePalette set them just before writing.
     */
    public int imageWidth;
    public int imageHeight;
    public int bitsPerPixel;
    public int colorCount;
    /**
     * Stays 0 unless a caller sets it; when non-zero, buildPalette leaves the first palette entry
     * out of the sort.
     */
    public int colorMode;
    public int rowBytes;

    /**
     * Number of bits (0 to 7 between calls) already placed in bitBuffer, filled from the most
     * significant bit down; a byte is emitted only once all 8 are filled.
     */
    public int bitCount = 0;
    public byte bitBuffer;

    /**
     * bitMasks[n - 1] keeps the top n bits of a byte, for example bitMasks[2] is 0xE0 for three
     * bits.
     */
    public final byte[] bitMasks = new byte[]  {(byte)0x80, (byte)0xC0, (byte)0xE0, (byte)0xF0,
            (byte)0xF8, (byte)0xFC, (byte)0xFE, (byte)0xFF};

    /**
     * Distinct colours as unsigned values from BitmapQuantizer.toUnsigned; a colour's position in
     * this list is its pixel index.
     */
    public ArrayList<Long> palette = new ArrayList<>();

    /**
     * Selects 128 instead of 32 as the argument of the first quantize call in encodePalette.
     */
    public final boolean highQuality;

    public NotificationEncoder(){
        this(false);
    }

    /**
     * Sets the inherited target size; encode rejects any bitmap that does not match it exactly.
     */
    public NotificationEncoder(boolean highQuality){
        targetWidth = 126;
        targetHeight = 294;

        this.highQuality = highQuality;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification nav) {
        // The inflater is only looked up on the first call, when there is no view to reuse yet.
        if(notificationView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notificationView = inflater.inflate(R.layout.gmaps_notif_mb5, null);
        }

        notificationView.setBackgroundColor(Color.BLACK);

        ((TextView) notificationView.findViewById(R.id.textViewTime)).setText(app.util.AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView iconImageView = notificationView.findViewById(R.id.imageViewGMapsIcon);

        // A bitmap carried by the notification takes precedence over the icon resource of its
        // type.
        if(nav.getImage() != null){
            iconImageView.setImageBitmap(nav.getImage());
        }
        else{
            iconImageView.setImageResource(nav.getType().iconRes);
        }
        ((TextView) notificationView.findViewById(R.id.textViewTextTitle)).setText(nav.getDirectionText());
        ((TextView) notificationView.findViewById(R.id.textViewText1)).setText(nav.getDescription());
        ((TextView) notificationView.findViewById(R.id.textViewText2)).setText(nav.getGroupKey());

        // The view is measured and laid out at exactly the target size.
        layoutToTarget(notificationView);
        // The drawing cache is built only after layoutToTarget, so the captured bitmap has the
        // laid-out size.
        notificationView.setDrawingCacheEnabled(true);
        notificationView.buildDrawingCache();

        // resized is false here, so renderBitmap passes the captured bitmap through fitToCanvas
        // before encoding.
        return renderBitmap(context, notificationView.getDrawingCache(), false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bmp, boolean resized, boolean triggeredFromApp) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try{
            // A preference value of exactly 1 selects the 16-bit encoding; any other value falls
            // through to the palette encoding.
            if(userPreferences.getMediaProjectionQuality() == 1){
                return encodeRgb16Image(!resized ? fitToCanvas(bmp) : bmp);
            }
            return encodeIndexed8(!resized ? fitToCanvas(bmp) : bmp);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try{
            // The decoded bitmap is marked as already resized, so renderBitmap skips fitToCanvas
            // for it.
            return renderBitmap(context, decodeFitted(context, uri), true, true);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public EncodedImage encode(byte[] inputData, Bitmap bmp){
        EncodedImage result = new EncodedImage();

        // A size mismatch returns an empty EncodedImage, unlike the null returned after an
        // exception.
        if(bmp.getWidth() != targetWidth || bmp.getHeight() != targetHeight) return result;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Bytes per row at 16 bits per pixel; for the 126-pixel target this is 126 * 16 / 8 =
            // 252.
            double rowBytes = (double)16*(double)bmp.getWidth()/8.0d;
            int rowBytesInt = (int)Math.ceil(rowBytes);

            // The search pattern is 12 bytes: 'BM', two fixed bytes, then width, height, row bytes
            // and bit depth as little-endian shorts, the same prefix toBmp16 writes.
            out.reset();
            out.write('B');
            out.write('M');
            out.write(0x08);
            out.write(0x00);
            out.write(AppUtils.intToShortBytesLE(bmp.getWidth()));
            out.write(AppUtils.intToShortBytesLE(bmp.getHeight()));
            out.write(AppUtils.intToShortBytesLE(rowBytesInt));
            out.write(AppUtils.intToShortBytesLE(16));

            int index = AppUtils.indexOfBytesInRange(inputData, out.toByteArray(), 0, inputData.length);

            // A match counts only when it starts after position 0; dataSize records how many bytes
            // of the input come before the header.
            if(index > 0){
                result.bitDepth = 16;
                result.data = toBmp16(bmp);
                result.dataSize = index;
            }
            else{
                out.reset();
                out.write('B');
                out.write('M');
                out.write(0x64);
                out.write(0x00);
                // For the 8-bit search, row bytes equal the width, 126 for the target.
                rowBytes = (double)8*(double)bmp.getWidth()/8.0d;
                rowBytesInt = (int)Math.ceil(rowBytes);
                out.write(AppUtils.intToShortBytesLE(bmp.getWidth()));
                out.write(AppUtils.intToShortBytesLE(bmp.getHeight()));
                out.write(AppUtils.intToShortBytesLE(rowBytesInt));
                out.write(AppUtils.intToShortBytesLE(8));

                index = AppUtils.indexOfBytesInRange(inputData, out.toByteArray(), 0, inputData.length);

                if(index > 0) {
                    result.bitDepth = 8;
                    // The palette size stored in the input is read from the header found at index,
                    // 12 bytes past its start, and the new palette is capped to that count.
                    int colorCount = AppUtils.readUnsignedShortLE(inputData, index + 12);
                    result.colorCount = colorCount;
                    result.data = encodePalette(bmp, colorCount);
                    result.dataSize = index;
                }
            }
            // Reached with or without a match, so the caller's bitmap is recycled in both cases
            // and must not be drawn afterwards.
            bmp.recycle();
            return result;

        }catch (Exception ex){
            // any failure while encoding yields no result
        }
        return null;
    }

    /**
     * Collects every distinct colour in row-major order, sorts them, and sets colorCount and
     * bitsPerPixel. ArrayList.contains is a linear scan, so the cost grows with pixel count times
     * palette size. bitsPerPixel is the base-2 log rounded up: 5 colours give log2(5) = 2.32, so 3
     * bits, while a single colour gives 0. The returned count drives the re-quantize loops in
     * encodePalette.
     */
    public final int buildPalette(Bitmap bmp){
        palette.clear();

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        int[] intPixels = new int[width * height];
        bmp.getPixels(intPixels, 0, width, 0, 0, width, height);

        for(int y = 0; y < height; y++){
            for(int x = 0; x < width; x++){
                int color = intPixels[y * width + x];

                if(!palette.contains(BitmapQuantizer.toUnsigned(color))){
                    palette.add(BitmapQuantizer.toUnsigned(color));
                }
            }
        }

        // selection sort in ascending order; the first entry stays in place when colorMode is set
        int start = colorMode == 0 ? 0 : 1;
        // Selection sort: each pass finds the smallest remaining value from i onward and swaps it
        // into slot i, giving ascending unsigned order.
        for(int i=start; i<palette.size()-1; i++) {
            int minIndex = i;
            long min = palette.get(i);

            for (int j = i+1; j<palette.size(); j++){
                long candidate = palette.get(j);
                boolean smaller = candidate < min;

                if(smaller){
                    min = candidate;
                    minIndex = j;
                }
            }

            // Swapping only when a smaller value was found avoids needless writes; equal values
            // never occur because entries are distinct.
            if(minIndex != i){
                long backup = palette.get(i);
                palette.set(i, palette.get(minIndex));
                palette.set(minIndex, backup);
            }
        }

        colorCount = palette.size();
        bitsPerPixel = (int)Math.ceil(Math.log(colorCount)/Math.log(2));

        return palette.size();
    }

    // packs the lowest 'needed' bits of value, most significant first, into whole bytes
    public final void writeBits(ByteArrayOutputStream output, int value, int needed){
        boolean writeBuffer = false;

        while(needed > 0){
            int wantBits = Math.min(8 - bitCount, needed);
            // For more than 8 bits, the top 8 remaining bits are taken first; otherwise the value
            // is shifted up so its bits start at bit 7.
            int bits = needed > 8 ? value >> (needed - 8) : value << (8 - needed);
            bits &= (bitMasks[wantBits - 1] & 0xFF);
            // Shifting right by bitCount places the new bits directly after those already in the
            // buffer.
            bitBuffer = (byte) ((bitBuffer & 0xFF) | (bits >> bitCount));
            bitCount += wantBits;
            needed -= wantBits;
            writeBuffer = bitCount == 8;

            if(writeBuffer) {
                output.write(bitBuffer);
                bitCount = 0;
                bitBuffer = 0;
            }
        }
    }

    /**
     * Emits 12 bytes, six shorts; an exception is only printed, which can leave the header partly
     * written.
     */
    public final void writeHeader(ByteArrayOutputStream output){
        try{
            output.write(AppUtils.intToShortBytesLE(imageWidth));
            output.write(AppUtils.intToShortBytesLE(imageHeight));
            output.write(AppUtils.intToShortBytesLE(rowBytes));
            output.write(AppUtils.intToShortBytesLE(bitsPerPixel));
            output.write(AppUtils.intToShortBytesLE(colorCount));
            output.write(AppUtils.intToShortBytesLE(colorMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The palette must come from this same bitmap, because a colour missing from the map makes the
     * unboxing of get throw. The byte index wraps past 127, but index & 0xFF restores 0 to 255.
     */
    public final void writePaletteIndices(Bitmap bmp, ByteArrayOutputStream output){
        Map<Long, Byte> colorIndices = new HashMap<>();
        byte index = 0;
        for(long paletteColor : palette){
            colorIndices.put(paletteColor, index);
            index++;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] intPixels = new int[width * height];
        bmp.getPixels(intPixels, 0, width, 0, 0, width, height);

        for(int y=0; y<height; y++) {
            for (int x = 0; x < width; x++) {
                int color = intPixels[y * width + x];
                index = colorIndices.get(BitmapQuantizer.toUnsigned(color));
                writeBits(output, index & 0xFF, bitsPerPixel);
            }
        }
    }

    /**
     * Writes two bytes per pixel in row-major order; alpha is ignored.
     */
    public void write16BitPixels(Bitmap bmp, ByteArrayOutputStream output){
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        int[] intPixels = new int[width * height];
        bmp.getPixels(intPixels, 0, width, 0, 0, width, height);

        for(int y=0; y<height; y++) {
            for (int x = 0; x < width; x++) {
                byte r = (byte) ((intPixels[y * width + x] >> 16) & 0xFF);
                byte g = (byte) ((intPixels[y * width + x] >> 8) & 0xFF);
                byte b = (byte) (intPixels[y * width + x] & 0xFF);

                // These shifts clear the low 3, 2 and 3 bits. The next three lines move each
                // channel into a 5-, 6- or 5-bit range, and the mask removes sign bits from the
                // signed byte shift.
                r = (byte)((r >> 3) << 3);
                g = (byte)((g >> 2) << 2);
                b = (byte)((b >> 3) << 3);

                r = (byte) (r >> 3 & 0x1F);
                g = (byte) (g >> 2 & 0x3F);
                b = (byte) (b >> 3 & 0x1F);

                // 5-6-5 pixel with red in the low bits, written little endian
                int value = (b << 11 & 0xFFFF) | (g << 5 & 0xFFFF) | (r & 0xFFFF);

                writeBits(output, value & 0xFF, 8);
                writeBits(output, (value >> 8) & 0xFF, 8);
            }
        }
    }

    /**
     * Writes 'BM', two fixed bytes, the 12-byte header and then the pixels, with no palette. For
     * 126x294 that is 4 + 12 + 126 * 294 * 2 bytes. colorMode is written as it stands.
     */
    public byte[] toBmp16(Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        output.write('B');
        output.write('M');
        output.write(0x08);
        output.write(0x00);

        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();
        bitsPerPixel = 16;
        colorCount = 0;
        rowBytes = (int)Math.ceil((double)bmp.getWidth()*(double)bitsPerPixel/8.0d);

        writeHeader(output);
        write16BitPixels(bmp, output);

        return output.toByteArray();
    }

    /**
     * Four bytes per colour (red, green, blue, then zero) in palette order, so the positions match
     * the indices from writePaletteIndices.
     */
    public final void writePalette(ByteArrayOutputStream output){
        for(long paletteColor : palette){
            int rgb = (int)paletteColor;
            output.write((byte)((rgb >> 16) & 0xFF));
            output.write((byte)((rgb >> 8) & 0xFF));
            output.write((byte)(rgb & 0xFF));
            output.write(0x00);
        }
    }

    /**
     * Writes the fixed prefix and then the toBmp16 block, and recycles the bitmap on success.
     */
    public byte[] encodeRgb16Image(Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // "UIHH" container header
        output.write(0x55);
        output.write(0x49);
        output.write(0x48);
        output.write(0x48);
        output.write(0x01);
        output.write(0x00);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0x01);

        output.write(0x25);
        output.write(0x2C);
        output.write(0x3D);
        output.write(0x00);
        output.write(0x3D);
        output.write(0x00);
        output.write(0x72);
        output.write(0x27);
        output.write(0x00);
        output.write(0x00);
        output.write(0x32);
        output.write(0x64);
        output.write(0x08);
        output.write(0x00);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0x00);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0x88);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x0C);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x0A);
        output.write(0x04);
        output.write(0x08);
        output.write(0x08);
        output.write(0x10);
        output.write(0x01);
        output.write(0x12);
        output.write(0x04);
        output.write(0x08);
        output.write(0x00);
        output.write(0x10);
        output.write(0x08);
        output.write(0x0A);
        output.write(0x06);
        output.write(0x08);
        output.write(0x00);
        output.write(0x10);
        output.write(0x00);
        output.write(0x18);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);

        // The pixels are read here, before the recycle below makes the bitmap unusable.
        byte[] bmpData = toBmp16(bmp);
        try {
            output.write(bmpData);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        bmp.recycle();

        return output.toByteArray();
    }

    /**
     * Returns data followed by the raw 5-6-5 pixels of bmp, with no header. Each pixel writes
     * whole bytes, so bitCount is back at 0 afterwards.
     */
    public byte[] appendPixels(byte[] data, Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        write16BitPixels(bmp, output);

        byte[] pixels = output.toByteArray();

        byte[] result = new byte[data.length + pixels.length];

        int index = 0;
        for(int i=0; i<data.length; i++){
            result[index] = data[i];
            index++;
        }
        for(int i=0; i<pixels.length; i++){
            result[index] = pixels[i];
            index++;
        }

        return result;
    }

    /**
     * Uses the same fixed prefix as encodeRgb16Image, followed by the palette block from
     * encodePalette.
     */
    public byte[] encodeIndexed8(Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // "UIHH" container header
        output.write(0x55);
        output.write(0x49);
        output.write(0x48);
        output.write(0x48);
        output.write(0x01);
        output.write(0x00);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0x01);

        output.write(0x25);
        output.write(0x2C);
        output.write(0x3D);
        output.write(0x00);
        output.write(0x3D);
        output.write(0x00);
        output.write(0x72);
        output.write(0x27);
        output.write(0x00);
        output.write(0x00);
        output.write(0x32);
        output.write(0x64);
        output.write(0x08);
        output.write(0x00);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0x00);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);
        output.write(0xFF);

        output.write(0x88);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x0C);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x0A);
        output.write(0x04);
        output.write(0x08);
        output.write(0x08);
        output.write(0x10);
        output.write(0x01);
        output.write(0x12);
        output.write(0x04);
        output.write(0x08);
        output.write(0x00);
        output.write(0x10);
        output.write(0x08);
        output.write(0x0A);
        output.write(0x06);
        output.write(0x08);
        output.write(0x00);
        output.write(0x10);
        output.write(0x00);
        output.write(0x18);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);
        output.write(0x00);

        try {
            // A count of 0 selects the uncapped path in encodePalette.
            output.write(encodePalette(bmp, 0));
        } catch (IOException e) {
            e.printStackTrace();
        }

        bmp.recycle();

        return output.toByteArray();
    }

    /**
     * Returns 'BM', two fixed bytes, the header, the palette and one byte per pixel. The
     * colorCount parameter shadows the field of the same name.
     */
    public byte[] encodePalette(Bitmap bmp, int colorCount){
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        result.write('B');
        result.write('M');
        result.write(0x64);
        result.write(0x00);

        // The bitmap is quantized once before any palette is built, and the header size is then
        // taken from the quantized result.
        bmp = BitmapQuantizer.quantize(bmp, highQuality ? 128 : 32);

        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();

        // With a cap, each pass re-quantizes with 16, 24, 32 and so on, and the loop ends only
        // once the distinct colour count is at or below the cap.
        if(colorCount > 0){
            int oldWidth = 8;
            while(buildPalette(bmp) > colorCount){
                int newWidth = oldWidth + 8;
                bmp = BitmapQuantizer.quantize(bmp, newWidth);
                oldWidth = newWidth;
            }
        }
        else {
            int width = 32;
            // Without a cap, re-quantizing tries 48, 64 and so on up to 128, then stops even if
            // more than 256 colours remain.
            while (buildPalette(bmp) > 256 && width < 128) {
                width += 16;
                bmp = BitmapQuantizer.quantize(bmp, width);
            }
        }

        // This checks the field set by the last buildPalette call, not the parameter. More than
        // 256 colours cannot be indexed by one byte, so null is returned.
        if(this.colorCount > 256){
            return null;
        }

        // The depth is fixed at 8 whatever buildPalette computed, so each index takes one whole
        // byte and rowBytes equals the width, 126 for the target.
        bitsPerPixel = 8;
        rowBytes = (int)Math.ceil((double)bmp.getWidth()*(double)bitsPerPixel/8.0d);

        writeHeader(result);
        writePalette(result);
        writePaletteIndices(bmp, result);

        return result.toByteArray();
    }
}
