/*
 * Leaves eraser mode when clicked. It clears the selected state of the undo, reset and eraser
 * buttons, turns erasing off on the eraser image, hides the eraser panel and shows the background
 * panel.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.common.click.ClickThrottle
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import tai.profile.picture.R
import tai.profile.picture.view.EraserImageView

class ResetEditorClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as QMUIAlphaImageButton)
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isSelected = false
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_reset).isSelected = false
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = false
            // setErase(false) runs before isDoErase is read below, so the check sees the flag as
            // it stands after erasing is turned off.
            activity.findViewById<EraserImageView>(R.id.eraser_image).setErase(false)
            activity.findViewById<ConstraintLayout>(R.id.cl_eraser).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.VISIBLE
            if (activity.findViewById<EraserImageView>(R.id.eraser_image).isDoErase) {
                // The view's own bitmap is passed back in with false. Each findViewById call here
                // looks the view up again by id.
                activity.findViewById<EraserImageView>(R.id.eraser_image).setBitmap(activity.findViewById<EraserImageView>(R.id.eraser_image).bitmap, false)
            }
        }
    }
}
