/*
 * Shows four loan lists (all, checking, loaning, overdue) as tabs over a ViewPager, each a
 * LoanListFragment built with its position as tab index. setupTabs builds the titles, tabs,
 * fragments and pager adapter once the views are bound, and registers this fragment on EventBus.
 * Each list posts an IntPair of its index and total count. onTabIndexPost adds that count to the
 * matching title and refreshes the pager so the tab text changes. The title bar's right button
 * opens LoanHistoryActivity, and showing this fragment again reloads the current tab.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.pair.IntPair;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 借款列表主页面，包含多个子页面
 *
 */
@EFragment
public class LoanTabsFragment extends BaseFragment {

    @ViewById
    TabLayout tabLayout;// tab导航栏

    @ViewById
    ViewPager viewPager;// viewpager

    @ViewById
    TitleBarView titleBar;

    private ArrayList<String> tabTitles;// tab标题列表
    private List<Fragment> tabFragments = new ArrayList<>();
    TabsPagerAdapter pagerAdapter;
    /**
     * These plain titles are kept so onTabIndexPost can rebuild a title when a new count arrives.
     */
    String[] titles;

    @AfterViews
    protected void setupTabs() {
        titles = new String[]{
                getString(R.string.all),
                getString(R.string.checking),
                getString(R.string.loaning),
                getString(R.string.over_due)};
        // Paired with unregister in onDestroyView. The events carry each tab's total count.
        EventBus.getDefault().register(this);

        // tabTitles is rebuilt each time the view is created, so any counts shown before are
        // reset.
        tabTitles = new ArrayList<>();
        tabTitles.add(titles[0]);
        tabTitles.add(titles[1]);
        tabTitles.add(titles[2]);
        tabTitles.add(titles[3]);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));

        // Once the pager gets its adapter below, TabLayout takes its tab text from getPageTitle,
        // so the titles follow tabTitles.
        tabLayout.setupWithViewPager(viewPager);

        // One list fragment per tab, built with its own index so each requests its own status.
        // A recreated view keeps them: the child fragment manager still holds them.
        for (int i = tabFragments.size(); i < tabTitles.size(); i++) {
            LoanListFragment loanListFragment = LoanListFragment_.builder().tabIndex(i).build();
            tabFragments.add(loanListFragment);
        }

        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanHistoryActivity_.intentBuilder(getActivity()).start();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The current page's fragment is taken from tabFragments; every entry is a
            // LoanListFragment.
            LoanListFragment fragment = (LoanListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.loadLoanList();
        }
    }

    @Subscribe
    public void onTabIndexPost(IntPair intPair) {
        int tabIndex = intPair.getFirst();
        int count = intPair.getSecond();
        // Indexes past the four titles are dropped. For example, the history list's IntPair(4, 3)
        // changes no title.
        if (tabIndex < titles.length) {
            if (count > 0) {
                // The count is joined to the title with no separator, so index 2 with count 3
                // shows the loaning title followed by 3. A count of 0 or less restores the plain
                // title.
                tabTitles.set(tabIndex, titles[tabIndex] + count);
            } else {
                tabTitles.set(tabIndex, titles[tabIndex]);
            }
            // The title-only change is published to the tabs through the pager adapter.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in setupTabs, which runs again for each new view.
        EventBus.getDefault().unregister(this);
    }

    class TabsPagerAdapter extends FragmentPagerAdapter {// viewpager 适配器

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment list is reused across views, so the pager gets the same instances back.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
