package app.kf.imageload;

import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.AgK7Xu117AgK7Xucf2u117.fuu4u110fuu4u523u110.n0eCYXu101n0eCYXu102u101;
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.AgK7Xu117AgK7Xucf2u117.renlaNex.D0C7yu103D0C7yu91fu103_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.moor.imkf.listener.IMoorImageLoaderListener;

/**
 * Keeps the view and listener so bitmap results can be shown and reported. The loader argument is
 * not kept.
 */
public class BitmapTarget extends D0C7yu103D0C7yu91fu103_2<Bitmap> {

    public final ImageView view;
    public final IMoorImageLoaderListener listener;

    public BitmapTarget(KfImageLoader loader, final ImageView view, final IMoorImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (listener != null) {
            listener.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    /**
     * A null view skips display, but the listener is still told.
     */
    @Override
    public void onResourceReady(Bitmap resource, n0eCYXu101n0eCYXu102u101<? super Bitmap> transition) {
        // 在主线程设置图片
        if (view != null) {
            view.post(new ImageSetRunnable(this, resource));
        }
        if (listener != null) {
            // This is called right away, so it can run before the posted setImageBitmap has
            // happened.
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

}
