/*
 * Shows caller-supplied strings as a single-choice text list, starting with the first entry
 * selected.
 */
package ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R

class StringListAdapter(data: MutableList<String>) : SingleChoiceAdapter<String, BaseViewHolder>(R.layout.item_text, data) {

    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.tv)
        tv.text = item
        // getItemPosition finds the first equal string, so a repeated string reports the position
        // of its first copy.
        tv.isSelected = selectedPosition == getItemPosition(item)
    }
}
