/*
 * Compresses one picked image. init checks the picked media and shows its size. A seek bar sets
 * the JPEG quality. The start button runs compress on a worker thread, and the result is then
 * opened in a comparison preview. When the preview returns RESULT_OK, this screen closes too, so
 * the launcher registered in init is the only way back from the preview.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ads.app.ui.dialog.LoadingDialog
import app.click.FileUtils
import app.click.ImageUtils
import app.seg.core.api.singleClick
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaModel
import kotlinx.android.synthetic.main.activity_compress.*
import org.jetbrains.anko.startActivity
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.entity.CompressModel
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * 图片压缩：选择压缩质量，压缩后打开对比预览
 */
@SuppressLint("SetTextI18n")
class CompressActivity : BaseActivity() {

    /** 源图片 */
    private lateinit var mModel: CompressModel

    /** 结果调用返回 */
    private lateinit var mTurnPreview: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_compress

    override fun init() {
        val media = intent.getSerializableExtra("media") as? MediaModel
        // A missing extra, a non-media extra or an empty path closes the screen before mModel is
        // assigned, so no later step touches the uninitialised lateinit field.
        if (media == null || media.path.isEmpty()) {
            finish()
            return
        }
        mModel = CompressModel()
        mModel.path = media.path
        mModel.width = media.width
        mModel.height = media.height
        mModel.size = FileUtils.getFormattedFileSize(media.path)
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().singleClick({ finish() })
        Glide.with(context).load(mModel.path).into(iv_image)
        tv_original_size.text = "原图：${mModel.width}x${mModel.height}px   ${mModel.size}"
        tv_quality.text = "压缩质量：${mModel.quality}"
        sb_quality.progress = mModel.quality
        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Quality is kept at 1 or above, so dragging to 0 still stores 1 and shows
                // "压缩质量：1".
                mModel.quality = maxOf(progress, 1)
                tv_quality.text = "压缩质量：${mModel.quality}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // 预览确认保存后关闭页面
        mTurnPreview = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) finish()
        }
        qib_start.singleClick({
            val loadingDialog = LoadingDialog(context, "图片正在压缩中···")
            loadingDialog.show()
            // Decoding and encoding run off the main thread. The dialog dismissal and the launch
            // must therefore go back through runOnUiThread.
            thread {
                val result = compress(mModel)
                runOnUiThread {
                    loadingDialog.dismiss()
                    // The original path and the new file's path go to the preview, so both images
                    // can be compared.
                    mTurnPreview.launch(PreviewComparisonActivity.createIntent(context, mModel.path, result.path))
                }
            }
        })
    }

    /**
     * 按模型的尺寸和质量把源图重新编码为 JPEG，写入缓存目录
     */
    private fun compress(model: CompressModel): CompressModel {
        val bitmap = ImageUtils.loadRotatedBitmap(model.path)
        // Scaling happens only when both stored dimensions are positive and the decoded bitmap
        // differs from them. For example, 1920x1080 stored against a 1080x1920 bitmap is rescaled,
        // while an equal size reuses the bitmap as it is.
        val scaled = if (model.width > 0 && model.height > 0 && (bitmap.width != model.width || bitmap.height != model.height))
            Bitmap.createScaledBitmap(bitmap, model.width, model.height, true) else bitmap
        // Every run writes a new file name in the cache temp folder, so earlier results are not
        // overwritten.
        val out = File(App.getInstance().cacheTempPath, ImageUtils.getJpgFileName())
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, model.quality, it) }
        val result = model.copy(out.absolutePath)
        // The size is measured again from the written file, so the result reports the compressed
        // size, not the original one.
        result.size = FileUtils.getFormattedFileSize(out.absolutePath)
        return result
    }

    companion object {
        fun start(context: Context?, media: MediaModel?) {
            context?.startActivity<CompressActivity>("media" to media)
        }
    }
}
