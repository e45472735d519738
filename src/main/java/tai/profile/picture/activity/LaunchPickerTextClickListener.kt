/*
 * Does the same work as the image-based picker listener, but for a text view: a throttled click
 * calls launch on the launcher with the picker parameter built from 4097.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import app.click.AppUtils
import app.base.common.click.ClickThrottle
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import i32CwHu104i32CwHufa4u104.Dukdgcu100Dukdgcu42du100.FHiQx2u105FHiQx2u1a2u105.n0eCYXu101n0eCYXu102u101

class LaunchPickerTextClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val launcher: n0eCYXu101n0eCYXu102u101
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A Checkable target passes on every click, but its time is still recorded.
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as QMUIAlphaTextView)
            launcher.launch(AppUtils.createPickerParameter(4097))
        }
    }
}
