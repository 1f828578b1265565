/*
 * Hosts StatsFragment and JourneyFragment as two pages of a swipeable pager, with a tab strip
 * linked to it. Setup runs in onActivityCreated, which relies on onCreateView having already
 * inflated fragmentView. updateChildeFragement lets the owner refresh the history list when that
 * tab is the selected one.
 */
package com.callenia.fasting.tracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.adapters.FragementAdapter;
import com.callenia.fasting.tracker.utils.CustomViewPager;

public class HistoryFragment extends Fragment {

    View fragmentView;
    TabLayout slidinglayout;
    CustomViewPager viewpager;
    FragementAdapter fragementAdapter;

    public HistoryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        slidinglayout = (TabLayout) fragmentView.findViewById(R.id.slidinglayout);
        viewpager = (CustomViewPager) fragmentView.findViewById(R.id.viewpager);

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        fragementAdapter = new FragementAdapter(getChildFragmentManager());
        fragementAdapter.addFragment(new StatsFragment(), "统计数据");
        fragementAdapter.addFragment(new JourneyFragment(), "断食记录");
        viewpager.setAdapter(fragementAdapter);
        slidinglayout.setupWithViewPager(viewpager);

        // Setting the off-screen limit to the tab count, two here, keeps both pages alive, so
        // neither is destroyed when swiped away.
        viewpager.setOffscreenPageLimit(slidinglayout.getTabCount());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_history, container, false);
        return fragmentView;
    }


    /**
     * Calls noifyDataSet only when the selected tab's item is a JourneyFragment; on the stats tab
     * nothing happens.
     */
    public void updateChildeFragement() {
        if(fragementAdapter.getItem(slidinglayout.getSelectedTabPosition()) instanceof JourneyFragment) {
            ((JourneyFragment) fragementAdapter.getItem(slidinglayout.getSelectedTabPosition())).noifyDataSet();
        }
    }
}
