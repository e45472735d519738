package app.kf.imageload;

import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.AgK7Xu117AgK7Xucf2u117.x8QNou109x8QNou487u109_2;
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.Q2CYvpu108Q2CYvpu18cu108_2;
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.fuu4u110fuu4u523u110.fuu4u110fuu4u523u110.i32CwHu104i32CwHufa4u104.pxTGH1u11epxTGH1u5a7u11e;
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.n0eCYXu101n0eCYXu102u101;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Implements the SDK image-loader hook; every load is built against the application context, so
 * requests are not bound to any single screen.
 */
public class KfImageLoader implements IMoorImageLoader {

    public final Context appContext = YKFUtils.getInstance().getApplication();

    @Override
    public void clear(ImageView imageView) {
        n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(appContext)
                .BrtiEEĆBrtiEEمĆ(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif, boolean isDownloadOnly, final String url, ImageView imageView
                          , int width, int height, float radius
                          , Drawable placeHolder, Drawable errorDrawable
                          , final IMoorImageLoaderListener listener) {
        // The application context comes from the SDK singleton and may be null. If it is, nothing
        // loads and no listener is called.
        if (appContext == null) {
            return;
        }
        if (isDownloadOnly) {
            // 在后台线程中下载文件，完成后回调文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread because fileFuture.get() below blocks until the
                    // download finishes.
                    Q2CYvpu108Q2CYvpu18cu108_2<File> fileRequestBuilder
                            = n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(appContext)
                            .i32CwHĄi32CwHྤĄ()
                            .EQgppƃEQgppஎƃ(url)
                            .x8QNoĉx8QNo҇ĉ(R.drawable.ykfsdk_image_download_fail_icon);
                    Future<File> fileFuture = fileRequestBuilder.b6adcƇb6adcഹƇ();
                    try {
                        File file = fileFuture.get();
                        if (listener != null) {
                            listener.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        // On failure the exception is only logged, and the listener gets no
                        // callback at all.
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            final x8QNou109x8QNou487u109_2 options = new x8QNou109x8QNou487u109_2().BrtiEEĆBrtiEEمĆ().LcVY0ċLcVY0ʣċ();
            // 占位图
            if (placeHolder != null) {
                options.CLdQHőCLdQHܷő(placeHolder);
            } else {
                // Without a caller placeholder, the SDK's thumbnail background resource is used.
                options.uyUF7eŐuyUF7e่Ő(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            // 加载失败图
            if (errorDrawable != null) {
                options.Fo9g01ĊFo9g01ΨĊ(errorDrawable);
            } else {
                // Without a caller error drawable, the SDK's download-fail icon is used.
                options.x8QNoĉx8QNo҇ĉ(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // 圆角
            if (radius > 0) {
                // The radius arrives in dp and is converted to pixels first, so corners look the
                // same across screen densities.
                pxTGH1u11epxTGH1u5a7u11e roundedCorners = new pxTGH1u11epxTGH1u5a7u11e(MoorDensityUtil.dp2px(radius));
                options.DukdgcĀDukdgcЭĀ(x8QNou109x8QNou487u109_2.hE9uDŭhE9uDႊŭ(roundedCorners));
            }
            // GIF results go straight into the view. Only the non-GIF path uses BitmapTarget and
            // reports to the listener.
            if (isGif) {
                options.FHiQx2ąFHiQx2Ƣą(Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.fuu4u110fuu4u523u110.LcVY0u10bLcVY0u2a3u10b.x8QNou109x8QNou487u109_2.D0C7yăD0C7yटă);
                n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(appContext)
                        .FHiQx2ąFHiQx2Ƣą()
                        .EQgppƃEQgppஎƃ(url)
                        .DukdgcĀDukdgcЭĀ(options)
                        .MSoPžMSoPπž(imageView);
            } else {
                options.BrtiEEĆBrtiEEمĆ();
                if (width != 0 && height != 0) {//width和height有一个为0，则取原图大小
                    // Only reached when both sizes are non-zero, so a single 0 leaves the size
                    // unset.
                    options.BsxpsŏBsxps๖ŏ(width, height);
                }
                n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(appContext)
                        .n0eCYXān0eCYXĂā()
                        .EQgppƃEQgppஎƃ(url)
                        .DukdgcĀDukdgcЭĀ(options)
                        .rywDBŸrywDBŇŸ(new BitmapTarget(this, imageView, listener));
            }
        }

    }

    @Override
    public void loadVideoImage(String videoUrl, ImageView imageView
                               , int width, int height, int frameTimeMicros, float radius
                               , IMoorImageLoaderListener listener) {
        x8QNou109x8QNou487u109_2 requestOptions = new x8QNou109x8QNou487u109_2()
                .uyUF7eŐuyUF7e่Ő(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .x8QNoĉx8QNo҇ĉ(R.drawable.ykfsdk_image_download_fail_icon)
                .LcVY0ċLcVY0ʣċ();
        // frameTimeMicros is given in microseconds. The listener is not used on this path.
        n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(appContext)
                .tBT9sĒtBT9sʌĒ(videoUrl)
                .sNzFNČsNzFNಫČ(frameTimeMicros)
                .DukdgcĀDukdgcЭĀ(requestOptions)
                .MSoPžMSoPπž(imageView);
    }
}
