/*
 * Shows an original image beside its processed version and saves the processed result. init reads
 * both paths and the format flag from the launch intent, then loads the two images and wires the
 * buttons, finishing at once if either path is missing. Saving runs on a background thread and
 * branches on whether the watermark notice is visible. onResume hides that notice and reloads the
 * processed image without the watermark transformation once the account is VIP. The path fields
 * are set once in init and read by every later step.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.utils.MediaUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.activity_preview_comparison.*
import ads.app.ui.dialog.LoadingDialog
import app.auth.login.AccountManager
import app.click.FileUtils
import app.click.ImageUtils
import app.seg.core.api.singleClick
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.view.WatermarkTransformation
import tai.profile.picture.view.gif.GifMake
import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class PreviewComparisonActivity : BaseActivity() {

    private var path = ""
    private var newPath = ""
    /**
     * Set from the edit_format extra; in the watermarked save branch it routes to saveImage, which
     * re-encodes the original path instead of newPath.
     */
    private var editFormat = false

    companion object Launcher {

        /**
         * 创建启动 [PreviewComparisonActivity] 的 [Intent]。
         *
         * @param path       原图路径
         * @param newPath    处理后路径
         * @param editFormat 是否为"改格式"流程（保存时可走 [saveImage]）
         */
        fun createIntent(
            context: Context,
            path: String,
            newPath: String,
            editFormat: Boolean = false
        ): Intent {
            // These extra keys must match the ones init reads, or init sees empty paths and
            // finishes.
            return Intent(context, PreviewComparisonActivity::class.java).apply {
                putExtra("path", path)
                putExtra("new_path", newPath)
                putExtra("edit_format", editFormat)
            }
        }

    }

    override fun getLayoutId() = R.layout.activity_preview_comparison

    override fun init() {
        // Falling back to the empty default turns a missing extra into an empty string, so the
        // single check below covers both cases.
        path = intent.getStringExtra("path") ?: path
        newPath = intent.getStringExtra("new_path") ?: newPath
        if (path.isEmpty() || newPath.isEmpty()) {
            finish()
            return
        }
        editFormat = intent.getBooleanExtra("edit_format", false)
        topBar.setTitle("预览")
        topBar.addLeftBackImageButton().singleClick({
            finish()
        })
        loadImages()
        initButtons()
    }

    /**
     * 同时加载原图（绑定到 [R.id.iv_before]）和处理后图（带 [WatermarkTransformation]，
     * 绑定到 [R.id.iv_after]），并显示分辨率和文件大小。
     */
    private fun loadImages() {
        // A CustomTarget with no size arguments requests the original size, so the width and
        // height shown come from the decoded bitmap, while the size text is read from the file on
        // disk.
        Glide.with(context).asBitmap().load(path)
            .apply(RequestOptions())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    iv_before.setImageBitmap(resource)
                    tv_before_size.text =
                        "${resource.width}x${resource.height}px   ${FileUtils.getFormattedFileSize(path)}"
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        // The processed image passes through WatermarkTransformation, so the preview carries the
        // watermark until onResume reloads it.
        Glide.with(context).asBitmap().load(newPath)
            .transform(WatermarkTransformation())
            .apply(RequestOptions())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    iv_after.setImageBitmap(resource)
                    tv_after_size.text =
                        "${resource.width}x${resource.height}px   ${FileUtils.getFormattedFileSize(newPath)}"
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun initButtons() {
        // 水印提示可见时重新编码保存，否则直接复制处理后的文件
        cl_btn_save.singleClick({
            val loadingDialog = LoadingDialog(context, "正在保存中···")
            loadingDialog.show()
            thread {
                // This view is read from the worker thread as the non-VIP flag. When it is
                // visible, the image is re-encoded through overlayFrame. When it is hidden, the
                // processed file is copied unchanged.
                if (tv_has_watermark.isVisible) {
                    if (editFormat) {
                        saveImage()
                    } else {
                        ImageUtils.saveJpegToImgPath(
                            context,
                            ImageUtils.overlayFrame(ImageUtils.loadRotatedBitmap(newPath))
                        )
                    }
                } else {
                    // The original extension is kept, for example "/x/out.png" becomes imgPath +
                    // "/IMG_<timestamp>.png". With no dot, substringAfterLast returns the whole
                    // path.
                    val imgPath =
                        App.instance.imgPath + "/IMG_" + FileUtils.getTimestampFileName() + "." + newPath.substringAfterLast('.')
                    FileUtils.copyFile(newPath, imgPath)
                    // Registers the copied file with the media store so the gallery can list it.
                    MediaUtils.refreshSystemMedia(context, imgPath)
                }
                // Dialog, toast and finish must run on the main thread. RESULT_OK tells the caller
                // the save completed.
                runOnUiThread {
                    loadingDialog.dismiss()
                    Toast.makeText(this, "已成功保存到手机", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
        cl_btn_save_vip.singleClick({
            VipCenterActivity.start(context)
        })
    }

    override fun onResume() {
        super.onResume()
        // 已是会员时移除水印提示，隐藏会员保存按钮，并重新加载不带水印的处理后图
        if (newPath.isNotEmpty() && tv_has_watermark.isVisible && AccountManager.getInstance().isVip) {
            tv_has_watermark.isVisible = false
            cl_btn_save_vip.isVisible = false
            // Loading straight into iv_after drops WatermarkTransformation. tv_after_size keeps
            // the text from the first load.
            Glide.with(context).asBitmap().load(newPath)
                .apply(RequestOptions())
                .into(iv_after)
        }
    }

    /**
     * 改格式保存：解码原图 [path]，按 [newPath] 的后缀选择编码方式（GIF / BMP / WebP / PNG / JPEG / 默认）保存。
     */
    private fun saveImage() {
        // The original image is decoded here; newPath only decides the output encoding through its
        // extension.
        val bitmap = ImageUtils.loadRotatedBitmap(path)
        when {
            // The case-insensitive match means "A.GIF" takes the GIF branch, while "jpg" and any
            // other extension fall through to the default JPEG save.
            newPath.endsWith("gif", true) ->
                GifMake.createGif(ImageUtils.overlayFrame(bitmap))
            newPath.endsWith("bmp", true) ->
                ImageUtils.saveBmpToImgPath(ImageUtils.overlayFrame(bitmap))
            newPath.endsWith("webp", true) ->
                ImageUtils.saveWebpToImgPath(ImageUtils.overlayFrame(bitmap))
            newPath.endsWith("png", true) ->
                ImageUtils.savePngToImgPath(context, ImageUtils.overlayFrame(bitmap))
            newPath.endsWith("jpeg", true) ->
                ImageUtils.saveJpeg(
                    context, ImageUtils.overlayFrame(bitmap), App.instance.imgPath,
                    ImageUtils.getJpegFileName(),
                )
            else -> ImageUtils.saveJpegToImgPath(context, ImageUtils.overlayFrame(bitmap))
        }
    }

}
