/*
 * Exports the edited picture to the device album: the fl_edit frame is captured, shown in the
 * activity, watermarked when tv_has_watermark is visible, and saved. Back on the UI thread the
 * dialog closes, a confirmation toast appears, RESULT_OK is set, the gallery is refreshed and the
 * activity finishes.
 */
package tai.profile.picture.activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.click.ImageUtils
import app.common.common.dialog.LoadingDialog
import tai.profile.picture.R

class SaveToAlbumAction(
    private val activity: BackgroundActivity,
    private val loadingDialog: LoadingDialog,
) : Function0<Unit> {
    override operator fun invoke() {
        var map = ImageUtils.captureView(activity.findViewById<FrameLayout>(R.id.fl_edit))
        activity.showBitmap(map)

        // The watermark follows the label's visibility; the bitmap passed to showBitmap above is
        // always the unmarked capture, since map is reassigned only afterwards.
        if (activity.findViewById<TextView>(R.id.tv_has_watermark).visibility == View.VISIBLE) {
            map = ImageUtils.addWatermark(map)
            ImageUtils.saveToAlbum(activity.mContext, map)
        } else {
            ImageUtils.saveToAlbum(activity.mContext, map)
        }

        activity.runOnUiThread {
            loadingDialog.dismiss()
            val toastHasSave = Toast.makeText(activity, "已成功保存到手机", Toast.LENGTH_SHORT);
            toastHasSave.show();

            activity.setResult(Activity.RESULT_OK)
            activity.refreshGallery()
            activity.finish()
        }
    }
}
