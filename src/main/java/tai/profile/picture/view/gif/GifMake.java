/*
 * Encodes a bitmap as a one-frame GIF89a held in memory and writes it to a timestamped file.
 * encode writes the header, a 256-entry palette, the image descriptor and then the pixel indices,
 * and lzw compresses those indices into sub-blocks by packing variable-width codes through emit.
 * The one-argument createGif also asks the media store to scan the new file.
 */
package tai.profile.picture.view.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.click.FileUtils;
import app.click.ImageUtils;
import tai.profile.picture.App;

/**
 * Writes a bitmap as a one-frame GIF: colours reduced to the 216-colour web palette, pixels LZW
 * coded.
 */
public class GifMake {

    /** Saves in the app's picture folder and tells the gallery; returns the file's path. */
    public static String createGif(Bitmap bitmap) {
        // The media scan is requested even when the write failed, because the path is returned
        // either way.
        String path = createGif(bitmap, App.getInstance().getImgPath());
        com.doris.media.picker.utils.MediaUtils.refreshSystemMedia(App.getInstance(), path);
        return path;
    }

    public static String createGif(Bitmap bitmap, String dir) {
        File file = new File(dir, "IMG_" + FileUtils.getTimestampFileName() + ".gif");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(encode(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageUtils.logMessage("createGif(): ", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    static byte[] encode(Bitmap bitmap) {
        // ARGB pixels are read row by row, so px index y*w+x matches the order of the GIF image
        // data.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G'); out.write('I'); out.write('F'); out.write('8'); out.write('9'); out.write('a');
        short16(out, w); short16(out, h);
        // 0xF7 sets the global-table flag, colour resolution 7 and table size 7, which means
        // 2^(7+1) = 256 entries; the background index and the aspect ratio follow, both 0.
        out.write(0xF7); out.write(0); out.write(0); // global table of 256 colours
        for (int i = 0; i < 256; i++) {
            // Entry i = r*36 + g*6 + b, with each level from 0 to 5 multiplied by 51: i=215 gives
            // 255,255,255, and entries 216 to 255 repeat entry 0, which is black.
            int c = i < 216 ? i : 0;
            out.write(c / 36 * 51); out.write(c / 6 % 6 * 51); out.write(c % 6 * 51);
        }
        // Image descriptor: position 0,0, full width and height, no local table, not interlaced.
        out.write(0x2C); short16(out, 0); short16(out, 0); short16(out, w); short16(out, h); out.write(0);
        byte[] indices = new byte[w * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Each channel rounds to the nearest of six levels, so 200 becomes (200+25)/51 = 4,
            // which is 204. Alpha is ignored.
            int r = (((c >> 16) & 0xff) + 25) / 51, g = (((c >> 8) & 0xff) + 25) / 51, b = ((c & 0xff) + 25) / 51;
            indices[i] = (byte) (r * 36 + g * 6 + b);
        }
        lzw(out, indices);
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void short16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** LZW with 8-bit codes and a table reset whenever it is full, written in 255-byte blocks. */
    private static void lzw(ByteArrayOutputStream out, byte[] data) {
        // With a minimum code size of 8, codes 0 to 255 are the pixel indices themselves, 256
        // clears the table, 257 ends the data and new strings start at 258.
        final int minCode = 8, clear = 256, end = 257;
        out.write(minCode);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // bitBuf[0] holds bits not yet written, and bitBuf[1] holds how many of them there are.
        int[] bitBuf = {0, 0};
        java.util.HashMap<Long, Integer> table = new java.util.HashMap<>();
        int next = 258, size = 9;
        emit(bytes, bitBuf, clear, size);
        // prefix is the code of the current run; -1 marks empty input, which then produces only
        // the clear and end codes.
        int prefix = data.length > 0 ? data[0] & 0xff : -1;
        for (int i = 1; i < data.length; i++) {
            int k = data[i] & 0xff;
            // The key packs the prefix code, at most 12 bits, above the next byte.
            long key = ((long) prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(bytes, bitBuf, prefix, size);
            if (next < 4096) {
                table.put(key, next++);
                // Worked case: adding code 511 leaves next at 512 and the width at 9 bits, while
                // adding 512 makes next 513, which exceeds 512, so the width becomes 10.
                if (next > (1 << size) && size < 12) size++;
            } else {
                // When all 4096 codes are used, the new string is dropped and a clear code resets
                // the table and the width to 9.
                emit(bytes, bitBuf, clear, size);
                table.clear();
                next = 258;
                size = 9;
            }
            prefix = k;
        }
        if (prefix >= 0) emit(bytes, bitBuf, prefix, size);
        emit(bytes, bitBuf, end, size);
        // Flushes the last partial byte; the unused high bits are zero.
        if (bitBuf[1] > 0) bytes.write(bitBuf[0] & 0xff);
        byte[] b = bytes.toByteArray();
        // Data sub-blocks hold up to 255 bytes, each after its length byte, and a zero-length
        // block ends the image.
        for (int i = 0; i < b.length; i += 255) {
            int n = Math.min(255, b.length - i);
            out.write(n);
            out.write(b, i, n);
        }
        out.write(0);
    }

    /**
     * Codes are packed least significant bit first: code 256 at width 9 into an empty buffer
     * writes byte 0x00 and keeps 1 pending bit.
     */
    private static void emit(ByteArrayOutputStream bytes, int[] buf, int code, int size) {
        buf[0] |= code << buf[1];
        buf[1] += size;
        while (buf[1] >= 8) {
            bytes.write(buf[0] & 0xff);
            buf[0] >>>= 8;
            buf[1] -= 8;
        }
    }
}
