/*
 * Builds a preview by capturing the fl_edit frame as a bitmap, writing it to the app's temp cache
 * and showing it in the activity. It then launches PreviewComparisonActivity through mTurnPreview
 * with the original image path from editRecord and the new temp path.
 */
package tai.profile.picture.activity

import android.widget.FrameLayout
import app.click.ImageUtils
import app.common.common.dialog.LoadingDialog
import tai.profile.picture.App
import tai.profile.picture.R

class PreviewSaveAction(
    private val activity: BackgroundActivity,
    private val loadingDialog: LoadingDialog,
) : Function0<Unit> {
    override operator fun invoke() {

        val bitmap = ImageUtils.captureView(activity.findViewById<FrameLayout>(R.id.fl_edit))
        val tempPath = ImageUtils.saveBitmap(
            activity.mContext,
            bitmap,
            App.instance.cacheTempPath
        )

        activity.showBitmap(bitmap)

        // Dismissing the dialog and launching the activity are posted with runOnUiThread, so they
        // run on the UI thread wherever invoke is called.
        activity.runOnUiThread {
            loadingDialog.dismiss()
            activity.mTurnPreview.launch(
                PreviewComparisonActivity.createIntent(
                    activity.mContext,
                    activity.editRecord.img,
                    tempPath
                )
            )
        }
    }
}
