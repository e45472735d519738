/*
 * Shows a page of four size-category tabs, each a MoreFragment, in a pager the user cannot swipe.
 * init builds the fragments, binds them through a FragmentAdapter and opens the tab named by the
 * "position" extra that Companion.launch puts into the intent. It then shows a banner in the
 * page's banner container.
 */
package tai.profile.picture.activty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;
import app.core.lib.adapter.FragmentAdapter;
import tai.profile.picture.base.BaseFragment;
import tai.profile.picture.fragment.MoreFragment;

public final class MoreActivity extends AdActivity {
    public static final MoreActivity.Companion companion = new Companion();
    /**
     * Maps view ids to the views that findView has looked up. It is created on first use.
     */
    private HashMap viewCache;

    @Override
    public void init() {
        ((QMUITopBarLayout)this.findView(R.id.topBar)).setTitle("常用尺寸");
        ((QMUITopBarLayout)this.findView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MoreActivity.this.finish();
            }
        });
        // Tab titles by page index. Index 0 matches the title already set above, so only a nonzero
        // position needs to retitle the bar.
        String[] stringArray = new String[]{"常用尺寸", "护照签证", "考试证件照", "生活其他"};
        ArrayList<BaseFragment> list = new ArrayList<>();

        // Fragments get the numbers 1 to 4 while pages are indexed 0 to 3, so page p holds the
        // fragment made by newInstance(p + 1).
        for(int i = 1; i < 5; ++i) {
            BaseFragment fragment = MoreFragment.FACTORY.newInstance(i);
            list.add(fragment);
        }

        FragmentAdapter pageAdapter = new FragmentAdapter(this.getSupportFragmentManager(), list);
        QMUIViewPager pager = (QMUIViewPager)this.findView(R.id.qvp_more);
        Intrinsics.checkNotNullExpressionValue(pager, "qvp_more");
        pager.setAdapter(pageAdapter);
        ((QMUIViewPager)this.findView(R.id.qvp_more)).setSwipeable(false);
        // A missing extra reads as 0, the first page. Position 2, for example, opens page 2
        // without animation and titles the bar with stringArray[2]. The value must stay within 0
        // to 3 to index the array.
        int currentItem = this.getIntent().getIntExtra("position", 0);
        if (currentItem != 0) {
            ((QMUIViewPager)this.findView(R.id.qvp_more)).setCurrentItem(currentItem, false);
            ((QMUITopBarLayout)this.findView(R.id.topBar)).setTitle(stringArray[currentItem]);
        }

        this.showBanner((FrameLayout)this.findView(R.id.banner_container));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Looks up a view once and reuses it. A lookup that finds nothing stores null, so that id is
     * searched again on the next call.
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
         * Position must be non-null. It travels as the "position" extra read in init.
         */
        public final void launch(Context context, Integer position) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(position, "position");
            AnkoInternals.INSTANCE.internalStartActivity(context, MoreActivity.class, new Pair[]{TuplesKt.to("position", position)});
        }

        private Companion() {
        }
    }
}
