/*
 * Page with a top bar titled in initData and a bound RecyclerView. This class adds nothing to the
 * list, and its refresh hook is empty.
 */
package tai.profile.picture.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseFragment;

public class Tab3Frament extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    public void initData() {
        topbar.setTitle("壁纸");
    }

    protected void onDataRefresh() {

    }


}
