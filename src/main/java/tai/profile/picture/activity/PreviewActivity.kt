/*
 * Shows a picture whose file path arrives in the to_preview extra, and on confirm sends it to
 * BodySegService for body segmentation. compressAndUpload first needs a network connection, then
 * rewrites files over 4 MB into a cached JPEG and fails if the copy is still too big. The
 * segmentation result is saved as a PNG, and its path goes back to the caller as the activity
 * result before it closes. A busy dialog stays open from the size check until one of these
 * outcomes.
 */
package tai.profile.picture.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter

import app.click.ImageUtils
import app.click.AppUtils
import app.seg.core.api.service.BodySegService
import app.seg.core.api.service.SegmentCallback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.io.File

import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.util.FuncSwitchUtils
import tai.profile.picture.view.DoingDialog

class PreviewActivity : AdActivity() {
    lateinit var imagePath: String
    override fun getLayoutId(): Int = R.layout.activity_preview

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("预览").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(
            R.mipmap.back_white_icon,
            R.id.topbar_left_change_account_button
        ).setOnClickListener { finish() }
        // The bottom bar is revealed only when the caller passes from_camera as true; otherwise
        // the layout's own visibility stands.
        if (intent.getBooleanExtra("from_camera", false)) {
            findViewById<ConstraintLayout>(R.id.clt_bottom).visibility = View.VISIBLE
        }
        // A missing extra becomes an empty path, which does not exist and ends in the lost-image toast
        // below.
        imagePath = intent.getStringExtra("to_preview") ?: ""
        if (File(imagePath).exists()) {
            Glide.with(context).load(imagePath)
                .transform(FitCenter())
                .into(findViewById<ImageView>(R.id.img))
        } else {
            Toast.makeText(this, "图片丢失", Toast.LENGTH_SHORT).show()

        }
        findViewById<QMUIAlphaImageButton>(R.id.ib_query).setOnClickListener {
            compressAndUpload(imagePath)
        }
        findViewById<QMUIAlphaImageButton>(R.id.ib_cancel).setOnClickListener {
            finish()
        }
    }

    fun compressAndUpload(path: String) {
        var picPath = path
        if (!AppUtils.isNetworkConnected(this@PreviewActivity)) {
            Toast.makeText(this, "网络不可用，请连接网络~", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = DoingDialog(this@PreviewActivity)
        dialog.show()
        // Size is measured in units of 1,048,576 bytes. A 5,242,880-byte file gives 5.0 and is
        // compressed, while exactly 4,194,304 bytes gives 4.0 and is sent as is. A missing file
        // has length 0 and skips this branch.
        if (File(picPath).length() / 1048576F > 4) {
            // 图片大于4M 执行压缩
            println("压缩")
            val savePath = "${App.getContext().getCachePath()}/${ImageUtils.getJpgFileName()}"
            val saveFind = ImageUtils.saveScaledBitmap(
                picPath,
                0.8f,
                Bitmap.CompressFormat.JPEG,
                80,
                savePath
            )
            // A failed save and a copy still over the limit end the same way: the busy dialog
            // closes before the error shows, and nothing is sent.
            if (!saveFind) {
                dialog.dismiss()
                showAutoDismissDialogFail(findViewById(R.id.topBar), "图片不能大于4M")
                return
            } else if (File(savePath).length() / 1048576F > 4) {
                dialog.dismiss()
                showAutoDismissDialogFail(findViewById(R.id.topBar), "图片不能大于4M")
                return
            }
            // From here on the cached JPEG, not the original path, is what gets segmented.
            picPath = savePath
        }
        // Both callbacks close the busy dialog, so it stays open only until the service answers.
        BodySegService.segmentAfterTokenFetch(this, object : SegmentCallback {
            override fun onFailure(msg: String) {
                super.onFailure(msg)
                dialog.dismiss()
                dismissProgressDialog()
                showAutoDismissDialogFail(findViewById(R.id.topBar), msg)
            }

            override fun onSuccess(result: String) {
                dismissProgressDialog()
                // The result string is decoded from Base64 into a bitmap and written as a PNG
                // under the app's image path. That saved path is returned under the key Picture
                // with RESULT_OK.
                val changePath = ImageUtils.saveBitmapAsPng(
                    context,
                    ImageUtils.decodeBase64Bitmap(result),
                    App.getContext().getImgPath()
                )
                dialog.dismiss()
                val intent = Intent()
                intent.putExtra("Picture", changePath)
                setResult(Activity.RESULT_OK, intent)
                //统计
                FuncSwitchUtils.countFuncUse("EditBgCount")
                finish()
            }
        }, picPath)
    }


}
