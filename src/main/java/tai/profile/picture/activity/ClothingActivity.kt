/*
 * Lets the user load a body photo, lay one clothing sticker over it from a horizontal list
 * filtered by man, woman or child, and then capture the composed edit frame as an image. A photo
 * comes from the "record" extra or from the media picker, and either path ends in refreshViews,
 * which fits the edit frame to the photo's aspect ratio and loads the photo. While the upload
 * placeholder is visible, no photo is loaded, so preview, item clicks and both save buttons do
 * nothing. Preview and save each capture the frame on a worker thread, write JPEGs, then on the UI
 * thread store the record and finish.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.entity.EditRecord
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.view.stickers.StickerNewView
import tai.profile.picture.view.stickers.StickerUtils
import ui.adapter.GenderAdapter
import ads.app.ui.dialog.LoadingDialog
import app.auth.login.AccountManager
import app.click.AppUtils
import app.click.FileUtils
import app.click.ImageUtils
import app.seg.core.api.singleClick
import app.seg.core.api.util.RequestDebouncer

/**
 * 智能换装
 */
@SuppressLint("All")
class ClothingActivity : BaseActivity() {
    // 要处理的照片
    private lateinit var mImg: MediaModel
    /**
     * The edit frame's size, measured once after its first layout and then used as the bounding
     * box for every photo that is loaded later.
     */
    private lateinit var mShowSize: Size
    private lateinit var mTurnPreview: ActivityResultLauncher<Intent>
    private lateinit var mClothingAdapter: GenderAdapter
    /**
     * The clothing pair last applied, where 0 to "" means nothing has been chosen yet; it is kept
     * so the same item can be selected again after a gender switch.
     */
    private var selectedItem: Pair<Int, String> = 0 to ""

