/*
 * Replaces the background of a photo whose path arrives in the "Picture" intent extra. init builds
 * the colour list and calls compressAndUpload, which shrinks files over 4 MB and then sends the
 * image to BodySegService. The success callback decodes the returned cut-out, caches it as a PNG,
 * shows it in show_img and sets isUploaded. The save button checks that flag before calling
 * startProcessing, which captures the composed layout and stores it as a JPEG.
 */
package tai.profile.picture.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.SingleChoiceAdapter
import app.click.AppUtils
import app.click.FileUtils
import app.click.ImageUtils
import app.click.SharedPrefs
import app.seg.core.api.service.BodySegService
import app.seg.core.api.service.SegmentCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_word_view_bg.*
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.view.ImageTouchListener
import java.io.File

class ChangePicBgActivity : AdActivity(), View.OnClickListener {
    /**
     * Assigned only in onSuccess, so it has no value until segmentation succeeds.
     */
    private lateinit var picturePath: String
    /**
     * Becomes true only in onSuccess; the save button calls startProcessing only after that, so a
     * capture never runs before the cut-out is shown.
     */
    private var isUploaded = false

    override fun getLayoutId(): Int {
        return R.layout.activity_word_view_bg
    }

    override fun init() {
        var legacyPath: String = intent.getStringExtra("Picture") ?: ""
        // A missing or empty extra closes the activity before any toolbar, list or upload work is
        // done.
        if (legacyPath.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("换背景").setTextColor(Color.WHITE)
        //左上角返回按钮
        topBar.addLeftImageButton(R.mipmap.back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        //保存
        topBar.addRightTextButton("保存", R.id.reply).apply {
            setTextColor(Color.WHITE)
            setOnClickListener {
                if (isUploaded) startProcessing()
            }
        }
        initColorList()
        compressAndUpload(legacyPath)
        // Each opening that passes the path check increments EditBgCount in the "RecordCount"
        // preferences by one.
        val sharedPrefs = SharedPrefs(context, "RecordCount")
        val count = sharedPrefs.getInt("EditBgCount", 0)
        sharedPrefs.putInt("EditBgCount", count + 1)
    }

    override fun onClick(v: View?) {
        if (!isUploaded) return
    }

    private fun compressAndUpload(path: String) {
        // The network check comes before the progress dialog is shown, so going offline only shows
        // a toast and closes the activity.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络不可用，请连接网络~", Toast.LENGTH_SHORT).show()

            finish()
            return
        }
        var legacyPath = path
        showProgressDialog("处理中，请稍等...")
        //图片大了压缩一下，如果仍然大于4M提示错误
        val file = File(legacyPath)
        // Converts bytes to MiB; for example, 6291456 bytes gives 6.0, which is above 4 and takes
        // the scaling branch.
        val size = file.length() / 1024f / 1024f
        if (size > 4) {
            println("压缩")
            val saveTo = App.getInstance().cachePath + "/" + ImageUtils.getJpgFileName()
            // Writes a copy scaled by 0.8 as JPEG at quality 80 into the cache. If that fails, or
            // the copy is still over 4 MB, the upload is dropped and the activity stays open.
            val result = ImageUtils.saveScaledBitmap(
                legacyPath,
                0.8f,
                Bitmap.CompressFormat.JPEG,
                80,
                saveTo
            )
            if (!result) {
                dismissProgressDialog()
                showAutoDismissDialog(topBar, "图片不能大于4M")
                return
            }
            val compressedFile = File(saveTo)
            val compressedSize = compressedFile.length() / 1024f / 1024f
            if (compressedSize > 4) {
                dismissProgressDialog()
                showAutoDismissDialog(topBar, "图片不能大于4M")
                return
            }
            // Later steps upload the compressed copy, and the file at the original path is left as
            // it was.
            legacyPath = saveTo
        }
        //start upload and process
        BodySegService.segmentAfterTokenFetch(
            this,
            object : SegmentCallback {
                // On failure the message is shown and the activity is closed.
                override fun onFailure(msg: String) {
                    super.onFailure(msg)
                    dismissProgressDialog()
                    showAutoDismissDialog(topBar, msg)
                    finish()
                }

                override fun onSuccess(result: String) {
                    dismissProgressDialog()
                    isUploaded = true
                    // The service returns a base64 image. It is decoded, saved as a PNG under
                    // cacheTempPath, and loaded by Glide at original size; show_img then gets an
                    // ImageTouchListener.
                    val bitmap = ImageUtils.decodeBase64Bitmap(result)
                    val savePath = ImageUtils.saveBitmapAsPng(
                        context, bitmap,
                        App.getInstance().cacheTempPath
                    )
                    picturePath = savePath
                    Glide.with(context)
                        .load(picturePath)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(show_img)
                    ImageTouchListener(show_img)
                }
            },
            legacyPath
        )
    }

    /**
     * 初始化背景颜色列表
     */
    private fun initColorList() {
        rv_bg_img.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val data = AppUtils.getPresetColors()
        val adapter = object : SingleChoiceAdapter<Int, BaseViewHolder>(
            R.layout.item_bg,
            data
        ) {
            override fun convert(helper: BaseViewHolder, color: Int) {
                val position = getItemPosition(color)
                // The check mark appears only on the selected position, and item_gan appears only
                // on the first item.
                helper.setVisible(R.id.itemCheck, position == selectedPosition)
                helper.setBackgroundColor(R.id.item_image, color)
                helper.setVisible(R.id.item_gan, position == 0)
            }
        }
        // Index 0 is preselected in the adapter.
        adapter.selectPosition(0)
        adapter.setOnItemClickListener { _, _, i ->
            if (adapter.selectPosition(i)) {
                // view_bg_img's colour changes only when selectPosition returns true for the
                // tapped index.
                view_bg_img.setBackgroundColor(adapter.getItem(i)!!)
            }
        }
        rv_bg_img.adapter = adapter
    }

    fun startProcessing() {
        showProgressDialog("")
        // The capture and save run on a worker thread. Dismissing the dialog, the toast and finish
        // are posted back with runOnUiThread.
        Thread {
            val open = ImageUtils.captureView(layout_view)
            ImageUtils.saveJpegToImgPath(this, open)
            runOnUiThread {
                dismissProgressDialog()
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        // Deletes the app's documentsPath folder before the base class teardown.
        FileUtils.deleteFolder(App.getInstance().documentsPath)
        super.onDestroy()
    }
}
