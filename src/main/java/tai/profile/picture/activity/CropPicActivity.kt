/*
 * Lets the user crop a picture, whose file path comes in the "Picture" extra, to the aspect ratio
 * of an ID-photo size model, then shows the original and the cropped result side by side. init
 * shows the picture and its pixel size, loads the first type's models into a horizontal list and
 * wires up keyword search. Tapping a model starts a UCrop session. The crop result arrives in
 * onOtherActivityResult, which opens the comparison screen, and an OK result from that screen
 * closes this one. List loading and search run on background threads and post their results back
 * to the UI thread.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yalantis.ucrop.UCrop
import com.blankj.utilcode.util.KeyboardUtils
import app.click.AppUtils
import app.click.ImageUtils
import ui.adapter.SingleChoiceAdapter
import kotlin.concurrent.thread
import org.litepal.LitePal
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.entity.IdPhotoModelType
import java.io.File

@SuppressLint("SetTextI18n")
class CropPicActivity : AdActivity() {

    /**
     * Source file path, used both as the crop input and as the original shown on the comparison
     * screen.
     */
    private lateinit var mPicture: String
    private lateinit var perTypeDataAdapter: SingleChoiceAdapter<IdPhotoModel, BaseViewHolder>
    override fun getLayoutId(): Int {
        return R.layout.activity_crop_pic
    }

    /**
     * Receives the comparison screen's result; it is launched only from onOtherActivityResult.
     */
    private lateinit var mLauncher: ActivityResultLauncher<Intent>
    override fun init() {
        val topBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBarLayout.setTitle("裁剪").setTextColor(Color.WHITE)
        topBarLayout.addLeftImageButton(R.drawable.ic_back2, R.id.topbar_menu_item_search_back)
            .setOnClickListener { v: View? -> onBackClick() }
        // Registration happens here, before any later launch through mLauncher.
        mLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            onCropResult(it)
        }
        mPicture = intent.getStringExtra("Picture") ?: ""
        // A missing or empty extra closes the screen, and the return skips all view setup.
        if (mPicture.isEmpty()){
            finish()
            return
        }

        // The full file is decoded only to read its width and height for the size label.
        val bitmap = BitmapFactory.decodeFile(mPicture)
        findViewById<TextView>(R.id.tv_init_size).text = "图片原始数据：${bitmap.getWidth()}*${bitmap.getHeight()}px"

        // SIZE_ORIGINAL stops Glide from downscaling, so the preview keeps the source's pixel
        // dimensions.
        Glide.with(context).load(mPicture)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(findViewById(R.id.show_img))

        // The list starts with the models of the first ID-photo type; a search can replace them
        // later.
        loadPictures(AppUtils.getIdPhotoTypes()[0].typeId)

        findViewById<RecyclerView>(R.id.rv_data).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        perTypeDataAdapter = object : SingleChoiceAdapter<IdPhotoModel, BaseViewHolder>(R.layout.item_crop_model) {
            override fun convert(holder: BaseViewHolder, item: IdPhotoModel) {
                holder.setText(R.id.tv_model_name, item.title)
                holder.setText(R.id.tv_model_size, "${item.electronicWidth}x${item.electronicHeight}px")
                // The selected row gets the bg_btn_border background and every other row gets
                // bg_btn_border2.
                if (selectedPosition == getItemPosition(item)) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_btn_border)
                }else{
                    holder.itemView.setBackgroundResource(R.drawable.bg_btn_border2)
                }
            }
        }
        // A tap both marks the row as selected and starts cropping with that model straight away.
        perTypeDataAdapter.setOnItemClickListener { _, _, position ->
            perTypeDataAdapter.selectPosition(position)
            val idPhotoModel = perTypeDataAdapter.getItem(position)
            startCrop(mPicture, idPhotoModel!!)
        }

        findViewById<RecyclerView>(R.id.rv_data).adapter = perTypeDataAdapter
        findViewById<EditText>(R.id.et_input).setOnEditorActionListener{ v: TextView, actionId: Int, event: KeyEvent? -> onSearchAction(actionId) }
        findViewById<ImageView>(R.id.img2).setOnClickListener {
            showSearchPanel()
        }
    }

    private fun showSearchPanel(){
        findViewById<ConstraintLayout>(R.id.clt1).visibility = View.VISIBLE
    }

    /**
     * Returns true, consuming the event, only for the search action with non-empty text; anything
     * else lets the editor handle it.
     */
    private fun onSearchAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = findViewById<EditText>(R.id.et_input).text.toString()
            if (TextUtils.isEmpty(text)) {
                return false
            }
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_input))
            toSearch(text)
            return true
        }
        return false
    }

    private fun onBackClick(){
        finish()
    }

    /**
     * setList replaces the whole list. The first item is selected and scrolled into view only when
     * the list has entries.
     */
    private fun showResults(list: List<IdPhotoModel>){
        perTypeDataAdapter.setList(list)
        if (list.isNotEmpty()){
            perTypeDataAdapter.selectPosition(0)
            findViewById<RecyclerView>(R.id.rv_data).scrollToPosition(0)
        }
    }


    /**
     * Any result other than OK leaves this screen open, so the user can crop again with another
     * model.
     */
    private fun onCropResult(result: ActivityResult){
        if (result.resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    /**
     * The LitePal query runs off the UI thread. Results are posted back because the adapter may
     * only be touched on the UI thread.
     */
    fun loadPictures(typeId: Int) {
        Thread {
            val models = LitePal.where("type=?", typeId.toString()).find(
                IdPhotoModel::class.java
            )
            runOnUiThread { this.showResults(models) }
        }.start()
    }


    fun toSearch(keywords: String?) {
        // The dialog is dismissed on the UI thread whichever branch the search result takes.
        showProgressDialog("")

        thread {
            val models = AppUtils.searchIdPhotos(keywords)

            runOnUiThread {
                dismissProgressDialog()
                // Both a null and an empty result clear the list and show a "no results" toast.
                if (models == null || models.isEmpty()) {
                    Toast.makeText(this, "没有搜索到相关结果~", Toast.LENGTH_SHORT).show()
                    perTypeDataAdapter.setNewData(ArrayList())
                } else {
                    perTypeDataAdapter.selectPosition(0)
                    perTypeDataAdapter.setNewData(models)
                }
            }
        }

    }




    override fun onOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onOtherActivityResult(requestCode, resultCode, data)
        // Only a successful UCrop result opens the comparison. If UCrop returns no output, the
        // cropped path passed on is an empty string.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP){
            val output = UCrop.getOutput(data!!)
            val path = output?.path
            mLauncher.launch(PreviewComparisonActivity.Launcher.createIntent(context, mPicture, path?: ""))
        }

    }

    /**
     * Each crop writes to a fresh JPEG file in the app's temp cache folder, named by
     * ImageUtils.getJpgFileName.
     */
    fun startCrop(srcUrl: String?, tailoringModel: IdPhotoModel) {
        val sourceUri = Uri.fromFile(File(srcUrl))
        val file = File(App.getInstance().cacheTempPath, ImageUtils.getJpgFileName())
        val destinationUri = Uri.fromFile(file)

        val mUCrop = UCrop.of(sourceUri, destinationUri)
        //相关配置
        val options = UCrop.Options()
        //裁剪过程是否可以移动和缩放图片
        options.setAllowedGestures(1, 2, 3)
        // Locks the crop frame to the model's ratio; for example, a 295x413 model gives a 295:413
        // frame, whatever the source size.
        options.withAspectRatio(tailoringModel.electronicWidth.toFloat(), tailoringModel.electronicHeight.toFloat())
        //工具Bar的颜色和状态栏颜色
        val color = Color.parseColor("#58A0DF")
        options.setToolbarColor(color)
        //状态栏颜色
        options.setStatusBarColor(color)
        //底部控制按钮的颜色
        options.setActiveControlsWidgetColor(color)
        //toolbar前景色（图标颜色）
        options.setToolbarWidgetColor(Color.WHITE)
        mUCrop.withOptions(options)
        // The REQUEST_CROP result is handled in onOtherActivityResult.
        mUCrop.start(baseActivity)
    }


    override fun onBackPressed() {
        // Back first closes the search panel if it is open; only a second press leaves the screen.
        if (findViewById<ConstraintLayout>(R.id.clt1).visibility == View.VISIBLE){
            findViewById<ConstraintLayout>(R.id.clt1).visibility = View.GONE
        }else{
            super.onBackPressed()
        }
    }
}
