/*
 * Opens the VIP center through VipCenterActivity.launchIfLoggedIn when the layout is clicked, but
 * only once the click gets past the throttle and the upload placeholder is no longer visible.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.common.click.ClickThrottle
import tai.profile.picture.R
import tai.profile.picture.loginAndVip.ui.VipCenterActivity

class VipLaunchClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as ConstraintLayout)
            val imageView = activity.findViewById<ImageView>(R.id.iv_upload_img)
            // Nothing happens while the upload placeholder is still shown
            if (imageView.visibility != View.VISIBLE) {
                // This listener makes no login check of its own. It only passes the context from
                // BackgroundActivity.getContextOf to launchIfLoggedIn.
                VipCenterActivity.launchIfLoggedIn(BackgroundActivity.getContextOf(activity))
            }
        }
    }
}
