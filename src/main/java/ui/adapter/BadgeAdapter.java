/*
 * List of icon rows whose items are drawable resource ids; selectedPosition holds a count that
 * only the online-server icon row shows as a badge, and setSelectedPosition rebinds just that row.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.profile.picture.R;

public class BadgeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedPosition = 0;

    public BadgeAdapter(List<Integer> data) {
        super(R.layout.item_mine_badge, data);
    }

    public void setSelectedPosition(int position){
        if(selectedPosition == position) return;
        selectedPosition = position;
        // getItemPosition looks up the row holding that icon resource id, so only its badge is
        // redrawn.
        notifyItemChanged(getItemPosition(R.mipmap.icon_set_online_server));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_img, item);
        // Hides the divider on the last row only.
        helper.setGone(R.id.view_split, getItemPosition(item) == getItemCount() - 1);
        final TextView tvNotification = helper.getView(R.id.tv_notification);
        if(item == R.mipmap.icon_set_online_server){
            if(selectedPosition > 0){
                tvNotification.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, e.g. 150 shows "99+" while 5 shows "5"; zero or less
                // hides the badge.
                tvNotification.setText(selectedPosition > 99 ? "99+" : "" + selectedPosition);
            } else {
                tvNotification.setVisibility(View.GONE);
            }
        } else {
            tvNotification.setVisibility(View.GONE);
        }
    }
}
