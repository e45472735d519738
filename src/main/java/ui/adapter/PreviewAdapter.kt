package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import Q2CYvpu108Q2CYvpu18cu108.n0eCYXu101n0eCYXu102u101.Dukdgcu100Dukdgcu42du100.n0eCYXu101n0eCYXu102u101
import tai.profile.picture.R

/**
 * Each Int item goes as is into the chain below, which ends on iv_img.
 */
class PreviewAdapter : SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_photo_preview) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        n0eCYXu101n0eCYXu102u101.ZcHOwĜZcHOwʀĜ(context)
            .fuu4Đfuu4ԣĐ(item)
            .MSoPžMSoPπž(holder.getView<ImageView>(R.id.iv_img))
    }
}
