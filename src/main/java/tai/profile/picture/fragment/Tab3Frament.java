package tai.profile.picture.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.ad.AdFragment;

/**
 * Tab page whose top bar and list come from fragment_tab3 through Tab3Frament_ViewBinding.
 */
public class Tab3Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initView() {
        topbar.v("壁纸");
    }

    @Override
    protected void onDataRefresh() {

    }


}
