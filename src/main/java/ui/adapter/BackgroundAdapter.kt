/*
 * Shows the base backgrounds from Background.loadBase() as a single-choice grid, starting with the
 * first entry selected and marking the chosen one with an overlay image.
 */
package ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R
import tai.profile.picture.entity.Background

class BackgroundAdapter : SingleChoiceAdapter<Background, BaseViewHolder>(R.layout.item_background, Background.loadBase()) {

    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Background) {
        holder.setImageResource(R.id.iv_icon, item.resId)
        // Only the row whose position equals selectedPosition shows the iv_image overlay; every
        // other row hides it.
        holder.setVisible(R.id.iv_image, selectedPosition == getItemPosition(item))
    }
}
