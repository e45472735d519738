/*
 * Handles a click by calling reset on the activity's eraser image, after a per-target throttle
 * that drops clicks arriving within delayMillis of the last accepted one.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import app.base.common.click.ClickThrottle
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import tai.profile.picture.R
import tai.profile.picture.view.EraserImageView

class EraserResetClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable targets skip the time test. For example, with delayMillis 500 and the last
        // accepted click at 1000, a click at 1400 is dropped and one at 1600 passes.
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as QMUIAlphaImageButton)
            activity.findViewById<EraserImageView>(R.id.eraser_image).reset()
        }
    }
}
