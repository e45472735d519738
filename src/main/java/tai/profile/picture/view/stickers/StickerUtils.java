/*
 * Builds stickers from drawable resources, ready drawables, remote images or text and adds them to
 * a sticker view, and turns a flat list of points into a bounding rectangle. The add helpers check
 * their inputs first and catch exceptions, so a bad input or a failure in the view skips the
 * sticker instead of crashing the caller. The remote path signs a URL, loads it with Glide and
 * adds the result as a bottom sticker once loading ends. The text overloads chain down to one
 * method, filling in white, the default typeface and alpha 255 as defaults.
 */
package tai.profile.picture.view.stickers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.click.oss.OssManager;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class StickerUtils {

    /**
     * Called when addBottomSticker ends, whether or not a sticker was added, so a caller can wait
     * on it before going on.
     */
    public interface AddStickerListener {
        void onFinish();
    }

    /**
     * Every exit calls onFinish exactly once: the early returns, load success, load failure and
     * any exception; onLoadCleared does not call it, so a cleared request never signals.
     */
    public static void addBottomSticker(final StickerNewView stickerView, String resName, final AddStickerListener listener) {
        try {
            if (TextUtils.isEmpty(resName) || stickerView == null || stickerView.getContext() == null) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            // The resource name is appended to a fixed folder prefix before signing; an empty
            // signed URL ends the call early, still notifying the listener.
            String url = OssManager.getInstance().getSignedUrl("image/照片处理工具-服饰/" + resName);
            if (TextUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }

            // Glide ties the request to the view's lifecycle, so the callbacks below run later, on
            // completion, not inside this call.
            Glide.with(stickerView)
                    .load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource,
                        Transition<? super Drawable> transition) {

                    // The loaded drawable is wrapped as is and goes to the bottom layer of the
                    // view rather than the normal sticker stack.
                    stickerView.addBottomSticker(new DrawableSticker(resource));

                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFinish();
            }
        }
    }


    /**
     * A resource id of 0 or less, a null view or context, or a missing drawable adds nothing;
     * alpha is set on the drawable itself, in Drawable's 0 to 255 range, before it is wrapped.
     */
    public static void addSticker(StickerView stickerView, int resId, int alpha) {
        try {
            if (resId > 0 && stickerView != null && stickerView.getContext() != null) {
                Drawable drawable = ContextCompat.getDrawable(stickerView.getContext(), resId);
                if (drawable == null) {
                    return;
                }
                drawable.setAlpha(alpha);
                DrawableSticker sticker = new DrawableSticker(drawable);
                stickerView.addSticker(sticker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSticker(StickerView stickerView, int resId, AddDrawableStickerCallBack callBack) {
        try {
            if (resId > 0 && stickerView != null && stickerView.getContext() != null) {
                Drawable drawable = ContextCompat.getDrawable(stickerView.getContext(), resId);
                if (drawable == null) {
                    return;
                }
                DrawableSticker sticker = new DrawableSticker(drawable);
                // The callback gets the sticker before it is added to the view, so it can change
                // the sticker first.
                if (null != callBack) {
                    callBack.addDrawable(sticker);
                }
                stickerView.addSticker(sticker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the add helpers, this neither checks for a null view nor catches exceptions, and it
     * does not add the sticker; it returns null only when the drawable cannot be found.
     */
    public static DrawableSticker createDrawableSticker(StickerView stickerView, int resId) {
        Drawable drawable = ContextCompat.getDrawable(stickerView.getContext(), resId);
        if (drawable == null) {
            return null;
        }
        return new DrawableSticker(drawable);
    }


    public static void addSticker(StickerView stickerView, Drawable drawable) {
        try {
            if (drawable != null && stickerView != null && stickerView.getContext() != null) {
                stickerView.addSticker(new DrawableSticker(drawable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TextSticker addTextSticker(StickerView stickerView, final String text) {
        int color = Color.WHITE;
        return addTextSticker(stickerView, text, color);
    }

    public static TextSticker addTextSticker(StickerView stickerView, final String text, int color) {
        return addTextSticker(stickerView, text, color, Typeface.DEFAULT);
    }

    public static TextSticker addTextSticker(StickerView stickerView, final String text, int color, Typeface typeface) {
        return addTextSticker(stickerView, text, color, typeface, 255);
    }

    public static TextSticker addTextSticker(StickerView stickerView, final String text, int color, int alpha) {
        return addTextSticker(stickerView, text, color, Typeface.DEFAULT, alpha);
    }

    /**
     * Returns the added sticker, or null for empty text, a missing view or context, or any
     * exception thrown while building or adding it.
     */
    public static TextSticker addTextSticker(StickerView stickerView, final String text, int color, Typeface typeface, int alpha) {
        try {

            if (TextUtils.isEmpty(text) || stickerView == null || stickerView.getContext() == null) {
                return null;
            }
            TextSticker textSticker = new TextSticker(stickerView.getContext());
            textSticker.setText(text);
            textSticker.setTextColor(color);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.setTypeface(typeface);
            textSticker.setAlpha(alpha);
            // Runs after text, typeface and alignment are set so the size is fitted to the final
            // content.
            textSticker.resizeText();
            stickerView.addSticker(textSticker);
            return textSticker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface AddDrawableStickerCallBack {
        void addDrawable(DrawableSticker drawableSticker);
    }

    /**
     * Reads the array as x,y pairs and returns their bounding box, ignoring a trailing odd value;
     * each coordinate is first rounded to one decimal, so 12.34 becomes 12.3 and 12.36 becomes
     * 12.4. With no pairs, the infinite start values stay and sort swaps them, giving left and top
     * at negative infinity and right and bottom at positive infinity.
     */
    public static RectF trapToRect(float[] array) {
        RectF r = new RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1, length = array.length; i < length; i += 2) {
            float x = array[i - 1];
            float y = array[i];
            x = Math.round(x * 10) / 10f; // Round to one decimal place
            y = Math.round(y * 10) / 10f;
            r.left = Math.min(x, r.left);
            r.top = Math.min(y, r.top);
            r.right = Math.max(x, r.right);
            r.bottom = Math.max(y, r.bottom);
        }
        r.sort();
        return r;
    }
}