    /**
     * Collects bodyPath and savePath across the session; saveRecord stamps it and persists it.
     */
    private val editRecord = EditRecord()

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("智能换装")
        topBar.addLeftBackImageButton().singleClick({ finish() }, 200L)
        // Registered during init so it exists before the activity starts; an OK result from the
        // comparison screen saves the record and closes this screen.
        mTurnPreview = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                saveRecord()
                finish()
            }
        }
        topBar.addRightTextButton("预览", R.id.quick_preview).singleClick({
            if (findViewById<android.widget.ImageView>(R.id.iv_upload_img).visibility == View.VISIBLE) return@singleClick
            val loadingDialog = LoadingDialog(context, "正在换职业装中···")
            loadingDialog.show()
            // Two files are written: a temp JPEG that the comparison screen shows beside the
            // original, and a copy in cachePhotoPath through saveBitmap, which becomes the
            // record's savePath.
            thread {
                val bitmap = ImageUtils.captureView(findViewById(R.id.fl_edit))
                val newPath =
                    ImageUtils.saveJpegToDir(context, bitmap, App.getContext().cacheTempPath)
                saveBitmap(bitmap)
                runOnUiThread {
                    loadingDialog.dismiss()
                    mTurnPreview.launch(
                        PreviewComparisonActivity.Launcher.createIntent(
                            context, mImg.path, newPath
                        )
                    )
                }
            }
        }, 200L)

        bindPicker()
        // Pressing and holding this button hides the stickers to show the bare photo, and release
        // or cancel shows them again; returning false lets the button still handle the touch.
        findViewById<QMUIAlphaImageButton>(R.id.qib_review).setOnTouchListener { _, event ->
            findViewById<StickerNewView>(R.id.sticker_view).visibility =
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) View.VISIBLE else View.GONE
            return@setOnTouchListener false
        }

        initRecycler()
        initSaveButtons()

        //加载实体对象
        val record: EditRecord? = getParcelableExtra("record")
        // The record's bodyPath becomes the displayed path, while its width and height are read
        // from the record's img.
        record?.let {
            editRecord.bodyPath = it.bodyPath
            val imgPair = MediaUtils.getImageSize(it.img)
            mImg = MediaModel().apply {
                path = it.bodyPath
                width = imgPair.width
                height = imgPair.height
            }
            refreshViews()
        }
    }

    private fun initRecycler() {
        // After the list changes gender, the previously chosen pair is looked up in the new list
        // and selected again; the list scrolls only when that lookup gives a position of zero or
        // more.
        findViewById<RadioGroup>(R.id.rg_clothing).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_man -> mClothingAdapter.setGender("man")
                R.id.rb_woman -> mClothingAdapter.setGender("woman")
                R.id.rb_child -> mClothingAdapter.setGender("child")
            }
            //更新重置选中项
            mClothingAdapter.selectPosition(mClothingAdapter.getItemPosition(selectedItem))
            if (mClothingAdapter.selectedPosition >= 0) findViewById<RecyclerView>(R.id.recycler_clothing).scrollToPosition(
                mClothingAdapter.selectedPosition
            )
        }
        mClothingAdapter = GenderAdapter()
        mClothingAdapter.setOnItemClickListener { _, _, position ->
            if (RequestDebouncer.isFastClick()) return@setOnItemClickListener
            if (findViewById<android.widget.ImageView>(R.id.iv_upload_img).visibility == View.VISIBLE) return@setOnItemClickListener
            // The sticker is replaced only when selectPosition returns true; all stickers are
            // removed first so one garment shows at a time, and the progress dialog stays up until
            // the sticker callback runs.
            if (mClothingAdapter.selectPosition(position)) {
                selectedItem = mClothingAdapter.getItem(position)
                findViewById<StickerNewView>(R.id.sticker_view).removeAllStickers()
                showEmptyProgress()
                StickerUtils.addBottomSticker(
                    findViewById<StickerNewView>(R.id.sticker_view),
                    selectedItem.second
                ) {
                    dismissProgressDialog()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_clothing).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mClothingAdapter
        }
        // The list opens on "woman"; this call does not go through the radio listener, so no
        // reselection or scroll happens here.
        mClothingAdapter.setGender("woman")
    }

    private fun refreshViews() {
        findViewById<android.widget.ImageView>(R.id.iv_upload_img).visibility = View.GONE
        findViewById<QMUIAlphaTextView>(R.id.qtv_change_img).visibility = View.VISIBLE
        findViewById<QMUIAlphaImageButton>(R.id.qib_review).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_edit).visibility = View.VISIBLE
        findViewById<StickerNewView>(R.id.sticker_view).removeAllStickers()
        //Vip直接隐藏元素
        if (!AccountManager.getInstance().isVip()) {
            findViewById<ImageView>(R.id.iv_watermark).visibility = View.VISIBLE
        }
        // On the first call the frame has not been measured yet, so post waits until after layout,
        // when the now-visible frame reports real width and height; later calls reuse the stored
        // size.
        if (::mShowSize.isInitialized) {
            adjustEditSize(mImg.width, mImg.height)
            Glide.with(context).load(mImg.path).into(findViewById(R.id.iv_image))
        } else {
            findViewById<FrameLayout>(R.id.fl_edit).post {
                mShowSize = Size(
                    findViewById<FrameLayout>(R.id.fl_edit).width,
                    findViewById<FrameLayout>(R.id.fl_edit).height
                )
                adjustEditSize(mImg.width, mImg.height)
                Glide.with(context).load(mImg.path).into(findViewById(R.id.iv_image))
            }
        }
    }

    /**
     * Fits the photo's ratio inside mShowSize. Example: with a 1000x1500 box (ratio 0.667), a
     * 4000x3000 photo (1.333) gives 1000x750, and a 3000x6000 photo (0.5) gives 750x1500.
     */
    private fun adjustEditSize(inWidth: Int, inHeight: Int) {
        val params = findViewById<FrameLayout>(R.id.fl_edit).layoutParams
        val whRatio = inWidth.toFloat() / inHeight.toFloat()
        if (whRatio > mShowSize.width.toFloat() / mShowSize.height.toFloat()) {
            params.width = mShowSize.width
            params.height = (mShowSize.width / whRatio).toInt()
        } else {
            params.width = (mShowSize.height * whRatio).toInt()
            params.height = mShowSize.height
        }
        findViewById<FrameLayout>(R.id.fl_edit).layoutParams = params
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // Deletes the earlier capture so repeated previews or saves leave one file; an empty
        // savePath means nothing has been captured yet.
        if (editRecord.savePath.isNotEmpty()) FileUtils.deleteFile(editRecord.savePath)
        editRecord.savePath =
            ImageUtils.saveJpegToDir(context, bitmap, App.getContext().cachePhotoPath)
    }

    private fun initSaveButtons() {
        findViewById<ConstraintLayout>(R.id.cl_btn_save).singleClick({
            if (findViewById<android.widget.ImageView>(R.id.iv_upload_img).visibility == View.VISIBLE) return@singleClick
            val dialog = LoadingDialog(context, "正在换职业装中···")
            dialog.show()
            thread {
                val bitmap = ImageUtils.captureView(findViewById(R.id.fl_edit))
                saveBitmap(bitmap)
                // While the watermark notice is shown, the gallery copy is compressed first; when
                // the notice is hidden, the full bitmap is saved.
                if (findViewById<TextView>(R.id.tv_has_watermark).visibility == View.VISIBLE) ImageUtils.saveJpegToImgPath(
                    context, ImageUtils.compressBitmap(bitmap)
                )
                else ImageUtils.saveJpegToImgPath(context, bitmap)
                runOnUiThread {
                    dialog.dismiss()
                    Toast.makeText(this@ClothingActivity, "已成功保存到手机", Toast.LENGTH_SHORT).show()
                    // Marks success for the caller before the record is saved and the screen
                    // closes.
                    setResult(Activity.RESULT_OK)
                    saveRecord()
                    finish()
                }
            }
        }, 200L)
        // This button opens the VIP center only after a photo is loaded.
        findViewById<ConstraintLayout>(R.id.cl_btn_save_vip).singleClick({
            if (findViewById<android.widget.ImageView>(R.id.iv_upload_img).visibility == View.VISIBLE) return@singleClick
            VipCenterActivity.start(context)
        }, 200L)
    }

    // 编辑完成保存记录
    private fun saveRecord() {
        editRecord.saveTime = System.currentTimeMillis()
        // Every record saved from this screen gets type 4.
        editRecord.type = 4
        editRecord.save()
    }

    // 初始化照片选择框架
    private fun bindPicker() {
        val pickerLauncher = registerForActivityResult(
            MediaPickerContract()
        ) {
            // Only a real pick counts; the first chosen item sets both the record's bodyPath and
            // the displayed image.
            if (it.isPicker) {
                // 获取所选的第一张照片
                editRecord.bodyPath = it.getFirstPath()
                mImg = it.first
                refreshViews()
            }
        }
        findViewById<android.widget.ImageView>(R.id.iv_upload_img).singleClick({
            pickerLauncher.launch(
                AppUtils.createPickerParameter(4097)
            )
        }, 200L)
        findViewById<QMUIAlphaTextView>(R.id.qtv_change_img).apply {
            // Underlines the "change photo" text so it reads as a link.
            paint.isUnderlineText = true
            singleClick({
                pickerLauncher.launch(
                    AppUtils.createPickerParameter(4097)
                )
            }, 200L)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_clothing

    companion object {
        fun start(context: Context?) {
            // A null context is silently ignored.
            if (context != null) {
                context.startActivity<ClothingActivity>()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a return from the VIP center after upgrading hides the
        // watermark, its notice and the VIP save button; for non-VIP users the watermark is made
        // visible in refreshViews.
        if (AccountManager.getInstance().isVip()) {
            findViewById<TextView>(R.id.tv_has_watermark).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_btn_save_vip).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_watermark).visibility = View.GONE
        }
    }

}
