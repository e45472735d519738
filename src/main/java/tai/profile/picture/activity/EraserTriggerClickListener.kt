/*
 * Passes a throttled click on to the activity's eraser toggle button by calling performClick on
 * it, so whatever listener that button has runs as if it were tapped.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import app.base.common.click.ClickThrottle
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import tai.profile.picture.R

class EraserTriggerClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            // The time is stored only for accepted clicks, so dropped clicks never push the window
            // later.
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as QMUIAlphaImageButton)
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).performClick()
        }
    }
}
