/*
 * A FrameLayout that paints stickers above its children in list order, so later stickers lie on
 * top, and lets the finger drag one. A touch picks the topmost sticker under it, and each move
 * shifts that sticker's matrix by how far the finger went since the previous event. createBitmap
 * renders the same list without the children.
 */
package tai.profile.picture.view.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children; a touched sticker becomes the current one and follows the
 * finger.
 */
public class StickerView extends FrameLayout {
    /**
     * This list sets the drawing order, and subclasses append to it directly.
     */
    protected final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    /**
     * Updated on every event so that each move is measured from the event before it.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addSticker(Sticker sticker) {
        // Centres the sticker: on a 1080-wide view, a 200-wide sticker moves 440 to the right.
        // Before layout the view is 0 wide, so the offset is negative.
        float dx = (getWidth() - sticker.getWidth()) / 2f;
        float dy = (getHeight() - sticker.getHeight()) / 2f;
        sticker.getMatrix().postTranslate(dx, dy);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** The stickers alone, on a transparent bitmap the size of this view. */
    public Bitmap createBitmap() {
        // At least 1x1 because Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker s : stickers) s.draw(canvas);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the children, so they cover them.
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that misses every sticker clears the current one, and later moves then
                // shift nothing.
                currentSticker = null;
                // Searching from the end of the list finds the sticker drawn on top.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        currentSticker = stickers.get(i);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Always consumes the event, so moves keep arriving even when no sticker was hit.
        return true;
    }
}
