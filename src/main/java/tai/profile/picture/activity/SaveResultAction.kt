/*
 * Stores a background-removal result for the picked image: result.foreground is decoded into a
 * bitmap, saved as a PNG in the photo cache as the record's body image and again in the temp
 * cache. On the UI thread the loading dialog is closed and onImageReady receives the image, bitmap
 * and temp path.
 */
package tai.profile.picture.activity

import app.click.FileUtils
import app.click.ImageUtils
import app.common.common.dialog.LoadingDialog
import com.doris.media.picker.model.MediaModel
import tai.profile.picture.App
import tai.profile.picture.baidu.entity.BaiduApiModel

class SaveResultAction(
    private val activity: BackgroundActivity,
    private val img: MediaModel,
    private val result: BaiduApiModel,
    private val loadingDialog: LoadingDialog,
) : Function0<Unit> {

    override operator fun invoke() {

        activity.editRecord.img = img.path
        val imgBitmap = ImageUtils.decodeBitmap(result.foreground)
        // An empty bodyPath means no earlier body file exists; otherwise the old file is deleted
        // before its path is overwritten below.
        if (activity.editRecord.bodyPath.isNotEmpty()) {
            FileUtils.deleteFile(activity.editRecord.bodyPath)
        }

        activity.editRecord.bodyPath = ImageUtils.saveBitmapPNG(activity.mContext, imgBitmap, App.instance.cachePhotoPath)

        val tempPath = ImageUtils.saveBitmapPNG(activity.mContext, imgBitmap, App.instance.cacheTempPath)

        activity.runOnUiThread {
            loadingDialog.dismiss()
            activity.onImageReady(img, imgBitmap, tempPath)
        }
    }
}
