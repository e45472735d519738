/*
 * Opens a picker through the given launcher when an image view is clicked, using the same
 * delayMillis throttle as the other click listeners here.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.click.AppUtils
import app.base.common.click.ClickThrottle
import i32CwHu104i32CwHufa4u104.Dukdgcu100Dukdgcu42du100.FHiQx2u105FHiQx2u1a2u105.n0eCYXu101n0eCYXu102u101

class LaunchPickerClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val launcher: n0eCYXu101n0eCYXu102u101
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The throttle keys on target, not on the view passed to onClick, so the two must be the
        // same view for the throttle to apply.
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as ImageView)
            launcher.launch(AppUtils.createPickerParameter(4097))
        }
    }
}
