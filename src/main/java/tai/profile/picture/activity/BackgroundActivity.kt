/*
 * Lets the user pick a photo, requests its extracted foreground, and shows that subject over a
 * chosen solid or gradient background, with an eraser editor and a hold-to-view original. A picked
 * image goes through doImg, and a reopened record goes through the "record" extra in init. Both
 * paths end in showImage, which sizes and fills the edit area, and saveEditResult, which writes
 * the subject to a cached JPEG. editRecord is the state shared by every step: the preview screen
 * receives its savePath, and a confirmed preview or either save button stamps and persists it
 * before finishing.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import kotlinx.android.synthetic.main.activity_background.*
import ui.adapter.BackgroundAdapter
import core.common.util.baidu.BaiduImageUtils
import core.common.util.baidu.ResultCallback
import ads.app.ui.dialog.LoadingDialog
import app.seg.core.api.singleClick
import app.auth.login.AccountManager
import app.click.FileUtils
import app.click.ImageUtils
import app.seg.core.api.util.RequestDebouncer
import org.jetbrains.anko.startActivity
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.baidu.entity.BaiduApiModel
import tai.profile.picture.entity.Background
import tai.profile.picture.entity.EditRecord
import kotlin.concurrent.thread

@SuppressLint("All")
class BackgroundActivity : BaseActivity() {

    /**
     * A null context is skipped by the safe call, so nothing starts.
     */
    companion object Launcher {
        fun start(ctx: Context?) {
            ctx?.startActivity<BackgroundActivity>()
        }
    }

    /**
     * Registered in init, before the activity starts, as the activity result API requires.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var mBackgroundAdapter: BackgroundAdapter

    /**
     * Size of fl_edit captured at its first layout, used as the bounding box for every later fit.
     */
    private lateinit var mShowSize: Size

    /**
     * Holds the original path (img), the extracted PNG (bodyPath) and the latest cached JPEG
     * (savePath). It is filled by doImg or the incoming record and persisted by saveRecord.
     */
    private val editRecord = EditRecord()

    override fun getLayoutId() = R.layout.activity_background

    override fun init() {
        topBar.setTitle("照片更换底色")
        topBar.addLeftBackImageButton().singleClick({ finish() })
        // Only RESULT_OK from the preview saves and closes; any other result leaves the editor
        // open.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                saveRecord()
                finish()
            }
        }
        topBar.addRightTextButton("预览", R.id.act_background_preview).singleClick({
            // Sends whatever savePath saveEditResult last stored.
            resultLauncher?.launch(Intent(context, PreviewActivity::class.java).putExtra("to_preview", editRecord.savePath))
        })
        initImagePicker()
        bindEditorListeners()
        // the original image is shown only while the button is held down
        qib_review.setOnTouchListener { _, motionEvent ->
            iv_original.visibility = if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) View.GONE else View.VISIBLE
            // Returning false leaves the event unconsumed, so the button still handles its own
            // pressed state and clicks.
            false
        }
        initColorPicker()
        bindSaveButtons()

        // When reopening a saved record, the original image's dimensions drive the layout, while
        // the subject bitmap comes from bodyPath; a fresh cached JPEG is then written.
        val local = getParcelableExtra<EditRecord>("record")
        if (local != null) {
            editRecord.img = local.img
            editRecord.bodyPath = local.bodyPath
            val size = MediaUtils.getImageSize(local.img)
            val mediaModel = MediaModel()
            mediaModel.path = local.img
            mediaModel.width = size.width
            mediaModel.height = size.height
            val bitmap = ImageUtils.loadRotatedBitmap(local.bodyPath)
            showImage(mediaModel, bitmap, local.bodyPath)
            saveEditResult(bitmap)
        }
    }

    private fun bindEditorListeners() {
        // Consuming every event keeps the eraser view receiving the rest of the gesture's move and
        // up events.
        eraser_image.setOnTouchListener { _, event ->
            eraser_image.onTouch(event)
            return@setOnTouchListener true
        }
        qib_eraser.singleClick({ eraser_image.openEditor() })
        // The callback's flag switches undo and reset between selected and unselected together.
        eraser_image.setDrawCallBack { b ->
            qib_undo.isSelected = b
            qib_reset.isSelected = b
        }
        sb_size.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label and brush size both derive from progress: progress 0 shows "+1" with
                // size 5, and progress 20 shows "+21" with size 25.
                tv_size.text = "+${progress + 1}"
                eraser_image.setSize((5 + progress).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        qib_undo.singleClick({ eraser_image.undo() })
        qib_reset.singleClick({ eraser_image.reset() })
        qib_close.singleClick({ eraser_image.closeEditor() })
        qib_sure.singleClick({ eraser_image.applyState() })
    }

    private fun initImagePicker() {
        // Cancelled picks are ignored, and only the first chosen item is processed.
        val imagePicker = registerForActivityResult(MediaPickerContract()) {
            if (it.isPicker) {
                doImg(it.getFirst())
            }
        }
        iv_upload_img.singleClick({ imagePicker.launch(MediaPickerParameter()) })
        qtv_change_img.paint.isUnderlineText = true
        qtv_change_img.singleClick({ imagePicker.launch(MediaPickerParameter()) })
    }

    private fun doImg(item: MediaModel) {
        val load = LoadingDialog(context, "正在提取主体中···")
        load.show()

        // Decoding the base64 foreground and writing the PNG happen off the main thread. View
        // updates are posted back with runOnUiThread, and the loading dialog is dismissed on both
        // success and error.
        BaiduImageUtils.requestForeground(item.path, object : ResultCallback<BaiduApiModel> {
            override fun onSuccess(result: BaiduApiModel) {
                thread {
                    val image = ImageUtils.decodeBase64Bitmap(result.foreground)
                    val bodyPath = ImageUtils.saveBitmapAsPng(context, image, App.getContext().cachePhotoPath)
                    editRecord.img = item.path
                    editRecord.bodyPath = bodyPath
                    runOnUiThread {
                        load.dismiss()
                        showImage(item, image, bodyPath)
                        saveEditResult(image)
                    }
                }
            }

            override fun onError(msg: String) {
                runOnUiThread {
                    load.dismiss()
                    showAutoDismissDialogFail(topBar, msg)
                }
            }
        })
    }

    /**
     * Swaps the upload prompt for the editing controls and shows the watermark for non-VIP users.
     */
    private fun showImage(item: MediaModel, image: Bitmap, path: String) {
        iv_upload_img.visibility = View.GONE
        qtv_change_img.visibility = View.VISIBLE
        qib_eraser.visibility = View.VISIBLE
        qib_review.visibility = View.VISIBLE
        fl_edit.visibility = View.VISIBLE
        if (!AccountManager.getInstance().isVip()) {
            iv_watermark.visibility = View.VISIBLE
        }
        // The first call measures fl_edit after layout via post. Later calls reuse that size,
        // because updateLayoutSize has since shrunk fl_edit to the image's shape and a new
        // measurement would shrink the box too.
        if (this::mShowSize.isInitialized) {
            updateLayoutSize(item.width, item.height)
            eraser_image.setBitmap(image, true)
            Glide.with(context).load(path).into(iv_original)
        } else {
            fl_edit.post {
                mShowSize = Size(fl_edit.width, fl_edit.height)
                updateLayoutSize(item.width, item.height)
                eraser_image.setBitmap(image, true)
                Glide.with(context).load(path).into(iv_original)
            }
        }
    }

    private fun saveEditResult(image: Bitmap) {
        // Removes the previous cached JPEG so each new result replaces it instead of piling up.
        if (editRecord.savePath.isNotEmpty()) {
            FileUtils.deleteFile(editRecord.savePath)
        }

        val path = ImageUtils.saveJpegToDir(context, image, App.getContext().cachePhotoPath)
        editRecord.savePath = path
    }

    private fun bindSaveButtons() {
        cl_btn_save.singleClick({
            saveRecord()
            finish()
        })
        cl_btn_save_vip.singleClick({
            saveRecord()
            finish()
        })
    }

    private fun initColorPicker() {
        // This listener reads mBackgroundAdapter, which is assigned below before any user can
        // change the checked group. Switching groups loads that palette, selects its first entry
        // and repaints.
        rg_color.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_base -> {
                    mBackgroundAdapter.setList(Background.loadBase())
                }
                R.id.rb_candy -> {
                    mBackgroundAdapter.setList(Background.loadCandy())
                }
                R.id.rb_senior -> {
                    mBackgroundAdapter.setList(Background.loadSenior())
                }
            }
            mBackgroundAdapter.selectPosition(0)
            updateBackground()
        }
        mBackgroundAdapter = BackgroundAdapter()
        mBackgroundAdapter.setOnItemClickListener { _, _, position ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }

            if (mBackgroundAdapter.selectPosition(position)) {
                updateBackground()
            }
        }

        recycler_color.layoutManager = GridLayoutManager(context, 6)
        // The cast expects the default SimpleItemAnimator. Turning off change animations rebinds
        // the selected item without a cross-fade.
        val itemAnimator = recycler_color.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        recycler_color.adapter = mBackgroundAdapter

        // Paints whatever the adapter reports as selected; updateBackground returns early if
        // nothing is selected.
        updateBackground()
    }

    private fun updateBackground() {
        val color = mBackgroundAdapter.getSelectedItem() ?: return
        // More than one color becomes a top-to-bottom gradient; a single color is set as a solid
        // fill.
        if (color.colors.size > 1) {
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color.colors)
            v_background.background = gradientDrawable
        } else {
            v_background.setBackgroundColor(color.colors[0])
        }
    }

    // fits the edit area into mShowSize while keeping the image's aspect ratio
    private fun updateLayoutSize(width: Int, height: Int) {
        val layoutParams = fl_edit.layoutParams

        // A wider image fills the box width: 1000x500 (ratio 2.0) in an 800x1000 box (ratio 0.8)
        // becomes 800x400. A taller one fills the height: 500x1000 (0.5) in 800x600 (1.33) becomes
        // 300x600.
        val proportion = width.toFloat() / height
        if (proportion > mShowSize.width.toFloat() / mShowSize.height) {
            layoutParams.width = mShowSize.width
            layoutParams.height = (mShowSize.width / proportion).toInt()
        } else {
            layoutParams.width = (proportion * mShowSize.height).toInt()
            layoutParams.height = mShowSize.height
        }
        fl_edit.layoutParams = layoutParams
    }

    /**
     * Stamps the current time and type 3 before saving, so both save buttons and a confirmed
     * preview store identical metadata.
     */
    private fun saveRecord() {
        editRecord.saveTime = System.currentTimeMillis()
        editRecord.type = 3
        editRecord.save()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so VIP status gained while another screen was open hides the
        // watermark, its notice and the VIP save button on return.
        if (AccountManager.getInstance().isVip()) {
            tv_has_watermark.visibility = View.GONE
            cl_btn_save_vip.visibility = View.GONE
            iv_watermark.visibility = View.GONE
        }
    }
}
