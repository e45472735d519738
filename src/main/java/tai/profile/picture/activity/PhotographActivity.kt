/*
 * Runs the camera screen for an ID photo: the user either takes a picture through
 * Camera2HelperFace or picks one from the gallery, and the image ends up in EditActivity together
 * with the IdPhotoModel from the launching intent. Camera shots go from onSavePictureSuccess into
 * processPhoto with loadNet false, then to PreviewActivity through mLauncher, and on RESULT_OK to
 * EditActivity. Gallery picks call processPhoto with loadNet true, which checks the network, stops
 * the preview, compresses large files and hands the path to PhotoProcessor. The preview is
 * restarted only in onError. The faceCount field gates the shutter, and isFrontCamera gates the
 * flash.
 */
package tai.profile.picture.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.click.AppUtils
import app.click.ImageUtils
import app.click.SharedPrefs
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.entity.PhotoEntity
import tai.profile.picture.util.photo.PhotoProcessCallback
import tai.profile.picture.util.photo.PhotoProcessor
import tai.profile.picture.view.camera2.Camera2HelperFace

class PhotographActivity : AdActivity(), Camera2HelperFace.FaceDetectListener,
    Camera2HelperFace.SavePictureListner {
    private var flashOn = false
    /**
     * Starts true and only the switch button flips it, so it stays correct only while every camera
     * switch goes through that button.
     */
    private var isFrontCamera = true
    private lateinit var mIdPhotoModel: IdPhotoModel
    private lateinit var mCamera2HelperFace: Camera2HelperFace
    /**
     * Starts at 0, so the shutter is refused until onFaceDetect has reported at least once.
     */
    private var faceCount = 0

    private lateinit var mPickerMedia: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Result launcher for PreviewActivity, used only on the camera-shot path.
     */
    private lateinit var mLauncher: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_photograph

    override fun init() {
        // Without the model the activity finishes and returns before any lateinit field is set,
        // which is why onDestroy checks isInitialized.
        val model = intent.getParcelableExtra<IdPhotoModel>("IdPhotoModel") ?: run {
            finish(); return
        }
        mIdPhotoModel = model
        findViewById<TextView>(R.id.tv_type).text = model.title
        intent.getBooleanExtra("is_appearance", false)

        // The guide opens whenever the "take" flag is true, and a missing flag counts as true;
        // nothing in this class writes it.
        val sp = SharedPrefs(context, "take_photo")
        if (sp.getBoolean("take", true)) {
            startActivity<GuideActivity>()
        }

        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener { finish() }
        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setOnClickListener {
            // The flash is only available on the rear camera
            if (!isFrontCamera) {
                // The helper gets the negated flag before the flag itself flips, so it receives
                // the new requested state.
                mCamera2HelperFace.flash(!flashOn)
                flashOn = !flashOn
                if (!flashOn) {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.icon_light_on)
                } else {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.icon_light_off)
                }
            }

        }

        mLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // The path may be null if PreviewActivity sent no "Picture" extra; it is
                    // passed on as is.
                    val to = result.data?.getStringExtra("Picture")
                    mCamera2HelperFace.stopPreview()
                    startActivity<EditActivity>("IdPhotoModel" to mIdPhotoModel, "path" to to)
                    finish()
                }
            }
        mPickerMedia =
            registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
                if (result.isPicker) processPhoto(result.firstPath)
            }

        // The helper is built after both launchers are registered, and its listeners route face
        // results and save results back into this activity.
        mCamera2HelperFace = Camera2HelperFace(this, findViewById(R.id.auto_fit_texture_view))
        mCamera2HelperFace.setFaceDetectListener(this)
        mCamera2HelperFace.setSavePictureListner(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mCamera2HelperFace.isInitialized) {
            mCamera2HelperFace.releaseCamera()
            mCamera2HelperFace.releaseThread()
        }
    }

    override fun shouldUseLightStatusBar(): Boolean = false

    fun photographBtnClick(v: View) {
        // The clicked view is matched by identity against each button looked up by id; a view that
        // matches none does nothing.
        when (v) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_ablum) -> {
                mPickerMedia.launch(MediaPickerParameter())
            }

            findViewById<QMUIAlphaImageButton>(R.id.qib_photograph) -> {
                // faceCount 0 shows the warning instead of taking a picture, and any other value
                // calls takePic.
                if (faceCount == 0) {
                    showAutoDismissDialogWarn(findViewById<QMUITopBarLayout>(R.id.topBar), "未检测到人脸，请保持正脸看向镜头")
                } else mCamera2HelperFace.takePic()
            }

            findViewById<QMUIAlphaImageButton>(R.id.qib_switch) -> {
                mCamera2HelperFace.exchangeCamera()
                isFrontCamera = !isFrontCamera

            }

            findViewById<QMUIAlphaImageButton>(R.id.qib_guide) -> {
                startActivity<GuideActivity>()
            }
        }
    }

    fun processPhoto(path: String, loadNet: Boolean = true) {
        // Camera shots skip the network steps here; they return through mLauncher's result
        // handler.
        if (!loadNet) {
            val intent = Intent(this, PreviewActivity::class.java)
            intent.putExtra("to_preview", path)
            intent.putExtra("from_camera", true)
            mLauncher.launch(intent)
            return
        }
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络不可用，请连接网络~", Toast.LENGTH_SHORT).show()
            return
        }
        // Preview is paused during upload, and onError restarts it.
        mCamera2HelperFace.stopPreview()
        showProgressDialog("处理中，请稍等...")
        var tempPath = path
        // Images larger than 4 MB are compressed before segmentation
        val fileSize = File(path).length() / (1024 * 1024f)
        if (fileSize > 4f) {
            println("压缩")
            val compressPath = App.getInstance().cachePath + "/" + ImageUtils.getJpgFileName()
            // The image is scaled by 0.8 and saved as JPEG at quality 80 into the cache path. A
            // failed save and a result still above 4 MB both dismiss the dialog and stop with the
            // same message.
            val result = ImageUtils.saveScaledBitmap(path, 0.8f, Bitmap.CompressFormat.JPEG, 80, compressPath)
            if (!result) {
                dismissProgressDialog()
                showAutoDismissDialogFail(findViewById<QMUITopBarLayout>(R.id.topBar), "图片不能大于4M")
                return
            } else if (File(compressPath).length() / (1024 * 1024f) > 4f) {
                dismissProgressDialog()
                showAutoDismissDialogFail(findViewById<QMUITopBarLayout>(R.id.topBar), "图片不能大于4M")
                return
            }
            tempPath = compressPath
        }
        PhotoProcessor.process(
            this,
            object : PhotoProcessCallback {
                override fun onSuccess(targetPath: String) {
                    dismissProgressDialog()
                    // The processed file path, not the original, goes to EditActivity, and this
                    // screen then closes.
                    startActivity<EditActivity>(
                        "IdPhotoModel" to mIdPhotoModel,
                        "path" to targetPath
                    )
                    finish()
                }

                override fun onError(msg: String) {
                    dismissProgressDialog()
                    showAutoDismissDialogFail(findViewById<QMUITopBarLayout>(R.id.topBar), msg)
                    mCamera2HelperFace.startPreview()
                }
            }, tempPath
        )
    }

    // Without face detection results the shutter stays usable
    override fun onFaceDetect(hasFace: Boolean, count: Int) {
        // When hasFace is true, the reported count is stored unchanged.
        faceCount = if (!hasFace) 1 else count
    }

    override fun onSavePictureSuccess(path: String) {
        // A saved shot goes to the preview route, not straight to network processing.
        processPhoto(path, false)
    }

    override fun onSavePictureFail() {
        showAutoDismissDialogFail(findViewById<QMUITopBarLayout>(R.id.topBar), "拍摄异常！")
    }

    /**
     * This is an EventBus subscriber on the main thread; any PhotoEntity event it receives closes
     * this screen, and the event itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun hasSave(photoEntity: PhotoEntity) {
        finish()
    }
}
