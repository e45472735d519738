/*
 * Lists clothing choices as (icon id, text) pairs for the group held in gender, labelling each row
 * by group and position. setGender swaps the group and the data in one call. The first item starts
 * selected, and an icon id of 0 shows a placeholder with its own label.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.click.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R

class GenderAdapter : SingleChoiceAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.item_clothing) {

    @JvmField
    var gender = "woman"

    init {
        selectedPosition = 0
    }

    fun setGender(type: String) {
        gender = type
        // Labels read gender at bind time, so it is set before the new data triggers a rebind.
        setNewData(AppUtils.loadClothingIcons(type))
    }

    override fun convert(holder: BaseViewHolder, item: Pair<Int, String>) {
        val p = getItemPosition(item)
        val tv = holder.getView<TextView>(R.id.tv)
        // Any value other than "child" or "woman" falls to the men's label; the suffix is the
        // item's index, e.g. the third item in the women's group reads 女装2.
        if (gender == "child") {
            tv.text = "童装$p"
        } else if (gender == "woman") {
            tv.text = "女装$p"
        } else {
            tv.text = "男装$p"
        }
        val selected = getItemPosition(item) == selectedPosition
        tv.isSelected = selected
        holder.getView<View>(R.id.v_bottom).isSelected = selected
        val ivNo = holder.getView<ImageView>(R.id.iv_icon)
        val ivIcon = holder.getView<ImageView>(R.id.iv_image)
        // an icon id of 0 marks the "none" entry
        if (item.first == 0) {
            // This overrides the group label set above for the placeholder row.
            tv.text = "无"
            ivNo.visibility = View.VISIBLE
            ivIcon.visibility = View.GONE
        } else {
            ivNo.visibility = View.GONE
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(item.first)
        }
    }
}
