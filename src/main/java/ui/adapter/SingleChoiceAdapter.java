/*
 * Abstract base for lists with one highlighted row: selectedPosition holds the chosen index,
 * selectPosition moves it and redraws both affected rows, and a subclass can compare it with each
 * row's index when binding.
 */
package ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleChoiceAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public SingleChoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleChoiceAdapter( int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Not initialised here, so it starts at 0, the first row, unless a subclass sets it.
     */
    public int selectedPosition;

    /**
     * 获取当前被选中的item的位置
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }


    /**
     * 选中指定位置的item，位置未变化或超出范围时返回false
     */
    public boolean selectPosition(int position){
        if(selectedPosition == position) return false;
        // Only indexes past the last row are rejected, e.g. with 3 items selectPosition(3) returns
        // false.
        if(position > getItemCount() - 1) {
            return false;
        }
        final int lastSelected = selectedPosition;
        selectedPosition = position;
        // 更新当前被选中的item样式。
        notifyItemChanged(lastSelected);
        notifyItemChanged(selectedPosition);
        return true;
    }

    public T getSelectedItem() {
        // Returns null on an empty list or any out-of-range index.
        if(selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }
}
