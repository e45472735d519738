// Plain stand-in for the 7moor customer-service SDK (not served): the image-loading hook it calls.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void clear(ImageView imageView);

    void loadImage(boolean isGif, boolean isDownloadOnly, String url, ImageView imageView, int width, int height, float radius,
                   Drawable placeHolder, Drawable errorDrawable, IMoorImageLoaderListener listener);

    void loadVideoImage(String videoUrl, ImageView imageView, int width, int height, int frameTimeMicros, float radius,
                        IMoorImageLoaderListener listener);
}
