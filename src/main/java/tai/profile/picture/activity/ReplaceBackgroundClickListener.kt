/*
 * Starts background replacement when the button is clicked and the upload placeholder is hidden. A
 * loading dialog is shown on the calling thread, then the work runs on a new thread through
 * ReplaceBackgroundCallback.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import app.base.common.click.ClickThrottle
import app.base.common.dialog.LoadingDialog
import kotlin.concurrent.thread
import tai.profile.picture.R

class ReplaceBackgroundClickListener(
    private val target: View, 
    private val delayMillis: Long, 
    private val activity: BackgroundActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - ClickThrottle.getLastClickTime(target) > delayMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            (target as Button)
            val imageView = activity.findViewById<ImageView>(R.id.iv_upload_img)
            // Nothing happens while the upload placeholder is still shown
            if (imageView.visibility != View.VISIBLE) {
                val loadingDialog = LoadingDialog(BackgroundActivity.getContextOf(activity), "正在替换背景中···")
                // The dialog is shown before the thread starts, so it stays up for the whole run.
                loadingDialog.show()
                // This method keeps no reference to the dialog. The callback receives it and is
                // its only holder after this returns.
                thread(block = ReplaceBackgroundCallback(activity, loadingDialog))
            }
        }
    }
}
