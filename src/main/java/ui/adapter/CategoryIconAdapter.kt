/*
 * Renders each category as an icon drawable loaded through Glide, with a title picked by matching
 * that drawable's resource id.
 */
package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import tai.profile.picture.R

class CategoryIconAdapter : SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_category) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        val iconView = holder.getView<ImageView>(R.id.icon)
        // Each item is a mipmap resource id, so Glide loads the drawable straight from the id.
        Glide.with(context)
            .load(item)
            .into(iconView)
        // The title comes from a fixed id-to-text mapping; any id outside these five gets an empty
        // title.
        val title = when (item) {
            R.mipmap.icon_special_area_common_size -> "常用尺寸"
            R.mipmap.icon_special_area_exam -> "考试专区"
            R.mipmap.icon_special_area_visa -> "签证专区"
            R.mipmap.icon_special_area_credentials -> "证件专区"
            R.mipmap.icon_special_area_photo_collection -> "采集专区"
            else -> ""
        }
        holder.setText(R.id.title, title)
    }
}
