/*
 * Edits a photo for a chosen ID-photo size. It reads an image path and an IdPhotoModel from the
 * launching Intent and shows the image in an edit frame sized from the model's pixel dimensions.
 * The user can pick a background color, a clothing sticker and two skin filters. Every background
 * or filter change reruns imgBeauty, which decodes the file again from mPath and applies the
 * current levels, so whiteningLevel, beautyLevel, bgColor and selectedClothing hold the edit
 * state. Saving goes checkAndSave to save, or onAdDismissed through showAdIfNeeded and a
 * permission request to save: the shown image is captured, stickers overlaid, scaled to the
 * model's size, filled with bgColor and written on a worker thread.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIVerticalTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.app.base.common.util.permission.PermissionHelper
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing

import ui.adapter.GenderAdapter
import ui.adapter.SingleChoiceAdapter
import app.auth.login.AccountManager
import app.seg.core.api.util.RequestDebouncer
import app.click.FileUtils
import app.click.ImageUtils


import kotlin.concurrent.thread

import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.entity.PhotoEntity
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils
import tai.profile.picture.view.ImageTouchListener
import tai.profile.picture.view.TipsDialog
import tai.profile.picture.view.stickers.StickerNewView
import tai.profile.picture.view.stickers.StickerUtils

class EditActivity : AdActivity(), View.OnClickListener {
    /**
     * Set in init only after the Intent extras pass the check, so every later method relies on
     * init having completed without finishing early.
     */
    private lateinit var mIdPhotoModel: IdPhotoModel
    private lateinit var mPath: String
    /**
     * Zero means whitening is off; onClick sets 400 when the whitening button is selected, and
     * imgBeauty runs the filter only when this or beautyLevel is nonzero.
     */
    private var whiteningLevel = 0
    /**
     * Zero means smoothing is off; onClick sets 10 when the beauty button is selected.
     */
    private var beautyLevel = 0
    private lateinit var mClothingAdapter: GenderAdapter
    /**
     * Receives touches forwarded from the sticker view only while no sticker is current, and
     * recenters the image after the first load.
     */
    private lateinit var mImageTouchListener: ImageTouchListener

    /**
     * Posting to the top bar defers the work to the next main-thread pass after the base class has
     * handled dismissal; the user is then asked about the clothing, and save runs only once
     * write-storage permission is granted.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            showAdIfNeeded {
                PermissionHelper.requestActivityPermissions(this@EditActivity, "用于保存编辑的图片。", object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        save()
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit
    }

    /**
     * Magnification of the edit frame over the model's pixel size, used only when both scaled
     * sides fit inside the frame's current layout size.
     */
    private val scale = 1.5

    @SuppressLint("SetTextI18n")
    override fun init() {
        val path = intent.getStringExtra("path")
        val idPhotoModel: IdPhotoModel? = intent.getParcelableExtra("IdPhotoModel")
        // A null or empty path, or a missing model, closes the screen before any lateinit field is
        // assigned, so nothing below runs without them.
        if (null == path || path.isEmpty() || null == idPhotoModel) {
            finish()
            return
        }
        findViewById<TextView>(R.id.title_tv).text = "规格：" + idPhotoModel.title
        this@EditActivity.mPath = path
        this@EditActivity.mIdPhotoModel = idPhotoModel
        findViewById<QMUIAlphaTextView>(R.id.img_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_dress).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_beauty).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bg).setOnClickListener(this)
        // Labels the frame's top and right edges with the target pixel width and height that save
        // will produce.
        findViewById<TextView>(R.id.tv_top).text = idPhotoModel.electronicWidth.toString() + "px"
        findViewById<QMUIVerticalTextView>(R.id.tv_right).text = idPhotoModel.electronicHeight.toString() + "px"
        // Posted so the frame's layout params are read after the view has been attached and laid
        // out, not during init.
        findViewById<FrameLayout>(R.id.fl_edit).post {
            // 编辑区按比例放大，放不下时使用原始尺寸
            val layoutParams = findViewById<FrameLayout>(R.id.fl_edit).layoutParams
            // Example: a 295×413 model in a frame whose params are 600×800 gives 442.5 and 619.5,
            // both fitting, so the frame becomes 442×619 after truncation; if either side
            // overflowed, the frame would take exactly 295×413.
            if (mIdPhotoModel.electronicWidth * scale > layoutParams.width || mIdPhotoModel.electronicHeight * scale > layoutParams.height) {
                layoutParams.width = mIdPhotoModel.electronicWidth
                layoutParams.height = mIdPhotoModel.electronicHeight
            } else {
                layoutParams.width = (mIdPhotoModel.electronicWidth * scale).toInt()
                layoutParams.height = (mIdPhotoModel.electronicHeight * scale).toInt()
            }
            findViewById<FrameLayout>(R.id.fl_edit).layoutParams = layoutParams
            // Loading the image only after resizing the frame lets the initial centering use the
            // frame's final size.
            imgBeauty(true)
        }

        // Must run before any other use of mClothingAdapter, since it creates the adapter and then
        // triggers selectGender through a click.
        initClothingList()

        // 图片触摸
        mImageTouchListener = ImageTouchListener(findViewById<ImageView>(R.id.image_view))
        // A current sticker takes the gesture itself; only when none is current is the event
        // passed on to move the photo underneath.
        findViewById<StickerNewView>(R.id.sticker_view).setMyOnTouchListener { event ->
            if (null == findViewById<StickerNewView>(R.id.sticker_view).currentSticker) {
                mImageTouchListener.onTouch(findViewById<ImageView>(R.id.image_view), event)
            }
        }
        findViewById<AppCompatImageButton>(R.id.iv2_beauty).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.iv2_face).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.iv2_bu).setOnClickListener(this)
        initColorList()
        // Opens on the background tab, matching the white swatch and bgColor default.
        switchTab(0)
    }

    /**
     * Six distinct colors, so looking an item up by value in convert maps each color to its own
     * row.
     */
    private lateinit var colorAdapter: SingleChoiceAdapter<Int, BaseViewHolder>
    private fun initColorList() {
        colorAdapter = object : SingleChoiceAdapter<Int, BaseViewHolder>(
            R.layout.item_bg_color,
            listOf(
                Color.parseColor("#ffffff"),
                Color.parseColor("#0191FF"),
                Color.parseColor("#FF0000"),
                Color.parseColor("#394A58"),
                Color.parseColor("#97D3FE"),
                Color.parseColor("#98A5AF")
            )
        ) {
            // The select_one marker shows only on the first swatch, and select_center marks
            // whichever row is currently selected.
            override fun convert(holder: BaseViewHolder, color: Int) {
                val pos = getItemPosition(color)
                holder.setVisible(R.id.select_one, pos == 0)
                holder.setVisible(R.id.select_center, pos == selectedPosition)
                holder.setBackgroundColor(R.id.tv_color, color)
            }
        }
        colorAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (colorAdapter.selectPosition(position)) {
                setBgColor(colorAdapter.getItem(position))
            }
        }
        findViewById<RecyclerView>(R.id.rv_color).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.rv_color).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(R.id.rv_color).adapter = colorAdapter
    }

    /**
     * Starts as white, matching the first swatch; it tints the frame for preview and fills the
     * saved bitmap in save.
     */
    private var bgColor = Color.WHITE

    /**
     * Besides recoloring the frame, the image is reloaded from file with the current filter
     * levels.
     */
    private fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
        findViewById<FrameLayout>(R.id.fl_edit).setBackgroundColor(bgColor)
        imgBeauty()
    }

    /**
     * 0 is background, 1 clothing, 2 beauty; each case shows exactly one panel and selects only
     * its tab icon, and any other value leaves the views as they are.
     */
    private fun switchTab(tag: Int) {
        when (tag) {
            0 -> {
                findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_change).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clt_bty).visibility = View.GONE
                findViewById<ImageView>(R.id.img_bg).isSelected = true
                findViewById<ImageView>(R.id.img_dress).isSelected = false
                findViewById<ImageView>(R.id.img_beauty).isSelected = false
            }

            1 -> {
                findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_change).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clt_bty).visibility = View.GONE
                findViewById<ImageView>(R.id.img_bg).isSelected = false
                findViewById<ImageView>(R.id.img_dress).isSelected = true
                findViewById<ImageView>(R.id.img_beauty).isSelected = false
            }

            2 -> {
                findViewById<ConstraintLayout>(R.id.cl_bg).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_change).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clt_bty).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_bg).isSelected = false
                findViewById<ImageView>(R.id.img_dress).isSelected = false
                findViewById<ImageView>(R.id.img_beauty).isSelected = true
            }
        }
    }

    /**
     * Holds the picked clothing item, (0, "") until the user chooses; its second value is the
     * sticker source, and selectGender uses the pair to reselect it after the list's gender
     * changes.
     */
    private var selectedClothing: Pair<Int, String> = Pair(0, "")

    /**
     * 初始化衣物列表
     */
    private fun initClothingList() {
        findViewById<QMUIAlphaTextView>(R.id.qtv_woman).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_man).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_child).setOnClickListener(this)
        mClothingAdapter = GenderAdapter()
        mClothingAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (RequestDebouncer.isFastClick()) return@setOnItemClickListener
            if (mClothingAdapter.selectPosition(position)) {
                selectedClothing = mClothingAdapter.getItem(position)
                // Only one clothing sticker is kept: all stickers are cleared before the new one
                // is added, and the progress dialog closes in the load callback.
                findViewById<StickerNewView>(R.id.sticker_view).removeAllStickers()
                showEmptyProgress()
                StickerUtils.addBottomSticker(findViewById<StickerNewView>(R.id.sticker_view), selectedClothing.second) { dismissProgressDialog() }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_clothing).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_clothing).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(R.id.recycler_clothing).adapter = mClothingAdapter

        // Goes through onClick to selectGender("woman"), so the list opens on that gender.
        findViewById<QMUIAlphaTextView>(R.id.qtv_woman).performClick()
    }

    /**
     * Each call starts from a fresh decode of mPath, so the levels are applied to the file's
     * pixels and not to an already processed bitmap; turning both levels off shows the plain file
     * again.
     */
    private fun imgBeauty(isInit: Boolean = false) {
        val bitmap = BitmapFactory.decodeFile(mPath)
        if (whiteningLevel != 0 || beautyLevel != 0) {
            showProgressDialog("")
            // Filtering runs off the main thread behind a progress dialog, and the result is set
            // back on the UI thread.
            thread {
                PhotoProcessing.handleSmoothAndWhiteSkin(bitmap, whiteningLevel, beautyLevel)
                runOnUiThread {
                    dismissProgressDialog()
                    findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
                    // On the first load, centering is posted so it runs after the image view has
                    // taken the new bitmap.
                    if (isInit) findViewById<View>(R.id.image_view).post { mImageTouchListener.inParentCentre() }
                }
            }
        } else {
            findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
            if (isInit) findViewById<View>(R.id.image_view).post { mImageTouchListener.inParentCentre() }
        }
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the activity's own views, so each button maps to
        // exactly one branch.
        if (v === findViewById<View>(R.id.qtv_woman)) {
            selectGender("woman")
        } else if (v === findViewById<View>(R.id.qtv_man)) {
            selectGender("man")
        } else if (v === findViewById<View>(R.id.qtv_child)) {
            selectGender("child")
        } else if (v === findViewById<View>(R.id.iv2_beauty)) {
            findViewById<AppCompatImageButton>(R.id.iv2_beauty).setSelected(!findViewById<AppCompatImageButton>(R.id.iv2_beauty).isSelected())
            // The beauty button toggles between level 10 and 0, then the image is reprocessed.
            beautyLevel = (if (findViewById<AppCompatImageButton>(R.id.iv2_beauty).isSelected()) 10 else 0)
            imgBeauty()
        } else if (v === findViewById<View>(R.id.iv2_face)) {
            // face
            findViewById<AppCompatImageButton>(R.id.iv2_face).setSelected(!findViewById<AppCompatImageButton>(R.id.iv2_face).isSelected())
        } else if (v === findViewById<View>(R.id.iv2_bu)) {
            findViewById<AppCompatImageButton>(R.id.iv2_bu).setSelected(!findViewById<AppCompatImageButton>(R.id.iv2_bu).isSelected())
            // The whitening button toggles between level 400 and 0, then the image is reprocessed.
            whiteningLevel = (if (findViewById<AppCompatImageButton>(R.id.iv2_bu).isSelected()) 400 else 0)
            imgBeauty()
        } else if (v === findViewById<View>(R.id.img_save)) {
            // 保存
            checkAndSave()
        } else if (v === findViewById<View>(R.id.img_back)) {
            // 返回
            finish()
        } else if (v === findViewById<View>(R.id.ll_dress)) {
            // 换装
            switchTab(1)
        } else if (v === findViewById<View>(R.id.ll_beauty)) {
            // 美颜
            switchTab(2)
        } else if (v === findViewById<View>(R.id.ll_bg)) {
            // 背景
            switchTab(0)
        }
    }

    /**
     * The cache folder from App is removed when the screen is destroyed, whether or not a save
     * happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 删除临时缓存目录
        FileUtils.deleteFolder(App.getInstance().getCachePath())
    }

    private var backButton: ImageView? = null

    /**
     * The chosen gender label turns black and the other two gray; after the adapter switches
     * gender, the previously picked item is reselected by value.
     */
    private fun selectGender(tag: String) {
        when (tag) {
            "woman" -> {
                findViewById<QMUIAlphaTextView>(R.id.qtv_woman).setTextColor(Color.parseColor("#000000"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_man).setTextColor(Color.parseColor("#B8B8B8"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_child).setTextColor(Color.parseColor("#B8B8B8"))
            }

            "man" -> {
                findViewById<QMUIAlphaTextView>(R.id.qtv_woman).setTextColor(Color.parseColor("#B8B8B8"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_man).setTextColor(Color.parseColor("#000000"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_child).setTextColor(Color.parseColor("#B8B8B8"))
            }

            "child" -> {
                findViewById<QMUIAlphaTextView>(R.id.qtv_woman).setTextColor(Color.parseColor("#B8B8B8"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_man).setTextColor(Color.parseColor("#B8B8B8"))
                findViewById<QMUIAlphaTextView>(R.id.qtv_child).setTextColor(Color.parseColor("#000000"))
            }
        }
        mClothingAdapter.setGender(tag)
        mClothingAdapter.selectPosition(mClothingAdapter.getItemPosition(selectedClothing))
        // The list scrolls only when the previous pick exists under the new gender, so a negative
        // position is skipped.
        if (mClothingAdapter.getSelectedPosition()>= 0) findViewById<RecyclerView>(R.id.recycler_clothing).scrollToPosition(mClothingAdapter.getSelectedPosition())
    }

    override fun onBackPressed() {
        // When the clothing panel is visible, a back press just hides it and does not leave.
        if (findViewById<ConstraintLayout>(R.id.cl_change).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.cl_change).visibility = View.GONE
            return
        }
        if (this.backButton != null) {
            backButton?.callOnClick()
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(
                context
            )
            // Leaving asks for confirmation; only the confirming action calls the base back
            // handling.
            builder.setMessage("确定要退出编辑吗？")
            builder.addAction("取消") { dialog, which -> dialog.dismiss() }
            builder.addAction("确定") { dialog, which ->
                dialog.dismiss()
                super.onBackPressed()
            }
            builder.show()
        }
    }

    /**
     * A logged-out user is sent to login and nothing is saved.
     */
    private fun checkAndSave() {
        val qMUser = AccountManager.getInstance()
        if (!qMUser.isLoggedIn) {
            LoginActivity.start(context, false)
            return
        }

        // When the edit count allows the function, saving is immediate; otherwise a tips dialog
        // decides, saving only for a logged-in VIP, sending other logged-in users to the VIP
        // center and logged-out users to login.
        if (FuncSwitchUtils.canUseFunction("EditBgCount")) {
            save()
        } else {
            val dialog = TipsDialog(this)
            dialog.setTipsCallBack { if (qMUser.isLoggedIn) { if (qMUser.isVip) save() else startActivity(Intent(this@EditActivity, VipCenterActivity::class.java)) } else LoginActivity.start(this@EditActivity, true) }
            dialog.show()
        }
    }

    /**
     * Captures the photo as shown on screen and overlays the sticker view's bitmap only when at
     * least one sticker exists.
     */
    private fun save() {
        var bitmap = ImageUtils.captureView(findViewById<ImageView>(R.id.image_view))
        if (!findViewById<StickerNewView>(R.id.sticker_view).isNoneSticker) {
            bitmap = ImageUtils.overlayBitmap(bitmap, findViewById<StickerNewView>(R.id.sticker_view).createBitmap())
        }
        // 最终尺寸缩放bitmap
        val matrix = Matrix()
        // Example: a 442×619 capture for a 295×413 model gives scales of about 0.667 on each axis,
        // so the scaled bitmap comes out about 295×413 pixels.
        val scaleX = mIdPhotoModel.electronicWidth.toFloat() / bitmap.width
        val scaleY = mIdPhotoModel.electronicHeight.toFloat() / bitmap.height
        matrix.postScale(scaleX, scaleY) // 设置缩放比例
        val _bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The background color is applied to the scaled bitmap before writing.
        bitmap = ImageUtils.withBackgroundColor(bgColor, _bitmap)
        showProgressDialog("保存中...")
        // Writing the JPEG and storing the PhotoEntity happen off the main thread; the use count
        // is recorded only after that work completes, then the screen closes.
        thread {
            val path = ImageUtils.saveJpegToImgPath(this@EditActivity, bitmap)
            val photoEntity = PhotoEntity()
            photoEntity.filePath = path
            photoEntity.name = mIdPhotoModel.title
            photoEntity.width = mIdPhotoModel.electronicWidth
            photoEntity.height = mIdPhotoModel.electronicHeight
            photoEntity.save()
            runOnUiThread {
                dismissProgressDialog()
                Toast.makeText(this@EditActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                AccountManager.getInstance().setPhotoEntity(PhotoEntity())
                FuncSwitchUtils.countFuncUse("EditBgCount")
                finish()
            }
        }
    }

    /**
     * With no stickers the action runs at once; otherwise the user chooses to drop the clothing,
     * which clears all stickers first, or to keep it, and the action runs in both cases.
     */
    private fun showAdIfNeeded(event: () -> Unit) {
        if (findViewById<StickerNewView>(R.id.sticker_view).isNoneSticker) event() else {
            val builder = QMUIDialog.MessageDialogBuilder(this@EditActivity).setMessage("是否应用当前着装？")
            builder.addAction("取消") { dialog, which ->
                dialog.dismiss()
                findViewById<StickerNewView>(R.id.sticker_view).removeAllStickers()
                event()
            }
            builder.addAction("应用") { dialog, which ->
                dialog.dismiss()
                event()
            }
            builder.show()
        }
    }
}
