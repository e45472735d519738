/*
 * Implements the SDK's image-loading interface with Glide, always on the application context.
 * loadImage takes one of three paths. Download-only fetches a file on a new thread and reports the
 * file or the failure to the listener. GIFs load straight into the view. Other images are decoded
 * as bitmaps, resized if asked, and passed to BitmapTarget, which tags the view and posts the
 * image. loadVideoImage shows one frame of a video.
 */
package app.kf.imageload;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import tai.profile.picture.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class KfImageLoader implements IMoorImageLoader {

    /**
     * Read once, when the loader is built. Only loadImage checks it for null; clear and
     * loadVideoImage use it as it is.
     */
    public final Context appContext = YKFUtils.getInstance().getApplication();

    @Override
    public void clear(ImageView imageView) {
        Glide.with(appContext)
                .clear(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif, boolean isDownloadOnly, final String url, ImageView imageView
                          , int width, int height, float radius
                          , Drawable placeHolder, Drawable errorDrawable
                          , final IMoorImageLoaderListener listener) {
        if (appContext == null) {
            return;
        }
        if (isDownloadOnly) {
            // 在后台线程中下载文件，完成后回调文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request is built and waited on inside the new thread, because get()
                    // below blocks until the file is ready.
                    RequestBuilder<File> fileRequestBuilder
                            = Glide.with(appContext)
                            .downloadOnly()
                            .load(url)
                            .error(R.drawable.ykfsdk_image_download_fail_icon);
                    Future<File> fileFuture = fileRequestBuilder.submit();
                    try {
                        // Any failure ends up in the catch, including an interrupted wait or a
                        // failed download.
                        File file = fileFuture.get();
                        if (listener != null) {
                            listener.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        // On failure the listener is told, with the caller's error drawable.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }
                }
            }).start();

        } else {
            // Later calls change this object in place and their return values are dropped, which
            // is why CheckResult is suppressed.
            final RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
            // 占位图
            if (placeHolder != null) {
                options.placeholder(placeHolder);
            } else {
                options.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            // 加载失败图
            if (errorDrawable != null) {
                options.error(errorDrawable);
            } else {
                options.error(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // 圆角
            if (radius > 0) {
                // The radius is given in dp and turned into pixels. A radius of zero or less gives
                // square corners.
                RoundedCorners roundedCorners = new RoundedCorners(MoorDensityUtil.dp2px(radius));
                options.apply(RequestOptions.bitmapTransform(roundedCorners));
            }
            if (isGif) {
                // DATA caches the original downloaded bytes rather than transformed output.
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                // On this path the listener is never called, since Glide loads straight into the
                // view.
                Glide.with(appContext)
                        .asGif()
                        .load(url)
                        .apply(options)
                        .into(imageView);
            } else {
                options.centerCrop();
                // Both sizes must be non-zero; for example, 200 by 0 loads the image at its
                // original size.
                if (width != 0 && height != 0) {//width和height有一个为0，则取原图大小
                    options.override(width, height);
                }
                Glide.with(appContext)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(new BitmapTarget(this, imageView, listener));
            }
        }

    }

    @Override
    public void loadVideoImage(String videoUrl, ImageView imageView
                               , int width, int height, int frameTimeMicros, float radius
                               , IMoorImageLoaderListener listener) {
        // The placeholder and error images are fixed here, and the width, height and radius
        // arguments are not applied.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon)
                .dontAnimate();
        Glide.with(appContext)
                .load(videoUrl)
                .frame(frameTimeMicros)
                .apply(requestOptions)
                .into(imageView);
    }
}
