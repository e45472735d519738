/*
 * Binds membership plans with one selected row: the constructor preselects the first plan, and
 * each bind fills the label, name, price and struck-through original price, then sets the selected
 * state on four views.
 */
package ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tai.profile.picture.R;
import tai.profile.picture.loginAndVip.model.VipGoodsModel;

// 会员商品列表
public class VipGoodsAdapter2 extends SingleChoiceAdapter<VipGoodsModel, BaseViewHolder> {
    public VipGoodsAdapter2(){
        super(R.layout.item_vip_goods);
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, VipGoodsModel item) {
        // The paperwork tag is shown only when its text is non-empty.
        if(!TextUtils.isEmpty(item.getPaperWork())){
            helper.setVisible(R.id.tv_paperwork, true);
            helper.setText(R.id.tv_paperwork, item.getPaperWork());
        } else {
            helper.setVisible(R.id.tv_paperwork, false);
            helper.setText(R.id.tv_paperwork, item.getPaperWork());
        }
        helper.setText(R.id.tv_acc_name, item.getAccName());
        helper.setText(R.id.tv_product_price, item.getProductPrice());
        // A non-empty original price gets a "¥" prefix and a strike-through, e.g. "30" shows as
        // struck "¥30"; otherwise the text is cleared.
        if(!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tv_product_el_price, "¥" + item.getProductOriginalPrice());
            TextView elPrice = helper.getView(R.id.tv_product_el_price);
            elPrice.setPaintFlags(elPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tv_product_el_price, "");
        }

        // getItemPosition finds this item's row index, so the highlight follows the index set by
        // selectPosition.
        boolean isSelected = selectedPosition == getItemPosition(item);
        helper.getView(R.id.ll_check_bg).setSelected(isSelected);
        helper.getView(R.id.tv_acc_name).setSelected(isSelected);
        helper.getView(R.id.tv_product_unit).setSelected(isSelected);
        helper.getView(R.id.tv_product_price).setSelected(isSelected);
    }
}
