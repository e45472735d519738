package app.kf.imageload;

import android.graphics.Bitmap;

/**
 * Sets a loaded bitmap on the target's view. It is queued with view.post, so it runs on the view's
 * UI thread.
 */
public class ImageSetRunnable implements Runnable {

    public final BitmapTarget bitmapTarget;
    public final Bitmap bitmap;

    public ImageSetRunnable(BitmapTarget bitmapTarget, Bitmap bitmap) {
        this.bitmapTarget = bitmapTarget;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // If the view is reused before this runs, the bitmap still lands on it.
        bitmapTarget.view.setImageBitmap(bitmap);
    }
}
