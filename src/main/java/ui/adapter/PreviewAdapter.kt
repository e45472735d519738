/*
 * Shows each preview image, given as a drawable resource id, by loading it through Glide into the
 * row's image view; rows carry no selection state.
 */
package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import tai.profile.picture.R

class PreviewAdapter : SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_photo_preview) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        Glide.with(context)
            .load(item)
            .into(holder.getView<ImageView>(R.id.iv_img))
    }
}
