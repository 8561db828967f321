package com.valvolor.gc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvolor.gc.entity.GrammarsEntity;
import com.valvolor.gc.entity.GrapHistoryEntity;
import com.valvolor.gc.fragment.GrapCatalogDetailFragment;
import com.valvolor.gc.view.viewparger.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerGrapAdapter extends FragmentStatePagerAdapter {

    private JazzyViewPager viewPager;
    private List<ArrayList<GrammarsEntity>> ltGraps;
    private GrapHistoryEntity historyGp;

    public FragmentPagerGrapAdapter(FragmentManager fm, JazzyViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
    }

    /**
     * Replaces all pages at once. historyGp goes only to page 0.
     */
    public void setGrpData(List<ArrayList<GrammarsEntity>> data, GrapHistoryEntity historyGp) {
        this.ltGraps = data;
        this.historyGp = historyGp;
        // Without this call the pager keeps the old page count and pages.
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only the first page gets historyGp. Later pages get null. The data goes into the
        // arguments, so a page that the system rebuilds keeps it.
        GrapCatalogDetailFragment fragment = GrapCatalogDetailFragment.newInstance(ltGraps.get(position), position == 0 ? historyGp : null);
        // Registers the fragment with the pager for this position.
        viewPager.setObjectForPosition(fragment, position);
        return fragment;
    }

    /**
     * New data replaces every page, so no page already made is kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Shows zero pages until setGrpData supplies a list.
        return ltGraps == null ? 0 : ltGraps.size();
    }
}
