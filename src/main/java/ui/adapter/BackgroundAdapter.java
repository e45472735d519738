/*
 * Pager adapter that serves a fixed list of fragments, one per page, with optional tab titles that
 * callers assign to the public titles field after construction.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.ui.ui.fragment.RecommendFragment;

public class BackgroundAdapter extends FragmentPagerAdapter {

    public ArrayList<RecommendFragment> items;
    public ArrayList<String> titles;

    public BackgroundAdapter(FragmentManager fm, ArrayList<RecommendFragment> items) {
        super(fm);
        this.items = items;

        // A null list becomes empty, so getCount returns 0 instead of failing.
        if(items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches the pages; for example, 3 fragments with 2
        // titles give the default title on every page.
        if(titles == null || titles.size() != items.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
