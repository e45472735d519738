package tai.profile.picture.view

import android.graphics.Bitmap
import app.click.ImageUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Shows a processed picture with the watermark frame a non-VIP save carries.
 */
class WatermarkTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        ImageUtils.overlayFrame(toTransform)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is WatermarkTransformation

    override fun hashCode() = ID.hashCode()

    companion object {
        private const val ID = "tai.profile.picture.view.WatermarkTransformation"
    }
}
