package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.n0eCYXu101n0eCYXu102u101
import tai.profile.picture.R

class CategoryIconAdapter : SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_category) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        val iconView = holder.getView<ImageView>(butterknife.R.id.icon)
        n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(context)
            .fuu4Đfuu4ԣĐ(item)
            .MSoPžMSoPπž(iconView)
        // The title comes from matching the item against known mipmap ids. Any other id gets an
        // empty title.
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
