/*
 * Converts one local image to another format the user picks from a grid, then opens a comparison
 * preview of the source and the result. The path arrives as the "path" extra and init derives the
 * source format from its extension, which is also the default selection. The start button runs
 * convertImage on a background thread, and its callback receives the new file's path. When the
 * preview returns RESULT_OK, this activity finishes as well.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.click.AppUtils
import app.click.ImageUtils
import app.seg.core.api.singleClick
import app.seg.core.api.util.RequestDebouncer
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_format.*
import org.jetbrains.anko.startActivity
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.view.gif.GifMake
import ui.adapter.StringListAdapter
import ads.app.ui.dialog.LoadingDialog
import java.util.Locale
import kotlin.concurrent.thread

/**
 * 图片格式转换Activity
 */
@SuppressLint("SetTextI18n")
class FormatActivity : BaseActivity() {

  /**
   * 源图片路径
   */
  private lateinit var mImg: String

  /**
   * 源图片格式
   */
  private lateinit var mOriginalFormat: String

  /**
   * 经过处理后，转换完成后的图片格式
   */
  private lateinit var mFormat: String

  /** 适配器 */
  private lateinit var mAdapter: StringListAdapter

  /** 结果调用返回 */
  private lateinit var mTurnPreview: ActivityResultLauncher<Intent>

  /**
   * Views such as topBar, pv_image and recycler_format come from this layout through synthetic
   * view properties.
   */
  override fun getLayoutId(): Int = R.layout.activity_format

  /**
   * Reads the path, shows the source image and its format, fills the format grid and wires the
   * start button.
   */
  override fun init() {
    // 获取图片路径
    mImg = intent.getStringExtra("path") ?: mImg
    // 退出判断
    if (mImg.isEmpty()) {
      // An empty path leaves nothing to convert, so the activity closes before any view is set up.
      finish()
      return
    }
    // 初始化标题
    topBar.setTitle("格式转换")
    // 左按钮
    topBar.addLeftBackImageButton().singleClick({ finish() })
    // 加载图片(源图片)
    Glide.with(context).load(mImg).into(pv_image)
    // 获取源图片格式
    mOriginalFormat = mImg.substring(mImg.lastIndexOf(".") + 1).lowercase(Locale.getDefault())
    // 显示源图片格式
    tv_original_format.text = "原格式：$mOriginalFormat"
    // 设置处理后，转换完成后的图片格式
    mFormat = mOriginalFormat
    // 获取列表数据(并整理)
    val mList = AppUtils.getImageFormatsExcept(mOriginalFormat)
    // 初始化适配器
    mAdapter = StringListAdapter(mList)
    // 初始化布局管理器
    recycler_format.layoutManager = GridLayoutManager(context, 3)
    // 关闭item变更动画
    (recycler_format.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    // 绑定适配器
    recycler_format.adapter = mAdapter
    // 设置点击监听
    mAdapter.setOnItemClickListener { _, _, position ->
      // 检查是否快速点击
      if (RequestDebouncer.isFastClick()) return@setOnItemClickListener
      // 判断是否选择位置
      if (mAdapter.selectPosition(position)) {
        // 设置处理后，转换完成后的图片格式(第一项为原格式)
        mFormat = if (position == 0) mOriginalFormat else mAdapter.getItem(position)
      }
    }
    // A preview that ends with RESULT_OK closes this screen too, so both pages leave together.
    mTurnPreview =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
          // 关闭页面
          finish()
        }
      }
    // 启动
    qib_start.singleClick({
      // 比对 源图格式 与 设置处理后，转换完成后的图片格式
      if (mFormat == mOriginalFormat) {
        // Nothing is written when the chosen format equals the source format, including after
        // tapping the first grid entry.
        showAutoDismissDialog(topBar, "原格式无需转换")
      } else {
        // 弹出加载 loading
        val loadingDialog = LoadingDialog(context, "格式正在转换中···")
        // The dialog is dismissed only inside the conversion callback.
        loadingDialog.show()
        // Decoding and encoding run off the main thread, so the dialog stays responsive while the
        // file is written.
        thread {
          // 执行转换
          convertImage {
            // 关闭 loading
            loadingDialog.dismiss()
            // 打开对比预览
            mTurnPreview.launch(
              PreviewComparisonActivity.createIntent(
                context, mImg, it, true
              )
            )
          }
        }
      }
    })
  }

  /**
   * 转换格式
   * @param [onConverted] 转换回调
   */
  private fun convertImage(onConverted: (String) -> Unit) {
    // The bitmap comes from loadRotatedBitmap and is shared by every format branch below.
    val bitmap = ImageUtils.loadRotatedBitmap(mImg)
    // Matches the lowercase extension string, so "jpg" and "jpeg" take separate branches. A format
    // matching no branch writes nothing and never calls onConverted.
    when (mFormat) {
      "jpg" -> {
        // Every branch writes to getCacheTempPath() and hands the returned string to the preview
        // as the converted image path.
        onConverted(
          ImageUtils.saveJpegToDir(
            context, bitmap, App.getInstance().getCacheTempPath()
          )
        )
      }
      "jpeg" -> {
        // Only "jpeg" names its own file here; "jpg" goes through a separate save call.
        onConverted(
          ImageUtils.saveJpeg(context, bitmap, App.getInstance().getCacheTempPath(),
            ImageUtils.getJpegFileName()
          )
        )
      }
      "png" -> {
        // PNG output goes to the same cache temp directory as the other formats.
        onConverted(
          ImageUtils.saveBitmapAsPng(
            context, bitmap, App.getInstance().getCacheTempPath()
          )
        )
      }
      "webp" -> {
        // The WebP save call takes no context.
        onConverted(
          ImageUtils.saveWebpToDir(
            bitmap, App.getInstance().getCacheTempPath()
          )
        )
      }
      "gif" -> {
        // The GIF is built from the single bitmap.
        onConverted(
          GifMake.createGif(bitmap, App.getInstance().getCacheTempPath())
        )
      }
      "bmp" -> {
        // BMP output also receives no context.
        onConverted(
          ImageUtils.saveBmpToDir(
            bitmap, App.getInstance().getCacheTempPath()
          )
        )
      }
    }
  }

  /**
   * Entry point for callers that have an image path.
   */
  companion object {
    fun start(context: Context, path: String) {
      // Passes the path under the "path" key that init reads back.
      context.startActivity<FormatActivity>("path" to path)
    }
  }
}
