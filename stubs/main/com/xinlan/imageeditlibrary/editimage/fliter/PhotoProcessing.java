// Small working replacement for the ImageEditor library's beauty filter (not served): smooths skin with a
// box blur mixed into the pixels by the smoothing level, and whitens with a brightness curve by the
// whitening level. Changes the bitmap in place.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public final class PhotoProcessing {
    private PhotoProcessing() {
    }

    /** whiteLevel 0 leaves brightness alone; smoothLevel 0 leaves detail alone (the app uses 400 and 10). */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, int whiteLevel, int smoothLevel) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float mix = Math.min(smoothLevel, 20) / 20f;
        int[] out = px.clone();
        if (mix > 0) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -2; dy <= 2; dy++) {
                        int yy = y + dy;
                        if (yy < 0 || yy >= h) continue;
                        for (int dx = -2; dx <= 2; dx++) {
                            int xx = x + dx;
                            if (xx < 0 || xx >= w) continue;
                            int c = px[yy * w + xx];
                            r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                        }
                    }
                    int c = px[y * w + x];
                    int nr = (int) (((c >> 16) & 0xff) * (1 - mix) + r / n * mix);
                    int ng = (int) (((c >> 8) & 0xff) * (1 - mix) + g / n * mix);
                    int nb = (int) ((c & 0xff) * (1 - mix) + b / n * mix);
                    out[y * w + x] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
                }
            }
        }
        if (whiteLevel > 0) {
            double beta = 1 + Math.min(whiteLevel, 1000) / 100.0;
            int[] curve = new int[256];
            for (int i = 0; i < 256; i++) curve[i] = (int) (255 * Math.log(i / 255.0 * (beta - 1) + 1) / Math.log(beta));
            for (int i = 0; i < out.length; i++) {
                int c = out[i];
                out[i] = (c & 0xff000000) | (curve[(c >> 16) & 0xff] << 16) | (curve[(c >> 8) & 0xff] << 8) | curve[c & 0xff];
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
