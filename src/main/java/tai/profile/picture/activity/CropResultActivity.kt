/*
 * Shows an image whose path arrives in the "Picture" extra, labels its sides with the millimetre
 * sizes from an IdPhotoModel extra, and copies it into the app's image folder when the user saves.
 * The save button only calls showAdNow. The copy runs later in onAdDismissed, posted to the top
 * bar, so saving depends on the ad flow reaching its dismissal callback. A finished save returns
 * RESULT_OK to the caller and closes the screen.
 */
package tai.profile.picture.activity

import app.click.FileUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.doris.media.picker.utils.MediaUtils

import kotlinx.android.synthetic.main.activity_crop_result.*

import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.IdPhotoModel

@SuppressLint("SetTextI18n")
class CropResultActivity : AdActivity() {
    lateinit var mPicture: String
    override fun init() {
        // An absent extra becomes an empty string, which closes the screen before any view or
        // image load is set up.
        mPicture = intent.getStringExtra("Picture") ?: ""
        if (mPicture.isEmpty()) {
            finish()
            return
        }
        val idPhotoModel = intent.getParcelableExtra<IdPhotoModel>("IdPhotoModel")
        tv_top.text = "${idPhotoModel?.electronicWidth}mm"
        tv_right.text = "${idPhotoModel?.electronicHeight}mm"
        topBar.setTitle("裁剪")
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }
        topBar.addRightTextButton("保存", R.id.tv_save).setOnClickListener { onSaveClick(it) }
        val imgUrl = mPicture
        // Int.MIN_VALUE loads the image at its original size
        Glide.with(context).load(imgUrl).override(Int.MIN_VALUE, Int.MIN_VALUE).into(image_view)
    }

    private fun savePicture() {
        val context = this
        val name = FileUtils.getTimestampFileName()
        val newFileName = App.getInstance().imgPath + "/" + name + ".jpg"
        // The copy goes under a timestamp-based name in the app's image folder, so the source path
        // given in the extra is left untouched.
        FileUtils.copyFile(mPicture, newFileName)
        MediaUtils.refreshSystemMedia(context, newFileName)
        val toast = Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT)
        toast.show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Saving happens once the ad shown on the save click is closed
    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            savePicture()
        }
    }

    private fun onSaveClick(view: View) {
        showAdNow()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId() = R.layout.activity_crop_result
}
