/*
 * Lists ID photo specs by title and electronic size in pixels.
 */
package ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R
import tai.profile.picture.entity.IdPhotoModel

class IdPhotoAdapter : SingleChoiceAdapter<IdPhotoModel, BaseViewHolder>(R.layout.item_id_photo) {

    override fun convert(holder: BaseViewHolder, item: IdPhotoModel) {
        holder.setText(R.id.title, item.title)
        // Reads as width x height, e.g. 295 and 413 give "295x413px".
        holder.setText(R.id.tv_size, "${item.electronicWidth}x${item.electronicHeight}px")
    }
}
