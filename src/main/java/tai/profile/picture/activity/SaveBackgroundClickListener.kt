/*
 * Follows the same flow as the replace-background listener, but is triggered from a
 * ConstraintLayout. Once the upload placeholder is hidden, it shows a loading dialog and runs
 * SaveBackgroundCallback on a new thread with the activity and that dialog.
 */
package tai.profile.picture.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.base.common.click.ClickThrottle
import app.base.common.dialog.LoadingDialog
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.concurrent.thread
import tai.profile.picture.R

class SaveBackgroundClickListener(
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
                // The dialog is built with the context returned by
                // BackgroundActivity.getContextOf. Calling show before starting the thread keeps
                // the dialog up while the callback runs.
                val loadingDialog = LoadingDialog(BackgroundActivity.getContextOf(activity), "正在替换背景中···")
                loadingDialog.show()
                thread(block = SaveBackgroundCallback(activity, loadingDialog))
            }
        }
    }
}
