/*
 * Shows one list of photo sizes, chosen by an integer type passed in the arguments bundle, and
 * sends taps through CameraClickListener. Factory.newInstance stores the type under "paramsType",
 * and onFirstVisible reads it back to build the adapter and fill the RecyclerView. A small
 * id-to-view map saves repeated findViewById calls. It is emptied when the view is destroyed, so a
 * recreated view is looked up fresh.
 */
package tai.profile.picture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import tai.profile.picture.R;
import ui.adapter.PhotoSizeAdapter;
import tai.profile.picture.base.BaseFragment;
import tai.profile.picture.util.PhotoTypes;

public final class MoreFragment extends BaseFragment {
    public static final Factory FACTORY = new Factory();
    /**
     * Maps a boxed view id to the View found under the current root. It is created lazily by
     * getCachedView.
     */
    private HashMap viewCache;

    /**
     * Public for the fragment system, which re-creates the page with its saved arguments; the app
     * itself takes instances from FACTORY.newInstance, which always attaches the argument bundle.
     */
    public  MoreFragment(){}

    // 供同包的点击回调取得宿主 Activity
    public static final FragmentActivity getHostActivity(MoreFragment fragment) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // click path must run while it is.
        return fragment.requireActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onFirstVisible() {
        Bundle arguments = getArguments();
        // Stays 0 when no arguments were set. For example, newInstance(2) stores 2, so
        // PhotoTypes.getByType(2) supplies the rows.
        int paramsType = 0;
        if (arguments != null) {
            paramsType = arguments.getInt("paramsType", 0);
        }
        PhotoSizeAdapter adapter = new PhotoSizeAdapter(PhotoTypes.getByType(paramsType));
        adapter.setOnItemClickListener(new CameraClickListener(this, adapter));
        RecyclerView rvMore = (RecyclerView) getCachedView(R.id.recycler_more);
        rvMore.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMore.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the next view hierarchy starts with an empty map instead of
        // getting views from the old one.
        clearViewCache();
    }

    @SuppressWarnings("all")
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @SuppressWarnings("all")
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A miss, or a cached null, triggers a lookup under getView(). Nothing is cached while
        // there is no root view.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Factory {
        private Factory() {
        }

        public final MoreFragment newInstance(int type) {
            MoreFragment more_fragment = new MoreFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("paramsType", type);
            more_fragment.setArguments(bundle);
            return more_fragment;
        }
    }

}
