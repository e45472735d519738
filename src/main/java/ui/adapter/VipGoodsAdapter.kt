/*
 * Lists VIP purchase options with name, price and an optional tip, drawing the selected option
 * (the first by default) with its own background and name color. A non-empty zPaperWork shows the
 * tip and starts an animation on it each time the row is bound.
 */
package ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.profile.picture.R
import tai.profile.picture.loginAndVip.model.VipGoodsModel

class VipGoodsAdapter : SingleChoiceAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip) {

    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {

        // Both branches set the image and the color, so a recycled row never keeps the previous
        // item's selected look.
        if (getItemPosition(item) == selectedPosition) {
            holder.setImageResource(R.id.iv, R.mipmap.bg_vip_selected_shape)
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FFB77C2F"))
        } else {
            holder.setImageResource(R.id.iv, R.mipmap.bg_vip_unselected_shape)
            holder.setTextColor(R.id.tv_name, Color.parseColor("#505050"))
        }

        holder.setText(R.id.tv_name, item.accName)
        holder.setText(R.id.tv_price, item.zPrice)
        val tvTips = holder.getView<TextView>(R.id.view_tv_tips)
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tip.
        if (!TextUtils.isEmpty(item.zPaperWork)) {
            tvTips.visibility = View.VISIBLE
            tvTips.text = item.zPaperWork
            // A fresh animation is loaded on every bind and attached before starting, so rebinding
            // restarts it.
            val anim = AnimationUtils.loadAnimation(context, R.anim.anim_small)
            tvTips.animation = anim
            tvTips.animation.start()
        } else {
            // Hiding is needed because a recycled row may still show another item's tip.
            tvTips.visibility = View.GONE
        }
    }
}
