/*
 * Binds each ID photo size to a row showing its title and either the print size in millimetres or,
 * for the custom-size entry, an input prompt.
 */
package ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.profile.picture.R;
import tai.profile.picture.entity.IdPhotoModel;

public class PhotoSizeAdapter extends BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {

    public PhotoSizeAdapter(List<IdPhotoModel> data) {
        super(R.layout.item_size, data);
    }

    @Override
    public void convert(BaseViewHolder helper, IdPhotoModel item) {
        final String title = item.getTitle();
        helper.setText(R.id.tv_size_name, item.getTitle());
        // The title must be non-null because equals is called on it.
        if(title.equals("自定义尺寸")){
            helper.setText(R.id.tv_size, "输入你想要的自定义尺寸");
        } else {
            // For example, width 25 and height 35 show "25x35mm".
            helper.setText(R.id.tv_size, item.getPrintingWidth() + "x" + item.getPrintingHeight() + "mm");
        }
    }
}
