/*
 * Banner carousel adapter whose data items are drawable resource ids; each page inflates
 * item_banner_image into a holder, and binding sets that holder's image to the page's id.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import tai.profile.picture.R;

public class BannerImageAdapter extends BannerAdapter<Integer, BannerImageAdapter.ImageHolder> {
    public BannerImageAdapter(List<Integer> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        parent.getContext();
        //注意viewType 如果你不用 就代表一种模板
        //通过LayoutInflater加载item的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
        return new ImageHolder(view);
    }

    //绑定数据
    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        // data is the drawable id for this page and is applied directly to the cached image view.
        holder.image.setImageResource(data);
    }
    /**
     * Holder looks up the image view once at creation, so binding only sets the resource.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
