/*
 * Closes the BackgroundActivity when the target view is tapped, using the same ClickUtils throttle
 * as the eraser toggle: a tap counts only if the interval since the view's last accepted click has
 * passed or the view is Checkable.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import app.common.common.click.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class FinishClickListener(
    private val targetView: View,
    private val clickInterval: Long,
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (now - ClickUtils.getLastClickTime(targetView) > clickInterval
            || targetView is Checkable
        ) {
            ClickUtils.setLastClickTime(targetView, now)
            targetView as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
