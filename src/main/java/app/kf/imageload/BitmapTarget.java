/*
 * Receives a decoded bitmap from Glide and sends load start, failure and completion on to an
 * optional listener. The bitmap itself is not set directly: an ImageSetRunnable is posted to the
 * view. The constructor tags the view with this target, and the runnable checks that tag, so only
 * the newest target bound to a view can draw into it.
 */
package app.kf.imageload;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.moor.imkf.listener.IMoorImageLoaderListener;

import tai.profile.picture.R;

public class BitmapTarget extends CustomTarget<Bitmap> {

    public final ImageView view;
    public final IMoorImageLoaderListener listener;

    public BitmapTarget(KfImageLoader loader, final ImageView view, final IMoorImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
        // The view remembers its latest load, so an older one that finishes later is not shown.
        if (view != null) {
            view.setTag(R.id.kf_image_target, this);
        }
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

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // 在主线程设置图片
        if (view != null) {
            view.post(new ImageSetRunnable(this, resource));
        }
        if (listener != null) {
            // The listener is called at once, so it runs before the posted runnable has set the
            // bitmap on the view.
            listener.onLoadComplete(resource);
        }
    }

    /**
     * This is left empty, so when Glide clears this target the view keeps whatever bitmap it last
     * showed.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

}
