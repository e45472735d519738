/*
 * Tabbed page of photo-size lists. It has four tab titles and one MoreFragment per tab, each given
 * the tab index as its type. The fragments are shown in a view pager linked to a sliding tab
 * strip. The host activity's "position" extra chooses the starting tab.
 */
package tai.profile.picture.fragment;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseFragment;
import app.core.lib.adapter.FragmentAdapter;

public class Tab2Frament extends BaseFragment {

    @BindView(R.id.stl_more)
    SlidingTabLayout stlMore;

    @BindView(R.id.qvp_more)
    QMUIViewPager qvpMore;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    public void initData() {
        String[] tabs = {"常用尺寸", "护照签证", "考试证件照", "生活其他"};
        ArrayList<BaseFragment> moreFragments = new ArrayList<>();
        // Tab i gets newInstance(i), so titles line up with types 0 to 3 only by their order in
        // the array.
        for (int i = 0; i < tabs.length; i++) {
            moreFragments.add(MoreFragment.FACTORY.newInstance(i));
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), moreFragments);
        qvpMore.setAdapter(adapter);
        stlMore.setViewPager(qvpMore, tabs);
        // activity is not declared here and comes from the base class. With no extra, the default
        // 0 leaves the pager on its first tab, so only a non-zero value moves it, with no
        // animation.
        int position = activity.getIntent().getIntExtra("position",0);
        if (position!= 0){
            qvpMore.setCurrentItem(position,false);
        }

    }

    protected void onDataRefresh() {
    }

}
