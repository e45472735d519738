/*
 * Calls undo on the activity's eraser image for each click that gets past the throttle.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import app.base.common.click.ClickThrottle
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import tai.profile.picture.R
import tai.profile.picture.view.EraserImageView

class UndoClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes when more than delayMillis has gone by since the last accepted click on
        // target, or always when target is Checkable.
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as QMUIAlphaImageButton)
            activity.findViewById<EraserImageView>(R.id.eraser_image).undo()
        }
    }
}
