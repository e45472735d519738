/*
 * Shows each string as a plain title row and sets no selection state, even though its base is
 * single-choice.
 */
package ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R

class TitleAdapter : SingleChoiceAdapter<String, BaseViewHolder>(R.layout.item_title) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
