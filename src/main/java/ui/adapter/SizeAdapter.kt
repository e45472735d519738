/*
 * Lists sizes as two-line rows built from string pairs, with the first pair selected at start.
 */
package ui.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R

class SizeAdapter : SingleChoiceAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_size) {

    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        val cl = holder.getView<ConstraintLayout>(R.id.cl_root)
        // The selected flag is computed once on the root and copied to both text views, so the
        // whole row switches its selector state together.
        cl.isSelected = selectedPosition == getItemPosition(item)
        val tv1 = holder.getView<TextView>(R.id.tv1)
        tv1.text = item.first
        tv1.isSelected = cl.isSelected
        val tv2 = holder.getView<TextView>(R.id.tv2)
        tv2.text = item.second
        tv2.isSelected = cl.isSelected
    }
}
