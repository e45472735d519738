/*
 * Lays text out with a StaticLayout at the text's measured width and draws it through the
 * sticker's matrix. The layout is built on the first size query or draw and then kept, and
 * setText, setTextAlign and setTypeface do not rebuild it. Call resizeText after those setters so
 * the size and the drawing follow the change.
 */
package tai.profile.picture.view.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker that shows a line of text.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 24 scaled pixels, which follows the user's font-size setting.
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /** Lays the text out at the width it needs. */
    public void resizeText() {
        // The +1 keeps the width above zero, so empty text gets a layout 1 pixel wide.
        int width = (int) Math.ceil(paint.measureText(text)) + 1;
        layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        if (layout == null) resizeText();
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        if (layout == null) resizeText();
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) resizeText();
        canvas.save();
        canvas.concat(matrix);
        layout.draw(canvas);
        canvas.restore();
    }
}
