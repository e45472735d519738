package tai.profile.picture.view.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The clothing layer: a clothing sticker sits at the bottom, scaled to the width of the view.
 * Every touch is also handed to the screen's listener, which moves the photo when no sticker is
 * current.
 */
public class StickerNewView extends StickerView {

    public interface MyOnTouchListener {
        void onTouch(MotionEvent event);
    }

    private MyOnTouchListener myOnTouchListener;

    public StickerNewView(Context context) {
        super(context);
    }

    public StickerNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnTouchListener(MyOnTouchListener listener) {
        myOnTouchListener = listener;
    }

    public void addBottomSticker(Sticker sticker) {
        float scale = getWidth() > 0 ? (float) getWidth() / sticker.getWidth() : 1f;
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate(0, getHeight() - sticker.getHeight() * scale);
        stickers.add(sticker);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (myOnTouchListener != null) myOnTouchListener.onTouch(event);
        return handled;
    }
}
