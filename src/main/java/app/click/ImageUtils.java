/*
 * Loads, rotates, scales, overlays and saves bitmaps on Android. Loading code reads EXIF
 * orientation through getExifRotation and turns the pixels upright before any other step. The save
 * methods work in layers: thin wrappers pick a format, a timestamped "IMG_" name and often the App
 * image directory, then call a writer that compresses the bitmap into a file. Most writers then
 * ask the media store to rescan the file. BMP has no Bitmap.compress format, so it is built by
 * hand from a file header, an info header and bottom-up BGR rows.
 */
package app.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.doris.media.picker.utils.MediaUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tai.profile.picture.App;
import tai.profile.picture.R;

public class ImageUtils {
    public static final String LOG_TAG = "Fo9g01\u010aFo9g01\u03a8\u010a";

    /**
     * Decodes the file upright, then scales it to exactly width by height, so a mismatched ratio
     * stretches the image. Any failure is only printed and toFileName is still returned, so the
     * return value does not prove that the file was written.
     */
    public static String compressBitmapFile(String fromFileName, String toFileName, Bitmap.CompressFormat format,
                                            int width, int height, int quality) {
        try {
            Bitmap src = ImageUtils.loadRotatedBitmap(fromFileName);
            Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height, true);
            FileOutputStream output = new FileOutputStream(toFileName);
            bitmap.compress(format, quality, output);
            output.flush();
            output.close();
            // Only the scaled copy is recycled once it has been written.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("compress(): ", toFileName);
        return toFileName;
    }

    /**
     * Each name generator gives "IMG_" plus FileUtils' timestamp plus the extension; only the
     * extension differs between them.
     */
    public static String getWebpFileName() {
        return new StringBuilder().append("IMG_").append(FileUtils.getTimestampFileName()).append(".").append("webp").toString();
    }

    public static String getJpegFileName() {
        return new StringBuilder().append("IMG_").append(FileUtils.getTimestampFileName()).append(".").append("jpeg").toString();
    }

    public static String getJpgFileName() {
        return new StringBuilder().append("IMG_").append(FileUtils.getTimestampFileName()).append(".").append("jpg").toString();
    }

    public static String getBmpFileName() {
        return new StringBuilder().append("IMG_").append(FileUtils.getTimestampFileName()).append(".").append("bmp").toString();
    }

    public static String getPngFileName() {
        return new StringBuilder().append("IMG_").append(FileUtils.getTimestampFileName()).append(".").append("png").toString();
    }

    /**
     * Joins the parts with no separator. A null or empty array logs an empty message.
     */
    public static void logMessage(String... messages) {
        StringBuilder sb = new StringBuilder();
        if (!(messages == null || messages.length <= 0)) {
            for (String message : messages) {
                sb.append(message);
            }
        }
        Log.d(LOG_TAG, sb.toString());
    }

