/*
 * Runs on the view's message queue and sets the bitmap, but only if the view's kf_image_target tag
 * is still this same BitmapTarget instance; the check is by reference.
 */
package app.kf.imageload;

import android.graphics.Bitmap;

import tai.profile.picture.R;

public class ImageSetRunnable implements Runnable {

    public final BitmapTarget bitmapTarget;
    public final Bitmap bitmap;

    public ImageSetRunnable(BitmapTarget bitmapTarget, Bitmap bitmap) {
        this.bitmapTarget = bitmapTarget;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A view reused for a later load keeps that load's picture.
        if (bitmapTarget.view.getTag(R.id.kf_image_target) == bitmapTarget) {
            bitmapTarget.view.setImageBitmap(bitmap);
        }
    }
}
