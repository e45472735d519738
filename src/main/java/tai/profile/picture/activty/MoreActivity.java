package tai.profile.picture.activty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import j.i_2;
import j.m_2;
import j.x.d.g_2;
import j.x.d.j_2;

import java.util.ArrayList;
import java.util.HashMap;

import tai.profile.picture.R;
import tai.profile.picture.ViewIds;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.adapter.PageAdapter;
import tai.profile.picture.base.BaseFragment;
import tai.profile.picture.fragment.MoreFragment;

/**
 * Hosts four MoreFragment pages in a pager. The "position" extra picks the first page shown and
 * its title.
 */
public final class MoreActivity extends AdActivity {
    public static final MoreActivity.Companion companion = new Companion((g_2)null);
    private HashMap viewCache;

    @Override
    protected void setupViews() {
        ((QMUITopBarLayout)this.findView(ViewIds.topBar)).v("常用尺寸");
        ((QMUITopBarLayout)this.findView(ViewIds.topBar)).o().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MoreActivity.this.finish();
            }
        });
        // Titles are indexed by page, 0 to 3. Page i holds the fragment built with type i + 1.
        String[] stringArray = new String[]{"常用尺寸", "护照签证", "考试证件照", "生活其他"};
        ArrayList<BaseFragment> list = new ArrayList<>();

        // Starts at 1, so page 0 gets type 1 and page 3 gets type 4.
        for(int i = 1; i < 5; ++i) {
            BaseFragment fragment = MoreFragment.FACTORY.newInstance(i);
            list.add(fragment);
        }

        PageAdapter pageAdapter = new PageAdapter(this.getSupportFragmentManager(), list);
        QMUIViewPager qvpMle = (QMUIViewPager)this.findView(ViewIds.qvpMore);
        j_2.d(qvpMle, "qvp_more");
        qvpMle.setAdapter(pageAdapter);
        ((QMUIViewPager)this.findView(ViewIds.qvpMore)).setSwipeable(false);
        // Position 0 is already showing with the first title. Callers must pass 0 to 3, since the
        // value also indexes stringArray.
        int currentItem = this.getIntent().getIntExtra("position", 0);
        if (currentItem != 0) {
            ((QMUIViewPager)this.findView(ViewIds.qvpMore)).P(currentItem, false);
            ((QMUITopBarLayout)this.findView(ViewIds.topBar)).v(stringArray[currentItem]);
        }

        this.setupPlaceholders((FrameLayout)this.findView(ViewIds.adContainer),
                               (FrameLayout)this.findView(ViewIds.adContainerExtra));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Lookups are cached by id. A missing id stores null and is looked up again on the next call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final void start(Context context, Integer position) {
        companion.launch(context, position);
    }

    public static final class Companion {
        /**
         * Position must be non-null. It travels as the "position" extra read in setupViews.
         */
        public final void launch(Context context, Integer position) {
            j_2.e(context, "context");
            j_2.e(position, "position");
            org.jetbrains.anko.b.a.c(context, MoreActivity.class, new i_2[]{m_2.a("position", position)});
        }

        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