    /**
     * The rotation is applied before the scale, so for a 4000x3000 photo with orientation 6 and
     * scaleRatio 0.5 the output is 1500x2000.
     */
    public static boolean saveScaledBitmap(String path, float scaleRatio, Bitmap.CompressFormat format,
                                           int quality, String dstPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that is no image is a failure like a failed write.
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        int degree = getExifRotation(path);
        matrix.postRotate((float) degree);
        matrix.postScale(scaleRatio, scaleRatio);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The whole image is encoded in memory before the file is opened. False means that the
        // source could not be decoded or writing the file failed.
        bitmap.compress(format, quality, os);
        try (FileOutputStream fos = new FileOutputStream(dstPath)) {
            fos.write(os.toByteArray());
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The JPEG and PNG wrappers always save at quality 100, with a fresh timestamped name.
     */
    public static String saveJpegToDir(Context context, Bitmap bitmap, String dir) {
        return saveBitmapAndScan(context, bitmap, Bitmap.CompressFormat.JPEG, dir, getJpgFileName(), 100);
    }

    public static String savePngAndScan(Context context, Bitmap bitmap, String dir) {
        return saveBitmapAndScan(context, bitmap, Bitmap.CompressFormat.PNG, dir, getPngFileName(), 100);
    }

    /**
     * The "ImgPath" variants write into the directory returned by App.getInstance().getImgPath().
     */
    public static String saveJpegToImgPath(Context context, Bitmap bitmap) {
        return saveJpegToDir(context, bitmap, App.getInstance().getImgPath());
    }

    public static String saveJpeg(Context context, Bitmap bitmap, String dir, String fileName) {
        return saveBitmapAndScan(context, bitmap, Bitmap.CompressFormat.JPEG, dir, fileName, 100);
    }

    /**
     * BMP goes through writeBmpFile because Bitmap.CompressFormat offers no BMP format.
     */
    public static String saveBmpToDir(Bitmap bitmap, String dir) {
        return writeBmpFile(bitmap, dir, getBmpFileName());
    }

    public static String saveBmpToImgPath(Bitmap bitmap) {
        return saveBmpToDir(bitmap, App.getInstance().getImgPath());
    }

    public static String savePngToImgPath(Context context, Bitmap bitmap) {
        return savePngAndScan(context, bitmap, App.getInstance().getImgPath());
    }

    public static String saveWebpToDir(Bitmap bitmap, String dir) {
        return saveWebp(bitmap, dir, getWebpFileName());
    }

    public static String saveWebpToImgPath(Bitmap bitmap) {
        return saveWebpToDir(bitmap, App.getInstance().getImgPath());
    }

    /**
     * Uses the App instance as the context for the media rescan. Quality is 100.
     */
    public static String saveWebp(Bitmap bitmap, String dir, String fileName) {
        return saveBitmapAndScan(App.getInstance(), bitmap, Bitmap.CompressFormat.WEBP, dir, fileName, 100);
    }

    /**
     * A failed write is only printed. The media rescan and the returned absolute path still
     * happen, so callers cannot tell success from the result.
     */
    public static String saveBitmapAndScan(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dir, String fileName, int quality) {
        File file = new File(dir, fileName);
        try {
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(format, quality, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        // The rescan lets gallery apps see the new file without waiting for a system scan.
        MediaUtils.refreshSystemMedia(context, path);
        logMessage("saveBitmap(): ", path);
        return path;
    }

    /**
     * Same as saveBitmapAndScan but with no media rescan, so the file may not show up in galleries
     * at once.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String dir, String fileName, int quality) {
        File file = new File(dir, fileName);
        try {
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(format, quality, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        logMessage("saveBitmap(): ", path);
        return path;
    }

    /**
     * Builds the whole file in memory: the 14-byte file header at offset 0, the 40-byte info
     * header at 14 and the pixels at 54. For a 3x2 bitmap each row takes 12 bytes, so the pixel
     * data is 24 bytes and the file 78.
     */
    public static String writeBmpFile(Bitmap bitmap, String dir, String fileName) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills the array row by row, top row first, as ARGB ints with a stride of w.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bmp = pixelsToBgrBytes(pixels, w, h);
        // 54 is the size of the two headers, so the length field holds the full file size.
        byte[] file = getBmpFileHeader(54 + bmp.length);
        byte[] info = getBmpInfoHeader(w, h);
        byte[] content = new byte[file.length + info.length + bmp.length];
        System.arraycopy(file, 0, content, 0, file.length);
        System.arraycopy(info, 0, content, 14, info.length);
        System.arraycopy(bmp, 0, content, 54, bmp.length);
        File bmpFile = new File(dir, fileName);
        try (FileOutputStream os = new FileOutputStream(bmpFile)) {
            os.write(content);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = bmpFile.getAbsolutePath();
        // The write failure is swallowed here too, and the rescan and returned path follow
        // regardless.
        MediaUtils.refreshSystemMedia(App.getInstance(), path);
        logMessage("saveBitmapBmp(): ", path);
        return path;
    }

    // Packs ARGB pixels into 24-bit BGR bytes, rows ordered bottom-up and padded to 4 bytes as BMP
    // expects
    public static byte[] pixelsToBgrBytes(int[] pixels, int w, int h) {
        int len = pixels.length;
        System.out.println(pixels.length);
        // Rounds each row up to a multiple of four bytes: for w = 3, 9 bytes become 12; for w = 4,
        // 12 stay 12.
        int rowSize = (w * 3 + 3) / 4 * 4;
        byte[] bitmapData = new byte[rowSize * h];
        // Each pass copies the row that starts at index i + 1, beginning with the last row and
        // moving up to the top row (i = -1), so the output opens with the bottom row.
        int i = (len - 1) - w;
        // offX is the write position in the output and grows by exactly rowSize for each row.
        int offX = 0;
        while (i >= -1) {
            // Trace for w = 3, h = 2: i starts at 2 and copies indices 3..5 (the bottom row), then
            // i = -1 copies 0..2, then i = -4 ends the loop.
            for (int j = i + 1; j <= i + w; j++) {
                // Byte order per pixel is blue (low byte), green, then red. The alpha byte is
                // dropped.
                bitmapData[offX] = (byte) pixels[j];
                bitmapData[offX + 1] = (byte) (pixels[j] >> 8);
                bitmapData[offX + 2] = (byte) (pixels[j] >> 16);
                offX += 3;
            }
            // the padding bytes stay zero
            offX += rowSize - w * 3;
            i -= w;
        }
        return bitmapData;
    }

    // 14-byte BMP file header: "BM", length field, reserved, pixel data offset 54
    public static byte[] getBmpFileHeader(int len) {
        // 66 and 77 are the ASCII codes of 'B' and 'M'. The size is little-endian, so 78 is
        // written as 78, 0, 0, 0.
        return new byte[]{66, 77,
                (byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24),
                (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 54, (byte) 0, (byte) 0, (byte) 0};
    }

    // 40-byte BMP info header: size, width, height, 1 plane, 24 bits per pixel, resolution
    public static byte[] getBmpInfoHeader(int imgWidth, int imgHeight) {
        byte[] buffer = new byte[40];
        buffer[0] = (byte) 40;
        buffer[1] = (byte) 0;
        buffer[2] = (byte) 0;
        buffer[3] = (byte) 0;
        // Width and height are little-endian. A positive height marks bottom-up row order, which
        // matches what pixelsToBgrBytes produces.
        buffer[4] = (byte) imgWidth;
        buffer[5] = (byte) (imgWidth >> 8);
        buffer[6] = (byte) (imgWidth >> 16);
        buffer[7] = (byte) (imgWidth >> 24);
        buffer[8] = (byte) imgHeight;
        buffer[9] = (byte) (imgHeight >> 8);
        buffer[10] = (byte) (imgHeight >> 16);
        buffer[11] = (byte) (imgHeight >> 24);
        buffer[12] = (byte) 1;
        buffer[13] = (byte) 0;
        buffer[14] = (byte) 24;
        buffer[15] = (byte) 0;
        // Bytes 16 to 23 stay zero: compression 0 means uncompressed RGB, and the image size may
        // be zero for uncompressed data.
        buffer[16] = (byte) 0;
        buffer[17] = (byte) 0;
        buffer[18] = (byte) 0;
        buffer[19] = (byte) 0;
        buffer[20] = (byte) 0;
        buffer[21] = (byte) 0;
        buffer[22] = (byte) 0;
        buffer[23] = (byte) 0;
        // The two resolution fields start at offsets 24 and 28 and are little-endian.
        buffer[24] = (byte) -32;
        buffer[25] = (byte) 1;
        buffer[26] = (byte) 0;
        buffer[27] = (byte) 0;
        buffer[28] = (byte) 2;
        buffer[29] = (byte) 3;
        buffer[30] = (byte) 0;
        buffer[31] = (byte) 0;
        // Bytes 32 to 39 stay zero, so there is no palette and no count of important colors.
        buffer[32] = (byte) 0;
        buffer[33] = (byte) 0;
        buffer[34] = (byte) 0;
        buffer[35] = (byte) 0;
        buffer[36] = (byte) 0;
        buffer[37] = (byte) 0;
        buffer[38] = (byte) 0;
        buffer[39] = (byte) 0;
        return buffer;
    }

    /**
     * The view must already be laid out. A zero width or height makes Bitmap.createBitmap throw,
     * and the view is drawn at its current state.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * If the file cannot be decoded, bitmap is null and the NullPointerException from getWidth is
     * caught, so null is returned. A rotation of 0 leaves the pixels unchanged.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            Matrix matrix = new Matrix();
            int degree = getExifRotation(path);
            matrix.postRotate((float) degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A missing tag defaults to 1. That value, mirrored orientations and an unreadable file all
     * give 0 degrees.
     */
    public static int getExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface reader = new ExifInterface(path);
            // EXIF orientation values: 6 = rotate 90, 3 = rotate 180, 8 = rotate 270
            switch (reader.getAttributeInt("Orientation", 1)) {
                case 6: {
                    degree = 90;
                    break;
                }
                case 3: {
                    degree = 180;
                    break;
                }
                case 8: {
                    degree = 270;
                    break;
                }
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Scales the frame drawable to cover the bitmap and crops it centered. It first fits the
     * width, and if that is too short it fits the height. On any exception the input bitmap is
     * returned unchanged.
     */
    public static Bitmap overlayFrame(Bitmap bitmap) {
        try {
            Bitmap base = bitmap;
            int baseW = bitmap.getWidth();
            int baseH = bitmap.getHeight();
            Bitmap frame = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.bg_beaty_frame);
            int frameW = frame.getWidth();
            int frameH = frame.getHeight();
            // Example: base 1000x1500, frame 500x600 → scale 2 gives 1000x1200, too short, so the
            // else branch is taken.
            float scaleFactor = (baseW * 1f) / (frameW);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);
            Bitmap scaledFrame = Bitmap.createBitmap(frame, 0, 0, frameW, frameH, matrix, true);
            Bitmap croppedFrame;
            if (scaledFrame.getHeight() >= bitmap.getHeight()) {
                croppedFrame = Bitmap.createBitmap(scaledFrame, 0,
                        (scaledFrame.getHeight() - bitmap.getHeight()) / 2, baseW, baseH, null, true);
            } else {
                // Continuing the example: scale 2.5 gives 1250x1500, and the crop starts at x =
                // (1250 - 1000) / 2 = 125.
                scaleFactor = (baseH * 1f) / (frameH);
                matrix.reset();
                matrix.setScale(scaleFactor, scaleFactor);
                scaledFrame = Bitmap.createBitmap(frame, 0, 0, frameW, frameH, matrix, true);
                croppedFrame = Bitmap.createBitmap(scaledFrame, (scaledFrame.getWidth() - bitmap.getWidth()) / 2, 0,
                        baseW, baseH, null, true);
            }
            Bitmap resultBitmap = Bitmap.createBitmap(baseW, baseH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            // The base is drawn first and the frame over it, so transparent parts of the frame
            // show the photo.
            canvas.drawBitmap(base, 0, 0, null);
            canvas.drawBitmap(croppedFrame, 0, 0, null);
            canvas.save();
            canvas.restore();
            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Unlike overlayFrame, the overlay is stretched on each axis on its own to match the base, so
     * its aspect ratio is not kept. For example, base 800x600 over a 400x400 overlay gives scales
     * 2 and 1.5. A null overlay returns the base as it is.
     */
    public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlay) {
        if (bitmap == null) {
            return null;
        }
        if (overlay == null) {
            return bitmap;
        }
        int baseW = bitmap.getWidth();
        int baseH = bitmap.getHeight();
        int frontW = overlay.getWidth();
        int frontH = overlay.getHeight();
        float scaleW = baseW * 1f / frontW;
        float scaleH = baseH * 1f / frontH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        overlay = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(), matrix, true);
        Bitmap bitmapRes = Bitmap.createBitmap(baseW, baseH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRes);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(overlay, 0, 0, null);
        canvas.save();
        canvas.restore();
        return bitmapRes;
    }

    /**
     * Saves through saveBitmap, so unlike savePngAndScan there is no media rescan.
     */
    public static String saveBitmapAsPng(Context context, Bitmap bitmap, String dir) {
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, dir, getPngFileName(), 100);
    }

    /**
     * Re-encodes the bitmap as a JPEG of quality 60 and decodes it again, giving the smaller copy
     * that a non-VIP save keeps.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        byte[] bytes = os.toByteArray();
        // The copy comes back at the original size. Only JPEG quality loss makes it lighter, and
        // alpha is lost in JPEG.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeBase64Bitmap(String base64Str) {
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException. Bytes that are no
        // image make decodeByteArray return null.
        byte[] base64 = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(base64, 0, base64.length);
    }

    /**
     * Fills a same-sized canvas with the color and draws the bitmap on top, so transparent pixels
     * take on that color.
     */
    public static Bitmap withBackgroundColor(int color, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(color);

        Bitmap bitmapNew = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapNew);
        canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmapNew;
    }
}
