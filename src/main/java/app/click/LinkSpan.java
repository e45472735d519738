package app.click;

import android.text.style.ClickableSpan;
import android.view.View;

// Clickable span that does nothing when clicked
public class LinkSpan extends ClickableSpan {

    /**
     * Clicking does nothing; the span only gives the text clickable styling.
     */
    @Override
    public void onClick(View widget) {
    }
}
