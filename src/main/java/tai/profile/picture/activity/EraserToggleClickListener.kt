/*
 * Toggles the editor between its background panel and its eraser panel when the eraser button is
 * tapped, throttled through ClickUtils' per-view last-click time. The selected state of qib_eraser
 * is the single flag here: it is flipped first and then read to pick a branch, so the button state
 * and the visible panel stay paired. Every view is looked up on the activity at click time rather
 * than held in a field.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.common.click.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import tai.profile.picture.R
import tai.profile.picture.view.EraserImageView

class EraserToggleClickListener(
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
            // The time is stored only for accepted clicks, so the interval counts from the last
            // handled tap; with an interval of 500 and a handled tap at 1000, a tap at 1400 is
            // dropped and one at 1600 runs.
            ClickUtils.setLastClickTime(targetView, now)
            targetView as QMUIAlphaImageButton
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = !activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected
            if (activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected) {
                // INVISIBLE hides the background panel but keeps its layout space while the eraser
                // panel is shown and erasing is enabled.
                activity.findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.INVISIBLE
                activity.findViewById<ConstraintLayout>(R.id.cl_eraser).visibility = View.VISIBLE
                activity.findViewById<EraserImageView>(R.id.eraser_image).setErase(true)
            } else {
                // On leaving erase mode the eraser image is reset before erasing is turned off,
                // and the eraser panel is collapsed with GONE.
                activity.findViewById<EraserImageView>(R.id.eraser_image).reset()
                activity.findViewById<EraserImageView>(R.id.eraser_image).setErase(false)
                activity.findViewById<ConstraintLayout>(R.id.cl_eraser).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.VISIBLE
            }
        }
    }
}
